/*
 * Holds two strings, check and url, with plain getters and setters and a toString that prints both
 * values, each quoted, inside the class name.
 */
package com.lorneza.app.model;

public class ChannelNotify {
    public String check;
    public String url;

    public String getCheck() {
        return check;
    }

    public String getUrl() {
        return url;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ChannelNotify{" +
                "check='" + check + '\'' +
                "url='" + url + '\'' +
                '}';
    }
}
