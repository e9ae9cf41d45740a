/*
 * Stand-in HTTP back end: fund trading — fund details from the data file, subscriptions
 * (take cash) and redemptions (take shares), cancelled while pending, confirmed at the fund's NAV one
 * minute after they are placed; holdings, records and interest income; the 7-day yield by day; market holidays; opening the fund account;
 * each fund's ISIN (the data file's fund rows) on its detail and orders, an order's last cancel time (its confirmation);
 * the fees, documents/notices, texts and account-opening tips of a fund (`fund_fee`, `fund_file`, `fund_text`, `fund_tip` rows) and its subscription/redemption steps on the trading days after today (weekends and market holidays skipped).
 */
package stubs.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class FundApi {
    private FundApi() {
    }

    static final long CONFIRM_MILLIS = 60_000;

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("fund/portfolio", r -> {
            Store.User u = r.user();
            settle(st, u);
            List<Object> shares = new ArrayList<>();
            double holding = 0, pending = 0, pendingRed = 0;
            for (Store.Fund f : st.funds) {
                double q = u.fundShares.getOrDefault(f.code, 0.0);
                if (q <= 0) continue;
                holding += q * f.nav;
                shares.add(obj("product_cd", f.code, "product_id", f.id, "product_name", f.name, "product_name_sc", f.name,
                        "product_name_tc", f.name, "ccy", f.ccy, "current_nav", f.nav, "holding_qty", (int) q,
                        "available_qty", TradeApi.money(q - redeeming(u, f)), "pl_cd", f.type));
            }
            for (Store.FundOrder o : u.fundOrders) {
                if (!"submitted".equals(o.status)) continue;
                if ("purchase".equals(o.type)) pending += o.amount;
                else pendingRed += o.qty * o.fund.nav;
            }
            double cash = TradeApi.avail(st, u, "HKD"), income = 0;
            // the day's income of the holdings, as the income detail lists it (its only day so far)
            for (Store.Fund f : st.funds) income += income(f, u.fundShares.getOrDefault(f.code, 0.0));
            return obj("previous_income", income, "total_income", income, "total_amt", cash + holding + pending, "available_amt", cash, "shares_amt", holding, "holding_amt", holding,
                    "purchase_holding_amt", pending, "redemption_holding_amt", pendingRed, "ccy", "HKD",
                    "default_product_cd", st.funds.isEmpty() ? "" : st.funds.get(0).code, "shares", shares,
                    "assets", obj("available_amt", (int) cash, "ccy", "HKD"));
        });
        Map<String, String[]> fees = new java.util.HashMap<>();
        Map<String, List<Object>> files = new java.util.HashMap<>(), tips = new java.util.HashMap<>();
        for (String kind : new String[]{"fund_fee", "fund_text"}) {
            for (String[] f : Store.rows(kind)) fees.put(kind + f[1], f);
        }
        for (String[] d : Store.rows("fund_file")) files.computeIfAbsent(d[1], k -> new ArrayList<>()).add(obj("id", files.size() + 1,
                "file_type", Integer.parseInt(d[2]), "file_name", d[3], "show_date", d[4], "file_url", ""));
        for (String[] d : Store.rows("fund_tip")) tips.computeIfAbsent(d[1], k -> new ArrayList<>()).add(d[2]);
        s.route("fund/detail", r -> {
            Store.Fund f = r.p("product_cd").isEmpty() ? st.funds.get(0) : fund(st, r.p("product_cd"));
            String[] fee = fees.getOrDefault("fund_fee" + f.code, new String[]{"fund_fee", f.code, "0", "0", "0", "0", "0", "0", "0"});
            String[] text = fees.getOrDefault("fund_text" + f.code, new String[]{"fund_text", f.code, "", "", "", ""});
            java.time.LocalDate t = tradingDay(java.time.LocalDate.parse(st.today())), t1 = tradingDay(t.plusDays(1)), t2 = tradingDay(t1.plusDays(1));
            Map<String, Object> m = obj("cost_sub", fee[2] + "%", "cost_red", fee[3] + "%", "cost_manage", fee[4] + "%", "cost_bailee", fee[5] + "%",
                    "cost_trustee", fee[6] + "%", "cost_performance", fee[7] + "%", "cost_administrative", fee[8] + "%",
                    "internal_sub_end_t", t.toString(), "internal_sub_confirm_t", t1.toString(), "internal_sub_complete_t", t2.toString(),
                    "internal_red_end_t", t.toString(), "internal_red_confirm_t", t1.toString(), "internal_red_complete_t", t2.toString());
            m.putAll(obj("product_cd", f.code, "product_id", String.valueOf(f.id), "product_name", f.name, "ccy", f.ccy,
                    "latest_nav", f.nav, "interest_rate_7days_percent", f.rate, "interest_income_7days", income(f, 10000), "isin", f.isin, "product_type", f.type, "pl_cd", f.type, "market_cd", "HK", "min_subscription", "100",
                    "fund_risk_level", String.valueOf(st.riskLevels.getOrDefault(f.code, 1)), "valuation_date", st.today(), "files", files.getOrDefault(f.code, new ArrayList<>()),
                    "company_name", text[2], "ccy_name", f.ccy, "open_acc_tips", tips.getOrDefault(f.code, new ArrayList<>()),
                    "company_name_sc", text[2], "investment_purpose", text[3], "investment_strategy", text[4], "risk_disclosure", text[5],
                    "internal_sub_rule_list", List.of("T+1"), "internal_red_rule_list", List.of("T+1")));
            return m;
        });
        s.route("fund/purchase", r -> {
            Store.User u = r.trader();
            Store.Fund f = fund(st, r.require("product_cd"));
            double amt = r.d("entrust_amt");
            if (amt < 100) throw new ApiError(1, "最低认购金额100");
            // the app answers 9201 with the risk survey: the fund's rating above the user's survey level
            if (st.riskLevels.getOrDefault(f.code, 1) > st.riskLevels.getOrDefault(u.mobile, 0)) throw new ApiError(9201, "基金风险等级高于您的风险承受能力");
            if (amt > TradeApi.avail(st, u, f.ccy)) throw new ApiError(1, "可用资金不足");
            u.cash.merge(f.ccy, -amt, Double::sum);
            return obj("trade_id", place(st, u, f, "purchase", amt, 0).id);
        });
        s.route("fund/redemption", r -> {
            Store.User u = r.trader();
            settle(st, u);
            Store.Fund f = fund(st, r.require("product_cd"));
            double q = r.d("entrust_qty");
            if (q <= 0 || q > u.fundShares.getOrDefault(f.code, 0.0) - redeeming(u, f)) throw new ApiError(1, "可赎回份额不足");
            return obj("trade_id", place(st, u, f, "redemption", 0, q).id);
        });
        s.route("fund/pr_cancel", r -> {
            Store.User u = r.trader();
            settle(st, u);
            Store.FundOrder o = order(u, r.require("trade_id"));
            if (!"submitted".equals(o.status)) throw new ApiError(1, "已确认，不可撤销");
            o.status = "cancelled";
            if ("purchase".equals(o.type)) u.cash.merge(o.fund.ccy, o.amount, Double::sum);
            return null;
        });
        s.route("fund/trade_detail", r -> {
            Store.User u = r.user();
            settle(st, u);
            return record(order(u, r.require("trade_id")));
        });
        s.route("fund/entrust", r -> {
            Store.User u = accountUser(st, r);
            settle(st, u);
            List<Object> list = new ArrayList<>();
            for (Store.FundOrder o : u.fundOrders) {
                String day = o.created.substring(0, 10);
                if (day.compareTo(r.p("date_from")) >= 0 && (r.p("date_to").isEmpty() || day.compareTo(r.p("date_to")) <= 0)) list.add(record(o));
            }
            return list;
        });
        s.route("fund/interest_rate", r -> {
            // each day of the period (yyyyMMdd, as the profit chart reads it): the fund's rate as its 7-day yield, the income of 10,000 units
            Store.Fund f = fund(st, r.require("product_cd"));
            java.time.format.DateTimeFormatter ymd = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
            java.time.LocalDate to = java.time.LocalDate.parse(r.p("date_to"), ymd);
            double income = income(f, 10000);
            List<Object> list = new ArrayList<>();
            for (java.time.LocalDate d = java.time.LocalDate.parse(r.p("date_from"), ymd); !d.isAfter(to); d = d.plusDays(1)) {
                list.add(obj("product_cd", f.code, "ccy", f.ccy, "latest_nav", f.nav, "valuation_date", d.format(ymd), "transaction_date", d.format(ymd),
                        "interest_rate_7days_percent", f.rate, "interest_income_7days", income));
            }
            return list;
        });
        s.route("fund/income_mv", r -> {
            Store.User u = accountUser(st, r);
            settle(st, u);
            List<Object> list = new ArrayList<>();
            for (Store.Fund f : st.funds) {
                double q = u.fundShares.getOrDefault(f.code, 0.0);
                // the day's income, dated yyyyMMdd as the income detail reads it
                if (q > 0) list.add(obj("income_date", Store.format("yyyyMMdd", st.now()), "trade_date", st.today(), "product_cd", f.code, "product_id", f.id,
                        "pl_cd", f.type, "market_cd", "HK", "ccy", f.ccy, "income_amt", income(f, q),
                        "previous_holding_qty", q, "previous_nav", f.nav, "current_nav", f.nav));
            }
            return list;
        });
        // Hong Kong's fixed-date market holidays (New Year, HKSAR Day, National Day, Christmas) within date_from..date_to (yyyyMMdd)
        s.route("fund/market_holiday", r -> {
            List<Object> list = new ArrayList<>();
            for (int y = r.i("date_from", 0) / 10000; y > 0 && y <= r.i("date_to", 0) / 10000; y++) {
                for (int md : HOLIDAYS) {
                    int d = y * 10000 + md;
                    if (d >= r.i("date_from", 0) && d <= r.i("date_to", 0)) list.add(String.format("%d-%02d-%02d", y, md / 100, md % 100));
                }
            }
            return list;
        });
        s.route("open/submit", r -> {
            r.user().fundOpened = true;
            return "";
        });
        s.route("app/maintain/notice", r -> obj("status", "0", "content", ""));
    }

    /** A day's income of q units: their value at the NAV at the fund's yearly rate, to the cent. */
    static double income(Store.Fund f, double q) {
        return Math.round(q * f.nav * f.rate / 365) / 100.0;
    }

    /** Hong Kong's fixed-date market holidays (month * 100 + day). */
    static final int[] HOLIDAYS = {101, 701, 1001, 1225, 1226};

    /** The day itself or the first trading day after it. */
    static java.time.LocalDate tradingDay(java.time.LocalDate d) {
        int md = d.getMonthValue() * 100 + d.getDayOfMonth();
        if (d.getDayOfWeek().getValue() > 5 || java.util.Arrays.stream(HOLIDAYS).anyMatch(h -> h == md)) return tradingDay(d.plusDays(1));
        return d;
    }

    private static Store.FundOrder place(Store st, Store.User u, Store.Fund f, String type, double amt, double qty) {
        Store.FundOrder o = new Store.FundOrder();
        o.id = Integer.parseInt(st.nextId());
        o.fund = f;
        o.type = type;
        o.amount = amt;
        o.qty = qty;
        o.created = st.time();
        o.at = st.now();
        u.fundOrders.add(0, o);
        return o;
    }

    /** Confirms pending orders at the NAV once CONFIRM_MILLIS have passed. */
    static void settle(Store st, Store.User u) {
        for (Store.FundOrder o : u.fundOrders) {
            if (!"submitted".equals(o.status) || st.now() - o.at < CONFIRM_MILLIS) continue;
            o.status = "confirmed";
            if ("purchase".equals(o.type)) {
                o.qty = o.amount / o.fund.nav;
                u.fundShares.merge(o.fund.code, o.qty, Double::sum);
            } else {
                o.amount = o.qty * o.fund.nav;
                u.fundShares.merge(o.fund.code, -o.qty, Double::sum);
                u.cash.merge(o.fund.ccy, o.amount, Double::sum);
            }
            st.addMessage(u, "trade", "基金交易已确认", o.fund.name + " " + o.type);
        }
    }

    /** Records and income are asked for with the trade session's token (AccountManager.getAccountId) as "token". */
    private static Store.User accountUser(Store st, Req r) throws ApiError {
        Store.Session ts = st.tradeSessions.get(r.p("token"));
        if (ts != null && !ts.kicked && ts.expires >= st.now()) return ts.user;
        return r.user();
    }

    private static double redeeming(Store.User u, Store.Fund f) {
        double q = 0;
        for (Store.FundOrder o : u.fundOrders) if (o.fund == f && "redemption".equals(o.type) && "submitted".equals(o.status)) q += o.qty;
        return q;
    }

    private static Store.Fund fund(Store st, String code) throws ApiError {
        for (Store.Fund f : st.funds) if (f.code.equals(code)) return f;
        throw new ApiError(1, "no such fund " + code);
    }

    private static Store.FundOrder order(Store.User u, String id) throws ApiError {
        for (Store.FundOrder o : u.fundOrders) if (String.valueOf(o.id).equals(id)) return o;
        throw new ApiError(1, "no such fund order " + id);
    }

    private static Map<String, Object> record(Store.FundOrder o) {
        String confirm = Store.format("yyyy-MM-dd HH:mm:ss", o.at + CONFIRM_MILLIS); // cancellable until it is confirmed
        return obj("trade_id", o.id, "product_cd", o.fund.code, "isin", o.fund.isin, "company_name_sc", o.fund.name, "product_id", o.fund.id, "ccy", o.fund.ccy,
                "internal_submit_datetime", o.created, "internal_confirm_time", confirm, "internal_complete_time", confirm, "last_cancel_time", confirm,
                "entrust_amt", o.amount, "entrust_qty", o.qty, "sr_type", "purchase".equals(o.type) ? "S" : "R",
                "status", "submitted".equals(o.status) ? "0" : "cancelled".equals(o.status) ? "4" : "10", // the app's codes: 0 pending, 4 cancelled, 10 confirmed
                 "pl_cd", o.fund.type,
                "market_cd", "HK", "submit_datetime", o.created, "trade_date", o.created.substring(0, 10), "handling_fee", 0, "other_fee", 0);
    }
}
