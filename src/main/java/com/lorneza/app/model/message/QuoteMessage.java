/*
 * Holds one quote entry's identifying strings and type flags and converts them into a Stock
 * through toStock. Unlike AdvertMessage.Jumpdata, is_stock_index is already an int and passes
 * straight through, while is_etf and derivative_type are still parsed from strings.
 */
package com.lorneza.app.model.message;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

public class QuoteMessage {
    public String symbol;
    public String title;
    public String name;
    public String created_time;
    public String market;
    public String exchange;
    public String ei;
    public String derivative_type;
    public String id;
    public String future_type;
    public String is_ipo;
    public String is_etf;
    /**
     * A primitive int, so an unset value reads as 0 rather than null, and toStock passes that 0 to
     * the Stock.
     */
    public int is_stock_index;

    public String getCreated_time() {
        return created_time;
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

    public String getFuture_type() {
        return future_type;
    }

    public String getId() {
        return id;
    }

    public String getIs_etf() {
        return is_etf;
    }

    public String getIs_ipo() {
        return is_ipo;
    }

    public int getIs_stock_index() {
        return is_stock_index;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTitle() {
        return title;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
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

    public void setFuture_type(String future_type) {
        this.future_type = future_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_etf(String is_etf) {
        this.is_etf = is_etf;
    }

    public void setIs_ipo(String is_ipo) {
        this.is_ipo = is_ipo;
    }

    public void setIs_stock_index(int is_stock_index) {
        this.is_stock_index = is_stock_index;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The Stock constructor takes name, symbol, market, exchange in that order, not field order;
     * all four are strings, so a swap would compile and mislabel the result. id, title,
     * created_time and ei are not carried over. is_ipo and future_type pass through as strings,
     * and the two parsed flags take whatever NumberFormatter.parseInt returns for their text.
     */
    public Stock toStock(){
        Stock stock = new Stock(name, symbol, market, exchange);
        stock.setIs_ipo(is_ipo);
        stock.setIsIndex(is_stock_index);
        stock.setFutureType(future_type);
        stock.setIsEtf(NumberFormatter.parseInt(is_etf));
        stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
        return stock;
    }
}
