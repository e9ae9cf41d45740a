/*
 * Stand-in HTTP back end: the watchlist and search history (per user), stock search (code, name,
 * English name, pinyin), tourist rights, and the stock JSON and market matching that MarketApi shares.
 */
package stubs.api;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class QuoteApi {
    private QuoteApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("/quotes/optional/lists", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            for (String k : u.watch) {
                Store.Stock x = st.stocks.get(k);
                if (x != null && (r.p("exchange").isEmpty() || matches(x, r.p("exchange")))) {
                    Map<String, Object> m = stockJson(st, x, u);
                    m.put("sno", list.size());
                    list.add(m);
                }
            }
            return obj("list", list, "hash", Store.md5(String.join(",", u.watch) + u.top), "updated_time", st.now() / 1000);
        });
        s.route("/quotes/optional/add", r -> {
            Store.User u = r.user();
            String k = st.stock(r.require("symbol"), r.p("exchange")).key();
            if (u.watch.contains(k)) throw new ApiError(1, "已添加自选");
            u.watch.add(0, k);
            return null;
        });
        s.route("/quotes/optional/batchAdd", r -> {
            Store.User u = r.user();
            for (String k : keys(st, r.require("symbol"))) {
                if (!u.watch.contains(k)) u.watch.add(0, k);
            }
            if ("1".equals(r.p("top"))) u.top.addAll(keys(st, r.p("symbol")));
            return null;
        });
        s.route("/quotes/optional/del", r -> {
            Store.User u = r.user();
            List<String> ks = keys(st, r.require("symbol"));
            u.watch.removeAll(ks);
            u.top.removeAll(ks);
            return null;
        });
        s.route("/quotes/optional/modify", r -> {
            Store.User u = r.user();
            List<String> order = keys(st, r.require("symbol"));
            List<String> rest = new ArrayList<>(u.watch);
            rest.removeAll(order);
            u.watch.clear();
            u.watch.addAll(order);
            u.watch.addAll(rest);
            u.top.clear();
            u.top.addAll(keys(st, r.p("top")));
            return null;
        });
        s.route("/quotes/optional/search_history_list", r -> obj("list", r.user().searchHistory));
        s.route("/quotes/optional/search_history_add", r -> {
            Store.User u = r.user();
            u.searchHistory.remove(r.require("keyword"));
            u.searchHistory.add(0, r.p("keyword"));
            return null;
        });
        s.route("/quotes/optional/search_history_del", r -> {
            Store.User u = r.user();
            if ("1".equals(r.p("all"))) u.searchHistory.clear();
            else u.searchHistory.remove(r.p("keyword"));
            return null;
        });
        s.route("/quotes/stock/search", r -> {
            String kw = r.require("keyword").toLowerCase();
            List<Object> list = new ArrayList<>();
            Store.User u = r.p("token").isEmpty() ? null : r.user();
            for (Store.Stock x : st.stocks.values()) {
                boolean index = "index".equals(x.type);
                if ((index && "0".equals(r.p("enable_index")))) continue;
                if (found(st, x, kw)) list.add(stockJson(st, x, u));
            }
            return obj("list", list);
        });
        s.route("quotes/stock/get_info", r -> {
            Map<String, Object> list = new java.util.LinkedHashMap<>(); // by "symbol.exchange", as the lists look rows up
            for (String k : keys(st, r.require("symbol"))) {
                Map<String, Object> x = stockJson(st, st.stocks.get(k), null);
                x.put("level", "1");
                list.put(x.get("symbol") + "." + x.get("exchange"), x);
            }
            return obj("list", list);
        });
        // The user's handled events (the detail screen's US declaration page); its H5 page is not part of the app.
        s.route("quotes/user/if_handle", r -> obj("status", r.user().settings.containsKey("event_" + r.p("event_id")) ? 1 : 0));
        s.route("quotes/quote/tourist_right", r -> {
            List<Object> rights = new ArrayList<>();
            for (String[] t : st.touristRights) rights.add(obj("exchange", t[1], "market", t[2], "right", t[3]));
            return obj("quote_right2", rights);
        });
    }

    /** Whether a search keyword (lower case) finds the stock: in its code, its name, its English name (the quote
     *  stand-in's data file) or its name's pinyin, whole or initials (any reading of a character with several). */
    static boolean found(Store st, Store.Stock x, String kw) {
        stubs.quote.QuoteMarket.Instrument i = st.instrument(x);
        if (x.symbol.toLowerCase().contains(kw) || x.name.toLowerCase().contains(kw) || i != null && i.name.toLowerCase().contains(kw)) {
            return true;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        List<String[]> spellings = new ArrayList<>(); // {whole, initials} for each choice of readings
        spellings.add(new String[] {"", ""});
        for (char c : x.name.toLowerCase().toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // not a Chinese character: itself
            }
            List<String[]> next = new ArrayList<>();
            for (String[] so : spellings) {
                for (String r : readings == null || readings.length == 0 ? new String[] {String.valueOf(c)} : new LinkedHashSet<>(Arrays.asList(readings)).toArray(new String[0])) {
                    next.add(new String[] {so[0] + r, so[1] + r.charAt(0)});
                }
            }
            spellings = next;
        }
        for (String[] so : spellings) if (so[0].contains(kw) || so[1].contains(kw)) return true;
        return false;
    }

    /** A market parameter: the stock's market or exchange code, or its region hk / us / cn. */
    static boolean matches(Store.Stock x, String market) {
        return market.isEmpty() || market.equalsIgnoreCase(x.market) || market.equalsIgnoreCase(x.exchange) || market.equalsIgnoreCase(region(x));
    }

    static String region(Store.Stock x) {
        return "HKEX".equals(x.exchange) ? "hk" : "US".equals(x.exchange) ? "us" : "cn";
    }

    /** "A.HKEX,B.NASDAQ" (or bare symbols) to known keys. */
    static List<String> keys(Store st, String list) throws ApiError {
        List<String> out = new ArrayList<>();
        for (String part : list.split(",")) {
            if (part.isBlank()) continue;
            int dot = part.lastIndexOf('.');
            out.add(dot < 0 ? st.stock(part.trim(), "").key() : st.stock(part.substring(0, dot), part.substring(dot + 1)).key());
        }
        return out;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static double rate(Store st, Store.Stock x) {
        return round((st.price(x) - x.preClose) / x.preClose * 100);
    }

    /** The fields of the app's Stock model. */
    static Map<String, Object> stockJson(Store st, Store.Stock x, Store.User u) {
        double p = st.price(x);
        return obj("name", x.name, "symbol", x.symbol, "exchange", x.exchange, "market", x.market,
                "lastPrice", p, "preClosePrice", x.preClose, "change", round(p - x.preClose), "rate", rate(st, x),
                "tradingUnit", x.lot, "is_stock_index", "index".equals(x.type) ? 1 : 0, "is_etf", "etf".equals(x.type) ? 1 : 0,
                "mark", u != null && u.watch.contains(x.key()) ? 1 : 0,
                "is_top", u != null && u.top.contains(x.key()) ? "1" : "0");
    }
}
