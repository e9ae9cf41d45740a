package stubs.api;

import static org.junit.Assert.assertEquals;
import static stubs.api.ApiClient.json;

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
        return json(c.trade.addOrder(c.token, c.tradeToken, "HKEX", bs, "00700", "L", String.valueOf(price), qty, "1", "0", 0));
    }

    @Test
    public void filledBuyShowsInTodaysOrdersPositionsAndCash() throws Exception {
        String no = order("B", price() + 5, "200").getJSONObject("data").getString("order_no");
        JSONArray today = json(c.trade.todayOrder(c.token, "0", "0")).getJSONObject("data").getJSONArray("list");
        assertEquals(no, today.getJSONObject(0).getString("order_no"));
        assertEquals("Filled", today.getJSONObject(0).getString("order_status"));
        JSONObject p = json(c.trade.portfolio(c.token, c.tradeToken, 0)).getJSONObject("data");
        assertEquals("200", p.getJSONArray("products").getJSONObject(0).getString("qty"));
        double paid = 200 * today.getJSONObject(0).getDouble("exec_price");
        assertEquals(1000000 - paid, p.getJSONArray("cash").getJSONObject(0).getDouble("amt"), 0.01);
    }

    @Test
    public void pendingOrderCanBeModifiedAndCancelledAndSellsNeedHoldings() throws Exception {
        String no = order("B", price() / 2, "100").getJSONObject("data").getString("order_no");
        assertEquals(1, order("B", price() / 2, "150").getInt("status"));
        assertEquals(1, order("S", price(), "100").getInt("status"));
        assertEquals(0, json(c.trade.updateOrder(c.token, c.tradeToken, no, "300", String.valueOf(price() / 2))).getInt("status"));
        assertEquals(0, json(c.trade.cancelrder(c.token, c.tradeToken, no)).getInt("status"));
        JSONObject o = json(c.trade.orderDetail(c.token, no)).getJSONObject("data");
        assertEquals("Cancelled", o.getString("order_status"));
        assertEquals("300", o.getString("qty"));
        assertEquals(0, json(c.trade.todayOrder(c.token, "2", "0")).getJSONObject("data").getJSONArray("list").length());
    }

    @Test
    public void tradeLoginExpiresIsKickedAndForcesPasswordChange() throws Exception {
        String old = c.tradeToken;
        assertEquals(0, json(c.trade.setUserExpiredTime(c.token, "0.5")).getInt("status"));
        c.demo();
        assertEquals(1102, json(c.trade.portfolio(c.token, old, 0)).getInt("status"));
        c.server.store.clockOffsetMillis = 31 * 60 * 1000;
        assertEquals(1101, json(c.trade.portfolio(c.token, c.tradeToken, 0)).getInt("status"));
        c.server.store.clockOffsetMillis = 0;
        json(c.trade.resetTradePwd(c.token, "A123456"));
        String temp = c.server.store.smsCodes.get("8613800000000");
        c.tradeToken = json(c.trade.tradeLogin(c.token, ApiClient.tradePwd(temp))).getJSONObject("data").getString("tradeToken");
        assertEquals(1107, json(c.trade.portfolio(c.token, c.tradeToken, 0)).getInt("status"));
        json(c.trade.changeTradePwd(c.token, c.tradeToken, ApiClient.tradePwd(temp), ApiClient.tradePwd("654321")));
        assertEquals(0, json(c.trade.portfolio(c.token, c.tradeToken, 0)).getInt("status"));
    }
}
