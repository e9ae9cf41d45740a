/*
 * Pairs a uid with a token and can pass them between components through Java serialization or an
 * Android Parcel. writeToParcel writes uid and then token, and the Parcel constructor reads them
 * back in that same order. Swapping either side alone would put each value into the other field.
 */
package com.lorneza.app.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Description : 用户身份认证
 */
public class UserAuth implements Serializable, Parcelable {

    public String uid;
    public String token;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserAuth() {
    }

    /**
     * Stores both values exactly as given, without checks, so null values are kept.
     */
    public UserAuth(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    @Override
    public String toString() {
        return "UserAuth{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    /**
     * Returns 0 because neither value written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.token);
    }

    public UserAuth(Parcel in) {
        this.uid = in.readString();
        this.token = in.readString();
    }

    public static final Creator<UserAuth> CREATOR = new Creator<UserAuth>() {
        @Override
        public UserAuth createFromParcel(Parcel source) {
            return new UserAuth(source);
        }

        @Override
        public UserAuth[] newArray(int size) {
            return new UserAuth[size];
        }
    };
}
