/*
 * Stand-in HTTP back end: messages and notices — the user's trade messages (written by
 * the trade, IPO and fund handlers), the latest message per type, notices of the data file (newest first; a notice's id
 * is its place in the file, so a newer notice has a higher id, and it opens its page on the stand-in's host), and the
 * message/alert settings (AlarmRule) with the finance-release alerts (announcements of watchlist stocks);
 * the activity messages of the data file, newest first (the newest one in the latest messages), and the users' price
 * reminders of the data file, fired when the price meets them.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class MessageApi {
    private MessageApi() {
    }

    static final String[] ALARM_KEYS = {"optional", "min5_increase_2", "min5_decline_2", "finance_release", "reminder",
            "order_status", "risk_control", "capital_account", "future_position", "news", "trade_star", "im"};

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("/user/msg/lists", r -> {
            Store.User u = r.user();
            int page = r.i("page", 1), size = r.i("page_size", 10);
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> m : u.messages) {
                // a trade message's "type" is an app route; these open the order of their data
                if ("trade".equals(m.get("type"))) all.add(obj("id", m.get("id"), "title", m.get("title"), "content", m.get("content"),
                        "created_time", m.get("created_time"), "type", "", "data", m.getOrDefault("data", "{}")));
            }
            return obj("lists", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        });
        s.route("/user/msg/top_lists", r -> {
            Store.User u = fire(st, r.user());
            Map<String, Object> out = obj();
            for (Map<String, Object> m : u.messages) {
                out.putIfAbsent((String) m.get("type"), obj("id", m.get("id"), "title", m.get("title"), "created_time", m.get("created_time")));
            }
            if (!st.notices.isEmpty()) out.put("notice", notices(st, s.baseUrl()).get(0));
            if (!st.activities.isEmpty()) { // the newest activity (activity rows: id, date, title, route)
                String[] a = st.activities.get(0);
                out.put("activity", obj("id", a[1], "title", a[3], "created_time", a[2]));
            }
            return out;
        });
        s.route("/user/index/notice_list", r -> {
            r.user();
            return notices(st, s.baseUrl());
        });
        s.route("/app/notice", r -> {
            int page = Math.max(1, r.i("p", 1)), size = 20; // the app sends no page size: it takes a page of 20 for a full one
            List<Object> all = notices(st, s.baseUrl());
            return obj("list", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        });
        s.route("user/index/notice", r -> {
            r.user();
            return notices(st, s.baseUrl());
        });
        s.route("quotes/AlarmRule/lists", r -> {
            Store.User u = r.user();
            Map<String, Object> m = obj();
            for (String k : ALARM_KEYS) m.put(k, u.settings.getOrDefault("alarm_" + k, "1"));
            return m;
        });
        s.route("quotes/AlarmRule/edit", r -> {
            Store.User u = r.user();
            for (String k : ALARM_KEYS) {
                if (!r.p(k).isEmpty() && !"0".equals(r.p(k)) && !"1".equals(r.p(k))) throw new ApiError(1, "invalid " + k);
            }
            for (String k : ALARM_KEYS) if (!r.p(k).isEmpty()) u.settings.put("alarm_" + k, r.p(k));
            return null;
        });
        s.route("/quotes/AlarmRule/records", r -> {
            Store.User u = r.user();
            List<Object> list = typed(u, "alarm");
            // the finance-release alert: the announcements of the user's watchlist stocks, newest first
            if (!"0".equals(u.settings.getOrDefault("alarm_finance_release", "1"))) {
                List<String[]> reports = new ArrayList<>(st.reports);
                reports.sort((a, b) -> b[3].compareTo(a[3]));
                for (String[] n : reports) {
                    Store.Stock x = st.stocks.get(n[1] + "." + n[2]);
                    if (x != null && u.watch.contains(x.key())) list.add(obj("id", String.valueOf(st.reports.indexOf(n) + 1),
                            "title", x.name, "content", n[4], "created_time", n[3], "read", false));
                }
            }
            return obj("list", list);
        });
        s.route("/quotes/reminder/message", r -> obj("list", typed(fire(st, r.user()), "reminder")));
        List<String[]> activities = st.activities;
        for (String[] a : Store.rows("activity")) activities.add(0, a);
        REMINDERS.addAll(Store.rows("reminder"));
        s.route("/app/StartPic/pop_ad", r -> {
            r.user();
            int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("page_size", 20));
            List<Object> all = new ArrayList<>();
            for (String[] a : activities) all.add(obj("id", a[1], "show_start", a[2], "title", a[3], "image", "", "jumptype", a[4], "jumpdata", obj()));
            return obj("lists", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        });
    }

    /** The users' price reminders of the data file (region, mobile, symbol, exchange, >= or <=, price): the app sets none. */
    private static final List<String[]> REMINDERS = new ArrayList<>();

    /** Fires each of the user's reminders, once, whose price condition the stock's price meets, unless the reminder alert is off. */
    private static Store.User fire(Store st, Store.User u) throws ApiError {
        if ("0".equals(u.settings.getOrDefault("alarm_reminder", "1"))) return u;
        for (int i = 0; i < REMINDERS.size(); i++) {
            String[] m = REMINDERS.get(i);
            if (!m[1].equals(u.region) || !m[2].equals(u.mobile) || u.settings.containsKey("reminder_fired_" + i)) continue;
            Store.Stock x = st.stock(m[3], m[4]);
            double price = st.price(x), target = Double.parseDouble(m[6]);
            if (">=".equals(m[5]) ? price >= target : price <= target) {
                u.settings.put("reminder_fired_" + i, st.time());
                st.addMessage(u, "reminder", x.name + " " + m[5] + " " + m[6], String.valueOf(price));
                u.messages.get(0).putAll(obj("symbol", x.symbol, "exchange", x.exchange, "market", x.market, "name", x.name));
            }
        }
        return u;
    }

    private static List<Object> typed(Store.User u, String type) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : u.messages) if (type.equals(m.get("type"))) out.add(m);
        return out;
    }

    /** The notices, newest first: a notice's id is its place in the data file (oldest first), its page on the stand-in's host. */
    private static List<Object> notices(Store st, String base) {
        List<Object> out = new ArrayList<>();
        for (int i = st.notices.size() - 1; i >= 0; i--) {
            String[] n = st.notices.get(i);
            out.add(obj("id", String.valueOf(i + 1), "title", n[0], "content", n[1], "date", st.today(),
                    "created_time", st.today(), "source", "notice", "url", base + "h5/notice.html?id=" + (i + 1), "read", false));
        }
        return out;
    }
}
