/*
 * Holds a set of USD figures for cash, margin and buying power as strings, each annotated with a
 * snake_case key, and implements ICashUSD. Three of them also have double getters that reparse the
 * string through NumberFormatter.parseDouble on every call. As a Parcelable, writeToParcel writes
 * the eight strings in a fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR links the two. The class is Serializable as well.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import app.format.NumberFormatter;

import java.io.Serializable;

import mobi.brisatia.mobile.parser.Attribute;

public class CashUSDItemHK implements ICashUSD, Parcelable, Serializable {
    /**
     * A fixed serialVersionUID means Java serialization checks this constant instead of a value
     * computed from the class shape, so adding or removing fields does not change it.
     */
    public static final long serialVersionUID = 0L;

    /**
     * The annotation string is the snake_case key; toString prints the same key as this field's
     * label.
     */
    @Attribute("total_avail_cash_usd")
    public String totalAvailCashUsd;
    @Attribute("used_margin_value_usd")
    public String usedMarginValueUsd;
    @Attribute("avail_pp_usd")
    public String availPpUsd;
    @Attribute("used_pp_usd")
    public String usedPpUsd;
    @Attribute("os_buy_usd")
    public String osBuyUsd;
    @Attribute("total_cash_usd")
    public String totalCashUsd;
    @Attribute("cash_out_hold_usd")
    public String cashOutHoldUsd;
    @Attribute("ipo_unlisted_cash_usd")
    public String ipoUnlistedCashUsd;

    public String getAvailPpUsd() {
        return availPpUsd;
    }

    public String getCashOutHoldUsd() {
        return cashOutHoldUsd;
    }

    public String getIpoUnlistedCashUsd() {
        return ipoUnlistedCashUsd;
    }

    public String getOsBuyUsd() {
        return osBuyUsd;
    }

    public String getTotalAvailCashUsd() {
        return totalAvailCashUsd;
    }

    public double getTotalAvailCashUsdNum() {
        // Numeric view for calculations; the stored string is left untouched and is parsed again
        // on each call.
        return NumberFormatter.parseDouble(totalAvailCashUsd);
    }

    public String getTotalCashUsd() {
        return totalCashUsd;
    }

    public String getUsedMarginValueUsd() {
        return usedMarginValueUsd;
    }

    public double getUsedMarginValueUsdNum() {
        return NumberFormatter.parseDouble(usedMarginValueUsd);
    }

    public String getUsedPpUsd() {
        return usedPpUsd;
    }

    public double getUsedPpUsdNum() {
        return NumberFormatter.parseDouble(usedPpUsd);
    }

    public void setAvailPpUsd(String availPpUsd) {
        this.availPpUsd = availPpUsd;
    }

    public void setCashOutHoldUsd(String cashOutHoldUsd) {
        this.cashOutHoldUsd = cashOutHoldUsd;
    }

    public void setIpoUnlistedCashUsd(String ipoUnlistedCashUsd) {
        this.ipoUnlistedCashUsd = ipoUnlistedCashUsd;
    }

    public void setOsBuyUsd(String osBuyUsd) {
        this.osBuyUsd = osBuyUsd;
    }

    public void setTotalAvailCashUsd(String totalAvailCashUsd) {
        this.totalAvailCashUsd = totalAvailCashUsd;
    }

    public void setTotalCashUsd(String totalCashUsd) {
        this.totalCashUsd = totalCashUsd;
    }

    public void setUsedMarginValueUsd(String usedMarginValueUsd) {
        this.usedMarginValueUsd = usedMarginValueUsd;
    }

    public void setUsedPpUsd(String usedPpUsd) {
        this.usedPpUsd = usedPpUsd;
    }

    @Override
    public String toString() {
        // The labels mix snake_case keys with field names, and ipoUnlistedCashUsd is printed under
        // "ipoUnlistedCash".
        return "CashUSDItemHK" + "{" +
                "total_avail_cash_usd = '" + totalAvailCashUsd + '\'' +
                ",used_margin_value_usd  = '" + usedMarginValueUsd + '\'' +
                ",avail_pp_usd = '" + availPpUsd + '\'' +
                ",used_pp_usd = '" + usedPpUsd + '\'' +
                ",os_buy_usd = '" + osBuyUsd + '\'' +
                ",total_cash_usd = '" + totalCashUsd + '\'' +
                ",cashOutHoldUsd = '" + cashOutHoldUsd + '\'' +
                ",ipoUnlistedCash = '" + ipoUnlistedCashUsd + '\'' +
                "}";
    }


    /**
     * Android looks up this static CREATOR to rebuild instances: createFromParcel hands off to the
     * Parcel constructor, and newArray returns an array whose slots start as null.
     */
    public static final Creator<CashUSDItemHK> CREATOR = new Creator<CashUSDItemHK>() {
        @Override
        public CashUSDItemHK[] newArray(int size) {
            return new CashUSDItemHK[size];
        }

        @Override
        public CashUSDItemHK createFromParcel(Parcel source) {
            return new CashUSDItemHK(source);
        }
    };


    /**
     * Leaves every field null until it is filled through setters or direct field writes.
     */
    public CashUSDItemHK() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both methods, or later values shift into the wrong fields; for example, if writing put
     * osBuyUsd before usedPpUsd, this read would store the os-buy value in usedPpUsd.
     */
    public CashUSDItemHK(Parcel in) {
        this.totalAvailCashUsd = in.readString();
        this.usedMarginValueUsd = in.readString();
        this.availPpUsd = in.readString();
        this.usedPpUsd = in.readString();
        this.osBuyUsd = in.readString();
        this.totalCashUsd = in.readString();
        this.cashOutHoldUsd = in.readString();
        this.ipoUnlistedCashUsd = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the written contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is not used, and the write order must stay matched with the Parcel
        // constructor.
        parcel.writeString(totalAvailCashUsd);
        parcel.writeString(usedMarginValueUsd);
        parcel.writeString(availPpUsd);
        parcel.writeString(usedPpUsd);
        parcel.writeString(osBuyUsd);
        parcel.writeString(totalCashUsd);
        parcel.writeString(cashOutHoldUsd);
        parcel.writeString(ipoUnlistedCashUsd);
    }
}
