/*
 * Holds a list of Stock together with a hash string, an updatedTime long and an optional notice
 * made of a title, a note and a list of symbol strings. Two fields carry @Element annotations
 * naming snake_case keys that differ from their Java names; the other fields carry none.
 */
package com.lorneza.app.model.quote;

import com.lorneza.app.stock.model.Stock;

import java.util.List;

import mobi.brisatia.mobile.parser.Element;

public class Optional {
    public List<Stock> list;
    public String hash;
    @Element("updated_time")
    public long updatedTime;
    @Element("notice_info")
    public NoticeInfo noticeInfo;
    /**
     * NoticeInfo is an inner class, not a static one, so each instance needs an enclosing
     * Optional; from outside, one is created as outer.new NoticeInfo().
     */
    public class NoticeInfo {
        public String title;
        public String note;
        public List<String> symbols;

        public String getNote() {
            return note;
        }

        public List<String> getSymbols() {
            return symbols;
        }

        public String getTitle() {
            return title;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setSymbols(List<String> symbols) {
            this.symbols = symbols;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public String getHash() {
        return hash;
    }

    public List<Stock> getList() {
        return list;
    }

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setList(List<Stock> list) {
        this.list = list;
    }

    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
