/*
 * Defines the image-loading operations the app's screens call and hands out one shared
 * implementation, a GlideImageLoader created on first use. The Glide implementation needs
 * initialize before any load, pause or resume. The abstract methods cover cache sizing and
 * clearing, pausing and resuming requests, and loading from URLs, resources, files and bytes with
 * optional placeholders, rounded corners and callbacks. The concrete overloads at the end only
 * forward to those abstract loads.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.RawRes;

import app.image.glide.GlideImageLoader;

import java.io.File;

/**
 * 图片加载抽象类
 */
public abstract class ImageLoader {
    
    /**
     * Public and assignable, so setting it changes what getInstance returns; getInstance fills it
     * only while it is null.
     */
    public static ImageLoader instance = null;
    
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new GlideImageLoader();
        }
        return instance;
    }

    /**
     * GlideImageLoader calls onStart before it starts the request, then onComplete with the loaded
     * drawable or onFail from Glide's request listener; its callback loaders accept a null
     * callback and skip the calls.
     */
    public interface ImageLoadCallback {
        void onStart();
        void onComplete(Drawable drawable);
        void onFail();
    }

    public abstract void initialize(Context context, File cacheDirectory, int memCacheSizePercentage);

    public abstract long getCacheSize(Context context);
    
    public abstract void resume();

    public abstract void pause();
    
    public abstract void clearCache(Context context);
    
    public abstract void clearMemory();

    public abstract void loadUrl(String url, ImageView imageView);

    public abstract void loadWithCallback(String url, ImageView imageView, ImageLoadCallback callback);

    public abstract void loadRawResource(@RawRes int resource, ImageView imageView);
    
    public abstract void loadImage(String url, ImageView imageView);

    public abstract void loadWithCacheOption(String url, ImageView imageView, boolean useCache);

    public abstract void loadWithPlaceholder(String url, int placeholderResId, ImageView imageView);

    public abstract void loadRoundedWithCallback(String url, ImageView imageView, int cornerRadiusPx, ImageLoadCallback callback);

    public abstract void loadWithPlaceholderCallback(String url, int placeholderResId, ImageView imageView, ImageLoadCallback callback);

    public abstract void loadRoundedWithPlaceholder(String url, int placeholderResId, ImageView imageView, int cornerRadiusPx, ImageLoadCallback callback);

    public abstract void loadResourceWithPlaceholder(int resourceId, int placeholderResId, ImageView imageView);

    public abstract void loadBytes(byte[] imageData, int width, int height, ImageView imageView);

    /**
     * GlideImageLoader treats the argument as an image URL and blocks until the bitmap is decoded,
     * returning null on failure.
     */
    public abstract Bitmap loadBitmap(String cacheKey);

    // ---- the names the screens use for the loads above ----

    public void load(String url, ImageView imageView) {
        loadUrl(url, imageView);
    }

    public void load(String url, int placeholderResId, ImageView imageView) {
        loadWithPlaceholder(url, placeholderResId, imageView);
    }

    /** Loads with corners of cornerRadiusPx (0 for square) and tells callback, which may be null. */
    public void load(String url, ImageView imageView, int cornerRadiusPx, ImageLoadCallback callback) {
        loadRoundedWithCallback(url, imageView, cornerRadiusPx, callback);
    }

    /**
     * Unlike the three-argument loadWithCallback, this overload goes through
     * loadRoundedWithCallback, so in GlideImageLoader an empty url is not skipped and onStart
     * still fires.
     */
    public void loadWithCallback(String url, ImageView imageView, int cornerRadiusPx, ImageLoadCallback callback) {
        loadRoundedWithCallback(url, imageView, cornerRadiusPx, callback);
    }
}
