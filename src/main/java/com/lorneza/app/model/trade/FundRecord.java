/*
 * Plain data holder for one fund trade entry, carrying its account, product codes, currency,
 * entrusted amount and quantity, fees, status and submission and trade timing. Each field is
 * public and also has a matching getter and setter that stores or returns it unchanged. The class
 * has no validation, derived values or behaviour of its own, so whatever sets the fields fully
 * defines the object.
 */
package com.lorneza.app.model.trade;

public class FundRecord {

    public String ccy;

    /**
     * Amount and quantity are doubles here, whereas FundTradeDetail keeps the quantity as a
     * string.
     */
    public double entrust_amt;

    public double entrust_qty;

    /**
     * Fees are ints, so fractional values cannot be held, and an unset fee reads as 0.
     */
    public int handling_fee;

    public String market_cd;

    public int other_fee;

    public String pl_cd;

    public String product_cd;

    public int product_id;

    public String remarks;

    /**
     * sr_type and status are free strings; this class accepts any value and defines no constants
     * for them.
     */
    public String sr_type;

    public String status;

    /**
     * Submission is kept in three forms, an int date, an int time and a datetime string, and
     * nothing here keeps them consistent with each other.
     */
    public int submit_date;

    public String submit_datetime;

    public int submit_time;

    public String trade_date;

    /**
     * trade_id and product_id are primitive ints, so a record built without them reports 0 rather
     * than null.
     */
    public int trade_id;

    public String trading_acc_num;

    public String getCcy() {
        return ccy;
    }

    public double getEntrust_amt() {
        return entrust_amt;
    }

    public double getEntrust_qty() {
        return entrust_qty;
    }

    public int getHandling_fee() {
        return handling_fee;
    }

    public String getMarket_cd() {
        return market_cd;
    }

    public int getOther_fee() {
        return other_fee;
    }

    public String getPl_cd() {
        return pl_cd;
    }

    public String getProduct_cd() {
        return product_cd;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSr_type() {
        return sr_type;
    }

    public String getStatus() {
        return status;
    }

    public int getSubmit_date() {
        return submit_date;
    }

    public String getSubmit_datetime() {
        return submit_datetime;
    }

    public int getSubmit_time() {
        return submit_time;
    }

    public String getTrade_date() {
        return trade_date;
    }

    public int getTrade_id() {
        return trade_id;
    }

    public String getTrading_acc_num() {
        return trading_acc_num;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setEntrust_amt(double entrust_amt) {
        this.entrust_amt = entrust_amt;
    }

    public void setEntrust_qty(double entrust_qty) {
        this.entrust_qty = entrust_qty;
    }

    public void setHandling_fee(int handling_fee) {
        this.handling_fee = handling_fee;
    }

    public void setMarket_cd(String market_cd) {
        this.market_cd = market_cd;
    }

    public void setOther_fee(int other_fee) {
        this.other_fee = other_fee;
    }

    public void setPl_cd(String pl_cd) {
        this.pl_cd = pl_cd;
    }

    public void setProduct_cd(String product_cd) {
        this.product_cd = product_cd;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSr_type(String sr_type) {
        this.sr_type = sr_type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubmit_date(int submit_date) {
        this.submit_date = submit_date;
    }

    public void setSubmit_datetime(String submit_datetime) {
        this.submit_datetime = submit_datetime;
    }

    public void setSubmit_time(int submit_time) {
        this.submit_time = submit_time;
    }

    public void setTrade_date(String trade_date) {
        this.trade_date = trade_date;
    }

    public void setTrade_id(int trade_id) {
        this.trade_id = trade_id;
    }

    public void setTrading_acc_num(String trading_acc_num) {
        this.trading_acc_num = trading_acc_num;
    }
}
