package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.BadgeUtils;

import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.model.PushMessage;

import mobi.brisatia.mobile.parser.Converter;
import mobi.brisatia.mobile.sdk.push.PushProvider;

/**
 * The count of unread messages (chat and notices): kept across starts, shown as one status-bar
 * notification and as the launcher icon's badge, and cleared when the user opens the messages.
 * Push messages (PushCallback) are shown as notifications that open MainActivity on them ("pushMessage").
 */
public class MessageCenter {

    private static final String PREFS = "message_center";
    private static final String KEY_UNREAD = "unread";
    private static final String CHANNEL = "messages";
    private static final int NOTIFICATION_ID = 1001;
    private static MessageCenter instance;

    private final Context context;
    private final SharedPreferences prefs;

    private MessageCenter(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized MessageCenter get(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new MessageCenter(app != null ? app : context);
        }
        return instance;
    }

    public static MessageCenter getInstance(Context context) {
        return get(context);
    }

    public int getUnreadCount() {
        return prefs.getInt(KEY_UNREAD, 0);
    }

    /** count new unread messages: kept, posted as a notification and put on the launcher badge. */
    public void showUnread(int count) {
        prefs.edit().putInt(KEY_UNREAD, count).apply();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && count > 0) {
            Notification.Builder builder = builder(manager);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText(String.valueOf(count))
                    .setNumber(count)
                    .setAutoCancel(true);
            manager.notify(NOTIFICATION_ID, builder.build());
        }
        BadgeUtils.setBadgeCount(context, count);
    }

    /** The messages were seen: count, notification and badge go back to none. */
    public void clearUnread() {
        prefs.edit().putInt(KEY_UNREAD, 0).apply();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        BadgeUtils.setBadgeCount(context, 0);
    }

    public void clearUnreadCount() {
        clearUnread();
    }

    public void markRead() {
        clearUnread();
    }

    public void clearBadge() {
        clearUnread();
    }

    /** Removes every notification the app has posted, as when one of them was opened. */
    public void cancelNotifications() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /** Forgets the account's messages, as on logout. */
    public void clear() {
        clearUnread();
        prefs.edit().clear().apply();
    }

    /** A notification builder on the app's channel (created on first use from Android O). */
    private Notification.Builder builder(NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            return new Notification.Builder(context, CHANNEL);
        }
        return new Notification.Builder(context);
    }

    /** Shows a push message; tapping it opens MainActivity with the message, which reports it and routes. */
    public void showPush(Bundle bundle) {
        PushMessage message = toPushMessage(bundle);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = builder(manager);
        builder.setContentIntent(PendingIntent.getActivity(context, message.hashCode(), openIntent(message),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.title)
                .setContentText(bundle.getString(PushProvider.KEY_CONTENT))
                .setAutoCancel(true);
        manager.notify(message.hashCode(), builder.build());
    }

    public Intent openIntent(PushMessage message) {
        return new Intent(context, MainActivity.class).putExtra("pushMessage", message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /** The receivers' bundle: "extras" is the message's JSON (type, data, messageId…); "id" the SDK's message id. */
    static PushMessage toPushMessage(Bundle bundle) {
        String extras = bundle.getString(PushProvider.KEY_EXTRAS);
        PushMessage message = TextUtils.isEmpty(extras) ? new PushMessage() : Converter.parserJson(PushMessage.class, extras, false);
        if (message.id == null) {
            message.id = bundle.getString(PushProvider.KEY_ID);
        }
        if (message.title == null) {
            message.title = bundle.getString(PushProvider.KEY_TITLE);
        }
        return message;
    }

    /** Receives what the push SDK's receivers hand on (set on the provider at the application's start). */
    public static class PushCallback extends PushProvider.PushMessageCallback {

        @Override
        public void receiveToken(String token) {
            // The provider keeps the token; the login binds it to the user (AccountManager.registerDevice).
        }

        @Override
        public void receiveCustomMessage(Context context, Bundle bundle) {
            get(context).showPush(bundle);
        }

        @Override
        public void receiveNotification(Context context, Bundle bundle) {
            // The vendor's service has shown this one itself.
        }

        @Override
        public void openNotification(Context context, Bundle bundle) {
            context.startActivity(get(context).openIntent(toPushMessage(bundle)));
        }
    }
}
