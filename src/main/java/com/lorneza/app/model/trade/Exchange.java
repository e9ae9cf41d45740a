/*
 * Records a pair of currency-and-amount values, labelled from and to, plus a creation time and a
 * status. All are strings with plain accessors.
 */
package com.lorneza.app.model.trade;

public class Exchange {
    /**
     * Amounts and time stay exactly as set. No accessor parses them, rounds them or checks that
     * from_ccy and to_ccy differ.
     */
    public String created_time;
    public String from_amount;
    public String from_ccy;
    public String status;
    public String to_amount;
    public String to_ccy;

    public String getCreated_time() {
        return created_time;
    }

    public String getFrom_amount() {
        return from_amount;
    }

    public String getFrom_ccy() {
        return from_ccy;
    }

    public String getStatus() {
        return status;
    }

    public String getTo_amount() {
        return to_amount;
    }

    public String getTo_ccy() {
        return to_ccy;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setFrom_amount(String from_amount) {
        this.from_amount = from_amount;
    }

    public void setFrom_ccy(String from_ccy) {
        this.from_ccy = from_ccy;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTo_amount(String to_amount) {
        this.to_amount = to_amount;
    }

    public void setTo_ccy(String to_ccy) {
        this.to_ccy = to_ccy;
    }
}
