// Stand-in for CacheWebView (ren.yale.android.cachewebviewlib): a small disk cache for a WebView's static GET
// resources (scripts, styles, images, fonts). interceptRequest answers from the cache or fetches, stores and answers;
// pages and other requests return null so the WebView loads them itself. The cache lives in java.io.tmpdir/cachewebview.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;

/**
 * Needs no init call and keeps its cache under java.io.tmpdir, unlike the library, which is set up
 * through init with a builder that chooses the cache folder and size.
 */
public final class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();
    private static final String[][] TYPES = {
            {"js", "application/javascript"}, {"css", "text/css"}, {"png", "image/png"}, {"jpg", "image/jpeg"},
            {"jpeg", "image/jpeg"}, {"gif", "image/gif"}, {"webp", "image/webp"}, {"svg", "image/svg+xml"},
            {"ico", "image/x-icon"}, {"woff", "font/woff"}, {"woff2", "font/woff2"}, {"ttf", "font/ttf"}};
    private final File mDir = new File(System.getProperty("java.io.tmpdir"), "cachewebview");
    private volatile String mUserAgent;
    private volatile String mOrigin;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    /** Remembers the page and user agent that later resource requests are made for. */
    public void loadUrl(String url, String userAgent) {
        mOrigin = url;
        mUserAgent = userAgent;
    }

    public void loadUrl(WebView webView, String url) {
        mOrigin = url;
        mUserAgent = webView.getSettings().getUserAgentString();
        webView.loadUrl(url);
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (request == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return intercept(request.getUrl().toString(), request.getRequestHeaders());
    }

    public WebResourceResponse interceptRequest(String url) {
        return intercept(url, null);
    }

    public void clearCache() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** The mime type of a cacheable resource URL, or null. */
    static String cacheableMime(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        String path = url.replaceAll("[?#].*$", "");
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (String[] t : TYPES) {
            if (t[0].equals(ext)) {
                return t[1];
            }
        }
        return null;
    }

    private WebResourceResponse intercept(String url, Map<String, String> headers) {
        String mime = cacheableMime(url);
        if (mime == null) {
            return null;
        }
        File file = new File(mDir, key(url));
        try {
            // A stored file is served for as long as it exists, with no expiry and no size limit.
            // The library's cache is bounded by the size set on its builder.
            if (!file.exists()) {
                byte[] body = fetch(url, headers);
                if (body == null) {
                    return null;
                }
                mDir.mkdirs();
                File tmp = new File(mDir, file.getName() + ".tmp");
                try (OutputStream out = new FileOutputStream(tmp)) {
                    out.write(body);
                }
                tmp.renameTo(file);
                return new WebResourceResponse(mime, "UTF-8", new ByteArrayInputStream(body));
            }
            return new WebResourceResponse(mime, "UTF-8", new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    private byte[] fetch(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (mUserAgent != null) {
                c.setRequestProperty("User-Agent", mUserAgent);
            }
            if (mOrigin != null && c.getRequestProperty("Referer") == null) {
                c.setRequestProperty("Referer", mOrigin);
            }
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            c.disconnect();
        }
    }

    private static String key(String url) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(url.hashCode());
        }
    }
}
