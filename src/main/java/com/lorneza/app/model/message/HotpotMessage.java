/*
 * Plain mutable holder for one item with source, rid, title, url and two time strings, plus a read
 * flag. The times are never parsed here.
 */
package com.lorneza.app.model.message;

public class HotpotMessage {
    public String source;
    public String updated_time;
    public String rid;
    public String created_time;
    public String title;
    public String url;
    /**
     * A primitive boolean, so it cannot be null; it reads as false until setRead(true) or direct
     * assignment changes it.
     */
    public boolean read;

    public String getCreated_time() {
        return created_time;
    }

    public String getRid() {
        return rid;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return read;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
