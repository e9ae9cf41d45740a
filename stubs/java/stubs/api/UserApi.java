/*
 * Stand-in HTTP back end: users — image and SMS codes, SMS and password login,
 * registration, password reset and change, user info, logout, trade accounts, trade login and
 * trade password, trade-login lifetime.
 */
package stubs.api;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubs.api.Json.obj;

final class UserApi {
    private UserApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        ApiServer.Handler image = r -> obj("image_code", imageCode(st, r));
        s.route("/user/register/imageCode", image);
        s.route("/user/index/imageCode", image);
        s.route("/user/login/send_sms", r -> sendSms(st, r, null));
        s.route("/user/register/verify", r -> sendSms(st, r, false));
        s.route("/user/index/verify", r -> sendSms(st, r, true));
        s.route("/user/login/verify_sms", r -> {
            checkSms(st, r);
            Store.User u = st.user(r.p("region"), r.p("mobile"));
            if (u == null) u = AccountApi.applicant(st.newUser(r.p("region"), r.p("mobile"), null));
            Map<String, Object> m = userJson(st, u, st.login(u), null, s.baseUrl());
            m.put("is_new", "0");
            return m;
        });
        ApiServer.Handler verifySms = r -> {
            checkSms(st, r);
            st.verified.add(r.p("region") + r.p("mobile"));
            return obj("mobile", r.p("mobile"));
        };
        s.route("/user/register/verifySms", verifySms);
        s.route("/user/index/verifySms", verifySms);
        s.route("/user/register/app", r -> {
            String k = r.p("region") + r.p("mobile");
            if (!st.verified.remove(k)) throw new ApiError(1, "请先验证手机号");
            if (st.users.containsKey(k)) throw new ApiError(1, "该手机号已注册");
            Store.User u = AccountApi.applicant(st.newUser(r.p("region"), r.p("mobile"), checkPassword(r.p("password"))));
            return userJson(st, u, st.login(u), null, s.baseUrl());
        });
        s.route("/user/login", r -> {
            Store.User u = st.user(r.p("region"), r.p("mobile"));
            if (!r.p("image_code").isEmpty() && !r.p("image_code").equalsIgnoreCase(st.imageCodes.get(device(r)))) {
                throw new ApiError(1005, "图形验证码错误");
            }
            if (u == null || u.password == null || !u.password.equals(plain(r.p("password")))) {
                throw new ApiError(1, "手机号或密码错误");
            }
            Map<String, Object> m = userJson(st, u, st.login(u), null, s.baseUrl());
            m.put("is_new", "0");
            return m;
        });
        s.route("/user/index/forgetPwd", r -> {
            Store.User u = st.user(r.p("region"), r.p("mobile"));
            if (u == null || !st.verified.remove(r.p("region") + r.p("mobile"))) throw new ApiError(1, "请先验证手机号");
            u.password = checkPassword(r.p("password"));
            return null;
        });
        s.route("/user/index/chgPwd", r -> {
            Store.User u = r.user();
            if (u.password != null && !u.password.equals(plain(r.p("old_pwd")))) throw new ApiError(1, "原密码错误");
            u.password = checkPassword(r.p("new_pwd"));
            return null;
        });
        s.route("/user/index/info", r -> {
            Store.User u = r.user();
            return userJson(st, u, r.p("token"), r.p("tradeToken"), s.baseUrl());
        });
        s.route("/user/index/update", r -> {
            Store.User u = r.user();
            u.settings.put("profile_" + r.p("type"), r.p("content"));
            if ("nickname".equals(r.p("type")) || "1".equals(r.p("type"))) u.nickname = r.require("content");
            if (!"2".equals(r.p("type"))) return null;
            String url = u.settings.get("image_" + r.p("content")); // an avatar: the id of an uploaded image
            if (url == null) throw new ApiError(1, "图片不存在");
            u.settings.put("head_portrait", url);
            return obj("head_portrait", url);
        });
        s.route("/app/file/upload", r -> {
            Store.User u = r.user();
            String id = Store.md5(u.uid + ":" + System.nanoTime()).substring(0, 16);
            u.settings.put("image_" + id, s.baseUrl() + "files/" + id + ".jpg");
            return obj("image_id", id, "image_url", u.settings.get("image_" + id));
        });
        s.route("/user/index/logout", r -> {
            r.user();
            st.endSession(r.p("token"));
            return null;
        });
        s.route("/user/message/bind", r -> {
            r.user().settings.put("register_id", r.p("register_id"));
            return null;
        });
        s.route("user/index/account_list", r -> accountList(st, r.user(), r.p("token"), s.baseUrl()));
        s.route("/user/login/reboot", r -> obj("ios_pass", "0", "quote_mqtt_enable", "1"));
        s.route("app/index/setExpiredTime", r -> {
            Store.User u = r.user();
            if (!List.of("0.5", "1", "6", "12").contains(r.p("duration"))) throw new ApiError(1, "invalid duration");
            u.tradeDuration = r.p("duration");
            return null;
        });
        s.route("/trade/index/initialPwd", r -> {
            Store.User u = r.user();
            if (u.tradePwd != null) throw new ApiError(1, "交易密码已设置");
            u.tradePwd = checkPassword(tradePwd(r, "password"));
            return obj("tradeToken", AccountApi.tradeLogin(st, u, r)); // the new password also logs in (TradeAuth)
        });
        s.route("/trade/index/clientAuth", r -> {
            Store.User u = r.user();
            if (u.tradePwd == null) throw new ApiError(1, "请先设置交易密码");
            if (!u.tradePwd.equals(tradePwd(r, "password"))) throw new ApiError(1, "交易密码错误");
            if (st.tradeSmsCheck) {
                String code = st.code(6);
                st.smsCodes.put(u.region + u.mobile, code);
                System.out.println("[api] SMS to " + u.mobile + ": trade code " + code);
                return obj("random_code", Store.md5(code).substring(0, 8), "tradeToken", "");
            }
            return obj("random_code", "", "tradeToken", AccountApi.tradeLogin(st, u, r));
        });
        s.route("/trade/index/chgPwd", r -> {
            Store.User u = r.user();
            Store.Session ts = st.tradeSessions.get(r.p("tradeToken"));
            if (ts == null || ts.user != u || ts.expires < st.now()) throw new ApiError(1101, "交易登录已过期");
            if (!tradePwd(r, "old_pwd").equals(u.tradePwd)) throw new ApiError(1, "原交易密码错误");
            u.tradePwd = checkPassword(tradePwd(r, "new_pwd"));
            u.mustChangeTradePwd = false;
            return null;
        });
        s.route("/trade/index/resetPwd", r -> {
            Store.User u = r.user();
            r.require("id_card");
            u.tradePwd = st.code(6);
            u.mustChangeTradePwd = true;
            st.smsCodes.put(u.region + u.mobile, u.tradePwd);
            System.out.println("[api] SMS to " + u.mobile + ": temporary trade password " + u.tradePwd);
            return null;
        });
    }

    /** The app sends trade passwords as Base64 of a fixed prefix plus the text typed. */
    static String tradePwd(Req r, String name) throws ApiError {
        String plain;
        try {
            plain = new String(Base64.getMimeDecoder().decode(r.require(name)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError(1, "invalid " + name);
        }
        return plain.startsWith(TRADE_PWD_PREFIX) ? plain.substring(TRADE_PWD_PREFIX.length()) : plain;
    }

    static final String TRADE_PWD_PREFIX = "PASSWORD_SALT_PLACEHOLDER";

    static String device(Req r) {
        String d = r.header("Device-Id");
        return d == null ? "" : d;
    }

    private static String imageCode(Store st, Req r) throws ApiError {
        String code = st.code(4);
        st.imageCodes.put(device(r), code);
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        g.drawString(code, 20, 20);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bo);
        } catch (IOException e) {
            throw new ApiError(1, e.toString());
        }
        return Base64.getEncoder().encodeToString(bo.toByteArray());
    }

    /** mustExist: true = reset (user must exist), false = register (must not), null = login. */
    private static Object sendSms(Store st, Req r, Boolean mustExist) throws ApiError {
        String mobile = r.require("mobile");
        if (!mobile.matches("\\d{6,15}")) throw new ApiError(1, "手机号格式错误");
        String expected = st.imageCodes.remove(device(r));
        if (expected == null || !expected.equalsIgnoreCase(r.p("image_code"))) throw new ApiError(1005, "图形验证码错误");
        boolean exists = st.user(r.p("region"), mobile) != null;
        if (mustExist != null && mustExist != exists) throw new ApiError(1, exists ? "该手机号已注册" : "该手机号未注册");
        String code = st.code(6);
        st.smsCodes.put(r.p("region") + mobile, code);
        System.out.println("[api] SMS to " + mobile + ": code " + code);
        return null;
    }

    private static void checkSms(Store st, Req r) throws ApiError {
        String k = r.p("region") + r.p("mobile");
        String code = st.smsCodes.get(k);
        if (code == null || !code.equals(r.p("captcha"))) throw new ApiError(1, "短信验证码错误");
        st.smsCodes.remove(k);
    }

    /** The app's salts, which its login screens put before a password and then Base64-encode. */
    private static final String[] SALTS = {"PASSWORD_PREFIX_PLACEHOLDER", "PASSWORD_SALT_PLACEHOLDER", "SALT_PLACEHOLDER"};

    /** The password a screen typed: Base64 of salt + password from the app, plain from other callers. */
    static String plain(String p) {
        try {
            String d = new String(Base64.getMimeDecoder().decode(p.trim()), java.nio.charset.StandardCharsets.UTF_8);
            for (String salt : SALTS) if (d.startsWith(salt)) return d.substring(salt.length());
        } catch (IllegalArgumentException e) {
            // not Base64: a plain password
        }
        return p;
    }

    private static String checkPassword(String p) throws ApiError {
        p = plain(p);
        if (p.length() < 6) throw new ApiError(1, "密码至少6位");
        return p;
    }

    static Map<String, Object> userJson(Store st, Store.User u, String token, String tradeToken, String base) {
        Store.Session ts = tradeToken == null ? null : st.tradeSessions.get(tradeToken);
        boolean tradeIn = ts != null && ts.user == u && !ts.kicked && ts.expires >= st.now();
        return obj("uid", u.uid, "suid", u.suid, "token", token, "mobile", u.mobile,
                "phone_number_area", u.region, "user_region", u.region, "nickname", u.nickname, "head_portrait", u.settings.get("head_portrait"),
                "broker", u.settings.getOrDefault("broker", "FDHongKong"), "broker_name", "Securities", "trade_account", "T" + u.uid,
                "account_type", "1", "trade_login", tradeIn ? "1" : "0", "trade_duration", u.tradeDuration,
                "set_trade_pwd", u.tradePwd == null ? 0 : 1, "user_status", 1, "new_account_status", AccountApi.status(u),
                "is_show_im", st.services.isEmpty() ? "0" : "1", "quote_right2", quoteRights(st, u), "created_time", st.today(),
                "account_type_intl", "", "real_name", OpenApi.realName(u), "last_four_idnumber", OpenApi.lastFour(u),
                "email", u.settings.getOrDefault("open.userinfo.email", ""), // the opening form's, empty without one
                "upgrade_status", u.settings.getOrDefault("upgrade_status", "2"), "upgrade_status_hsgt", u.settings.getOrDefault("upgrade_status_hsgt", "2"),
                // the risk agreements (signed in H5 pages, which report back to the app only) and the high-risk video's state
                "derivative_risk", "0", "stock_high_risk", "0", "upload_video_status", st.riskVideos.getOrDefault(u.mobile, "0"),
                "risk_apply_time", u.settings.get("risk_apply_time"),
                // the stock transfer (to the global account): its H5 form on this server
                "transfer_to_saxo", obj("show_item_flag", "1", "transfer_status", "0", "transfer_url", base + "h5/stock_transfer.html?uid=" + u.uid));
    }

    /** The paid quote levels a test granted the user (HKEX, US). */
    private static List<Object> quoteRights(Store st, Store.User u) {
        List<Object> rights = new ArrayList<>();
        if (st.hkexLevels.containsKey(u.mobile)) rights.add(obj("exchange", "HKEX", "right", st.hkexLevels.get(u.mobile)));
        if (st.usLevels.containsKey(u.mobile)) rights.add(obj("exchange", "US", "right", st.usLevels.get(u.mobile)));
        return rights;
    }

    private static Object accountList(Store st, Store.User u, String token, String base) {
        List<Object> list = new ArrayList<>();
        String[][] accounts = {{u.settings.getOrDefault("broker", "FDHongKong"), "Securities", "T"}, {"FDSzFund", "Funds", "F"}};
        for (String[] a : accounts) {
            Map<String, Object> user = userJson(st, u, token, null, base);
            user.put("broker", a[0]);
            user.put("broker_name", a[1]);
            user.put("trade_account", a[2] + u.uid);
            list.add(obj("uid", u.uid, "account_type", a[0], "broker", a[0], "broker_name", a[1],
                    "trade_account", a[2] + u.uid, "status_name", u.settings.getOrDefault("open_status_name", AccountApi.status(u) == 1000 ? "opened" : "open an account"), "offline", 0,
                    "new_account_status", AccountApi.status(u), "user", user, "open_url", AccountApi.openUrl(base, u, a[0]),
                    // the fund documents supplement of the HK account, done (status not "0"): the fund account can trade
                    "account_supplement", obj("type", "fund", "name", "fund", "status", "1", "url", "", "status_desc", "")));
        }
        // the fund account of a user who signed up in the app is opened by the app (open/submit)
        @SuppressWarnings("unchecked") Map<String, Object> fund = (Map<String, Object>) list.get(1);
        fund.put("new_account_status", u.fundOpened ? 1000 : 0);
        ((Map<String, Object>) fund.get("user")).put("new_account_status", u.fundOpened ? 1000 : 0);
        return obj("recommend_broker", "1", "account_lists", list);
    }
}
