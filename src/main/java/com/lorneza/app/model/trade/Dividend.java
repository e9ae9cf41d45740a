/*
 * Carries one dividend record: the instrument's identity (symbol, market, exchange, names),
 * payment fields such as quantity, unit, currency, gross amount and pay date, and a set of
 * instrument flags, all kept as strings. toStock turns the identity and flags into a Stock. The
 * rest is plain accessors and a toString for logging.
 */
package com.lorneza.app.model.trade;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

public class Dividend {

    /**
     * No field is parsed or checked on assignment, so numeric-looking values such as quantity and
     * gross_amount stay strings. Any conversion is left to whoever reads them, apart from the
     * flags that toStock parses.
     */
    public String quantity;
    public String unit;
    public String market;
    public String symbol;
    public String id;
    public String uid;
    public String pay_date;
    public String name;
    public String ccy;
    public String gross_amount;
    public String name_en;
    public String exchange;
    public String is_ipo;
    public String asset_type;
    public String future_type;
    public String derivative_type;
    public String is_etf;
    public String is_stock_index;

    public String getAsset_type() {
        return asset_type;
    }

    public String getCcy() {
        return ccy;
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

    public String getGross_amount() {
        return gross_amount;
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

    public String getIs_stock_index() {
        return is_stock_index;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }

    public String getPay_date() {
        return pay_date;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUid() {
        return uid;
    }

    public String getUnit() {
        return unit;
    }

    public void setAsset_type(String asset_type) {
        this.asset_type = asset_type;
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

    public void setGross_amount(String gross_amount) {
        this.gross_amount = gross_amount;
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

    public void setIs_stock_index(String is_stock_index) {
        this.is_stock_index = is_stock_index;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setPay_date(String pay_date) {
        this.pay_date = pay_date;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Stock toStock() {
        // Name, symbol, market and exchange go to the constructor in that order. A swap would
        // still compile but would mislabel the instrument.
        Stock stock =  new Stock(name,symbol,market,exchange);
        // is_ipo and future_type are passed through as strings, while is_stock_index, is_etf and
        // derivative_type are parsed to ints first.
        stock.setIs_ipo(is_ipo);
        stock.setFutureType(future_type);
        // Unlike Derivative.RelateStock.toStock, this also sets the index flag, since this record
        // has an is_stock_index field.
        stock.setIsIndex(NumberFormatter.parseInt(is_stock_index));
        stock.setIsEtf(NumberFormatter.parseInt(is_etf));
        stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
        return stock;
    }

    @Override
    public String toString() {
        // The output omits is_ipo, future_type, derivative_type, is_etf and is_stock_index, so a
        // logged Dividend does not show the flags that toStock relies on.
        return "Dividend{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", ccy='" + ccy + '\'' +
                ", gross_amount='" + gross_amount + '\'' +
                ", market='" + market + '\'' +
                ", symbol='" + symbol + '\'' +
                ", quantity='" + quantity + '\'' +
                ", pay_date='" + pay_date + '\'' +
                ", name='" + name + '\'' +
                ", name_en='" + name_en + '\'' +
                ", exchange='" + exchange + '\'' +
                ", unit='" + unit + '\'' +
                ", asset_type='" + asset_type + '\'' +
                '}';
    }
}
