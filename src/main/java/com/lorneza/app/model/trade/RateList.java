/*
 * Holds four exchange-rate quotes as strings: USD and CNY against HKD, each as a bid and an ask.
 * The *Num getters turn these into doubles that are never zero, for use in arithmetic. The class
 * can travel in a Parcel or through Java serialization, and each field's @Attribute key is the
 * snake_case name that toString prints.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import app.format.NumberFormatter;

import java.io.Serializable;

import mobi.brisatia.mobile.parser.Attribute;

/**
 * exchange rates list
 */
public class RateList implements Parcelable , Serializable {
    @Attribute("usd_hkd_ask")
    public String usdHkdAsk;
    @Attribute("cny_hkd_bid")
    public String cnyHkdBid;
    @Attribute("usd_hkd_bid")
    public String usdHkdBid;
    @Attribute("cny_hkd_ask")
    public String cnyHkdAsk;

    public RateList() {
    }

    /**
     * Parses cnyHkdAsk with NumberFormatter and substitutes 1 when the result is exactly 0, so
     * this method never returns 0. For example, "0" gives 1.0 and "0.92" gives 0.92. The other
     * three *Num getters apply the same rule to their own field.
     */
    public double getCny2HkdAskNum() {
        double rate = NumberFormatter.parseDouble(cnyHkdAsk);
        if (rate == 0) {
            rate = 1;
        }

        return rate;
    }

    public double getCny2HkdBidNum() {
        double rate = NumberFormatter.parseDouble(cnyHkdBid);
        if (rate == 0) {
            rate = 1;
        }

        return rate;
    }

    public String getCnyHkdAsk() {
        return cnyHkdAsk;
    }

    public String getCnyHkdBid() {
        return cnyHkdBid;
    }

    /**
     * Applies the same 0-to-1 fallback to usdHkdAsk. A caller cannot tell a real rate of 1 from a
     * substituted one.
     */
    public double getUsd2HkdAskNum() {
        double rate = NumberFormatter.parseDouble(usdHkdAsk);
        if (rate == 0) {
            rate = 1;
        }

        return rate;
    }

    public double getUsd2HkdBidNum() {
        double rate = NumberFormatter.parseDouble(usdHkdBid);
        if (rate == 0) {
            rate = 1;
        }

        return rate;
    }

    public String getUsdHkdAsk() {
        return usdHkdAsk;
    }

    public String getUsdHkdBid() {
        return usdHkdBid;
    }

    public void setCnyHkdAsk(String cnyHkdAsk) {
        this.cnyHkdAsk = cnyHkdAsk;
    }

    public void setCnyHkdBid(String cnyHkdBid) {
        this.cnyHkdBid = cnyHkdBid;
    }

    public void setUsdHkdAsk(String usdHkdAsk) {
        this.usdHkdAsk = usdHkdAsk;
    }

    public void setUsdHkdBid(String usdHkdBid) {
        this.usdHkdBid = usdHkdBid;
    }

    @Override
    public String toString() {
        return "RateList{" +
                "usd_hkd_ask = '" + usdHkdAsk + '\'' +
                ",cny_hkd_bid = '" + cnyHkdBid + '\'' +
                ",usd_hkd_bid = '" + usdHkdBid + '\'' +
                ",cny_hkd_ask = '" + cnyHkdAsk + '\'' +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order usdHkdAsk, cnyHkdBid, usdHkdBid, cnyHkdAsk, which matches both the
        // field declarations and RateList(Parcel). The two must change together.
        dest.writeString(this.usdHkdAsk);
        dest.writeString(this.cnyHkdBid);
        dest.writeString(this.usdHkdBid);
        dest.writeString(this.cnyHkdAsk);
    }

    /**
     * Declared explicitly so Java serialization does not compute a value from the class shape. A
     * serialized stream is accepted on read only if the reading class declares this same value.
     */
    public static final long serialVersionUID = 0L;

    public RateList(Parcel in) {
        this.usdHkdAsk = in.readString();
        this.cnyHkdBid = in.readString();
        this.usdHkdBid = in.readString();
        this.cnyHkdAsk = in.readString();
    }

    public static final Creator<RateList> CREATOR = new Creator<RateList>() {
        @Override
        public RateList createFromParcel(Parcel source) {
            return new RateList(source);
        }

        @Override
        public RateList[] newArray(int size) {
            return new RateList[size];
        }
    };
}
