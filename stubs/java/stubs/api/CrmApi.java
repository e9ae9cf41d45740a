/*
 * Stand-in HTTP back end (issue 11): the CRM host's customer-service chat ({code, result, message}
 * envelope, user token in "ukey") — the user's counselor from the data file, sent messages, history
 * paged by message id (newest first, as ChatFragment reverses each page), read marks, uploads (answered with the file's
 * address) and the robot (its questions and answers from the data file, kept in the history and pushed to the user through
 * the IM stand-in as the counselor, {"cmd":"service","result":message}). No agent answers. IM user names have the
 * app_<role>_<id> form (three parts) that EaseImProvider.login requires.
 */
package stubs.api;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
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
        s.route("/kf/chat/upload", ApiServer.Envelope.CRM, r -> {
            st.byToken(r.p("ukey"));
            return s.baseUrl() + "kf/chat/file/" + st.nextId() + "/" + r.require("fname.filename");
        });
        s.route("/kf/chat/sendByRobot", ApiServer.Envelope.CRM, r -> {
            Store.User u = st.byToken(r.p("ukey"));
            String[] svc = service(st, u);
            List<Object> questions = new ArrayList<>();
            String answer = null;
            for (String[] q : st.robot) {
                if (q[1].equals(r.p("id"))) answer = q[3];
                else questions.add(obj("id", Integer.parseInt(q[1]), "content", q[2]));
            }
            if (!r.p("id").isEmpty() && answer == null) throw new ApiError(0, "unknown question");
            if (answer != null) st.chat.add(obj("id", st.nextId(), "uid", u.uid, "service_uid", svc[1], "from", "1", "category", "99",
                    "content", r.p("content"), "create_time", st.time(), "nickname", u.nickname, "head_portrait", "", "status", 0));
            Map<String, Object> m = obj("id", st.nextId(), "uid", u.uid, "service_uid", svc[1], "from", "2", "category", "99",
                    "content", answer == null ? "" : answer, "create_time", st.time(), "nickname", svc[2], "head_portrait", "",
                    "status", 0, "questions", questions);
            st.chat.add(m);
            im("app_kf_" + svc[1], "app_user_" + u.uid, Json.write(obj("cmd", "service", "result", Json.write(m))));
            return questions;
        });
        s.route("/kf/chat/markRead", ApiServer.Envelope.CRM, r -> {
            for (Map<String, Object> m : st.chat) {
                if (r.p("uid").equals(m.get("uid")) && Integer.parseInt((String) m.get("id")) <= r.i("msg_id", 0)) m.put("status", 1);
            }
            return null;
        });
    }

    /** Sends one message through the IM stand-in (hyphenate.im.host/port) as the given user. */
    private static void im(String from, String to, String text) throws ApiError {
        try (Socket socket = new Socket(System.getProperty("hyphenate.im.host", "127.0.0.1"), Integer.getInteger("hyphenate.im.port", 6717))) {
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out.write(Json.write(obj("op", "login", "seq", 1, "user", from, "password", Store.md5(from))) + "\n");
            out.write(Json.write(obj("op", "send", "seq", 2, "msg", obj("to", to, "type", "Chat", "text", text))) + "\n");
            out.flush();
            in.readLine();
            in.readLine();
        } catch (java.io.IOException e) {
            throw new ApiError(0, "IM server unreachable: " + e.getMessage());
        }
    }

    /** The user's counselor: the data file's services taken in turn by user id. */
    private static String[] service(Store st, Store.User u) throws ApiError {
        if (st.services.isEmpty()) throw new ApiError(0, "no customer service");
        return st.services.get(Integer.parseInt(u.uid) % st.services.size());
    }
}
