package stubs.api;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class IpoFundApiTest {
    private final ApiClient c;

    public IpoFundApiTest() throws Exception {
        c = new ApiClient().demo();
    }

    @After
    public void stop() {
        c.server.stop();
    }

    private double hkd() throws Exception {
        return c.post("/trade/cash/info", "token", c.token, "tradeToken", c.tradeToken).getJSONObject("data")
                .getJSONArray("cash").getJSONObject(0).getDouble("amt");
    }

    @Test
    public void ipoApplicationTakesDepositAndCancelRefunds() throws Exception {
        assertEquals(1, c.get("/trade/ipo/lists", "token", c.token).getJSONObject("data").getJSONArray("list").length());
        assertEquals(1, c.post("/trade/ipo/add", "token", c.token, "tradeToken", c.tradeToken, "exchange", "HKEX", "symbol", "02597", "qty", "250").getInt("status"));
        assertEquals(1, c.post("/trade/ipo/add", "token", c.token, "tradeToken", c.tradeToken, "exchange", "HKEX", "symbol", "02598", "qty", "1000").getInt("status"));
        c.post("/trade/ipo/add", "token", c.token, "tradeToken", c.tradeToken, "exchange", "HKEX", "symbol", "02597", "qty", "1000", "loan_ratio", "0.5");
        assertEquals(1000000 - 1000 * 12 * 0.5, hkd(), 0.01);
        JSONObject app = c.get("/trade/ipo/orders", "token", c.token, "page", "1", "page_size", "10", "type", "1").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("1000", app.getString("apply_qty"));
        c.post("/trade/ipo/cancel", "token", c.token, "tradeToken", c.tradeToken, "exchange", "HKEX", "symbol", "02597");
        assertEquals(1000000, hkd(), 0.01);
    }

    @Test
    public void fundSubscriptionConfirmsIntoSharesAndRedemptionPaysBack() throws Exception {
        String id = c.get("fund/purchase", "token", c.token, "tradeToken", c.tradeToken, "product_cd", "HKMMF01", "entrust_amt", "5000")
                .getJSONObject("data").getString("trade_id");
        assertEquals(995000, hkd(), 0.01);
        assertEquals(1, c.get("fund/redemption", "token", c.token, "tradeToken", c.tradeToken, "product_cd", "HKMMF01", "entrust_qty", "1").getInt("status"));
        c.server.store.clockOffsetMillis = FundApi.CONFIRM_MILLIS;
        assertEquals(1, c.get("fund/pr_cancel", "token", c.token, "tradeToken", c.tradeToken, "trade_id", id).getInt("status"));
        JSONObject share = c.get("fund/portfolio", "token", c.token).getJSONObject("data").getJSONArray("shares").getJSONObject(0);
        assertEquals(5000, share.getInt("holding_qty"));
        c.get("fund/redemption", "token", c.token, "tradeToken", c.tradeToken, "product_cd", "HKMMF01", "entrust_qty", "2000");
        c.server.store.clockOffsetMillis = 2 * FundApi.CONFIRM_MILLIS;
        assertEquals(997000, hkd(), 0.01);
    }
}
