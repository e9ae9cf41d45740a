/*
 * Receives an image load's start, its error code and message, or its bitmap.
 */
package app.stock.text.callback;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onStart();

    void onError(int errorCode, String message);

    void onLoaded(Bitmap bitmap, boolean cache);
}
