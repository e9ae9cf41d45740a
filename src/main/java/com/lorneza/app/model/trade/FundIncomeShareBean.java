/*
 * Carries a fund's total and previous-day income as numbers, plus two income share values as text,
 * and can pass them through an Android Parcel. writeToParcel and the Parcel constructor keep the
 * same order: the two doubles first, then the two strings.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

public class FundIncomeShareBean implements Parcelable {

    public double totalIncome;
    public double yesterdayIncome;
    /**
     * The share values are text, so no number parsing happens here and any format the caller sets
     * is passed through unchanged.
     */
    public String previousIncomeShare;
    public String totalIncomeShare;

    public FundIncomeShareBean() {

    }

    public String getPreviousIncomeShare() {
        return previousIncomeShare;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public String getTotalIncomeShare() {
        return totalIncomeShare;
    }

    public double getYesterdayIncome() {
        return yesterdayIncome;
    }

    public void setPreviousIncomeShare(String previousIncomeShare) {
        this.previousIncomeShare = previousIncomeShare;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTotalIncomeShare(String totalIncomeShare) {
        this.totalIncomeShare = totalIncomeShare;
    }

    public void setYesterdayIncome(double yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reading must follow this order exactly; reading a string where a double was written would
     * misalign every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.totalIncome);
        dest.writeDouble(this.yesterdayIncome);
        dest.writeString(this.previousIncomeShare);
        dest.writeString(this.totalIncomeShare);
    }

    public FundIncomeShareBean(Parcel in) {
        this.totalIncome = in.readDouble();
        this.yesterdayIncome = in.readDouble();
        this.previousIncomeShare = in.readString();
        this.totalIncomeShare = in.readString();
    }

    public static final Parcelable.Creator<FundIncomeShareBean> CREATOR = new Parcelable.Creator<FundIncomeShareBean>() {
        @Override
        public FundIncomeShareBean createFromParcel(Parcel source) {
            return new FundIncomeShareBean(source);
        }

        @Override
        public FundIncomeShareBean[] newArray(int size) {
            return new FundIncomeShareBean[size];
        }
    };
}
