package app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import app.image.ImageLoader;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.FileUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GlideImageLoader extends ImageLoader {

    /**
     * Null until initialize runs; every load, pause and resume goes through it, so calling them
     * first throws NullPointerException.
     */
    public RequestManager requestManager;
    /**
     * Set in initialize; clearMemory uses this field, while clearMemoryCache and clearDiskCache
     * look Glide up from the context they are given.
     */
    public Glide glide;
    /**
     * Target size for loadBitmap; 800 by 1280 applies only until initialize replaces both with the
     * display's pixel size.
     */
    public int screenWidth=800;
    public int screenHeight=1280;

    /**
     * Builds a fresh client on every call; only OkHttpUrlLoaderFactory.getSharedClient keeps one
     * for reuse.
     */
    public static OkHttpClient getHttpClient() {
        return buildHttpClient();
    }

    /**
     * Retries on connection failure and follows redirects, including ones between HTTP and HTTPS;
     * no timeouts are set, so OkHttp's defaults apply.
     */
    public static OkHttpClient buildHttpClient() {
        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();
    }

    @Override
    public void initialize(Context context, File cacheFileDir, int cacheSize) {
        // The application context ties Glide and the RequestManager to the process rather than to
        // a screen, so no activity lifecycle pauses these requests; only pause() and resume() stop
        // and restart them.
        glide = Glide.get(context.getApplicationContext());
        // Registering this factory sends every GlideUrl fetch, which Glide uses for string URLs,
        // through OkHttpStreamFetcher with the shared client; it must happen before the first
        // network load.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.OkHttpUrlLoaderFactory());
        requestManager= Glide.with(context.getApplicationContext());

        // Sizes are in pixels for the orientation at the time of this call and are not refreshed
        // later.
        final DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
         screenHeight = displayMetrics.heightPixels;
         screenWidth = displayMetrics.widthPixels;

    }

    @Override
    public void resume() {
        // Restarts requests held by pause(); both act on every request of the shared
        // RequestManager.
        requestManager.resumeRequests();
    }

    @Override
    public void pause() {
        requestManager.pauseRequests();
    }

    /**
     * Does nothing unless called on the main thread, where Glide requires memory clearing to run;
     * a call from a worker thread returns silently. Errors are logged, not thrown.
     */
    public void clearMemoryCache(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {//main thread
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            Log.e("GlideImageLoader", "clearImageMemoryCache", e);
        }
    }

    @Override
    public long getCacheSize(Context context) {
        try {
            // Sums the size of the glide folder in the app cache directory; any exception gives 0,
            // so 0 can mean empty, missing or unreadable.
            return FileUtils.getFolderSize(new File(context.getCacheDir(), "glide"));
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Glide forbids clearing the disk cache on the main thread, so from there the work moves to a
     * new thread and this method returns before the files are gone; from any other thread it
     * clears inline and blocks.
     */
    public void clearDiskCache(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {//main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            Log.e("GlideImageLoader", "clearImageDiskCache", e);
        }
    }

    @Override
    public void loadUrl(String url, ImageView imageView) {
        requestManager.load(url).into(imageView);
    }

    public void loadResource(int resourceId, ImageView imageView) {
        // Boxing to Integer makes Glide treat the value as an Android resource id rather than a
        // string model.
        requestManager.load(Integer.valueOf(resourceId)).into(imageView);
    }

    public void loadFile(File file, ImageView imageView) {
        requestManager.load(file).into(imageView);
    }

    public void loadFileWithPlaceholder(File file, int placeholderResId, ImageView imageView) {
        DrawableRequestBuilder b = requestManager.load(file);
        b.placeholder(placeholderResId);
        b.into(imageView);
    }

    @Override
    public void clearMemory() {
        // Uses the field set in initialize and, unlike clearMemoryCache, does no thread check;
        // Glide expects memory clearing on the main thread.
        glide.clearMemory();
    }

    @Override
    public void clearCache(Context context) {
        // Disk first, which may still be running on its own thread when this returns, then memory,
        // which is skipped when the caller is not on the main thread.
        clearDiskCache(context);
        clearMemoryCache(context);
    }

    @Override
    public void loadBytes(byte[] bytes, int longTargetsizePx, int shortTargetsizePx, ImageView imageView) {
        // override makes Glide decode to exactly these two sizes, taken as width then height in
        // the order ImageLoader declares, instead of the view's measured size.
        DrawableRequestBuilder r = requestManager.load(bytes);
        r.override(longTargetsizePx, shortTargetsizePx);
        r.into(imageView);
    }

    @Override
    public Bitmap loadBitmap(String url) {
        try {
            // get() blocks until the bitmap is decoded at screen size, so this must not run on the
            // main thread; the argument is loaded as a URL string.
            return (Bitmap) requestManager.load(url).asBitmap().into(screenWidth, screenHeight).get();
        } catch (InterruptedException e) {
            Log.e("GlideImageLoader","InterruptedException",e);
            // Restores the interrupt flag that catching InterruptedException clears, so callers
            // can still see it; both failures end in the null return below.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Log.e("GlideImageLoader","ExecutionException",e);
        }
        return null;
    }

    @Override
    public void loadResourceWithPlaceholder(int resourceId, int placeholderResId, ImageView imageView) {
        DrawableRequestBuilder b = requestManager.load(Integer.valueOf(resourceId));
        b.placeholder(placeholderResId);
        b.into(imageView);
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        if (url != null && (url.contains("mipmap://") || url.contains("drawable://"))) {
            int id = Integer.parseInt(url.contains("mipmap://") ? url.substring(url.indexOf("mipmap://") + 9) : url.substring(url.indexOf("drawable://") + 11));
            loadResource(id, imageView);
        } else if (url != null && url.contains("file://")) {
            final File file = new File(url.replace("file://", ""));
            loadFile(file, imageView);
        } else {
            requestManager.load(url).into(imageView);
        }
    }

    @Override
    public void loadWithCacheOption(String url, ImageView imageView, boolean diskCacheEnable) {
        // Resource and file strings are handled as in loadImage and ignore diskCacheEnable.
        if (url != null && (url.contains("mipmap://") || url.contains("drawable://"))) {
            int id = Integer.parseInt(url.contains("mipmap://") ? url.substring(url.indexOf("mipmap://") + 9) : url.substring(url.indexOf("drawable://") + 11));
            loadResource(id, imageView);
        } else if (url != null && url.contains("file://")) {
            final File file = new File(url.replace("file://", ""));
            loadFile(file, imageView);
        } else if(diskCacheEnable){
            DrawableRequestBuilder r=requestManager.load(url);
            r.diskCacheStrategy(DiskCacheStrategy.ALL);
            r.into(imageView);
        }else {
            requestManager.load(url).into(imageView);
        }
    }

    @Override
    public void loadWithPlaceholder(String url, int placeholderResId, ImageView imageView) {
        // Same prefix parsing as loadImage, with placeholderResId applied in all three branches.
        if (url != null && (url.contains("mipmap://") || url.contains("drawable://"))) {
            int id = Integer.parseInt(url.contains("mipmap://") ? url.substring(url.indexOf("mipmap://") + 9) : url.substring(url.indexOf("drawable://") + 11));
            loadResourceWithPlaceholder(id, placeholderResId, imageView);
        } else if (url != null && url.contains("file://")) {
            final File file = new File(url.replace("file://", ""));
            loadFileWithPlaceholder(file, placeholderResId, imageView);
        } else {
            DrawableRequestBuilder b = requestManager.load(url);
            b.placeholder(placeholderResId);
            b.into(imageView);
        }
    }

    @Override
    public void loadWithCallback(String url, ImageView imageView, final ImageLoadCallback callback) {
        // A null or empty url returns before onStart, so the callback hears nothing; the other
        // callback loaders call onStart before any url check.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (callback != null) {
            callback.onStart();
        }
        // Each branch registers a listener whose model type matches what was loaded: Integer for
        // resource ids, File for paths, String for URLs.
        if (url != null && (url.contains("mipmap://") || url.contains("drawable://"))) {
            final String id = url.contains("mipmap://") ? url.substring(url.indexOf("mipmap://") + 9) : url.substring(url.indexOf("drawable://") + 11);
            DrawableRequestBuilder b = requestManager.load(Integer.valueOf(Integer.parseInt(id)));
            b.listener(new com.bumptech.glide.request.RequestListener<Integer, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, Integer s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    // Returning false leaves Glide's own handling in place, so Glide still updates
                    // the view after the callback runs.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable d, Integer s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b1) {
                    if (callback != null) {
                        callback.onComplete(d);
                    }
                    return false;
                }
            });
            // crossFade animates the loaded drawable in instead of swapping it abruptly.
            b.crossFade();
            b.into(imageView);
        } else if (url != null && url.contains("file://")) {
            File file = new File(url.replace("file://", ""));
            DrawableRequestBuilder b = requestManager.load(file);
            b.listener(new com.bumptech.glide.request.RequestListener<File, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, File s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable d, File s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b1) {
                    if (callback != null) {
                        callback.onComplete(d);
                    }
                    return false;
                }
            });
            b.crossFade();
            b.into(imageView);
        } else {
            DrawableRequestBuilder b = requestManager.load(url);
            b.listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable d, String s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b1) {
                    if (callback != null) {
                        callback.onComplete(d);
                    }
                    return false;
                }
            });
            b.crossFade();
            b.into(imageView);
        }
    }

    /**
     * Same three-way split as loadWithCallback, but with no empty-string check and a
     * rounded-corner transform in every branch; a radius of 0 gives square corners.
     */
    @Override
    public void loadRoundedWithCallback(String url, ImageView imageView, int radius, final ImageLoadCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (url != null && (url.contains("mipmap://") || url.contains("drawable://"))) {
            final String id = url.contains("mipmap://") ? url.substring(url.indexOf("mipmap://") + 9) : url.substring(url.indexOf("drawable://") + 11);
            DrawableRequestBuilder b = requestManager.load(Integer.valueOf(Integer.parseInt(id)));
            b.listener(new com.bumptech.glide.request.RequestListener<Integer, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, Integer s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable d, Integer s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b1) {
                    if (callback != null) {
                        callback.onComplete(d);
                    }
                    return false;
                }
            });
            b.crossFade();
            // Corners are rounded by radius pixels with a margin of 0.
            b.bitmapTransform(new RoundedCornersTransformation(imageView.getContext(), radius, 0));
            b.into(imageView);
        } else if (url != null && url.contains("file://")) {
            File file = new File(url.replace("file://", ""));
            DrawableRequestBuilder b = requestManager.load(file);
            b.listener(new com.bumptech.glide.request.RequestListener<File, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, File s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable d, File s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b1) {
                    if (callback != null) {
                        callback.onComplete(d);
                    }
                    return false;
                }
            });
            b.crossFade();
            b.bitmapTransform(new RoundedCornersTransformation(imageView.getContext(), radius, 0));
            b.into(imageView);
        } else {
            DrawableRequestBuilder b = requestManager.load(url);
            b.listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable d, String s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b1) {
                    if (callback != null) {
                        callback.onComplete(d);
                    }
                    return false;
                }
            });
            b.crossFade();
            b.bitmapTransform(new RoundedCornersTransformation(imageView.getContext(), radius, 0));
            b.into(imageView);
        }
    }

    @Override
    public void loadWithPlaceholderCallback(String url, int placeholderResId, ImageView imageView, final ImageLoadCallback callback) {
        // onStart fires before any url check, so a null url still reports a start and then reaches
        // Glide through the last branch.
        if (callback != null) {
            callback.onStart();
        }
        // The resource branch skips placeholderResId; only the file and URL branches apply it.
        if (url != null && (url.contains("mipmap://") || url.contains("drawable://"))) {
            final String id = url.contains("mipmap://") ? url.substring(url.indexOf("mipmap://") + 9) : url.substring(url.indexOf("drawable://") + 11);
            DrawableRequestBuilder b = requestManager.load(Integer.valueOf(Integer.parseInt(id)));
            b.listener(new com.bumptech.glide.request.RequestListener<Integer, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, Integer s, Target<GlideDrawable> target, boolean b) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return false;
                }
                @Override
                public boolean onResourceReady(GlideDrawable d, Integer s, Target<GlideDrawable> target, boolean b, boolean b1) {
                    if (callback != null) {
                        callback.onComplete(d);
                    }
                    return false;
                }
            });
            b.crossFade();
            b.into(imageView);
        } else if (url != null && url.contains("file://")) {
            File file = new File(url.replace("file://", ""));
            DrawableRequestBuilder b = requestManager.load(file);
            b.placeholder(placeholderResId);
            b.listener(new com.bumptech.glide.request.RequestListener<File, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, File s, Target<GlideDrawable> target, boolean b) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return false;
                }
                @Override
                public boolean onResourceReady(GlideDrawable d, File s, Target<GlideDrawable> target, boolean b, boolean b1) {
                    if (callback != null) {
                        callback.onComplete(d);
                    }
                    return false;
                }
            });
            b.crossFade();
            b.into(imageView);
        } else {
            DrawableRequestBuilder b = requestManager.load(url);
            b.placeholder(placeholderResId);
            b.listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return false;
                }
                @Override
                public boolean onResourceReady(GlideDrawable d, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                    if (callback != null) {
                        callback.onComplete(d);
                    }
                    return false;
                }
            });
            b.crossFade();
            b.into(imageView);
        }
    }

    @Override
    public void loadRoundedWithPlaceholder(String url, int placeholderResId, ImageView imageView, int radius, final ImageLoadCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        DrawableRequestBuilder b = requestManager.load(url);
        b.placeholder(placeholderResId);
        b.listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                if (callback != null) {
                    callback.onFail();
                }
                return false;
            }
            @Override
            public boolean onResourceReady(GlideDrawable d, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                if (callback != null) {
                    callback.onComplete(d);
                }
                return false;
            }
        });
        b.crossFade();
        b.bitmapTransform(new RoundedCornersTransformation(imageView.getContext(), radius, 0));
        b.into(imageView);
    }

    @Override
    public void loadRawResource(int resource, ImageView imageView) {
        new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView);

        // asGif decodes the raw resource as an animated GIF; a resource that is not a GIF fails to
        // load.
        requestManager.load(Integer.valueOf(resource)).asGif().into(imageView);
    }

    /**
     * Glide asks it for one fetcher per GlideUrl request; the requested width and height do not
     * affect the fetch.
     */
    public static class OkHttpUrlLoader implements com.bumptech.glide.load.model.ModelLoader<GlideUrl, InputStream> {
        public final OkHttpClient client;

        public OkHttpUrlLoader(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public DataFetcher<InputStream> getResourceFetcher(GlideUrl model,  int width, int height) {
            return new OkHttpStreamFetcher(client, model);
        }

        public static class OkHttpUrlLoaderFactory implements com.bumptech.glide.load.model.ModelLoaderFactory<GlideUrl, InputStream> {

            public static OkHttpClient sharedClient;
            public OkHttpClient client;

            /**
             * Default construction, which initialize uses, shares one OkHttp client across every
             * loader this factory builds.
             */
            public OkHttpUrlLoaderFactory() {
                this(getSharedClient());
            }

            /**
             * Builds the client on first use and keeps it in sharedClient for later calls.
             */
            public static OkHttpClient getSharedClient() {
                if (sharedClient == null) {
                    synchronized (OkHttpUrlLoaderFactory.class) {
                        sharedClient = getHttpClient();
                    }
                }
                return sharedClient;
            }

            public OkHttpUrlLoaderFactory(OkHttpClient client) {
                this.client = client;
            }

            @Override
            public com.bumptech.glide.load.model.ModelLoader<GlideUrl, InputStream> build(Context context, com.bumptech.glide.load.model.GenericLoaderFactory factories) {
                return new OkHttpUrlLoader(client);
            }


            /**
             * The shared client is left open, so factories built later can keep using it.
             */
            @Override
            public void teardown() {
                // Do nothing.
            }
        }
    }

    /**
     * Handles one request: loadData opens the HTTP stream and cleanup closes it; the stream and
     * body fields carry the open resources between those calls.
     */
    public static class OkHttpStreamFetcher implements DataFetcher<InputStream> {
        public final OkHttpClient client;
        public final GlideUrl model;

        public InputStream stream;
        public ResponseBody responseBody;

        public OkHttpStreamFetcher(OkHttpClient client, GlideUrl model) {
            this.client = client;
            this.model = model;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            // Copies the URL and every header the GlideUrl carries, so headers set on a GlideUrl
            // model reach the server.
            Request.Builder requestBuilder = new Request.Builder().url(model.toStringUrl());
            for (Map.Entry<String, String> headerEntry : model.getHeaders().entrySet()) {
                String key = headerEntry.getKey();
                requestBuilder.addHeader(key, headerEntry.getValue());
            }
            Request request = requestBuilder.build();
            Response response;

            // execute blocks the calling thread, which is one of Glide's background loading
            // threads.
            response = client.newCall(request).execute();

            // Stored before the status check so cleanup can still close the body when that check
            // throws.
            responseBody = response.body();
            if (!response.isSuccessful()) {
                // Any status outside 200 to 299 becomes an IOException, which Glide reports as a
                // failed load, so callback loaders see onFail.
                throw new IOException("Request failed with code: " + response.code());
            }

            // OkHttp reports -1 here when the server sends no length.
            long contentLength = responseBody.contentLength();
            stream = com.bumptech.glide.util.ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            return stream;
        }

        @Override
        public void cleanup() {
            // Closes the wrapped stream first, then the body; a failure closing the stream is
            // ignored and one closing the body is only logged, so cleanup never throws.
            try {
                if (stream != null) {
                    stream.close();
                }

            } catch (IOException e) {
                // Ignored
            }
            if (responseBody != null) {
                try {
                    responseBody.close();
                } catch (Exception e) {
                    Log.e("GlideImageLoader","Exception",e);
                }
            }
        }

        @Override
        public void cancel() {
        }


        @Override
        public String getId() {
            // Glide keys its caches on this id, so two GlideUrls with the same cache key share
            // cached results.
            return model.getCacheKey();
        }
    }
}
