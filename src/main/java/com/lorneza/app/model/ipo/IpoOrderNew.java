/*
 * Holds one IPO subscription order as String fields covering identity, dates, quantities, money
 * amounts, status text and UI strings, plus an optional Stock reference. getCodeMarket joins
 * symbol and market into one key. toStock builds a separate Stock from the order's identity and
 * flag fields. The stored stock field and the Stock made by toStock are independent, because
 * toStock neither reads nor writes the field. Accessors only return or assign fields, and no call
 * order is needed.
 */
package com.lorneza.app.model.ipo;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

/**
 * There is no explicit constructor, so every field, stock included, is null until set.
 */
public class IpoOrderNew {
    /**
     * symbol, not a product code, is the code passed to the Stock constructor in toStock, and it
     * is also the first half of getCodeMarket.
     */
    public String name;
    public String symbol;
    public String market;
    public String exchange_code;
    public String ipo_id;
    /**
     * status, ipo_status and process_status are three separate text fields with no link enforced
     * here; setting one leaves the others as they were.
     */
    public String status;
    public String ipo_status;
    public String group;
    public String created_time;
    public String listing_date;
    public String close_time;
    public String cancel_deadline_time;
    public String true_listing_date;
    public String allot_date;
    public String frozen_date;
    /**
     * Prices, quantities and amounts are text; no sum or comparison between them, for example
     * principal_amt against loan_amt, is computed or checked in this class.
     */
    public String price;
    public String apply_qty;
    public String actual_qty;
    public String refund_amt;
    public String principal_amt;
    public String loan_amt;
    public String interest;
    public String leverage;
    public String board_lot;
    public String voucher_amount;
    public String voucher_id;
    public String apply_mode;
    public String modify_notice;
    public String cancel_notice;
    public String cancel_time;
    public String btn_tips;
    public String tips;
    /**
     * allow_modify and allow_web_cancel are stored as text, not booleans, so any test of their
     * value happens in the calling code.
     */
    public String allow_modify;
    public String allow_web_cancel;
    public String derivative_type;
    public String future_type;
    public String apply_date;
    public String is_etf;
    public String is_stock_index;
    public String is_ipo;
    public String apply_amt;
    public String interest_day;
    public String interest_rate;
    public String handling_fee;
    /**
     * Filled only through setStock or direct assignment; toStock does not fill it, so it stays
     * null unless a caller stores a Stock here.
     */
    public Stock stock;

    public String getActual_qty() {
        return actual_qty;
    }

    public String getAllot_date() {
        return allot_date;
    }

    public String getAllow_modify() {
        return allow_modify;
    }

    public String getAllow_web_cancel() {
        return allow_web_cancel;
    }

    public String getApply_amt() {
        return apply_amt;
    }

    public String getApply_date() {
        return apply_date;
    }

    public String getApply_mode() {
        return apply_mode;
    }

    public String getApply_qty() {
        return apply_qty;
    }

    public String getBoard_lot() {
        return board_lot;
    }

    public String getBtn_tips() {
        return btn_tips;
    }

    public String getCancel_deadline_time() {
        return cancel_deadline_time;
    }

