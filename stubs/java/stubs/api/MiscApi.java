/*
 * Stand-in HTTP back end: app meta and user settings — version check (against Store.release),
 * launch picture and ads (none), marquee notices, regions, IP info from the caller's address, privacy consent, chart and indicator
 * settings (user_set / user_target_get), personal-centre lists (help and my_item rows of the data file).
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
        String path = ex.getRequestURI().getPath(), pdf = path.endsWith(".pdf") ? pdf(path.substring(path.lastIndexOf('/') + 1)) : null;
        byte[] out = (pdf != null ? pdf : text.toString()).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        boolean found = path.endsWith(".txt") || pdf != null;
        ex.getResponseHeaders().set("Content-Type", pdf != null ? "application/pdf" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(found ? 200 : 404, found ? out.length : -1);
        if (found) ex.getResponseBody().write(out);
        ex.close();
    }

    /** /files/NAME.pdf (an A-share announcement's pdf_link): a one-page PDF that names the document. */
    static String pdf(String name) {
        String text = "BT /F1 12 Tf 20 50 Td (" + name + ") Tj ET";
        return "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 100]/Contents 4 0 R/Resources<</Font<</F1<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>>>>>>>endobj\n"
                + "4 0 obj<</Length " + text.length() + ">>stream\n" + text + "\nendstream endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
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

    /** indicator rows of the data file: title, name, style, default_checked, default_value, min, max. */
    static List<String[]> indicatorRows() {
        return Store.rows("indicator");
    }

    /** The indicator sets (RemoteIndicatorSet) by title; a parameter the user saved (its set's key: the title's first word) wins over its default. */
    static List<Object> targets(List<String[]> rows, Store.User u) {
        Map<String, List<Object>> sets = new java.util.LinkedHashMap<>();
        for (String[] f : rows) {
            String key = f[1].split(" ")[0].toLowerCase();
            com.google.gson.JsonObject saved = u.settings.containsKey("target_" + key)
                    ? com.google.gson.JsonParser.parseString(u.settings.get("target_" + key)).getAsJsonObject() : new com.google.gson.JsonObject();
            String k = f.length > 8 ? f[8] : f[2].toLowerCase(); // a flat key (e.g. MACD's fast_moving) or a nested {value,checked}
            com.google.gson.JsonObject mine = saved.has(k) && saved.get(k).isJsonObject() ? saved.getAsJsonObject(k) : null;
            int flat = saved.has(k) && mine == null ? saved.get(k).getAsInt() : Integer.MIN_VALUE;
            sets.computeIfAbsent(f[1], t -> new ArrayList<>()).add(obj("name", f[2], "style", Integer.parseInt(f[3]),
                    "checked", mine != null ? mine.get("checked").getAsInt() : flat != Integer.MIN_VALUE && k.endsWith("_check") ? flat : Integer.parseInt(f[4]),
                    "value", mine != null ? mine.get("value").getAsInt() : flat != Integer.MIN_VALUE && !k.endsWith("_check") ? flat : Integer.parseInt(f[5]),
                    "default_checked", Integer.parseInt(f[4]), "default_value", Integer.parseInt(f[5]),
                    "minValue", Integer.parseInt(f[6]), "maxValue", Integer.parseInt(f[7])));
        }
        List<Object> list = new ArrayList<>();
        sets.forEach((title, arr) -> list.add(obj("title", title, "info", List.of(obj("title", "", "arr", arr)))));
        return list;
    }

    static void register(ApiServer s) {
        List<String[]> indicators = indicatorRows();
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
            m.put("target", targets(indicators, u)); // the data file's indicators with this user's saved parameters
            return m;
        });
        s.route("/quotes/optional/user_set", r -> {
            Store.User u = r.user();
            for (String k : CHART_KEYS) if (!r.p(k).isEmpty()) u.settings.put("chart_" + k, r.p(k));
            if (!r.p("target").isEmpty()) u.settings.put("chart_target", r.p("target"));
            if (!r.p("target").isEmpty()) { // one indicator's parameters, e.g. {"ma":{"ma1":{"value":6,"checked":1},...}}
                com.google.gson.JsonParser.parseString(r.p("target")).getAsJsonObject().entrySet()
                        .forEach(e -> u.settings.put("target_" + e.getKey(), e.getValue().toString()));
            }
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
        s.route("user/index/my_config_list", r -> {
            r.user();
            List<Object> list = new ArrayList<>();
            for (String[] f : Store.rows("my_item")) list.add(obj("name", f[1], "description", f[2], "icon", "", "url", s.baseUrl() + f[3]));
            return obj("list", list);
        });
        s.route("/user/index/help_center_list", r -> {
            Map<String, List<Object>> categories = new java.util.LinkedHashMap<>();
            for (String[] f : Store.rows("help")) categories.computeIfAbsent(f[1], k -> new ArrayList<>()).add(obj("title", f[2], "url", s.baseUrl() + f[3]));
            List<Object> list = new ArrayList<>();
            categories.forEach((name, entries) -> list.add(obj("name", name, "icon_app", "", "url", "", "help_list", entries)));
            return obj("list", list);
        });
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
