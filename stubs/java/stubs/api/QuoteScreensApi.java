/*
 * Stand-in HTTP back end: the futures (COMEX) list, quotes/stock/comexList — the "future"
 * records of stubs/data/api-data.csv grouped by exchange, each product's main contract paired with its
 * next ("weak") one, prices moving with the clock as the stocks' do; the investment calendar of a day,
 * /quotes/stock/calendar, from the data file's IPOs, dividends and splits; the IPO sponsors (the
 * "sponsor" records) ranked by the first-day results ("first_day" records) of the IPOs they brought
 * (quotes/sponsor/lists, quotes/sponsor/detail) and an IPO's detail with its sponsors; the market overview's
 * 52-week highs and lows (the "wk52" records) and the Stock Connect flows of each channel's stocks; the
 * markets' shortcut grid (api/operation/marketFuncPositionV2) from the "func" records of the asked market;
 * a hot board's detail (its stocks' mean change and its stocks, those in the user's watchlist marked).
 */
package stubs.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

@SuppressWarnings("unchecked")
final class QuoteScreensApi {
    private QuoteScreensApi() {
    }

    /** An IPO's detail (quotes/stock/detail for an IPO's symbol), with its sponsors' records; null for other symbols. */
    static Map<String, Object> ipoDetail(Store st, String symbol) {
        for (Store.Ipo i : st.ipos) {
            if (!i.symbol.equals(symbol)) continue;
            List<Object> own = new ArrayList<>();
            for (Map<String, Object> m : sponsorStats(st, SPONSORS, FIRST_DAY)) {
                if (((List<Store.Ipo>) m.remove("ipos")).contains(i)) own.add(m);
            }
            Map<String, Object> detail = obj("name", i.name, "symbol", i.symbol, "exchange", i.exchange, "market", i.market, "is_ipo", "1", "ccy", i.ccy,
                    "lot", i.lot, "ipo", obj("name", i.name, "symbol", i.symbol, "company_name", i.name, "ccy", i.ccy, "ccy_name", i.ccy,
                            "min_sub_qty", String.valueOf(i.lot), "min_sub_amount", String.valueOf(QuoteApi.round(i.lot * i.maxPrice)),
                            "issue_price_range", i.minPrice + "-" + i.maxPrice, "true_price_range", i.minPrice + "-" + i.maxPrice,
                            "issued_capital", "--", "listing_date", i.listing, "close_time", i.close, "sponsor_cn_list", own));
            for (String[] f : Store.rows("ipo_shares")) { // total, public and international shares
                if (f[1].equals(symbol)) ((Map<String, Object>) detail.get("ipo")).putAll(obj("noffer_shares", f[2], "hkoffer_shares", f[3],
                        "nplacing_shares", String.valueOf(Long.parseLong(f[2]) - Long.parseLong(f[3]))));
            }
            return detail;
        }
        return null;
    }

    /** The data file's sponsor,name,ipo_symbol and first_day,ipo_symbol,close records. */
    static final List<String[]> SPONSORS = new ArrayList<>();
    static final Map<String, Double> FIRST_DAY = new LinkedHashMap<>();
    /** The data file's wk52,symbol,exchange,high,low records: the highest and lowest close of the 52 weeks before today. */
    static final Map<String, double[]> WK52 = new LinkedHashMap<>();

    /** Whether the stock meets a screener's price condition {"tab":"high52"} (a new 52-week high now) or
     *  {"tab":"low52"} (a new low); other conditions hold for every stock. Without a record the range is the
     *  quote stand-in's: 125% and 80% of the previous close. */
    static boolean wk52(Store st, Store.Stock x, String price) {
        double[] range = WK52.getOrDefault(x.key(), new double[] {x.preClose * 1.25, x.preClose * 0.8});
        if (price.contains("\"high52\"")) return st.price(x) >= range[0];
        return !price.contains("\"low52\"") || st.price(x) <= range[1];
    }

