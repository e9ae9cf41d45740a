/*
 * Plain mutable holder for one entry with an id, a separate notice_id, the content text and a
 * link. It also holds three time strings and a timezone string. Nothing here parses the times or
 * applies the timezone, so callers must compare against expires_time or convert times themselves,
 * working on the raw strings.
 */
package com.lorneza.app.model.markets;

public class MarketsMarquee {
    public String id;
    public String notice_id;
    public String content;
    public String timezone;
    /**
     * Kept as an unparsed string; its meaning depends on the separate timezone field, which this
     * class never combines with it.
     */
    public String expires_time;
    public String modified_time;
    public String created_time;
    public String notice_url;

    public String getContent() {
        return content;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getExpires_time() {
        return expires_time;
    }

    public String getId() {
        return id;
    }

    public String getModified_time() {
        return modified_time;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setExpires_time(String expires_time) {
        this.expires_time = expires_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModified_time(String modified_time) {
        this.modified_time = modified_time;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Lists all eight fields but puts created_time before modified_time, although they are
     * declared the other way round; null fields print as null in quotes.
     */
    @Override
    public String toString() {
        return "MarketsMarquee{" +
                "id='" + id + '\'' +
                ", notice_id='" + notice_id + '\'' +
                ", content='" + content + '\'' +
                ", timezone='" + timezone + '\'' +
                ", expires_time='" + expires_time + '\'' +
                ", created_time='" + created_time + '\'' +
                ", modified_time='" + modified_time + '\'' +
                ", notice_url='" + notice_url + '\'' +
                '}';
    }
}
