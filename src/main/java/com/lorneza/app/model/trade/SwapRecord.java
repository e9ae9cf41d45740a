/*
 * Groups swap records into three lists. `in` and `out` hold entries of currency code and name, and
 * `list` holds swap orders with from and to amounts, currencies, a rate and timestamps. Every
 * field is public and also has a plain getter and setter, so values can be read or written either
 * way with no check, conversion or copying. All values are strings, so whoever reads the numeric
 * and time fields must parse them.
 */
package com.lorneza.app.model.trade;

import java.util.List;

public class SwapRecord {
    /**
     * The three lists start null, not empty, and nothing in this class creates them, so a reader
     * must null-check before iterating.
     */
    public List<InBean> in;
    public List<ListBean> list;
    public List<OutBean> out;

    public List<InBean> getIn() {
        return in;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<OutBean> getOut() {
        return out;
    }

    public void setIn(List<InBean> in) {
        this.in = in;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setOut(List<OutBean> out) {
        this.out = out;
    }

    /**
     * OutBean and InBean have the same two fields but are distinct types, so an entry of one
     * cannot be placed in the other's list.
     */
    public static class OutBean {
        public String ccy;
        public String name;

        public String getCcy() {
            return ccy;
        }

        public String getName() {
            return name;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class InBean {
        public String ccy;
        public String name;

        public String getCcy() {
            return ccy;
        }

        public String getName() {
            return name;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One swap order. Amounts, rate and times are kept as the strings received, and nothing here
     * ties them together: to_amount is not computed from from_amount and rate, so a record with
     * from_amount "100" and rate "7" may carry any to_amount.
     */
    public static class ListBean {
        public String created_time;
        public String direction;
        public String from_amount;
        public String from_ccy;
        public String from_ccy_name;
        /**
         * order_no is held as given, and nothing here makes it unique across the entries of
         * `list`.
         */
        public String order_no;
        public String rate;
        public String to_amount;
        public String to_ccy;
        public String to_ccy_name;
        public String updated_time;

        public String getCreated_time() {
            return created_time;
        }

        public String getDirection() {
            return direction;
        }

        public String getFrom_amount() {
            return from_amount;
        }

        public String getFrom_ccy() {
            return from_ccy;
        }

        public String getFrom_ccy_name() {
            return from_ccy_name;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getRate() {
            return rate;
        }

        public String getTo_amount() {
            return to_amount;
        }

        public String getTo_ccy() {
            return to_ccy;
        }

        public String getTo_ccy_name() {
            return to_ccy_name;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public void setFrom_amount(String from_amount) {
            this.from_amount = from_amount;
        }

        public void setFrom_ccy(String from_ccy) {
            this.from_ccy = from_ccy;
        }

        public void setFrom_ccy_name(String from_ccy_name) {
            this.from_ccy_name = from_ccy_name;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setTo_amount(String to_amount) {
            this.to_amount = to_amount;
        }

        public void setTo_ccy(String to_ccy) {
            this.to_ccy = to_ccy;
        }

        public void setTo_ccy_name(String to_ccy_name) {
            this.to_ccy_name = to_ccy_name;
        }

        public void setUpdated_time(String updated_time) {
            this.updated_time = updated_time;
        }
    }
}
