package stubs.api;

import static org.junit.Assert.assertEquals;
import static stubs.api.ApiClient.json;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

public class AccountApiTest {
    private final ApiClient c;

    public AccountApiTest() throws Exception {
        c = new ApiClient().demo();
    }

    @After
    public void stop() {
        c.server.stop();
    }

    @Test
    public void fingerprintLoginWorksUntilClosedAndDevicesAreListed() throws Exception {
        String finger = json(c.trade.fingerprintAuth(c.token)).getJSONObject("data").getString("finger_token");
        String trade = json(c.trade.fingerprintLogin(c.token, finger)).getJSONObject("data").getString("tradeToken");
        assertEquals(0, json(c.trade.portfolio(c.token, trade, 0)).getInt("status"));
        json(c.trade.fingerprintShutDown(c.token));
        assertEquals(1, json(c.trade.fingerprintLogin(c.token, finger)).getInt("status"));
        JSONArray devices = json(c.trade.getTradeDevice(c.token)).getJSONArray("data");
        assertEquals(1, devices.length());
        json(c.trade.deleteTradeDevice(c.token, devices.getJSONObject(0).getString("id")));
        assertEquals(0, json(c.trade.getTradeDevice(c.token)).getJSONArray("data").length());
    }
}
