package com.lorneza.app.model.message;

/** An account notice of the message center, opened as a web page. */
public class TradeNoticeMessage {
    public String title;
    public String created_time;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getUrl() {
        return url;
    }
}
