package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Which build of the app this is. The build's channel comes from the manifest meta-data
 * "UMENG_CHANNEL"; the "dlb" channel is the second build, which has no A-share market page and reads
 * its own default watchlist. Every other channel is the main app.
 */
public final class AppAgent {

    public static final String CHANNEL_DLB = "dlb";

    private AppAgent() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get("UMENG_CHANNEL");
            return value == null ? null : value.toString().trim();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isChannel(Context context, String channel) {
        return channel != null && channel.equalsIgnoreCase(getChannel(context));
    }

    public static boolean isMainApp(Context context) {
        return !isChannel(context, CHANNEL_DLB);
    }

    public static boolean isCnMarketEnabled(Context context) {
        return isMainApp(context);
    }

    /** Appended to the WebView user agent so pages can tell the app and its version: " app/1.2.3". */
    public static String getUserAgentSuffix(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // no version to add
        }
        return " app/" + version;
    }
}
