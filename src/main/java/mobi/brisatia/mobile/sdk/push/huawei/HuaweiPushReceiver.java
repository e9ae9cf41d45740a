/*
 * Handles HMS push broadcasts: tokens, pass-through messages and notification open events. It
 * forwards each of them to the app callback only while the active provider is Huawei, so after a
 * Jiguang fallback on a Huawei device they are ignored. Payloads are turned into Bundles by
 * extraBundle. Each forwarding path calls PushProvider.getInstance, which throws if initPlatform
 * has not run.
 */
package mobi.brisatia.mobile.sdk.push.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

import mobi.brisatia.mobile.sdk.push.PushProvider;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuaweiPushReceiver extends PushReceiver {
    public static final String TAG = "HuaweiPushReceiver";

    /**
     * Expects a JSON array and reads only its first element. For example,
     * [{"messageId":"m1","body":"{}"}] gives id "m1" and extras "{}". An empty array or a missing
     * key throws, the exception is caught, and the bundle may then hold the id without extras.
     */
    private Bundle extraBundle(String message) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(message)) {
            return bundle;
        }
        try {
            JSONArray jsonArray = new JSONArray(message);
            JSONObject messageObject = jsonArray.getJSONObject(0);
            bundle.putString(PushProvider.KEY_ID, messageObject.getString("messageId"));
            bundle.putString(PushProvider.KEY_EXTRAS, messageObject.getString("body"));
        } catch (Exception e) {
            Log.e(TAG, "extraBundle", e);
        }
        Log.i(TAG, "extraBundle " + bundle.toString());
        return bundle;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        Log.i(TAG, "onEvent " + event + " extras: " + extras);
        // Both a notification open and a notification button click count as opening the
        // notification.
        boolean opened = Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event);
        if (opened) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            Log.i(TAG, "receive notifyId:" + notifyId);
            // 0 is the default used when "pushNotifyId" is absent, so nothing is cancelled in that
            // case.
            if (0 != notifyId) {
                NotificationManager manager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        // The callback runs only for open and button-click events, after the cancel step. A missing
        // pushMsg gives an empty bundle.
        String msg = extras.getString("pushMsg");
        Log.i(TAG, "msg:" + msg);
        if (opened
                && PushProvider.getInstance().getPlatform() == PushProvider.Platform.HUAWEI
                && PushProvider.getInstance().getPushMessageCallback() != null) {
            PushProvider.getInstance().getPushMessageCallback().openNotification(context, extraBundle(msg));
        }

    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.i(TAG, "onPushMsg " + msg + " extras: " + bundle.getBundle("pushMsg"));
        String message = null;
        try {
            // A null msg makes the String constructor throw. The exception is caught, message
            // stays null, and extraBundle then returns an empty bundle.
            message = new String(msg, "UTF-8");
            Log.i(TAG, "msg:" + message);
        } catch (Exception e) {
            Log.e(TAG, "onPushMsg:", e);
        }
        if (PushProvider.getInstance().getPlatform() == PushProvider.Platform.HUAWEI
                && PushProvider.getInstance().getPushMessageCallback() != null) {
            PushProvider.getInstance().getPushMessageCallback().receiveNotification(context, extraBundle(message));
        }
        return false;
    }

    @Override
    public void onPushState(Context context, boolean state) {
        Log.i(TAG, "onPushState " + state);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.i(TAG, "onToken " + token + " extras: " + extras);
        // Stores the token in the active provider so that getPushId can return it without a new
        // request; tokens that arrive while another platform is active are dropped.
        if (PushProvider.getInstance().getPlatform() == PushProvider.Platform.HUAWEI) {
            PushProvider.getInstance().setPushId(token);
            if (PushProvider.getInstance().getPushMessageCallback() != null) {
                PushProvider.getInstance().getPushMessageCallback().receiveToken(token);
            }
        }
    }

}
