/*
 * Describes one entry of an industry listing, with name, symbol, market, closing figures and type
 * flags all held as strings, and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the eleven fields in one shared order, which
 * must stay identical in both places. toStock converts an entry to the app's Stock type the same
 * way the capital-flow stock rows do, parsing the flag strings into ints.
 */
package com.lorneza.app.model.quote;

import android.os.Parcel;
import android.os.Parcelable;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

public class Industry implements Parcelable {

  public String name;
  public String symbol;
  public String exchange;
  public String market;
  public String upDown; //收盘涨跌
  public String ei;  //收盘金额
  public String is_stock_index;//int型，是否股指期货(0:否  1则是)
  public String derivative_type;//int型，是否衍生品(0:否  1则是)
  public String future_type;//期货类型（0:否  1则是）
  public String is_etf;//etf类型（0:否  1则是）
  /**
   * Has no getter or setter, yet it is parcelled and toStock copies it into the Stock.
   */
  public String is_ipo;//新股类型

  /**
   * Joins symbol and market with a dot, so symbol "ABC" and market "US" give "ABC.US". A null part
   * appears as the text "null".
   */
  public String getCodeMarket(){
      return symbol+"."+market;
  }

  public Industry() {
  }

  /**
   * Reads the same eleven strings in writeToParcel's order, with is_ipo last.
   */
  public Industry(Parcel in) {
    name = in.readString();
    symbol = in.readString();
    exchange = in.readString();
    market = in.readString();
    upDown = in.readString();
    ei = in.readString();
    is_stock_index = in.readString();
    derivative_type = in.readString();
    future_type = in.readString();
    is_etf = in.readString();
    is_ipo = in.readString();
  }

  public static final Creator<Industry> CREATOR = new Creator<Industry>() {
    @Override
    public Industry createFromParcel(Parcel in) {
      return new Industry(in);
    }

    @Override
    public Industry[] newArray(int size) {
      return new Industry[size];
    }
  };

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

  public String getIs_etf() {
    return is_etf;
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

  public String getSymbol() {
    return symbol;
  }

  public String getUpDown() {
    return upDown;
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

  public void setFuture_type(String futureType) {
    this.future_type = futureType;
  }

  public void setIs_etf(String is_etf) {
    this.is_etf = is_etf;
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

  public void setSymbol(String symbol) {
    this.symbol = symbol;
  }

  public void setUpDown(String upDown) {
    this.upDown = upDown;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(symbol);
    dest.writeString(exchange);
    dest.writeString(market);
    dest.writeString(upDown);
    dest.writeString(ei);
    dest.writeString(is_stock_index);
    dest.writeString(derivative_type);
    dest.writeString(future_type);
    dest.writeString(is_etf);
    dest.writeString(is_ipo);
  }

  /**
   * Returns a fresh Stock on each call. is_ipo and future_type pass through as text, while the
   * three 0/1 flags go through NumberFormatter.parseInt, so "1" becomes 1.
   */
  public Stock toStock() {
    Stock stock = new Stock(this.name, this.symbol, this.market, this.exchange);
    stock.setIs_ipo(this.is_ipo);
    stock.setIsIndex(NumberFormatter.parseInt(this.is_stock_index));
    stock.setFutureType(this.future_type);
    stock.setIsEtf(NumberFormatter.parseInt(this.is_etf));
    stock.setIsDerivative(NumberFormatter.parseInt(this.derivative_type));
    return stock;
  }
}
