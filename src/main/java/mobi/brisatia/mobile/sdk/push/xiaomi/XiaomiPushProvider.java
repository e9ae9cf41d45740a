/*
 * Adapts the abstract push provider to the Xiaomi MiPush SDK. It forwards calls to static
 * MiPushClient and Logger methods with the application context, usually passing null as the last
 * argument. Registration runs only in the main app process; the registration ID arrives later
 * through the receiver, which stores it with setPushId. getPushId falls back to MiPushClient while
 * that cache is empty. Notification styling and reporting an opened notification do nothing on
 * this platform.
 */
package mobi.brisatia.mobile.sdk.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import mobi.brisatia.mobile.sdk.push.PushProvider;
import mobi.brisatia.mobile.utils.DeviceInfo;

public class XiaomiPushProvider extends PushProvider {
    public static final String TAG = "XiaomiPushProvider";
    public String pushId;
    /**
     * APP_ID and APP_KEY are sent to registerPush, and APP_ID is also what getPlatformAppId
     * returns.
     */
    private final static String APP_ID = "YOUR_XIAOMI_APP_ID";
    private final static String APP_KEY = "YOUR_XIAOMI_APP_KEY";

    @Override
    public List<String> getAllAlias(Context context) {
        return MiPushClient.getAllAlias(context.getApplicationContext());
    }

    @Override
    public Platform getPlatform() {
        return Platform.XIAOMI;
    }

    @Override
    public String getPushId(Context context) {
        // While the cache is null or empty, every call queries MiPushClient; a non-empty ID is
        // kept until setPushId replaces it.
        if (TextUtils.isEmpty(pushId)) {
            pushId = MiPushClient.getRegId(context.getApplicationContext());
        }
        return pushId;
    }

    @Override
    public void init(Context context) {
        // 注册push服务。以下操作只在主进程中进行
        if (DeviceInfo.isAppProcess(context.getApplicationContext())) {
            MiPushClient.registerPush(context.getApplicationContext(), APP_ID, APP_KEY);
        }
        // The logger is installed on every init call, whatever the process, and routes SDK
        // messages to Android's debug log under this class's tag. Tags passed to setTag are
        // discarded.
        LoggerInterface aLoggerInterface = new LoggerInterface() {

            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        Logger.setLogger(context.getApplicationContext(), aLoggerInterface);
    }

    @Override
    public void pausePush(Context context) {
        MiPushClient.pausePush(context.getApplicationContext(), null);
    }

    @Override
    public void reportNotificationOpened(Context context, String id) {
        // nothing
    }

    @Override
    public void resumePush(Context context) {
        MiPushClient.resumePush(context.getApplicationContext(), null);
    }

    @Override
    public void setAcceptTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        // Unlike the JPush provider, the minutes are passed through, and no day-of-week set is
        // involved.
        MiPushClient.setAcceptTime(context.getApplicationContext(), startHour, startMinute, endHour, endMinute, null);
    }

    @Override
    public void setAlias(Context context, String alias) {
        MiPushClient.setAlias(context.getApplicationContext(), alias, null);
    }

    @Override
    public void setDebug(Context context, boolean isDebug) {
        // Here debug toggles MiPush's file log only; the logcat logger installed in init stays
        // active either way.
        if (isDebug) {
            // isDebug true and false call two different Logger methods with the same context.
            Logger.enablePushFileLog(context.getApplicationContext());
        } else {
            Logger.disablePushFileLog(context.getApplicationContext());
        }
    }

    @Override
    public void setNotificationStyle(Context context, int statusBarDrawable, int layoutId, int flag, int defaults) {
        //nothing
    }

    @Override
    public void setPushId(String id) {
        this.pushId = id;
    }

    @Override
    public void unsetAlias(Context context, String alias) {
        // Unlike the JPush provider, the alias is passed through so MiPush can remove that
        // specific one.
        MiPushClient.unsetAlias(context.getApplicationContext(), alias, null);
    }

    @Override
    public String getPlatformAppId() {
        return APP_ID;
    }

    @Override
    public boolean isEnable(Context context) {
        return true;
    }
}
