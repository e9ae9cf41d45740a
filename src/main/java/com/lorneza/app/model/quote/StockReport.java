package com.lorneza.app.model.quote;

/**
 * A research report or announcement of a stock. read is kept by the app (per eventId in the
 * session), not sent by the server.
 */
public class StockReport {
    public String eventId;
    public String eventName;
    public String eventDate;
    public String pdf_link;
    public String url;
    public boolean read;

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getPdf_link() {
        return pdf_link;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public String toString() {
        return "StockReport{eventId='" + eventId + "', eventName='" + eventName + "', eventDate='" + eventDate
                + "', url='" + url + "', read=" + read + '}';
    }
}
