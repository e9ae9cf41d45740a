/*
 * Holds one coupon's id and amount, two int codes, and a validity start and end time; the amount
 * and both times are strings. It is Parcelable, writing strings and ints in a fixed mixed order
 * that the Parcel constructor reads back.
 */
package com.lorneza.app.model.ipo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券数据信息
 */
public class IpoCoupon implements Parcelable {

    public String id;
    public String amount;
    /**
     * type and use_valid_type default to 0 when no value is set, and no code here gives meaning to
     * their values.
     */
    public int type;
    public int use_valid_type;
    public String use_start_time;
    public String use_end_time;

    public IpoCoupon() {
    }

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUse_end_time() {
        return use_end_time;
    }

    public String getUse_start_time() {
        return use_start_time;
    }

    public int getUse_valid_type() {
        return use_valid_type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUse_end_time(String use_end_time) {
        this.use_end_time = use_end_time;
    }

    public void setUse_start_time(String use_start_time) {
        this.use_start_time = use_start_time;
    }

    public void setUse_valid_type(int use_valid_type) {
        this.use_valid_type = use_valid_type;
    }

    /**
     * Quotes the int fields as if they were strings, so a type of 3 prints as type='3'.
     */
    @Override
    public String toString() {
        return "IpoCoupon{" +
                "id='" + id + '\'' +
                ", amount='" + amount + '\'' +
                ", type='" + type + '\'' +
                ", use_valid_type='" + use_valid_type + '\'' +
                ", use_start_time='" + use_start_time + '\'' +
                ", use_end_time='" + use_end_time + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order string, string, int, int, string, string. The constructor reads them
     * back with readString or readInt in the same sequence, so changing one side alone misaligns
     * every later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.amount);
        parcel.writeInt(this.type);
        parcel.writeInt(this.use_valid_type);
        parcel.writeString(this.use_start_time);
        parcel.writeString(this.use_end_time);
    }

    public IpoCoupon(Parcel in) {
        this.id = in.readString();
        this.amount = in.readString();
        this.type = in.readInt();
        this.use_valid_type = in.readInt();
        this.use_start_time = in.readString();
        this.use_end_time = in.readString();
    }

    /**
     * Android looks this field up by name when it recreates the coupon from a Parcel. newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Creator<IpoCoupon> CREATOR = new Creator<IpoCoupon>() {
        @Override
        public IpoCoupon createFromParcel(Parcel source) {
            return new IpoCoupon(source);
        }

        @Override
        public IpoCoupon[] newArray(int size) {
            return new IpoCoupon[size];
        }
    };
}
