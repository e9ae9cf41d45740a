/*
 * Carries the fields of a message send result: content, a creation time kept as a string, a uid
 * string and an integer message id.
 */
package com.lorneza.app.model.im;

public class SendResult {

    public String content;
    public String create_time;
    /**
     * The field itself is named getFromUid, so its accessors are getGetFromUid and setGetFromUid.
     */
    public String getFromUid;
    public int msg_id;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getGetFromUid() {
        return getFromUid;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setGetFromUid(String getFromUid) {
        this.getFromUid = getFromUid;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }
}
