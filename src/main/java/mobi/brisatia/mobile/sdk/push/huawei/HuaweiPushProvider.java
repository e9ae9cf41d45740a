/*
 * Push backend built on the HMS client. init builds and connects a HuaweiApiClient. Each
 * successful connection requests a token, which is stored in pushId and passed to the callback.
 * Methods that need the client first check isConnected. If the client is not connected, they only
 * start a connect and return without doing the requested work, so the caller has to repeat the
 * call later. When connected, they run the HMS call on a new thread. Because client is null until
 * init runs, init must come before those methods. isEnable decides whether the device can use HMS
 * at all.
 */
package mobi.brisatia.mobile.sdk.push.huawei;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.push.GetTagResult;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.sdk.push.BuildConfig;
import mobi.brisatia.mobile.sdk.push.PushProvider;

public class HuaweiPushProvider extends PushProvider {
    public static final String TAG = "HuaweiPushProvider";
    /**
     * Created by init; methods that dereference it need init to have run first.
     */
    public HuaweiApiClient client;
    /**
     * Written by getToken's callback and also by HuaweiPushReceiver.onToken through setPushId; it
     * stays null until one of them delivers a token.
     */
    public String pushId;

    /**
     * 获取emui版本号，如果非华为设备，默认返回0
     */
    public static int getEmuiApiLevel() {
        int emuiApiLevel = 0;
        try {
            // Reads system properties through reflection on the hidden
            // android.os.SystemProperties.get. Any failure, such as the class being unreachable,
            // leaves the result at 0. A level of "21" gives 21, while an empty or non-digit value
            // such as "9a" also leaves 0.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getDeclaredMethod("get", String.class);
            String level = (String) get.invoke(clazz, "ro.build.hw_emui_api_level");
            String emui = (String) get.invoke(clazz, "ro.build.version.emui");
            Log.d("HuaweiPushProvider", "ro.build.hw_emui_api_level=" + level + ",ro.build.version.emui=" + emui);
            if (!TextUtils.isEmpty(level) && TextUtils.isDigitsOnly(level)) {
                emuiApiLevel = Integer.parseInt(level);
            }
        } catch (Exception e) {
            Log.e("HuaweiPushProvider", "getEmuiApiLevel", e);
        }
        return emuiApiLevel;
    }

