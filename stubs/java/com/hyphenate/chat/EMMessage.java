// Stand-in for Hyphenate (Easemob) IM (com.hyphenate): a message (text body and extension attributes), with its
// JSON form on the stand-in server's wire.
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Type {
        TXT, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private String mMsgId;
    private String mFrom;
    private String mTo;
    private ChatType mChatType = ChatType.Chat;
    private EMMessageBody mBody;
    private final Map<String, Object> mExt = new HashMap<>();
    private long mMsgTime;
    private Direct mDirect;
    private Status mStatus = Status.CREATE;
    private EMCallBack mStatusCallback;

    private EMMessage() {
    }

    /**
     * No id is given here, so getMsgId stays null until a send succeeds. The Hyphenate SDK gives a
     * new message an id when it is created.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage m = new EMMessage();
        m.mDirect = Direct.SEND;
        m.mTo = username;
        m.mBody = new EMTextMessageBody(content);
        m.mFrom = EMClient.getInstance().getCurrentUser();
        m.mMsgTime = System.currentTimeMillis();
        return m;
    }

    public String getMsgId() {
        return mMsgId;
    }

    void setMsgId(String id) {
        mMsgId = id;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public String conversationId() {
        return mDirect == Direct.RECEIVE && mChatType == ChatType.Chat ? mFrom : mTo;
    }

    public ChatType getChatType() {
        return mChatType;
    }

    public void setChatType(ChatType type) {
        mChatType = type;
    }

    /**
     * This stub always returns TXT, even for messages meant as commands, although Type also has
     * CMD. The Hyphenate SDK returns the type of the message's body, for example CMD for a command
     * message.
     */
    public Type getType() {
        return Type.TXT;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    public void addBody(EMMessageBody body) {
        mBody = body;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    void setMsgTime(long time) {
        mMsgTime = time;
    }

    public Direct direct() {
        return mDirect;
    }

    public Status status() {
        return mStatus;
    }

    void setStatus(Status status) {
        mStatus = status;
    }

    public Map<String, Object> ext() {
        return mExt;
    }

    public void setAttribute(String key, String value) {
        mExt.put(key, value);
    }

    public void setAttribute(String key, int value) {
        mExt.put(key, value);
    }

    public void setAttribute(String key, long value) {
        mExt.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        mExt.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object v = mExt.get(key);
        return v == null ? defaultValue : String.valueOf(v);
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        mStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return mStatusCallback;
    }

    JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("to", mTo);
        o.addProperty("type", mChatType.name());
        o.addProperty("text", mBody instanceof EMTextMessageBody ? ((EMTextMessageBody) mBody).getMessage() : "");
        JsonObject ext = new JsonObject();
        for (Map.Entry<String, Object> e : mExt.entrySet()) {
            Object v = e.getValue();
            ext.add(e.getKey(), v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        o.add("ext", ext);
        return o;
    }

    static EMMessage fromJson(JsonObject o) {
        EMMessage m = new EMMessage();
        m.mDirect = Direct.RECEIVE;
        m.mStatus = Status.SUCCESS;
        m.mMsgId = o.get("id").getAsString();
        m.mFrom = o.get("from").getAsString();
        m.mTo = o.get("to").getAsString();
        m.mChatType = ChatType.valueOf(o.get("type").getAsString());
        m.mMsgTime = o.get("time").getAsLong();
        m.mBody = new EMTextMessageBody(o.has("text") ? o.get("text").getAsString() : "");
        if (o.has("ext")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("ext").entrySet()) {
                JsonPrimitive p = e.getValue().getAsJsonPrimitive();
                Object v = p.isBoolean() ? (Object) p.getAsBoolean() : p.isString() ? p.getAsString()
                        : p.getAsDouble() == Math.rint(p.getAsDouble()) && Math.abs(p.getAsDouble()) <= Integer.MAX_VALUE
                        ? (Object) p.getAsInt() : (Object) p.getAsDouble();
                m.mExt.put(e.getKey(), v);
            }
        }
        return m;
    }

    @Override
    public String toString() {
        return "msg{from:" + mFrom + ", to:" + mTo + " body:" + mBody + "}";
    }
}
