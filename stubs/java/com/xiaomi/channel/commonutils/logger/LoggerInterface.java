// Stand-in for Xiaomi MiPush (com.xiaomi): the log sink an app hands to the SDK.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
