/*
 * Holds one industry row of code, name and capital as strings, with accessors, and is Parcelable
 * so rows can be passed between Android components.
 */
package com.lorneza.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排行行业面板：每组数据
 */

public class IndustryBoard implements Parcelable {

    public String capital;
    public String code;
    public String name;

    public String getCapital() {
        return capital;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }


    public IndustryBoard() {
    }

    /**
     * Reads code, name, then capital, which differs from the declaration order but matches
     * writeToParcel; the two must stay in step or values land in the wrong fields.
     */
    public IndustryBoard(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.capital = in.readString();
    }

    /**
     * Android looks up this static CREATOR when rebuilding an IndustryBoard from a Parcel.
     */
    public static final Creator<IndustryBoard> CREATOR = new Creator<IndustryBoard>() {
        @Override
        public IndustryBoard createFromParcel(Parcel source) {
            return new IndustryBoard(source);
        }

        @Override
        public IndustryBoard[] newArray(int size) {
            return new IndustryBoard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.capital);
    }
}
