package stubs.api;

import static org.junit.Assert.assertEquals;
import static stubs.api.ApiClient.json;
import static stubs.api.ApiClient.parse;

import com.lorneza.app.model.trade.FundAssetInfo;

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
        return json(c.trade.cashInfo(c.token, c.tradeToken, 1)).getJSONObject("data").getJSONArray("cash").getJSONObject(0).getDouble("amt");
    }

    @Test
    public void ipoApplicationTakesDepositAndCancelRefunds() throws Exception {
        assertEquals(1, json(c.trade.ipoList(c.token)).getJSONObject("data").getJSONArray("list").length());
        assertEquals(1, json(c.trade.ipoAdd(c.token, c.tradeToken, "HKEX", "02597", 250, 0, "cash", 0, "")).getInt("status"));
        assertEquals(1, json(c.trade.ipoAdd(c.token, c.tradeToken, "HKEX", "02598", 1000, 0, "cash", 0, "")).getInt("status"));
        json(c.trade.ipoAdd(c.token, c.tradeToken, "HKEX", "02597", 1000, 50, "cash", 0, ""));
        assertEquals(1000000 - 1000 * 12 * 0.5, hkd(), 0.01);
        JSONObject app = json(c.trade.ipoDetailNew(c.token, 1, 100, 1)).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("1000", app.getString("apply_qty"));
        json(c.trade.ipoCancel(c.token, c.tradeToken, "HKEX", "02597"));
        assertEquals(1000000, hkd(), 0.01);
    }

    @Test
    public void fundSubscriptionConfirmsIntoSharesAndRedemptionPaysBack() throws Exception {
        String id = json(c.stock.getFundPurchase(c.token, c.tradeToken, "HK", "MMF", "1", "HKMMF01", "5000"))
                .getJSONObject("data").getString("trade_id");
        assertEquals(995000, hkd(), 0.01);
        assertEquals(1, json(c.stock.getFundRedemption(c.token, c.tradeToken, "HK", "MMF", "1", "HKMMF01", "1")).getInt("status"));
        c.server.store.clockOffsetMillis = FundApi.CONFIRM_MILLIS;
        assertEquals(1, json(c.stock.getFundCancel(c.token, c.tradeToken, "HKMMF01", id, "")).getInt("status"));
        FundAssetInfo assets = (FundAssetInfo) parse(FundAssetInfo.class, c.stock.getFundProfit(c.token, "1"), null).getObject();
        assertEquals(5000, assets.shares.get(0).holding_qty);
        json(c.stock.getFundRedemption(c.token, c.tradeToken, "HK", "MMF", "1", "HKMMF01", "2000"));
        c.server.store.clockOffsetMillis = 2 * FundApi.CONFIRM_MILLIS;
        assertEquals(997000, hkd(), 0.01);
    }
}
