package stubs.api;

import static org.junit.Assert.assertEquals;
import static stubs.api.ApiClient.json;
import static stubs.api.ApiClient.parse;

import com.lorneza.app.model.trade.TradeAuth;
import com.lorneza.app.model.user.AccountListInfo;
import com.lorneza.app.model.user.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class UserApiTest {
    private final ApiClient c;

    public UserApiTest() throws Exception {
        c = new ApiClient();
    }

    @After
    public void stop() {
        c.server.stop();
    }

    @Test
    public void smsLoginNeedsTheSentCodeAndRegistersNewNumbers() throws Exception {
        json(c.trade.resetImageCode(2));
        String image = c.server.store.imageCodes.get("test-device");
        assertEquals(0, json(c.trade.doRequestSms("13900000001", "86", image)).getInt("status"));
        String sms = c.server.store.smsCodes.get("8613900000001");
        String wrong = sms.equals("000000") ? "111111" : "000000";
        assertEquals(1, json(c.trade.doValidateSms("13900000001", "86", wrong, null, "")).getInt("status"));
        User user = (User) parse(User.class, c.trade.doValidateSms("13900000001", "86", sms, null, ""), null).getObject();
        assertEquals("13900000001", ((User) parse(User.class, c.trade.info(user.token, null), null).getObject()).mobile);
        AccountListInfo accounts = (AccountListInfo) parse(AccountListInfo.class, c.trade.requestTradeAccountList(user.token), null).getObject();
        assertEquals(0, accounts.account_lists.get(0).new_account_status);
        assertEquals(1, json(c.trade.tradeLogin(user.token, ApiClient.tradePwd("123456"))).getInt("status"));
        json(c.trade.setTradePwd(user.token, ApiClient.tradePwd("246810")));
        assertEquals(32, ((TradeAuth) parse(TradeAuth.class, c.trade.tradeLogin(user.token, ApiClient.tradePwd("246810")), null).getObject()).tradeToken.length());
    }

    @Test
    public void expiredKickedAndBadlySignedTokensAreRefused() throws Exception {
        String first = c.demo().token;
        String second = c.demo().token;
        assertEquals(1002, json(c.trade.info(first, null)).getInt("status"));
        assertEquals(0, json(c.trade.info(second, null)).getInt("status"));
        assertEquals(1001, json(c.trade.info("nosuchtoken", null)).getInt("status"));
        c.server.store.clockOffsetMillis = Store.USER_TOKEN_MILLIS + 1000;
        assertEquals(1001, json(c.trade.info(second, null)).getInt("status"));
        // apistock calls are not signed; the same call sent to the apitrade host without _sign is refused
        c.server.store.clockOffsetMillis = 0;
        okhttp3.Request unsigned = new okhttp3.Request.Builder().url(c.server.baseUrl() + "user/index/info?token=" + second)
                .header("X-Api-Host", "apitrade.broker.example").build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(unsigned).execute()) {
            assertEquals(1, new JSONObject(r.body().string()).getInt("status"));
        }
    }

    @Test
    public void passwordChangeTakesEffectOnNextLogin() throws Exception {
        c.demo();
        assertEquals(1, json(c.trade.changeUserPwd(c.token, "wrong", "Newpass1")).getInt("status"));
        assertEquals(0, json(c.trade.changeUserPwd(c.token, "Passw0rd", "Newpass1")).getInt("status"));
        assertEquals(1, json(c.trade.login("86", "13800000000", "Passw0rd", null)).getInt("status"));
        assertEquals(0, json(c.trade.login("86", "13800000000", "Newpass1", null)).getInt("status"));
    }

    @Test
    public void registrationNeedsAVerifiedNewNumber() throws Exception {
        assertEquals(1, json(c.trade.register("13900000002", "86", "Secret12", "")).getInt("status"));
        json(c.trade.imageCode(1));
        String image = c.server.store.imageCodes.get("test-device");
        assertEquals(0, json(c.trade.registerVerify("13900000002", "86", image)).getInt("status"));
        json(c.trade.verifySms("13900000002", "86", c.server.store.smsCodes.get("8613900000002")));
        assertEquals(0, json(c.trade.register("13900000002", "86", "Secret12", "")).getInt("status"));
        assertEquals(0, json(c.trade.login("86", "13900000002", "Secret12", null)).getInt("status"));
        json(c.trade.imageCode(1));
        image = c.server.store.imageCodes.get("test-device");
        assertEquals(1, json(c.trade.registerVerify("13900000002", "86", image)).getInt("status"));
    }
}
