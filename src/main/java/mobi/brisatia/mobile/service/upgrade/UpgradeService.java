/*
 * Runs at most one APK download per key at a time. upgrade marks the key running, deletes any
 * older file, tells the key's listener the download is starting, and hands the URL and file path
 * to DownloadHttpClient. The handler callbacks look the listener up again on each call, so
 * setOnUpgradeListener may add or swap it during a download. On finish or failure the callbacks
 * clear the running flag, so the key can be downloaded again.
 */
package mobi.brisatia.mobile.service.upgrade;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mobi.brisatia.mobile.http.download.DownloadHttpClient;
import mobi.brisatia.mobile.http.download.DownloadResponseHandler;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.conf.ConfigService;

/**
 * Downloads a new app version (the download url the app's upgrade endpoint answered) into the
 * download dir as {key}.apk and reports to the listener registered under the same key.
 */
public class UpgradeService {
    private static final String TAG = "UpgradeService";
    private final ConfigService config;
    private final DownloadHttpClient client = DownloadHttpClient.build(TAG);
    /**
     * Keyed the same way as upgrade; a later setOnUpgradeListener with the same key replaces the
     * earlier listener.
     */
    private final Map<String, OnUpgradeListener> listeners = new HashMap<>();
    /**
     * True while a download for the key is under way; absent or false lets upgrade start a new
     * one.
     */
    private final Map<String, Boolean> running = new HashMap<>();

    public UpgradeService(ConfigService config) {
        this.config = config;
    }

    public void setOnUpgradeListener(String key, OnUpgradeListener listener) {
        listeners.put(key, listener);
    }

    /**
     * @param force      the user may not skip this version
     * @param background the download goes on while no screen shows it
     */
    public void upgrade(final String key, String url, boolean force, boolean background) {
        // A second call for the same key while a download runs is ignored, new url included.
        if (Boolean.TRUE.equals(running.get(key))) {
            return;
        }
        running.put(key, true);
        Log.d(TAG, "upgrade " + key + " " + url + " force=" + force + " background=" + background);
        final File apk = new File(config.getDownloadDir(), key + ".apk");
        // Deleted first so the download writes a fresh file instead of onto an earlier one.
        apk.delete();
        OnUpgradeListener first = listeners.get(key);
        if (first != null) {
            // The listener's startUpgrade argument is the force flag.
            first.upgrade(force);
        }
        client.send(TAG, url, new DownloadResponseHandler() {
            @Override
            public void onProgressUpdate(long bytesRead, int progress, int speed) {
                OnUpgradeListener listener = listeners.get(key);
                if (listener != null) {
                    listener.progress(speed, progress);
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                running.put(key, false);
                OnUpgradeListener listener = listeners.get(key);
                if (listener != null) {
                    listener.onFailure(message);
                }
            }

            @Override
            public void onFinish(long length) {
                running.put(key, false);
                OnUpgradeListener listener = listeners.get(key);
                if (listener != null) {
                    listener.onFinish(apk.getAbsolutePath());
                }
            }
        }, 0, apk.getAbsolutePath());
    }
}
