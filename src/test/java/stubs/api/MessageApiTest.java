package stubs.api;

import static org.junit.Assert.assertEquals;
import static stubs.api.ApiClient.json;
import static stubs.api.ApiClient.parse;

import com.lorneza.app.model.user.MessageInfo;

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
        json(c.trade.addOrder(c.token, c.tradeToken, "US", "B", "AAPL", "M", null, "1", "1", "0", 0));
        MessageInfo top = (MessageInfo) parse(MessageInfo.class, c.trade.getMessageInfo(c.token), null).getObject();
        assertEquals("委托已成交", top.trade.title);
        assertEquals(2, json(c.trade.getMegList(c.token, 1, 10)).getJSONObject("data").getJSONArray("lists").length());
        assertEquals(1, json(c.trade.doMessageSettingEdit(c.token, "1", "1", "1", "1", "1", "1", "x", "1", "1")).getInt("status"));
        json(c.trade.doMessageSettingEdit(c.token, "1", "1", "1", "1", "1", "1", "0", "1", "1"));
        assertEquals("0", json(c.trade.doMessageSettingList(c.token)).getJSONObject("data").getString("news"));
    }

    @Test
    public void customerServiceChatKeepsHistoryPagedByMessageId() throws Exception {
        String service = json(c.stock.chatUserInfo(c.token, "app")).getJSONObject("result").getJSONObject("custom_service").getString("uid");
        json(c.stock.chatSend(c.token, service, "user", "first", "text", "app"));
        int second = json(c.stock.chatSend(c.token, service, "user", "second", "text", "app")).getJSONObject("result").getInt("msg_id");
        org.json.JSONArray last = json(c.stock.chatHistory(c.token, service, "", "1")).getJSONArray("result");
        assertEquals("second", last.getJSONObject(0).getString("content"));
        org.json.JSONArray older = json(c.stock.chatHistory(c.token, service, String.valueOf(second), "10")).getJSONArray("result");
        assertEquals(1, older.length());
        assertEquals("first", older.getJSONObject(0).getString("content"));
        assertEquals(1001, json(c.stock.chatHistory("expired", service, "", "1")).getInt("code"));
    }
}
