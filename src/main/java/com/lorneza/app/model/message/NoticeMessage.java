package com.lorneza.app.model.message;

/** An announcement of the message center; read marks one the user has opened. */
public class NoticeMessage {
    public String id;
    public String title;
    public String date;
    public String source;
    public String url;
    public boolean read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return read;
    }
}
