/*
 * Chooses one push backend for the device from the manufacturer name and keeps it in a static
 * singleton that the rest of the code reaches through getInstance, so initPlatform must run before
 * anything calls getInstance. Subclasses implement the backend operations: token, aliases, pausing
 * and accept times. The shared callback field carries tokens and message bundles back to the app,
 * with bundle keys taken from the KEY_ constants. Static helpers check whether app notifications
 * are enabled and open the system notification settings.
 */
package mobi.brisatia.mobile.sdk.push;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.util.List;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.push.huawei.HuaweiPushProvider;
import mobi.brisatia.mobile.sdk.push.jpush.JiguangPushProvider;
import mobi.brisatia.mobile.sdk.push.xiaomi.XiaomiPushProvider;

public abstract class PushProvider {
    public static final String TAG = "PushProvider";
    public static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    public static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    public static final String KEY_ID = "id";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";
    /**
     * Null until initPlatform assigns it, and only initPlatform assigns it; initPlatform replaces
     * any earlier provider.
     */
    public static PushProvider instance;
    /**
     * May be null; each caller that forwards to it in the receivers checks for null first.
     */
    public PushMessageCallback pushMessageCallback;

    public enum Platform {
        JIGUANG("1"),
        HUAWEI("2"),
        XIAOMI("3");
        public String value;

        Platform(String platform_) {
            this.value = platform_;
        }

        public String getValue() {
            return this.value;
        }

    }

    /**
     * Matching is a case-insensitive substring test on Build.MANUFACTURER, and Xiaomi is tested
     * first. For example, "HUAWEI" becomes "huawei" and picks HUAWEI, while any unrecognised maker
     * falls through to JIGUANG.
     */
    public static Platform getOSPlatformType() {
        if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
            return Platform.XIAOMI;
        } else if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            return Platform.HUAWEI;
        } else {
            return Platform.JIGUANG;
        }
    }

    public static void initPlatform(Context context) {
        Platform platform=getOSPlatformType();
        Log.i(TAG, "device MANUFACTURER=" + Build.MANUFACTURER);
        switch (platform) {
            case XIAOMI:
                instance = new XiaomiPushProvider();
                break;
            case HUAWEI:
                instance = new HuaweiPushProvider();
                // On a Huawei-made device, HMS is kept only if isEnable passes its EMUI,
                // HMS-version and SDK checks; otherwise the Jiguang provider replaces it. Only the
                // provider's isEnable runs here, not its init.
                if (!instance.isEnable(context.getApplicationContext())) {
                    instance = new JiguangPushProvider();//兼容一部分非EMUI设备
                }
                break;
            default:
                instance = new JiguangPushProvider();
                break;
        }
        // Reports the provider actually chosen, so a Huawei device that failed isEnable logs
        // JIGUANG.
        Log.d(TAG, "init platform="+instance.getPlatform().name());
    }

    /**
     * The receivers call this as well, so a push delivered before initPlatform has run throws
     * here.
     */
    public static PushProvider getInstance() {
        if (instance == null) {
            throw new IllegalStateException("please initPlatform first!");
        }
        return instance;
    }

    public abstract void init(Context context);

    public abstract boolean isEnable(Context context);

    public abstract Platform getPlatform();

    public abstract List<String> getAllAlias(Context context);

    public abstract String getPushId(Context context);

    public abstract void resumePush(Context context);

    public abstract void pausePush(Context context);

    public abstract void setAcceptTime(Context context, int startHour, int startMinute, int endHour, int endMinute);
    public abstract void setAlias(Context context, String alias);
    public abstract void unsetAlias(Context context, String alias);
    public abstract void setDebug(Context context, boolean debug);
    public abstract void setNotificationStyle(Context context, int type, int icon, int smallicon, int bigicon);
    public abstract String getPlatformAppId();
    public abstract void setPushId(String pushId);

    public PushMessageCallback getPushMessageCallback() {
        return pushMessageCallback;
    }

    public void setPushMessageCallback(PushMessageCallback pushMessageCallback) {
        this.pushMessageCallback = pushMessageCallback;
    }

    public abstract void reportNotificationOpened(Context context, String msgId);

    /**
     * 检测通知权限是否开启
     *
     * @param context 上下文
     * @return true 已开启 false 未开启
     */
    public static boolean checkNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 前往通知权限设置页面
     */
    public void requestPermission(Context context, int notifyId) {
        // A null context is ignored silently.
        if(context==null){
            return;
        }
        try {
            Intent intent = new Intent();
            // Chooses the intent by SDK level. O and later use the standard package extra.
            // Lollipop through N_MR1 pass "app_package" and "app_uid" extras. KitKat opens the app
            // details page instead. Older releases return without opening anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            } else {
                return;
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing settings activity is caught, and it is logged; other exceptions
            // propagate.
            Log.e(TAG, "requestPermission",e);
        }
    }

    /**
     * Implemented by the app. The receivers pass bundles filled under the KEY_ constants, and
     * those bundles may be empty or partly filled when parsing fails.
     */
    public static abstract class PushMessageCallback {

        public abstract void receiveToken(String token);

        public abstract void receiveCustomMessage(Context context, Bundle bundle);

        public abstract void receiveNotification(Context context, Bundle bundle);

        public abstract void openNotification(Context context, Bundle bundle);
    }
}
