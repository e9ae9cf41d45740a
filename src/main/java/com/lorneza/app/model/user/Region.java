/*
 * Holds three strings, country, No and code, and parcels them in that order. The Parcel
 * constructor reads them back in the same order, so reordering one side alone would swap values
 * between fields.
 */
package com.lorneza.app.model.user;

import android.os.Parcel;
import android.os.Parcelable;

public class Region implements Parcelable {
    public String country;
    public String No;
    public String code;

    public Region() {
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getNo() {
        return No;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Assigns to the field No; because the parameter differs only in case, no this qualifier is
     * needed.
     */
    public void setNo(String no) {
        No = no;
    }

    @Override
    public String toString() {
        return "Region{" +
                "country='" + country + '\'' +
                ", No='" + No + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order country, No, code must match the Parcel constructor below, since a Parcel
        // keeps values by position only.
        dest.writeString(this.country);
        dest.writeString(this.No);
        dest.writeString(this.code);
    }

    /**
     * Reads the three strings back in the order they were written.
     */
    public Region(Parcel in) {
        this.country = in.readString();
        this.No = in.readString();
        this.code = in.readString();
    }

    public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel source) {
            return new Region(source);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
