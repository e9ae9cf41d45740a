/*
 * Stand-in HTTP back end: the detail's capital tab's valuation analysis (each day's P/E,
 * P/B and price-to-sales over the quote stand-in's day K-line of stubs/data/quote-data.csv and the
 * data file's per-share figures and revenue) and AI stock summary (the close's place in its
 * 60-day range, the volume-weighted mean cost, support and resistance); the detail's news bar (the
 * stock's newest news row) and hot-topic bar (its board as a hot board). Ads: none.
 */
package stubs.api;

import com.lorneza.app.stock.protobuf.quote.KlineOuterClass.Kline;
import com.lorneza.app.stock.protobuf.quote.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.quote.QuoteMarket;

import static stubs.api.Json.obj;

final class DetailExtrasApi {
    private static QuoteMarket market;

    private DetailExtrasApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("/api/activity_stock/valuation_analysis", r -> {
            Store.Stock x = st.stock(r.require("symbol"), r.p("exchange"));
            List<Kline> bars = days(st, x, 250);
            double revenue = 0;
            for (String[] f : st.finances) if (f[1].equals(x.symbol) && f[2].equals(x.exchange)) revenue = Double.parseDouble(f[4]); // the latest year
            return obj("NetProfTTMRatio", ratio(bars, x.eps), "PBRatio", ratio(bars, x.bvps),
                    "OperatingRevenueRatio", ratio(bars, x.sharesMillion > 0 ? revenue / x.sharesMillion : 0));
        });
        s.route("/api/activity_stock/simple_detail", r -> {
            Store.Stock x = st.stock(r.require("symbol"), r.p("exchange"));
            List<Kline> bars = days(st, x, 60);
            double low = Double.MAX_VALUE, high = 0, amount = 0, volume = 0;
            for (Kline k : bars) {
                low = Math.min(low, k.getLow());
                high = Math.max(high, k.getHigh());
                amount += k.getClose() * k.getVolume();
                volume += k.getVolume();
            }
            double close = bars.get(bars.size() - 1).getClose(), mean = volume > 0 ? amount / volume : close;
            String score = String.valueOf(Math.round(high > low ? (close - low) / (high - low) * 100 : 50));
            String summary = "close $$$" + num(close) + "$$$, mean cost $$$" + num(mean) + "$$$, support " + num(low) + ", resistance " + num(high);
            return obj("comprehensive_score", obj("trade_date", st.today(), "scores_all", score),
                    "chip_analysis", obj("trade_date", st.today(), "mean", num(mean), "zc", num(low), "zl", num(high), "summary_content", summary));
        });
        s.route("zbs/AdvertisePosition/getAdsNewV2", r -> { // the capital tab's ad slot: none
            throw new ApiError(1, "no advertisement");
        });
    }

    /** The detail's bars: no ads, the stock's newest news, its board as the hot topic (of the day). */
    static Map<String, Object> bars(ApiServer s, Store.Stock x) {
        String[] newest = null;
        for (String[] n : s.store.news) {
            if (n[1].equals(x.symbol) && n[2].equals(x.exchange) && (newest == null || n[3].compareTo(newest[3]) > 0)) newest = n;
        }
        String id = newest == null ? "" : Store.md5(String.join(",", newest)).substring(0, 10); // as the news tab's ids
        Map<String, Object> news = newest == null ? null : obj("id", id, "title", newest[5], "jump_url", s.baseUrl() + "news/" + id);
        Map<String, Object> m = obj("cms_info", obj("ads", new ArrayList<>(), "news", news));
        for (String[] e : s.store.emergencies) { // the notice bar over the header
            if (e[1].equals(x.symbol) && e[2].equals(x.exchange)) m.put("emergency_notice", obj("title", e[3], "url", s.baseUrl() + e[4]));
        }
        try {
            if (!"index".equals(x.type)) m.put("hot_topics", obj("code", x.board, "type", QuoteApi.region(x), "content_time", s.store.today(),
                    "content_text", MarketApi.hotBoard(s.store, null, QuoteApi.region(x), x.board).get("summary")));
        } catch (ApiError e) {
            // a board without stocks of the region has no hot topic
        }
        return m;
    }

    /** The stock's last n day bars from the quote stand-in (its codes: HK ones lose one leading zero). */
    private static synchronized List<Kline> days(Store st, Store.Stock x, int n) throws ApiError {
        try {
            if (market == null) market = QuoteMarket.load(QuoteMarket.dataFile());
        } catch (java.io.IOException e) {
            throw new ApiError(1, e.getMessage());
        }
        QuoteMarket.Instrument i = market.find("HKEX".equals(x.exchange) && x.symbol.startsWith("0") ? x.symbol.substring(1) : x.symbol, null);
        if (i == null) throw new ApiError(1, "no price history for " + x.key());
        return market.klines(i, Service.PeriodType.DAY, 0, st.now() / 1000, -n, "KLINE");
    }

    /** Each day's close over the per-share figure, with the mean, extremes and the band of one deviation. */
    private static Map<String, Object> ratio(List<Kline> bars, double perShare) {
        if (perShare <= 0) return null;
        List<Object> list = new ArrayList<>();
        double sum = 0, squares = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (Kline k : bars) {
            double v = k.getClose() / perShare;
            list.add(obj("trading_date", java.time.LocalDate.ofEpochDay(Math.floorDiv(k.getTime() + 8 * 3600, QuoteMarket.DAY)).toString(), "value", num(v)));
            sum += v;
            squares += v * v;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        double mean = sum / bars.size(), sd = Math.sqrt(Math.max(0, squares / bars.size() - mean * mean));
        return obj("average", num(mean), "min", num(min), "max", num(max), "top", num(mean + sd), "bottom", num(mean - sd), "list", list);
    }

    private static String num(double v) {
        return String.format("%.4f", v).replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
