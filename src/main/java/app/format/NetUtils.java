/*
 * Reads the device's network and process state from Android system services on each call, and
 * nothing is cached between calls. getNetworkType sorts the active connection into a coarse class,
 * and getNetworkClassName turns that class into a label; isNetworkAvailable gives the same answer
 * as isNetworkConnected. The date helpers build a new SimpleDateFormat on every call, so no
 * formatter is shared between threads.
 */
package app.format;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Network state for the quote connection (connected, kind of network, Wi-Fi signal), the device id
 * it signs in with, and the day and time texts it compares and logs.
 */
public final class NetUtils {

    /** getNetworkType for Wi-Fi; mobile networks give 1 (2G), 2 (3G) or 3 (4G and later), none -1. */
    public static final int NETWORK_WIFI = -101;
    /**
     * getNetworkType returns NETWORK_NONE when there is no active network or it is not connected,
     * and NETWORK_UNKNOWN for a connected mobile subtype that the switch does not list.
     */
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_UNKNOWN = 0;

    /**
     * Only static helpers, so no instance is ever made.
     */
    private NetUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager reads as no active network, so callers get false or
        // NETWORK_NONE instead of a crash.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The connected test comes first, so a network that exists but is still connecting counts
        // as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Wi-Fi is matched by type before the mobile subtype switch, because the telephony
        // subtypes only describe mobile links.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // For example, LTE or NR gives 3, HSPA+ gives 2 and EDGE gives 1. Any subtype left out of
        // this switch gives NETWORK_UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 1;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 3;
            default:
                return NETWORK_UNKNOWN;
        }
    }

    /**
     * The labels follow getNetworkType's classes, so an NR (5G) link maps to 3 and reads "4G".
     * NETWORK_UNKNOWN and any other value read "UNKNOWN".
     */
    public static String getNetworkClassName(Context context) {
        switch (getNetworkType(context)) {
            case NETWORK_WIFI:
                return "WIFI";
            case 1:
                return "2G";
            case 2:
                return "3G";
            case 3:
                return "4G";
            case NETWORK_NONE:
                return "NONE";
            default:
                return "UNKNOWN";
        }
    }

    /** Signal of the Wi-Fi in use, in dBm (-50 and up is strong); -127 without Wi-Fi. */
    @SuppressWarnings("deprecation")
    public static int getWifiRssi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.getConnectionInfo() == null) {
            return -127;
        }
        // The reading comes from a second getConnectionInfo call, not from the one tested just
        // above.
        return wifi.getConnectionInfo().getRssi();
    }

    public static String getDeviceId(Context context) {
        // A null ANDROID_ID becomes "", so callers always get a non-null string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** True while a process of the package runs in the foreground. */
    public static boolean isAppForeground(String packageName, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager and a null process list both lead to false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // The match is on the prefix, so a process whose name starts with the package name
            // (such as one with a ":suffix") also counts. Only the exact FOREGROUND importance
            // passes.
            if (p.processName != null && p.processName.startsWith(packageName)
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static String formatTimestamp(long millis, String pattern) {
        // Uses the default locale and time zone, so text such as month names follows the device's
        // language.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The day of a moment, "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        // Locale.US keeps the digits ASCII, so these day strings sort in the same order as the
        // dates. The day is taken in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    public static String getTodayDate() {
        // Today as seen in the device's default time zone.
        return formatDate(System.currentTimeMillis());
    }

    /** Now, to the millisecond, for logs. */
    public static String currentTime() {
        // Local wall-clock time in the device's zone, at millisecond precision.
        return formatTimestamp(System.currentTimeMillis(), "HH:mm:ss.SSS");
    }
}
