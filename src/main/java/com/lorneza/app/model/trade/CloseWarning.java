/*
 * Carries a description string and an is_close string, both exposed unchanged through plain
 * getters and setters.
 */
package com.lorneza.app.model.trade;

public class CloseWarning {
    public String desc;
    public String is_close;

    public String getDesc() {
        return desc;
    }

    public String getIs_close() {
        return is_close;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIs_close(String is_close) {
        this.is_close = is_close;
    }
}
