/*
 * Holds a named list of check entries as plain public fields with getters and setters. Each nested
 * entry carries an id, date, type, url and trade day as strings. The only logic is two
 * null-tolerant reads on the entry: the url getter and the daily-check test on the type code.
 */
package com.lorneza.app.model.trade;

import android.text.TextUtils;

import java.util.List;

public class CheckListItem {

    public List<CheckItem> list;
    public String name;

    /**
     * Each getter except getUrl returns its stored field unchanged, null included.
     */
    public static class CheckItem {
        public String id;
        public String date;
        public String type;
        public String url;
        public String trade_day;

        public String getDate() {
            return date;
        }

        public String getId() {
            return id;
        }

        public String getTrade_day() {
            return trade_day;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            // A null url comes back as "", so callers can use it without a null check. The field
            // itself and toString still hold null.
            return url == null ? "" : url;
        }

        public boolean isDailyCheck(){
            // TextUtils.equals is null-safe, so a null type gives false instead of throwing. The
            // match is exact, so "01" or " 1" also give false.
            return TextUtils.equals(type, "1");
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTrade_day(String trade_day) {
            this.trade_day = trade_day;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "CheckItem{" +
                    "id='" + id + '\'' +
                    ", date='" + date + '\'' +
                    ", type='" + type + '\'' +
                    ", url='" + url + '\'' +
                    ", trade_day='" + trade_day + '\'' +
                    '}';
        }
    }

    public List<CheckItem> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setList(List<CheckItem> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The list is printed through List.toString, which calls each CheckItem.toString in turn.
        return "CheckListItem{" +
                "name='" + name + '\'' +
                ", list=" + list +
                '}';
    }
}
