// Stand-in for JPush (cn.jpush): in-process registration (a registration id kept in the app's preferences, handed to the
// app's JPushMessageReceiver), stop/resume, push time and alias kept; deliverMessage hands a message to the receiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String PREFS = "jpush_standin";
    private static boolean sDebug;
    private static BasicPushNotificationBuilder sNotificationBuilder;

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** Registers this install: creates its registration id once and tells the app's receiver. */
    public static void init(Context context) {
        String id = prefs(context).getString("registration_id", null);
        if (id == null) {
            // The id is a random UUID made on the device, unlike JPush, whose server assigns the
            // registration id.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("registration_id", id).apply();
        }
        if (sDebug) {
            Log.d("JPush", "registered " + id);
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_KIND, "register").putExtra(EXTRA_REGISTRATION_ID, id));
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        prefs(context).edit().putString("last_opened", msgId).apply();
    }

    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        Set<String> days = new HashSet<>();
        if (weekDays != null) {
            for (Integer d : weekDays) {
                days.add(String.valueOf(d));
            }
        }
        prefs(context).edit().putStringSet("push_days", days).putInt("push_start", startHour).putInt("push_end", endHour).apply();
    }

    /**
     * Only stores the alias locally; the sequence is ignored and no alias result reaches the
     * receiver, unlike JPush, which sets it on its server and reports back by sequence.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
    }

    public static String getAlias(Context context) {
        return prefs(context).getString("alias", null);
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        sNotificationBuilder = builder;
    }

    /** Stand-in entry: hands a custom message to the app's receiver, unless push is stopped. */
    public static boolean deliverMessage(Context context, CustomMessage message) {
        if (isPushStopped(context)) {
            return false;
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_KIND, "message").putExtra(EXTRA_MSG_ID, message.messageId)
                .putExtra(EXTRA_TITLE, message.title).putExtra(EXTRA_MESSAGE, message.message)
                .putExtra(EXTRA_EXTRA, message.extra));
        return true;
    }
}