    public String getCancel_notice() {
        return cancel_notice;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public String getClose_time() {
        return close_time;
    }

    /**
     * Joins symbol, a dot and market with no trimming or case change; for symbol "00700" and
     * market "HK" it returns "00700.HK". Java string concatenation prints a null part as the text
     * null, so a missing market gives "00700.null" rather than an exception.
     */
    public String getCodeMarket(){
        return symbol + "." + market;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getDerivative_type() {
        return derivative_type;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public String getFrozen_date() {
        return frozen_date;
    }

    public String getFuture_type() {
        return future_type;
    }

    public String getGroup() {
        return group;
    }

    public String getHandling_fee() {
        return handling_fee;
    }

    public String getInterest() {
        return interest;
    }

    public String getInterest_day() {
        return interest_day;
    }

    public String getInterest_rate() {
        return interest_rate;
    }

    public String getIpo_id() {
        return ipo_id;
    }

    public String getIpo_status() {
        return ipo_status;
    }

    public String getIs_etf() {
        return is_etf;
    }

    public String getIs_ipo() {
        return is_ipo;
    }

    public String getIs_stock_index() {
        return is_stock_index;
    }

    public String getLeverage() {
        return leverage;
    }

    public String getListing_date() {
        return listing_date;
    }

    public String getLoan_amt() {
        return loan_amt;
    }

    public String getMarket() {
        return market;
    }

    public String getModify_notice() {
        return modify_notice;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPrincipal_amt() {
        return principal_amt;
    }

    /**
     * Returns process_status, which is declared further down; member order does not matter to
     * Java.
     */
    public String getProcess_status() {
        return process_status;
    }

    public String getRefund_amt() {
        return refund_amt;
    }

    public String getStatus() {
        return status;
    }

    public Stock getStock() {
        return stock;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTips() {
        return tips;
    }

    public String getTrue_listing_date() {
        return true_listing_date;
    }

    public String getVoucher_amount() {
        return voucher_amount;
    }

    public String getVoucher_id() {
        return voucher_id;
    }

    /**
     * Declared between the getters and setters, but it is an ordinary instance field that starts
     * as null like the rest.
     */
    public String process_status;

    /**
     * Setters assign without checks, so null, empty or non-numeric text is stored as given.
     */
    public void setActual_qty(String actual_qty) {
        this.actual_qty = actual_qty;
    }

    public void setAllot_date(String allot_date) {
        this.allot_date = allot_date;
    }

    public void setAllow_modify(String allow_modify) {
        this.allow_modify = allow_modify;
    }

    public void setAllow_web_cancel(String allow_web_cancel) {
        this.allow_web_cancel = allow_web_cancel;
    }

    public void setApply_amt(String apply_amt) {
        this.apply_amt = apply_amt;
    }

    public void setApply_date(String apply_date) {
        this.apply_date = apply_date;
    }

    public void setApply_mode(String apply_mode) {
        this.apply_mode = apply_mode;
    }

    public void setApply_qty(String apply_qty) {
        this.apply_qty = apply_qty;
    }

    public void setBoard_lot(String board_lot) {
        this.board_lot = board_lot;
    }

    public void setBtn_tips(String btn_tips) {
        this.btn_tips = btn_tips;
    }

    public void setCancel_deadline_time(String cancel_deadline_time) {
        this.cancel_deadline_time = cancel_deadline_time;
    }

    public void setCancel_notice(String cancel_notice) {
        this.cancel_notice = cancel_notice;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setDerivative_type(String derivative_type) {
        this.derivative_type = derivative_type;
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
    }

    public void setFrozen_date(String frozen_date) {
        this.frozen_date = frozen_date;
    }

    public void setFuture_type(String future_type) {
        this.future_type = future_type;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setHandling_fee(String handling_fee) {
        this.handling_fee = handling_fee;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setInterest_day(String interest_day) {
        this.interest_day = interest_day;
    }

    public void setInterest_rate(String interest_rate) {
        this.interest_rate = interest_rate;
    }

    public void setIpo_id(String ipo_id) {
        this.ipo_id = ipo_id;
    }

    public void setIpo_status(String ipo_status) {
        this.ipo_status = ipo_status;
    }

    public void setIs_etf(String is_etf) {
        this.is_etf = is_etf;
    }

    public void setIs_ipo(String is_ipo) {
        this.is_ipo = is_ipo;
    }

    public void setIs_stock_index(String is_stock_index) {
        this.is_stock_index = is_stock_index;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public void setListing_date(String listing_date) {
        this.listing_date = listing_date;
    }

    public void setLoan_amt(String loan_amt) {
        this.loan_amt = loan_amt;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setModify_notice(String modify_notice) {
        this.modify_notice = modify_notice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrincipal_amt(String principal_amt) {
        this.principal_amt = principal_amt;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }

    public void setRefund_amt(String refund_amt) {
        this.refund_amt = refund_amt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the reference passed in, so the caller and this order share the same Stock object,
     * and a change made through either reference is seen by both.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTrue_listing_date(String true_listing_date) {
        this.true_listing_date = true_listing_date;
    }

    public void setVoucher_amount(String voucher_amount) {
        this.voucher_amount = voucher_amount;
    }

    public void setVoucher_id(String voucher_id) {
        this.voucher_id = voucher_id;
    }

    /**
     * Builds a new Stock on each call from name, symbol, market, exchange_code and the five type
     * flags; price, quantities, amounts and status are not carried over.
     */
    public Stock toStock() {
        // Inside this method the local variable named stock hides the stock field, so the field
        // keeps its value and the new object is only returned.
        Stock stock = new Stock(name, symbol, market, exchange_code);
        // is_ipo and future_type are passed as raw text; the next three go through
        // NumberFormatter.parseInt, so the Stock gets whatever that method yields for their text,
        // null included.
        stock.setIs_ipo(is_ipo);
        stock.setFutureType(future_type);
        stock.setIsIndex(NumberFormatter.parseInt(is_stock_index));
        stock.setIsEtf(NumberFormatter.parseInt(is_etf));
        stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
        return stock;
    }
}
