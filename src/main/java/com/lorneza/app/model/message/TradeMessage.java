package com.lorneza.app.model.message;

/** A trade alert of the message center: type is the route it opens, data its JSON parameters. */
public class TradeMessage {
    public String id;
    public String title;
    public String content;
    public String created_time;
    public String type;
    public String data;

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

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
