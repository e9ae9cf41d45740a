package stubs.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.api.ApiClient.json;
import static stubs.api.ApiClient.parse;

import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.model.quote.StockFundamental;
import com.lorneza.app.stock.model.ExDividend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class QuoteApiTest {
    private final ApiClient c;

    public QuoteApiTest() throws Exception {
        c = new ApiClient().demo();
    }

    @After
    public void stop() {
        c.server.stop();
    }

    private JSONArray watchlist(String exchange) throws Exception {
        return json(c.trade.optionalList(c.token, exchange)).getJSONObject("data").getJSONArray("list");
    }

    @Test
    public void watchlistAddReorderPinAndDelete() throws Exception {
        json(c.trade.optionalAdd(c.token, "00700", "HKEX"));
        json(c.trade.optionalAdd(c.token, "AAPL", "US"));
        assertEquals(1, json(c.trade.optionalAdd(c.token, "AAPL", "US")).getInt("status"));
        assertEquals("AAPL", watchlist("").getJSONObject(0).getString("symbol"));
        json(c.trade.optionalEdit(c.token, "00700.HKEX,AAPL.US", "00700.HKEX"));
        assertEquals("1", watchlist("").getJSONObject(0).getString("is_top"));
        json(c.trade.optionalDelete(c.token, "00700.HKEX"));
        assertEquals(1, watchlist("").length());
        assertEquals(0, watchlist("hk").length());
    }

    @Test
    public void boardListIsSortedAndPaged() throws Exception {
        JSONObject board = json(c.stock.marketListBoardStockDetail(c.token, "hk", "all", 1, 3, 0, "rate")).getJSONObject("data");
        JSONArray rows = board.getJSONArray("detail_list");
        assertEquals(3, rows.length());
        assertEquals("5", board.getJSONObject("page_info").getString("TotalNum")); // the HK stocks, without the index
        for (int i = 1; i < rows.length(); i++) {
            assertTrue(rows.getJSONObject(i - 1).getJSONObject("extra_quote").getDouble("up_down")
                    >= rows.getJSONObject(i).getJSONObject("extra_quote").getDouble("up_down"));
        }
    }

    @Test
    public void newsAreTheStocksNewestFirstAndSearchFindsStocksAndNews() throws Exception {
        JSONArray news = json(c.stock.getStockNews("hk", "00700", "1", "10", "")).getJSONObject("data").getJSONArray("list");
        assertEquals(2, news.length());
        assertTrue(news.getJSONObject(0).getString("ctime_str").compareTo(news.getJSONObject(1).getString("ctime_str")) > 0);
        assertEquals(1, json(c.stock.getStockNews("hk", "00700", "2", "1", "")).getJSONObject("data").getJSONArray("list").length());
        JSONObject found = json(c.stock.searchMultiple(c.token, "腾讯", "")).getJSONObject("data");
        assertEquals("00700", found.getJSONArray("stock").getJSONObject(0).getString("symbol"));
        assertEquals(2, found.getJSONArray("info_list").length());
        JSONArray events = json(c.stock.requestQuickEvent("", 0)).getJSONObject("data").getJSONArray("lists");
        long oldest = events.getJSONObject(events.length() - 1).getLong("timestamp");
        assertEquals(0, json(c.stock.requestQuickEvent("", oldest)).getJSONObject("data").getJSONArray("lists").length());
    }

    @Test
    public void stockDetailFiguresFollowThePriceAndDividendsAreTheStocks() throws Exception {
        StockDetail d = (StockDetail) parse(StockDetail.class, c.stock.stockDetail(c.token, "00700", "HKEX"), null).getObject();
        double price = c.server.store.price(c.server.store.stocks.get("00700.HKEX"));
        assertEquals(price / 20.5, Double.parseDouble(d.peexclxor), 0.001);
        StockFundamental f = (StockFundamental) parse(StockFundamental.class, c.stock.stockFundamental("00700", "HK"), null).getObject();
        assertEquals("9500000000", f.data.TotalShare);
        ExDividend div = (ExDividend) parse(ExDividend.class, c.stock.stockDividends("00005", "HK"), null).getObject();
        assertEquals(2, div.data.size());
        assertEquals("HKD", div.data.get(0).Currency);
    }
}
