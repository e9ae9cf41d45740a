// Stand-in for Xiaomi MiPush (com.xiaomi): in-process client: registration gives a reg id kept in the app's preferences;
// alias, accept time and pause are kept; each command's result and each delivered message reach the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SET_ACCEPT_TIME = "accept-time";
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_KIND = "kind";
    static final String EXTRA_PAYLOAD = "payload";
    private static final String PREFS = "mipush_standin";

    private MiPushClient() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void send(Context context, String kind, Serializable payload) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_KIND, kind).putExtra(EXTRA_PAYLOAD, payload));
    }

    private static void commandResult(Context context, String command, String... args) {
        Logger.log(command + " " + Arrays.toString(args));
        send(context, "command", new MiPushCommandMessage(command, Arrays.asList(args), 0L, null));
    }

    /**
     * appKey is ignored and no server is asked, unlike real MiPush; the first call's random id is
     * stored and reused by every later call.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        String regId = prefs(context).getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("reg_id", regId).putString("app_id", appId).apply();
        }
        commandResult(context, COMMAND_REGISTER, regId);
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(prefs(context).getStringSet("aliases", new HashSet<>()));
    }

    public static void setAlias(Context context, String alias, String category) {
        Set<String> aliases = new HashSet<>(prefs(context).getStringSet("aliases", new HashSet<>()));
        aliases.add(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
        commandResult(context, COMMAND_SET_ALIAS, alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        Set<String> aliases = new HashSet<>(prefs(context).getStringSet("aliases", new HashSet<>()));
        aliases.remove(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
        commandResult(context, COMMAND_UNSET_ALIAS, alias);
    }

    public static void pausePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", true).apply();
    }

    public static void resumePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", false).apply();
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        String start = String.format(Locale.US, "%02d:%02d", startHour, startMin);
        String end = String.format(Locale.US, "%02d:%02d", endHour, endMin);
        prefs(context).edit().putString("accept_start", start).putString("accept_end", end).apply();
        commandResult(context, COMMAND_SET_ACCEPT_TIME, start, end);
    }

    /** Stand-in entry: hands a message to the app's receiver (arrived or pass-through), unless push is paused. */
    public static boolean deliverMessage(Context context, MiPushMessage message) {
        if (prefs(context).getBoolean("paused", false)) {
            return false;
        }
        send(context, "message", message);
        return true;
    }

    /** Stand-in entry: the user tapped the notification of a message. */
    public static void deliverNotificationClick(Context context, MiPushMessage message) {
        send(context, "clicked", message);
    }
}
