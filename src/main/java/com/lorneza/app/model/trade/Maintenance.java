/*
 * Holds a notice title, its content and a separate IPO-related notice string, each public and
 * exposed through plain accessors with no validation. toString prints all three values in single
 * quotes, so a null field appears as the text null.
 */
package com.lorneza.app.model.trade;

public class Maintenance {

    public String title;

    public String content;

    public String ipo_free_notice;

    public String getContent() {
        return content;
    }

    public String getIpo_free_notice() {
        return ipo_free_notice;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIpo_free_notice(String ipo_free_notice) {
        this.ipo_free_notice = ipo_free_notice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Maintaince{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", ipo_free_notice='" + ipo_free_notice + '\'' +
                '}';
    }
}
