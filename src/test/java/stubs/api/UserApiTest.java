package stubs.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        c.post("/user/index/imageCode", "type", "2");
        String image = c.server.store.imageCodes.get("test-device");
        assertEquals(0, c.post("/user/login/send_sms", "mobile", "13900000001", "region", "86", "image_code", image).getInt("status"));
        String sms = c.server.store.smsCodes.get("8613900000001");
        String wrong = sms.equals("000000") ? "111111" : "000000";
        assertEquals(1, c.post("/user/login/verify_sms", "mobile", "13900000001", "region", "86", "captcha", wrong).getInt("status"));
        JSONObject ok = c.post("/user/login/verify_sms", "mobile", "13900000001", "region", "86", "captcha", sms);
        String token = ok.getJSONObject("data").getString("token");
        assertEquals("13900000001", c.post("/user/index/info", "token", token).getJSONObject("data").getString("mobile"));
    }

    @Test
    public void expiredKickedAndUnsignedTokensAreRefused() throws Exception {
        String first = c.demo().token;
        String second = c.demo().token;
        assertEquals(1002, c.post("/user/index/info", "token", first).getInt("status"));
        assertEquals(0, c.post("/user/index/info", "token", second).getInt("status"));
        assertEquals(1001, c.post("/user/index/info", "token", "nosuchtoken").getInt("status"));
        c.server.store.clockOffsetMillis = Store.USER_TOKEN_MILLIS + 1000;
        assertEquals(1001, c.post("/user/index/info", "token", second).getInt("status"));
        c.server.store.clockOffsetMillis = 0;
        JSONObject forged = c.post("/user/index/info", "token", second, "_sign", "bad");
        assertFalse(forged.getInt("status") == 0);
    }

    @Test
    public void passwordChangeTakesEffectOnNextLogin() throws Exception {
        c.demo();
        assertEquals(1, c.post("/user/index/chgPwd", "token", c.token, "old_pwd", "wrong", "new_pwd", "Newpass1").getInt("status"));
        assertEquals(0, c.post("/user/index/chgPwd", "token", c.token, "old_pwd", "Passw0rd", "new_pwd", "Newpass1").getInt("status"));
        assertEquals(1, c.post("/user/login", "region", "86", "mobile", "13800000000", "password", "Passw0rd").getInt("status"));
        assertEquals(0, c.post("/user/login", "region", "86", "mobile", "13800000000", "password", "Newpass1").getInt("status"));
    }
}
