/*
 * Stores and loads Java-serialized objects in an objects folder under the app cache dir, one file
 * per key. Each file is named by StringUtils.md5 of its key. Writes and reads go to a single
 * background thread, so they run one at a time in the order they were asked for. getContent sends
 * its result back to the loader through a main-looper handler.
 */
package mobi.brisatia.mobile.service.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.FileUtils;
import mobi.brisatia.mobile.utils.StringUtils;

/** A disk cache of serializable objects under the app's cache dir; reads and writes run off the main thread. */
public class CacheManager {
    private final File dir;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One thread keeps every write and read in submission order, which is what lets a later
     * getContent see an earlier addContent for the same key.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public CacheManager(Context context) {
        dir = new File(context.getCacheDir(), "objects");
    }

    /**
     * Equal keys always map to the same file in dir.
     */
    private File fileOf(String key) {
        return new File(dir, StringUtils.md5(key));
    }

    public void addContent(final String tag, final String key, final Serializable content) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Created on each write because the system can clear the cache dir at any time.
                dir.mkdirs();
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
                    out.writeObject(content);
                } catch (IOException e) {
                    // A failed write is only logged, and the caller is not told.
                    Log.e(tag, "cache write " + key, e);
                }
            }
        });
    }

    public void getContent(final String tag, final String key, final CacheLoader loader) {
        // loading runs on the caller's thread before the read is queued; returnContent comes later
        // on the main thread.
        loader.loading();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object content = null;
                File file = fileOf(key);
                // A missing file, an unreadable one, and a class that no longer deserializes all
                // end as a null result.
                if (file.exists()) {
                    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                        content = in.readObject();
                    } catch (IOException | ClassNotFoundException e) {
                        Log.e(tag, "cache read " + key, e);
                    }
                }
                final Object result = content;
                // Handed to the main thread so the loader may touch views; the loader is called
                // even when the result is null.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loader.returnContent(result);
                    }
                });
            }
        });
    }

    /** Bytes the cache holds on disk. */
    public long size() {
        return FileUtils.getFolderSize(dir);
    }

    public void clearCache() {
        // Deletes through FileUtils by the folder's absolute path; size afterwards reports
        // whatever is left.
        FileUtils.delAllFile(dir.getAbsolutePath());
    }
}
