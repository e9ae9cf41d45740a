package stubs.api;

import static org.junit.Assert.assertEquals;
import static stubs.api.ApiClient.json;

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
        json(c.trade.addOrder(c.token, c.tradeToken, "NASDAQ", "B", "AAPL", "M", null, "1", "1", "0", 0));
        JSONObject top = json(c.trade.getMessageInfo(c.token)).getJSONObject("data");
        assertEquals("委托已成交", top.getJSONObject("trade").getString("title"));
        assertEquals(2, json(c.trade.getMegList(c.token, 1, 10)).getJSONObject("data").getJSONArray("lists").length());
        assertEquals(1, json(c.trade.doMessageSettingEdit(c.token, "1", "1", "1", "1", "1", "1", "x", "1", "1")).getInt("status"));
        json(c.trade.doMessageSettingEdit(c.token, "1", "1", "1", "1", "1", "1", "0", "1", "1"));
        assertEquals("0", json(c.trade.doMessageSettingList(c.token)).getJSONObject("data").getString("news"));
    }
}
