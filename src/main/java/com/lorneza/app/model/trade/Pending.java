/*
 * Holds three string values for pending orders, a count, a flag and a quantity, which callers must
 * parse themselves because no numeric getters exist; toString prints all three in declaration
 * order.
 */
package com.lorneza.app.model.trade;

public class Pending {

    public String pending; //待成交数，字符串表达的整数
    public String has_stop_limit;//是否有限价单，字符串表达的整数
    public String qty;//委托需用数，字符串表达的小数

    public String getHas_stop_limit() {
        return has_stop_limit;
    }

    public String getPending() {
        return pending;
    }

    public String getQty() {
        return qty;
    }

    public void setHas_stop_limit(String has_stop_limit) {
        this.has_stop_limit = has_stop_limit;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    @Override
    public String toString() {
        return "Pending{" +
                "pending='" + pending + '\'' +
                ", has_stop_limit='" + has_stop_limit + '\'' +
                ", qty='" + qty + '\'' +
                '}';
    }
}
