/*
 * Holds trade-count totals together with a month, a year and the first and last trade dates, and
 * is Parcelable so it can travel in Android intents or bundles. MonthReport.toMonthOperation
 * builds one from a report, filling the counters and dates but not month or year. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交易次数
 */
public class OperationTimes implements Parcelable {

    /**
     * The counts are plain ints with no range checks, and they default to 0.
     */
    public int b_number, s_number, allot_number;
    /**
     * month is a string while year is an int, so they go through different Parcel calls and cannot
     * be swapped in the read order without corrupting the data.
     */
    public String month;
    public int year;
    public String first_trade_date;
    public String last_trade_date;


    public int getAllot_number() {
        return allot_number;
    }

    public int getB_number() {
        return b_number;
    }

    public String getFirst_trade_date() {
        return first_trade_date;
    }

    public String getLast_trade_date() {
        return last_trade_date;
    }

    public String getMonth() {
        return month;
    }

    public int getS_number() {
        return s_number;
    }

    public int getYear() {
        return year;
    }


    public void setAllot_number(int allot_number) {
        this.allot_number = allot_number;
    }

    public void setB_number(int b_number) {
        this.b_number = b_number;
    }

    public void setFirst_trade_date(String first_trade_date) {
        this.first_trade_date = first_trade_date;
    }

    public void setLast_trade_date(String last_trade_date) {
        this.last_trade_date = last_trade_date;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setS_number(int s_number) {
        this.s_number = s_number;
    }

    public void setYear(int year) {
        this.year = year;
    }


    public OperationTimes() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(b_number);
        parcel.writeInt(s_number);
        parcel.writeInt(allot_number);
        parcel.writeString(month);
        parcel.writeInt(year);
        parcel.writeString(first_trade_date);
        parcel.writeString(last_trade_date);
    }

    public static final Parcelable.Creator<OperationTimes> CREATOR = new Parcelable.Creator<OperationTimes>() {
        @Override
        public OperationTimes createFromParcel(Parcel parcel) {
            return new OperationTimes(parcel);
        }

        @Override
        public OperationTimes[] newArray(int i) {
            return new OperationTimes[i];
        }
    };

    /**
     * A null month or date written with writeString is read back as null, so no default value is
     * put in its place here.
     */
    public OperationTimes(Parcel in) {
        b_number = in.readInt();
        s_number = in.readInt();
        allot_number = in.readInt();
        month = in.readString();
        year = in.readInt();
        first_trade_date = in.readString();
        last_trade_date = in.readString();
    }
}
