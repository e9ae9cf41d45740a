/*
 * Stand-in HTTP back end: the CRM host's customer-service chat ({code, result, message}
 * envelope, user token in "ukey") — the user's counselor from the data file, sent messages, history
 * paged by message id (newest first, as ChatFragment reverses each page), read marks, uploads (answered with the file's
 * address) and the robot (its questions and answers from the data file, kept in the history and pushed to the user through
 * the IM stand-in as the counselor, {"cmd":"service","result":message}). A message the user sends goes on over IM to the
 * counselor as the user ({"cmd":"user","result":message}); the counselor's messages to the user over IM are kept in the
 * history (taken from the IM stand-in's history when the user sends or reloads). IM user names have the
 * app_<role>_<id> form (three parts) that EaseImProvider.login requires.
 */
package stubs.api;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class CrmApi {
    private CrmApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        Set<String> kept = new HashSet<>(); // the ids of the IM messages the chat holds
        s.route("/zbs/user/userInfo", ApiServer.Envelope.CRM, r -> {
            Store.User u = st.byToken(r.p("ukey"));
            String[] svc = service(st, u);
            Map<String, Object> counselor = obj("uid", svc[1], "nickname", svc[2], "head_portrait", "", "hx_username", "app_kf_" + svc[1]);
            return obj("uid", u.uid, "nickname", u.nickname, "head_portrait", "", "hx_username", "app_user_" + u.uid,
                    "hx_pass", imPassword(u), "customer_first_msg", "", "custom_service", counselor);
        });
        s.route("/kf/chat/index", ApiServer.Envelope.CRM, r -> {
            Store.User u = st.byToken(r.p("ukey"));
            String[] svc = service(st, u);
            if (!svc[1].equals(r.p("service_uid"))) throw new ApiError(0, "unknown service_uid");
            String content = r.require("content");
            receive(st, u, svc, kept);
            Map<String, Object> m = obj("id", st.nextId(), "uid", u.uid, "service_uid", r.p("service_uid"), "from", r.p("from"),
                    "category", r.p("category").isEmpty() ? "text" : r.p("category"), "content", content, "create_time", st.time(),
                    "nickname", u.nickname, "head_portrait", "", "status", 0);
            st.chat.add(m);
            post("app_user_" + u.uid, "app_kf_" + svc[1], Json.write(obj("cmd", "user", "result", Json.write(m))));
            return obj("content", content, "create_time", m.get("create_time"), "msg_id", Integer.parseInt((String) m.get("id")));
        });
        s.route("/kf/chat/history", ApiServer.Envelope.CRM, r -> {
            Store.User u = st.byToken(r.p("ukey"));
            if (service(st, u)[1].equals(r.p("service_uid"))) receive(st, u, service(st, u), kept);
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
            kept.add(post("app_kf_" + svc[1], "app_user_" + u.uid, Json.write(obj("cmd", "service", "result", Json.write(m)))));
            return questions;
        });
        s.route("/kf/chat/markRead", ApiServer.Envelope.CRM, r -> {
            for (Map<String, Object> m : st.chat) {
                if (r.p("uid").equals(m.get("uid")) && Integer.parseInt((String) m.get("id")) <= r.i("msg_id", 0)) m.put("status", 1);
            }
            return null;
        });
    }

    /** The user's IM password (the IM account app_user_UID). */
    static String imPassword(Store.User u) {
        return Store.md5(u.uid + u.suid).substring(0, 12);
    }

    /** One call of the app server on the IM stand-in (hyphenate.im.host/port): its answer. */
    private static JsonObject im(Map<String, Object> request) {
        try (Socket socket = new Socket(System.getProperty("hyphenate.im.host", "127.0.0.1"), Integer.getInteger("hyphenate.im.port", 6717))) {
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out.write(Json.write(request) + "\n");
            out.flush();
            return JsonParser.parseString(in.readLine()).getAsJsonObject();
        } catch (java.io.IOException | RuntimeException e) { // IM unreachable: the chat goes on through the CRM alone
            return JsonParser.parseString("{\"ok\":false,\"msgs\":[]}").getAsJsonObject();
        }
    }

    /** Sends one message over IM as the given user; the IM message's id ("" when not sent). */
    private static String post(String from, String to, String text) {
        JsonObject sent = im(obj("op", "post", "from", from, "msg", obj("to", to, "type", "Chat", "text", text)));
        return sent.has("id") ? sent.get("id").getAsString() : "";
    }

    /** Keeps in the chat the counselor's messages to the user over IM ({"cmd":"service","result":message}) not kept yet. */
    private static void receive(Store st, Store.User u, String[] svc, Set<String> kept) {
        for (JsonElement e : im(obj("op", "history", "user", "app_kf_" + svc[1], "with", "app_user_" + u.uid)).getAsJsonArray("msgs")) {
            JsonObject msg = e.getAsJsonObject();
            if (!msg.get("from").getAsString().equals("app_kf_" + svc[1]) || !kept.add(msg.get("id").getAsString())) continue;
            JsonObject text = JsonParser.parseString(msg.get("text").getAsString()).getAsJsonObject();
            if (!"service".equals(text.has("cmd") ? text.get("cmd").getAsString() : "")) continue;
            JsonObject m = JsonParser.parseString(text.get("result").getAsString()).getAsJsonObject();
            if (!m.has("content")) continue;
            st.chat.add(obj("id", st.nextId(), "uid", u.uid, "service_uid", svc[1], "from", "2",
                    "category", m.has("category") ? m.get("category").getAsString() : "1", "content", m.get("content").getAsString(),
                    "create_time", Store.format("yyyy-MM-dd HH:mm:ss", msg.get("time").getAsLong()), "nickname", svc[2], "head_portrait", "", "status", 0));
        }
    }

    /** The user's counselor: the data file's services taken in turn by user id. */
    private static String[] service(Store st, Store.User u) throws ApiError {
        if (st.services.isEmpty()) throw new ApiError(0, "no customer service");
        return st.services.get(Integer.parseInt(u.uid) % st.services.size());
    }
}
