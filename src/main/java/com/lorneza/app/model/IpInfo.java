/*
 * Holds the result of an IP lookup: two strings, is_cn and tel, plus a nested Detail with country,
 * province and city. Both classes implement Serializable and Parcelable, so they can travel
 * through Java serialization or an Android Parcel, for example between components. Parcel data
 * carries no field names, so each writeToParcel and its Parcel constructor must use the same field
 * order. IpInfo nests Detail with writeParcelable and reads it back with readParcelable.
 */
package com.lorneza.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IpInfo implements Serializable, Parcelable {

    public String is_cn;
    public String tel;
    public Detail detail;

    /**
     * Parcelable holder of three location strings, written and read in the fixed order country,
     * province, city.
     */
    public static class Detail implements Serializable, Parcelable {
        public String country;
        public String province;
        public String city;

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            return province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.country);
            dest.writeString(this.province);
            dest.writeString(this.city);
        }

        public Detail() {
        }

        /**
         * Reads in the exact order writeToParcel wrote; reordering either side would silently swap
         * country, province and city values.
         */
        public Detail(Parcel in) {
            this.country = in.readString();
            this.province = in.readString();
            this.city = in.readString();
        }

        /**
         * Parcelable requires a public static CREATOR; readParcelable in IpInfo locates this field
         * to rebuild a Detail.
         */
        public static final Creator<Detail> CREATOR = new Creator<Detail>() {
            @Override
            public Detail createFromParcel(Parcel source) {
                return new Detail(source);
            }

            @Override
            public Detail[] newArray(int size) {
                return new Detail[size];
            }
        };
    }

    public Detail getDetail() {
        return detail;
    }

    public String getIs_cn() {
        return is_cn;
    }

    public String getTel() {
        return tel;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public void setIs_cn(String is_cn) {
        this.is_cn = is_cn;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.is_cn);
        dest.writeString(this.tel);
        // writeParcelable records the object's class name before its contents and writes a null
        // marker when detail is null, so a missing detail round-trips as null.
        dest.writeParcelable(this.detail, flags);
    }

    public IpInfo() {
    }

    public IpInfo(Parcel in) {
        this.is_cn = in.readString();
        this.tel = in.readString();
        // Detail's class loader lets the framework resolve the class name written by
        // writeParcelable and find Detail.CREATOR.
        this.detail = in.readParcelable(Detail.class.getClassLoader());
    }

    /**
     * Used by the framework to rebuild IpInfo instances and arrays from a Parcel.
     */
    public static final Creator<IpInfo> CREATOR = new Creator<IpInfo>() {
        @Override
        public IpInfo createFromParcel(Parcel source) {
            return new IpInfo(source);
        }

        @Override
        public IpInfo[] newArray(int size) {
            return new IpInfo[size];
        }
    };
}
