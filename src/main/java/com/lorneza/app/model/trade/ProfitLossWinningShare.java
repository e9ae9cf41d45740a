/*
 * Carries the figures for a profit/loss share and can move between Android components as a
 * Parcelable. ProfitLossAnalysis fills it in one of two ways. One sets the dates, the parsed
 * total, both counts and the win rate. The other sets the dates, the total, text and ccy. Fields
 * left unset keep their defaults: null, 0 or 0.0.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 盈亏分享比较
 */
public class ProfitLossWinningShare implements Parcelable {

  public ProfitLossWinningShare() {
  }

  public String first_trade_date;
  public String last_trade_date;
  /**
   * A double rather than text. ProfitLossAnalysis parses its string total before storing it, or
   * copies a market summary's double directly.
   */
  public double total_amount;
  public String text;
  public String ccy;
  public int profit_num; // 盈利只数
  public int loss_num; // 亏损只数
  public String win_rate; //胜率
  /**
   * Neither toProfitShare method in ProfitLossAnalysis sets this field.
   */
  public String update_time;

  public String getFirst_trade_date() {
    return first_trade_date;
  }

  public String getLast_trade_date() {
    return last_trade_date;
  }

  public double getTotal_amount() {
    return total_amount;
  }

  public String getCcy() {
    return ccy;
  }

  public int getProfit_num() {
    return profit_num;
  }

  public int getLoss_num() {
    return loss_num;
  }

  public String getWin_rate() {
    return win_rate;
  }

  public String getUpdate_time() {
    return update_time;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setCcy(String ccy) {
    this.ccy = ccy;
  }

  public void setFirst_trade_date(String first_trade_date) {
    this.first_trade_date = first_trade_date;
  }

  public void setLast_trade_date(String last_trade_date) {
    this.last_trade_date = last_trade_date;
  }

  public void setTotal_amount(double total_amount) {
    this.total_amount = total_amount;
  }

  public void setProfit_num(int profit_num) {
    this.profit_num = profit_num;
  }

  public void setLoss_num(int loss_num) {
    this.loss_num = loss_num;
  }

  public void setWin_rate(String win_rate) {
    this.win_rate = win_rate;
  }

  public void setUpdate_time(String update_time) {
    this.update_time = update_time;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.first_trade_date);
    dest.writeString(this.last_trade_date);
    dest.writeDouble(this.total_amount);
    dest.writeString(this.text);
    dest.writeString(this.ccy);
    dest.writeInt(this.profit_num);
    dest.writeInt(this.loss_num);
    dest.writeString(this.win_rate);
    dest.writeString(this.update_time);
  }

  /**
   * Reads in exactly the order writeToParcel writes, so each value lands in its own field.
   */
  public ProfitLossWinningShare(Parcel in) {
    this.first_trade_date = in.readString();
    this.last_trade_date = in.readString();
    this.total_amount = in.readDouble();
    this.text = in.readString();
    this.ccy = in.readString();
    this.profit_num = in.readInt();
    this.loss_num = in.readInt();
    this.win_rate = in.readString();
    this.update_time = in.readString();
  }

  /**
   * Android looks up this static CREATOR to rebuild instances. createFromParcel delegates to the
   * Parcel constructor.
   */
  public static final Creator<ProfitLossWinningShare> CREATOR =
      new Creator<ProfitLossWinningShare>() {
        @Override
        public ProfitLossWinningShare createFromParcel(Parcel source) {
          return new ProfitLossWinningShare(source);
        }

        @Override
        public ProfitLossWinningShare[] newArray(int size) {
          return new ProfitLossWinningShare[size];
        }
      };
}
