/*
 * Stand-in HTTP back end: the trade password reset of an IB account (IBTradeResetPasswordFragment).
 * The app sends it on the login password reset's paths with the user's token and no mobile: the ID number is
 * checked against the user's record (the ID card of the account opening, else the data file's idcard row), then
 * the image code, the SMS code sent to the user's phone, and the new trade password is set. Requests with a
 * mobile go on to the login password reset (UserApi).
 */
package stubs.api;

final class IbResetApi {
    private IbResetApi() {
    }

    /** The user's progress through the reset: "id" checked, then "sms" checked. */
    private static final String STEP = "ib_reset";

    static void register(ApiServer s) {
        Store st = s.store;
        ApiServer.Handler format = s.handler("/user/index/validateIDCard");
        s.route("/user/index/validateIDCard", r -> {
            format.handle(r);
            Store.User u = r.user();
            if (!r.p("id_card").equalsIgnoreCase(idNumber(u))) throw new ApiError(1, "证件号码错误");
            u.settings.put(STEP, "id");
            return null;
        });
        byToken(s, "/user/index/verify", r -> {
            Store.User u = step(r, "id");
            String expected = st.imageCodes.remove(UserApi.device(r));
            if (expected == null || !expected.equalsIgnoreCase(r.p("image_code"))) throw new ApiError(1005, "图形验证码错误");
            String code = st.code(6);
            st.smsCodes.put(u.region + u.mobile, code);
            System.out.println("[api] SMS to " + u.mobile + ": code " + code);
            return null;
        });
        byToken(s, "/user/index/verifySms", r -> {
            Store.User u = step(r, "id");
            String code = st.smsCodes.get(u.region + u.mobile);
            if (code == null || !code.equals(r.p("captcha"))) throw new ApiError(1, "短信验证码错误");
            st.smsCodes.remove(u.region + u.mobile);
            u.settings.put(STEP, "sms");
            return null;
        });
        byToken(s, "/user/index/forgetPwd", r -> {
            Store.User u = step(r, "sms");
            String password = UserApi.tradePwd(r, "password");
            if (password.length() < 6) throw new ApiError(1, "密码至少6位");
            u.tradePwd = password;
            u.mustChangeTradePwd = false;
            u.settings.remove(STEP);
            return null;
        });
    }

    /** The request of the IB reset (a token, no mobile) here, others to the path's handler so far. */
    private static void byToken(ApiServer s, String path, ApiServer.Handler ib) {
        ApiServer.Handler other = s.handler(path);
        s.route(path, r -> r.p("mobile").isEmpty() && !r.p("token").isEmpty() ? ib.handle(r) : other.handle(r));
    }

    private static Store.User step(Req r, String done) throws ApiError {
        Store.User u = r.user();
        String step = u.settings.get(STEP);
        if (step == null || ("sms".equals(done) && !"sms".equals(step))) throw new ApiError(1, "请先完成上一步验证");
        return u;
    }

    private static String idNumber(Store.User u) {
        String number = u.settings.get("open.idcard.id_card_number");
        if (number != null) return number;
        for (String[] f : Store.rows("idcard")) {
            if ((f[1] + f[2]).equals(u.region + u.mobile)) return f[7];
        }
        return null;
    }
}