    static void register(ApiServer s) {
        Store st = s.store;
        // future,symbol,market,name,ccy,pre_close,product,role(main|weak)
        List<String[]> futures = new ArrayList<>(), sponsors = SPONSORS, funcs = new ArrayList<>();
        Map<String, Double> firstDay = FIRST_DAY;
        sponsors.clear();
        firstDay.clear();
        futures.addAll(Store.rows("future"));
        funcs.addAll(Store.rows("func"));
        sponsors.addAll(Store.rows("sponsor"));
        for (String[] f : Store.rows("first_day")) firstDay.put(f[1], Double.parseDouble(f[2]));
        for (String[] f : Store.rows("wk52")) WK52.put(f[1] + "." + f[2], new double[] {Double.parseDouble(f[3]), Double.parseDouble(f[4])});
        // func,market,title,route type: the operator's shortcuts, each opening its route
        s.route("api/operation/marketFuncPositionV2", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] f : funcs) {
                if (f[1].equalsIgnoreCase(r.p("market"))) list.add(obj("title", f[2], "logo", "", "type", f[3], "data", "{}", "status", "0", "is_official", "0"));
            }
            return list;
        });
        // the board of the card's market: the hot board's board_type (hk, us, cn) comes back as type
        s.route("/quotes/strategy/hot_board_detail", r -> obj("hot_board_detail",
                MarketApi.hotBoard(st, r.user(), r.p("type").isEmpty() ? null : r.p("type"), r.p("code"))));
        s.route("quotes/stock/comexList", r -> {
            Map<String, Map<String, Map<String, Object>>> groups = new LinkedHashMap<>();
            for (String[] f : futures) {
                Store.Stock x = st.futures.get(f[1] + ".FU"); // as Store reads the row
                Map<String, Object> json = QuoteApi.stockJson(st, x, null);
                json.put("future_type", f[6]);
                groups.computeIfAbsent(f[2], k -> new LinkedHashMap<>()).computeIfAbsent(f[6], k -> new LinkedHashMap<>()).put(f[7], json);
            }
            List<Object> list = new ArrayList<>();
            groups.forEach((market, products) -> list.add(obj("name", market, "exchange", market, "data", new ArrayList<>(products.values()))));
            return obj("list", list);
        });
        s.route("quotes/sponsor/lists", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : sponsorStats(st, sponsors, firstDay)) {
                m.remove("ipos");
                list.add(m);
            }
            return obj("list", list);
        });
        s.route("quotes/sponsor/detail", r -> {
            for (Map<String, Object> m : sponsorStats(st, sponsors, firstDay)) {
                if (!m.get("name").equals(r.p("name"))) continue;
                List<Object> list = new ArrayList<>();
                for (Store.Ipo i : (List<Store.Ipo>) m.remove("ipos")) {
                    Double close = firstDay.get(i.symbol);
                    String updown = close == null ? "--" : String.valueOf(QuoteApi.round((close / i.maxPrice - 1) * 100));
                    list.add(obj("symbol", i.symbol, "exchange", i.exchange, "market", i.market, "name", i.name,
                            "last_price", close == null ? "" : String.valueOf(close), "first_day_updown", updown, "first_day_real_updown", updown,
                            "cumu_updown", updown, "true_issue_price", String.valueOf(i.maxPrice), "true_listing_date", i.listing,
                            "is_ipo", "1", "is_etf", "0", "is_stock_index", "0", "derivative_type", "0", "future_type", "0"));
                }
                m.put("list", list);
                return m;
            }
            throw new ApiError(0, "no such sponsor");
        });
        hsg(s, st);
        s.route("/quotes/stock/calendar", r -> {
            // the app sends the day inside a formatted string: year, month, day in that order
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(r.p("date"));
            String day = m.find() ? String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : st.today();
            List<Object> subscribing = new ArrayList<>(), listing = new ArrayList<>();
            for (Store.Ipo i : st.ipos) {
                if (i.start.compareTo(day) <= 0 && day.compareTo(i.close) <= 0) subscribing.add(obj("name", i.name, "symbol", i.symbol, "close_time", i.close));
                if (i.listing.equals(day)) listing.add(obj("name", i.name, "symbol", i.symbol, "exchange", i.exchange, "market", i.market, "is_ipo", "1"));
            }
            return obj("holiday_remainds", obj("us_market", "", "hk_market", "", "hs_market", ""),
                    "subscribe", obj("hk", subscribing), "list", obj("hk", listing),
                    "envidiends_ex", byRegion(st, st.dividends, 3, day), "envidiends_pay", byRegion(st, st.dividends, 4, day),
                    "split", byRegion(st, st.splits, 3, day), "present_stock", obj("hk", new ArrayList<>(), "num", "0"),
                    "supply_stock", obj("hk", new ArrayList<>(), "num", "0"), "finance_reports", byRegion(st, List.of(), 0, day));
        });
    }

    /** Each sponsor's record: its IPOs, how many closed the first day above / below the issue price, the mean first-day return. */
    static List<Map<String, Object>> sponsorStats(Store st, List<String[]> sponsors, Map<String, Double> firstDay) {
        Map<String, List<Store.Ipo>> bySponsor = new LinkedHashMap<>();
        for (String[] f : sponsors) {
            for (Store.Ipo i : st.ipos) if (i.symbol.equals(f[2])) bySponsor.computeIfAbsent(f[1], k -> new ArrayList<>()).add(i);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        bySponsor.forEach((name, ipos) -> {
            int up = 0, down = 0, listed = 0;
            double back = 0;
            for (Store.Ipo i : ipos) {
                Double close = firstDay.get(i.symbol);
                if (close == null) continue;
                listed++;
                if (close > i.maxPrice) up++;
                if (close < i.maxPrice) down++;
                back += (close / i.maxPrice - 1) * 100;
            }
            out.add(obj("name", name, "inst_total_num", String.valueOf(ipos.size()), "up_num", String.valueOf(up), "down_num", String.valueOf(down),
                    "win_rate", String.valueOf(listed == 0 ? 0 : QuoteApi.round(100.0 * up / listed)),
                    "pay_back", String.valueOf(listed == 0 ? 0 : QuoteApi.round(back / listed)), "sponsors_num", String.valueOf(bySponsor.size()), "ipos", ipos));
        });
        for (String key : new String[] {"win_rate", "pay_back"}) {
            List<Map<String, Object>> ranked = new ArrayList<>(out);
            ranked.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get(key)), Double.parseDouble((String) a.get(key))));
            for (Map<String, Object> m : out) m.put(key + "_rank", String.valueOf(ranked.indexOf(m) + 1));
        }
        return out;
    }

    /** The records whose date column holds the day, as the stocks they name, split into hk and us. */
    static Map<String, Object> byRegion(Store st, List<String[]> records, int dateColumn, String day) throws ApiError {
        List<Object> hk = new ArrayList<>(), us = new ArrayList<>();
        for (String[] f : records) {
            if (!f[dateColumn].equals(day)) continue;
            Store.Stock x = st.stock(f[1], f[2]);
            ("HKEX".equals(x.exchange) ? hk : us).add(QuoteApi.stockJson(st, x, null));
        }
        return obj("hk", hk, "us", us, "num", String.valueOf(hk.size() + us.size()));
    }

    /** Daily quota of a Stock Connect channel (yuan): northbound 52 billion, southbound 42 billion. */
    private static double quota(String type) {
        return type.startsWith("nt") ? 52e9 : 42e9;
    }

    /** The channel's stocks: northbound Shanghai (ntsh) / Shenzhen (ntsz) A-shares, southbound (stsh, stsz) HK stocks. */
    private static List<Store.Stock> channel(Store st, String type) {
        String exchange = "ntsh".equals(type) ? "SHA" : "ntsz".equals(type) ? "SZA" : "HKEX";
        List<Store.Stock> out = new ArrayList<>();
        for (Store.Stock x : st.stocks.values()) if (x.exchange.equals(exchange) && !"index".equals(x.type)) out.add(x);
        return out;
    }

    /** The close k trading days (weekdays) back; k = 0 is the price now. */
    private static double close(Store st, Store.Stock x, int k) {
        if (k == 0) return st.price(x);
        long t = tradingDay(st, k) + 8 * 3600000L; // 16:00 of the day in GMT+8
        double phase = (x.key().hashCode() & 0xffff) / 1000.0;
        return Math.round(x.preClose * (1 + 0.03 * Math.sin(t / 600000.0 + phase)) * 100) / 100.0;
    }

    /** Midnight (GMT+8) of the trading day k weekdays back from the latest one. */
    private static long tradingDay(Store st, int k) {
        long day = Math.floorDiv(st.now() + 8 * 3600000L, 86400000L);
        for (int n = 0; ; day--) {
            if ((day + 4) % 7 % 6 != 0 && n++ == k) break; // (day + 4) % 7: 0 Sunday .. 6 Saturday
        }
        return day * 86400000L - 8 * 3600000L;
    }

    /** A stock's connect buys and sells on trading day k: a tenth of its turnover (0.1% of the shares), the
     *  buying share following the day's change as the capital tab's inflow does. */
    private static double[] flow(Store st, Store.Stock x, int k) {
        double c = close(st, x, k), before = k == 0 ? x.preClose : close(st, x, k + 1);
        double connect = c * x.sharesMillion * 1e3 / 10, buy = connect * Math.max(0.1, Math.min(0.9, 0.5 + (c / before - 1) * 5));
        return new double[] {buy, connect - buy};
    }

    private static double net(Store st, String type, int days) {
        double sum = 0;
        for (Store.Stock x : channel(st, type)) for (int k = 0; k < days; k++) sum += flow(st, x, k)[0] - flow(st, x, k)[1];
        return sum;
    }

    private static String yi(double v) {
        return String.valueOf(QuoteApi.round(v / 1e8));
    }

    /** Stock Connect: the channel's net inflow over 1, 5, 20, 60 days and the day's quota left (yi), and the
     *  channel's stocks of a day by turnover with the last five trading days to pick from. */
    private static void hsg(ApiServer s, Store st) {
        s.route("quotes/stock/getHsgDetail", r -> {
            String type = r.p("type"), day = Store.format("yyyy-MM-dd", tradingDay(st, 0));
            double today = net(st, type, 1);
            return obj("detail", obj("date", day, "capital_flow", obj("today", yi(today), "five_day", yi(net(st, type, 5)),
                    "twenday", yi(net(st, type, 20)), "sixty_day", yi(net(st, type, 60))), "surplus_amount", obj("id", type, "type", type,
                    "name", type, "total", yi(quota(type)), "balance", yi(quota(type) - today), "change", yi(today),
                    "percent", String.valueOf(QuoteApi.round((quota(type) - today) / quota(type) * 100)), "update_time", st.time())));
        });
        s.route("quotes/stock/getHsgStock", r -> {
            List<Object> dates = new ArrayList<>();
            int day = 0;
            for (int k = 0; k < 5; k++) {
                String date = Store.format("yyyy-MM-dd", tradingDay(st, k));
                if (date.equals(r.p("date"))) day = k;
                dates.add(obj("create_date", date, "week", Store.format("u", tradingDay(st, k)).replace("7", "0")));
            }
            final int k = day;
            List<Store.Stock> stocks = channel(st, r.p("type"));
            stocks.sort(java.util.Comparator.comparingDouble(x -> -(flow(st, x, k)[0] + flow(st, x, k)[1])));
            List<Object> list = new ArrayList<>();
            for (Store.Stock x : stocks) {
                double[] f = flow(st, x, k);
                list.add(obj("id", x.key(), "symbol", x.symbol, "exchange", x.exchange, "market", x.market, "name", x.name, "type", r.p("type"),
                        "create_date", Store.format("yyyy-MM-dd", tradingDay(st, k)), "active", "1", "buy", yi(f[0]), "sell", yi(f[1]),
                        "buyAndSell", yi(f[0] + f[1]), "change", yi(f[0] - f[1]), "is_etf", "0", "is_ipo", "0", "is_stock_index", "0",
                        "derivative_type", "0", "future_type", "0"));
            }
            return obj("data", dates, "list", list);
        });
    }
}
