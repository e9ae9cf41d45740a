/*
 * Holds one instrument's profit-and-loss row as plain text fields with getters and setters. The
 * row covers the amount, currency, operation count, first and last trade dates, and market.
 */
package com.lorneza.app.model.trade;

public class ProfitLossItem {

  public String symbol;
  public String exchange;
  public String name;
  /**
   * total_amount and operate_num are kept as text; nothing in this class parses them.
   */
  public String total_amount;
  public String ccy;
  public String operate_num;
  public String first_trade_date;
  public String last_trade_date;
  public String market;

  public String getSymbol() {
    return symbol;
  }

  public String getExchange() {
    return exchange;
  }

  public String getName() {
    return name;
  }

  public String getTotal_amount() {
    return total_amount;
  }

  public String getCcy() {
    return ccy;
  }

  public String getOperate_num() {
    return operate_num;
  }

  public String getFirst_trade_date() {
    return first_trade_date;
  }

  public String getLast_trade_date() {
    return last_trade_date;
  }

  public String getMarket() {
    return market;
  }

  public void setSymbol(String symbol) {
    this.symbol = symbol;
  }

  public void setExchange(String exchange) {
    this.exchange = exchange;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setTotal_amount(String total_amount) {
    this.total_amount = total_amount;
  }

  public void setCcy(String ccy) {
    this.ccy = ccy;
  }

  public void setOperate_num(String operate_num) {
    this.operate_num = operate_num;
  }

  public void setFirst_trade_date(String first_trade_date) {
    this.first_trade_date = first_trade_date;
  }

  public void setLast_trade_date(String last_trade_date) {
    this.last_trade_date = last_trade_date;
  }

  public void setMarket(String market) {
    this.market = market;
  }

  /**
   * Builds a readable line from every field except market, quoting each value, including nulls,
   * which appear as null.
   */
  @Override public String toString() {
    return "ProfitLossItem{" +
        "symbol='" + symbol + '\'' +
        ", exchange='" + exchange + '\'' +
        ", name='" + name + '\'' +
        ", total_amount='" + total_amount + '\'' +
        ", ccy='" + ccy + '\'' +
        ", operate_num='" + operate_num + '\'' +
        ", first_trade_date='" + first_trade_date + '\'' +
        ", last_trade_date='" + last_trade_date + '\'' +
        '}';
  }
}
