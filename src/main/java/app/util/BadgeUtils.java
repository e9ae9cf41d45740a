/*
 * Shows an unread count on the app's launcher icon. setBadgeCount clamps the count to 0..99 and
 * picks one sender by matching the lowercased Build.MANUFACTURER against fixed substrings;
 * anything unmatched gets the generic broadcast. Most senders first resolve the app's launch
 * component and pass its package and class to the launcher, through a broadcast Intent, a
 * ContentResolver.call on a launcher provider or, in one branch, reflection. setBadgeCount catches
 * and logs whatever a sender throws; direct callers of the senders get no such protection.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Field;

import mobi.brisatia.mobile.logging.Log;

public class BadgeUtils {

    /**
     * Sends the generic BADGE_COUNT_UPDATE broadcast with the count and the launch component's
     * package and class names. getLaunchIntentForPackage returns null when the package has no
     * launcher entry, and the chained getComponent then throws a NullPointerException; the other
     * senders that resolve the component the same way share this.
     */
    public static void sendDefaultBadge(Context context, int count) {
        //获取当前启动页的className
        ComponentName componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", componentName.getPackageName());
        intent.putExtra("badge_count_class_name", componentName.getClassName());
        context.sendBroadcast(intent);
    }

    /**
     * Acts only when the named launcher package is installed with a versionCode at or above the
     * fixed threshold. If that package is absent, getPackageInfo throws, which is logged and
     * leaves isSupported false, so nothing is sent.
     */
    public static void sendHuaweiBadge(Context context, int count) {
        boolean isSupported = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.huawei.android.launcher", 0);
            if (packageInfo.versionCode >= 63029) {
                isSupported = true;
            }
        } catch (Exception e) {
            Log.e("BadgeUtils", "getPackageInfo", e);
        }
        try {
            if (isSupported) {
                ComponentName componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
                Bundle bundle = new Bundle();
                bundle.putString("package", componentName.getPackageName());
                bundle.putString("class", componentName.getClassName());
                bundle.putInt("badgenumber", count);
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
            }
        } catch (Exception e) {
            Log.e("BadgeUtils", "Exception", e);
        }
    }


    /**
     * Sends the same broadcast, with the same extras, as sendDefaultBadge.
     */
    public static void sendLgeBadge(Context context, int count) {
        ComponentName componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", componentName.getPackageName());
        intent.putExtra("badge_count_class_name", componentName.getClassName());
        context.sendBroadcast(intent);
    }

    /**
     * The count goes into both the number and upgradeNumber extras. Only the package name is sent,
     * not the activity class.
     */
    public static void sendOppoBadge(Context context, int count) {
        ComponentName componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        Intent intent = new Intent("com.oppo.unsettledevent");
        intent.putExtra("packageName", componentName.getPackageName());
        intent.putExtra("number", count);
        intent.putExtra("upgradeNumber", count);
        context.sendBroadcast(intent);
    }

    public static void sendSamsungBadge(Context context, int count) {
        ComponentName componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", componentName.getPackageName());
        intent.putExtra("badge_count_class_name", componentName.getClassName());
        context.sendBroadcast(intent);
    }

    public static void sendSonyBadge(Context context, int count) {
        ComponentName componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        // A zero count hides the badge by setting SHOW_MESSAGE to false, though the message extra
        // is still sent as the string "0".
        boolean showMessage = (count != 0) ? true : false;

        Intent intent = new Intent();
        intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", showMessage);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", componentName.getClassName());
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", componentName.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Works in two steps: a broadcast naming package, class and count, then a ContentResolver.call
     * carrying only the count. The call sits outside any try, so its exception reaches the caller;
     * through setBadgeCount it is logged after the broadcast has already gone out.
     */
    public static void sendVivoBadge(Context context, int count) {
        ComponentName componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();

        Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intent.putExtra("packageName", componentName.getPackageName());
        intent.putExtra("className", componentName.getClassName());
        intent.putExtra("notificationNum", count);
        context.sendBroadcast(intent);

        Bundle extra = new Bundle();
        extra.putInt("notificationNum", count);
        context.getContentResolver().call(Uri.parse("content://com.android.systemui.desktopiconprovider/"), "desktopIcon", null, extra);
    }

    /**
     * Tries reflection first, loading a class by name, instantiating it and writing the count into
     * its messageCount field. If any reflective step throws, for example because the class does
     * not exist, it falls back to a message-update broadcast.
     */
    public static void sendXiaomiBadge(Context context, int count) {
        try {
            Class miuiNotificationClass = Class.forName("android.app.MiuiNotification");
            Object miuiNotification = miuiNotificationClass.newInstance();
            Field field = miuiNotification.getClass().getDeclaredField("messageCount");
            field.setAccessible(true);
            field.set(miuiNotification, count);
        } catch (Exception e) {
            Log.e("BadgeUtils", "Exception", e);
            Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            // The component is sent as "<package>/<launcher activity>" built from
            // getLauncherActivityName; a null name makes the string end in "/null".
            localIntent.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/" + getLauncherActivityName(context));
            // The conditional mixes a String and an int, so String.valueOf receives an Object:
            // count 0 sends the empty string, and count 7 sends "7".
            localIntent.putExtra("android.intent.extra.update_application_message_text", String.valueOf(count == 0 ? "" : count));
            context.sendBroadcast(localIntent);
        }

    }

    public static void sendZteBadge(Context context, int count) {
        ComponentName componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        Bundle extra = new Bundle();
        extra.putInt("app_badge_count", count);
        extra.putString("app_badge_component_name", componentName.flattenToString());
        // ContentResolver.call exists only from API level 11, so on older releases this method
        // sends nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            context.getContentResolver().call(Uri.parse("content://com.android.launcher3.cornermark.unreadbadge"), "setAppUnreadCount", null, extra);
        }
    }

    /**
     * Needs no component lookup, because the provider call carries only the count.
     */
    public static void sendZukBadge(Context context, int count) {
        Uri uri = Uri.parse("content://com.android.badge/badge");
        Bundle extra = new Bundle();
        extra.putInt("app_badge_count", count);
        context.getContentResolver().call(uri, "setAppBadgeCount", null, extra);
    }

    /**
     * Example: 150 becomes 99, 42 stays 42, and 0 or -3 become 0, so every sender receives a value
     * in 0..99.
     */
    public static void setBadgeCount(Context context, int count) {
        if (count > 0) {
            count = Math.max(0, Math.min(count, 99));
        } else {
            count = 0;
        }
        Log.d("BadgeUtils", "setBadgeCount=" + count + ",MANUFACTURER=" + Build.MANUFACTURER);
        try {
            // Each test is a lowercase substring match checked in this order, so the first key
            // contained in the manufacturer name decides the sender.
            if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
                sendXiaomiBadge(context, count);
            } else if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
                sendSonyBadge(context, count);
            } else if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                sendSamsungBadge(context, count);
            } else if (Build.MANUFACTURER.toLowerCase().contains("lge")) {
                sendLgeBadge(context, count);
            } else if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                sendHuaweiBadge(context, count);
            } else if (Build.MANUFACTURER.toLowerCase().contains("vivo")) {
                sendVivoBadge(context, count);
            } else if (Build.MANUFACTURER.toLowerCase().contains("oppo")) {
                sendOppoBadge(context, count);
            } else if (Build.MANUFACTURER.toLowerCase().contains("zuk")) {
                sendZukBadge(context, count);
            } else if (Build.MANUFACTURER.toLowerCase().contains("zte")) {
                sendZteBadge(context, count);
            } else {
                sendDefaultBadge(context, count);
                Log.d("BadgeUtils", Build.MANUFACTURER + "Not Support");
            }
        } catch (Exception e) {
            // Exceptions from any sender, including the NullPointerException from a null launch
            // intent, end here and are logged at debug level; the caller does not see them.
            Log.d("BadgeUtils", Build.MANUFACTURER + " sendTo ", e);
        }
    }

    /**
     * Resolves the app's own MAIN/LAUNCHER activity, first with the given flag value and then with
     * flags 0 if nothing matched. Returns that activity's class name, or null when neither lookup
     * finds one.
     */
    public static String getLauncherActivityName(Context context) {
        PackageManager manager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setPackage(context.getPackageName());
        intent.addCategory("android.intent.category.LAUNCHER");
        ResolveInfo info = manager.resolveActivity(intent, 65536);
        if (info == null) {
            info = manager.resolveActivity(intent, 0);
        }
        String name = null;
        if (info != null && info.activityInfo != null) {
            name = info.activityInfo.name;
            return name;
        }
        return name;
    }
}
