package stubs.api;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class MessageApiTest {
    private final ApiClient c;

    public MessageApiTest() throws Exception {
        c = new ApiClient().demo();
    }

    @After
    public void stop() {
        c.server.stop();
    }

    @Test
    public void tradeEventsBecomeMessagesAndSettingsPersist() throws Exception {
        c.post("/trade/index/orderActionAdd", "token", c.token, "tradeToken", c.tradeToken, "exchange", "NASDAQ",
                "bs_flag", "B", "symbol", "AAPL", "order_type", "M", "qty", "1");
        JSONObject top = c.get("/user/msg/top_lists", "token", c.token).getJSONObject("data");
        assertEquals("委托已成交", top.getJSONObject("trade").getString("title"));
        assertEquals(2, c.get("/user/msg/lists", "token", c.token, "page", "1", "page_size", "10").getJSONObject("data").getJSONArray("lists").length());
        assertEquals(1, c.post("quotes/AlarmRule/edit", "token", c.token, "news", "x").getInt("status"));
        c.post("quotes/AlarmRule/edit", "token", c.token, "news", "0");
        assertEquals("0", c.get("quotes/AlarmRule/lists", "token", c.token).getJSONObject("data").getString("news"));
    }
}