    /**
     * 获取华为帐号版本号，如果未安装，默认返回0
     */
    public static int getHwid(Context context) {
        PackageManager mPackageManager = context.getApplicationContext().getPackageManager();
        int mHwIDVersionCode = 0;
        try {
            // Reads the versionCode of the "com.huawei.hwid" package. If the package is not
            // installed, NameNotFoundException is caught and 0 is returned.
            PackageInfo packageInfo = mPackageManager.getPackageInfo("com.huawei.hwid", 0);
            if (packageInfo != null) {
                mHwIDVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("HuaweiPushProvider", "getHwid", e);
        }
        return mHwIDVersionCode;
    }

    @Override
    public void init(final Context context) {
        // The client is built on the application context rather than the caller's context.
        client = new HuaweiApiClient.Builder(context.getApplicationContext())
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        Log.d(TAG, "onConnected");
                        // Runs on every successful connection, including the reconnects started by
                        // the other methods, so each connect also refreshes the token.
                        getToken();
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        Log.d(TAG, "onConnectionSuspended " + cause);
                    }
                })
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        // Failures are only logged; nothing here retries the connection.
                        Log.d(TAG, "onConnectionFailed " + result.getErrorCode());
                    }
                })
                .build();
        client.connect();
    }

    private void getToken() {
        HuaweiPush.HuaweiPushApi.getToken(client).setResultCallback(new ResultCallback<TokenResult>() {

            @Override
            public void onResult(TokenResult result) {
                Log.d(TAG, "getToken result=" + result.getStatus());
                // Only a SUCCESS status stores the token and notifies the callback. Any other
                // status leaves pushId unchanged.
                if (result.getStatus() == Status.SUCCESS) {
                    Log.d(TAG, "getToken token=" + result.getTokenRes().getToken());
                    setPushId(result.getTokenRes().getToken());
                    if (getPushMessageCallback() != null) {
                        getPushMessageCallback().receiveToken(result.getTokenRes().getToken());
                    }
                }
            }
        });
    }

    @Override
    public boolean isEnable(Context context) {
        int emuiApiLevel = getEmuiApiLevel();
        int hmsVersionCode = getHwid(context.getApplicationContext());
        int sdkVersion = Build.VERSION.SDK_INT;
        // All three conditions are required. emui 14, hwid 20401300 and SDK 26 give true. The same
        // values with SDK 24 give false, and hwid 20401299 also gives false, because the
        // thresholds are inclusive.
        boolean enable = emuiApiLevel >= 9 && hmsVersionCode >= 20401300 && sdkVersion != 24 ? true : false;
        Log.d("HuaweiPushProvider", "emuiApiLevel=" + emuiApiLevel + ",Hwid=" + hmsVersionCode + ",sdk=" + sdkVersion + " ===> isEnable=" + enable);
        return enable;
    }

    @Override
    public Platform getPlatform() {
        return Platform.HUAWEI;
    }

    @Override
    public List<String> getAllAlias(Context context) {
        // Always returns a new empty list. When connected, the tags are requested on a background
        // thread, but the result callback discards them.
        if (!client.isConnected()) {
            Log.d(TAG, "getAllAlias isConnected:false connect...");
            client.connect();
        } else {
            new Thread() {
                @Override
                public void run() {
                    HuaweiPush.HuaweiPushApi.getTags(client).setResultCallback(new ResultCallback<GetTagResult>() {
                        @Override
                        public void onResult(GetTagResult result) {

                        }
                    });
                }
            }.start();
        }
        return new ArrayList<String>();
    }

    @Override
    public String getPushId(Context context) {
        // Returns the cached pushId at once, possibly null. The token arrives later through
        // onConnected or getToken, so callers have to read again later or wait for receiveToken.
        if (!client.isConnected()) {
            Log.d(TAG, "getPushId isConnected:false connect...");
            client.connect();
        } else if (TextUtils.isEmpty(pushId)) {
            Log.d(TAG, "getPushId async...");
            getToken();
        }

        return pushId;
    }

    @Override
    public void resumePush(Context context) {
        if (!client.isConnected()) {
            Log.d(TAG, "resumePush isConnected:false connect...");
            client.connect();
        } else {
            new Thread() {
                @Override
                public void run() {
                    // Turns on both pass-through and notification messages; pausePush makes the
                    // same two calls with false.
                    HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(client, true);
                    HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(client, true);
                }
            }.start();
        }
    }

    @Override
    public void pausePush(Context context) {
        if (!client.isConnected()) {
            Log.d(TAG, "pausePush isConnected:false connect...");
            client.connect();
        } else {
            new Thread() {
                @Override
                public void run() {
                    HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(client, false);
                    HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(client, false);
                }
            }.start();
        }
    }

    @Override
    public void setAcceptTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        // Only logs; HMS accept times are not set here.
        Log.v(TAG, "setAcceptTime 不支持");
    }

    @Override
    public void setAlias(Context context, String alias) {
        if (!client.isConnected()) {
            Log.d(TAG, "setAlias isConnected:false connect...");
            client.connect();
        } else {
            // The alias is stored as the value of a single tag under the fixed key "tag". The map
            // is built before the thread starts and is captured as final by it.
            final Map<String, String> tags = new HashMap();
            tags.put("tag", alias);
            new Thread() {
                @Override
                public void run() {
                    HuaweiPush.HuaweiPushApi.setTags(client, tags);
                }
            }.start();

        }
    }

    @Override
    public void unsetAlias(Context context, String alias) {
        if (!client.isConnected()) {
            Log.d(TAG, "unsetAlias isConnected:false connect...");
            client.connect();
        } else {
            // HMS deletes tags by key, so the fixed key "tag" that setAlias stores the alias under
            // goes in the deletion list.
            final List tags = new ArrayList();
            tags.add("tag");
            new Thread() {
                @Override
                public void run() {
                    HuaweiPush.HuaweiPushApi.deleteTags(client, tags);
                }
            }.start();
        }
    }

    @Override
    public void setDebug(Context context, boolean debug) {
        Log.v(TAG, "setDebug 不支持");
    }

    @Override
    public void setNotificationStyle(Context context, int type, int icon, int smallicon, int bigicon) {

    }

    @Override
    public String getPlatformAppId() {
        // Taken from the build configuration constant.
        return BuildConfig.HUAWEI_APP_ID;
    }

    @Override
    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public void reportNotificationOpened(Context context, String msgId) {

    }
}
