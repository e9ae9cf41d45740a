/*
 * Receives JPush callbacks and relays them to the shared PushProvider singleton, but only while
 * that singleton's platform is JIGUANG. Events from an inactive SDK are therefore ignored.
 * Registration tokens become the provider's push ID and are forwarded to the message callback.
 * Custom messages are repacked into a Bundle before being forwarded.
 */
package mobi.brisatia.mobile.sdk.push.jpush;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.push.PushProvider;

public class JiguangPushReceiver extends JPushMessageReceiver {
    public static final String TAG = "JiguangPushReceiver";

    /**
     * The two checks are separate: the token is stored as the push ID even when no message
     * callback is registered. The callback is invoked only when one is present.
     */
    private void receiveToken(String token) {
        if (PushProvider.getInstance().getPlatform() == PushProvider.Platform.JIGUANG) {
            PushProvider.getInstance().setPushId(token);
        }
        if (PushProvider.getInstance().getPlatform() == PushProvider.Platform.JIGUANG && PushProvider.getInstance().getPushMessageCallback() != null) {
            PushProvider.getInstance().getPushMessageCallback().receiveToken(token);
        }
    }


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.d(TAG, "Message: " + customMessage);
        // The keys id and extras match those built by the Xiaomi receiver's extraBundle, so a
        // callback reads both platforms' id and extras the same way; title and content are only
        // set here.
        Bundle bundle = new Bundle();
        bundle.putString("id", customMessage.messageId);
        bundle.putString("title", customMessage.title);
        bundle.putString("content", customMessage.message);
        bundle.putString("extras", customMessage.extra);
        if (PushProvider.getInstance().getPlatform() == PushProvider.Platform.JIGUANG && PushProvider.getInstance().getPushMessageCallback() != null) {
            PushProvider.getInstance().getPushMessageCallback().receiveCustomMessage(context, bundle);
        }
    }

    @Override
    public void onRegister(Context context, String s) {
        Log.d(TAG, "[onRegister] " + s);
        receiveToken(s);
    }
}
