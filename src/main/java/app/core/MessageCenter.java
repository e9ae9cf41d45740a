package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import app.util.BadgeUtils;

/**
 * The count of unread messages (chat and notices): kept across starts, shown as one status-bar
 * notification and as the launcher icon's badge, and cleared when the user opens the messages.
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
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL);
            } else {
                builder = new Notification.Builder(context);
            }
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
}
