/*
 * Holds one news item as plain fields with direct getters and setters: an id, two title variants,
 * a media name, two link variants, a numeric time with a separate text form, and a read flag.
 */
package com.lorneza.app.model.quote;

public class StockNews {
    public String news_id;
    public String title;
    public String waptitle;
    public String media;
    public String url;
    public String wapurl;
    /**
     * ctime and ctime_str are independent. Setting one never updates the other, so callers that
     * change the time must set both to keep them in step.
     */
    public long ctime;
    public String ctime_str;
    /**
     * Defaults to false on construction, so every new item counts as unread until setRead(true) is
     * called.
     */
    public boolean read;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWaptitle() {
        return waptitle;
    }

    public void setWaptitle(String waptitle) {
        this.waptitle = waptitle;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getCtime_str() {
        return ctime_str;
    }

    public void setCtime_str(String ctime_str) {
        this.ctime_str = ctime_str;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
