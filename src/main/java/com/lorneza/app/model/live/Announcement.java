/*
 * Holds an announcement's title, type and a HomeData payload; only getData guards against null.
 */
package com.lorneza.app.model.live;

import com.lorneza.app.model.markets.HomeData;

/**
 *  直播 --- 公告信息
 */
public class Announcement {

    public String title;
    public String type;
    public HomeData data;

    /**
     * Builds a new empty HomeData on each call while data is null, without storing it, so setting
     * values on the returned object does not change this announcement.
     */
    public HomeData getData() {
        return data == null ? new HomeData() : data;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setData(HomeData data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Announcement{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", data=" + data +
                '}';
    }
}
