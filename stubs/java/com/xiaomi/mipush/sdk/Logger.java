// Stand-in for Xiaomi MiPush (com.xiaomi): where the push client's log lines go.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {
    private static LoggerInterface sLogger;
    private static boolean sFileLog;

    private Logger() {
    }

    public static void setLogger(Context context, LoggerInterface logger) {
        sLogger = logger;
        if (logger != null) {
            logger.setTag("MiPush");
        }
    }

    /**
     * Real MiPush then writes its log to files; here it only sets a flag that nothing reads.
     */
    public static void enablePushFileLog(Context context) {
        sFileLog = true;
    }

    public static void disablePushFileLog(Context context) {
        sFileLog = false;
    }

    static void log(String content) {
        if (sLogger != null) {
            sLogger.log(content);
        }
    }
}
