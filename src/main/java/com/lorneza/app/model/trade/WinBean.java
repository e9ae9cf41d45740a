/*
 * Holds one stock's profit entry as listed in YearReport.win_list: identity fields, totals, dates,
 * counts and display texts. It moves between Android components as a Parcelable. writeToParcel
 * writes 17 values, the Parcel constructor reads them back in the same order, and CREATOR calls
 * that constructor. toStock hands the identity fields to a Stock, and a two-argument constructor
 * builds entries that carry only emptyData and a total.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorneza.app.stock.model.Stock;

/**
 * 盈亏年报-盈利分享
 */
public class WinBean implements Parcelable {
    public String symbol;
    public String exchange;
    public String market;
    public String name;
    /**
     * 累计盈亏
     */
    public String total_amount;
    public String ccy;
    /**
     * 操作次数
     */
    public int operate_num;
    /**
     * 最近一次交易时间，如20200103
     */
    public String last_trade_date;
    /**
     * 首次交易时间，如20200103
     */
    public String first_trade_date;
    public String text;
    /**
     * 累计收益率
     */
    public String profit_rate;
    /**
     * 实际权利认购数量
     */
    public int actual_qty;
    /**
     * 申购数量
     */
    public int apply_qty;
    /**
     * 申购手数
     */
    public int apply_lot;
    /**
     * 实际手数
     */
    public int actual_lot;

    public String share_text;
    /**
     * 未自定义，数据为0，不展示（不能分享）；自定义数据为1，需要和未自定义数据展示在同一行，需要分享。
     */
    public int emptyData;


    /**
     * Sets only emptyData and total_amount; strings stay null and counts stay 0. Under the
     * emptyData rule above, an entry built with 0 is neither shown nor shared.
     */
    public WinBean(int emptyData, String total_amount) {
        this.emptyData = emptyData;
        this.total_amount = total_amount;
    }

    public int getActual_lot() {
        return actual_lot;
    }

    public int getActual_qty() {
        return actual_qty;
    }

    public int getApply_lot() {
        return apply_lot;
    }

    public int getApply_qty() {
        return apply_qty;
    }

    public String getCcy() {
        return ccy;
    }

    public int getEmptyData() {
        return emptyData;
    }

    public String getExchange() {
        return exchange;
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

    public String getName() {
        return name;
    }

    public int getOperate_num() {
        return operate_num;
    }

    public String getProfit_rate() {
        return profit_rate;
    }

    public String getShare_text() {
        return share_text;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getText() {
        return text;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setActual_lot(int actual_lot) {
        this.actual_lot = actual_lot;
    }

    public void setActual_qty(int actual_qty) {
        this.actual_qty = actual_qty;
    }

    public void setApply_lot(int apply_lot) {
        this.apply_lot = apply_lot;
    }

    public void setApply_qty(int apply_qty) {
        this.apply_qty = apply_qty;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setEmptyData(int emptyData) {
        this.emptyData = emptyData;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setOperate_num(int operate_num) {
        this.operate_num = operate_num;
    }

    public void setProfit_rate(String profit_rate) {
        this.profit_rate = profit_rate;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    @Override
    public String toString() {
        // Covers the fields through apply_qty. apply_lot, actual_lot, share_text and emptyData are
        // left out, so log lines do not show them.
        return "WinBean{" +
                "symbol='" + symbol + '\'' +
                ", exchange='" + exchange + '\'' +
                ", market='" + market + '\'' +
                ", name='" + name + '\'' +
                ", total_amount='" + total_amount + '\'' +
                ", ccy='" + ccy + '\'' +
                ", operate_num=" + operate_num +
                ", first_trade_date='" + first_trade_date + '\'' +
                ", last_trade_date='" + last_trade_date + '\'' +
                ", text='" + text + '\'' +
                ", profit_rate='" + profit_rate + '\'' +
                ", actual_qty=" + actual_qty +
                ", apply_qty=" + apply_qty +
                '}';
    }

    /**
     * Android rebuilds instances through CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<WinBean> CREATOR = new Parcelable.Creator<WinBean>() {

        @Override
        public WinBean createFromParcel(Parcel source) {
            return new WinBean(source);
        }

        @Override
        public WinBean[] newArray(int size) {
            return new WinBean[size];
        }
    };

    /**
     * Passes name, symbol, market and exchange to Stock's constructor in that order. Amounts,
     * dates and counts are not carried over, and null fields are passed as null.
     */
    public Stock toStock() {
        Stock stock = new Stock(name, symbol, market, exchange);
        return stock;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no value written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format: six strings, operate_num, four strings, four
        // ints, share_text, then emptyData. Each line must match the same position in the Parcel
        // constructor. A new field must be added at the same spot in both, or every later value is
        // read into the wrong field. first_trade_date is written before last_trade_date, which is
        // not declaration order.
        dest.writeString(this.symbol);
        dest.writeString(this.exchange);
        dest.writeString(this.market);
        dest.writeString(this.name);
        dest.writeString(this.total_amount);
        dest.writeString(this.ccy);
        dest.writeInt(this.operate_num);
        dest.writeString(this.first_trade_date);
        dest.writeString(this.last_trade_date);
        dest.writeString(this.text);
        dest.writeString(this.profit_rate);
        dest.writeInt(this.actual_qty);
        dest.writeInt(this.apply_qty);
        dest.writeInt(this.apply_lot);
        dest.writeInt(this.actual_lot);
        dest.writeString(this.share_text);
        dest.writeInt(this.emptyData);
    }

    public WinBean() {
    }

    public WinBean(Parcel in) {
        // Reads in exactly the order writeToParcel wrote. The seventh value is read with readInt
        // into operate_num because the seventh write was writeInt(operate_num). Swapping a
        // readString and a readInt would misalign every value after it.
        this.symbol = in.readString();
        this.exchange = in.readString();
        this.market = in.readString();
        this.name = in.readString();
        this.total_amount = in.readString();
        this.ccy = in.readString();
        this.operate_num = in.readInt();
        this.first_trade_date = in.readString();
        this.last_trade_date = in.readString();
        this.text = in.readString();
        this.profit_rate = in.readString();
        this.actual_qty = in.readInt();
        this.apply_qty = in.readInt();
        this.apply_lot = in.readInt();
        this.actual_lot = in.readInt();
        this.share_text = in.readString();
        this.emptyData = in.readInt();
    }
}
