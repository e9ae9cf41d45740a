package com.lorneza.app.im.model;

/** A chat-room message shown as a barrage; msgType 1 is a user's text message. */
public class IMMsg {
    public String id;
    public String nickname;
    public String content;
    public int msgType;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public int getMsgType() {
        return msgType;
    }
}
