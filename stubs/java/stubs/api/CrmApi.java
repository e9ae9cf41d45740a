/*
 * Stand-in HTTP back end (issue 11): the CRM host's customer-service chat ({code, result, message}
 * envelope, user token in "ukey") — the user's counselor from the data file, sent messages, history
 * paged by message id (newest first, as ChatFragment reverses each page), read marks. No agent or robot answers. IM user names have the app_<role>_<id>
 * form (three parts) that EaseImProvider.login requires.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class CrmApi {
    private CrmApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        s.route("/zbs/user/userInfo", ApiServer.Envelope.CRM, r -> {
            Store.User u = st.byToken(r.p("ukey"));
            String[] svc = service(st, u);
            Map<String, Object> counselor = obj("uid", svc[1], "nickname", svc[2], "head_portrait", "", "hx_username", "app_kf_" + svc[1]);
            return obj("uid", u.uid, "nickname", u.nickname, "head_portrait", "", "hx_username", "app_user_" + u.uid,
                    "hx_pass", Store.md5(u.uid + u.suid).substring(0, 12), "customer_first_msg", "", "custom_service", counselor);
        });
        s.route("/kf/chat/index", ApiServer.Envelope.CRM, r -> {
            Store.User u = st.byToken(r.p("ukey"));
            if (!service(st, u)[1].equals(r.p("service_uid"))) throw new ApiError(0, "unknown service_uid");
            String content = r.require("content");
            Map<String, Object> m = obj("id", st.nextId(), "uid", u.uid, "service_uid", r.p("service_uid"), "from", r.p("from"),
                    "category", r.p("category").isEmpty() ? "text" : r.p("category"), "content", content, "create_time", st.time(),
                    "nickname", u.nickname, "head_portrait", "", "status", 0);
            st.chat.add(m);
            return obj("content", content, "create_time", m.get("create_time"), "msg_id", Integer.parseInt((String) m.get("id")));
        });
        s.route("/kf/chat/history", ApiServer.Envelope.CRM, r -> {
            Store.User u = st.byToken(r.p("ukey"));
            int before = r.i("msg_id", Integer.MAX_VALUE) <= 0 ? Integer.MAX_VALUE : r.i("msg_id", Integer.MAX_VALUE);
            int limit = r.i("limit_num", 20);
            List<Object> out = new ArrayList<>();
            for (int i = st.chat.size() - 1; i >= 0 && out.size() < limit; i--) {
                Map<String, Object> m = st.chat.get(i);
                if (u.uid.equals(m.get("uid")) && r.p("service_uid").equals(m.get("service_uid"))
                        && Integer.parseInt((String) m.get("id")) < before) out.add(m);
            }
            return out;
        });
        s.route("/kf/chat/markRead", ApiServer.Envelope.CRM, r -> {
            for (Map<String, Object> m : st.chat) {
                if (r.p("uid").equals(m.get("uid")) && Integer.parseInt((String) m.get("id")) <= r.i("msg_id", 0)) m.put("status", 1);
            }
            return null;
        });
    }

    /** The user's counselor: the data file's services taken in turn by user id. */
    private static String[] service(Store st, Store.User u) throws ApiError {
        if (st.services.isEmpty()) throw new ApiError(0, "no customer service");
        return st.services.get(Integer.parseInt(u.uid) % st.services.size());
    }
}
