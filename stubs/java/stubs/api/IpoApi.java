/*
 * Stand-in HTTP back end: IPO subscription — offerings of the data file that are open
 * today, details with the lot ladder, the user's available cash and the financing's rate and days, applications
 * (add, modify, cancel) that take the deposit and the fee from cash, the user's applications, finished and unlisted lists, allotment once the listing date comes;
 * financed applications (the loan ratio in percent) whose result is ready shortly after submission,
 * each user's fee vouchers (one for cash, one for financed applications) used up by an application;
 * the companies that have filed (`filed` rows of the data file, newest filing first) on the unlisted list;
 * listed offerings with their first-day and later change against the issue price (`first_day` rows), and the users'
 * international placement applications (`ipo_inter` rows, made on the placement page) with cancelling while open;
 * zero-cash applications (one lot, the whole amount lent, no fee or interest) on the offerings of the `ipo_free` rows, with their agreement; the IPO centre's banners and functions (`ipo_op` rows).
 */
package stubs.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class IpoApi {
    private IpoApi() {
    }

    /** The offerings open to zero-cash applications (`ipo_free` rows) and their agreement. */
    static final Map<String, String> FREE = new java.util.HashMap<>();

    /** A financed application's yearly interest (percent) and its days: the detail's estimate and the result's interest. */
    private static final double RATE = 3.5;
    private static final int DAYS = 7;

    static void register(ApiServer s) {
        Store st = s.store;
        Map<String, String> free = FREE;
        s.route("/trade/ipo/lists", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Store.Ipo i : st.ipos) if (isOpen(st, i)) list.add(ipoJson(st, u, i));
            return obj("list", list, "notice", "");
        });
        s.route("/trade/ipo/detail", r -> {
            Store.User u = r.user();
            Store.Ipo i = ipo(st, r.require("ipo_id"));
            List<Object> ladder = new ArrayList<>();
            for (int n = 1; n <= 10; n++) {
                ladder.add(obj("id", String.valueOf(n), "qty", String.valueOf(n * i.lot), "amount", TradeApi.money(n * i.lot * i.maxPrice), "group", "A"));
            }
            Store.IpoApp a = app(u, i);
            Map<String, Object> m = ipoJson(st, u, i);
            String cash = TradeApi.money(TradeApi.avail(st, u, i.ccy)); // a cash account: its buying power is its cash (avail_pp_type 0)
            m.putAll(obj("product_code", i.symbol, "price", String.valueOf(i.maxPrice), "qty_list", ladder,
                    "total_avail_cash", cash, "avail_pp", cash, "avail_pp_type", "0", "interest_day", String.valueOf(DAYS),
                    "charge", "50", "loan_charge", "100", "standard_charge", "50", "standard_loan_charge", "100",
                    "max_margin_ratio", "90", "interest_rate", String.valueOf(RATE), "min_loan", "-1", "max_loan", "-1", "board_lot", String.valueOf(i.lot),
                    "apply_qty", a == null ? "0" : String.valueOf(a.qty), "margin_available", "1", "free_apply", free.containsKey(i.symbol) ? "1" : "0",
                    "pattern", "1", "duration", 6, "interval", 2, "tips", "融资认购处理中", "notice", "认购须知\n截止前可修改或撤销", "apply_mode", a == null ? "1" : mode(a)));
            return m;
        });
        s.route("/trade/ipo/freeAgreement", r -> {
            r.user();
            for (Store.Ipo i : st.ipos) if (isOpen(st, i) && free.containsKey(i.symbol)) return obj("content", free.get(i.symbol));
            throw new ApiError(1, "暂无零资金认购");
        });
        s.route("/trade/ipo/add", r -> {
            Store.User u = r.trader();
            Store.Ipo i = ipoBySymbol(st, r.require("symbol"));
            if (!isOpen(st, i)) throw new ApiError(1, "认购已截止");
            if (app(u, i) != null) throw new ApiError(1, "已认购，请修改认购");
            Store.IpoApp a = new Store.IpoApp();
            a.ipo = i;
            a.created = st.time();
            apply(st, u, a, r);
            u.ipoApps.add(0, a);
            st.addMessage(u, "trade", "新股认购已提交", i.name + " " + a.qty);
            return null;
        });
        s.route("/trade/ipo/modify", r -> {
            Store.User u = r.trader();
            Store.Ipo i = ipoBySymbol(st, r.require("symbol"));
            Store.IpoApp a = app(u, i);
            if (a == null || !isOpen(st, i)) throw new ApiError(1, "不可修改");
            u.cash.merge(i.ccy, a.amount + fee(a.loanRatio, a.voucher), Double::sum);
            apply(st, u, a, r);
            return null;
        });
        s.route("/trade/ipo/cancel", r -> {
            Store.User u = r.trader();
            Store.Ipo i = ipoBySymbol(st, r.require("symbol"));
            Store.IpoApp a = app(u, i);
            if (a == null || !isOpen(st, i)) throw new ApiError(1, "不可撤销");
            a.status = "cancelled";
            u.cash.merge(i.ccy, a.amount + fee(a.loanRatio, a.voucher), Double::sum);
            return null;
        });
        s.route("/trade/ipo/orders", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Store.IpoApp a : u.ipoApps) if (!"cancelled".equals(a.status)) list.add(orderJson(st, u, a));
            return obj("list", list);
        });
        s.route("/trade/ipo/orderDetail", r -> {
            Store.User u = r.user();
            Store.IpoApp a = app(u, ipoBySymbol(st, r.require("symbol")));
            if (a == null) throw new ApiError(1, "无认购记录");
            // a financed application is with the lender for its first second
            boolean pending = a.loanRatio > 0 && st.now() - a.at < 1000;
            Map<String, Object> info = orderJson(st, u, a);
            info.putAll(obj("message", pending ? "融资认购处理中" : "认购成功", "ccy_name", a.ipo.ccy));
            return obj("status", pending ? 0 : 1, "info", info);
        });
        List<Object> filed = new ArrayList<>();
        Map<String, List<String[]>> inter = new java.util.HashMap<>();
        Map<String, List<Object>> ops = new java.util.HashMap<>();
        for (String[] f : Store.rows("filed")) filed.add(0, obj("name", f[1], "industry", f[2], "sector", Integer.parseInt(f[3]), "apply_date", f[4],
                "apply_timestamp", java.time.LocalDate.parse(f[4]).toEpochDay() * 86400, "status", f[5]));
        for (String[] f : Store.rows("ipo_free")) free.put(f[1], f[2]);
        for (String[] f : Store.rows("ipo_op")) ops.computeIfAbsent(f[1], k -> new ArrayList<>()).add(obj("title", f[2], "logo", "", "type", f[3], "data", "{}", "status", "0"));
        for (String[] f : Store.rows("ipo_inter")) inter.computeIfAbsent(f[1] + f[2], k -> new ArrayList<>()).add(f);
        // the IPO centre's banners and functions (ipo_op rows) and the count of offerings open today
        s.route("api/operation/ipo_v4", r -> {
            long open = st.ipos.stream().filter(i -> isOpen(st, i)).count();
            return obj("operation_ads", obj("list", ops.getOrDefault("ads", List.of())), "operation_position",
                    obj("list", ops.getOrDefault("position", List.of())), "ipo_info", obj("apply_num", String.valueOf(open)));
        });
        s.route("trade/ipo/unlisting", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Store.Ipo i : st.ipos) if (!isOpen(st, i) && st.today().compareTo(i.listing) < 0) list.add(ipoJson(st, u, i));
            return obj("list", list, "unlisted", filed);
        });
        s.route("/trade/ipo/finish_lists", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Store.Ipo i : st.ipos) {
                if (st.today().compareTo(i.listing) < 0) continue;
                Map<String, Object> m = ipoJson(st, u, i);
                Double first = QuoteScreensApi.FIRST_DAY.get(i.symbol);
                Store.Stock listed = st.stocks.get(i.symbol + "." + i.exchange);
                double last = listed != null ? st.price(listed) : first == null ? i.maxPrice : first;
                m.putAll(obj("true_listing_date", i.listing, "true_issue_price", String.valueOf(i.maxPrice), "last_price", String.valueOf(last),
                        "first_day_updown", first == null ? "" : TradeApi.money((first / i.maxPrice - 1) * 100),
                        "cumu_updown", TradeApi.money((last / i.maxPrice - 1) * 100), "allocation_app", "25")); // one lot per 4 applied (allotted)
                list.add(m);
            }
            return obj("list", list);
        });
        s.route("/trade/ipo/popup", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Store.IpoApp a : u.ipoApps) {
                Map<String, Object> m = orderJson(st, u, a);
                m.putAll(obj("exchange", a.ipo.exchange, "ccy", a.ipo.ccy, "group", "1"));
                if (allotted(st, u, a) > 0) list.add(m);
            }
            return obj("list", list);
        });
        s.route("/trade/ipo/interOrders", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            for (String[] f : inter.getOrDefault(u.region + u.mobile, List.of())) {
                Store.Ipo i = ipo(st, f[3]);
                boolean open = isOpen(st, i), listed = st.today().compareTo(i.listing) >= 0;
                String amount = TradeApi.money(Long.parseLong(f[4]) * i.maxPrice);
                list.add(obj("symbol", i.symbol, "name", i.name, "market", i.market, "exchange", i.exchange, "ccy", i.ccy,
                        "listing_date", i.listing, "allot_date", i.listing, "cancel_deadline_time", i.close, "price", String.valueOf(i.maxPrice),
                        "apply_qty", f[4], "apply_amt", amount, "deposit_paid", amount, "board_lot", String.valueOf(i.lot),
                        "actual_qty", listed ? f[4] : "0", "status", open ? "applied" : listed ? "allotted" : "closed", "ipo_status", open ? "applied" : listed ? "allotted" : "closed",
                        "allow_web_cancel", open ? "Y" : "N", "allow_modify", "N", "is_ipo", "1", "is_etf", "0", "is_stock_index", "0",
                        "future_type", "0", "derivative_type", "0"));
            }
            return obj("list", list);
        });
        s.route("/trade/ipo/interCancel", r -> {
            Store.User u = r.trader();
            List<String[]> mine = inter.getOrDefault(u.region + u.mobile, new ArrayList<>());
            for (String[] f : mine) {
                Store.Ipo i = ipo(st, f[3]);
                if (!i.symbol.equals(r.p("symbol")) || !i.exchange.equals(r.p("exchange"))) continue;
                if (!isOpen(st, i)) throw new ApiError(1, "认购已截止，不可撤销");
                mine.remove(f);
                return "";
            }
            throw new ApiError(1, "无国际配售认购");
        });
        s.route("/trade/ipo/notices", r -> {
            // a notice for each offering open for subscription: its name and closing day, keyed by both
            List<Object> list = new ArrayList<>();
            for (Store.Ipo i : st.ipos) if (isOpen(st, i)) list.add(obj("key", i.symbol + "_" + i.close, "content", i.name + " " + i.close));
            return obj("list", list);
        });
        s.route("/trade/ipo/coupons", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            for (int type = 0; type < 2; type++) {
                if (!used(u, voucher(u, type))) list.add(obj("id", voucher(u, type), "amount", type == 0 ? "20" : "50", "type", type,
                        "use_valid_type", 1, "use_start_time", st.today(), "use_end_time", st.today()));
            }
            return list;
        });
    }

    private static void apply(Store st, Store.User u, Store.IpoApp a, Req r) throws ApiError {
        long qty = (long) r.d("qty");
        if (qty <= 0 || qty % a.ipo.lot != 0) throw new ApiError(1, "数量须为每手" + a.ipo.lot + "股的整数倍");
        boolean zeroCash = "1".equals(r.p("is_free"));
        if (zeroCash && (!FREE.containsKey(a.ipo.symbol) || qty != a.ipo.lot)) throw new ApiError(1, "零资金认购仅限一手");
        double ratio = zeroCash ? 1 : r.p("loan_ratio").isEmpty() ? 0 : r.d("loan_ratio") / 100;
        if (!zeroCash && (ratio < 0 || ratio > 0.9)) throw new ApiError(1, "invalid loan_ratio");
        String v = "0".equals(r.p("voucher_id")) ? "" : r.p("voucher_id"); // the zero-cash page sends "0" for none
        if (!v.isEmpty() && !v.equals(a.voucher) && (used(u, v) || !v.equals(voucher(u, ratio > 0 ? 1 : 0)))) throw new ApiError(1, "优惠券不可用");
        double deposit = qty * a.ipo.maxPrice * (1 - ratio);
        if (deposit + fee(ratio, v) > TradeApi.avail(st, u, a.ipo.ccy)) throw new ApiError(1, "可用资金不足");
        u.cash.merge(a.ipo.ccy, -deposit - fee(ratio, v), Double::sum);
        a.qty = qty;
        a.loanRatio = ratio;
        a.amount = deposit;
        a.status = "applied";
        a.voucher = v;
        a.at = st.now();
    }

    /** The fee an application pays, as the subscription page adds it: the charge (with the loan charge when financed) less
     *  the voucher, none for zero-cash ones. */
    private static double fee(double ratio, String voucher) {
        return ratio >= 1 ? 0 : Math.max(0, (ratio > 0 ? 150 : 50) - off(voucher));
    }

    /** A voucher's amount off the fee. */
    private static int off(String voucher) {
        return voucher.isEmpty() ? 0 : voucher.endsWith("-1") ? 50 : 20;
    }

    /** The user's fee voucher for cash (type 0) or financed (type 1) applications. */
    private static String voucher(Store.User u, int type) {
        return "v" + u.uid + "-" + type;
    }

    private static boolean used(Store.User u, String voucher) {
        for (Store.IpoApp a : u.ipoApps) if (!"cancelled".equals(a.status) && voucher.equals(a.voucher)) return true;
        return false;
    }

    static boolean isOpen(Store st, Store.Ipo i) {
        return st.today().compareTo(i.start) >= 0 && st.today().compareTo(i.close) <= 0;
    }

    /** From the listing date on, one lot per 4 applied lots, at least one lot. */
    static long allotted(Store st, Store.User u, Store.IpoApp a) {
        if (!"applied".equals(a.status) || st.today().compareTo(a.ipo.listing) < 0) return 0;
        return Math.max(1, a.qty / a.ipo.lot / 4) * a.ipo.lot;
    }

    private static Store.Ipo ipo(Store st, String id) throws ApiError {
        for (Store.Ipo i : st.ipos) if (id(i).equals(id) || i.symbol.equals(id)) return i;
        throw new ApiError(1, "no such IPO " + id);
    }

    private static Store.Ipo ipoBySymbol(Store st, String symbol) throws ApiError {
        return ipo(st, symbol);
    }

    private static String id(Store.Ipo i) {
        return "ipo" + i.symbol;
    }

    private static Store.IpoApp app(Store.User u, Store.Ipo i) {
        for (Store.IpoApp a : u.ipoApps) if (a.ipo == i && !"cancelled".equals(a.status)) return a;
        return null;
    }

    private static Map<String, Object> ipoJson(Store st, Store.User u, Store.Ipo i) {
        return obj("id", id(i), "exchange_code", i.exchange, "product_code", i.symbol, "symbol", i.symbol, "market", i.market,
                "name", i.name, "ccy", i.ccy, "app_start_time", i.start, "app_close_time", i.close, "app_margin_close_time", i.close,
                "app_true_listing_date", i.listing, "app_allot_date", i.listing, "has_apply", app(u, i) == null ? "0" : "1",
                "min_sub_amount", TradeApi.money(i.lot * i.maxPrice), "true_price_range", i.minPrice + "-" + i.maxPrice,
                "leverage", "10", "is_etf", "0", "is_stock_index", "0", "future_type", "0", "derivative_type", "0");
    }

    /** 1 cash, 2 financed, 3 zero-cash. */
    private static String mode(Store.IpoApp a) {
        return a.loanRatio >= 1 ? "3" : a.loanRatio > 0 ? "2" : "1";
    }

    private static Map<String, Object> orderJson(Store st, Store.User u, Store.IpoApp a) {
        long got = allotted(st, u, a);
        boolean open = "applied".equals(a.status) && isOpen(st, a.ipo);
        return obj("name", a.ipo.name, "symbol", a.ipo.symbol, "market", a.ipo.market, "exchange_code", a.ipo.exchange,
                "ipo_id", id(a.ipo), "status", a.status, "ipo_status", got > 0 ? "allotted" : a.status,
                "created_time", a.created, "listing_date", a.ipo.listing, "close_time", a.ipo.close,
                "cancel_deadline_time", a.ipo.close, "allot_date", a.ipo.listing, "price", String.valueOf(a.ipo.maxPrice),
                "apply_qty", String.valueOf(a.qty), "actual_qty", String.valueOf(got), "principal_amt", TradeApi.money(a.amount),
                "loan_amt", TradeApi.money(a.qty * a.ipo.maxPrice - a.amount), "board_lot", String.valueOf(a.ipo.lot),
                "apply_amt", TradeApi.money(a.qty * a.ipo.maxPrice), "true_listing_date", a.ipo.listing, "is_ipo", "1",
                "apply_mode", mode(a), "voucher_id", a.voucher.isEmpty() ? "0" : a.voucher, "voucher_amount", TradeApi.money(off(a.voucher)),
                "leverage", a.loanRatio >= 1 ? "" : new java.math.BigDecimal(1 / (1 - a.loanRatio)).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(),
                "handling_fee", TradeApi.money(fee(a.loanRatio, a.voucher)),
                "interest", TradeApi.money(a.loanRatio >= 1 ? 0 : (a.qty * a.ipo.maxPrice - a.amount) * RATE / 100 * DAYS / 365), "interest_rate", String.valueOf(RATE), "interest_day", String.valueOf(DAYS), "allow_web_cancel", open ? "Y" : "N", "allow_modify", open ? "Y" : "N");
    }
}
