/*
 * Stand-in HTTP back end: stock news and announcements of the data file (filtered by
 * symbol, paged, newest first), the news feed, lead news and 7x24 events made from the same news,
 * the combined search (stocks, news) and the search hint. A news item's page is news/ID on the stand-in's host.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class NewsApi {
    private NewsApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("/api/StockNews/news", r -> {
            List<Object> all = new ArrayList<>();
            for (String[] n : newest(st.news)) {
                if (r.p("symbol").isEmpty() || n[1].equals(r.p("symbol"))) all.add(newsJson(n, r.header("Host")));
            }
            return obj("list", page(all, r.i("page", 1), r.i("num", 10)));
        });
        s.route("api/attention/newsList", r -> {
            List<Object> all = new ArrayList<>();
            for (String[] n : newest(st.news)) {
                all.add(obj("id", id(n), "title", n[5], "source", n[4], "grab_time", n[3], "imgs", "", "redirect_url", s.baseUrl() + "news/" + id(n),
                        "view_count", "0"));
            }
            return obj("id", all.size(), "list", page(all, r.i("page", 1), r.i("page_size", 20)));
        });
        s.route("api/attention/leadNews", r -> {
            List<Object> top = new ArrayList<>();
            for (String[] n : newest(st.news)) if (top.size() < 3) top.add(obj("title", n[5], "type", "news", "data", id(n)));
            return top;
        });
        s.route("api/glh/lives", ApiServer.Envelope.TG, r -> {
            long before = r.i("timestamp", 0) <= 0 ? Long.MAX_VALUE : r.i("timestamp", 0);
            List<Object> list = new ArrayList<>();
            for (String[] n : newest(st.news)) {
                long t = seconds(n);
                if (t < before && list.size() < 20) list.add(obj("title", n[5], "description", n[4] + " " + n[1], "timestamp", t, "image", ""));
            }
            return obj("lists", list);
        });
        s.route("/quotes/stock/announcement", r -> {
            List<Object> all = new ArrayList<>();
            for (String[] n : newest(st.reports)) {
                if (n[1].equals(r.p("symbol"))) {
                    String id = Store.md5(String.join(",", n)).substring(0, 10); // an A-share announcement comes as a PDF
                    all.add(obj("eventId", id, "eventName", n[4], "eventDate", n[3],
                            "pdf_link", n[2].matches("SHA|SZA") ? s.baseUrl() + "files/report-" + id + ".pdf" : "", "url", "", "read", false));
                }
            }
            return obj("lists", page(all, r.i("page", 1), r.i("page_size", 20)));
        });
        s.route("/quotes/stock/search_all", r -> {
            String kw = r.require("keyword").toLowerCase();
            List<Object> stocks = new ArrayList<>();
            List<Object> info = new ArrayList<>();
            Store.User u = r.p("token").isEmpty() ? null : r.user();
            if (r.p("type").isEmpty() || "2".equals(r.p("type"))) {
                for (Store.Stock x : st.stocks.values()) {
                    if (QuoteApi.found(st, x, kw)) stocks.add(QuoteApi.stockJson(st, x, u));
                }
            }
            if (r.p("type").isEmpty() || "4".equals(r.p("type"))) {
                for (String[] n : newest(st.news)) {
                    if (n[5].toLowerCase().contains(kw) || n[1].toLowerCase().contains(kw)) {
                        Map<String, Object> j = newsJson(n, r.header("Host"));
                        info.add(obj("type", "news", "title", n[5], "summary", n[4] + " " + n[3], "source", n[4], "time", j.get("ctime"), "url", j.get("url")));
                    }
                }
            }
            return obj("stock", stocks, "fd_function", new ArrayList<>(), "info_list", info, "trading_star", new ArrayList<>());
        });
        s.route("/quotes/stock/search_copy_writing", r -> {
            List<String> names = new ArrayList<>();
            for (Store.Stock x : st.stocks.values()) if (names.size() < 2) names.add(x.name + "/" + x.symbol);
            return obj("remarks", String.join(" ", names));
        });
    }

    private static List<String[]> newest(List<String[]> rows) {
        List<String[]> out = new ArrayList<>(rows);
        out.sort((a, b) -> b[3].compareTo(a[3]));
        return out;
    }

    private static List<Object> page(List<Object> all, int page, int size) {
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    private static String id(String[] n) {
        return Store.md5(String.join(",", n)).substring(0, 10);
    }

    /** A news row's time: the data file's times are of GMT+8, as the stand-in's clock. */
    private static long seconds(String[] n) {
        return java.time.LocalDateTime.parse(n[3].replace(' ', 'T')).toEpochSecond(java.time.ZoneOffset.ofHours(8));
    }

    private static Map<String, Object> newsJson(String[] n, String host) {
        long t = seconds(n);
        String id = Store.md5(String.join(",", n)).substring(0, 10);
        return obj("news_id", id, "title", n[5], "waptitle", n[5], "media", n[4],
                "url", "http://" + host + "/news/" + id, "wapurl", "", "ctime", t, "ctime_str", n[3], "read", false);
    }
}
