/*
 * Stand-in HTTP back end (issue 12): the futures (COMEX) list, quotes/stock/comexList — the "future"
 * records of stubs/data/api-data.csv grouped by exchange, each product's main contract paired with its
 * next ("weak") one, prices moving with the clock as the stocks' do; the investment calendar of a day,
 * /quotes/stock/calendar, from the data file's IPOs, dividends and splits.
 */
package stubs.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class QuoteScreensApi {
    private QuoteScreensApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        // future,symbol,market,name,ccy,pre_close,product,role(main|weak)
        List<String[]> futures = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Store.dataFile().toPath(), StandardCharsets.UTF_8)) {
                if (line.startsWith("future,")) futures.add(line.split(",", -1));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.route("quotes/stock/comexList", r -> {
            Map<String, Map<String, Map<String, Object>>> groups = new LinkedHashMap<>();
            for (String[] f : futures) {
                Store.Stock x = new Store.Stock();
                x.symbol = f[1]; x.exchange = "FU"; x.market = f[2]; x.name = f[3]; x.ccy = f[4];
                x.preClose = Double.parseDouble(f[5]); x.lot = 1; x.type = "future";
                Map<String, Object> json = QuoteApi.stockJson(st, x, null);
                json.put("future_type", f[6]);
                groups.computeIfAbsent(f[2], k -> new LinkedHashMap<>()).computeIfAbsent(f[6], k -> new LinkedHashMap<>()).put(f[7], json);
            }
            List<Object> list = new ArrayList<>();
            groups.forEach((market, products) -> list.add(obj("name", market, "exchange", market, "data", new ArrayList<>(products.values()))));
            return obj("list", list);
        });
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
}
