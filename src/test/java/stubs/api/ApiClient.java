package stubs.api;

import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.ApiResult;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;

/**
 * Test helper: the app's ApiService (Retrofit, scalars, RxJava as ApiRetrofit builds it) against the
 * in-process stand-in. Until ApiRetrofit and TradeApiExpandParamInterceptor are in the build, an
 * interceptor here does what they do on the wire: the host rewrite of ApiRetrofit.serverOverride
 * (X-Api-Host), the Device-Id header, and the apitrade _t/_sign form and query fields.
 */
final class ApiClient {
    final ApiServer server;
    /** ApiService on UrlBuilder.getTradeUrl()'s host (signed). */
    final ApiService trade;
    /** ApiService on an unsigned host (apistock, t5 ...). */
    final ApiService stock;
    String token = "";
    String tradeToken = "";

    /** A trade password as the trade password screens send it: Base64 of the fixed prefix and the text typed. */
    static String tradePwd(String typed) {
        return java.util.Base64.getEncoder().encodeToString(("PASSWORD_SALT_PLACEHOLDER" + typed).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    ApiClient() throws IOException {
        server = ApiServer.start(0);
        trade = api("apitrade.broker.example");
        stock = api("apistock.broker.example");
    }

    private ApiService api(String host) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request r = chain.request().newBuilder().header("X-Api-Host", host).header("Device-Id", "test-device").build();
            return chain.proceed(host.contains("apitrade") ? sign(r) : r);
        }).build();
        return new Retrofit.Builder().baseUrl(server.baseUrl()).addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(client).build().create(ApiService.class);
    }

    static JSONObject json(Observable<String> call) throws JSONException {
        return new JSONObject(call.toBlocking().first());
    }

    /** The answer parsed as RxApiRequest.subscriber does: ApiResult into the caller's model class. */
    static ApiResult parse(Class<?> model, Observable<String> call, String dataKey) throws JSONException {
        ApiResult result = new ApiResult();
        result.parserResult(model, result.handleResponse(json(call)), dataKey);
        return result;
    }

    /** Logs the data file's demo user in, with a trade login. */
    ApiClient demo() throws JSONException {
        token = json(trade.login("86", "13800000000", "Passw0rd", null)).getJSONObject("data").getString("token");
        tradeToken = json(trade.tradeLogin(token, tradePwd("123456"))).getJSONObject("data").getString("tradeToken");
        return this;
    }

    /** md5(token or else mobile + _t + salt), added to the query of a GET or the form of a POST. */
    private static Request sign(Request r) {
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        if (r.body() instanceof FormBody) {
            FormBody old = (FormBody) r.body();
            FormBody.Builder b = new FormBody.Builder();
            String token = "", mobile = "";
            for (int i = 0; i < old.size(); i++) {
                b.addEncoded(old.encodedName(i), old.encodedValue(i));
                if (old.name(i).equals("token")) token = old.value(i);
                if (old.name(i).equals("mobile")) mobile = old.value(i);
            }
            String key = token.isEmpty() ? mobile : token;
            if (key.isEmpty()) return r;
            return r.newBuilder().post(b.add("_t", t).add("_sign", app.util.Md5Utils.md5Hex(key + t + ApiServer.SIGN_SALT)).build()).build();
        }
        HttpUrl url = r.url();
        String key = url.queryParameter("token") != null && !url.queryParameter("token").isEmpty() ? url.queryParameter("token") : url.queryParameter("mobile");
        if (key == null || key.isEmpty()) return r;
        return r.newBuilder().url(url.newBuilder().addQueryParameter("_t", t).addQueryParameter("_sign", app.util.Md5Utils.md5Hex(key + t + ApiServer.SIGN_SALT)).build()).build();
    }
}
