// Stand-in for Hyphenate (Easemob) IM (com.hyphenate): a chat room the user joined.
package com.hyphenate.chat;

public class EMChatRoom {
    private final String mId;
    private final String mName;

    public EMChatRoom(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
