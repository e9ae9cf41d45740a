/*
 * Plain data holder for the detail view of one fund trade. It carries the same kind of fields as a
 * trade record plus cancellation, confirmation and completion times, the company name and the
 * ISIN. Fields are public and mirrored by getters and setters that store and return values
 * unchanged. The one computed accessor, getEntrustQty, reparses the string quantity through
 * BigDecimal, so callers can choose between the raw text and its normalized form.
 */
package com.lorneza.app.model.trade;

import java.math.BigDecimal;

public class FundTradeDetail {

    /**
     * cancel_time and last_cancel_time are separate strings; nothing here compares or orders them.
     */
    public String cancel_time;

    public String ccy;

    public String company_name_sc;

    public double entrust_amt;

    /**
     * The quantity is held as a string, keeping the decimal text exactly as received;
     * getEntrustQty depends on it being numeric.
     */
    public String entrust_qty;

    /**
     * Fees are ints, so an unset fee reads as 0 and fractions cannot be stored.
     */
    public int handling_fee;

    public String internal_complete_time;

    public String internal_confirm_time;

    public String internal_submit_datetime;

    public String isin;

    public String last_cancel_time;

    public String market_cd;

    public int other_fee;

    public String pl_cd;

    public String product_cd;

    public int product_id;

    public String remarks;

    public String sr_type;

    public String status;

    /**
     * submit_date and submit_time are ints, while submit_datetime and internal_submit_datetime are
     * strings; no code here derives one from another.
     */
    public int submit_date;

    public String submit_datetime;

    public int submit_time;

    public String trade_date;

    public int trade_id;

    public String trading_acc_num;

    public String getCancel_time() {
        return cancel_time;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCompany_name_sc() {
        return company_name_sc;
    }

    public String getEntrustQty() {
        // Parses entrust_qty with BigDecimal and prints it back, which drops leading zeros but
        // keeps the scale. For example, "012.50" becomes "12.50", while "0.0000001" becomes "1E-7"
        // because BigDecimal switches to exponent form for small values. A null field throws
        // NullPointerException, and text such as "1,000" throws NumberFormatException.
        return new BigDecimal(entrust_qty).toString();
    }

    public double getEntrust_amt() {
        return entrust_amt;
    }

    public String getEntrust_qty() {
        // Returns the stored text untouched, so unlike getEntrustQty it never throws.
        return entrust_qty;
    }

    public int getHandling_fee() {
        return handling_fee;
    }

    public String getInternal_complete_time() {
        return internal_complete_time;
    }

    public String getInternal_confirm_time() {
        return internal_confirm_time;
    }

    public String getInternal_submit_datetime() {
        return internal_submit_datetime;
    }

    public String getIsin() {
        return isin;
    }

    public String getLast_cancel_time() {
        return last_cancel_time;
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

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setCompany_name_sc(String company_name_sc) {
        this.company_name_sc = company_name_sc;
    }

    public void setEntrust_amt(double entrust_amt) {
        this.entrust_amt = entrust_amt;
    }

    public void setEntrust_qty(String entrust_qty) {
        this.entrust_qty = entrust_qty;
    }

    public void setHandling_fee(int handling_fee) {
        this.handling_fee = handling_fee;
    }

    public void setInternal_complete_time(String internal_complete_time) {
        this.internal_complete_time = internal_complete_time;
    }

    public void setInternal_confirm_time(String internal_confirm_time) {
        this.internal_confirm_time = internal_confirm_time;
    }

    public void setInternal_submit_datetime(String internal_submit_datetime) {
        this.internal_submit_datetime = internal_submit_datetime;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public void setLast_cancel_time(String last_cancel_time) {
        this.last_cancel_time = last_cancel_time;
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
