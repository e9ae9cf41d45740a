/*
 * Hands out the web cache folder and the download folder, creating each one on request if it does
 * not exist yet.
 */
package mobi.brisatia.mobile.service.conf;

import android.content.Context;

import java.io.File;

/** Where the app keeps its web cache and its downloads. */
public class ConfigService {
    private final Context context;

    public ConfigService(Context context) {
        this.context = context.getApplicationContext();
    }

    public File getCacheDir() {
        return dir(context.getCacheDir(), "web");
    }

    public File getDownloadDir() {
        // getExternalFilesDir returns null when shared storage is unavailable, so downloads then
        // fall back to internal files storage.
        File external = context.getExternalFilesDir(null);
        return dir(external != null ? external : context.getFilesDir(), "download");
    }

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
