/*
 * Describes a stock mentioned in a discussion, with quote, listing and subscription fields kept
 * mostly as strings. Most members are plain accessors; toStock is the only logic, building a Stock
 * from the name, symbol, exchange, market, a parsed derivative_type and the int is_stock_index.
 * Every other field, such as price, qty, deadline or leverage, stays only on this object.
 */
package com.lorneza.app.model;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

public class DiscussStockInfo {

    /**
     * One of only two int fields here; the issue price, like every other value except the six that
     * toStock reads, is not carried into Stock.
     */
    public int true_issue_price;
    public String name;
    /**
     * price and qty are strings, so any arithmetic on them needs parsing first.
     */
    public String price;
    public String symbol;
    public String exchange;
    public String market;
    public String true_listing_date;
    public String true_price_range;
    /**
     * Kept as a string and turned into an int by NumberFormatter.parseInt inside toStock before it
     * reaches Stock.setIsDerivative.
     */
    public String derivative_type;
    public String qty;
    public String admission_fee;
    public String deadline;
    public String ei;
    public String is_subscribe;
    public String allot_date;
    public String min_sub_amount;
    public String ipo_id;
    /**
     * Already an int, so toStock passes it straight to Stock.setIsIndex without parsing, unlike
     * derivative_type.
     */
    public int is_stock_index;
    public String stock_list_status;
    public String symbol_format;
    public String leverage;

    public String getAdmission_fee() {
        return admission_fee;
    }

    public String getAllot_date() {
        return allot_date;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getDerivative_type() {
        return derivative_type;
    }

    public String getEi() {
        return ei;
    }

    public String getExchange() {
        return exchange;
    }

    public String getIpo_id() {
        return ipo_id;
    }

    public int getIs_stock_index() {
        return is_stock_index;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public String getLeverage() {
        return leverage;
    }

    public String getMarket() {
        return market;
    }

    public String getMin_sub_amount() {
        return min_sub_amount;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }

    public String getStock_list_status() {
        return stock_list_status;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSymbol_format() {
        return symbol_format;
    }

    public int getTrue_issue_price() {
        return true_issue_price;
    }

    public String getTrue_listing_date() {
        return true_listing_date;
    }

    public String getTrue_price_range() {
        return true_price_range;
    }

    public void setAdmission_fee(String admission_fee) {
        this.admission_fee = admission_fee;
    }

    public void setAllot_date(String allot_date) {
        this.allot_date = allot_date;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setDerivative_type(String derivative_type) {
        this.derivative_type = derivative_type;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setIpo_id(String ipo_id) {
        this.ipo_id = ipo_id;
    }

    public void setIs_stock_index(int is_stock_index) {
        this.is_stock_index = is_stock_index;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMin_sub_amount(String min_sub_amount) {
        this.min_sub_amount = min_sub_amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setStock_list_status(String stock_list_status) {
        this.stock_list_status = stock_list_status;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setSymbol_format(String symbol_format) {
        this.symbol_format = symbol_format;
    }

    public void setTrue_issue_price(int true_issue_price) {
        this.true_issue_price = true_issue_price;
    }

    public void setTrue_listing_date(String true_listing_date) {
        this.true_listing_date = true_listing_date;
    }

    public void setTrue_price_range(String true_price_range) {
        this.true_price_range = true_price_range;
    }

    /**
     * Builds a new Stock on each call. Only six values move across: name, symbol, exchange and
     * market as the same strings, derivative_type parsed to an int, and is_stock_index as it is.
     */
    public Stock toStock() {
        Stock stock = new Stock();
        stock.setName(getName());
        stock.setSymbol(getSymbol());
        stock.setExchange(getExchange());
        stock.setMarket(getMarket());
        // The only conversion in this method; what a null or non-numeric derivative_type becomes
        // is decided by NumberFormatter.parseInt.
        stock.setIsDerivative(NumberFormatter.parseInt(getDerivative_type()));
        stock.setIsIndex(getIs_stock_index());
        return stock;
    }

}
