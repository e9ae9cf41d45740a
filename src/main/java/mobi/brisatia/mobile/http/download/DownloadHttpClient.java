/*
 * Runs downloads on a per-client single-thread executor, so sends on one client run one at a time
 * in call order, while every callback is posted to the main thread. send counts pending work to
 * warn a queued caller with onWait. download fetches the url with the OkHttp client shared by all
 * instances, writes into the file from the resume offset and reports start, throttled progress and
 * finish. Any IOException or runtime failure becomes onFailure.
 */
package mobi.brisatia.mobile.http.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.brisatia.mobile.logging.Log;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads urls into local files one after another, resuming from a byte offset, reporting progress. */
public class DownloadHttpClient {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final String name;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Downloads sent and not yet ended; it is decremented in finally, so a failed download also
     * frees its place.
     */
    private final AtomicInteger pending = new AtomicInteger();

    private DownloadHttpClient(String name) {
        this.name = name;
    }

    public static DownloadHttpClient build(String name) {
        return new DownloadHttpClient(name);
    }

    /**
     * Downloads url into localPath, starting at byte startPos (0 for the whole file).
     * @param tag who asked (for the log)
     */
    public void send(final Object tag, final String url, final DownloadResponseHandler handler, final long startPos, final String localPath) {
        // A previous count above zero means another download is running or queued ahead, so this
        // caller hears onWait before its turn.
        if (pending.getAndIncrement() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onWait();
                }
            });
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, handler, startPos, localPath);
                } catch (final IOException | RuntimeException e) {
                    Log.e(name, tag + " download " + url, e);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(e, String.valueOf(e.getMessage()));
                        }
                    });
                } finally {
                    pending.decrementAndGet();
                }
            }
        });
    }

    private void download(String url, final DownloadResponseHandler handler, long startPos, String localPath) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (startPos > 0) {
            request.header("Range", "bytes=" + startPos + "-");
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            ResponseBody body = response.body();
            // Only a 206 partial reply is written from startPos on; a 200 carries the whole file,
            // so writing restarts at 0. Example: startPos 1000 with a 206 of 4000 bytes gives
            // offset 1000 and total 5000; an unknown length gives total -1.
            final long offset = response.code() == 206 ? startPos : 0;
            final long total = body.contentLength() < 0 ? -1 : offset + body.contentLength();
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onStart(offset, total);
                }
            });
            File file = new File(localPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long read = offset;
            long begin = System.currentTimeMillis();
            long lastReport = 0;
            try (RandomAccessFile out = new RandomAccessFile(file, "rw"); InputStream in = body.byteStream()) {
                // Truncates the file to the offset, dropping whatever lies past it (everything
                // when the offset is 0), then appends from there.
                out.setLength(offset);
                out.seek(offset);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    read += n;
                    long now = System.currentTimeMillis();
                    // At most about one report per 200 ms, plus one when the last expected byte
                    // arrives; lastReport starts at 0, so the first chunk always reports.
                    if (now - lastReport >= 200 || read == total) {
                        lastReport = now;
                        final long bytes = read;
                        // Example: 2500 of 5000 bytes gives 50; with an unknown total it stays 0.
                        final int progress = total > 0 ? (int) (bytes * 100 / total) : 0;
                        // Bytes per millisecond of this transfer only, roughly KB/s: 512000 bytes
                        // in 1000 ms gives 512. Math.max keeps the divisor at least 1.
                        final int speed = (int) ((bytes - offset) / Math.max(1, now - begin));
                        post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgressUpdate(bytes, progress, speed);
                            }
                        });
                    }
                }
            }
            final long length = read;
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onFinish(length);
                }
            });
        }
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
