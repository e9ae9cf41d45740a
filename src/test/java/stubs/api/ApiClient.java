package stubs.api;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test helper: calls the in-process stand-in as the app's client does once ApiRetrofit.serverOverride
 * points at it — apitrade calls signed like TradeApiExpandParamInterceptor, the original host in
 * X-Api-Host, the Device-Id header.
 */
final class ApiClient {
    final ApiServer server;
    private final OkHttpClient http = new OkHttpClient();
    String token = "";
    String tradeToken = "";

    ApiClient() throws IOException {
        server = ApiServer.start(0);
    }

    JSONObject get(String path, String... kv) throws IOException, JSONException {
        HttpUrl.Builder url = HttpUrl.get(server.baseUrl()).newBuilder().encodedPath(path.startsWith("/") ? path : "/" + path);
        for (int i = 0; i < kv.length; i += 2) url.addQueryParameter(kv[i], kv[i + 1]);
        String key = key(kv);
        if (!key.isEmpty()) sign(key, (n, v) -> url.addQueryParameter(n, v));
        return send(new Request.Builder().url(url.build()));
    }

    JSONObject post(String path, String... kv) throws IOException, JSONException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        String key = key(kv);
        if (!key.isEmpty()) sign(key, form::add);
        return send(new Request.Builder().url(HttpUrl.get(server.baseUrl()).newBuilder().encodedPath(path.startsWith("/") ? path : "/" + path).build()).post(form.build()));
    }

    /** Logs the data file's demo user in, with a trade login. */
    ApiClient demo() throws IOException, JSONException {
        token = post("/user/login", "region", "86", "mobile", "13800000000", "password", "Passw0rd").getJSONObject("data").getString("token");
        tradeToken = post("/trade/index/clientAuth", "token", token, "password", "123456").getJSONObject("data").getString("tradeToken");
        return this;
    }

    private static String key(String[] kv) {
        String token = "", mobile = "";
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i].equals("token")) token = kv[i + 1];
            if (kv[i].equals("mobile")) mobile = kv[i + 1];
        }
        return token.isEmpty() ? mobile : token;
    }

    private interface Adder {
        void add(String name, String value);
    }

    private static void sign(String key, Adder a) {
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        a.add("_t", t);
        a.add("_sign", Store.md5(key + t + "TRADE_API_SIGN_SALT"));
    }

    private JSONObject send(Request.Builder b) throws IOException, JSONException {
        b.header("X-Api-Host", "apitrade.broker.example").header("Device-Id", "test-device");
        try (okhttp3.Response r = http.newCall(b.build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }
}
