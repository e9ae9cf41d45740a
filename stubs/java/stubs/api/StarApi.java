/*
 * Stand-in HTTP back end: the trade-star tab — its home (disclaimer agreement kept per
 * user, banners of the data file's star_banner rows), channels and teams of the data file's team rows, subscriptions kept per user
 * (my teams, recommended = not yet subscribed; a team opens its page on the stand-in's host), the audio viewpoints of the data file's viewpoint rows
 * (newest first, heard ones marked per user), and the short videos of the
 * data file's video rows (a signed vod address for origin 2; the media itself is not served), the
 * derivatives centre's teaching videos (the investment-class column's).
 */
package stubs.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.api.Json.obj;

final class StarApi {
    private StarApi() {
    }

    static void register(ApiServer s) {
        List<String[]> teams = new ArrayList<>();
        List<String[]> videos = new ArrayList<>();
        List<String[]> viewpoints = new ArrayList<>();
        Map<String, Set<String>> heard = new HashMap<>();
        teams.addAll(Store.rows("team"));
        videos.addAll(Store.rows("video"));
        viewpoints.addAll(Store.rows("viewpoint"));
        Set<String> agreed = new HashSet<>();
        Map<String, Set<String>> subscribed = new HashMap<>();
        List<String[]> banners = Store.rows("star_banner");
        s.route("api/tradeStar/indexV4", r -> {
            String uid = r.p("token").isEmpty() ? "" : r.user().uid;
            List<Object> top = new ArrayList<>(), banner = new ArrayList<>();
            for (String[] b : banners) { // a top banner opens its route (empty data); a team's banner the team's page
                if ("top".equals(b[1])) top.add(obj("title", b[2], "logo", "", "type", b[3], "data", "{}"));
                for (String[] t : teams) if ("team".equals(b[1]) && t[1].equals(b[2])) banner.add(banner(s, t, subscribed.getOrDefault(uid, new HashSet<>()), viewpoints));
            }
            return obj("banner", banner, "top_banner", top, "disclaimer", "disclaimer",
                    "is_disclaimed", agreed.contains(uid) ? 1 : 0, "has_own_team", subscribed.getOrDefault(uid, new HashSet<>()).isEmpty() ? 0 : 1);
        });
        s.route("api/tradeStar/agree_disclaimer", r -> {
            agreed.add(r.user().uid);
            return obj();
        });
        s.route("api/trade_star/channel_list", ApiServer.Envelope.TG, r -> {
            Map<String, Object> channels = new LinkedHashMap<>();
            for (String[] t : teams) channels.putIfAbsent(t[3], obj("channel_id", Integer.parseInt(t[3]), "channel_name", t[4]));
            return obj("channel_list", obj("own", new ArrayList<>(channels.values())));
        });
        s.route("api/trade_star/channel_teams", ApiServer.Envelope.TG, r -> {
            Set<String> mine = subscribed.getOrDefault(r.user().uid, new HashSet<>());
            String channel = r.p("channel_id");
            List<Object> list = new ArrayList<>();
            for (String[] t : teams) {
                boolean in = "0".equals(channel) || ("-1".equals(channel) ? mine.contains(t[1]) : t[3].equals(channel));
                if (in) list.add(team(s, t, mine));
            }
            return obj("list", list);
        });
        s.route("api/tradeStar/recommend_team", r -> {
            Set<String> mine = subscribed.getOrDefault(r.user().uid, new HashSet<>());
            List<Object> list = new ArrayList<>();
            for (String[] t : teams) if (!mine.contains(t[1])) list.add(team(s, t, mine));
            return list;
        });
        s.route("api/tradeStar/team_me", r -> {
            Set<String> mine = subscribed.getOrDefault(r.user().uid, new HashSet<>());
            List<Object> list = new ArrayList<>();
            for (String[] t : teams) if (mine.contains(t[1])) list.add(team(s, t, mine));
            return list;
        });
        ApiServer.Handler search = s.handler("/quotes/stock/search_all");
        s.route("/quotes/stock/search_all", r -> { // the search's answer, with the teams whose name or summary holds the keyword
            Map<String, Object> out = (Map<String, Object>) search.handle(r);
            if (r.p("type").isEmpty() || "3".equals(r.p("type"))) {
                Set<String> mine = r.p("token").isEmpty() ? new HashSet<>() : subscribed.getOrDefault(r.user().uid, new HashSet<>());
                List<Object> list = new ArrayList<>();
                for (String[] t : teams) if (t[2].contains(r.p("keyword")) || t[5].contains(r.p("keyword"))) list.add(team(s, t, mine));
                out.put("trading_star", list);
            }
            return out;
        });
        s.route("api/trade_star/subscribe/add", ApiServer.Envelope.TG, r -> subscribe(teams, subscribed, r, true));
        s.route("api/trade_star/subscribe/cancel", ApiServer.Envelope.TG, r -> subscribe(teams, subscribed, r, false));
        s.route("api/tradeStar/viewpointListV2", r -> {
            Set<String> mine = heard.getOrDefault(r.user().uid, new HashSet<>());
            List<String[]> rows = new ArrayList<>(viewpoints);
            rows.sort((a, b) -> b[3].compareTo(a[3]));
            int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("page_size", 20));
            List<Object> list = new ArrayList<>();
            for (String[] v : rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))) {
                String team = "";
                for (String[] t : teams) if (t[1].equals(v[2])) team = t[2];
                list.add(obj("article_id", v[1], "team_id", v[2], "type", "8", "title", v[4], "summary", v[4], "content", v[4],
                        "article_type", "1", "time", v[3], "create_time", v[3], "user_nickname", team, "head_portrait", "",
                        "like_count", "0", "is_like", "0", "view_count", "0", "audio_url", "http://" + r.header("Host") + "/media/viewpoint-" + v[1] + ".mp3",
                        "audio_time", Integer.parseInt(v[5]), "audio_read", mine.contains(v[1]) ? 1 : 0));
            }
            return obj("id", list.isEmpty() ? 0 : Integer.parseInt(rows.get(Math.min(rows.size(), page * size) - 1)[1]), "list", list);
        });
        s.route("api/tradeStar/audioRead", r -> {
            String id = r.require("id");
            for (String[] v : viewpoints) {
                if (v[1].equals(id)) {
                    heard.computeIfAbsent(r.user().uid, k -> new HashSet<>()).add(id);
                    return null;
                }
            }
            throw new ApiError(1, "unknown viewpoint " + id);
        });
        s.route("api/video/getShortVideo", r -> {
            int page = Math.max(0, r.i("page", 0)), limit = Math.max(1, r.i("limit", 10));
            List<Object> list = new ArrayList<>();
            for (String[] v : videos.subList(Math.min(videos.size(), page * limit), Math.min(videos.size(), (page + 1) * limit))) {
                list.add(obj("id", v[1], "title", v[2], "column_name", v[3], "video_origin", v[4], "video_id", v[5],
                        "video_url", "1".equals(v[4]) ? media(r, v[5]) : "", "img_url", "", "logo_url", "", "logo_img_type", "1", "relative_time", ""));
            }
            return list;
        });
        // the derivatives centre's teaching videos: the data file's videos of the investment-class column, played from the media address
        s.route("/quotes/stock/derivativeTeach", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] v : videos) if ("投资课堂".equals(v[3])) list.add(obj("id", v[1], "title", v[2], "video_url", media(r, v[5]), "img_url", ""));
            return obj("to_url", "", "list", list);
        });
        s.route("webcast/getFdlUrl", ApiServer.Envelope.VOD, r -> {
            String id = r.require("id");
            if (!Store.md5("id=" + id + WEBCAST_KEY).equals(r.p("sign"))) throw new ApiError(403, "invalid sign");
            for (String[] v : videos) if (v[5].equals(id)) return media(r, id);
            throw new ApiError(404, "unknown video " + id);
        });
    }

    /** UrlBuilder.getWebcastKey(): the key the app signs vod requests with. */
    static final String WEBCAST_KEY = "YOUR_WEBCAST_KEY";

    static String media(Req r, String videoId) {
        return "http://" + r.header("Host") + "/media/" + videoId + ".mp4";
    }

    private static Object subscribe(List<String[]> teams, Map<String, Set<String>> subscribed, Req r, boolean add) throws ApiError {
        String uid = r.user().uid;
        String id = r.require("team_id");
        boolean known = false;
        for (String[] t : teams) known |= t[1].equals(id);
        if (!known) throw new ApiError(1, "unknown team " + id);
        Set<String> mine = subscribed.computeIfAbsent(uid, k -> new HashSet<>());
        if (add) mine.add(id); else mine.remove(id);
        return obj();
    }

    /** A team's banner: the team with its viewpoints' titles as the trend lines shown once it is subscribed. */
    @SuppressWarnings("unchecked")
    private static Object banner(ApiServer s, String[] t, Set<String> mine, List<String[]> viewpoints) {
        List<Object> trends = new ArrayList<>();
        for (String[] v : viewpoints) if (v[2].equals(t[1])) trends.add(obj("type", 1, "content", v[4]));
        Map<String, Object> m = (Map<String, Object>) team(s, t, mine);
        m.putAll(obj("team_name", t[2], "img", "", "trends_list", trends));
        return m;
    }

    /** A team; its route opens the team's page on the stand-in's host (h5/team.html?id=ID). */
    private static Object team(ApiServer s, String[] t, Set<String> mine) {
        return obj("id", Integer.parseInt(t[1]), "name", t[2], "summary", t[5], "avatar", "", "hot_number", "0",
                "total_income_rate", t[6], "month_income_rate", t[7], "week_income_rate", t[8],
                "is_subscribe", mine.contains(t[1]) ? 1 : 0, "type", "openWebView",
                "data", Json.write(obj("team_id", t[1], "title", t[2], "url", s.baseUrl() + "h5/team.html?id=" + t[1], "share", "1")));
    }
}
