/*
 * Stand-in HTTP back end: account-level trade settings — trade devices (recorded at each
 * trade login), SMS second authentication, fingerprint trade login, Stock Connect authorisation,
 * account opening progress, ID check; WeChat sign-in is a third-party service and is refused.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class AccountApi {
    private AccountApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        for (String[] f : Store.rows("open_progress")) { // a data-file user's opening under way: status, its name, rejection reasons
            Store.User u = st.user(f[1], f[2]);
            u.settings.put("new_account_status", f[3]);
            u.settings.put("open_status_name", f[4]);
            u.settings.put("open_reasons", f[5]);
        }
        s.route("/trade/index/device_list", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : u.settings.entrySet()) {
                if (!e.getKey().startsWith("device_")) continue;
                String[] f = e.getValue().split("\t", 3);
                list.add(obj("id", e.getKey().substring(7), "device_name", f[0], "agent_name", f[1], "last_login_time", f[2]));
            }
            return list;
        });
        s.route("/trade/index/device_delete", r -> {
            if (r.user().settings.remove("device_" + r.require("id")) == null) throw new ApiError(1, "no such device");
            return null;
        });
        s.route("/trade/index/resend", r -> {
            Store.User u = r.user();
            String code = st.code(6);
            st.smsCodes.put(u.region + u.mobile, code);
            System.out.println("[api] SMS to " + u.mobile + ": trade code " + code);
            return obj("random_code", Store.md5(code).substring(0, 8));
        });
        s.route("/trade/index/client2ndAuth", r -> {
            Store.User u = r.user();
            String code = st.smsCodes.get(u.region + u.mobile);
            if (code == null || !code.equals(r.p("sms_code"))) throw new ApiError(1, "短信验证码错误");
            st.smsCodes.remove(u.region + u.mobile);
            return obj("random_code", "", "tradeToken", tradeLogin(st, u, r));
        });
        s.route("/trade/finger/open", r -> {
            Store.User u = r.user();
            String t = st.newToken();
            u.settings.put("finger_token", t);
            return obj("finger_token", t);
        });
        s.route("/trade/finger/login", r -> {
            Store.User u = r.user();
            if (!r.require("finger_token").equals(u.settings.get("finger_token"))) throw new ApiError(1, "指纹登录已失效，请输入交易密码");
            return obj("random_code", "", "tradeToken", tradeLogin(st, u, r));
        });
        s.route("/trade/finger/close", r -> {
            r.user().settings.remove("finger_token");
            return null;
        });
        s.route("/trade/index/hsgt_status", r -> {
            boolean done = "1".equals(r.user().settings.get("hsgt"));
            return obj("is_need_authorize", done ? "0" : "1", "msg", "");
        });
        s.route("/trade/index/hsgtAuthorize", r -> {
            r.user().settings.put("hsgt", "1".equals(r.p("status")) ? "1" : "0");
            return null;
        });
        s.route("/user/index/get_open_progress", r -> {
            String reasons = r.user().settings.getOrDefault("open_reasons", "");
            return obj("new_account_status", status(r.user()), "rejected_reasons", reasons.isEmpty() ? new ArrayList<>() : List.of(reasons.split(";")));
        });
        s.route("/user/index/validateIDCard", r -> {
            r.user();
            if (!r.require("id_card").matches("[A-Za-z0-9()]{6,20}")) throw new ApiError(1, "证件号码格式错误");
            return null;
        });
        ApiServer.Handler noWechat = r -> {
            throw new ApiError(1, "WeChat sign-in is not available");
        };
        s.route("/user/login/wechat", noWechat);
        s.route("/user/wx/bind", noWechat);
        s.route("/user/wx/unbind", noWechat);
    }

    /** A user who signs up here has not opened an account yet (status 0); the data file's users have (1000). */
    static Store.User applicant(Store.User u) {
        u.settings.put("new_account_status", "0");
        return u;
    }

    static int status(Store.User u) {
        return Integer.parseInt(u.settings.getOrDefault("new_account_status", "1000"));
    }

    /** The H5 opening form of a broker, on this server, for a user who has not opened an account. */
    static String openUrl(String base, Store.User u, String broker) {
        return status(u) == 1000 ? "" : base + "h5/open_account.html?broker=" + broker;
    }

    /** A trade login from this request's device, which the device list then shows. */
    static String tradeLogin(Store st, Store.User u, Req r) {
        String device = UserApi.device(r);
        String agent = r.header("Agent-Name");
        u.settings.put("device_" + Store.md5(device).substring(0, 8), (r.header("Device-Name") == null ? "Android" : r.header("Device-Name"))
                + "\t" + (agent == null ? "" : agent) + "\t" + st.time());
        return st.tradeLogin(u);
    }
}
