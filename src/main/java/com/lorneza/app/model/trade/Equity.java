/*
 * Represents one point on an asset chart, made of a date and a total equity string; getChartValue
 * hands total_equity to the AssetChartView.ChartData base. It is Parcelable and writes and reads
 * its two strings in the same order.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorneza.app.view.AssetChartView;

public class Equity extends AssetChartView.ChartData implements Parcelable {

    public String date;
    public String total_equity;

    @Override
    public String getChartValue() {
        // The chart receives the raw string with no parsing or formatting here. A null
        // total_equity is passed through as null.
        return total_equity;
    }

    public String getDate() {
        return date;
    }

    public String getTotal_equity() {
        return total_equity;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTotal_equity(String total_equity) {
        this.total_equity = total_equity;
    }

    @Override
    public String toString() {
        return "Equity{" +
                "date='" + date + '\'' +
                ", total_equity='" + total_equity + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // date is written first and total_equity second. Equity(Parcel) must read them in exactly
        // this order, or the two values swap.
        dest.writeString(this.date);
        dest.writeString(this.total_equity);
    }

    public Equity() {
    }

    public Equity(String date, String total_equity) {
        this.date = date;
        this.total_equity = total_equity;
    }

    public Equity(Parcel in) {
        this.date = in.readString();
        this.total_equity = in.readString();
    }

    public static final Parcelable.Creator<Equity> CREATOR = new Parcelable.Creator<Equity>() {
        @Override
        public Equity createFromParcel(Parcel source) {
            return new Equity(source);
        }

        @Override
        public Equity[] newArray(int size) {
            return new Equity[size];
        }
    };
}
