/*
 * Stand-in for the broker's HTTP/JSON back end. The app's hosts (apitrade, t4, t5, apistock,
 * apistock2, cms2, mycrm, tgapi, lpfapi ...) are pointed here by ApiRetrofit.serverOverride; the original
 * host arrives in the X-Api-Host header. It is a small working replacement, not the broker's server:
 * state lives in memory (Store), stocks, IPOs, funds and the demo user come from stubs/data/api-data.csv.
 * Start: java -cp <classes> stubs.api.ApiServer [port]   (127.0.0.1 only).
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    /** Envelopes of core/api/rx: ApiResult {status, data, info}, CrmApiResult {code, result, message}, TgApiResult {code, data, message}, VideoApiResult {code 200, result, message}. */
    public enum Envelope { API, CRM, TG, VOD }

    public interface Handler {
        Object handle(Req r) throws ApiError;
    }

    public static final String SIGN_SALT = "TRADE_API_SIGN_SALT";

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Envelope> envelopes = new HashMap<>();
    public final Store store;
    private HttpServer http;
    private ExecutorService pool;

    public ApiServer(Store store) {
        this.store = store;
        UserApi.register(this);
        QuoteApi.register(this);
        TradeApi.register(this);
        IpoApi.register(this);
        FundApi.register(this);
        MessageApi.register(this);
        MiscApi.register(this);
        AccountApi.register(this);
        NewsApi.register(this);
        MarketApi.register(this);
        QuoteScreensApi.register(this);
        OpenApi.register(this);
        CrmApi.register(this);
        DetailApi.register(this);
        DerivativeApi.register(this);
        StrategyApi.register(this);
        FollowApi.register(this);
        StarApi.register(this);
        LiveRoomApi.register(this);
        AccountReportApi.register(this);
        DetailExtrasApi.register(this);
        IbResetApi.register(this);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the data file of stubs/data. */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(Store.load(Store.dataFile()));
        s.listen(port);
        return s;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext("/files/", ex -> MiscApi.file(this, ex));
        http.createContext("/app/download/", ex -> MiscApi.apk(this, ex));
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for ApiRetrofit.serverOverride. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    void route(String path, Handler h) {
        route(path, Envelope.API, h);
    }

    void route(String path, Envelope env, Handler h) {
        routes.put(key(path), h);
        envelopes.put(key(path), env);
    }

    /** The handler registered for a path (for a later module adding to an answer). */
    Handler handler(String path) {
        return routes.get(key(path));
    }

    private static String key(String path) {
        String p = path.replaceAll("^/+|/+$", "").toLowerCase();
        int q = p.indexOf('?');
        return q < 0 ? p : p.substring(0, q);
    }

    private void serve(HttpExchange ex) throws IOException {
        String body;
        int http = 200;
        try {
            Req r = parse(ex);
            r.store = store;
            String k = key(ex.getRequestURI().getPath());
            Handler h = routes.get(k);
            Envelope env = envelopes.getOrDefault(k, Envelope.API);
            if (h == null) {
                http = 404;
                body = Json.write(Json.obj("status", 404, "info", "no such endpoint: " + k));
            } else {
                body = answer(env, r, h);
            }
            System.out.println("[api] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + body.length() + "b");
        } catch (RuntimeException e) {
            http = 500;
            body = Json.write(Json.obj("status", 500, "info", String.valueOf(e)));
            e.printStackTrace();
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(http, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(Envelope env, Req r, Handler h) {
        Object data;
        try {
            checkSign(r);
            synchronized (store) {
                data = h.handle(r);
            }
        } catch (ApiError e) {
            if (env == Envelope.API) return Json.write(Json.obj("status", e.code, "info", e.getMessage()));
            return Json.write(Json.obj("code", e.code, "message", e.getMessage()));
        }
        switch (env) {
            case CRM:
                return Json.write(Json.obj("code", 1, "result", data, "message", "ok"));
            case TG:
                return Json.write(Json.obj("code", 0, "data", data, "message", "ok"));
            case VOD:
                return Json.write(Json.obj("code", 200, "result", data, "message", "ok"));
            default:
                return Json.write(Json.obj("status", 0, "data", data, "info", "ok"));
        }
    }

    /**
     * TradeApiExpandParamInterceptor signs apitrade requests that carry a token (or else a mobile):
     * _sign = md5(key + _t + salt). Requests to that host must carry a matching sign.
     */
    private void checkSign(Req r) throws ApiError {
        String host = r.header("X-Api-Host");
        String key = !r.p("token").isEmpty() ? r.p("token") : r.p("mobile");
        boolean signedHost = host != null && host.contains("apitrade");
        if (key.isEmpty() || (!signedHost && r.p("_sign").isEmpty())) return;
        if (!Store.md5(key + r.p("_t") + SIGN_SALT).equals(r.p("_sign"))) {
            throw new ApiError(1, "invalid _sign");
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) form(rawQuery, params);
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(raw, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form(text, params);
        } else if (type != null && type.startsWith("multipart/")) {
            multipart(text, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim(), params);
        }
        Map<String, String> headers = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        return new Req(params, headers);
    }

    private static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    /** Text parts of a multipart body (files are left out). */
    private static void multipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            int n = head.indexOf("name=\"");
            int fn = head.indexOf("filename=\"");
            if (n >= 0 && fn >= 0) into.putIfAbsent(head.substring(n + 6, head.indexOf('"', n + 6)) + ".filename", head.substring(fn + 10, head.indexOf('"', fn + 10)));
            if (n < 0 || head.contains("filename=")) continue;
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            String v = part.substring(split + 4);
            into.putIfAbsent(name, v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        return bo.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        ApiServer s = start(port);
        System.out.println("API stand-in on " + s.baseUrl() + " (set ApiRetrofit.serverOverride to it)");
    }
}
