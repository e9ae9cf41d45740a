/*
 * Pairs two Header.Item values, one in hk and one in us, each carrying a status string, a
 * countdown in seconds and a time string; both stay null until set, so callers check them before
 * reading an Item.
 */
package com.lorneza.app.model.filter;

public class Header {

    public Item hk;
    public Item us;

    public Item getHk() {
        return hk;
    }

    public Item getUs() {
        return us;
    }

    public void setHk(Item hk) {
        this.hk = hk;
    }

    public void setUs(Item us) {
        this.us = us;
    }

    public static class Item {
        /**
         * 交易日 1 非交易日 0
         */
        public String status;

        /**
         * 交易倒计时
         */
        public long seconds;
        /**
         * 交易时间
         */
        public String time;

        /**
         * seconds is a primitive long, so an Item whose countdown was never set reads 0 here.
         */
        public long getSeconds() {
            return seconds;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public void setSeconds(long seconds) {
            this.seconds = seconds;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
