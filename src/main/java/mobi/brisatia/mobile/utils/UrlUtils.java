/*
 * Checks web addresses, reads their host and query parameters with android.net.Uri, and builds
 * links under the mobile-page host.
 */
package mobi.brisatia.mobile.utils;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UrlUtils {
    /** The host that serves the app's mobile pages (the same one app.util.UrlBuilder names). */
    private static final String MOBILE_PAGE_HOST = "https://mobile.broker.example";

    private UrlUtils() {
    }

    public static boolean isUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return (lower.startsWith("http://") || lower.startsWith("https://")) && Uri.parse(url.trim()).getHost() != null;
    }

    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    /** The query parameters of the url, in order. */
    public static Map<String, String> getParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) {
            return params;
        }
        Uri uri = Uri.parse(url);
        // Uri.getQueryParameterNames throws for opaque URIs such as "mailto:a", so those give an
        // empty map.
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter returns the first decoded value, so a repeated name keeps only
            // that value.
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    public static String buildMobilePageUrl(String path) {
        // Exactly one slash joins host and path: "a/b" and "/a/b" both give the host plus "/a/b".
        // path must not be null.
        return MOBILE_PAGE_HOST + (path.startsWith("/") ? path : "/" + path);
    }
}
