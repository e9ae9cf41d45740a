/*
 * Stand-in HTTP back end: stock detail data computed from the data file's per-share
 * figures and the current price — detail (EPS, dividend, P/E, yield, shares, exchange rates),
 * fundamentals, the stock's dividend events, and the info tab's company data (base_info2) and its
 * full lists (base_detail: dividends, splits, buy-backs, ETF dividends) from the data file's records;
 * the detail tabs' capital flows, discussion posts and new posts, financial statements, an ETF's
 * profile and an index's related stocks.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class DetailApi {
    private static final Map<String, String> SECTIONS = Map.of("1", "historical_dividends", "2", "stock_splits",
            "3", "buy_back", "5", "divided_data");

    private DetailApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        List<String[]> margins = Store.rows("margin");
        s.route("quotes/stock/detail", r -> {
            if (DerivativeApi.detail(st, r.require("symbol")) != null) return DerivativeApi.detail(st, r.require("symbol")); // a warrant or CBBC
            Map<String, Object> ipo = QuoteScreensApi.ipoDetail(st, r.require("symbol"));
            if (ipo != null) ((Map<String, Object>) ipo.get("ipo")).put("info_url", s.baseUrl() + "files/prospectus-" + r.p("symbol") + ".pdf"); // its prospectus
            for (String[] f : Store.rows("ipo_score")) { // the broker's rating of the offering, its page on the stand-in's host
                if (ipo != null && f[1].equals(r.p("symbol"))) ((Map<String, Object>) ipo.get("ipo")).put("ipo_score", obj("score", f[2], "degree", f[3], "comment", f[4], "jump_url", s.baseUrl() + f[5]));
            }
            if (ipo != null) return ipoSteps(st, r, ipo);
            for (Store.Stock o : st.stocks.values()) { // a sector (board) of the exchange: its name and mean rate
                if (o.board.equals(r.p("symbol")) && o.exchange.equals(r.p("exchange")) && !"index".equals(o.type)) return board(st, o);
            }
            Store.Stock x = st.stock(r.require("symbol"), r.p("exchange"));
            double p = st.price(x);
            Map<String, Object> m = QuoteApi.stockJson(st, x, null);
            m.putAll(obj("lot", x.lot, "ccy", x.ccy, "ttmepsxclx", num(x.eps), "ttmdivshr", num(x.dps),
                    "SharesOut", num(x.sharesMillion * 1e6), "SharesOutTotalFloat", num(x.sharesMillion * 1e6),
                    "peexclxor", x.eps > 0 ? num(p / x.eps) : "--", "DivYield_CurTTM", num(x.dps / p * 100),
                    "usd_hkd_rate", num(st.rate("USD")), "cny_hkd_rate", num(st.rate("CNY")),
                    "hkd_cny_rate", num(1 / st.rate("CNY")), "usd_cny_rate", num(st.rate("USD") / st.rate("CNY")),
                    "is_etf", "etf".equals(x.type) ? "1" : "0", "is_stock_index", "index".equals(x.type) ? "1" : "0",
                    "is_ipo", "0", "loan_percent", "0", "per_hand", String.valueOf(x.lot), "price2bk", x.bvps > 0 ? num(p / x.bvps) : "--",
                    "trade_able", "index".equals(x.type) ? "3" : "0", "risk_trade_able", st.highRiskStocks.contains(x.key()) ? "1" : "0", "derivative_type", "0", "future_type", "0"));
            if (!"index".equals(x.type)) m.put("quote_board", board(st, x));
            m.put("message_warning", events(st, x));
            for (String[] f : margins) { // a stock taken as collateral: the title's mortgage badge and its page
                if (f[1].equals(x.symbol) && f[2].equals(x.exchange)) m.put("icon_list", obj("trade", f[3] + "%", "trade_icon", obj("label", f[3] + "%")));
            }
            for (String[] f : Store.rows("deposit")) { // a futures contract's margins: the title's leveraged badge
                if (f[1].equals(x.symbol) && f[2].equals(x.exchange)) m.putAll(obj("basic_deposit", obj("initial", f[3], "maintenance", f[4], "ccy", f[5]), "contract_unit", f[6], "icon_list", obj()));
            }
            m.put("currency_type", "USD".equals(x.ccy) ? "2" : "HKD".equals(x.ccy) ? "3" : "1"); // the app's ids (StockFormatter.currencyNameById)
            m.putAll(DetailExtrasApi.bars(s, x));
            try { // the logged-in user's cost of the shares held (the charts' cost line)
                Store.User u = r.user();
                TradeApi.match(st, u);
                long held = TradeApi.held(u, x.key());
                if (held > 0) m.put("cost_price", TradeApi.costPrice(TradeApi.cost(u, x.key()) / held));
            } catch (ApiError loggedOut) {
                // no position to show
            }
            return m;
        });
        s.route("quotes/stock/fundamental", r -> {
            Store.Stock x = byMarket(st, r.require("symbol"), r.p("market"));
            String shares = num(x.sharesMillion * 1e6);
            Map<String, Object> data = obj("NAV", num(x.bvps), "NetProfNew", num(x.eps * x.sharesMillion * 1e6),
                    "NetProfTTM", num(x.eps * x.sharesMillion * 1e6), "TotalShare", shares, "FloatShare", shares,
                    "BoardLot", String.valueOf(x.lot), "EPS", num(x.eps), "DivPerShare", num(x.dps));
            return obj("data", data, "sign", Store.md5(data.toString()));
        });
        s.route("quotes/stock/dividends", r -> {
            Store.Stock x = byMarket(st, r.require("symbol"), r.p("market"));
            List<Object> items = new ArrayList<>();
            java.time.ZoneOffset zone = java.time.ZoneOffset.ofHours("US".equals(x.exchange) ? -5 : 8); // the exchange's day start, as the quote server's bars carry it
            for (String[] d : st.dividends) { // a cash dividend: the app's NormEnvidiends
                if (!d[1].equals(x.symbol) || !d[2].equals(x.exchange)) continue;
                items.add(obj("ExDateTime", String.valueOf(java.time.LocalDate.parse(d[3]).atStartOfDay(zone).toEpochSecond()), "EventType", "NormEnvidiends", "Ticker", x.symbol, "Amount", d[5], "Market", x.market,
                        "Paydate", d[4], "Currency", d[6], "IsFutureDate", d[3].compareTo(st.today()) > 0));
            }
            for (String[] d : st.splits) { // the data file's ratio new:old, the app's Ratio old-new (1-4: one share split in four)
                if (!d[1].equals(x.symbol) || !d[2].equals(x.exchange)) continue;
                items.add(obj("ExDateTime", String.valueOf(java.time.LocalDate.parse(d[3]).atStartOfDay(zone).toEpochSecond()), "EventType", "Split", "Ticker", x.symbol,
                        "Ratio", d[4].split(":")[1] + "-" + d[4].split(":")[0], "Market", x.market, "Currency", x.ccy, "IsFutureDate", d[3].compareTo(st.today()) > 0));
            }
            return obj("data", items, "sign", Store.md5(items.toString()));
        });
        s.route("/quotes/stock/base_info2", r -> {
            Store.Stock x = st.stock(r.require("symbol"), "");
            Map<String, Object> m = section(st, x, "1");
            m.putAll(section(st, x, "2"));
            m.putAll(section(st, x, "3"));
            m.put("base_info", obj("company_name", x.name, "industry", x.board, "quote_board", board(st, x)));
            List<Object> holders = new ArrayList<>(); // a HK stock's major holders as listed; a US stock's institutional owners, the share of all its shares computed
            for (String[] f : Store.rows("holder")) if (f[1].equals(x.symbol) && f[2].equals(x.exchange)) holders.add(f[3]);
            if ("HKEX".equals(x.exchange)) m.put("stock_holder", holders);
            for (String[] f : Store.rows("owners")) {
                if (f[1].equals(x.symbol) && f[2].equals(x.exchange)) m.put("stock_holder", obj("number_of_owners", f[3], "number_of_new_owners", f[4], "number_of_existing_owner_buying", f[5],
                        "number_of_existing_owner_selling", f[6], "number_of_sold_out_owners", f[7], "total_shares_owned", f[8], "percentage_ownership", num(Double.parseDouble(f[8]) / (x.sharesMillion * 1e6) * 100),
                        "total_shares_bought_by_new_owners", f[9], "total_shares_bought", f[10], "total_shares_sold", f[11], "total_shares_sold_out", f[12]));
            }
            return m;
        });
        s.route("/quotes/stock/base_detail", r -> section(st, st.stock(r.require("symbol"), ""), r.p("type")));
        // Discussion tab: the stock's posts, newest first, ten a page after the id given.
        s.route("/stock/article/lists", r -> {
            String symbol = r.require("symbol"), exchange = r.p("exchange");
            long after = Long.parseLong(r.p("id") == null ? "0" : r.p("id"));
            List<Object> list = new ArrayList<>();
            for (int i = st.articles.size() - 1; i >= 0 && list.size() < 10; i--) {
                String[] a = st.articles.get(i);
                if (!a[1].equals(symbol) || !a[2].equals(exchange) || after > 0 && Long.parseLong(a[3]) >= after) continue;
                list.add(obj("id", a[3], "article_type", 1, "user_nickname", a[4], "create_time", a[5], "title", a[6],
                        "summary", a[7], "comment_count", 0, "like_count", 0, "is_like", "0", "imgs", sent(a, 9, true),
                        "stock_info", sent(a, 8, false), "article_comment_list", new ArrayList<>(),
                        "article_info", obj("type", "1", "data", s.baseUrl() + "h5/article.html?id=" + a[3]))); // the post's page, shared
            }
            List<String[]> posts = Store.rows("post"); // posts with their image sizes, and posts of other types opening an app route
            for (int i = posts.size() - 1; i >= 0 && list.size() < 10; i--) {
                String[] a = posts.get(i);
                if (!a[1].equals(symbol) || !a[2].equals(exchange) || after > 0 && Long.parseLong(a[3]) >= after) continue;
                List<Object> imgs = new ArrayList<>();
                for (String img : a[11].split(";")) if (!img.isEmpty()) imgs.add(obj("url", s.baseUrl() + img.split(" ")[0], "image_width", img.split(" ")[1].split("x")[0], "image_height", img.split(" ")[1].split("x")[1]));
                list.add(obj("id", a[3], "article_type", Integer.parseInt(a[8]), "user_nickname", a[4], "create_time", a[5], "title", a[6], "summary", a[7],
                        "comment_count", 0, "like_count", 0, "is_like", "0", "imgs", imgs, "stock_info", new ArrayList<>(), "article_comment_list", new ArrayList<>(),
                        "article_info", "1".equals(a[8]) ? obj("type", "1", "data", s.baseUrl() + "h5/article.html?id=" + a[3])
                                : obj("type", a[9], "data", new com.google.gson.Gson().toJson(obj("url", s.baseUrl() + a[10], "title", a[6])))));
            }
            return obj("list", list);
        });
        // Capital tab: the day's turnover (0.1% of the shares at the price now) split into
        // large/medium/small orders (50/30/20%), with the inflow share following the day's rate.
        s.route("/quotes/stock/capitalAnalysis", r -> {
            Store.Stock x = byMarket(st, r.require("symbol"), r.p("market"));
            double turnover = st.price(x) * x.sharesMillion * 1e3;
            double in = turnover * Math.max(0.1, Math.min(0.9, 0.5 + QuoteApi.rate(st, x) / 20));
            double out = turnover - in;
            double[] parts = {0.5, 0.3, 0.2};
            String[] sizes = {"Big", "Mid", "Little"};
            Map<String, Object> day = obj("date", String.valueOf(st.now() / 1000));
            Map<String, Object> dist = obj("FlowTotalCapital", num(in - out));
            for (int i = 0; i < 3; i++) {
                day.put("FlowIn" + sizes[i] + "Capital_val", num(in * parts[i]));
                day.put("FlowOut" + sizes[i] + "Capital_val", num(out * parts[i]));
                day.put("FlowIn" + sizes[i] + "Capital", num(in * parts[i] / turnover * 100));
                day.put("FlowOut" + sizes[i] + "Capital", num(out * parts[i] / turnover * 100));
                dist.put("Flow" + sizes[i] + "Capital", num((in - out) * parts[i]));
            }
            day.put("FlowInTotalCapital", num(in));
            day.put("FlowOutTotalCapital", num(out));
            return obj("capitalDayData", day, "capitalDistributionData", dist, "capitalMinData", new ArrayList<>());
        });
        // Finance tab: the data file's yearly statements, with the net margin and the
        // debt ratio computed from them.
        s.route("/quotes/stock/finance3", r -> {
            Store.Stock x = st.stock(r.require("symbol"), r.p("exchange"));
            List<Object> profit = new ArrayList<>(), assets = new ArrayList<>(), cash = new ArrayList<>();
            for (String[] f : st.finances) {
                if (!f[1].equals(x.symbol) || !f[2].equals(x.exchange)) continue;
                double revenue = Double.parseDouble(f[4]), net = Double.parseDouble(f[5]);
                double total = Double.parseDouble(f[6]), debt = Double.parseDouble(f[7]);
                profit.add(obj("column", f[3], "currency", x.ccy, "revenue", f[4], "net_income", f[5],
                        "net_interest_rate", num(revenue == 0 ? 0 : net / revenue * 100)));
                assets.add(obj("column", f[3], "total_assets", f[6], "total_liabilities", f[7],
                        "rate", num(total == 0 ? 0 : debt / total * 100)));
                cash.add(obj("column", f[3], "operating_cash_flow", f[8], "investing_cash_flow", f[9], "financing_cash_flow", f[10]));
            }
            Map<String, Object> m = obj("currency", obj("code", x.ccy, "name", x.ccy), "profit", profit, "assets", assets, "cash", cash);
            m.put("sign", Store.md5(m.toString()));
            return m;
        });
        // ETF profile tab: the data file's profile (no fund_info where its provider is --), allocation, holdings (largest first) and dividends.
        s.route("/quotes/stock/ETFBaseInfo", r -> {
            Store.Stock x = st.stock(r.require("symbol"), r.p("exchange"));
            String[] e = st.etfs.stream().filter(f -> f[1].equals(x.symbol) && f[2].equals(x.exchange)).findFirst()
                    .orElseThrow(() -> new ApiError(1, "not an ETF " + x.symbol));
            List<String[]> held = new ArrayList<>();
            for (String[] h : st.holdings) if (h[1].equals(x.symbol) && h[2].equals(x.exchange)) held.add(h);
            held.sort(Comparator.comparing((String[] h) -> Double.parseDouble(h[5])).reversed());
            List<Object> top10 = new ArrayList<>();
            double total = 0;
            for (String[] h : held.subList(0, Math.min(10, held.size()))) {
                Store.Stock o = st.stock(h[3], h[4]);
                top10.add(obj("symbol", o.symbol, "exchange", o.exchange, "market", o.market, "name", o.name, "weight", h[5] + "%"));
                total += Double.parseDouble(h[5]);
            }
            List<Object> dividends = new ArrayList<>();
            for (String[] d : st.dividends) if (d[1].equals(x.symbol) && d[2].equals(x.exchange)) dividends.add(obj("date", d[3], "value", d[5]));
            return obj("fund_info", "--".equals(e[4]) ? null : obj("stock_name", x.name, "inception_date", e[3], "provide_company_name", e[4],
                    "gross_expense_ratio", e[5], "go_short", "0", "mstar_id", x.symbol + "." + x.exchange),
                    "asset_allocation", obj("stock_net", share(e[6]), "cash_net", share(e[7]), "bond_net", share(e[8]), "other_net", share(e[9])),
                    "top10_data", top10, "top10_total_weight", num(total) + "%", "divided_data", dividends);
        });
        // ETF allocation page: the data file's asset split, and the holdings' weights summed by their stocks' board (the rest: other).
        s.route("/quotes/stock/ETFAllocation", r -> {
            Store.Stock x = st.stocks.get(QuoteApi.keys(st, r.require("mstar_id")).get(0)); // ETFBaseInfo's mstar_id: symbol.exchange
            String[] e = st.etfs.stream().filter(f -> f[1].equals(x.symbol) && f[2].equals(x.exchange)).findFirst()
                    .orElseThrow(() -> new ApiError(1, "not an ETF " + x.symbol));
            Map<String, Double> sectors = new java.util.TreeMap<>();
            double rest = 100;
            for (String[] h : st.holdings) {
                if (!h[1].equals(x.symbol) || !h[2].equals(x.exchange)) continue;
                String board = st.stock(h[3], h[4]).board;
                String sector = SECTORS_BY_BOARD.getOrDefault(board, "other");
                sectors.merge(sector, Double.parseDouble(h[5]), Double::sum);
                rest -= Double.parseDouble(h[5]);
            }
            sectors.merge("other", rest, Double::sum);
            Map<String, Object> sectorData = new java.util.LinkedHashMap<>();
            sectors.forEach((k, v) -> sectorData.put(k, num(v) + "%"));
            return obj("asset_allocation", obj("stock_net", share(e[6]), "cash_net", share(e[7]), "bond_net", share(e[8]), "other_net", share(e[9])),
                    "sector_data", sectorData);
        });
        // Index tab "related": the index's region's stocks of the data file.
        s.route("quotes/stock/relate_product", r -> {
            Store.Stock x = st.stock(r.require("symbol"), r.p("exchange"));
            List<Object> list = new ArrayList<>();
            for (Store.Stock o : st.stocks.values()) {
                if (o != x && !"index".equals(o.type) && QuoteApi.region(o).equals(QuoteApi.region(x))) list.add(QuoteApi.stockJson(st, o, null));
            }
            return obj("list", list);
        });
        // Post composer: the user's post joins the stock's discussion, newest.
        s.route("/stock/article/add_article", r -> {
            Store.User u = r.user();
            String content = r.p("content");
            if (content.isEmpty() && r.p("img_list").isEmpty()) throw new ApiError(1, "content is required");
            long id = 0;
            for (String[] a : st.articles) id = Math.max(id, Long.parseLong(a[3]));
            String[] a = {"article", r.require("symbol"), r.p("exchange"), String.valueOf(id + 1), u.nickname, st.time(), "", content, r.p("stock_info"), r.p("img_list")};
            st.articles.add(a);
            return obj("id", a[3], "article_type", 1, "user_nickname", a[4], "create_time", a[5], "title", a[6],
                    "summary", a[7], "comment_count", 0, "like_count", 0, "is_like", "0", "imgs", sent(a, 9, true),
                    "stock_info", sent(a, 8, false), "article_comment_list", new ArrayList<>());
        });
        // Post detail: the post with its comments (newest first, ten a page before the id given), new comments, comment likes.
        Map<String, List<Map<String, Object>>> comments = new java.util.HashMap<>();
        Map<Object, java.util.Set<String>> likes = new java.util.HashMap<>();
        s.route("stock/article/detail", r -> {
            String id = r.require("article_id");
            for (String[] a : st.articles) {
                if (a[3].equals(id)) return obj("id", Integer.parseInt(a[3]), "title", a[6], "user_nickname", a[4], "head_portrait", "",
                        "like_count", 0, "is_like", 0, "article_type", 1, "comment_count", comments.getOrDefault(id, List.of()).size(),
                        "create_time", a[5], "content", a[7], "official_auth_type", 0, "img_list", new ArrayList<>(), "stock_info", new ArrayList<>());
            }
            throw new ApiError(1, "no such article");
        });
        s.route("stock/article/comment_list", r -> {
            List<Map<String, Object>> all = comments.getOrDefault(r.require("article_id"), List.of());
            int before = r.i("id", Integer.MAX_VALUE);
            List<Object> page = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0 && page.size() < 10; i--) {
                if ((int) all.get(i).get("id") < before) page.add(all.get(i));
            }
            return page;
        });
        s.route("stock/article/add_comment", r -> {
            Store.User u = r.user();
            String comment = r.require("comment");
            int id = comments.values().stream().mapToInt(List::size).sum() + 1;
            Map<String, Object> c = obj("id", id, "comment", comment, "like_count", 0, "is_like", 0, "user_id", Integer.parseInt(u.uid),
                    "user_nickname", u.nickname, "head_portrait", "", "create_time", st.time(), "stock_info", new ArrayList<>());
            comments.computeIfAbsent(r.require("article_id"), k -> new ArrayList<>()).add(c);
            return c;
        });
        s.route("stock/article/comment_like", r -> {
            Store.User u = r.user();
            java.util.Set<String> who = likes.computeIfAbsent(Integer.parseInt(r.require("comment_id")), k -> new java.util.HashSet<>());
            boolean liked = who.add(u.uid) || !who.remove(u.uid);
            return obj("is_like", liked ? 1 : 0, "num", who.size());
        });
        // A stock's news row opened: the click is logged with the stock and the link.
        s.route("/ct_news/ct_news_click_log/add", r -> {
            st.newsClicks.add(new String[]{r.p("market"), r.require("symbol"), r.require("url")});
            return obj("count", st.newsClicks.size());
        });
        // Post likes (list and detail): a user's like of a post, taken back by a second one.
        s.route("stock/article/doLike", r -> {
            Store.User u = r.user();
            java.util.Set<String> who = likes.computeIfAbsent("article:" + r.require("article_id"), k -> new java.util.HashSet<>());
            boolean liked = who.add(u.uid) || !who.remove(u.uid);
            return obj("is_like", liked ? "1" : "0", "num", String.valueOf(who.size()));
        });
    }

    /** The ETF allocation's sectors of the data file's boards. */
    static final Map<String, String> SECTORS_BY_BOARD = Map.of("tech", "technology", "auto", "consumer_cyclical",
            "consumer", "consumer_defensive", "bank", "financial_services");

    /** The stock's industry board in its region, its "ei" the board's mean rate. */
    private static Map<String, Object> board(Store st, Store.Stock x) {
        double sum = 0;
        int n = 0;
        for (Store.Stock o : st.stocks.values()) {
            if (o.board.equals(x.board) && QuoteApi.region(o).equals(QuoteApi.region(x)) && !"index".equals(o.type)) {
                sum += QuoteApi.rate(st, o);
                n++;
            }
        }
        return obj("name", x.board, "symbol", x.board, "exchange", x.exchange, "market", QuoteApi.region(x).toUpperCase() + "SECTOR",
                "ei", String.valueOf(QuoteApi.round(n == 0 ? 0 : sum / n)), "is_etf", "0", "is_stock_index", "0",
                "is_ipo", "0", "future_type", "0", "derivative_type", "0", "trade_able", "3");
    }

    /** One list of the info tab, newest first: 1 dividends, 2 splits, 3 buy-backs, 5 ETF dividends. */
    private static Map<String, Object> section(Store st, Store.Stock x, String type) throws ApiError {
        String key = SECTIONS.get(type);
        if (key == null) throw new ApiError(1, "invalid type " + type);
        List<String[]> rows = new ArrayList<>();
        for (String[] d : "2".equals(type) ? st.splits : "3".equals(type) ? st.buybacks : st.dividends) {
            if (d[1].equals(x.symbol) && d[2].equals(x.exchange)) rows.add(d);
        }
        rows.sort(Comparator.comparing((String[] d) -> d[3]).reversed());
        List<Object> list = new ArrayList<>();
        for (String[] d : rows) {
            switch (type) {
                case "1": list.add(obj("ExDateTime", d[3], "PayDateTime", d[4], "Amount", d[5] + " " + d[6])); break;
                case "2": list.add(obj("ExDateTime", d[3], "Ratio", d[4])); break;
                case "3": list.add(obj("buy_date", d[3], "buy_num", d[4])); break;
                default: list.add(obj("date", d[3], "value", d[5]));
            }
        }
        return obj(key, list);
    }

    /** An IPO's timeline on its detail: the status by today's date (1 subscribing, 2 closed, 4 listed), the time left
     *  to subscribe (days, hours, minutes to the close day's end, UTC+8), the step dates and the user's application. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> ipoSteps(Store st, Req r, Map<String, Object> detail) {
        Store.Ipo i = null;
        for (Store.Ipo x : st.ipos) if (x.symbol.equals(detail.get("symbol"))) i = x;
        String today = st.today();
        String status = today.compareTo(i.start) < 0 ? "0" : today.compareTo(i.close) <= 0 ? "1" : today.compareTo(i.listing) < 0 ? "2" : "4";
        long left = Math.max(0, java.time.LocalDate.parse(i.close).plusDays(1).atStartOfDay(java.time.ZoneOffset.ofHours(8)).toEpochSecond() * 1000 - st.now()) / 60000;
        Store.IpoApp applied = null;
        try {
            for (Store.IpoApp a : r.user().ipoApps) if (a.ipo == i && !"cancelled".equals(a.status)) applied = a;
        } catch (ApiError loggedOut) {
            // no application to show
        }
        String tips = applied == null ? "" : "已申购 " + applied.qty + " 股";
        ((Map<String, Object>) detail.get("ipo")).putAll(obj("id", "ipo" + i.symbol, "status", status, "mode", "3", // public and international (the placement page)
                "remaining_info", List.of(String.valueOf(left / 1440), String.valueOf(left / 60 % 24), String.valueOf(left % 60)),
                "app_start_time", i.start, "app_close_time", i.close, "app_allot_date", i.listing, "app_true_listing_date", i.listing,
                "has_apply", applied == null ? "0" : "1", "tips", tips, "inter", obj("status", status, "tips", tips)));
        return detail;
    }

    /** An ETF's asset share of the data file as the server sends it: a percentage, or "--" where the file has none. */
    private static String share(String value) {
        return "--".equals(value) ? value : value + "%";
    }

    /** A new post's tagged stocks or image addresses as the app sent them (JSON arrays), or none. */
    private static List<Object> sent(String[] a, int i, boolean images) {
        List<Object> out = new ArrayList<>();
        if (a.length > i && !a[i].isEmpty()) for (Object o : new com.google.gson.Gson().fromJson(a[i], List.class)) out.add(images ? obj("url", o) : o);
        return out;
    }

    /** The detail's calendar area: one event holding the ex-date and pay date of each dividend not yet paid,
     *  dated at the day's start in the exchange's time (US: EST, else UTC+8), as the app books the reminders. */
    private static List<Object> events(Store st, Store.Stock x) {
        java.time.ZoneOffset zone = java.time.ZoneOffset.ofHours("US".equals(x.exchange) ? -5 : 8);
        List<Object> days = new ArrayList<>();
        String title = null;
        for (String[] d : st.dividends) {
            if (!d[1].equals(x.symbol) || !d[2].equals(x.exchange) || d[4].compareTo(st.today()) < 0) continue;
            String what = "派息 " + d[5] + " " + d[6];
            title = title == null ? what : title;
            days.add(obj("date", String.valueOf(java.time.LocalDate.parse(d[3]).atStartOfDay(zone).toEpochSecond()), "type", "除净日", "title", what, "label", d[3]));
            days.add(obj("date", String.valueOf(java.time.LocalDate.parse(d[4]).atStartOfDay(zone).toEpochSecond()), "type", "派息日", "title", what, "label", d[4]));
        }
        return title == null ? new ArrayList<>() : List.of(obj("type", "event", "title", title, "data_array", days));
    }

    private static Store.Stock byMarket(Store st, String symbol, String market) throws ApiError {
        for (Store.Stock x : st.stocks.values()) if (x.symbol.equals(symbol) && QuoteApi.matches(x, market)) return x;
        throw new ApiError(1, "unknown stock " + symbol + "." + market);
    }

    private static String num(double v) {
        return String.format("%.4f", v).replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
