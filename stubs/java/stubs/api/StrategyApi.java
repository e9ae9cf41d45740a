/*
 * Stand-in HTTP back end: stock screeners — the screener home, and the hit count and hit list
 * of a screener's conditions over the data file's stocks (market, industry, market value, P/E, dividend yield, today's change);
 * the featured screeners with their leading hits, and the user's saved screeners (add, edit, delete);
 * the featured lists (change and market value) and their stocks of a market, sorted either way and paged;
 * the hit list sorted by change when asked and paged, with the 52-week high/low price condition (QuoteScreensApi);
 * the screener home's featured lists with their leading stocks, the market's hot boards and each market's session,
 * and the industry boards (the data file's boards) its industry condition offers.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stubs.api.Json.obj;

final class StrategyApi {
    private StrategyApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        // the popular custom screeners offered as templates
        List<Object> popular = List.of(
                obj("id", "1", "strategy_name", "低估值", "exchange", "HKEX", "pe_ttm", "{\"max\":\"15\"}"),
                obj("id", "2", "strategy_name", "高股息", "exchange", "HKEX", "dividend_rate", "{\"min\":\"3\"}"),
                obj("id", "3", "strategy_name", "大市值", "exchange", "HKEX", "total_val", "{\"min\":\"10000\"}"));
        // the featured screeners, shown with their leading hits
        List<Map<String, String>> featured = List.of(
                Map.of("id", "11", "strategy_name", "高息蓝筹", "summary", "股息率>3%", "exchange", "HKEX", "dividend_rate", "{\"min\":\"3\"}"),
                Map.of("id", "12", "strategy_name", "低市盈率", "summary", "市盈率<16", "exchange", "HKEX", "pe_ttm", "{\"max\":\"16\"}"));
        s.route("/quotes/strategy/selection_strategy", r -> obj("selection_strategy", withHits(st, featured)));
        s.route("/quotes/strategy/select_home2", r -> obj("country", r.p("exchange"), "selection_strategy", withHits(st, featured),
                "customization_strategy", popular, "my_strategy", r.p("token").isEmpty() ? new ArrayList<>() : withHits(st, r.user().strategies)));
        s.route("/quotes/strategy/handle", r -> {
            List<Map<String, String>> mine = r.user().strategies;
            mine.removeIf(x -> x.get("id").equals(r.p("id")));
            if ("delete".equals(r.p("method"))) return r.p("id");
            Map<String, String> saved = new LinkedHashMap<>(r.all());
            List.of("token", "method", "_t", "_sign").forEach(saved::remove);
            saved.put("id", r.p("id").isEmpty() ? st.nextId() : r.p("id"));
            mine.add(saved);
            return saved.get("id");
        });
        s.route("/quotes/strategy/select_num", r -> obj("num", String.valueOf(hits(st, r).size())));
        s.route("/quotes/strategy/select_list", r -> {
            List<Object> list = new ArrayList<>();
            List<Store.Stock> hits = hits(st, r);
            java.util.Comparator<Store.Stock> change = java.util.Comparator.comparingDouble(x -> st.price(x) / x.preClose);
            if ("Change".equals(r.p("sortType"))) hits.sort("ASC".equals(r.p("sortDirection")) ? change : change.reversed());
            int page = Math.max(1, r.i("currentPage", 1));
            for (Store.Stock x : hits.subList(Math.min(hits.size(), page * 20 - 20), Math.min(hits.size(), page * 20))) {
                double p = st.price(x);
                list.add(obj("symbol", x.symbol, "exchange", x.exchange, "market", x.market, "name", x.name, "is_etf", "0", "is_ipo", "0",
                        "is_stock_index", "0", "derivative_type", "0", "future_type", "0", "extra", obj("last_price", String.valueOf(p),
                        "price", String.valueOf(p), "day1", TradeApi.money((p - x.preClose) / x.preClose * 100), "total_val", TradeApi.money(value(st, x)),
                        "pe_ttm", TradeApi.money(p / x.eps), "dividend_rate", TradeApi.money(x.dps / p * 100))));
            }
            return obj("list", list, "page_info", obj("CurrentPage", String.valueOf(page), "MaxPage", (hits.size() + 19) / 20,
                    "TotalNum", String.valueOf(hits.size()), "Limit", 20));
        });
        lists(s, st);
    }

    /** The featured lists: id, name, the Extra field they sort by, its title and sign. */
    private static final String[][] LISTS = {{"1", "涨幅榜", "range", "涨跌幅", "%"}, {"2", "市值榜", "TotVal", "市值", ""}};

    private static void lists(ApiServer s, Store st) {
        s.route("/quotes/strategy/selected_list", r -> {
            List<Object> out = new ArrayList<>();
            for (String[] l : LISTS) out.add(featured(st, l, "", 0));
            return obj("selected_list", out);
        });
        s.route("/quotes/quote/selected_list_stock", r -> {
            String[] l = LISTS[0];
            for (String[] x : LISTS) if (x[0].equals(r.p("list_type"))) l = x;
            List<Store.Stock> rows = ranked(st, l, r.p("exchange"), "1".equals(r.p("sort")));
            int page = Math.max(1, r.i("page_num", 1)), from = (page - 1) * 20;
            return obj("list", rankStocks(st, rows.subList(Math.min(rows.size(), from), Math.min(rows.size(), from + 20)), false), "field_resolution", resolution(l),
                    "page", obj("total", rows.size(), "page_size", 20, "total_page", (rows.size() + 19) / 20, "now_page", page));
        });
        // the screener home: the featured lists with their leading stocks, the market's hot boards, each market's session
        s.route("/quotes/strategy/select_home1", r -> {
            List<Object> lists = new ArrayList<>(), boards = new ArrayList<>();
            for (String[] l : LISTS) lists.add(featured(st, l, r.p("country"), 3));
            String exchange = r.p("country").isEmpty() ? "HKEX" : r.p("country");
            for (String b : MarketApi.boards(st, exchange)) {
                Store.Stock first = MarketApi.ranked(st, exchange, "rate", false).stream().filter(x -> b.equals(x.board)).findFirst().get();
                Map<String, Object> board = MarketApi.hotBoard(st, MarketApi.viewer(r), QuoteApi.region(first), b);
                boards.add(board);
            }
            return obj("country", r.p("country"), "selected_list", lists, "hot_board", boards,
                    "header", obj("hk", session(st, "GMT+8"), "us", session(st, "America/New_York")));
        });
        // the industry boards a screener's industry condition offers: the boards of the market's stocks
        s.route("/quotes/strategy/select_board_list", r -> {
            List<Object> list = new ArrayList<>();
            for (String b : MarketApi.boards(st, r.p("country"))) list.add(obj("code", b, "name", b, "capital", b.substring(0, 1).toUpperCase()));
            return obj("list", list);
        });
    }

    /** A featured list's stocks of the market (HKEX unless given), by its field, largest first unless ascending. */
    private static List<Store.Stock> ranked(Store st, String[] l, String exchange, boolean ascending) {
        boolean range = l[2].equals("range");
        List<Store.Stock> rows = hits(st, k -> k.equals("exchange") ? exchange : "");
        java.util.Comparator<Store.Stock> by = java.util.Comparator.comparingDouble(x -> range ? (st.price(x) - x.preClose) / x.preClose : value(st, x));
        rows.sort(ascending ? by : by.reversed());
        return rows;
    }

    /** A featured list of the market with its first n stocks. */
    private static Map<String, Object> featured(Store st, String[] l, String exchange, int n) {
        List<Store.Stock> rows = ranked(st, l, exchange, false);
        return obj("id", l[0], "key", l[2], "name", l[1], "tag", "", "sort", "0", "sort_type", l[2], "list_type", l[0],
                "field_resolution", resolution(l), "list", rankStocks(st, rows.subList(0, Math.min(rows.size(), n)), true));
    }

    private static Map<String, Object> resolution(String[] l) {
        return obj("special_fields", l[2], "special_name", l[3], "special_sign", l[4]);
    }

    /** The stocks with their quote; up_down a fraction (the home's cards) or in percent (the lists). */
    private static List<Object> rankStocks(Store st, List<Store.Stock> rows, boolean fraction) {
        List<Object> list = new ArrayList<>();
        for (Store.Stock x : rows) {
            double p = st.price(x), ch = (p - x.preClose) / x.preClose * 100;
            list.add(obj("symbol", x.symbol, "exchange", x.exchange, "market", x.market, "name", x.name, "is_etf", "0", "is_stock_index", "0",
                    "derivative_type", "0", "extra_quote", obj("last_price", String.valueOf(p), "up_down", fraction ? String.valueOf(ch / 100) : TradeApi.money(ch), "range", TradeApi.money(ch),
                            "sign", ch >= 0 ? "+" : "-", "TotVal", TradeApi.money(value(st, x)))));
        }
        return list;
    }

    /** A market's session today in its own time zone (09:30-16:00 on weekdays): open or close, and the seconds until it turns. */
    private static Map<String, Object> session(Store st, String zone) {
        java.time.ZonedDateTime now = java.time.Instant.ofEpochMilli(st.now()).atZone(java.time.ZoneId.of(zone));
        java.time.ZonedDateTime open = now.toLocalDate().atTime(9, 30).atZone(now.getZone()), close = now.toLocalDate().atTime(16, 0).atZone(now.getZone());
        boolean weekday = now.getDayOfWeek().getValue() <= 5, trading = weekday && now.isAfter(open) && now.isBefore(close);
        java.time.ZonedDateTime next = trading ? close : weekday && now.isBefore(open) ? open : open.plusDays(1);
        while (!trading && next.getDayOfWeek().getValue() > 5) next = next.plusDays(1);
        return obj("status", trading ? "open" : "close", "seconds", java.time.Duration.between(now, next).getSeconds(), "time", "09:30-16:00");
    }

    /** The screeners as the app reads them, each with its first two hits. */
    private static List<Object> withHits(Store st, List<Map<String, String>> strategies) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> x : strategies) {
            Map<String, Object> m = new LinkedHashMap<>(x);
            List<Object> top = new ArrayList<>();
            for (Store.Stock h : hits(st, k -> x.getOrDefault(k, ""))) {
                if (top.size() < 2) top.add(obj("symbol", h.symbol, "exchange", h.exchange, "market", h.market, "name", h.name,
                        "extra_quote", obj("last_price", String.valueOf(st.price(h)), "up_down", String.valueOf((st.price(h) - h.preClose) / h.preClose))));
            }
            m.put("list", top);
            out.add(m);
        }
        return out;
    }

    private static List<Store.Stock> hits(Store st, Req r) {
        return hits(st, r::p);
    }

    /** Stocks (no indices) of the market that meet every condition given. */
    private static List<Store.Stock> hits(Store st, Function<String, String> r) {
        String exchange = r.apply("exchange").isEmpty() ? "HKEX" : r.apply("exchange");
        List<Store.Stock> out = new ArrayList<>();
        for (Store.Stock x : st.stocks.values()) {
            if (!x.exchange.equals(exchange) || "index".equals(x.type)) continue;
            String sectors = r.apply("sectorcode");
            if (!sectors.isEmpty() && !"[]".equals(sectors) && !sectors.contains("\"" + x.board + "\"")) continue;
            double p = st.price(x);
            if (in(value(st, x), r.apply("total_val")) && in(p / x.eps, r.apply("pe_ttm")) && in(x.dps / p * 100, r.apply("dividend_rate"))
                    && in((p - x.preClose) / x.preClose * 100, r.apply("up_and_down"))
                    && QuoteScreensApi.wk52(st, x, r.apply("price"))) out.add(x);
        }
        return out;
    }

    /** Market value in hundred millions. */
    private static double value(Store st, Store.Stock x) {
        return st.price(x) * x.sharesMillion / 100;
    }

    /** v within a {"min":..,"max":..} range; no range holds every value. */
    private static boolean in(double v, String range) {
        return v >= bound(range, "min", Double.NEGATIVE_INFINITY) && v <= bound(range, "max", Double.POSITIVE_INFINITY);
    }

    private static double bound(String range, String key, double dflt) {
        int k = range.indexOf("\"" + key + "\"");
        if (k < 0) return dflt;
        String rest = range.substring(range.indexOf(':', k) + 1).replaceAll("^[\\s\"]+", "");
        return Double.parseDouble(rest.split("[\",}\\s]")[0]);
    }
}
