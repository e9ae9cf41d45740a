/*
 * Static lookups of device and app facts: build fields, display metrics, status bar height, the
 * app's version and manifest meta-data, network state, and whether this process or a named
 * activity is in front. Each method reads platform services afresh and keeps no state. When a
 * package or service cannot be found, methods fall back to fixed values such as "", "0", null,
 * true or false instead of throwing.
 */
package mobi.brisatia.mobile.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;

import java.util.List;

/** Facts about the device and the installed app. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getOS() {
        return "android";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getCPUABI() {
        // SUPPORTED_ABIS is ordered by preference, so the first entry is the primary ABI; an empty
        // array gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /** The status bar height in pixels, as text. */
    public static String getStatusBarHeight(Context context) {
        // Looked up by name in the framework's resources; an id of 0 means the resource is absent,
        // which gives "0".
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return String.valueOf(id > 0 ? context.getResources().getDimensionPixelSize(id) : 0);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask for the basic PackageInfo, which already holds the version name and
            // code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // getLongVersionCode joins the major and minor version codes into one long; versionCode 42
        // with no major part gives "42".
        return info == null ? "0" : String.valueOf(info.getLongVersionCode());
    }

    public static Object getAppMetaData(Context context, String name) {
        try {
            // GET_META_DATA is required, or metaData stays null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // The Bundle value keeps its manifest type, so a number comes back as an Integer or
            // Float rather than a String.
            return metaData == null ? null : metaData.get(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The manifest meta-data value as text; "" when it is missing. */
    public static String getAppStringMetaData(Context context, String name) {
        Object value = getAppMetaData(context, name);
        // Turned into text by toString, so an integer meta-data value of 3 gives "3".
        return value == null ? "" : value.toString();
    }

    public static boolean isConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a connected network counts, not one still connecting; no active network gives
        // false.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only Wi-Fi as the active network counts; connected mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Whether this process is the app's main process (not a push or service process). */
    public static boolean isAppProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            // When the process list cannot be read, the answer is true and the caller treats this
            // process as the main one.
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                // The main process carries the package name; a process declared with its own name,
                // such as package:push, gives false.
                return context.getPackageName().equals(process.processName);
            }
        }
        // No entry for this pid also gives true.
        return true;
    }

    /** Whether the named activity class is on top of one of the app's tasks. */
    @SuppressWarnings("deprecation")
    public static boolean isForegroundActivity(String className, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for the most recent task only, so only that task's top activity
        // is compared.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // The full class name, package included, must match exactly.
        return top != null && className.equals(top.getClassName());
    }
}
