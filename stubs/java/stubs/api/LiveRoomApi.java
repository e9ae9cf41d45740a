/*
 * Stand-in HTTP back end: the live rooms of the quote tab's discussion barrage (lpfapi /live-api/room/...): a user's
 * room login (session per user and room, the room's online count) and the room's chat, the data file's room_msg rows.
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
    }
}
