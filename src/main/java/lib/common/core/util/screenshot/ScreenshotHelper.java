/*
 * start marks the shot as running, calls onStart and posts capture to the main looper. capture
 * sizes a bitmap, draws the WebView into it, saves it and reports onLoaded. Otherwise it reports
 * onError with code 1 (no sized view), 2 (bitmap too large for memory) or 3 (file not written).
 * status goes from IDLE to RUNNING to DONE, or to CANCELLED through cancel, which also removes a
 * capture that has not run yet.
 */
package lib.common.core.util.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.io.FileOutputStream;
import java.io.IOException;

import app.stock.text.callback.ImageLoadCallback;

/**
 * A picture of a web page for sharing: the part on screen, or with long shot the whole page
 * height. It is drawn on the main thread, written as JPEG to the save path and handed to the
 * callback ({@code onLoaded(bitmap, longShot)}); a cancelled shot reports nothing.
 */
public class ScreenshotHelper {

    public static final String STATUS_IDLE = "IDLE";
    public static final String STATUS_RUNNING = "RUNNING";
    public static final String STATUS_DONE = "DONE";
    public static final String STATUS_CANCELLED = "CANCELLED";

    private final WebView view;
    private final String savePath;
    private final ImageLoadCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean longShot;
    /**
     * Volatile, so getStatus reads the latest value on any thread.
     */
    private volatile String status = STATUS_IDLE;

    private ScreenshotHelper(Builder builder) {
        this.view = builder.view;
        this.savePath = builder.savePath;
        this.callback = builder.callback;
        this.longShot = builder.longShot;
    }

    /**
     * Read only when capture runs, so a change after start but before the posted capture still
     * applies.
     */
    public void setLongShot(boolean longShot) {
        this.longShot = longShot;
    }

    public String getStatus() {
        return status;
    }

    public void cancel() {
        status = STATUS_CANCELLED;
        handler.removeCallbacksAndMessages(null);
    }

    public void start() {
        // A second start while one is running is ignored; after DONE or CANCELLED the shot starts
        // over.
        if (STATUS_RUNNING.equals(status)) {
            return;
        }
        status = STATUS_RUNNING;
        if (callback != null) {
            callback.onStart();
        }
        // One frame later, so a layer change made in onStart is drawn.
        handler.post(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        });
    }

    private void capture() {
        if (STATUS_CANCELLED.equals(status)) {
            return;
        }
        if (view == null || view.getWidth() <= 0) {
            fail(1, "no view to capture");
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (longShot) {
            // getContentHeight is in CSS pixels, and multiplying by the density gives view pixels:
            // 2000 at density 3 is 6000 px, never less than the view's own height.
            height = Math.max(height, (int) (view.getContentHeight() * view.getResources().getDisplayMetrics().density));
        }
        Bitmap bitmap;
        try {
            // createBitmap rejects a zero height, hence the minimum of 1; a long shot too big for
            // memory is reported as code 2.
            bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            fail(2, "page too large");
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (longShot) {
            // A long shot starts at the top of the page, so only the horizontal scroll is undone;
            // a normal shot undoes both to draw what is on screen.
            canvas.translate(-view.getScrollX(), 0);
        } else {
            canvas.translate(-view.getScrollX(), -view.getScrollY());
        }
        view.draw(canvas);
        if (savePath != null) {
            try (FileOutputStream out = new FileOutputStream(savePath)) {
                // JPEG at quality 90. The file is written only when a save path was set, and the
                // bitmap is reported either way.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                fail(3, "cannot save: " + e.getMessage());
                return;
            }
        }
        status = STATUS_DONE;
        if (callback != null) {
            callback.onLoaded(bitmap, longShot);
        }
    }

    private void fail(int code, String message) {
        // A failure also ends in DONE, so start can try again.
        status = STATUS_DONE;
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    public static class Builder {
        private WebView view;
        private String savePath;
        private ImageLoadCallback callback;
        private boolean longShot;

        public Builder(Context context) {
        }

        public void setView(WebView view) {
            this.view = view;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public void setCallback(ImageLoadCallback callback) {
            this.callback = callback;
        }

        public void setLongShot(boolean longShot) {
            this.longShot = longShot;
        }

        public ScreenshotHelper build() {
            return new ScreenshotHelper(this);
        }
    }
}
