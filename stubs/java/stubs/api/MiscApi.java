/*
 * Stand-in HTTP back end (issue 11): app meta and user settings — version check (against Store.release),
 * launch picture and ads (none), marquee notices, regions, IP info from the caller's address, privacy consent, chart and indicator
 * settings (user_set / user_target_get), personal-centre lists.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class MiscApi {
    private MiscApi() {
    }

    static final String[] CHART_KEYS = {"deal_trade", "order_record", "now_price_line", "cost_price_line", "k_line_gap", "k_line_graph"};

    /** A document the app downloads (FileFragment): /files/NAME.txt is the data file's notices as plain text. */
    static void file(ApiServer s, com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        StringBuilder text = new StringBuilder();
        synchronized (s.store) {
            for (String[] n : s.store.notices) text.append(n[0]).append('\t').append(n[1]).append('\n');
        }
        byte[] out = text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        boolean found = ex.getRequestURI().getPath().endsWith(".txt");
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(found ? 200 : 404, found ? out.length : -1);
        if (found) ex.getResponseBody().write(out);
        ex.close();
    }

    /** The release's package (/app/download/VERSION.apk, the version check's download_url): a small zip naming the version. */
    static void apk(ApiServer s, com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        String[] rel = s.store.release;
        boolean found = rel != null && ex.getRequestURI().getPath().equals("/app/download/" + rel[0] + ".apk");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        if (found) {
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
                zip.write((rel[0] + "\n" + rel[2] + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(found ? 200 : 404, found ? out.size() : -1);
        if (found) ex.getResponseBody().write(out.toByteArray());
        ex.close();
    }

    static void register(ApiServer s) {
        s.route("/app/version/upgrade", r -> {
            String[] rel = s.store.release;
            String mine = r.header("Version") == null ? "0" : r.header("Version");
            if (rel == null || compareVersions(mine, rel[0]) >= 0) throw new ApiError(1, "已是最新版本");
            return obj("latest_version", rel[0], "less_than_version", rel[1],
                    "notice_type", compareVersions(mine, rel[1]) < 0 ? "1" : "0", "title", rel[2], "content", rel[3],
                    "download_url", s.baseUrl() + "app/download/" + rel[0] + ".apk", "channel", "");
        });
        s.route("/app/homePage/startPic", r -> {
            throw new ApiError(1, "no start picture");
        });
        s.route("/app/index/getIpInfo", r -> obj("is_cn", "CN".equals(s.store.callerCountry) ? "1" : "0", "tel", "",
                "detail", obj("country", s.store.callerCountry, "province", "", "city", "")));
        s.route("user/index/privacy_agree", r -> {
            if (!r.p("token").isEmpty()) r.user().settings.put("privacy_agree", "1");
            return null;
        });
        s.route("/quotes/optional/user_target_get", r -> {
            Store.User u = r.user();
            Map<String, Object> m = obj("uid", u.uid, "suid", u.suid);
            for (String k : CHART_KEYS) m.put(k, u.settings.getOrDefault("chart_" + k, "1")); // unset: the app's defaults (ChartRatio)
            m.put("target", new ArrayList<>());
            return m;
        });
        s.route("/quotes/optional/user_set", r -> {
            Store.User u = r.user();
            for (String k : CHART_KEYS) if (!r.p(k).isEmpty()) u.settings.put("chart_" + k, r.p(k));
            if (!r.p("target").isEmpty()) u.settings.put("chart_target", r.p("target"));
            return null;
        });
        s.route("/user/message/pushCallBack", r -> { // the opened push's report, signed with the shared secret
            if (!Store.md5("register_id=" + r.p("register_id") + "&msg_id=" + r.p("msg_id") + "&secret=YOUR_PUSH_CALLBACK_SECRET").equals(r.p("sign"))) throw new ApiError(1, "bad sign");
            synchronized (s.store) { s.store.openedPushes.add(r.p("msg_id")); }
            return null;
        });
        s.route("user/login/get_region_list", r -> List.of(obj("country", "中国大陆", "No", "86", "code", "CN"),
                obj("country", "中国香港", "No", "852", "code", "HK"), obj("country", "美国", "No", "1", "code", "US")));
        ApiServer.Handler noAd = r -> {
            throw new ApiError(1, "no advertisement");
        };
        s.route("/operation/HomePageNew/start_ad", noAd);
        s.route("/api/HomePageNew/blue_ad", noAd);
        s.route("/api/HomePageNew/yellow_ad", noAd);
        s.route("/quotes/stock/notice", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < s.store.notices.size(); i++) {
                list.add(obj("id", String.valueOf(i + 1), "notice_id", String.valueOf(i + 1), "content", s.store.notices.get(i)[1],
                        "created_time", s.store.today(), "notice_url", ""));
            }
            return obj("list", list);
        });
        s.route("user/index/my_config_list", r -> obj("list", new ArrayList<>()));
        s.route("/user/index/help_center_list", r -> obj("list", new ArrayList<>()));
    }

    /** Dotted version numbers compared part by part (1.10 is newer than 1.9). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
