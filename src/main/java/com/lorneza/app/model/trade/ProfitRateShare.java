/*
 * Carries the condensed profit figures built by ProfitRate.toProfitShare, all held as strings, and
 * lets them be written to and rebuilt from a Parcel. profit_rate holds the account's rate, while
 * hs_profit_rate, bp_profit_rate and sz_profit_rate hold the per-index rates. title,
 * first_trade_date, last_trade_date and indexTag are filled only through their setters.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfitRateShare implements Parcelable {

    public String title;
    public String first_trade_date;
    public String last_trade_date;
    public String profit_rate;
    public String hs_profit_rate;
    public String bp_profit_rate;
    public String sz_profit_rate;
    public String text;

    /**
     * indexTag is separate from the index rate fields and is the last value written to the parcel.
     */
    public String indexTag;

    public ProfitRateShare() {
    }

    public String getBp_profit_rate() {
        return bp_profit_rate;
    }

    public String getFirst_trade_date() {
        return first_trade_date;
    }

    public String getHs_profit_rate() {
        return hs_profit_rate;
    }

    public String getIndexTag() {
        return indexTag;
    }

    public String getLast_trade_date() {
        return last_trade_date;
    }

    public String getProfit_rate() {
        return profit_rate;
    }

    public String getSz_profit_rate() {
        return sz_profit_rate;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setBp_profit_rate(String bp_profit_rate) {
        this.bp_profit_rate = bp_profit_rate;
    }

    public void setFirst_trade_date(String first_trade_date) {
        this.first_trade_date = first_trade_date;
    }

    public void setHs_profit_rate(String hs_profit_rate) {
        this.hs_profit_rate = hs_profit_rate;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }

    public void setLast_trade_date(String last_trade_date) {
        this.last_trade_date = last_trade_date;
    }

    public void setProfit_rate(String profit_rate) {
        this.profit_rate = profit_rate;
    }

    public void setSz_profit_rate(String sz_profit_rate) {
        this.sz_profit_rate = sz_profit_rate;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nine strings are written in declaration order, title through indexTag.
        // ProfitRateShare(Parcel) must read them in exactly this order, because a Parcel keeps
        // values by position and not by name.
        dest.writeString(title);
        dest.writeString(first_trade_date);
        dest.writeString(last_trade_date);
        dest.writeString(profit_rate);
        dest.writeString(hs_profit_rate);
        dest.writeString(bp_profit_rate);
        dest.writeString(sz_profit_rate);
        dest.writeString(text);
        dest.writeString(indexTag);
    }

    /**
     * The Android framework looks up this static CREATOR field to unparcel the type; it delegates
     * to the Parcel constructor.
     */
    public static final Creator<ProfitRateShare> CREATOR = new Creator<ProfitRateShare>() {
        @Override
        public ProfitRateShare createFromParcel(Parcel source) {
            return new ProfitRateShare(source);
        }

        @Override
        public ProfitRateShare[] newArray(int size) {
            return new ProfitRateShare[size];
        }
    };

    /**
     * Each readString returns null where a null was written, so every field keeps its null or
     * non-null state across a round trip.
     */
    public ProfitRateShare(Parcel in) {
        title = in.readString();
        first_trade_date = in.readString();
        last_trade_date = in.readString();
        profit_rate = in.readString();
        hs_profit_rate = in.readString();
        bp_profit_rate = in.readString();
        sz_profit_rate = in.readString();
        text = in.readString();
        indexTag = in.readString();
    }
}
