/*
 * Stand-in HTTP back end: stock screeners (issue 16) — the screener home, and the hit count and hit list
 * of a screener's conditions over the data file's stocks (market, industry, market value, P/E, dividend yield).
 */
package stubs.api;

import java.util.ArrayList;
import java.util.List;

import static stubs.api.Json.obj;

final class StrategyApi {
    private StrategyApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        // the popular custom screeners offered as templates
        List<Object> popular = List.of(
                obj("id", "1", "strategy_name", "低估值", "exchange", "HKEX", "pe_ttm", "{\"max\":\"15\"}"),
                obj("id", "2", "strategy_name", "高股息", "exchange", "HKEX", "dividend_rate", "{\"min\":\"3\"}"),
                obj("id", "3", "strategy_name", "大市值", "exchange", "HKEX", "total_val", "{\"min\":\"10000\"}"));
        s.route("/quotes/strategy/select_home2", r -> obj("country", r.p("exchange"), "selection_strategy", new ArrayList<>(),
                "customization_strategy", popular, "my_strategy", new ArrayList<>()));
        s.route("/quotes/strategy/select_num", r -> obj("num", String.valueOf(hits(st, r).size())));
        s.route("/quotes/strategy/select_list", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Stock x : hits(st, r)) {
                double p = st.price(x);
                list.add(obj("symbol", x.symbol, "exchange", x.exchange, "market", x.market, "name", x.name, "is_etf", "0", "is_ipo", "0",
                        "is_stock_index", "0", "derivative_type", "0", "future_type", "0", "extra", obj("last_price", String.valueOf(p),
                        "price", TradeApi.money((p - x.preClose) / x.preClose * 100), "total_val", TradeApi.money(value(st, x)),
                        "pe_ttm", TradeApi.money(p / x.eps), "dividend_rate", TradeApi.money(x.dps / p * 100))));
            }
            return obj("list", list, "page_info", obj("CurrentPage", "1", "MaxPage", 1, "TotalNum", String.valueOf(list.size()), "Limit", 20));
        });
    }

    /** Stocks (no indices) of the market that meet every condition given. */
    private static List<Store.Stock> hits(Store st, Req r) {
        String exchange = r.p("exchange").isEmpty() ? "HKEX" : r.p("exchange");
        List<Store.Stock> out = new ArrayList<>();
        for (Store.Stock x : st.stocks.values()) {
            if (!x.exchange.equals(exchange) || "index".equals(x.type)) continue;
            String sectors = r.p("sectorcode");
            if (!sectors.isEmpty() && !"[]".equals(sectors) && !sectors.contains("\"" + x.board + "\"")) continue;
            double p = st.price(x);
            if (in(value(st, x), r.p("total_val")) && in(p / x.eps, r.p("pe_ttm")) && in(x.dps / p * 100, r.p("dividend_rate"))) out.add(x);
        }
        return out;
    }

    /** Market value in hundred millions. */
    private static double value(Store st, Store.Stock x) {
        return st.price(x) * x.sharesMillion / 100;
    }

    /** v within a {"min":..,"max":..} range; no range holds every value. */
    private static boolean in(double v, String range) {
        return v >= bound(range, "min", Double.NEGATIVE_INFINITY) && v <= bound(range, "max", Double.POSITIVE_INFINITY);
    }

    private static double bound(String range, String key, double dflt) {
        int k = range.indexOf("\"" + key + "\"");
        if (k < 0) return dflt;
        String rest = range.substring(range.indexOf(':', k) + 1).replaceAll("^[\\s\"]+", "");
        return Double.parseDouble(rest.split("[\",}\\s]")[0]);
    }
}
