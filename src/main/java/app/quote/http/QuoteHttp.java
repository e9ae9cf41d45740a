/*
 * Builds the OkHttp clients and Retrofit instances used for quote HTTP calls. obtainClient lazily
 * creates one of two static clients. With caching on, it is a client with a 50 MB disk cache plus
 * cache and logging interceptors; otherwise it is a plain client with logging only. createRetrofit
 * wraps the chosen client with a scalars converter and main-thread callbacks, and clearCache and
 * getCacheSize act only on the caching client.
 */
package app.quote.http;

import android.content.Context;

import app.format.AppLogger;
import app.format.NetUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

// 创建HTTP 请求
public class QuoteHttp {

    /**
     * Caching client, created on the first obtainClient call with enable true and reused
     * afterwards.
     */
    public static OkHttpClient client;

    /**
     * Client without a cache, created on the first obtainClient call with enable false.
     */
    public static OkHttpClient plainClient;

    /**
     * Added as a network interceptor, so it logs each request that reaches the network; responses
     * served from cache without a network call are not logged. Only form and multipart bodies are
     * expanded.
     */
    public static Interceptor createLoggingInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                long timMillis = System.currentTimeMillis();
                Request request = chain.request();
                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append("url:").append(request.url().url()).append("\n");
                messageBuilder.append("method:").append(request.method()).append("\n");
                messageBuilder.append("header:").append("\n").append(request.headers().toString());

                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    if (body.size() > 0) {
                        for (int i = 0; i < body.size(); i++) {
                            messageBuilder.append("\n").append(body.name(i) + "=" + body.value(i));
                        }
                    }
                } else if (request.body() instanceof MultipartBody) {
                    MultipartBody body = (MultipartBody) request.body();
                    if (body.size() > 0) {
                        for (int i = 0; i < body.size(); i++) {
                            messageBuilder.append("\n").append(body.part(i));
                        }
                    }
                }

                // Elapsed time is measured across proceed, so idle is the full round trip: a start
                // at 1000 ms and a return at 1250 ms gives 250ms.
                Response response = chain.proceed(request);

                messageBuilder.append("\n");

                messageBuilder.append("success:").append(response.isSuccessful());

                messageBuilder.append(",code:").append("" + response.code());
                messageBuilder.append(",idle:").append("" + (System.currentTimeMillis() - timMillis) + "ms");
                messageBuilder.append(",message:").append(response.message());
                messageBuilder.append(",cache:").append("" + response.cacheResponse());

                String rspStr = messageBuilder.toString();
                AppLogger.debug("QuoteHttp", rspStr);
                return response;
            }
        };
    }

    /**
     * Installed as both an application and a network interceptor. As an application interceptor it
     * forces cache use while offline; as a network interceptor it replaces the server's caching
     * headers before OkHttp's cache stores the response.
     */
    public static Interceptor createCacheInterceptor(final Context context) {
        return new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // When offline, FORCE_CACHE makes OkHttp answer only from the cache, yielding a
                // 504 response when nothing is cached.
                if (!NetUtils.isNetworkAvailable(context.getApplicationContext())) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }

                Response response = chain.proceed(request);
                // Only successful responses get rewritten headers; error responses pass through
                // unchanged.
                if (response.isSuccessful()) {
                    // Network availability is checked again after the call, so the header choice
                    // reflects the state at response time.
                    if (NetUtils.isNetworkAvailable(context.getApplicationContext())) {
                        int maxAge = 60 * 60; // read from cache for the first hour
                        response = response.newBuilder()
                                .removeHeader("Pragma")
                                .removeHeader("Cache-Control")
                                .header("Cache-Control", "public, max-age=" + maxAge)
                                .build();
                    } else {
                        int maxStale = 60 * 60 * 8; // tolerate 8 hours stale
                        response = response.newBuilder()
                                .removeHeader("Pragma")
                                .removeHeader("Cache-Control")
                                .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                                .build();
                    }
                }

                return response;
            }
        };
    }

    /**
     * Once a client exists, later calls return it and ignore context and cacheDir, so the first
     * caching call decides the cache location. Both clients retry failed connections, follow
     * redirects and time out after 10 seconds per phase.
     */
    public static OkHttpClient obtainClient(Context context, boolean enable, String cacheDir) {

        if (enable) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .retryOnConnectionFailure(true)
                        .followRedirects(true)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .cache(createCache(cacheDir))
                        .addInterceptor(createCacheInterceptor(context.getApplicationContext()))
                        .addNetworkInterceptor(createCacheInterceptor(context.getApplicationContext()))
                        .addNetworkInterceptor(createLoggingInterceptor())
                        .build();
            }
            return client;
        } else {
            if (plainClient == null) {
                plainClient = new OkHttpClient.Builder()
                        .retryOnConnectionFailure(true)
                        .followRedirects(true)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .addNetworkInterceptor(createLoggingInterceptor())
                        .build();
            }
            return plainClient;
        }

    }

    public static Cache createCache(String cacheDir) {
        // The cache lives in a quote_http subdirectory and is capped at 50 * 1024 * 1024 =
        // 52,428,800 bytes.
        return new Cache(new File(cacheDir, "quote_http"), 50 * 1024 * 1024);

    }

    /**
     * Each call builds a new Retrofit but shares the static client. ScalarsConverterFactory
     * handles String and primitive bodies, and the executor posts callbacks to the main thread.
     */
    public static Retrofit createRetrofit(final Context context, String baseUrl, boolean enable, String cacheDir) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(obtainClient(context, enable, cacheDir))
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // as Retrofit's Android platform
                .build();

        return retrofit;
    }


    /**
     * Does nothing when only the plain client has been created; evictAll deletes every cached
     * entry.
     */
    public static void clearCache() {
        if (client != null && client.cache() != null) {
            try {
                client.cache().evictAll();
            } catch (IOException e) {
                AppLogger.error("QuoteHttp", "clearCache", e);
            }
        }
    }

    /**
     * Returns the cache's size in bytes, or 0 when no caching client exists or reading the size
     * fails.
     */
    public static long getCacheSize() {
        if (client != null && client.cache() != null) {
            try {
                return client.cache().size();
            } catch (IOException e) {
                AppLogger.error("QuoteHttp", "getCacheSize", e);
            }
        }
        return 0l;
    }

}
