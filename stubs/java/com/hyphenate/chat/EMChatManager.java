// Stand-in for Hyphenate (Easemob) IM (com.hyphenate): sends messages through the stand-in server, hands received
// ones to the listeners and counts unread one-to-one messages.
package com.hyphenate.chat;

import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient mClient;
    private final List<EMMessageListener> mListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> mUnread = new ConcurrentHashMap<>();

    EMChatManager(EMClient client) {
        mClient = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
    }

    /** Sends asynchronously; the message's status callback hears the outcome. */
    public void sendMessage(EMMessage message) {
        // This stub keeps no local conversation store, so a sent message is not saved on the
        // device. The Hyphenate SDK adds each sent message to its local conversation.
        message.setStatus(EMMessage.Status.INPROGRESS);
        mClient.execute(() -> {
            EMCallBack cb = message.getMessageStatusCallback();
            JsonObject req = new JsonObject();
            req.addProperty("op", "send");
            req.add("msg", message.toJson());
            JsonObject res = mClient.request(req);
            if (res.get("ok").getAsBoolean()) {
                message.setMsgId(res.get("id").getAsString());
                message.setMsgTime(res.get("time").getAsLong());
                message.setStatus(EMMessage.Status.SUCCESS);
                if (cb != null) {
                    cb.onSuccess();
                }
            } else {
                message.setStatus(EMMessage.Status.FAIL);
                if (cb != null) {
                    cb.onError(res.has("code") ? res.get("code").getAsInt() : EMError.GENERAL_ERROR,
                            res.has("error") ? res.get("error").getAsString() : "");
                }
            }
        });
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (int n : mUnread.values()) {
            count += n;
        }
        return count;
    }

    public void markAllConversationsAsRead() {
        mUnread.clear();
    }

    void onMessageReceived(EMMessage message) {
        if (message.getChatType() != EMMessage.ChatType.ChatRoom) {
            mUnread.merge(message.conversationId(), 1, Integer::sum);
        }
        List<EMMessage> list = Collections.singletonList(message);
        for (EMMessageListener l : mListeners) {
            l.onMessageReceived(list);
        }
    }
}
