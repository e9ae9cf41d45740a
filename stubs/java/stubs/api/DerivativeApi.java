/*
 * Stand-in HTTP back end: warrants and CBBCs (issue 16) — the derivative rows of the data file, valued
 * against their underlying's moving price: the derivatives list filtered by underlying, type, issuer,
 * maturity and strike range, sorted and paged; the issuers; the underlyings with the most turnover; all of them for the featured page.
 */
package stubs.api;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class DerivativeApi {
    private DerivativeApi() {
    }

    // columns of a derivative row
    private static final int SYMBOL = 1, NAME = 2, UNDERLYING = 3, UEXCHANGE = 4, TYPE = 5, ISSUER = 6, STRIKE = 7,
            RATIO = 8, EXPIRY = 9, PRICE = 10, VOLUME = 11, CALL_PRICE = 12;

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("/quotes/stock/derivativeList", r -> {
            List<String[]> rows = new ArrayList<>();
            for (String[] d : st.derivatives) if (matches(st, d, r)) rows.add(d);
            String sort = r.p("SortType").isEmpty() ? "Amount" : r.p("SortType");
            Comparator<String[]> by = Comparator.comparingDouble(d -> value(st, d, sort));
            rows.sort("ASC".equals(r.p("SortDirect")) ? by : by.reversed());
            int size = r.i("page_size", 20), from = (r.i("page", 1) - 1) * size;
            List<Object> list = new ArrayList<>();
            int red = 0, green = 0;
            for (int i = 0; i < rows.size(); i++) {
                String[] d = rows.get(i);
                if (i >= from && i < from + size) list.add(json(st, d));
                if (d[TYPE].equals("Call") || d[TYPE].equals("Bull")) red++;
                else green++;
            }
            return obj("list", list, "wl_part", obj("red", String.valueOf(red), "green", String.valueOf(green), "total", String.valueOf(red + green)));
        });
        s.route("/quotes/stock/wlPublisher", r -> {
            Map<String, Object> issuers = new LinkedHashMap<>();
            for (String[] d : st.derivatives) issuers.put(d[ISSUER], obj("key", d[ISSUER], "val", d[ISSUER]));
            return new ArrayList<>(issuers.values());
        });
        s.route("/quotes/stock/topDerivativeAmount", r -> {
            Map<String, Double> amount = new LinkedHashMap<>();
            for (String[] d : st.derivatives) amount.merge(d[UNDERLYING] + "." + d[UEXCHANGE], value(st, d, "Amount"), Double::sum);
            List<Map.Entry<String, Double>> top = new ArrayList<>(amount.entrySet());
            top.sort(Map.Entry.<String, Double>comparingByValue().reversed());
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Double> e : top) {
                Store.Stock u = st.stocks.get(e.getKey());
                list.add(obj("symbol", u.symbol, "exchange", u.exchange, "market", u.market, "name", u.name, "derivative_type", "0",
                        "is_stock_index", "index".equals(u.type) ? "1" : "0",
                        "extra_amount", obj("total", TradeApi.money(e.getValue()), "real", TradeApi.money(e.getValue()), "red", "0", "green", "0")));
            }
            return obj("list", list);
        });
    }

    /** Every warrant and CBBC, for the featured warrants page. */
    static List<Object> all(Store st) {
        List<Object> out = new ArrayList<>();
        for (String[] d : st.derivatives) out.add(json(st, d));
        return out;
    }

    private static boolean matches(Store st, String[] d, Req r) {
        if (!r.p("symbol").isEmpty() && !(d[UNDERLYING].equals(r.p("symbol")) && (r.p("exchange").isEmpty() || d[UEXCHANGE].equals(r.p("exchange"))))) return false;
        if (!r.p("cp").isEmpty() && !d[TYPE].equalsIgnoreCase(r.p("cp"))) return false;
        if (!r.p("issuer").isEmpty() && !d[ISSUER].equals(r.p("issuer"))) return false;
        long months = ChronoUnit.MONTHS.between(LocalDate.parse(st.today()), LocalDate.parse(d[EXPIRY]));
        if (!r.p("end_date_gt").isEmpty() && months < r.i("end_date_gt", 0)) return false;
        if (!r.p("end_date_lt").isEmpty() && months >= r.i("end_date_lt", Integer.MAX_VALUE)) return false;
        return within(Double.parseDouble(d[STRIKE]), r.p("strike_prc_gt"), r.p("strike_prc_lt"))
                && within(value(st, d, "EffectiveLeverage"), r.p("effective_lever_age_gt"), r.p("effective_lever_age_lt"))
                && within(value(st, d, "Premium"), r.p("pre_mium_gt"), r.p("pre_mium_lt"));
    }

    private static boolean within(double v, String min, String max) {
        try {
            return (min.isEmpty() || v >= Double.parseDouble(min)) && (max.isEmpty() || v <= Double.parseDouble(max));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private static double underlying(Store st, String[] d) {
        return st.price(st.stocks.get(d[UNDERLYING] + "." + d[UEXCHANGE]));
    }

    /** A sortable figure of the derivative at the underlying's current price. */
    private static double value(Store st, String[] d, String field) {
        double s = underlying(st, d), k = Double.parseDouble(d[STRIKE]), p = Double.parseDouble(d[PRICE]);
        double ratio = Double.parseDouble(d[RATIO]);
        boolean up = d[TYPE].equals("Call") || d[TYPE].equals("Bull");
        switch (field) {
            case "Premium":
                return (up ? k + p * ratio - s : s - k + p * ratio) / s * 100;
            case "EffectiveLeverage":
            case "LeverageRatio":
                return s / (p * ratio);
            case "StrikePrc":
                return k;
            case "LastPrice":
                return p;
            case "Volume":
                return Double.parseDouble(d[VOLUME]);
            case "FromBackPrice":
                return d[CALL_PRICE].isEmpty() ? 0 : (s - Double.parseDouble(d[CALL_PRICE])) / s * 100;
            default: // Amount
                return p * Double.parseDouble(d[VOLUME]);
        }
    }

    private static Map<String, Object> json(Store st, String[] d) {
        double s = underlying(st, d), k = Double.parseDouble(d[STRIKE]);
        boolean up = d[TYPE].equals("Call") || d[TYPE].equals("Bull");
        return obj("id", d[SYMBOL], "symbol", d[SYMBOL], "exchange", "HKEX", "market", "HK", "name", d[NAME], "derivative_type", "1",
                "is_etf", "0", "is_ipo", "0", "is_stock_index", "0", "future_type", "0", "search_key", d[SYMBOL] + ".HKEX",
                "extra_quote", obj("LastPrice", d[PRICE], "StrikePrc", d[STRIKE], "ExpirDate", d[EXPIRY], "TypeClick", d[TYPE],
                        "Premium", TradeApi.money(value(st, d, "Premium")), "EffectiveLeverage", TradeApi.money(value(st, d, "EffectiveLeverage")),
                        "LeverageRatio", TradeApi.money(value(st, d, "LeverageRatio")), "WntRatio", d[RATIO], "PRotPrc", d[CALL_PRICE],
                        "FromBackPrice", TradeApi.money(value(st, d, "FromBackPrice")), "PriceWithinPrice", TradeApi.money((up ? s - k : k - s) / k * 100),
                        "Volume", d[VOLUME], "Amount", TradeApi.money(value(st, d, "Amount")), "UpDown", "0", "UpDownValue", "0"));
    }
}
