/*
 * Stand-in HTTP back end: the Following tab's operations (no banners; the function grid of
 * the data file's following_func rows; the category tabs of its category rows) and its article feed, made from the data file's news rows (newest first, paged), with
 * each user's likes and each article's forward count (a share) kept in memory; the hot topics (the same news rows, newest first, paged) and the
 * official accounts (one per news category, with the user's count of its rows not yet cleared); the video
 * category's feed (the data file's video rows, with the views its taps counted). An article opens its page and an official
 * account its home page on the stand-in's host (route "news"); the comments users post on an article are kept in memory and
 * listed with it, newest first.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.api.Json.obj;

final class FollowApi {
    private FollowApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        Map<String, Set<String>> cleared = new HashMap<>();
        Map<String, Set<String>> likes = new HashMap<>();
        Map<String, Integer> forwards = new HashMap<>();
        List<Object> categories = new ArrayList<>();
        List<String[]> videos = new ArrayList<>();
        List<Object> funcs = new ArrayList<>();
        Map<String, Integer> views = new HashMap<>();
        Map<String, List<Object>> comments = new HashMap<>();
        for (String[] c : Store.rows("category")) categories.add(obj("categoryId", c[1], "title", c[2], "type", c[3]));
        videos.addAll(Store.rows("video"));
        for (String[] c : Store.rows("following_func")) funcs.add(obj("title", c[1], "logo", "", "black_logo", "", "type", c[2], "data", "{}", "status", "1"));
        s.route("api/attention/operationIndex", r -> obj("banner", obj("list", new ArrayList<>()), "index", obj("list", funcs),
                "category", obj("list", categories)));
        s.route("api/attention/articleListV2", r -> {
            String uid = r.p("token").isEmpty() ? "" : r.user().uid;
            List<Object> all = new ArrayList<>();
            for (String[] n : articles(st)) {
                String id = articleId(n);
                Set<String> by = likes.getOrDefault(id, new HashSet<>());
                Store.Stock x = st.stocks.get(n[1] + "." + n[2]);
                List<Object> stocks = new ArrayList<>();
                if (x != null) stocks.add(obj("symbol", x.symbol, "exchange", x.exchange, "market", x.market, "name", x.name));
                int forwarded;
                synchronized (forwards) { forwarded = forwards.getOrDefault(id, 0); }
                all.add(obj("article_id", id, "title", n[5], "summary", n[5], "user_nickname", n[4], "create_time", n[3],
                        "time", n[3], "like_count", String.valueOf(by.size()), "is_like", by.contains(uid) ? "1" : "0",
                        "view_count", "0", "article_type", "1", "stock_info", stocks, "home_page", page(s, "official", account(st, n[4])),
                        "article_info", page(s, "article", id), "article_comment_list", comments.getOrDefault(id, new ArrayList<>()),
                        "comment_count", comments.getOrDefault(id, new ArrayList<>()).size(), "forward_count", forwarded));
            }
            int page = Math.max(1, r.i("page", 1)), size = r.i("page_size", 20);
            return obj("id", all.size(), "list", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        });
        s.route("/api/Article/recommendList", r -> {
            List<String[]> rows = new ArrayList<>(st.news);
            rows.sort((a, b) -> b[3].compareTo(a[3]));
            List<Object> all = new ArrayList<>();
            for (String[] n : rows) {
                String id = String.valueOf(st.news.indexOf(n) + 1);
                all.add(obj("rid", id, "title", n[5], "source", n[4], "url", s.baseUrl() + "news/" + id,
                        "created_time", n[3], "updated_time", n[3], "read", false));
            }
            int page = Math.max(1, r.i("page", 1)), size = r.i("page_size", 10);
            return obj("lists", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        });
        s.route("api/attention/officialCat", r -> {
            Set<String> read = r.p("token").isEmpty() ? new HashSet<>() : cleared.getOrDefault(r.user().uid, new HashSet<>());
            Map<String, Map<String, Object>> accounts = new java.util.LinkedHashMap<>();
            for (String[] n : st.news) {
                Map<String, Object> a = accounts.computeIfAbsent(n[4], k -> obj("id", account(st, k), "name", k,
                        "logo_url", "", "msg_count", 0, "summary", "", "is_official_label", "1", "create_time", "", "home_page", page(s, "official", account(st, k))));
                if (n[3].compareTo((String) a.get("create_time")) > 0) {
                    a.put("summary", n[5]);
                    a.put("create_time", n[3]);
                }
                if (!read.contains(String.join(",", n))) a.put("msg_count", (Integer) a.get("msg_count") + 1);
            }
            return new ArrayList<Object>(accounts.values());
        });
        s.route("api/attention/officialClearMsg", r -> {
            Set<String> read = cleared.computeIfAbsent(r.user().uid, k -> new HashSet<>());
            for (String[] n : st.news) read.add(String.join(",", n));
            return null;
        });
        s.route("api/attention/videoList", r -> {
            List<Object> all = new ArrayList<>();
            for (String[] v : videos) {
                all.add(obj("id", v[1], "title", v[2], "video_url", StarApi.media(r, v[5]), "img_url", "", "image_height", 0,
                        "image_width", 0, "grab_time", "", "view_count", String.valueOf(views.getOrDefault(v[1], 0))));
            }
            int page = Math.max(1, r.i("page", 1)), size = r.i("page_size", 20);
            return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
        });
        s.route("news/mobile/videoUrl", r -> {
            for (String[] v : videos) {
                if (v[1].equals(r.require("id"))) {
                    views.merge(v[1], 1, Integer::sum);
                    return StarApi.media(r, v[5]);
                }
            }
            throw new ApiError(404, "unknown video " + r.p("id"));
        });
        s.route("api/attention/forwardNumbers", r -> { // an article shared: its forward count
            synchronized (forwards) { return obj("num", String.valueOf(forwards.merge(r.require("article_id"), 1, Integer::sum))); }
        });
        s.route("api/attention/article_comment", r -> { // a comment on a feed article: listed with it, newest first
            Store.User u = r.user();
            String id = r.require("article_id"), text = r.require("comment");
            boolean known = false;
            for (String[] n : st.news) known |= id.equals(articleId(n));
            if (!known) throw new ApiError(1, "unknown article " + id);
            Map<String, Object> c = obj("id", Integer.parseInt(st.nextId()), "comment", text, "create_time", st.time(), "user_id", Integer.parseInt(u.uid),
                    "user_nickname", u.nickname, "head_portrait", "", "like_count", 0, "is_like", 0, "stock_info", new ArrayList<>());
            comments.computeIfAbsent(id, k -> new ArrayList<>()).add(0, obj("user_id", u.uid, "comment", text, "user_nickname", u.nickname));
            return c;
        });
        s.route("api/attention/articleLike", r -> {
            String uid = r.user().uid;
            Set<String> by = likes.computeIfAbsent(r.require("article_id"), k -> new HashSet<>());
            boolean liked = by.add(uid) || !by.remove(uid);
            return obj("is_like", liked ? "1" : "0", "num", String.valueOf(by.size()));
        });
    }

    /** An official account's id: its place among the news rows' media, in file order. */
    private static String account(Store st, String name) {
        List<String> names = new ArrayList<>();
        for (String[] n : st.news) if (!names.contains(n[4])) names.add(n[4]);
        return String.valueOf(names.indexOf(name) + 1);
    }

    /** The feed's articles: the data file's news rows, newest first. */
    static List<String[]> articles(Store st) {
        List<String[]> rows = new ArrayList<>(st.news);
        rows.sort((a, b) -> b[3].compareTo(a[3]));
        return rows;
    }

    static String articleId(String[] n) {
        return Store.md5(String.join(",", n)).substring(0, 10);
    }

    /** A page of the stand-in's host (h5/KIND.html?id=ID). */
    static String url(ApiServer s, String kind, String id) {
        return s.baseUrl() + "h5/" + kind + ".html?id=" + id;
    }

    /** The route to a page of the stand-in's host, opened in the app's browser. */
    private static Object page(ApiServer s, String kind, String id) {
        return obj("type", "news", "data", Json.write(obj("url", url(s, kind, id))));
    }
}
