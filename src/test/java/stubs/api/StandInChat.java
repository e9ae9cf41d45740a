package stubs.api;

import java.util.Map;

/** The API stand-in's customer-service chat as the counselor's side sees it (read marks). */
public final class StandInChat {
    private StandInChat() {
    }

    /** The id of the newest stored chat message. */
    public static String latestId(ApiServer api) {
        synchronized (api.store) {
            return api.store.chat.isEmpty() ? null : (String) api.store.chat.get(api.store.chat.size() - 1).get("id");
        }
    }

    /** Closes the customer-service desk: no counselor for anyone (the chat's IM is then unavailable). */
    public static void closeDesk(ApiServer api) {
        synchronized (api.store) {
            api.store.services.clear();
        }
    }

    /** The read status (0 unread, 1 read) of the stored chat message with this id, or null. */
    public static Object status(ApiServer api, String id) {
        synchronized (api.store) {
            for (Map<String, Object> m : api.store.chat) {
                if (id.equals(m.get("id"))) return m.get("status");
            }
        }
        return null;
    }
}
