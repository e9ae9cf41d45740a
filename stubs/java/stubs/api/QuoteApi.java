/*
 * Stand-in HTTP back end (issue 11): the watchlist and search history (per user), and market data
 * computed per request from the data file: market home, boards and rankings (sorted, paged),
 * up/down counts, search, stock detail, tourist rights.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

@SuppressWarnings("unchecked")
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
            for (Store.Stock x : st.stocks.values()) {
                boolean index = "index".equals(x.type);
                if ((index && "0".equals(r.p("enable_index")))) continue;
                if (x.symbol.toLowerCase().contains(kw) || x.name.toLowerCase().contains(kw)) list.add(stockJson(st, x, null));
            }
            return obj("list", list);
        });
        s.route("quotes/market/home", r -> {
            List<Object> index = new ArrayList<>();
            List<Object> market = new ArrayList<>();
            for (Store.Stock x : sorted(st, r.p("exchange"), "rate", false)) {
                ("index".equals(x.type) ? index : market).add(industry(st, x));
            }
            return obj("index_list", index, "market_list", market);
        });
        s.route("quotes/quote/up_down_info", r -> {
            int up = 0, down = 0, flat = 0;
            for (Store.Stock x : sorted(st, r.p("country"), "rate", false)) {
                double c = st.price(x) - x.preClose;
                if (c > 0) up++;
                else if (c < 0) down++;
                else flat++;
            }
            return obj("up_num", up, "down_num", down, "bal_num", flat, "date_time", st.time());
        });
        s.route("quotes/quote/listBoard", r -> {
            List<Object> list = new ArrayList<>();
            for (String board : boards(st, r.p("country"))) {
                double sum = 0;
                int n = 0;
                for (Store.Stock x : sorted(st, r.p("country"), "rate", false)) {
                    if (board.equals(x.board)) {
                        sum += rate(st, x);
                        n++;
                    }
                }
                list.add(obj("board_id", board, "name", board, "rate", round(sum / n), "num", n));
            }
            return obj("list", list, "sign", Store.md5(list.toString()));
        });
        s.route("quotes/quote/listBoardDetail", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (String b : boards(st, r.p("country"))) {
                double sum = 0;
                int n = 0;
                Store.Stock lead = null;
                for (Store.Stock x : sorted(st, r.p("country"), "rate", false)) {
                    if (!b.equals(x.board)) continue;
                    if (lead == null) lead = x;
                    sum += rate(st, x);
                    n++;
                }
                all.add(obj("id", b, "name", b, "name_en", b, "display", b, "symbol", b, "level", "1", "ei", String.valueOf(round(sum / n)),
                        "is_etf", "0", "derivative_type", "0", "search_key", lead.symbol + "." + lead.exchange));
            }
            all.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("ei")), Double.parseDouble((String) a.get("ei"))));
            if ("1".equals(r.p("sort_type"))) java.util.Collections.reverse(all);
            int page = r.i("page", 1), size = r.i("page_size", 20);
            return obj("name", r.p("board_id"), "label", r.p("board_id"),
                    "detail_list", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)),
                    "page_info", obj("CurrentPage", String.valueOf(page), "MaxPage", Math.max(1, (all.size() + size - 1) / size),
                            "TotalNum", String.valueOf(all.size()), "Limit", size));
        });
        s.route("quotes/quote/listBoardStock", r -> {
            List<Object> list = new ArrayList<>();
            String[][] ranks = {{"up", "rate", "0"}, {"down", "rate", "1"}, {"turnover", "turnover", "0"}};
            for (String[] rank : ranks) {
                list.add(board(st, rank[0], sorted(st, r.p("country"), rank[1], "1".equals(rank[2])), 1, 5));
            }
            return obj("list", list, "sign", Store.md5(list.toString()));
        });
        s.route("quotes/quote/listBoardStockDetail", r -> {
            String field = r.p("sort_field").isEmpty() ? "rate" : r.p("sort_field");
            List<Store.Stock> all = sorted(st, r.p("country"), field, "1".equals(r.p("sort_type")));
            if (!r.p("board_id").isEmpty() && boards(st, r.p("country")).contains(r.p("board_id"))) {
                all.removeIf(x -> !x.board.equals(r.p("board_id")));
            }
            return board(st, r.p("board_id"), all, r.i("page", 1), r.i("page_size", 20));
        });
        s.route("quotes/stock/detail", r -> {
            Store.Stock x = st.stock(r.require("symbol"), r.p("exchange"));
            Map<String, Object> m = stockJson(st, x, null);
            m.put("lot", x.lot);
            m.put("ccy", x.ccy);
            return m;
        });
        s.route("quotes/stock/get_info", r -> {
            List<Object> list = new ArrayList<>();
            for (String k : keys(st, r.require("symbol"))) list.add(stockJson(st, st.stocks.get(k), null));
            return list;
        });
        s.route("/api/HotStock/stocks", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Stock x : sorted(st, "", "turnover", false)) if (!"index".equals(x.type) && list.size() < 5) list.add(stockJson(st, x, null));
            return obj("list", list);
        });
        s.route("/quotes/market/all", r -> {
            Map<String, Object> m = obj("us", new ArrayList<>(), "hk", new ArrayList<>(), "cn", new ArrayList<>());
            for (Store.Stock x : st.stocks.values()) {
                if ("index".equals(x.type) && m.containsKey(x.market)) ((List<Object>) m.get(x.market)).add(stockJson(st, x, null));
            }
            return m;
        });
        s.route("/quotes/strategy/hot_board_list", r -> {
            List<Object> list = new ArrayList<>();
            for (String b : boards(st, r.p("country"))) {
                Store.Stock lead = null;
                for (Store.Stock x : sorted(st, r.p("country"), "rate", false)) if (lead == null && b.equals(x.board)) lead = x;
                list.add(obj("id", b, "symbol", b, "display", b, "name", b, "name_en", b, "exchange", lead.exchange, "market", lead.market,
                        "summary", lead.name + " " + rate(st, lead) + "%", "active", "1", "trade_able", "0", "is_etf", "0", "derivative_type", "0"));
            }
            return obj("hot_board", list.subList(0, Math.min(list.size(), Math.max(1, r.i("num", list.size())))));
        });
        s.route("quotes/quote/tourist_right", r -> obj("quote_right2", new ArrayList<>()));
    }

    static boolean matches(Store.Stock x, String market) {
        return market.isEmpty() || market.equalsIgnoreCase(x.market) || market.equalsIgnoreCase(x.exchange);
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

    private static List<String> boards(Store st, String market) {
        List<String> out = new ArrayList<>();
        for (Store.Stock x : st.stocks.values()) {
            if (matches(x, market) && !"index".equals(x.type) && !out.contains(x.board)) out.add(x.board);
        }
        return out;
    }

    /** The market's stocks (indices left out unless asked for) sorted by rate, price or turnover. */
    private static List<Store.Stock> sorted(Store st, String market, String field, boolean ascending) {
        List<Store.Stock> list = new ArrayList<>();
        for (Store.Stock x : st.stocks.values()) if (matches(x, market)) list.add(x);
        Comparator<Store.Stock> c;
        if ("price".equals(field) || "lastPrice".equals(field)) c = Comparator.comparingDouble(st::price);
        else if ("turnover".equals(field)) c = Comparator.comparingDouble(x -> st.price(x) * x.lot);
        else c = Comparator.comparingDouble(x -> rate(st, x));
        list.sort(ascending ? c : c.reversed());
        return list;
    }

    private static Object board(Store st, String label, List<Store.Stock> all, int page, int size) {
        List<Object> detail = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Store.Stock x = all.get(i);
            detail.add(obj("name", x.name, "symbol", x.symbol, "exchange", x.exchange, "market", x.market,
                    "is_etf", "etf".equals(x.type) ? "1" : "0", "is_stock_index", "index".equals(x.type) ? "1" : "0",
                    "derivative_type", "0", "future_type", "0", "is_ipo", "0",
                    "extra_quote", obj("up_down", String.valueOf(rate(st, x)))));
        }
        int pages = Math.max(1, (all.size() + size - 1) / size);
        return obj("label", label, "name", label, "field_info", Arrays.asList("lastPrice", "rate"), "detail_list", detail,
                "page_info", obj("CurrentPage", String.valueOf(page), "MaxPage", pages, "TotalNum", String.valueOf(all.size()), "Limit", size));
    }

    private static Object industry(Store st, Store.Stock x) {
        return obj("name", x.name, "symbol", x.symbol, "exchange", x.exchange, "market", x.market,
                "upDown", String.valueOf(rate(st, x)), "ei", String.valueOf(st.price(x)),
                "is_stock_index", "index".equals(x.type) ? "1" : "0", "is_etf", "etf".equals(x.type) ? "1" : "0",
                "derivative_type", "0", "future_type", "0", "is_ipo", "0");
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
