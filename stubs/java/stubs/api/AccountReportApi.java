/*
 * Stand-in HTTP back end: the HK securities account's analysis on the cms host (api/account/...):
 * overall profit and loss per stock and market, return rate and asset trend, IPO profit, monthly and yearly
 * reports, all computed from the user's fills, cash, IPO applications and money moves of the stand-in; the reports' events are the
 * Following feed's articles of their period.
 */
package stubs.api;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;
import static stubs.api.TradeApi.money;

final class AccountReportApi {
    private AccountReportApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("api/account/profitLoss", r -> {
            Store.User u = r.user();
            List<Map<String, Object>> all = stocks(st, u, "0000-01-01", st.today());
            Map<String, Object> out = summary(st, all);
            String[][] markets = {{"hk_list", "HKD"}, {"us_list", "USD"}, {"ch_list", "CNY"}};
            for (String[] m : markets) {
                List<Object> list = new ArrayList<>();
                List<Map<String, Object>> market = new ArrayList<>();
                double total = 0;
                for (Map<String, Object> x : all) {
                    if (!m[1].equals(x.get("ccy"))) continue;
                    list.add(x);
                    market.add(x);
                    total += Double.parseDouble((String) x.get("total_amount"));
                }
                out.put(m[0], obj("ccy", m[1], "total_amount", total, "list", list, "first_trade_date", list.isEmpty() ? "" : first(list),
                        "last_trade_date", list.isEmpty() ? "" : ((Map<?, ?>) list.get(list.size() - 1)).get("last_trade_date")));
            }
            return out;
        });
        s.route("api/account/totalEquity", r -> {
            List<Object> list = new ArrayList<>();
            String[] range = range(st, r);
            for (Map.Entry<String, Double> e : TradeApi.equities(st, r.user(), range[0], range[1]).entrySet()) {
                list.add(obj("date", e.getKey(), "total_equity", money(e.getValue())));
            }
            return obj("first_day", range[0], "ccy", "HKD", "list", list);
        });
        s.route("api/account/profitRate", r -> {
            String[] range = range(st, r);
            Map<String, Double> eq = TradeApi.equities(st, r.user(), range[0], range[1]);
            double first = eq.isEmpty() ? 0 : eq.values().iterator().next();
            List<Object> list = new ArrayList<>(), indexes = new ArrayList<>();
            for (Map.Entry<String, Double> e : eq.entrySet()) list.add(obj("date", e.getKey(), "profit_rate", first == 0 ? "0" : money((e.getValue() / first - 1) * 100)));
            for (Store.Stock x : st.stocks.values()) {
                if (!"index".equals(x.type) || eq.isEmpty()) continue;
                List<Object> rates = new ArrayList<>();
                for (String d : eq.keySet()) rates.add(obj("date", d, "profit_rate", money(change(st, x, range[0], d))));
                indexes.add(obj("exchange", x.exchange, "symbol", x.symbol, "market", x.market, "name", x.name, "list", rates));
            }
            return obj("first_day", range[0], "list", list, "index_list", indexes);
        });
        s.route("api/account/ipoReport", r -> {
            Store.User u = r.user();
            List<Object> win = new ArrayList<>(), loss = new ArrayList<>(), closed = new ArrayList<>(), ops = new ArrayList<>();
            int applied = 0, allotted = 0;
            double total = 0, cost = 0;
            String firstDay = "", lastDay = "";
            for (Store.IpoApp a : u.ipoApps) {
                if ("cancelled".equals(a.status)) continue;
                applied++;
                long got = IpoApi.allotted(st, u, a);
                if (got == 0) continue;
                allotted++;
                double profit = (listedPrice(st, a.ipo) - a.ipo.maxPrice) * got;
                total += profit * st.rate(a.ipo.ccy);
                cost += a.ipo.maxPrice * got * st.rate(a.ipo.ccy);
                String day = a.created.substring(0, 10);
                if (firstDay.isEmpty() || day.compareTo(firstDay) < 0) firstDay = day;
                if (day.compareTo(lastDay) > 0) lastDay = day;
                Map<String, Object> row = obj("symbol", a.ipo.symbol, "exchange", a.ipo.exchange, "market", a.ipo.market, "name", a.ipo.name,
                        "ccy", a.ipo.ccy, "total_amount", money(profit), "profit_rate", money(profit / (a.ipo.maxPrice * got) * 100),
                        "apply_qty", a.qty, "apply_lot", a.qty / a.ipo.lot, "actual_qty", got, "actual_lot", got / a.ipo.lot,
                        "first_trade_date", day, "last_trade_date", day);
                (profit >= 0 ? win : loss).add(row);
                // allotted shares are no position: without a quote of the listing they are held no more, closed at the first day's close
                if (!st.stocks.containsKey(a.ipo.symbol + "." + a.ipo.exchange)) closed.add(row);
            }
            for (Store.Ipo i : st.ipos) if (IpoApi.isOpen(st, i)) ops.add(obj("id", ops.size() + 1, "title", i.name, "redirect_url", ""));
            Map<String, Object> out = obj("ipo_number", applied, "update_time", st.time(), "new_stock_operation", ops);
            if (allotted == 0) {
                out.put("no_allot_data", obj("id", 1, "title", ops.isEmpty() ? "" : ((Map<?, ?>) ops.get(0)).get("title"), "redirect_url", "", "img_url", ""));
                return out;
            }
            out.putAll(obj("total_amount", money(total), "allot_rate", money(100.0 * allotted / applied), "profit_rate", money(total / cost * 100),
                    "first_trade_date", firstDay, "last_trade_date", lastDay, "win_list", win, "loss_list", loss, "close_position_list", closed));
            return out;
        });
        s.route("api/account/monthReport", r -> {
            Store.User u = r.user();
            LocalDate from = LocalDate.parse(r.require("month")).withDayOfMonth(1), to = from.plusMonths(1).minusDays(1);
            Map<String, Object> out = report(s, u, from, to);
            double in = 0, outCash = 0;
            for (Map.Entry<String, String> e : u.settings.entrySet()) { // the month's deposits and withdrawals done
                String[] f = e.getValue().split(",");
                if (!e.getKey().startsWith("cashio_") || !f[0].startsWith(from.toString().substring(0, 7)) || !f[f.length - 1].startsWith("Y")) continue;
                if ("1".equals(f[1])) in += Double.parseDouble(f[3]) * st.rate(f[2]);
                else outCash += Math.abs(Double.parseDouble(f[3])) * st.rate(f[2]);
            }
            Store.Stock hsi = st.stocks.get("HSI.HKEX"), ixic = st.stocks.get("IXIC.US"), csi = st.stocks.get("000300.SHA");
            String end = to.toString().compareTo(st.today()) > 0 ? st.today() : to.toString(), start = from.minusDays(1).toString();
            out.putAll(obj("cash_in", money(in), "cash_out", money(outCash), "transfer_in", "0", "transfer_out", "0",
                    "hs_profit_rate", money(change(st, hsi, start, end)), "bp_profit_rate", money(change(st, ixic, start, end)),
                    "sz_profit_rate", money(change(st, csi, start, end))));
            return out;
        });
        s.route("api/account/yearReport", r -> {
            Store.User u = r.user();
            LocalDate from = LocalDate.of(r.i("year", 0), 1, 1);
            Map<String, Object> out = report(s, u, from, from.plusYears(1).minusDays(1));
            List<Object> months = new ArrayList<>();
            for (LocalDate m = from; m.getYear() == from.getYear() && m.toString().compareTo(st.today()) <= 0; m = m.plusMonths(1)) {
                double[] be = beginEnd(st, u, m, m.plusMonths(1).minusDays(1));
                months.add(obj("month", m.toString().substring(5, 7), "total_amount", money(be[1] - be[0])));
            }
            out.put("month_list", months);
            return out;
        });
    }

    /** The period's figures both reports share: fills, allotments, equity at its start and end, the stocks' profit, its events. */
    private static Map<String, Object> report(ApiServer server, Store.User u, LocalDate from, LocalDate to) {
        Store st = server.store;
        String f = from.toString(), t = to.toString();
        int b = 0, s = 0, allot = 0;
        for (Store.Order o : u.orders) {
            String day = o.created.substring(0, 10);
            if (o.execQty > 0 && day.compareTo(f) >= 0 && day.compareTo(t) <= 0) {
                if ("B".equals(o.bs)) b++;
                else s++;
            }
        }
        for (Store.IpoApp a : u.ipoApps) {
            if (IpoApi.allotted(st, u, a) > 0 && a.ipo.listing.compareTo(f) >= 0 && a.ipo.listing.compareTo(t) <= 0) allot++;
        }
        double[] be = beginEnd(st, u, from, to);
        Map<String, Object> out = summary(st, stocks(st, u, f, t));
        out.putAll(obj("b_number", b, "s_number", s, "allot_number", allot, "begin_amount", money(be[0]), "end_amount", money(be[1]),
                "total_amount", money(be[1] - be[0]), "profit_rate", be[0] == 0 ? "0" : money((be[1] / be[0] - 1) * 100),
                "first_trade_date", f, "last_trade_date", t.compareTo(st.today()) > 0 ? st.today() : t, "event_list", events(server, f, t)));
        return out;
    }

    /** The period's events: the Following feed's articles of its days, each opening the article's page; article_id is its row's number. */
    private static List<Object> events(ApiServer s, String from, String to) {
        List<Object> list = new ArrayList<>();
        for (String[] n : FollowApi.articles(s.store)) {
            String day = n[3].substring(0, 10);
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) list.add(obj("title", n[5], "article_id", s.store.news.indexOf(n) + 1,
                    "redirect_url", FollowApi.url(s, "article", FollowApi.articleId(n))));
        }
        return list;
    }

    /** Equity at the close of the day before the period and at its end (today for the running period). */
    private static double[] beginEnd(Store st, Store.User u, LocalDate from, LocalDate to) {
        String before = from.minusDays(1).toString(), end = to.toString().compareTo(st.today()) > 0 ? st.today() : to.toString();
        Map<String, Double> b = TradeApi.equities(st, u, before, before), e = TradeApi.equities(st, u, end, end);
        return new double[]{b.isEmpty() ? 0 : b.values().iterator().next(), e.isEmpty() ? 0 : e.values().iterator().next()};
    }

    /** Counts, win rate and the best and worst three of the stocks' profit (in HKD). */
    private static Map<String, Object> summary(Store st, List<Map<String, Object>> stocks) {
        List<Map<String, Object>> sorted = new ArrayList<>(stocks);
        sorted.sort((a, b) -> Double.compare(hk(st, b), hk(st, a)));
        List<Object> win = new ArrayList<>(), loss = new ArrayList<>();
        double total = 0;
        for (Map<String, Object> x : sorted) {
            total += hk(st, x);
            if (hk(st, x) > 0 && win.size() < 3) win.add(x);
        }
        for (int i = sorted.size() - 1; i >= 0; i--) if (hk(st, sorted.get(i)) < 0 && loss.size() < 3) loss.add(sorted.get(i));
        int wins = 0, losses = 0;
        for (Map<String, Object> x : stocks) {
            if (hk(st, x) > 0) wins++;
            if (hk(st, x) < 0) losses++;
        }
        return obj("update_time", st.time(), "total_amount", money(total), "profit_num", wins, "loss_num", losses,
                "win_rate", stocks.isEmpty() ? "0" : money(100.0 * wins / stocks.size()), "win_list", win, "loss_list", loss,
                "first_trade_date", stocks.isEmpty() ? "" : first(new ArrayList<>(stocks)), "last_trade_date", last(stocks));
    }

    private static double hk(Store st, Map<String, Object> x) {
        return Double.parseDouble((String) x.get("total_amount")) * st.rate((String) x.get("ccy"));
    }

    private static String last(List<? extends Map<String, Object>> list) {
        String last = "";
        for (Map<String, Object> x : list) if (((String) x.get("last_trade_date")).compareTo(last) > 0) last = (String) x.get("last_trade_date");
        return last;
    }

    private static Object first(List<Object> list) {
        return ((Map<?, ?>) list.get(0)).get("first_trade_date");
    }

    /**
     * Each stock's profit over the days from..to: its shares' value at the end less their value at the start,
     * plus the sells less the buys filled in between; stocks neither held at the start nor traded are left out.
     */
    static List<Map<String, Object>> stocks(Store st, Store.User u, String from, String to) {
        Map<String, double[]> acc = new LinkedHashMap<>(); // start qty, end qty, cash flow, buys, fills
        Map<String, String[]> days = new LinkedHashMap<>();
        for (int i = u.orders.size() - 1; i >= 0; i--) {
            Store.Order o = u.orders.get(i);
            String day = o.created.substring(0, 10);
            if (o.execQty == 0 || day.compareTo(to) > 0) continue;
            double[] a = acc.computeIfAbsent(o.symbol + "." + o.exchange, k -> new double[5]);
            long q = ("B".equals(o.bs) ? 1 : -1) * o.execQty;
            a[1] += q;
            if (day.compareTo(from) < 0) {
                a[0] += q;
                continue;
            }
            a[2] -= q * o.execPrice;
            if (q > 0) a[3] += q * o.execPrice;
            a[4]++;
            days.computeIfAbsent(o.symbol + "." + o.exchange, k -> new String[]{day, day})[1] = day;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        long start = TradeApi.dayEnd(LocalDate.parse(from.startsWith("0000") ? "2000-01-01" : from).minusDays(1).toString());
        for (Map.Entry<String, double[]> e : acc.entrySet()) {
            double[] a = e.getValue();
            if (a[0] == 0 && a[4] == 0) continue;
            Store.Stock x = st.stocks.get(e.getKey());
            double startValue = a[0] * st.priceAt(x, start);
            double endValue = a[1] * (to.compareTo(st.today()) >= 0 ? st.price(x) : st.priceAt(x, TradeApi.dayEnd(to)));
            double profit = endValue - startValue + a[2], cost = startValue + a[3];
            String[] d = days.getOrDefault(e.getKey(), new String[]{from, from});
            out.add(obj("symbol", x.symbol, "exchange", x.exchange, "market", x.market, "name", x.name, "ccy", x.ccy,
                    "total_amount", money(profit), "profit_rate", cost == 0 ? "0" : money(profit / cost * 100),
                    "operate_num", (int) a[4], "first_trade_date", d[0], "last_trade_date", d[1]));
        }
        return out;
    }

    /** The dates asked for; type 1 (since the account's first fill) from the first fill to today. */
    private static String[] range(Store st, Req r) throws ApiError {
        if (!"1".equals(r.p("type"))) return new String[]{r.require("from_date"), r.p("to_date").isEmpty() ? st.today() : r.p("to_date")};
        String first = st.today();
        for (Store.Order o : r.user().orders) if (o.execQty > 0 && o.created.substring(0, 10).compareTo(first) < 0) first = o.created.substring(0, 10);
        return new String[]{first, st.today()};
    }

    /** An index's change in percent from the close of one day to the close of another (now for today). */
    private static double change(Store st, Store.Stock x, String from, String to) {
        if (x == null) return 0;
        double p0 = st.priceAt(x, TradeApi.dayEnd(from)), p1 = to.equals(st.today()) ? st.price(x) : st.priceAt(x, TradeApi.dayEnd(to));
        return (p1 / p0 - 1) * 100;
    }

    /** The price of an offering's shares once listed: the stock's if it trades, else its first day's close, else the issue price. */
    private static double listedPrice(Store st, Store.Ipo i) {
        Store.Stock listed = st.stocks.get(i.symbol + "." + i.exchange);
        Double first = QuoteScreensApi.FIRST_DAY.get(i.symbol);
        return listed != null ? st.price(listed) : first == null ? i.maxPrice : first;
    }
}
