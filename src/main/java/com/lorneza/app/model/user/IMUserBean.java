/*
 * Holds a session id, a room id, a numeric user id and an online count, and passes them through an
 * Android Parcel. writeToParcel writes the two strings and then the two ints. The Parcel
 * constructor reads them back in exactly that order, so the two must always change together.
 */
package com.lorneza.app.model.user;

import android.os.Parcel;
import android.os.Parcelable;

public class IMUserBean implements Parcelable {

    public String sessionId;
    public String iMRoomId;
    public int userId;
    public int onlineCount;//在线人数

    public IMUserBean() {
    }

    /**
     * Sets all four fields in one call, whereas the no-argument constructor leaves the strings
     * null and the ints at 0.
     */
    public IMUserBean(String sessionId, String iMRoomId, int userId, int onlineCount) {
        this.sessionId = sessionId;
        this.iMRoomId = iMRoomId;
        this.userId = userId;
        this.onlineCount = onlineCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getUserId() {
        return userId;
    }

    public String getiMRoomId() {
        return iMRoomId;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setiMRoomId(String iMRoomId) {
        this.iMRoomId = iMRoomId;
    }

    @Override
    public String toString() {
        return "IMUser{" +
                "sessionId='" + sessionId + '\'' +
                ", iMRoomId='" + iMRoomId + '\'' +
                ", userId=" + userId +
                ", onlineCount=" + onlineCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is sessionId, iMRoomId, userId, onlineCount. A Parcel stores no field names,
        // so reading in another order would put one string into the other field without any error.
        dest.writeString(this.sessionId);
        dest.writeString(this.iMRoomId);
        dest.writeInt(this.userId);
        dest.writeInt(this.onlineCount);
    }

    /**
     * Reads the two strings and then the two ints, matching writeToParcel position for position.
     */
    public IMUserBean(Parcel in) {
        this.sessionId = in.readString();
        this.iMRoomId = in.readString();
        this.userId = in.readInt();
        this.onlineCount = in.readInt();
    }

    /**
     * The framework entry point, looked up by the name CREATOR, which forwards to the Parcel
     * constructor; newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<IMUserBean> CREATOR = new Parcelable.Creator<IMUserBean>() {
        @Override
        public IMUserBean createFromParcel(Parcel source) {
            return new IMUserBean(source);
        }

        @Override
        public IMUserBean[] newArray(int size) {
            return new IMUserBean[size];
        }
    };
}
