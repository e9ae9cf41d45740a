/*
 * Plain holder for an account status string and an open_url string; getters return fields exactly
 * as set, null included, and nothing here parses or checks the status value.
 */
package com.lorneza.app.model.live;

/**
 * 直播 --- 账户状态及开户地址
 */
public class AccountInfo {

    public String status;
    public String open_url;

    public String getOpen_url() {
        return open_url;
    }

    public String getStatus() {
        return status;
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AccountInfo{" +
                "status='" + status + '\'' +
                ", open_url='" + open_url + '\'' +
                '}';
    }
}
