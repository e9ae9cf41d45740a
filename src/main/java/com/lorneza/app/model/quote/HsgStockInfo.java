/*
 * Models a capital-flow stock listing made of a list of QueryDate entries and a list of HsgStock
 * rows, both plain string holders. Each HsgStock can turn itself into the app's Stock type through
 * toStock. That method copies identity and type flags but leaves out trading figures such as buy,
 * sell, change and active. Both lists stay null until set, and nothing here checks that the dates
 * in data match the create_date of the rows in list.
 */
package com.lorneza.app.model.quote;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

import java.util.List;

/**
 * @Description: 资金流向股票信息
 */
public class HsgStockInfo {

    /**
     * Date entries, each pairing a week string with a create_date string.
     */
    public List<QueryDate> data;
    public List<HsgStock> list;

    public List<QueryDate> getData() {
      return data;
    }

    public void setData(List<QueryDate> data) {
      this.data = data;
    }

    public List<HsgStock> getList() {
      return list;
    }

    public void setList(List<HsgStock> list) {
      this.list = list;
    }

    public static class QueryDate {
      public String week;

      public String create_date;

      public String getCreate_date() {
        return create_date;
      }

      public String getWeek() {
        return week;
      }

      public void setCreate_date(String create_date) {
        this.create_date = create_date;
      }

      public void setWeek(String week) {
        this.week = week;
      }
    }

    /**
     * One row of the listing. Every field is text, including flags such as is_etf that toStock
     * turns into numbers.
     */
    public static class HsgStock {
      public String derivative_type;
      public String symbol;
      public String change;
      public String name;
      public String market;
      public String create_date;
      public String type;
      public String active;
      public String buy;
      public String sell;
      public String buyAndSell;
      public String exchange;
      public String future_type;
      public String id;
      public String is_etf;
      public String is_ipo;
      public String is_stock_index;

      public String getActive() {
        return active;
      }

      public String getBuy() {
        return buy;
      }

      public String getBuyAndSell() {
        return buyAndSell;
      }

      public String getChange() {
        return change;
      }

      public String getCreate_date() {
        return create_date;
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

      public String getSell() {
        return sell;
      }

      public String getSymbol() {
        return symbol;
      }

      public String getType() {
        return type;
      }

      public void setActive(String active) {
        this.active = active;
      }

      public void setBuy(String buy) {
        this.buy = buy;
      }

      public void setBuyAndSell(String buyAndSell) {
        this.buyAndSell = buyAndSell;
      }

      public void setChange(String change) {
        this.change = change;
      }

      public void setCreate_date(String create_date) {
        this.create_date = create_date;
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

      public void setSell(String sell) {
        this.sell = sell;
      }

      public void setSymbol(String symbol) {
        this.symbol = symbol;
      }

      public void setType(String type) {
        this.type = type;
      }

      /**
       * Builds a Stock from name, symbol, market and exchange, then copies is_ipo and future_type
       * as text. It converts is_stock_index, is_etf and derivative_type with
       * NumberFormatter.parseInt, so an is_etf of "1" becomes 1 on the Stock. What a null or
       * non-numeric flag becomes depends on NumberFormatter. A new Stock is made on every call, so
       * later changes to it do not reach this row.
       */
      public Stock toStock() {
        // Argument order matters here: the Stock constructor gets name first and exchange last.
        // Swapping market and exchange would still compile but would mislabel the stock.
        Stock stock = new Stock(this.name, this.symbol, this.market, this.exchange);
        stock.setIs_ipo(this.is_ipo);
        stock.setFutureType(this.future_type);
        stock.setIsIndex(NumberFormatter.parseInt(this.is_stock_index));
        stock.setIsEtf(NumberFormatter.parseInt(this.is_etf));
        stock.setIsDerivative(NumberFormatter.parseInt(this.derivative_type));
        return stock;
      }
    }
}
