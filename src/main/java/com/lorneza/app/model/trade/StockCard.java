/*
 * Holds an instrument's identity and order-related fields, mostly as strings, and converts them
 * into a Stock through toStock. On the way, it parses the string flags into ints. getCodeMarket
 * joins symbol and market with a dot.
 */
package com.lorneza.app.model.trade;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

public class StockCard {
    public String name;
    public String symbol;
    public String exchange;
    public String market;
    public String amount;
    public String ccy;
    public String operate_num;
    public String type;
    public String future_type;
    public String derivative_type;
    public String is_etf;
    public String is_ipo;
    /**
     * Unlike the other flag fields, is_stock_index is already an int, so toStock converts it with
     * NumberFormatter.toInt rather than parseInt.
     */
    public int is_stock_index;

    public String getAmount() {
        return amount;
    }

    public String getCcy() {
        return ccy;
    }

    /**
     * Uses market, not exchange, as the suffix, so symbol "AAPL" with market "US" gives "AAPL.US".
     */
    public String getCodeMarket() {
        return symbol + "." + market;
    }

    public String getDerivative_type() {
        return derivative_type;
    }

    public String getExchange() {
        return exchange;
    }

    public String getFuture_type() {
        return future_type;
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

    public String getOperate_num() {
        return operate_num;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setDerivative_type(String derivative_type) {
        this.derivative_type = derivative_type;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setFuture_type(String future_type) {
        this.future_type = future_type;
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

    public void setOperate_num(String operate_num) {
        this.operate_num = operate_num;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * future_type and is_ipo pass through to the Stock unchanged as strings. derivative_type and
     * is_etf go through NumberFormatter.parseInt, and is_stock_index goes through
     * NumberFormatter.toInt, before being set.
     */
    public Stock toStock() {
        // The Stock constructor takes market before exchange, the reverse of this class's field
        // order, so the arguments must not be swapped.
        Stock stock = new Stock(name, symbol, market, exchange);
        stock.setFutureType(future_type);
        stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
        stock.setIsEtf(NumberFormatter.parseInt(is_etf));
        stock.setIsIndex(NumberFormatter.toInt(is_stock_index));
        stock.setIs_ipo(is_ipo);
        return stock;
    }

    @Override
    public String toString() {
        return "StockCard{" +
                "name='" + name + '\'' +
                ", symbol='" + symbol + '\'' +
                ", exchange='" + exchange + '\'' +
                ", market='" + market + '\'' +
                ", amount='" + amount + '\'' +
                ", ccy='" + ccy + '\'' +
                ", operate_num='" + operate_num + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
