/*
 * Legacy HMS broadcast receiver. It logs every extra in the incoming intent, then decodes the
 * "selfshow_info" bytes as UTF-8 JSON. It flattens that JSON into a Bundle with title, content and
 * extras, and forwards the Bundle to the app callback as a custom message. Unlike
 * HuaweiPushReceiver, it forwards whichever provider is active. It requires
 * PushProvider.initPlatform to have run, because getInstance throws otherwise.
 */
package mobi.brisatia.mobile.sdk.push.huawei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushEventReceiver;

import mobi.brisatia.mobile.sdk.push.PushProvider;

import org.json.JSONObject;

@Deprecated
public class HuaweiPushEventReceiver extends PushEventReceiver {
    public static final String TAG = "HuaweiPushEventReceiver";



    /**
     * Walks msgContent.psContent. If a level is absent, the bundle is returned with what it holds
     * so far. If notifyTitle or content is missing, getString throws, the exception is caught, and
     * the partly filled bundle is returned.
     */
    private Bundle extraBundle(String message) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(message)) {
            return bundle;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("msgContent")) {
                JSONObject msgContent = jsonObject.getJSONObject("msgContent");
                if (msgContent.has("psContent")) {
                    JSONObject psContent = msgContent.getJSONObject("psContent");
                    bundle.putString(PushProvider.KEY_TITLE, psContent.getString("notifyTitle"));
                    bundle.putString(PushProvider.KEY_CONTENT, psContent.getString("content"));
                    if (psContent.has("param")) {
                        JSONObject param = psContent.getJSONObject("param");
                        if (param.has("intentUri")) {
                            if (!TextUtils.isEmpty(param.getString("intentUri"))) {
                                // Example: the intentUri "a?{\"k\":1}#end" yields the extras
                                // "{\"k\":1}". If there is no '?', indexOf returns -1, so the
                                // substring starts at 0.
                                String intentUri = param.getString("intentUri");
                                Log.d(TAG, "intentUri " + intentUri);
                                // the extras payload sits between the '?' and the last '}' of the intent URI
                                bundle.putString(PushProvider.KEY_EXTRAS, intentUri.substring(intentUri.indexOf('?') + 1, intentUri.lastIndexOf('}') + 1));
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "extraBundle", e);
        }
        Log.i(TAG, "extraBundle " + bundle.toString());
        return bundle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive  intent=" + intent.getExtras());
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            // Byte-array values are turned into strings with the platform default charset, only
            // for logging.
            Log.i(TAG, "key=" + key + ",value=" + (value instanceof byte[] ? new String((byte[]) value) : value));
        }
        String msg = null;
        try {
            // If "selfshow_info" is absent, the null array makes the String constructor throw. The
            // exception is caught and logged, msg stays null, and extraBundle then returns an
            // empty bundle.
            msg = new String(intent.getExtras().getByteArray("selfshow_info"), "UTF-8");
            Log.i(TAG, "msg:" + msg);
        } catch (Exception e) {
            Log.e(TAG, "onReceive:", e);
        }
        if (PushProvider.getInstance().getPushMessageCallback() != null) {
            PushProvider.getInstance().getPushMessageCallback().receiveCustomMessage(context, extraBundle(msg));
        }
    }
}
