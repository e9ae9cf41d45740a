/*
 * Holds nine account figures as strings and passes them between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The two sequences must always
 * change together.
 */
package com.lorneza.app.model.open;

import android.os.Parcel;
import android.os.Parcelable;

public class FundAccount implements Parcelable {

    /**
     * Every figure is a string rather than a number, so a value crosses a Parcel unchanged,
     * without rounding or parsing.
     */
    public String total_asset_cash;
    public String total_cash;
    public String total_mkt_value;
    public String used_pp;
    public String avail_pp;
    public String tplus0;
    public String wind_control;
    public String rate;
    public String total_profit_loss;

    public String getAvail_pp() {
        return avail_pp;
    }

    public String getRate() {
        return rate;
    }

    public String getTotal_asset_cash() {
        return total_asset_cash;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public String getTotal_mkt_value() {
        return total_mkt_value;
    }

    public String getTotal_profit_loss() {
        return total_profit_loss;
    }

    public String getTplus0() {
        return tplus0;
    }

    public String getUsed_pp() {
        return used_pp;
    }

    public String getWind_control() {
        return wind_control;
    }

    public void setAvail_pp(String avail_pp) {
        this.avail_pp = avail_pp;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTotal_asset_cash(String total_asset_cash) {
        this.total_asset_cash = total_asset_cash;
    }

    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }

    public void setTotal_mkt_value(String total_mkt_value) {
        this.total_mkt_value = total_mkt_value;
    }

    public void setTotal_profit_loss(String total_profit_loss) {
        this.total_profit_loss = total_profit_loss;
    }

    public void setTplus0(String tplus0) {
        this.tplus0 = tplus0;
    }

    public void setUsed_pp(String used_pp) {
        this.used_pp = used_pp;
    }

    public void setWind_control(String wind_control) {
        this.wind_control = wind_control;
    }

    /**
     * Returning 0 declares that the parceled content holds no special objects such as file
     * descriptors, which is true for nine plain strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel is positional and carries no field names, so this order is the format. Reordering
     * these lines without matching the constructor would, for example, put total_cash into
     * total_asset_cash on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.total_asset_cash);
        dest.writeString(this.total_cash);
        dest.writeString(this.total_mkt_value);
        dest.writeString(this.used_pp);
        dest.writeString(this.avail_pp);
        dest.writeString(this.tplus0);
        dest.writeString(this.wind_control);
        dest.writeString(this.rate);
        dest.writeString(this.total_profit_loss);
    }

    /**
     * Needed explicitly because declaring other constructors removes the implicit no-argument one;
     * instances built here start with all nine fields null.
     */
    public FundAccount() {

    }

    /**
     * Parameter order matches the field and parcel order. Every parameter is a String, so swapped
     * arguments still compile.
     */
    public FundAccount(String total_asset_cash, String total_cash, String total_mkt_value, String used_pp, String avail_pp, String tplus0, String wind_control, String rate, String total_profit_loss) {
        this.total_asset_cash = total_asset_cash;
        this.total_cash = total_cash;
        this.total_mkt_value = total_mkt_value;
        this.used_pp = used_pp;
        this.avail_pp = avail_pp;
        this.tplus0 = tplus0;
        this.wind_control = wind_control;
        this.rate = rate;
        this.total_profit_loss = total_profit_loss;
    }

    public FundAccount(Parcel in) {
        this.total_asset_cash = in.readString();
        this.total_cash = in.readString();
        this.total_mkt_value = in.readString();
        this.used_pp = in.readString();
        this.avail_pp = in.readString();
        this.tplus0 = in.readString();
        this.wind_control = in.readString();
        this.rate = in.readString();
        this.total_profit_loss = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances, so it must keep the name
     * CREATOR and stay public static final. newArray only allocates an array of the given size
     * filled with nulls.
     */
    public static final Parcelable.Creator<FundAccount> CREATOR = new Parcelable.Creator<FundAccount>() {
        @Override
        public FundAccount createFromParcel(Parcel source) {
            return new FundAccount(source);
        }

        @Override
        public FundAccount[] newArray(int size) {
            return new FundAccount[size];
        }
    };
}
