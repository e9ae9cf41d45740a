/*
 * Stand-in HTTP back end: the live rooms of the quote tab's discussion barrage (lpfapi /live-api/room/...): a user's
 * room login (session per user and room, the room's online count) and the room's chat, the data file's room_msg rows; the IPO
 * tab's barrage (cms api/trade_star/barrage): the HK room's chat, oldest first, its online count, its IM chat room (joined
 * with the user's IM account) and its chat page.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class LiveRoomApi {
    private LiveRoomApi() {
    }

    static void register(ApiServer s) {
        Store st = s.store;
        Map<String, String> rooms = new HashMap<>(); // session id → source id (the room)
        s.route("/live-api/room/login", ApiServer.Envelope.CRM, r -> {
            Store.User u = st.byToken(r.p("ukey"));
            String source = r.require("sourceId");
            String session = Store.md5(u.uid + "/" + source);
            rooms.put(session, source);
            return obj("sessionId", session, "user", obj("id", Integer.parseInt(u.uid), "nickname", u.nickname),
                    "room", obj("id", Integer.parseInt(source), "iMRoomId", "room_" + source),
                    "onlineCount", java.util.Collections.frequency(rooms.values(), source));
        });
        s.route("/live-api/room/queryMsg", ApiServer.Envelope.CRM, r -> {
            st.byToken(r.p("ukey"));
            String source = rooms.get(r.p("sessionId"));
            if (source == null) throw new ApiError(0, "not in the room");
            List<Object> list = new ArrayList<>();
            for (int i = st.roomMessages.size() - 1; i >= 0; i--) { // newest first
                String[] m = st.roomMessages.get(i);
                if (m[1].equals(source)) list.add(obj("id", String.valueOf(i + 1), "nickname", m[2], "content", m[3], "msgType", 1));
            }
            return list;
        });
        s.route("api/trade_star/barrage", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < st.roomMessages.size(); i++) {
                String[] m = st.roomMessages.get(i);
                if (HK_ROOM.equals(m[1])) list.add(obj("id", i + 1, "user_nickname", m[2], "content", m[3]));
            }
            return obj("team_id", 0, "hot_num", java.util.Collections.frequency(rooms.values(), HK_ROOM), "is_subscribe", 0,
                    "url", s.baseUrl() + "special/chat/?hiddenActionbar=true&sourceId=" + HK_ROOM + "&exchange=HK", "notice", new ArrayList<>(),
                    "list", list, "room", obj("id", "room_" + HK_ROOM, "org_name", "", "app_name", "", "host", "",
                            "easemob_username", "app_user_" + u.uid, "user_password", CrmApi.imPassword(u)));
        });
    }

    /** The HK live room's source id (the IPO tab's barrage). */
    static final String HK_ROOM = "2298";
}
