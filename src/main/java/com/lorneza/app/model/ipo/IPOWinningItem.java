/*
 * Describes one allocation record with eleven string fields; type marks the kind of allocation,
 * and isGuopei tests it for the value 2. It is Parcelable, writing and reading the eleven strings
 * in one fixed order so the record can travel in Android Intents or Bundles.
 */
package com.lorneza.app.model.ipo;

import android.os.Parcel;
import android.os.Parcelable;

public class IPOWinningItem implements Parcelable {

    public String type;   // 2: 国配
    public String name;
    public String exchange;
    public String market;
    public String symbol;
    public String ccy;
    /**
     * apply_qty and actual_qty are separate strings. No code here compares them or checks them
     * against board_lot.
     */
    public String apply_qty;
    public String actual_qty;
    public String allot_date;
    public String board_lot;
    /**
     * group travels through the Parcel and toString, but no logic here uses it.
     */
    public String group;

    public String getActual_qty() {
        return actual_qty;
    }

    public String getAllot_date() {
        return allot_date;
    }

    public String getApply_qty() {
        return apply_qty;
    }

    public String getBoard_lot() {
        return board_lot;
    }

    public String getCcy() {
        return ccy;
    }

    public String getExchange() {
        return exchange;
    }

    public String getGroup() {
        return group;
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

    public void setActual_qty(String actual_qty) {
        this.actual_qty = actual_qty;
    }

    public void setAllot_date(String allot_date) {
        this.allot_date = allot_date;
    }

    public void setApply_qty(String apply_qty) {
        this.apply_qty = apply_qty;
    }

    public void setBoard_lot(String board_lot) {
        this.board_lot = board_lot;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setGroup(String group) {
        this.group = group;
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

    public String getType() {
        return type;
    }

    /**
     * Calls equalsIgnoreCase on the literal, so a null type returns false instead of throwing. For
     * the digit 2 it behaves like equals, so values such as " 2" or "02" also return false.
     */
    public boolean isGuopei() {
        return "2".equalsIgnoreCase(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "IPOWinningItem{" +
                "type='" + type + '\'' +
                "name='" + name + '\'' +
                ", exchange='" + exchange + '\'' +
                ", market='" + market + '\'' +
                ", symbol='" + symbol + '\'' +
                ", ccy='" + ccy + '\'' +
                ", apply_qty='" + apply_qty + '\'' +
                ", actual_qty='" + actual_qty + '\'' +
                ", allot_date='" + allot_date + '\'' +
                ", board_log='" + board_lot + '\'' +
                ", group='" + group + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eleven fields starting with type, and the Parcel constructor reads them back in
     * the same order. Adding, removing or reordering a field means changing both methods together,
     * or every later field shifts by one.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.type);
        parcel.writeString(this.name);
        parcel.writeString(this.exchange);
        parcel.writeString(this.market);
        parcel.writeString(this.symbol);
        parcel.writeString(this.ccy);
        parcel.writeString(this.apply_qty);
        parcel.writeString(this.actual_qty);
        parcel.writeString(this.allot_date);
        parcel.writeString(this.board_lot);
        parcel.writeString(this.group);
    }

    public IPOWinningItem() {
    }

    /**
     * Parcel.readString returns null for a field that was written as null, so unset fields stay
     * null after the round trip.
     */
    public IPOWinningItem(Parcel in) {
        this.type = in.readString();
        this.name = in.readString();
        this.exchange = in.readString();
        this.market = in.readString();
        this.symbol = in.readString();
        this.ccy = in.readString();
        this.apply_qty = in.readString();
        this.actual_qty = in.readString();
        this.allot_date = in.readString();
        this.board_lot = in.readString();
        this.group = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when it recreates the object from a Parcel, so
     * the name and the public static final modifiers must stay.
     */
    public static final Parcelable.Creator<IPOWinningItem> CREATOR = new Parcelable.Creator<IPOWinningItem>() {
        @Override
        public IPOWinningItem createFromParcel(Parcel source) {
            return new IPOWinningItem(source);
        }

        @Override
        public IPOWinningItem[] newArray(int size) {
            return new IPOWinningItem[size];
        }
    };
}
