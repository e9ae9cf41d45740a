package mobi.brisatia.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class AppUtils {
    private AppUtils() {
    }

    /** Opens the package installer for an APK given by a content uri. */
    public static void install(Activity activity, Uri apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /** Opens the package installer for an APK file path. */
    public static void install(Activity activity, String apkPath) {
        install(activity, Uri.fromFile(new File(apkPath)));
    }
}
