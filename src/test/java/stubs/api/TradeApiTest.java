package stubs.api;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class TradeApiTest {
    private final ApiClient c;

    public TradeApiTest() throws Exception {
        c = new ApiClient().demo();
    }

    @After
    public void stop() {
        c.server.stop();
    }

    private double price() {
        return c.server.store.price(c.server.store.stocks.get("00700.HKEX"));
    }

    private JSONObject order(String bs, double price, String qty) throws Exception {
        return c.post("/trade/index/orderActionAdd", "token", c.token, "tradeToken", c.tradeToken, "exchange", "HKEX",
                "bs_flag", bs, "symbol", "00700", "order_type", "L", "price", String.valueOf(price), "qty", qty);
    }

    @Test
    public void filledBuyShowsInTodaysOrdersPositionsAndCash() throws Exception {
        String no = order("B", price() + 5, "200").getJSONObject("data").getString("order_no");
        JSONArray today = c.get("/trade/index/todayOrder", "token", c.token, "category", "0").getJSONObject("data").getJSONArray("list");
        assertEquals(no, today.getJSONObject(0).getString("order_no"));
        assertEquals("Filled", today.getJSONObject(0).getString("order_status"));
        JSONObject p = c.post("/trade/index/portfolio", "token", c.token, "tradeToken", c.tradeToken).getJSONObject("data");
        assertEquals("200", p.getJSONArray("products").getJSONObject(0).getString("qty"));
        double paid = 200 * today.getJSONObject(0).getDouble("exec_price");
        assertEquals(1000000 - paid, p.getJSONArray("cash").getJSONObject(0).getDouble("amt"), 0.01);
    }

    @Test
    public void pendingOrderCanBeModifiedAndCancelledAndSellsNeedHoldings() throws Exception {
        String no = order("B", price() / 2, "100").getJSONObject("data").getString("order_no");
        assertEquals(1, order("B", price() / 2, "150").getInt("status"));
        assertEquals(1, order("S", price(), "100").getInt("status"));
        assertEquals(0, c.post("/trade/index/orderActionUpdate", "token", c.token, "tradeToken", c.tradeToken, "order_no", no,
                "qty", "300", "price", String.valueOf(price() / 2)).getInt("status"));
        assertEquals(0, c.post("/trade/index/orderActionCancel", "token", c.token, "tradeToken", c.tradeToken, "order_no", no).getInt("status"));
        JSONObject o = c.get("/trade/index/orderDetail", "token", c.token, "order_no", no).getJSONObject("data");
        assertEquals("Cancelled", o.getString("order_status"));
        assertEquals("300", o.getString("qty"));
        assertEquals(0, c.get("/trade/index/todayOrder", "token", c.token, "category", "2").getJSONObject("data").getJSONArray("list").length());
    }

    @Test
    public void tradeLoginExpiresIsKickedAndForcesPasswordChange() throws Exception {
        String old = c.tradeToken;
        assertEquals(0, c.post("/app/index/setExpiredTime", "token", c.token, "duration", "0.5").getInt("status"));
        c.demo();
        assertEquals(1102, c.post("/trade/index/portfolio", "token", c.token, "tradeToken", old).getInt("status"));
        c.server.store.clockOffsetMillis = 31 * 60 * 1000;
        assertEquals(1101, c.post("/trade/index/portfolio", "token", c.token, "tradeToken", c.tradeToken).getInt("status"));
        c.server.store.clockOffsetMillis = 0;
        c.post("/trade/index/resetPwd", "token", c.token, "id_card", "A123456");
        String temp = c.server.store.smsCodes.get("8613800000000");
        c.tradeToken = c.post("/trade/index/clientAuth", "token", c.token, "password", temp).getJSONObject("data").getString("tradeToken");
        assertEquals(1107, c.post("/trade/index/portfolio", "token", c.token, "tradeToken", c.tradeToken).getInt("status"));
        c.post("/trade/index/chgPwd", "token", c.token, "tradeToken", c.tradeToken, "old_pwd", temp, "new_pwd", "654321");
        assertEquals(0, c.post("/trade/index/portfolio", "token", c.token, "tradeToken", c.tradeToken).getInt("status"));
    }
}
