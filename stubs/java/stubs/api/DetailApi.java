/*
 * Stand-in HTTP back end (issue 11): stock detail data computed from the data file's per-share
 * figures and the current price — detail (EPS, dividend, P/E, yield, shares, exchange rates),
 * fundamentals, and the stock's dividend events.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class DetailApi {
    private DetailApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("quotes/stock/detail", r -> {
            Store.Stock x = st.stock(r.require("symbol"), r.p("exchange"));
            double p = st.price(x);
            Map<String, Object> m = QuoteApi.stockJson(st, x, null);
            m.putAll(obj("lot", x.lot, "ccy", x.ccy, "ttmepsxclx", num(x.eps), "ttmdivshr", num(x.dps),
                    "SharesOut", num(x.sharesMillion * 1e6), "SharesOutTotalFloat", num(x.sharesMillion * 1e6),
                    "peexclxor", x.eps > 0 ? num(p / x.eps) : "--", "DivYield_CurTTM", num(x.dps / p * 100),
                    "usd_hkd_rate", num(st.rate("USD")), "cny_hkd_rate", num(st.rate("CNY")),
                    "hkd_cny_rate", num(1 / st.rate("CNY")), "usd_cny_rate", num(st.rate("USD") / st.rate("CNY")),
                    "is_etf", "etf".equals(x.type) ? "1" : "0", "is_stock_index", "index".equals(x.type) ? "1" : "0",
                    "is_ipo", "0", "loan_percent", "0"));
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
            for (String[] d : st.dividends) {
                if (!d[1].equals(x.symbol) || !d[2].equals(x.exchange)) continue;
                items.add(obj("ExDateTime", d[3], "EventType", "Dividend", "Ticker", x.symbol, "Amount", d[5], "Market", x.market,
                        "Paydate", d[4], "Currency", d[6], "IsFutureDate", d[3].compareTo(st.today()) > 0));
            }
            return obj("data", items, "sign", Store.md5(items.toString()));
        });
    }

    private static Store.Stock byMarket(Store st, String symbol, String market) throws ApiError {
        for (Store.Stock x : st.stocks.values()) if (x.symbol.equals(symbol) && QuoteApi.matches(x, market)) return x;
        throw new ApiError(1, "unknown stock " + symbol + "." + market);
    }

    private static String num(double v) {
        return String.format("%.4f", v).replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
