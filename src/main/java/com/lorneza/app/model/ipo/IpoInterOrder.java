/*
 * Holds one IPO order record exactly as received, with every field a string, and converts it into
 * a Stock for code that works with stocks. It is not Parcelable, so passing it between components
 * needs some other route. Only toStock does any work. It copies the identifying fields and three
 * type flags into a new Stock and parses those flags to ints on the way. Order amounts, status and
 * timing fields stay behind on this object and do not reach the Stock.
 */
package com.lorneza.app.model.ipo;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

public class IpoInterOrder {
    /**
     * The fields are public and also have getters and setters, which read and write the same
     * storage with no checks. Amounts, dates and flags such as allow_modify and is_etf are kept as
     * raw strings, so callers parse or compare them themselves.
     */
    public String uid;
    public String symbol;
    public String name;
    public String market;
    public String exchange;
    public String listing_date;
    public String price;
    public String actual_qty;
    public String actual_amt;
    public String refund_amt;
    public String status;
    public String allow_modify;
    public String modify_notice;
    public String allow_web_cancel;
    public String apply_amt;
    public String ccy;
    public String is_stock_index;
    public String is_etf;
    public String future_type;
    public String derivative_type;
    public String is_ipo;
    public String created_time;
    public String allot_date;
    public String cancel_deadline_time;
    public String handling_fee;
    public String deposit_paid;
    public String ipo_status;
    public String board_lot;
    public String trade_account;
    public String tips;

    public String getBoard_lot() {
        return board_lot;
    }

    public void setBoard_lot(String board_lot) {
        this.board_lot = board_lot;
    }

    public String getTrade_account() {
        return trade_account;
    }

    public void setTrade_account(String trade_account) {
        this.trade_account = trade_account;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDeposit_paid() {
        return deposit_paid;
    }

    public void setDeposit_paid(String deposit_paid) {
        this.deposit_paid = deposit_paid;
    }

    public String getIpo_status() {
        return ipo_status;
    }

    public void setIpo_status(String ipo_status) {
        this.ipo_status = ipo_status;
    }

    public String getHandling_fee() {
        return handling_fee;
    }

    public void setHandling_fee(String handling_fee) {
        this.handling_fee = handling_fee;
    }

    public String getCancel_deadline_time() {
        return cancel_deadline_time;
    }

    public void setCancel_deadline_time(String cancel_deadline_time) {
        this.cancel_deadline_time = cancel_deadline_time;
    }

    public String getAllot_date() {
        return allot_date;
    }

    public void setAllot_date(String allot_date) {
        this.allot_date = allot_date;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getIs_ipo() {
        return is_ipo;
    }

    public void setIs_ipo(String is_ipo) {
        this.is_ipo = is_ipo;
    }

    public String getDerivative_type() {
        return derivative_type;
    }

    public void setDerivative_type(String derivative_type) {
        this.derivative_type = derivative_type;
    }

    public String getFuture_type() {
        return future_type;
    }

    public void setFuture_type(String future_type) {
        this.future_type = future_type;
    }

    public String getIs_etf() {
        return is_etf;
    }

    public void setIs_etf(String is_etf) {
        this.is_etf = is_etf;
    }

    public String getIs_stock_index() {
        return is_stock_index;
    }

    public void setIs_stock_index(String is_stock_index) {
        this.is_stock_index = is_stock_index;
    }

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public String getApply_amt() {
        return apply_amt;
    }

    public void setApply_amt(String apply_amt) {
        this.apply_amt = apply_amt;
    }

    public String getAllow_web_cancel() {
        return allow_web_cancel;
    }

    public void setAllow_web_cancel(String allow_web_cancel) {
        this.allow_web_cancel = allow_web_cancel;
    }

    public String getModify_notice() {
        return modify_notice;
    }

    public void setModify_notice(String modify_notice) {
        this.modify_notice = modify_notice;
    }

    public String getAllow_modify() {
        return allow_modify;
    }

    public void setAllow_modify(String allow_modify) {
        this.allow_modify = allow_modify;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefund_amt() {
        return refund_amt;
    }

    public void setRefund_amt(String refund_amt) {
        this.refund_amt = refund_amt;
    }

    public String getActual_amt() {
        return actual_amt;
    }

    public void setActual_amt(String actual_amt) {
        this.actual_amt = actual_amt;
    }

    public String getActual_qty() {
        return actual_qty;
    }

    public void setActual_qty(String actual_qty) {
        this.actual_qty = actual_qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getListing_date() {
        return listing_date;
    }

    public void setListing_date(String listing_date) {
        this.listing_date = listing_date;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Builds a Stock from name, symbol, market and exchange, then copies is_ipo and future_type
     * unchanged as strings. The index, ETF and derivative flags are parsed with
     * NumberFormatter.parseInt before they are set, so a string such as "1" becomes the int 1.
     * Price, quantities, amounts, status and dates are not copied, so the returned Stock says
     * nothing about this order's allocation or refund. Each call builds a new Stock, and later
     * changes to this order do not reach a Stock made earlier.
     */
    public Stock toStock() {
        Stock stock = new Stock(name, symbol, market, exchange);
        stock.setIs_ipo(is_ipo);
        stock.setFutureType(future_type);
        stock.setIsIndex(NumberFormatter.parseInt(is_stock_index));
        stock.setIsEtf(NumberFormatter.parseInt(is_etf));
        stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
        return stock;
    }
}
