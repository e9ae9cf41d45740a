/*
 * Carries a reply on whether authorization is needed, plus a message. The flag is a string, not a
 * boolean, so callers compare its text. toString wraps both values in quotes.
 */
package com.lorneza.app.model.trade;

public class HSGTAuthInfo {

    public String is_need_authorize;

    public String msg;

    public String getIs_need_authorize() {
        return is_need_authorize;
    }

    public String getMsg() {
        return msg;
    }

    public void setIs_need_authorize(String is_need_authorize) {
        this.is_need_authorize = is_need_authorize;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "HSGTAuthInfo{" +
                "is_need_authorize='" + is_need_authorize + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
