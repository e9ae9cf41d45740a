package com.lorneza.app.model.message;

/** A price-watch alert of the message center; read marks one the user has opened. */
public class StareMessage {
    public String id;
    public String title;
    public String content;
    public String created_time;
    public boolean read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_time() {
        return created_time;
    }

    public boolean isRead() {
        return read;
    }
}
