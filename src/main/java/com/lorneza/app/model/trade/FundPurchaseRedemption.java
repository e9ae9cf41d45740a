/*
 * Holds one fund product's subscription and redemption timing and commission settings, together
 * with its identifying codes, ISIN and a nested shares record. It can travel between Android
 * components as a Parcelable. Callers can read and write the public fields directly or through
 * plain getters and setters that neither validate nor transform. writeToParcel emits the fields in
 * a fixed order, and CREATOR calls the Parcel constructor to read them back in that same order.
 * Any field added here must be written and read at matching positions, or every later field is
 * misassigned.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

public class FundPurchaseRedemption implements Parcelable {

    /**
     * The sub_ and red_ fields form parallel pairs, and the six time fields stay as the strings
     * received, with no parsing here.
     */
    public String internal_sub_end_time;
    public String internal_red_end_time;
    public String internal_sub_confirm_time;
    public String internal_red_confirm_time;
    public String internal_sub_complete_time;
    public String internal_red_complete_time;
    /**
     * Commissions are primitive doubles, so a value never set reads as 0.0 rather than null.
     */
    public double internal_sub_commission;
    public double internal_red_commission;
    public String company_name_sc;
    public String product_cd;
    public String market_cd;
    public String pl_cd;
    public String product_id;

    public String isin;
    /**
     * Written with writeParcelable, so FundAssetInfo.Shares must implement Parcelable; a null
     * reference is written as null and read back as null.
     */
    public FundAssetInfo.Shares shares;

    public String getCompany_name_sc() {
        return company_name_sc;
    }

    public double getInternal_red_commission() {
        return internal_red_commission;
    }

    public String getInternal_red_complete_time() {
        return internal_red_complete_time;
    }

    public String getInternal_red_confirm_time() {
        return internal_red_confirm_time;
    }

    public String getInternal_red_end_time() {
        return internal_red_end_time;
    }

    public double getInternal_sub_commission() {
        return internal_sub_commission;
    }

    public String getInternal_sub_complete_time() {
        return internal_sub_complete_time;
    }

    public String getInternal_sub_confirm_time() {
        return internal_sub_confirm_time;
    }

    public String getInternal_sub_end_time() {
        return internal_sub_end_time;
    }

    public String getIsin() {
        return isin;
    }

    public String getMarket_cd() {
        return market_cd;
    }

    public String getPl_cd() {
        return pl_cd;
    }

    public String getProduct_cd() {
        return product_cd;
    }

    public String getProduct_id() {
        return product_id;
    }

    public FundAssetInfo.Shares getShares() {
        return shares;
    }

    public void setCompany_name_sc(String company_name_sc) {
        this.company_name_sc = company_name_sc;
    }

    public void setInternal_red_commission(double internal_red_commission) {
        this.internal_red_commission = internal_red_commission;
    }

    public void setInternal_red_complete_time(String internal_red_complete_time) {
        this.internal_red_complete_time = internal_red_complete_time;
    }

    public void setInternal_red_confirm_time(String internal_red_confirm_time) {
        this.internal_red_confirm_time = internal_red_confirm_time;
    }

    public void setInternal_red_end_time(String internal_red_end_time) {
        this.internal_red_end_time = internal_red_end_time;
    }

    public void setInternal_sub_commission(double internal_sub_commission) {
        this.internal_sub_commission = internal_sub_commission;
    }

    public void setInternal_sub_complete_time(String internal_sub_complete_time) {
        this.internal_sub_complete_time = internal_sub_complete_time;
    }

    public void setInternal_sub_confirm_time(String internal_sub_confirm_time) {
        this.internal_sub_confirm_time = internal_sub_confirm_time;
    }

    public void setInternal_sub_end_time(String internal_sub_end_time) {
        this.internal_sub_end_time = internal_sub_end_time;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public void setMarket_cd(String market_cd) {
        this.market_cd = market_cd;
    }

    public void setPl_cd(String pl_cd) {
        this.pl_cd = pl_cd;
    }

    public void setProduct_cd(String product_cd) {
        this.product_cd = product_cd;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setShares(FundAssetInfo.Shares shares) {
        this.shares = shares;
    }

    @Override
    public String toString() {
        // Concatenates field values into a debug string; the time fields are wrapped in single
        // quotes and the later fields are printed bare, and a null field appears as the text null.
        return "FundPurchaseRedemption{" +
                "internal_sub_end_time='" + internal_sub_end_time + '\'' +
                ", internal_red_end_time='" + internal_red_end_time + '\'' +
                ", internal_sub_confirm_time='" + internal_sub_confirm_time + '\'' +
                ", internal_red_confirm_time='" + internal_red_confirm_time + '\'' +
                ", internal_sub_complete_time='" + internal_sub_complete_time + '\'' +
                ", internal_red_complete_time='" + internal_red_complete_time + '\'' +
                ", internal_sub_commission=" + internal_sub_commission +
                ", internal_red_commission=" + internal_red_commission +
                ", company_name_sc=" + company_name_sc +
                ", product_cd=" + product_cd +
                ", isin=" + isin +
                ", shares=" + shares +
                '}';
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field by name to rebuild
     * instances; createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<FundPurchaseRedemption> CREATOR = new Parcelable.Creator<FundPurchaseRedemption>() {
        @Override
        public FundPurchaseRedemption createFromParcel(Parcel source) {
            return new FundPurchaseRedemption(source);
        }

        @Override
        public FundPurchaseRedemption[] newArray(int size) {
            // Only allocates an array of the requested size with every slot null, for Parcels that
            // carry arrays of this type.
            return new FundPurchaseRedemption[size];
        }
    };

    /**
     * Leaves every string and the shares reference null and both commissions at 0.0, for callers
     * that fill fields afterwards.
     */
    public FundPurchaseRedemption() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is six time strings, two commission doubles, five code strings, isin, then
        // shares; the Parcel constructor must read in exactly this sequence.
        dest.writeString(this.internal_sub_end_time);
        dest.writeString(this.internal_red_end_time);
        dest.writeString(this.internal_sub_confirm_time);
        dest.writeString(this.internal_red_confirm_time);
        dest.writeString(this.internal_sub_complete_time);
        dest.writeString(this.internal_red_complete_time);
        dest.writeDouble(this.internal_sub_commission);
        dest.writeDouble(this.internal_red_commission);
        dest.writeString(this.company_name_sc);
        dest.writeString(this.product_cd);
        dest.writeString(this.market_cd);
        dest.writeString(this.pl_cd);
        dest.writeString(this.product_id);
        dest.writeString(this.isin);
        // flags are passed through so the nested object is written under the same flags as this
        // one.
        dest.writeParcelable(this.shares, flags);
    }

    /**
     * Reads the stream written by writeToParcel field by field; moving a line here without moving
     * its partner there shifts every following value, and because two doubles sit between the
     * strings the types would no longer line up either.
     */
    public FundPurchaseRedemption(Parcel in) {
        this.internal_sub_end_time = in.readString();
        this.internal_red_end_time = in.readString();
        this.internal_sub_confirm_time = in.readString();
        this.internal_red_confirm_time = in.readString();
        this.internal_sub_complete_time = in.readString();
        this.internal_red_complete_time = in.readString();
        this.internal_sub_commission = in.readDouble();
        this.internal_red_commission = in.readDouble();
        this.company_name_sc = in.readString();
        this.product_cd = in.readString();
        this.market_cd = in.readString();
        this.pl_cd = in.readString();
        this.product_id = in.readString();
        this.isin = in.readString();
        // Supplies the Shares class loader so the nested object's class can be resolved during
        // unmarshalling, which the framework's default loader may not be able to do for app
        // classes.
        this.shares = in.readParcelable(FundAssetInfo.Shares.class.getClassLoader());
    }
}
