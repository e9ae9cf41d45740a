/*
 * Stand-in HTTP back end (issue 12): the futures (COMEX) list, quotes/stock/comexList — the "future"
 * records of stubs/data/api-data.csv grouped by exchange, each product's main contract paired with its
 * next ("weak") one, prices moving with the clock as the stocks' do.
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

final class ComexApi {
    private ComexApi() {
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
    }
}
