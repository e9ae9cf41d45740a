/*
 * Stand-in HTTP back end: market lists computed per request from the data file — market
 * home, up/down counts, sentiment, boards and their rankings (sorted, paged), hot boards, hot stocks,
 * indices, new listings and ETF lists, AH pairs.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;
import static stubs.api.QuoteApi.matches;
import static stubs.api.QuoteApi.rate;
import static stubs.api.QuoteApi.region;
import static stubs.api.QuoteApi.round;
import static stubs.api.QuoteApi.stockJson;

@SuppressWarnings("unchecked")
final class MarketApi {
    private MarketApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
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
            // the change bands a..k, highest first: CN limit-up, >7, 7~5, 5~2, 2~0, 0, then the same falling; others >20, 15~20 ... <-20
            double[] bands = "cn".equalsIgnoreCase(r.p("country")) ? new double[] {9.95, 7, 5, 2, 0} : new double[] {20, 15, 10, 5, 0};
            int[] count = new int[11];
            for (Store.Stock x : ranked(st, r.p("country"), "rate", false)) {
                double c = st.price(x) - x.preClose;
                if (c > 0) up++;
                else if (c < 0) down++;
                else flat++;
                double pct = Math.abs(c / x.preClose * 100);
                int band = 0;
                while (c != 0 && band < 4 && pct <= bands[band]) band++;
                count[c > 0 ? band : c < 0 ? 10 - band : 5]++;
            }
            Map<String, Object> info = new java.util.LinkedHashMap<>();
            for (int i = 0; i < 11; i++) info.put(String.valueOf((char) ('a' + i)), String.valueOf(count[i]));
            return obj("up_num", up, "down_num", down, "bal_num", flat, "info", info, "date_time", st.now() / 1000); // seconds
        });
        s.route("quotes/quote/listBoard", r -> {
            List<Object> list = new ArrayList<>();
            for (String board : boards(st, r.p("country"))) {
                double sum = 0;
                int n = 0;
                Store.Stock lead = null; // the sector's best-rising stock
                for (Store.Stock x : sorted(st, r.p("country"), "rate", false)) {
                    if (board.equals(x.board)) {
                        if (lead == null) lead = x;
                        sum += rate(st, x);
                        n++;
                    }
                }
                String ei = String.valueOf(round(sum / n));
                list.add(obj("id", board, "name", board, "display", board, "symbol", board, "ei", ei, "level", "1", "extra_quote", leadQuote(st, ei, lead),
                        "exchange", lead.exchange, "market", region(lead).toUpperCase() + "SECTOR")); // a tile opens its sector, as listBoardDetail's rows
            }
            // one sector group (the app's Sector: label, name, detail_list of industry sectors)
            List<Object> groups = List.of(obj("label", "industry", "name", "industry", "detail_list", list));
            return obj("list", groups, "sign", Store.md5(list.toString()));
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
                String ei = String.valueOf(round(sum / n));
                all.add(obj("id", b, "name", b, "name_en", b, "display", b, "symbol", b, "level", "1", "ei", ei, "extra_quote", leadQuote(st, ei, lead),
                        "is_etf", "0", "derivative_type", "0", "search_key", lead.symbol + "." + lead.exchange,
                        "exchange", lead.exchange, "market", region(lead).toUpperCase() + "SECTOR")); // a sector's detail: its constituents
            }
            all.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("ei")), Double.parseDouble((String) a.get("ei"))));
            // sort_type 1 (the list's default) is descending, 0 ascending
            if ("0".equals(r.p("sort_type"))) java.util.Collections.reverse(all);
            int page = r.i("page", 1), size = r.i("page_size", 20);
            return obj("name", r.p("board_id"), "label", r.p("board_id"),
                    "detail_list", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)),
                    "page_info", obj("CurrentPage", String.valueOf(page), "MaxPage", Math.max(1, (all.size() + size - 1) / size),
                            "TotalNum", String.valueOf(all.size()), "Limit", size));
        });
        s.route("quotes/quote/listBoardStock", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] rank : RANKS) {
                list.add(board(st, rank[0], ranked(st, r.p("country"), rank[1], "1".equals(rank[2])), 1, 5));
            }
            return obj("list", list, "sign", Store.md5(list.toString()));
        });
        s.route("quotes/quote/listBoardStockDetail", r -> {
            if (r.p("board_id").matches("pre|post")) return extendedBoard(st, r.p("board_id"), r.p("country"), "0".equals(r.p("sort_type")), r.i("page", 1), r.i("page_size", 20));
            // A column sort (sort_field with sort_type 1) is descending; otherwise the board's own order.
            String[] order = boardOrder(r.p("board_id"));
            boolean byField = !r.p("sort_field").isEmpty() && "1".equals(r.p("sort_type"));
            List<Store.Stock> all = byField ? ranked(st, r.p("country"), r.p("sort_field"), false)
                    : ranked(st, r.p("country"), order[0], "1".equals(order[1]));
            if (!r.p("board_id").isEmpty() && boards(st, r.p("country")).contains(r.p("board_id"))) {
                all.removeIf(x -> !x.board.equals(r.p("board_id")));
            }
            return board(st, r.p("board_id"), all, r.i("page", 1), r.i("page_size", 20));
        });
        s.route("/api/HotStock/stocks", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Stock x : ranked(st, "", "turnover", false)) if (list.size() < 5) list.add(stockJson(st, x, null));
            return obj("list", list);
        });
        s.route("/quotes/market/all", r -> {
            Map<String, Object> m = obj("us", new ArrayList<>(), "hk", new ArrayList<>(), "cn", new ArrayList<>());
            for (Store.Stock x : st.stocks.values()) {
                if ("index".equals(x.type)) ((List<Object>) m.get(region(x))).add(stockJson(st, x, null));
            }
            return m;
        });
        s.route("/quotes/strategy/hot_board_list", r -> {
            List<Object> list = new ArrayList<>();
            List<String> seen = new ArrayList<>(); // a board of each market: its sector of that market
            for (Store.Stock x : st.stocks.values()) {
                if (matches(x, r.p("country")) && !"index".equals(x.type) && !seen.contains(region(x) + x.board)) {
                    seen.add(region(x) + x.board);
                    list.add(hotBoard(st, viewer(r), region(x), x.board));
                }
            }
            return obj("hot_board", list.subList(0, Math.min(list.size(), Math.max(1, r.i("num", list.size())))));
        });
        // a hot board's header: the board's code is its sector (type unused)
        s.route("quotes/select/lists", r -> {
            List<Object> all = new ArrayList<>();
            if ("6".equals(r.p("type"))) {
                for (Store.Ipo i : st.ipos) {
                    if (st.today().compareTo(i.listing) >= 0) {
                        all.add(obj("name", i.name, "symbol", i.symbol, "exchange", i.exchange, "market", i.market,
                                "lastPrice", i.maxPrice, "preClosePrice", i.maxPrice, "tradingUnit", i.lot, "is_ipo", "1", "expire", i.listing));
                    }
                }
            } else if ("7".equals(r.p("type"))) {
                all.addAll(DerivativeApi.all(st));
            } else {
                // type 1 the China concept stocks (CCS), 4 the ETFs
                String kind = "1".equals(r.p("type")) ? "ccs" : "etf";
                for (Store.Stock x : st.stocks.values()) if (kind.equals(x.type)) all.add(stockJson(st, x, null));
            }
            int page = r.i("page", 1), size = r.i("page_size", 0) <= 0 ? Math.max(1, all.size()) : r.i("page_size", 20);
            return obj("list", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        });
        s.route("quotes/stock/getAhlist", r -> {
            // A+H pairs: an HKEX stock and an A share of the same name
            List<Object> list = new ArrayList<>();
            for (Store.Stock h : st.stocks.values()) {
                for (Store.Stock a : st.stocks.values()) {
                    if ("HKEX".equals(h.exchange) && !"HKEX".equals(a.exchange) && !"US".equals(a.exchange) && h.name.equals(a.name)) {
                        list.add(obj("symbol", h.symbol, "display", h.symbol, "name", h.name, "name_en", h.name, "exchange", h.exchange, "market", h.market,
                                "a_symbol", a.symbol, "a_display", a.symbol, "a_name", a.name, "a_name_en", a.name, "a_exchange", a.exchange,
                                "a_market", a.market, "a_ei", String.valueOf(st.price(a))));
                    }
                }
            }
            return obj("list", list, "rate", String.valueOf(st.rate("CNY")));
        });
        s.route("quotes/stock/emotional_indicators", r -> {
            int up = 0, down = 0;
            for (Store.Stock x : st.stocks.values()) {
                if ("index".equals(x.type)) continue;
                if (st.price(x) > x.preClose) up++;
                else if (st.price(x) < x.preClose) down++;
            }
            int n = Math.max(1, up + down);
            return obj("date", st.today(), "time", st.time().substring(11), "status", up >= down ? "1" : "0",
                    "retail_mood_more", String.valueOf(100 * up / n), "retail_mood_less", String.valueOf(100 * down / n),
                    "main_bargaining_chip", Integer.signum(up - down) + 1); // the dial's 0 to 2: falls ahead, even, rises ahead
        });
    }

    /** A sector's move and its leading (best-rising) stock with that stock's move, as the sector rows show them. */
    static Map<String, Object> leadQuote(Store st, String ei, Store.Stock lead) {
        return obj("up_down", ei, "stock", obj("name", lead.name, "symbol", lead.symbol, "exchange", lead.exchange,
                "market", lead.market, "extra_quote", obj("up_down", String.valueOf(rate(st, lead)))));
    }

    /** The signed-in user of a request; null for a guest or a stale token (lists any reader may see). */
    static Store.User viewer(Req r) {
        try {
            return r.p("token").isEmpty() ? null : r.user();
        } catch (ApiError e) {
            return null;
        }
    }

    /** A board's stock as the hot board rows read it: its move a fraction, in the user's watchlist or not (u null: not). */
    static Map<String, Object> boardStock(Store st, Store.User u, Store.Stock x) {
        return obj("symbol", x.symbol, "name", x.name, "exchange", x.exchange, "market", x.market, "is_etf", "0",
                "derivative_type", "0", "is_stock_index", "0", "is_option", u != null && u.watch.contains(x.key()) ? "1" : "0",
                "extra_quote", obj("last_price", String.valueOf(st.price(x)), "up_down", String.valueOf((st.price(x) - x.preClose) / x.preClose)));
    }

    /** A hot board of a market (null: any): led by its best-rising stock, its market the quote server's sector market (HKSECTOR, USSECTOR), its board_type the region its detail asks for. */
    static Map<String, Object> hotBoard(Store st, Store.User u, String region, String b) throws ApiError {
        Store.Stock lead = null;
        List<Object> contents = new ArrayList<>(); // the board's lines: each stock's move, best first
        List<Object> stocks = new ArrayList<>(); // its stocks, best first (the card shows the first two)
        double move = 0; // the board's move: its stocks' mean move, a fraction (the card shows it ×100)
        for (Store.Stock x : sorted(st, "", "rate", false)) {
            if (!b.equals(x.board) || region != null && !region.equals(region(x)) || lead != null && !region(lead).equals(region(x))) continue;
            if (lead == null) lead = x;
            contents.add(obj("id", x.symbol, "code", b, "type", "1", "content_text", x.name + " " + rate(st, x) + "%", "content_simple", x.name));
            move += (st.price(x) - x.preClose) / x.preClose;
            stocks.add(boardStock(st, u, x));
        }
        if (lead == null) throw new ApiError(1, "no board " + b);
        String summary = lead.name + " " + rate(st, lead) + "%";
        return obj("id", b, "symbol", b, "display", b, "name", b, "name_en", b, "exchange", lead.exchange, "market", region(lead).toUpperCase() + "SECTOR", "board_type", region(lead),
                "summary", summary, "active", "1", "trade_able", "0", "is_etf", "0", "derivative_type", "0",
                "content_array", contents, "content", summary, "content_simple", lead.name, "content_time", st.time(),
                "extra_quote", obj("up_down", String.valueOf(move / contents.size()), "stock", stocks));
    }

    static List<String> boards(Store st, String market) {
        List<String> out = new ArrayList<>();
        for (Store.Stock x : st.stocks.values()) {
            if (matches(x, market) && !"index".equals(x.type) && !out.contains(x.board)) out.add(x.board);
        }
        return out;
    }

    /** The market's stocks and indices sorted by rate, price or turnover. */
    /** The home page's ranking boards: label, sort field, ascending ("1") or not. */
    static final String[][] RANKS = {{"up", "rate", "0"}, {"down", "rate", "1"}, {"turnover", "turnover", "0"}};

    static String[] boardOrder(String board) {
        for (String[] rank : RANKS) if (rank[0].equals(board)) return new String[] {rank[1], rank[2]};
        return new String[] {"rate", "0"};
    }

    static List<Store.Stock> sorted(Store st, String market, String field, boolean ascending) {
        List<Store.Stock> list = new ArrayList<>();
        for (Store.Stock x : st.stocks.values()) if (matches(x, market)) list.add(x);
        Comparator<Store.Stock> c;
        if ("price".equals(field) || "lastPrice".equals(field) || "last_price".equals(field)) c = Comparator.comparingDouble(st::price);
        else if ("turnover".equals(field) || "Amount".equals(field)) c = Comparator.comparingDouble(x -> st.price(x) * x.lot);
        else c = Comparator.comparingDouble(x -> rate(st, x));
        list.sort(ascending ? c : c.reversed());
        return list;
    }

    /** The market's stocks without its indices, sorted: the rankings and rise/fall counts rank stocks only. */
    static List<Store.Stock> ranked(Store st, String market, String field, boolean ascending) {
        List<Store.Stock> list = sorted(st, market, field, ascending);
        list.removeIf(x -> "index".equals(x.type));
        return list;
    }

    static Object board(Store st, String label, List<Store.Stock> all, int page, int size) {
        List<Object> detail = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Store.Stock x = all.get(i);
            detail.add(obj("name", x.name, "symbol", x.symbol, "exchange", x.exchange, "market", x.market,
                    "is_etf", "etf".equals(x.type) ? "1" : "0", "is_stock_index", "index".equals(x.type) ? "1" : "0",
                    "derivative_type", "0", "future_type", "0", "is_ipo", "0",
                    "extra_quote", obj("up_down", String.valueOf(rate(st, x)), "last_price", String.valueOf(st.price(x)))));
        }
        int pages = Math.max(1, (all.size() + size - 1) / size);
        return obj("label", label, "name", label, "field_info", Arrays.asList("last_price", "up_down"), "detail_list", detail,
                "page_info", obj("CurrentPage", String.valueOf(page), "MaxPage", pages, "TotalNum", String.valueOf(all.size()), "Limit", size,
                        "now_page", String.valueOf(page), "total_page", String.valueOf(pages)));
    }

    /** The US pre-market (pre) or after-hours (post) movers: the market's stocks by their change in that session. */
    static Object extendedBoard(Store st, String id, String market, boolean ascending, int page, int size) {
        boolean pre = "pre".equals(id);
        Map<String, double[]> quotes = new java.util.HashMap<>(); // each stock's {price, change %} in the session
        List<Store.Stock> all = new ArrayList<>();
        for (Store.Stock x : sorted(st, market, "rate", false)) {
            if ("index".equals(x.type)) continue;
            all.add(x);
            quotes.put(x.key(), st.extended(x, pre));
        }
        all.sort(Comparator.comparingDouble((Store.Stock x) -> quotes.get(x.key())[1]));
        if (!ascending) java.util.Collections.reverse(all);
        Map<String, Object> board = (Map<String, Object>) board(st, id, all, page, size);
        for (Object o : (List<Object>) board.get("detail_list")) {
            Map<String, Object> row = (Map<String, Object>) o;
            double[] q = quotes.get(row.get("symbol") + "." + row.get("exchange"));
            row.put("extra_quote", obj("up_down", String.valueOf(q[1]), "last_price", String.valueOf(q[0])));
        }
        return board;
    }

    static Object industry(Store st, Store.Stock x) {
        return obj("name", x.name, "symbol", x.symbol, "exchange", x.exchange, "market", x.market,
                "upDown", String.valueOf(rate(st, x)), "ei", String.valueOf(st.price(x)),
                "is_stock_index", "index".equals(x.type) ? "1" : "0", "is_etf", "etf".equals(x.type) ? "1" : "0",
                "derivative_type", "0", "future_type", "0", "is_ipo", "0");
    }
}
