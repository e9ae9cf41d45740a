// Stand-in for Huawei HMS push 2.x (com.huawei.hms): in-process push API: the token (kept in the app's preferences)
// answers getToken and reaches the app's PushReceiver.onToken; tags and receive switches are kept; deliverMessage
// hands a message to the app's PushReceiver.onPushMsg while normal messages are on; deliverNotification a tapped
// self-shown notification to the app's PushEventReceiver while notification messages are on.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.push.TokenResp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class HuaweiPush {
    public static final Api<Object> PUSH_API = new Api<>("HuaweiPush.API");
    public static final PushApi HuaweiPushApi = new PushApi();
    private static final String PREFS = "hms_push_standin";

    private HuaweiPush() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stand-in entry: hands a pass-through message to the app's PushReceiver, unless normal messages are off. */
    public static boolean deliverMessage(Context context, byte[] message) {
        if (!prefs(context).getBoolean("normal_msg", true)) {
            return false;
        }
        context.sendBroadcast(new Intent(PushReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra(PushReceiver.EXTRA_MSG_DATA, message));
        return true;
    }

    /** Stand-in entry: the user tapped a notification HMS showed itself; its JSON reaches the app's event receiver. */
    public static boolean deliverNotification(Context context, byte[] selfshowInfo) {
        if (!prefs(context).getBoolean("notify_msg", true)) {
            return false;
        }
        context.sendBroadcast(new Intent(PushReceiver.ACTION_EVENT).setPackage(context.getPackageName())
                .putExtra("selfshow_info", selfshowInfo));
        return true;
    }

    public static final class PushApi {
        private PushApi() {
        }

        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            Context context = client.getContext();
            String token = prefs(context).getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs(context).edit().putString("token", token).apply();
            }
            context.sendBroadcast(new Intent(PushReceiver.ACTION_REGISTRATION).setPackage(context.getPackageName())
                    .putExtra(PushReceiver.EXTRA_DEVICE_TOKEN, token.getBytes()));
            return new PendingResult<>(new TokenResult(new TokenResp(token)));
        }

        public PendingResult<GetTagResult> getTags(HuaweiApiClient client) {
            Map<String, String> tags = new HashMap<>();
            for (Map.Entry<String, ?> e : prefs(client.getContext()).getAll().entrySet()) {
                if (e.getKey().startsWith("tag.")) {
                    tags.put(e.getKey().substring(4), String.valueOf(e.getValue()));
                }
            }
            return new PendingResult<>(new GetTagResult(tags));
        }

        public void setTags(HuaweiApiClient client, Map<String, String> tags) {
            SharedPreferences.Editor editor = prefs(client.getContext()).edit();
            for (Map.Entry<String, String> e : tags.entrySet()) {
                editor.putString("tag." + e.getKey(), e.getValue());
            }
            editor.apply();
        }

        public void deleteTags(HuaweiApiClient client, List<String> keys) {
            SharedPreferences.Editor editor = prefs(client.getContext()).edit();
            for (String key : keys) {
                editor.remove("tag." + key);
            }
            editor.apply();
        }

        public void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
            prefs(client.getContext()).edit().putBoolean("normal_msg", enable).apply();
        }

        public void enableReceiveNotifyMsg(HuaweiApiClient client, boolean enable) {
            prefs(client.getContext()).edit().putBoolean("notify_msg", enable).apply();
        }
    }
}
