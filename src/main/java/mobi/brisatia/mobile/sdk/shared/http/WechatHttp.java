/*
 * Static helper with no instances that builds a Retrofit client for a given server.
 */
package mobi.brisatia.mobile.sdk.shared.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class WechatHttp {
    private WechatHttp() {
    }

    /** A Retrofit for the server, answers read as JSON. */
    public static Retrofit buildRetrofit(String server) {
        // A trailing slash is added when it is missing, because Retrofit rejects a base URL that
        // does not end in one; "x" becomes "x/".
        return new Retrofit.Builder()
                .baseUrl(server.endsWith("/") ? server : server + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
