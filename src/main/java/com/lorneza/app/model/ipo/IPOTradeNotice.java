package com.lorneza.app.model.ipo;

/** A notice of the IPO page; key tells notices apart (a notice already seen is not shown again). */
public class IPOTradeNotice {
    public String key;
    public String content;

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }
}
