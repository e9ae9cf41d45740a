/*
 * Builds and holds the two OkHttp clients behind the Retrofit instances the app creates: one with
 * a 50 MB disk cache and one without. createInstance must run before getInstance, and it stores
 * the shared instance in a static field. A request passes through the header interceptor, then
 * (cached client only) the cache-control interceptor, then the parameter interceptor and the
 * server-override rewrite, and finally the network-level logging interceptor. The static from*
 * helpers build request bodies and multipart parts for upload calls.
 */
package com.lorneza.app.core.api.rx;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorneza.app.ForthrightApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiRetrofit {
    public static final String TAG="RxApiRequest";
    /**
     * Shared instance, set by createInstance and replaced on each later call, so callers still
     * holding an older instance keep using its clients.
     */
    public static ApiRetrofit apiRetrofit;
    public File cacheRootDir;
    public okhttp3.OkHttpClient httpClient;
    public okhttp3.OkHttpClient cacheClient;
    /** When set (e.g. "http://127.0.0.1:18080/"), every API host is sent there; X-Api-Host keeps the original host. */
    public static String serverOverride = System.getProperty("lorneza.api.server");

    /**
     * Passes the application context to init, so the interceptors keep that context rather than
     * the caller's; both arguments must be non-null.
     */
    public static ApiRetrofit createInstance(Context context, File rootCache) {
        if (context == null || rootCache == null) {
            throw new IllegalArgumentException("Arguments context and cacheRootDir must not be null");
        }
        apiRetrofit = new ApiRetrofit();
        apiRetrofit.init(context.getApplicationContext(), rootCache);
        return apiRetrofit;
    }

    public static ApiRetrofit getInstance() {
        // Throws until createInstance has run once in the process.
        if (apiRetrofit == null) {
            throw new IllegalArgumentException("Please invoke createInstance first");
        }
        return apiRetrofit;
    }

    private void init(Context context, File rootCache) {
        // cacheRootDir must be assigned before the clients are built, because getCache derives the
        // cache folder from it.
        this.cacheRootDir = rootCache;
        this.httpClient = initHttpClient(context, false);
        this.cacheClient = initHttpClient(context, true);
    }

    public Retrofit buildRetrofit(String baseUrl, boolean cache) {
        // The scalars converter returns response bodies as raw scalar values such as strings; the
        // cache flag picks which of the two clients Retrofit uses.
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(ScalarsConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(cache ? cacheClient : httpClient).build();
    }

    /**
     * Both branches share 20-second connect, read and write timeouts, retry and redirect settings.
     * Application interceptors run in the order added, so the server override sees the headers
     * already set and rewrites the URL last, and the network-level logging interceptor records the
     * rewritten URL and the final headers.
     */
    private okhttp3.OkHttpClient initHttpClient(final Context context, boolean cache) {
        if (cache) {
            // The cache interceptor is registered twice: as an application interceptor it can
            // force a cache read when offline, and as a network interceptor it rewrites
            // Cache-Control on the server response before OkHttp decides whether to store it.
            return new okhttp3.OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .followRedirects(true)
                    .cache(getCache())
                    .readTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(getHeaderInterceptor(context))
                    .addInterceptor(getCacheInterceptor(context))
                    .addInterceptor(new com.lorneza.app.core.api.TradeApiExpandParamInterceptor())
                    .addInterceptor(getServerOverrideInterceptor())
                    .addNetworkInterceptor(getCacheInterceptor(context))
                    .addNetworkInterceptor(getCustomLoggingInterceptor())
                    .build();
        } else {
            return new okhttp3.OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .followRedirects(true)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(getHeaderInterceptor(context))
                    .addInterceptor(new com.lorneza.app.core.api.TradeApiExpandParamInterceptor())
                    .addInterceptor(getServerOverrideInterceptor())
                    .addNetworkInterceptor(getCustomLoggingInterceptor())
                    .build();
        }
    }



    private okhttp3.Cache getCache() {
        File httpCacheDirectory = new File(cacheRootDir, "http");
        // 50 * 1024 * 1024 = 52,428,800 bytes, kept in the "http" folder under the cache root
        // given to createInstance.
        return new okhttp3.Cache(httpCacheDirectory, 50 * 1024 * 1024);
    }

    private okhttp3.Interceptor getServerOverrideInterceptor() {
        return chain -> {
            // The static field is read on every request; when it is unset or HttpUrl.parse cannot
            // read it, to is null and the request goes out unchanged.
            okhttp3.HttpUrl to = serverOverride == null ? null : okhttp3.HttpUrl.parse(serverOverride);
            okhttp3.Request r = chain.request();
            return chain.proceed(to == null ? r : r.newBuilder().header("X-Api-Host", r.url().host())
                    .url(r.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build());
        };
    }

    private okhttp3.Interceptor getCacheInterceptor(final Context context) {
        return new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Request request = chain.request();
                // With no connection the request is forced to the cache; OkHttp answers a cache
                // miss with a 504 response instead of going to the network.
                if (!DeviceInfo.isConnection(context)) {
                    request = request.newBuilder()
                            .cacheControl(okhttp3.CacheControl.FORCE_CACHE)
                            .build();
                }
                okhttp3.Response originalResponse = chain.proceed(request);
                // Only successful responses get rewritten headers; error responses pass through
                // with whatever caching headers the server set.
                if (originalResponse.isSuccessful()) {
                    // Connectivity is checked again here, so a request sent while online still
                    // gets the offline headers if the connection drops before the response
                    // arrives.
                    if (DeviceInfo.isConnection(context)) {
                        // 60 * 10 = 600 seconds, so a stored response is served from the cache for
                        // ten minutes without contacting the server.
                        int maxAge = 60 * 10; // read from cache for 10 minute
                        return originalResponse.newBuilder()
                                .removeHeader("Pragma")
                                .removeHeader("Cache-Control")
                                .header("Cache-Control", "public, max-age=" + maxAge)
                                .build();
                    } else {
                        // 60 * 60 * 24 = 86,400 seconds, so offline reads accept entries up to one
                        // day past their freshness.
                        int maxStale = 60 * 60 * 24; // tolerate 1-day stale
                        return originalResponse.newBuilder()
                                .removeHeader("Pragma")
                                .removeHeader("Cache-Control")
                                .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                                .build();
                    }
                } else {
                    return originalResponse;
                }
            }
        };
    }

    private okhttp3.Interceptor getHeaderInterceptor(final Context context) {
        return new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Request originalRequest = chain.request();
                // A request that already carries an Agent equal to the OS string is passed on as
                // is; addHeader appends instead of replacing, so without this check every header
                // would be added a second time.
                if (DeviceInfo.getOS().equals(originalRequest.header("Agent"))) {
                    return chain.proceed(originalRequest);
                } else {
                    // OkHttp throws on a null header value, so the version, channel meta-data,
                    // anonymous id and device id lookups must each return a string.
                    okhttp3.Request.Builder request = originalRequest.newBuilder()
                            .addHeader("Version", DeviceInfo.getAppVersion(context))
                            .addHeader("Agent", DeviceInfo.getOS())
                            .addHeader("Agent-Name", android.os.Build.MODEL)
                            .addHeader("brand", android.os.Build.BRAND)
                            .addHeader("uniqueId", SensorsDataAPI.sharedInstance().getAnonymousId())
                            .addHeader("Accept-Language", "zh-CN")
                            .addHeader("Channel", DeviceInfo.getAppStringMetaData(context, "UMENG_CHANNEL"))
                            .addHeader("Device-Id", getUUID(context))
                            .addHeader("Device-Name", "Android")
                            .addHeader("Software", "fd_app")
                            .addHeader("package", context.getPackageName());
                    // Source is only added when the session holds a non-empty channel_source.
                    final String source = getChannelSource(context);
                    if (!TextUtils.isEmpty(source)) {
                        request.addHeader("Source",source);
                    }
                    return chain.proceed(request.build());
                }
            }
        };
    }

    private String getChannelSource(final Context context){
        // The context here is the application context from createInstance, so this holds only when
        // the app's Application class is ForthrightApplication; otherwise "" is returned and no
        // Source header is sent.
        if (context instanceof ForthrightApplication) {
            return ((ForthrightApplication) context).getSession().getString("channel_source", "");
        }
        return "";
    }

    /**
     * Returns a device id generated once and kept in the private "UUID" preferences file, so it
     * stays the same across launches until app data is cleared.
     */
    private String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
        String id = sp.getString("UUID", null);
        if (id == null) {
            SharedPreferences.Editor editor = sp.edit();
            // A random UUID with its dashes removed (32 hex characters) followed by the decimal
            // digits of System.nanoTime().
            id = java.util.UUID.randomUUID().toString().replace("-", "") + System.nanoTime();
            editor.putString("UUID", id);
            // commit writes synchronously, so the id is on disk before the first request carrying
            // it is sent.
            editor.commit();
        }
        return id;
    }

    private okhttp3.Interceptor getCustomLoggingInterceptor() {
        return new okhttp3.Interceptor() {

            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // Timing starts before proceed, so the logged time covers the whole network
                // exchange for this request.
                long t1 = System.currentTimeMillis();
                okhttp3.Request request = chain.request();
                StringBuilder builder=new StringBuilder();
                builder.append("url:")
                        .append(request.url().url())
                        .append("\nmethod:")
                        .append(request.method())
                        .append("\nheader:\n")
                        .append(request.headers().toString());
                // Form fields are logged as name=value pairs and multipart parts through their
                // toString; any other non-null body is written to a buffer and read as UTF-8.
                // Requests without a body, such as GETs, fail all three instanceof checks and log
                // no body.
                if (request.body() instanceof okhttp3.FormBody) {
                    okhttp3.FormBody body = (okhttp3.FormBody) request.body();
                    if (body.size() > 0) {
                        for (int i = 0; i < body.size(); i++) {
                            builder.append("\n" + body.name(i) + "=" + body.value(i));
                        }
                    }
                } else if (request.body() instanceof okhttp3.MultipartBody) {
                    okhttp3.MultipartBody body = (okhttp3.MultipartBody) request.body();
                    if (body.size() > 0) {
                        for (int i = 0; i < body.size(); i++) {
                            builder.append("\n" + body.part(i));
                        }
                    }
                } else if (request.body() instanceof okhttp3.RequestBody) {
                    Request copy = request.newBuilder().build();
                    okio.Buffer buffer = new okio.Buffer();
                    // writeTo produces the body once just for logging, before chain.proceed writes
                    // it again for the real request.
                    copy.body().writeTo(buffer);
                    builder.append("\nraw=" + buffer.readUtf8());
                }
                okhttp3.Response response = chain.proceed(request);
                long t2 = System.currentTimeMillis();
                builder.append("\nsuccess:")
                        .append(response.isSuccessful())
                        .append(",code:" + response.code())
                        .append(",idle:" + (t2 - t1) + "ms")
                        .append(",message:")
                        .append(response.message())
                        .append(",cache:" + response.cacheResponse());
                // Logged once the response headers arrive; the response body is not read here, so
                // it stays available to Retrofit.
                Log.d(TAG, builder.toString());
                return response;
            }
        };
    }

    public void clearCache() {
        // Only cacheClient has a cache; evictAll removes every stored entry, and an IOException is
        // logged rather than thrown.
        if (cacheClient != null && cacheClient.cache() != null) {
            try {
                cacheClient.cache().evictAll();
            } catch (IOException e) {
                Log.e(TAG, "clearCache", e);
            }
        }
    }

    public long getCacheSize() {
        if (cacheClient != null && cacheClient.cache() != null) {
            try {
                return cacheClient.cache().size();
            } catch (IOException e) {
                Log.e(TAG, "getCacheSize", e);
            }
        }
        // Returns 0 when there is no cache or its size cannot be read.
        return 0;
    }

    public static RequestBody fromFile(String path) {
        return RequestBody.create(MediaType.parse("application/octet-stream"),
                new File(path));
    }

    /**
     * The part's filename is the last path segment, e.g. "/sdcard/a/report.pdf" gives
     * "report.pdf", sent as application/octet-stream.
     */
    public static MultipartBody.Part fromFile(String name, String path) {
        File file = new File(path);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), requestFile);
    }

    public static MultipartBody.Part fromImage(String name, String path) {
        File file = new File(path);
        // Only a case-insensitive "png" ending picks image/png: "a.PNG" gives image/png, while
        // "a.jpeg", "a.gif" or any other ending gives image/jpg.
        final String type = path.toLowerCase().endsWith("png") ? "image/png" : "image/jpg";
        RequestBody requestFile =
                RequestBody.create(MediaType.parse(type), file);
        return MultipartBody.Part.createFormData(name, file.getName(), requestFile);
    }

    public static MultipartBody.Part fromImage(String name, byte[] data, String type, String filename) {
        // Here type is compared exactly, so "png" gives image/png but "PNG" or ".png" fall through
        // to image/jpg.
        final String mediaType = "png".equals(type) ? "image/png" : "image/jpg";
        RequestBody requestFile =
                RequestBody.create(MediaType.parse(mediaType), data);
        return MultipartBody.Part.createFormData(name, filename, requestFile);
    }

    /**
     * Labels the part video/mp4 whatever the file holds.
     */
    public static MultipartBody.Part fromVideo(String name, String path) {
        File file = new File(path);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("video/mp4"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), requestFile);
    }

    public static RequestBody fromString(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public static RequestBody fromJson(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }
}
