// Stand-in for Hyphenate (Easemob) IM (com.hyphenate): joins and leaves chat rooms on the stand-in server.
package com.hyphenate.chat;

import com.google.gson.JsonObject;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

public class EMChatRoomManager {
    private final EMClient mClient;

    EMChatRoomManager(EMClient client) {
        mClient = client;
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        mClient.execute(() -> {
            JsonObject req = new JsonObject();
            req.addProperty("op", "join");
            req.addProperty("room", roomId);
            JsonObject res = mClient.request(req);
            if (callback == null) {
                return;
            }
            if (res.get("ok").getAsBoolean()) {
                // The room name is whatever the join answer carries, and ImServer puts the room id
                // there. A Hyphenate chat room keeps the name it was given when it was created.
                callback.onSuccess(new EMChatRoom(roomId, res.get("name").getAsString()));
            } else {
                callback.onError(res.has("code") ? res.get("code").getAsInt() : EMError.GENERAL_ERROR,
                        res.has("error") ? res.get("error").getAsString() : "");
            }
        });
    }

    public void leaveChatRoom(String roomId) {
        mClient.execute(() -> {
            JsonObject req = new JsonObject();
            req.addProperty("op", "leave");
            req.addProperty("room", roomId);
            mClient.request(req);
        });
    }
}
