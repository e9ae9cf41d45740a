/*
 * Stand-in HTTP back end: warrants and CBBCs — the derivative rows of the data file, valued
 * against their underlying's moving price: the derivatives list filtered by underlying, type, issuer,
 * maturity, in or out of the money and the drawer's ranges, sorted by any of its columns and paged; the issuers; the underlyings with the most turnover; all of them for the featured page;
 * the rankings by change and turnover, their share of the HK market's turnover today and over the last 20 weekdays, and the
 * CBBCs' street goods of an underlying in call-price bands.
 */
package stubs.api;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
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
            RATIO = 8, EXPIRY = 9, PRICE = 10, VOLUME = 11, CALL_PRICE = 12, ISSUED = 14, OUTSTANDING = 15, LAST_TRADING_DAY = 16;

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("/quotes/stock/derivativeList", r -> {
            List<String[]> rows = new ArrayList<>();
            long t = st.now();
            for (String[] d : st.derivatives) if (matches(st, d, r, t)) rows.add(d);
            String sort = r.p("SortType").isEmpty() ? "Amount" : r.p("SortType");
            Comparator<String[]> by = Comparator.comparingDouble(d -> value(st, d, sort, t));
            rows.sort("ASC".equals(r.p("SortDirect")) ? by : by.reversed());
            int size = r.i("page_size", 20), from = (r.i("page", 1) - 1) * size;
            List<Object> list = new ArrayList<>();
            int red = 0, green = 0;
            for (int i = 0; i < rows.size(); i++) {
                String[] d = rows.get(i);
                if (i >= from && i < from + size) list.add(json(st, d, 100, t));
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
        s.route("/quotes/stock/topDerivativeAmount", r -> obj("list", underlyings(st, false, false)));
        s.route("/quotes/stock/derivativeAmount", r -> {
            List<Object> all = underlyings(st, "real".equals(r.p("SortType")), "ASC".equals(r.p("SortDirect")));
            int size = r.i("page_size", 20), from = Math.min(all.size(), (r.i("page", 1) - 1) * size);
            return obj("list", all.subList(from, Math.min(all.size(), from + size)));
        });
        s.route("/quotes/stock/derivativeSort", r -> {
            List<String[]> rows = new ArrayList<>(st.derivatives);
            long t = st.now();
            Comparator<String[]> by = Comparator.comparingDouble(d -> value(st, d, r.p("SortType"), t));
            rows.sort("ASC".equals(r.p("SortDirect")) ? by : by.reversed());
            int size = r.i("page_size", 10), from = Math.min(rows.size(), (r.i("page", 1) - 1) * size);
            List<Object> list = new ArrayList<>();
            for (String[] d : rows.subList(from, Math.min(rows.size(), from + size))) list.add(json(st, d, 1, t)); // the rank list reads its change as a fraction
            return obj("list", list);
        });
        s.route("/quotes/stock/marketPercent", r -> {
            double[] a = amounts(st, st.now());
            return obj("date", st.today(), "hk_amount", TradeApi.money(a[5]), "qz_amount", TradeApi.money(a[0]));
        });
        s.route("/quotes/stock/historyMarketPercent", r -> {
            String[] names = {"qz", "call", "put", "bull", "bear"};
            Map<String, Object> out = new LinkedHashMap<>();
            for (String n : names) out.put(n, new ArrayList<>());
            ZoneId hk = ZoneId.of("GMT+8");
            List<LocalDate> days = new ArrayList<>();
            for (LocalDate day = LocalDate.parse(st.today()); days.size() < 20; day = day.minusDays(1))
                if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) days.add(0, day);
            Store.Stock hsi = st.stocks.get("HSI.HKEX");
            for (LocalDate day : days) {
                long t = Math.min(st.now(), day.atTime(16, 0).atZone(hk).toInstant().toEpochMilli());
                double[] a = amounts(st, t);
                for (int i = 0; i < names.length; i++) {
                    ((List<Object>) out.get(names[i])).add(obj("date", String.valueOf(t / 1000), "qz_amount", TradeApi.money(a[i]),
                            "hk_price", hsi == null ? "0" : String.valueOf(st.priceAt(hsi, t)), "percent", TradeApi.money(a[i] / a[5] * 100)));
                }
            }
            return out;
        });
        s.route("/quotes/stock/streetVolume", r -> {
            Store.Stock u = st.stock(r.p("symbol"), r.p("exchange"));
            double s0 = st.price(u), unit = Math.pow(10, Math.floor(Math.log10(s0)) - 1);
            List<String> steps = List.of(TradeApi.money(unit / 2), TradeApi.money(unit), TradeApi.money(unit * 2));
            double step = r.p("price").isEmpty() ? unit : Double.parseDouble(r.p("price"));
            Map<Double, double[]> bands = new java.util.TreeMap<>();
            double red = 0, green = 0;
            for (String[] d : st.derivatives) {
                if (!d[UNDERLYING].equals(u.symbol) || !d[UEXCHANGE].equals(u.exchange) || d[CALL_PRICE].isEmpty()) continue;
                double volume = Double.parseDouble(d[VOLUME]), min = Math.floor(Double.parseDouble(d[CALL_PRICE]) / step) * step;
                bands.computeIfAbsent(min, k -> new double[1])[0] += volume;
                if (d[TYPE].equals("Bull")) red += volume;
                else green += volume;
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Double, double[]> b : bands.entrySet()) {
                String v = String.valueOf((long) b.getValue()[0]);
                list.add(obj("min", TradeApi.money(b.getKey()), "max", TradeApi.money(b.getKey() + step), "today_numwts", v, "last_numwts", v,
                        "add_numwts", "0", "position", b.getKey() >= s0 ? "up" : "down", "is_purple", "0", "is_orange", "0"));
            }
            return obj("stock", obj("symbol", u.symbol, "exchange", u.exchange, "market", u.market, "name", u.name, "currency", u.ccy, "currency_name", u.ccy),
                    "list", obj("date", List.of(st.today()), "price", String.valueOf(s0), "list", list,
                            "price_set", List.of(obj("date", st.today(), "set", steps))),
                    "wl_part", obj("red", String.valueOf((long) red), "green", String.valueOf((long) green), "total", String.valueOf((long) (red + green))));
        });
    }

    /** The underlyings by their warrants' turnover (or by their own, "real"): bull side red, bear side green. */
    private static List<Object> underlyings(Store st, boolean real, boolean ascending) {
        Map<String, double[]> amount = new LinkedHashMap<>();
        for (String[] d : st.derivatives) {
            double[] a = amount.computeIfAbsent(d[UNDERLYING] + "." + d[UEXCHANGE], k -> new double[3]);
            a[0] += value(st, d, "Amount", st.now());
            a[up(d) ? 1 : 2] += value(st, d, "Amount", st.now());
        }
        List<Map.Entry<String, double[]>> top = new ArrayList<>(amount.entrySet());
        Comparator<Map.Entry<String, double[]>> by = Comparator.comparingDouble(e -> real ? turnover(st, st.stocks.get(e.getKey()), st.now()) : e.getValue()[0]);
        top.sort(ascending ? by : by.reversed());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, double[]> e : top) {
            Store.Stock u = st.stocks.get(e.getKey());
            double[] a = e.getValue();
            list.add(obj("symbol", u.symbol, "exchange", u.exchange, "market", u.market, "name", u.name, "derivative_type", "0",
                    "is_stock_index", "index".equals(u.type) ? "1" : "0",
                    "extra_amount", obj("total", TradeApi.money(a[0]), "real", TradeApi.money(turnover(st, u, st.now())),
                            "red", TradeApi.money(a[1]), "green", TradeApi.money(a[2]))));
        }
        return list;
    }

    /** A stock's turnover as the market lists rank it (price times lot), at time t. */
    private static double turnover(Store st, Store.Stock x, long t) {
        return st.priceAt(x, t) * x.lot;
    }

    private static boolean up(String[] d) {
        return d[TYPE].equals("Call") || d[TYPE].equals("Bull");
    }

    /** A derivative's price at time t: the quote server's (the data file's price, at the underlying's previous close, moved with the underlying). */
    private static double priceAt(Store st, String[] d, long t) {
        return st.priceAt(instrument(st, d[SYMBOL]), t);
    }

    /** Turnover at time t of all warrants and CBBCs, the calls, puts, bulls, bears, and the HK market with them. */
    private static double[] amounts(Store st, long t) {
        String[] types = {"Call", "Put", "Bull", "Bear"};
        double[] a = new double[6];
        for (String[] d : st.derivatives) {
            double v = priceAt(st, d, t) * Double.parseDouble(d[VOLUME]);
            a[0] += v;
            a[1 + java.util.Arrays.asList(types).indexOf(d[TYPE])] += v;
        }
        a[5] = a[0];
        for (Store.Stock x : st.stocks.values()) if ("HKEX".equals(x.exchange) && !"index".equals(x.type)) a[5] += turnover(st, x, t);
        return a;
    }

    /** Every warrant and CBBC, for the featured warrants page. */
    static List<Object> all(Store st) {
        List<Object> out = new ArrayList<>();
        for (String[] d : st.derivatives) out.add(json(st, d, 100, st.now()));
        return out;
    }

    /** The filter drawer's ranges: the request's field, the row's figure it bounds, and the drawer's unit (its "%" ranges come as fractions). */
    private static final String[][] RANGES = {{"strike_prc", "StrikePrc", "1"}, {"type_click", "TypeClick", "1"}, {"street_good_spro", "StreetGoodsPro", "100"},
            {"num_wts", "NumWtS", "1"}, {"pre_mium", "Premium", "100"}, {"imp_volt", "ImpVolt", "1"}, {"delta", "Delta", "1"}, {"from_back_price", "FromBackPrice", "100"},
            {"effective_lever_age", "EffectiveLeverage", "1"}, {"wnt_ratio", "WntRatio", "1"}, {"leve_rage_ratio", "LeverageRatio", "1"}};

    private static boolean matches(Store st, String[] d, Req r, long t) {
        if (!r.p("symbol").isEmpty() && !(d[UNDERLYING].equals(r.p("symbol")) && (r.p("exchange").isEmpty() || d[UEXCHANGE].equals(r.p("exchange"))))) return false;
        if (!r.p("cp").isEmpty() && !d[TYPE].equalsIgnoreCase(r.p("cp"))) return false;
        if (!r.p("issuer").isEmpty() && !d[ISSUER].equals(r.p("issuer"))) return false;
        long months = ChronoUnit.MONTHS.between(LocalDate.parse(st.today()), LocalDate.parse(d[EXPIRY]));
        if (!r.p("end_date_gt").isEmpty() && months < r.i("end_date_gt", 0)) return false;
        if (!r.p("end_date_lt").isEmpty() && months >= r.i("end_date_lt", Integer.MAX_VALUE)) return false;
        if (!(r.p("prot_prc_gt") + r.p("prot_prc_lt") + r.p("from_back_price_gt") + r.p("from_back_price_lt")).isEmpty() && (d[CALL_PRICE].isEmpty()
                || !within(Double.parseDouble(d[CALL_PRICE]), r.p("prot_prc_gt"), r.p("prot_prc_lt")))) return false;
        if (!r.p("price_with_in_price").isEmpty() && "IN".equals(r.p("price_with_in_price")) != value(st, d, "PriceWithinPrice", t) > 0) return false;
        for (String[] range : RANGES)
            if (!(r.p(range[0] + "_gt") + r.p(range[0] + "_lt")).isEmpty() && !within(value(st, d, range[1], t) / Double.parseDouble(range[2]), r.p(range[0] + "_gt"), r.p(range[0] + "_lt"))) return false;
        return true;
    }

    private static boolean within(double v, String min, String max) {
        try {
            return (min.isEmpty() || v >= Double.parseDouble(min)) && (max.isEmpty() || v <= Double.parseDouble(max));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private static double underlying(Store st, String[] d, long t) {
        return st.priceAt(st.stocks.get(d[UNDERLYING] + "." + d[UEXCHANGE]), t);
    }

    /** A sortable figure of the derivative at its and the underlying's price at time t. */
    private static double value(Store st, String[] d, String field, long t) {
        double s = underlying(st, d, t), k = Double.parseDouble(d[STRIKE]), p = priceAt(st, d, t), close = Double.parseDouble(d[PRICE]);
        double ratio = Double.parseDouble(d[RATIO]);
        boolean up = d[TYPE].equals("Call") || d[TYPE].equals("Bull");
        switch (field) {
            case "Premium":
                return (up ? k + p * ratio - s : s - k + p * ratio) / s * 100;
            case "EffectiveLeverage":
                return s / (p * ratio) * greeks(st, d, t)[1];
            case "LeverageRatio":
                return s / (p * ratio);
            case "StrikePrc":
                return k;
            case "TypeClick": // the break-even price
                return up ? k + p * ratio : k - p * ratio;
            case "PriceWithinPrice":
                return (up ? s - k : k - s) / k * 100;
            case "ImpVolt":
                return greeks(st, d, t)[0];
            case "Delta":
                return greeks(st, d, t)[1];
            case "NumWtS":
                return Double.parseDouble(d[OUTSTANDING]);
            case "StreetGoodsPro":
                return Double.parseDouble(d[OUTSTANDING]) / Double.parseDouble(d[ISSUED]) * 100;
            case "WntRatio":
                return ratio;
            case "PRotPrc":
                return d[CALL_PRICE].isEmpty() ? 0 : Double.parseDouble(d[CALL_PRICE]);
            case "ExpirDate":
                return LocalDate.parse(d[EXPIRY]).toEpochDay();
            case "UpDownValue":
                return p - close;
            case "LastPrice":
                return p;
            case "Volume":
                return Double.parseDouble(d[VOLUME]);
            case "UPDOWN":
                return p / close - 1;
            case "FromBackPrice": // as the detail's statistics give it
                return d[CALL_PRICE].isEmpty() ? 0 : Math.abs(s / Double.parseDouble(d[CALL_PRICE]) - 1) * 100;
            default: // Amount
                return close * Double.parseDouble(d[VOLUME]);
        }
    }

    /** The derivative's {implied volatility in %, delta} at time t, as the quote server gives them. */
    private static double[] greeks(Store st, String[] d, long t) {
        return st.greeks(instrument(st, d[SYMBOL]), t);
    }

    /** A warrant or CBBC of the data file as an HK dollar instrument at its row's price (the order ticket's cash and holding); null for others. */
    static Store.Stock instrument(Store st, String symbol) {
        for (String[] d : st.derivatives) {
            if (!d[SYMBOL].equals(symbol)) continue;
            Store.Stock x = new Store.Stock();
            x.symbol = d[SYMBOL];
            x.exchange = "HKEX";
            x.market = "HK";
            x.name = d[NAME];
            x.ccy = "HKD";
            x.preClose = Double.parseDouble(d[PRICE]);
            return x;
        }
        return null;
    }

    /** A warrant's or CBBC's detail (quotes/stock/detail): its terms and its underlying, or null for other symbols. */
    static Map<String, Object> detail(Store st, String symbol) {
        for (String[] d : st.derivatives) {
            if (!d[SYMBOL].equals(symbol)) continue;
            Store.Stock u = st.stocks.get(d[UNDERLYING] + "." + d[UEXCHANGE]);
            Map<String, Object> m = json(st, d, 100, st.now()), underlying = obj("symbol", u.symbol, "name", u.name, "exchange", u.exchange, "market", u.market,
                    "ei", String.valueOf(st.price(u)));
            Map<String, Object> related = new LinkedHashMap<>(underlying); // the detail's related list: the underlying, with its kind
            related.putAll(obj("is_stock_index", "index".equals(u.type) ? "1" : "0", "is_etf", "etf".equals(u.type) ? "1" : "0",
                    "is_ipo", "0", "future_type", "0", "derivative_type", "0"));
            m.putAll(obj("trade_able", "0", "risk_trade_able", "0", "currency_type", "3", "last_sale_date", d[LAST_TRADING_DAY], "derivative", obj("cp", d[TYPE], "st", d[STRIKE],
                    "entitlement_ratio", d[RATIO], "cprice", d[CALL_PRICE], "ma_date", d[EXPIRY], "issue", d[ISSUED], "relate_stock", underlying),
                    "stock_related", List.of(related)));
            return m;
        }
        return null;
    }

    /** A list row of the derivative at time t, its change (UpDown) a fraction times unit (100: in percent). */
    private static Map<String, Object> json(Store st, String[] d, int unit, long t) {
        double[] greeks = greeks(st, d, t);
        return obj("id", d[SYMBOL], "symbol", d[SYMBOL], "exchange", "HKEX", "market", "HK", "name", d[NAME], "derivative_type", d[TYPE].equals("Call") || d[TYPE].equals("Put") ? "2" : "1", // a warrant 2, a CBBC 1
                "is_etf", "0", "is_ipo", "0", "is_stock_index", "0", "future_type", "0", "search_key", d[SYMBOL] + ".HKEX",
                "extra_quote", obj("LastPrice", String.format("%.3f", priceAt(st, d, t)), "StrikePrc", d[STRIKE], "ExpirDate", d[EXPIRY], "TypeClick", String.format("%.3f", value(st, d, "TypeClick", t)),
                        "Premium", TradeApi.money(value(st, d, "Premium", t)), "EffectiveLeverage", TradeApi.money(value(st, d, "EffectiveLeverage", t)),
                        "LeverageRatio", TradeApi.money(value(st, d, "LeverageRatio", t)), "WntRatio", d[RATIO], "PRotPrc", d[CALL_PRICE],
                        "FromBackPrice", TradeApi.money(value(st, d, "FromBackPrice", t)), "PriceWithinPrice", TradeApi.money(value(st, d, "PriceWithinPrice", t)),
                        "NumWtS", d[OUTSTANDING], "StreetGoodsPro", TradeApi.money(value(st, d, "StreetGoodsPro", t)),
                        "ImpVolt", String.valueOf(greeks[0]), "Delta", String.valueOf(greeks[1]),
                        "Volume", d[VOLUME], "Amount", TradeApi.money(value(st, d, "Amount", t)), "UpDown", String.valueOf(value(st, d, "UPDOWN", t) * unit), "UpDownValue", TradeApi.money(value(st, d, "UpDownValue", t))));
    }
}
