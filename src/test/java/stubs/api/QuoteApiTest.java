package stubs.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    private JSONArray watchlist() throws Exception {
        return c.get("/quotes/optional/lists", "token", c.token, "exchange", "").getJSONObject("data").getJSONArray("list");
    }

    @Test
    public void watchlistAddReorderPinAndDelete() throws Exception {
        c.post("/quotes/optional/add", "token", c.token, "symbol", "00700", "exchange", "HKEX");
        c.post("/quotes/optional/add", "token", c.token, "symbol", "AAPL", "exchange", "NASDAQ");
        assertEquals(1, c.post("/quotes/optional/add", "token", c.token, "symbol", "AAPL", "exchange", "NASDAQ").getInt("status"));
        assertEquals("AAPL", watchlist().getJSONObject(0).getString("symbol"));
        c.post("/quotes/optional/modify", "token", c.token, "symbol", "00700.HKEX,AAPL.NASDAQ", "top", "00700.HKEX");
        assertEquals("1", watchlist().getJSONObject(0).getString("is_top"));
        c.post("/quotes/optional/del", "token", c.token, "symbol", "00700.HKEX");
        assertEquals(1, watchlist().length());
        assertEquals(0, c.get("/quotes/optional/lists", "token", c.token, "exchange", "hk").getJSONObject("data").getJSONArray("list").length());
    }

    @Test
    public void boardListIsSortedAndPaged() throws Exception {
        JSONObject board = c.get("/quotes/quote/listBoardStockDetail", "token", c.token, "country", "hk", "board_id", "all",
                "page", "1", "page_size", "3", "sort_type", "0", "sort_field", "rate").getJSONObject("data");
        JSONArray rows = board.getJSONArray("detail_list");
        assertEquals(3, rows.length());
        assertEquals("6", board.getJSONObject("page_info").getString("TotalNum"));
        for (int i = 1; i < rows.length(); i++) {
            assertTrue(rows.getJSONObject(i - 1).getJSONObject("extra_quote").getDouble("up_down")
                    >= rows.getJSONObject(i).getJSONObject("extra_quote").getDouble("up_down"));
        }
    }
}
