/*
 * Stand-in HTTP back end: securities trading — place, modify, cancel orders; today's and
 * history lists; order detail; positions and cash derived from filled orders; buying power per
 * symbol; order check; currency exchange; deposit/withdrawal records; dividend records;
 * trade settings and stock risk notices.
 * Orders fill when the moving price (Store.price) reaches the limit; market orders fill at once.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class TradeApi {
    private TradeApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("/trade/index/orderActionAdd", r -> {
            Store.User u = r.trader();
            match(st, u);
            Store.Stock x = st.stock(r.require("symbol"), r.p("exchange"));
            String bs = r.p("bs_flag");
            if (!"B".equals(bs) && !"S".equals(bs)) throw new ApiError(1, "invalid bs_flag");
            long qty = (long) r.d("qty");
            boolean market = "M".equalsIgnoreCase(r.p("order_type"));
            double price = market ? st.price(x) : r.d("price");
            // an account whose upgrade is due trades only after it (AccountUpgradeFragment, as the ticket opens it):
            // an HK account's Stock Connect upgrade, another broker's account upgrade
            String due = "FDHongKong".equals(u.settings.getOrDefault("broker", "FDHongKong")) ? "upgrade_status_hsgt" : "upgrade_status";
            if ("1".equals(u.settings.get(due))) throw new ApiError(1108, "账户需升级");
            // Stock Connect: A-share orders need the user's authorisation (hsgtAuthorize) first
            if (("SHA".equals(x.exchange) || "SZA".equals(x.exchange)) && !"1".equals(u.settings.get("hsgt"))) {
                throw new ApiError(14002, "未开通沪深港通交易权限");
            }
            check(st, u, x, bs, qty, price, null);
            Store.Order o = new Store.Order();
            o.no = "O" + st.nextId();
            o.bs = bs;
            o.type = r.p("order_type");
            o.symbol = x.symbol;
            o.exchange = x.exchange;
            o.ccy = x.ccy;
            o.price = price;
            o.qty = qty;
            o.assetType = r.p("asset_type");
            o.created = st.time();
            u.orders.add(0, o);
            st.addOrderMessage(u, "委托已提交", o.bs + " " + x.name + " " + qty + "@" + price, o.no);
            match(st, u);
            return obj("order_id", o.no, "order_no", o.no, "order_status", o.status);
        });
        s.route("/trade/index/orderActionUpdate", r -> {
            Store.User u = r.trader();
            match(st, u);
            Store.Order o = open(u, r.require("order_no"));
            long qty = (long) r.d("qty");
            if (qty <= o.execQty) throw new ApiError(1, "数量不能少于已成交数量");
            double price = r.d("price");
            check(st, u, st.stock(o.symbol, o.exchange), o.bs, qty - o.execQty, price, o);
            o.qty = qty;
            o.price = price;
            match(st, u);
            return o.no;
        });
        s.route("/trade/index/orderActionCancel", r -> {
            Store.User u = r.trader();
            match(st, u);
            List<Object> done = new ArrayList<>();
            for (String no : r.require("order_no").split(",")) {
                open(u, no.trim()).status = "Cancelled";
                done.add(no.trim());
            }
            // the app reads "list" as text: the cancelled order numbers
            return obj("list", String.join(",", done.toArray(new String[0])));
        });
        s.route("/trade/orders/cancel", r -> {
            Store.User u = r.trader();
            match(st, u);
            List<Object> done = new ArrayList<>();
            for (Store.Order o : u.orders) {
                if (isOpen(o) && o.symbol.equals(r.p("symbol")) && o.exchange.equals(r.p("exchange"))) {
                    o.status = "Cancelled";
                    done.add(o.no);
                }
            }
            // CancelOrder: how many were cancelled and a message
            return obj("list", done, "total", String.valueOf(done.size()), "message", "已撤销" + done.size() + "笔委托");
        });
        s.route("/trade/index/todayOrder", r -> {
            Store.User u = r.user();
            match(st, u);
            List<Object> list = new ArrayList<>();
            for (Store.Order o : u.orders) {
                if (!o.created.startsWith(st.today())) continue;
                String c = r.p("category");
                if (("2".equals(c) || "3".equals(c)) && !isOpen(o)) continue;
                list.add(orderJson(st, o));
            }
            return obj("list", list);
        });
        s.route("/trade/index/historyOrder", r -> {
            Store.User u = r.trader();
            match(st, u);
            List<Object> all = new ArrayList<>();
            for (Store.Order o : u.orders) {
                String day = o.created.substring(0, 10);
                if (day.compareTo(r.p("from_trade_date")) >= 0 && (r.p("to_trade_date").isEmpty() || day.compareTo(r.p("to_trade_date")) <= 0)) {
                    all.add(orderJson(st, o));
                }
            }
            int page = r.i("page", 1), size = r.i("page_size", 10);
            List<Object> list = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
            return obj("list", list, "page_info", obj("CurrentPage", String.valueOf(page),
                    "MaxPage", Math.max(1, (all.size() + size - 1) / size), "TotalNum", String.valueOf(all.size()), "Limit", size));
        });
        s.route("/trade/index/orderDetail", r -> {
            Store.User u = r.user();
            match(st, u);
            for (Store.Order o : u.orders) if (o.no.equals(r.p("order_no"))) return orderJson(st, o);
            throw new ApiError(1, "no such order");
        });
        s.route("/trade/orders/lists", r -> { // the stock's fills (Deal: the K-line's deal marks) at their time and price
            Store.User u = r.user();
            match(st, u);
            List<Object> list = new ArrayList<>();
            for (Store.Order o : u.orders) {
                if (o.execQty == 0 || !o.symbol.equals(r.p("symbol")) || !o.exchange.equals(r.p("exchange"))) continue;
                Map<String, Object> deal = orderJson(st, o);
                deal.putAll(obj("trading_time", o.filledAt / 1000, "trading_day", Store.format("yyyyMMdd", o.filledAt),
                        "price", String.valueOf(o.execPrice), "qty", String.valueOf(o.execQty), "ccy_name", o.ccy));
                list.add(deal);
            }
            return obj("list", list);
        });
        ApiServer.Handler portfolio = r -> {
            Store.User u = r.trader();
            match(st, u);
            FundApi.settle(st, u);
            return portfolio(st, u);
        };
        s.route("/trade/index/portfolio", portfolio);
        s.route("/trade/cash/info", portfolio);
        s.route("/trade/index/portfolioSymbol", r -> {
            Store.User u = r.trader();
            match(st, u);
            Store.Stock x = DerivativeApi.instrument(st, r.require("symbol")); // a warrant's or CBBC's ticket
            if (x == null) x = st.stock(r.require("symbol"), r.p("exchange"));
            long held = held(u, x.key());
            long sellable = held - openQty(u, x.key(), "S");
            double avail = avail(st, u, x.ccy);
            return obj("avail_sell_qty", String.valueOf(sellable), "t_next_day", String.valueOf(sellable),
                    "has_pending_order", openQty(u, x.key(), null) > 0 ? "1" : "0", "total_avail_cash", money(avail),
                    "total_avail_cash_pp", money(avail), "avail_pp", money(avail), "ccy", x.ccy, "ccy_name", x.ccy,
                    "cost_price", held > 0 ? costPrice(cost(u, x.key()) / held) : "0",
                    "usd_hkd_rate", String.valueOf(st.rate("USD")), "cny_hkd_rate", String.valueOf(st.rate("CNY")),
                    "risk_trade_able", st.highRiskStocks.contains(x.key()) ? "1" : "0",
                    // a cash account (no loan: the buying power is the cash); a waiting stop order of the symbol
                    "init_avail_pp", money(avail), "loan_percent", "0", "has_stop_limit", hasStop(u, x.key()) ? "1" : "0");
        });
        s.route("/trade/index/risk_right_apply", r -> { // the high-risk trading application: its video, kept for the review
            Store.User u = r.user();
            u.settings.put("risk_apply_video", r.require("risk_apply_video.filename"));
            st.riskVideos.put(u.mobile, "2");
            u.settings.put("risk_apply_time", st.time());
            return null;
        });
        s.route("/trade/index/orderCheck", r -> {
            Store.User u = r.user();
            Store.Stock x = st.stock(r.require("symbol"), r.p("exchange"));
            double need = r.d("qty") * r.d("price");
            double avail = avail(st, u, x.ccy);
            return obj("ccy", x.ccy, "loan_amount", "0", "transfer_amount", money(Math.max(0, need - avail)),
                    "message", need > avail ? "可用资金不足" : "");
        });
        s.route("/trade/orders/hasPending", r -> {
            Store.User u = r.user();
            match(st, u);
            List<Object> list = new ArrayList<>();
            for (Store.Order o : u.orders) {
                if (isOpen(o) && o.symbol.equals(r.p("symbol")) && o.exchange.equals(r.p("exchange"))) list.add(orderJson(st, o));
            }
            String key = r.p("symbol") + "." + r.p("exchange"); // a position's close: what is held, what waits
            return obj("has_pending", list.isEmpty() ? "0" : "1", "list", list, "qty", String.valueOf(held(u, key)),
                    "pending", String.valueOf(list.size()), "has_stop_limit", hasStop(u, key) ? "1" : "0");
        });
        s.route("/trade/cash/exchange", r -> {
            Store.User u = r.trader();
            String from = r.require("from_ccy"), to = r.require("to_ccy");
            double amount = r.d("amount");
            if (amount <= 0 || amount > avail(st, u, from)) throw new ApiError(1, "可用资金不足");
            double got = amount * st.rate(from) / st.rate(to);
            u.cash.merge(from, -amount, Double::sum);
            u.cash.merge(to, got, Double::sum);
            u.settings.put("exchange_" + st.nextId(), st.time() + "," + from + "," + to + "," + money(amount) + "," + money(got));
            return obj("from_ccy", from, "to_ccy", to, "amount", money(amount), "to_amount", money(got));
        });
        s.route("/trade/cash/exchangeIo", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : u.settings.entrySet()) {
                if (!e.getKey().startsWith("exchange_")) continue;
                String[] f = e.getValue().split(",");
                // Exchange: done at once, so status 1
                list.add(obj("created_time", f[0], "from_ccy", f[1], "to_ccy", f[2], "from_amount", f[3], "to_amount", f[4], "status", "1"));
            }
            return obj("list", list);
        });
        s.route("/trade/index/cashIo", r -> { // the user's money moves of the type since the day, newest first
            Store.User u = r.trader();
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : u.settings.entrySet()) {
                String[] f = e.getValue().split(",");
                if (!e.getKey().startsWith("cashio_") || !f[1].equals(r.p("type")) || f[0].compareTo(r.require("from_trade_date")) < 0) continue;
                list.add(0, obj("id", e.getKey().substring(7), "type", f[1], "title", f[4], "status", f[5], "ccy", f[2],
                        "money", f[3], "create_time", f[0], "updated_time", f[0], "enable_cancel", "N".equals(f[5]) ? 1 : 0, "show_cancel_btn", "2".equals(f[1]) ? 1 : 0));
            }
            return obj("list", List.of(obj("name", r.p("type"), "list", list)));
        });
        for (String k : new String[]{"upgrade_status", "upgrade_status_hsgt"}) { // the account upgrade that is due
            s.route(k.equals("upgrade_status") ? "/app/account_upgrade" : "/App/AccountUpgrade/hsgt", r -> {
                Store.User u = r.user();
                if (!"1".equals(u.settings.get(k))) throw new ApiError(1, "无需升级");
                u.settings.put(k, "2");
                return obj();
            });
        }
        s.route("/trade/cash/cancel", r -> { // only a pending withdrawal of the user is cancelled (status REJ)
            Store.User u = r.trader();
            String v = u.settings.get("cashio_" + r.require("tran_id"));
            if (v == null || !v.endsWith(",N") || !"2".equals(v.split(",")[1])) throw new ApiError(1, "该笔出金不可撤销");
            u.settings.put("cashio_" + r.p("tran_id"), v.substring(0, v.length() - 1) + "REJ");
            return obj();
        });
        s.route("/trade/index/devidend_report", r -> { // data-file dividends paid in the range on the shares held before ex-date
            Store.User u = r.user();
            match(st, u);
            List<Object> list = new ArrayList<>();
            for (String[] d : st.dividends) { // dividend,symbol,exchange,ex_date,pay_date,amount,ccy
                Store.Stock x = st.stocks.get(d[1] + "." + d[2]);
                long q = 0;
                for (Store.Order o : u.orders) {
                    if (x != null && (o.symbol + "." + o.exchange).equals(x.key()) && o.created.compareTo(d[3]) < 0) q += ("B".equals(o.bs) ? 1 : -1) * o.execQty;
                }
                if (q <= 0 || d[4].compareTo(r.p("from_trade_date")) < 0 || d[4].compareTo(r.p("to_trade_date")) > 0) continue;
                list.add(obj("id", d[1] + "." + d[2] + "." + d[3], "uid", u.uid, "symbol", x.symbol, "exchange", x.exchange, "market", x.market,
                        "name", x.name, "name_en", x.name, "ccy", d[6], "quantity", String.valueOf(q), "unit", d[5],
                        "gross_amount", money(q * Double.parseDouble(d[5])), "pay_date", d[4], "asset_type", "stock"));
            }
            return obj("list", list);
        });
        s.route("app/setting/get_trade_setting", r -> {
            List<Object> types = new ArrayList<>();
            List<Object> commission = new ArrayList<>();
            for (String ex : exchanges(st)) {
                types.add(obj("exchange", ex, "types", List.of(obj("code", "L", "value", "限价单", "desc", "limit"),
                        obj("code", "M", "value", "市价单", "desc", "market"))));
                commission.add(obj("exchange", ex, "contractType", "stock", "data", obj("commission", "0.0003",
                        "min_com", "3", "ratio", "0.0003", "min_other", "0", "decimal_num", "2", "price_step", "0.01")));
            }
            List<Object> ccys = new ArrayList<>();
            ccys.add(obj("code", "HKD", "value", "HKD", "desc", "1"));
            st.rates.forEach((c, v) -> ccys.add(obj("code", c, "value", c, "desc", String.valueOf(v))));
            return obj("order_type", types, "duration_type", new ArrayList<>(), "currency_list", ccys,
                    "cash_in_status", new ArrayList<>(), "cash_out_status", new ArrayList<>(), "tel", "", "commission", commission);
        });
        // StockRisk: the stock's risk notices (HKEX name markers, losses) and whether the user asked not to see them again
        s.route("/quotes/stock/risk", r -> obj("symbol", r.p("symbol"), "exchange", r.p("exchange"),
                "risk_info", riskNotices(st.stocks.get(r.p("symbol") + "." + r.p("exchange"))),
                "has_set", "1".equals(r.user().settings.get("risk_" + r.p("symbol") + "." + r.p("exchange"))) ? "1" : "0"));
        s.route("/quotes/stock/setrisk", r -> {
            r.user().settings.put("risk_" + r.p("symbol") + "." + r.p("exchange"), r.p("read"));
            return null;
        });
        s.route("/quotes/stock/closewarning", r -> { // Stock Connect is closed on Hong Kong's holidays: warned the weekday before
            java.time.LocalDate next = java.time.LocalDate.parse(st.today()).plusDays(1);
            int md = next.getMonthValue() * 100 + next.getDayOfMonth();
            boolean closed = next.getDayOfWeek().getValue() <= 5 && java.util.Arrays.stream(FundApi.HOLIDAYS).anyMatch(h -> h == md);
            return obj("is_close", closed ? "1" : "0", "desc", closed ? "沪深港通" + next + "休市" : "");
        });
        statements(s);
    }

    /**
     * Statements (a daily one for each day with a fill, a monthly one for each past month with a fill; type 1 daily,
     * 2 monthly, grouped by month, newest first) and the account analysis' profit and loss per stock, from the orders.
     */
    static void statements(ApiServer s) {
        Store st = s.store;
        s.route("/trade/index/statements", r -> {
            Store.User u = r.trader();
            match(st, u);
            Map<String, List<Object>> months = new LinkedHashMap<>();
            List<String> days = new ArrayList<>();
            for (Store.Order o : u.orders) {
                String day = o.created.substring(0, 10);
                if (o.execQty == 0 || days.contains(day)) continue;
                days.add(day);
                String name = day.substring(0, 4) + "年" + day.substring(5, 7) + "月";
                List<Object> items = months.computeIfAbsent(name, k -> new ArrayList<>());
                if (!"2".equals(r.p("type"))) items.add(obj("id", u.uid + "_" + day, "date", name + day.substring(8) + "日", "type", "1",
                        "trade_day", day, "url", s.baseUrl() + "trade/index/statement?uid=" + u.uid + "&day=" + day));
            }
            for (Map.Entry<String, List<Object>> m : months.entrySet()) {
                String month = m.getKey().substring(0, 4) + "-" + m.getKey().substring(5, 7);
                if (month.compareTo(st.today().substring(0, 7)) < 0 && !"1".equals(r.p("type"))) {
                    m.getValue().add(obj("id", u.uid + "_" + month, "date", m.getKey(), "type", "2", "trade_day", month,
                            "url", s.baseUrl() + "trade/index/statement?uid=" + u.uid + "&day=" + month));
                }
            }
            List<Object> list = new ArrayList<>();
            months.forEach((name, items) -> {
                if (!items.isEmpty()) list.add(obj("name", name, "list", items));
            });
            return obj("list", list);
        });
        s.route("/trade/index/statement", r -> { // a statement's document: the fills of its day or month
            List<Object> fills = new ArrayList<>();
            for (Store.User u : st.users.values()) {
                if (!u.uid.equals(r.p("uid"))) continue;
                for (Store.Order o : u.orders) if (o.execQty > 0 && o.created.startsWith(r.require("day"))) fills.add(orderJson(st, o));
            }
            return obj("day", r.p("day"), "list", fills);
        });
        s.route("account/profitLoss", r -> {
            Store.User u = r.user();
            match(st, u);
            Map<String, double[]> pl = new LinkedHashMap<>(); // amount, fills
            Map<String, String[]> days = new LinkedHashMap<>(); // first, last trade day
            for (int i = u.orders.size() - 1; i >= 0; i--) {
                Store.Order o = u.orders.get(i);
                if (o.execQty == 0) continue;
                double[] a = pl.computeIfAbsent(o.symbol + "." + o.exchange, k -> new double[2]);
                a[0] += ("B".equals(o.bs) ? -1 : 1) * o.execPrice * o.execQty;
                a[1]++;
                days.computeIfAbsent(o.symbol + "." + o.exchange, k -> new String[]{o.created.substring(0, 10), null})[1] = o.created.substring(0, 10);
            }
            List<Object> list = new ArrayList<>();
            int win = 0, loss = 0;
            double won = 0, lost = 0;
            Map<String, Object> best = null, worst = null;
            double bestHk = 0, worstHk = 0;
            double[] t = new double[3]; // each market's total: US, HKEX, SHA/SZA
            for (Map.Entry<String, double[]> e : pl.entrySet()) {
                Store.Stock x = st.stocks.get(e.getKey());
                double amount = e.getValue()[0] + held(u, e.getKey()) * st.price(x), hk = amount * st.rate(x.ccy);
                Map<String, Object> item = obj("symbol", x.symbol, "exchange", x.exchange, "market", x.market, "name", x.name,
                        "total_amount", money(amount), "ccy", x.ccy, "total_amount_hk", money(hk), "operate_num", String.valueOf((int) e.getValue()[1]),
                        "first_trade_date", days.get(e.getKey())[0], "last_trade_date", days.get(e.getKey())[1]);
                list.add(item);
                t["US".equals(x.exchange) ? 0 : "HKEX".equals(x.exchange) ? 1 : 2] += Double.parseDouble(money(amount));
                if (hk > 0) { win++; won += hk; }
                if (hk < 0) { loss++; lost += hk; }
                if (hk > bestHk) { bestHk = hk; best = item; }
                if (hk < worstHk) { worstHk = hk; worst = item; }
            }
            return List.of(obj("type", "Stock", "profit_num", String.valueOf(win), "loss_num", String.valueOf(loss),
                    "balance_num", String.valueOf(list.size() - win - loss), "win_rate", list.isEmpty() ? "0" : money(100.0 * win / list.size()),
                    "total_profit", obj("total_profitLoss_amount", money(won + lost), "total_profit_amount", money(won), "total_loss_amount", money(lost), "ccy", "HKD"),
                    "win_most", best, "loss_most", worst, "list", list,
                    "us_total_amount", money(t[0]), "hk_total_amount", money(t[1]), "cmh_total_amount", money(t[2])));
        });
        // asset trend and return rate: each day's equity in HKD rebuilt from the fills (cash, shares at that day's price)
        s.route("account/totalEquity", r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Double> e : equities(st, r.user(), r.p("from_date"), r.p("to_date")).entrySet()) list.add(obj("date", e.getKey(), "total_equity", money(e.getValue())));
            return obj("first_day", r.p("from_date"), "ccy", "HKD", "list", list);
        });
        s.route("account/profitRate", r -> {
            Map<String, Double> eq = equities(st, r.user(), r.p("from_date"), r.p("to_date"));
            List<Object> list = new ArrayList<>(), indexes = new ArrayList<>();
            double first = eq.isEmpty() ? 0 : eq.values().iterator().next();
            for (Map.Entry<String, Double> e : eq.entrySet()) list.add(obj("date", e.getKey(), "value", first == 0 ? "0" : String.valueOf(e.getValue() / first - 1)));
            for (Store.Stock x : st.stocks.values()) {
                if (!"index".equals(x.type)) continue;
                List<Object> rates = new ArrayList<>();
                double p0 = eq.isEmpty() ? 0 : st.priceAt(x, dayEnd(eq.keySet().iterator().next()));
                for (String d : eq.keySet()) rates.add(obj("date", d, "value", String.valueOf(st.priceAt(x, dayEnd(d)) / p0 - 1)));
                indexes.add(obj("exchange", x.exchange, "symbol", x.symbol, "market", x.market, "name", x.name, "list", rates));
            }
            return obj("first_day", r.p("from_date"), "list", list, "index_list", indexes);
        });
        s.route("account/stockList", r -> { // the analysis' stock P&L list: profitLoss' stocks and each market's total
            Map<?, ?> stocks = (Map<?, ?>) ((List<?>) s.handler("account/profitLoss").handle(r)).get(0);
            boolean stock = "Stock".equals(r.p("type"));
            return obj("us_total_amount", stock ? stocks.get("us_total_amount") : money(0), "hk_total_amount", stock ? stocks.get("hk_total_amount") : money(0),
                    "cmh_total_amount", stock ? stocks.get("cmh_total_amount") : money(0), "list", stock ? stocks.get("list") : List.of());
        });
    }

    static long dayEnd(String day) {
        return java.time.LocalDate.parse(day).atTime(16, 0).toInstant(java.time.ZoneOffset.ofHours(8)).toEpochMilli();
    }

    /** Equity at the close of each day up to today: today's cash less later fills' cash, plus the shares then held. */
    static Map<String, Double> equities(Store st, Store.User u, String from, String to) {
        match(st, u);
        Map<String, Double> out = new LinkedHashMap<>();
        String today = st.today();
        for (java.time.LocalDate d = java.time.LocalDate.parse(from); d.toString().compareTo(to) <= 0 && d.toString().compareTo(today) <= 0; d = d.plusDays(1)) {
            String day = d.toString();
            long t = day.equals(today) ? st.now() : dayEnd(day);
            double total = 0;
            for (Map.Entry<String, Double> e : u.cash.entrySet()) total += e.getValue() * st.rate(e.getKey());
            Map<String, Long> held = new LinkedHashMap<>();
            for (Store.Order o : u.orders) {
                if (o.execQty == 0) continue;
                int sign = "B".equals(o.bs) ? 1 : -1;
                if (o.created.substring(0, 10).compareTo(day) > 0) total += sign * o.execPrice * o.execQty * st.rate(o.ccy);
                else held.merge(o.symbol + "." + o.exchange, sign * o.execQty, Long::sum);
            }
            for (Map.Entry<String, Long> h : held.entrySet()) {
                Store.Stock x = st.stocks.get(h.getKey());
                total += h.getValue() * (day.equals(today) ? st.price(x) : st.priceAt(x, t)) * st.rate(x.ccy);
            }
            out.put(day, total);
        }
        return out;
    }

    /** HKEX marks a short name with -W (weighted voting rights), S (secondary listing), B (pre-revenue biotech),
     *  P (pre-commercial specialist technology); a loss per share is noticed for every market. */
    static List<String> riskNotices(Store.Stock x) {
        List<String> out = new ArrayList<>();
        if (x == null) return out;
        int dash = x.name.lastIndexOf('-');
        String marks = "HKEX".equals(x.exchange) && dash > 0 ? x.name.substring(dash + 1) : "";
        Map<Character, String> meaning = Map.of('W', "同股不同权", 'S', "第二上市", 'B', "未有收益的生物科技公司", 'P', "未商业化的特专科技公司");
        for (char c : marks.toCharArray()) if (meaning.containsKey(c)) out.add(meaning.get(c));
        if (x.eps < 0) out.add("公司亏损");
        return out;
    }

    private static List<String> exchanges(Store st) {
        List<String> out = new ArrayList<>();
        for (Store.Stock x : st.stocks.values()) if (!out.contains(x.exchange)) out.add(x.exchange);
        return out;
    }

    private static boolean hasStop(Store.User u, String key) {
        for (Store.Order o : u.orders) if (isOpen(o) && "stop".equalsIgnoreCase(o.type) && key.equals(o.symbol + "." + o.exchange)) return true;
        return false;
    }

    static boolean isOpen(Store.Order o) {
        return "Pending".equals(o.status) || "PartFilled".equals(o.status);
    }

    private static Store.Order open(Store.User u, String no) throws ApiError {
        for (Store.Order o : u.orders) {
            if (o.no.equals(no)) {
                if (!isOpen(o)) throw new ApiError(1, "订单不可修改或撤销");
                return o;
            }
        }
        throw new ApiError(1, "no such order " + no);
    }

    /** Lot size, cash for buys and holdings for sells; except: the order being modified. */
    private static void check(Store st, Store.User u, Store.Stock x, String bs, long qty, double price, Store.Order except) throws ApiError {
        if (qty <= 0 || qty % x.lot != 0) throw new ApiError(1, "数量须为每手" + x.lot + "股的整数倍");
        if (price <= 0) throw new ApiError(1, "invalid price");
        if ("index".equals(x.type)) throw new ApiError(1, "指数不可交易");
        long exceptQty = except == null ? 0 : except.qty - except.execQty;
        if ("B".equals(bs)) {
            double free = avail(st, u, x.ccy) + (except == null ? 0 : exceptQty * except.price);
            if (qty * price > free + 1e-6) throw new ApiError(1, "可用资金不足");
        } else if (qty > held(u, x.key()) - openQty(u, x.key(), "S") + exceptQty) {
            throw new ApiError(1, "可卖数量不足");
        }
    }

    /** Fills open orders whose limit the current price has reached. */
    static void match(Store st, Store.User u) {
        for (Store.Order o : u.orders) {
            if (!isOpen(o)) continue;
            Store.Stock x = st.stocks.get(o.symbol + "." + o.exchange);
            long t = st.now(); // the fill's time and price
            double p = st.priceAt(x, t);
            boolean stop = "stop".equalsIgnoreCase(o.type), market = stop || "M".equalsIgnoreCase(o.type);
            // a stop order (take-profit / stop-loss ticket) waits for the price to reach its trigger, then fills at market
            if (stop && ("B".equals(o.bs) ? p < o.price : p > o.price)) continue;
            if (!market && ("B".equals(o.bs) ? p > o.price : p < o.price)) continue;
            double fill = market ? p : Math.min(p, o.price);
            if ("S".equals(o.bs)) fill = market ? p : Math.max(p, o.price);
            long q = o.qty - o.execQty;
            o.execPrice = Math.round((o.execPrice * o.execQty + fill * q) / o.qty * 1000) / 1000.0; // the quote's 3 decimals
            o.execQty = o.qty;
            o.status = "Filled";
            o.filledAt = t;
            u.cash.merge(o.ccy, ("B".equals(o.bs) ? -1 : 1) * fill * q, Double::sum);
            st.addOrderMessage(u, "委托已成交", o.bs + " " + x.name + " " + q + "@" + fill, o.no);
        }
    }

    /** Shares held: the sum of filled buys less filled sells. */
    static long held(Store.User u, String key) {
        long q = 0;
        for (Store.Order o : u.orders) {
            if ((o.symbol + "." + o.exchange).equals(key)) q += ("B".equals(o.bs) ? 1 : -1) * o.execQty;
        }
        return q;
    }

    /** Average-cost basis of the shares held. */
    static double cost(Store.User u, String key) {
        long q = 0;
        double c = 0;
        for (int i = u.orders.size() - 1; i >= 0; i--) {
            Store.Order o = u.orders.get(i);
            if (!(o.symbol + "." + o.exchange).equals(key) || o.execQty == 0) continue;
            if ("B".equals(o.bs)) {
                c += o.execPrice * o.execQty;
                q += o.execQty;
            } else if (q > 0) {
                c -= c / q * o.execQty;
                q -= o.execQty;
            }
        }
        return c;
    }

    static long openQty(Store.User u, String key, String bs) {
        long q = 0;
        for (Store.Order o : u.orders) {
            if (isOpen(o) && (o.symbol + "." + o.exchange).equals(key) && (bs == null || bs.equals(o.bs))) q += o.qty - o.execQty;
        }
        return q;
    }

    /** Cash of one currency less what open buy orders hold. */
    static double avail(Store st, Store.User u, String ccy) {
        double held = 0;
        for (Store.Order o : u.orders) if (isOpen(o) && "B".equals(o.bs) && o.ccy.equals(ccy)) held += (o.qty - o.execQty) * o.price;
        return u.cash.getOrDefault(ccy, 0.0) - held;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** An average cost per share, unrounded (to 8 decimals): the app works out P&L from it (the row and share card show it to 3). */
    static String costPrice(double v) {
        return new java.math.BigDecimal(v).setScale(8, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static Map<String, Object> orderJson(Store st, Store.Order o) {
        Store.Stock x = st.stocks.get(o.symbol + "." + o.exchange);
        String desc = "Filled".equals(o.status) ? "已成交" : "Cancelled".equals(o.status) ? "已撤单" : "等待成交";
        return obj("order_no", o.no, "bs_flag", o.bs, "bs_desc", "B".equals(o.bs) ? "买入" : "卖出", "order_type", o.type,
                "order_type_desc", "M".equalsIgnoreCase(o.type) ? "市价单" : "stop".equalsIgnoreCase(o.type) ? "止损单" : "限价单", "exchange", o.exchange, "symbol", o.symbol,
                "name", x.name, "market", x.market, "ccy", o.ccy, "ccy_name", o.ccy, "price", String.valueOf(o.price), "qty", String.valueOf(o.qty),
                "exec_price", String.valueOf(o.execPrice), "exec_qty", String.valueOf(o.execQty),
                "outstand_qty", String.valueOf(o.qty - o.execQty), "order_status", o.status, "order_status_desc", desc,
                "create_time", o.created, "updated_time", o.created, "total_amount", money(o.execPrice * o.execQty),
                "enable_cancel", isOpen(o) ? "1" : "0", "enable_change", isOpen(o) ? "1" : "0", "asset_type", o.assetType,
                "is_ipo", "0", "lastPrice", st.price(x));
    }

    /** Cash per currency, positions from filled orders, totals in HKD. */
    static Map<String, Object> portfolio(Store st, Store.User u) {
        List<Object> products = new ArrayList<>();
        double mkt = 0;
        Map<String, Boolean> seen = new LinkedHashMap<>();
        for (Store.Order o : u.orders) seen.put(o.symbol + "." + o.exchange, true);
        for (String key : seen.keySet()) {
            long q = held(u, key);
            if (q <= 0) continue;
            Store.Stock x = st.stocks.get(key);
            double p = st.price(x), c = cost(u, key), value = p * q;
            mkt += value * st.rate(x.ccy);
            products.add(obj("symbol", x.symbol, "exchange", x.exchange, "market", x.market, "name", x.name, "ccy", x.ccy,
                    "currency", x.ccy, "price", String.valueOf(p), "qty", String.valueOf(q), "avg_cost", costPrice(c / q),
                    "mkt_value", money(value), "avail_sell_qty", String.valueOf(q - openQty(u, key, "S")),
                    "pl", money(value - c), "prev_close", String.valueOf(x.preClose), "asset_type", "stock", "is_ipo", "0",
                    "enable_oco", "1")); // orderActionAdd takes a stop order (the stop ticket's) on any stock held
        }
        List<Object> cash = new ArrayList<>();
        double total = 0, avail = 0;
        for (Map.Entry<String, Double> e : u.cash.entrySet()) {
            double a = avail(st, u, e.getKey());
            total += e.getValue() * st.rate(e.getKey());
            avail += a * st.rate(e.getKey());
            cash.add(obj("ccy", e.getKey(), "ccy_name", e.getKey(), "amt", money(a), "rate", String.valueOf(st.rate(e.getKey())),
                    "hold_amt", money(e.getValue() - a)));
        }
        double ipo = 0, out = 0;
        for (Store.IpoApp a : u.ipoApps) if ("applied".equals(a.status)) ipo += a.amount * st.rate(a.ipo.ccy);
        for (Map.Entry<String, String> e : u.settings.entrySet()) { // pending withdrawals (cash_io status N) hold their cash
            String[] f = e.getValue().split(",");
            if (e.getKey().startsWith("cashio_") && "2".equals(f[1]) && "N".equals(f[5])) out += Math.abs(Double.parseDouble(f[3])) * st.rate(f[2]);
        }
        return obj("cash", cash, "products", products, "total_asset_cash", money(total + mkt + ipo),
                "total_avail_cash", money(avail), "total_avail_withdraw", money(avail), "avail_pp", money(avail),
                "used_pp", money(total - avail), "ipo_pending", money(ipo), "os_buy", money(total - avail), "ipo_hold", money(ipo), "cash_out_hold", money(out), "base_ccy", "HKD", "safe_grade", "1",
                "usd_hkd_rate", String.valueOf(st.rate("USD")), "cny_hkd_rate", String.valueOf(st.rate("CNY")),
                "show_today_pl", "1", "enable_exchange", "1", "market_value", money(mkt), "rate_list", rateList(st));
    }

    /** The exchange rates to HKD (RateList): the data file's one rate per currency, for buying and for selling. */
    static Map<String, Object> rateList(Store st) {
        String usd = String.valueOf(st.rate("USD")), cny = String.valueOf(st.rate("CNY"));
        return obj("usd_hkd_ask", usd, "usd_hkd_bid", usd, "cny_hkd_ask", cny, "cny_hkd_bid", cny);
    }
}
