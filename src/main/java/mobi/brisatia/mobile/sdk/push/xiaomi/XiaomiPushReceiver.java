/*
 * Receives MiPush callbacks: command results, notification arrival and clicks, pass-through
 * messages and registration results. They record the latest registration ID, alias, topic, user
 * account or accept-time window into public fields of the receiver instance. When the shared
 * PushProvider's platform is XIAOMI, registration tokens and notification events are also
 * forwarded to its message callback. Notification payloads are reduced by extraBundle to the id
 * and extras keys.
 */
package mobi.brisatia.mobile.sdk.push.xiaomi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.sdk.push.PushProvider;

@Deprecated
public class XiaomiPushReceiver extends PushMessageReceiver {
    public static final String TAG = "XiaomiPushReceiver";
    public String mRegId;
    public String mAlias;
    public String mTopic;
    public String mUserAccount;
    public String mStartTime;
    public String mEndTime;
    public String mCommand;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // cmdArg1 is null when the list is null or empty; cmdArg2 needs at least two entries. For
        // example, a one-entry list gives cmdArg1 as that entry and cmdArg2 as null.
        String cmdArg1 = ((arguments != null && !arguments.isEmpty()) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only result code 0 updates state; any other code leaves the fields and the provider
            // untouched, for this and every branch below.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // The ID is stored as the provider's push ID even with no callback registered; the
                // token is forwarded only when a callback exists.
                if (PushProvider.getInstance().getPlatform() == PushProvider.Platform.XIAOMI) {
                    PushProvider.getInstance().setPushId(mRegId);
                }
                if (PushProvider.getInstance().getPlatform() == PushProvider.Platform.XIAOMI && PushProvider.getInstance().getPushMessageCallback() != null) {
                    PushProvider.getInstance().getPushMessageCallback().receiveToken(mRegId);
                }
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // Accept-time is the only command that reads both arguments, the first as the start
            // and the second as the end.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Only the first non-empty of topic, alias and user account is recorded, in that order. A
        // message carrying both a topic and an alias updates mTopic alone.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        if (PushProvider.getInstance().getPlatform() == PushProvider.Platform.XIAOMI && PushProvider.getInstance().getPushMessageCallback() != null) {
            // Arrival goes to receiveNotification, while the click handler below goes to
            // openNotification with the same bundle shape.
            PushProvider.getInstance().getPushMessageCallback().receiveNotification(context, extraBundle(message));
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        if (PushProvider.getInstance().getPlatform() == PushProvider.Platform.XIAOMI && PushProvider.getInstance().getPushMessageCallback() != null) {
            PushProvider.getInstance().getPushMessageCallback().openNotification(context, extraBundle(message));
        }
    }

    /**
     * Pass-through messages only update the fields above; nothing is forwarded to the provider's
     * callback.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && !arguments.isEmpty()) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only the register command is handled here, and it sets mRegId without notifying the
        // provider; the push ID reaches the provider through onCommandResult.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }

    /**
     * Extra key content becomes extras and msgIdXM becomes id, while other keys are logged and
     * dropped. For example, extras {content: "x", msgIdXM: "m1", k: "y"} give a bundle {extras:
     * "x", id: "m1"}. A repeated mapping would overwrite, but map keys are unique, so each bundle
     * key is set at most once.
     */
    private Bundle extraBundle(MiPushMessage message) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : message.getExtra().entrySet()) {
            String key = entry.getKey();
            Log.d(TAG, "key=" + entry.getKey() + ", value=" + entry.getValue());
            if (TextUtils.equals(key, "content")) {
                bundle.putString("extras", entry.getValue());
            } else if (TextUtils.equals(key, "msgIdXM")) {
                bundle.putString("id", entry.getValue());
            }
        }
        return bundle;
    }
}
