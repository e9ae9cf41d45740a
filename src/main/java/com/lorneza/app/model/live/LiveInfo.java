/*
 * Describes one live broadcast for passing through a Parcel: a title, an is_live int and a nested
 * Info with the session's identifiers, sign, code and gensee_url. Both levels write their fields
 * in a fixed order and read them back in that order in their Parcel constructors, and the outer
 * level nests Info with writeParcelable. Getters return fields as stored, so getInfo may return
 * null.
 */
package com.lorneza.app.model.live;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveInfo implements Parcelable {

    //标题
    public String title;
    //直播状态 1直播中 0 已结束。
    public int is_live;
    /**
     * Stays null unless set or read from a Parcel; callers must check getInfo before reading its
     * fields.
     */
    public Info info;

    /**
     * Empty constructor for manual or setter-based building; is_live reads 0 until set.
     */
    public LiveInfo(){}

    public Info getInfo() {
        return info;
    }

    public int getIs_live() {
        return is_live;
    }

    public String getTitle() {
        return title;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "LiveInfo{" +
                "title='" + title + '\'' +
                ", is_live=" + is_live +
                ", info=" + info +
                '}';
    }

    /**
     * Session record with a long live_id, an int status and seven strings; the primitives read 0
     * when never set.
     */
    public static class Info implements Parcelable {

        public long live_id;
        public String live_name;
        public String baijiayun_room_id;
        //百家云登录sign
        public String baijiayun_sign;
        public String baijiayun_code;
        //gensee 直播地址
        public String gensee_url;
        /**
         * status is an int separate from the outer is_live; nothing here keeps the two in step.
         */
        public int status;
        public String created_time;
        public String updated_time;

        public Info(){}

        public String getBaijiayun_code() {
            return baijiayun_code;
        }

        public String getBaijiayun_room_id() {
            return baijiayun_room_id;
        }

        public String getBaijiayun_sign() {
            return baijiayun_sign;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getGensee_url() {
            return gensee_url;
        }

        public long getLive_id() {
            return live_id;
        }

        public String getLive_name() {
            return live_name;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        public void setBaijiayun_code(String baijiayun_code) {
            this.baijiayun_code = baijiayun_code;
        }

        public void setBaijiayun_room_id(String baijiayun_room_id) {
            this.baijiayun_room_id = baijiayun_room_id;
        }

        public void setBaijiayun_sign(String baijiayun_sign) {
            this.baijiayun_sign = baijiayun_sign;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setGensee_url(String gensee_url) {
            this.gensee_url = gensee_url;
        }

        public void setLive_id(long live_id) {
            this.live_id = live_id;
        }

        public void setLive_name(String live_name) {
            this.live_name = live_name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdated_time(String updated_time) {
            this.updated_time = updated_time;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "live_id=" + live_id +
                    ", live_name='" + live_name + '\'' +
                    ", baijiayun_room_id='" + baijiayun_room_id + '\'' +
                    ", baijiayun_sign='" + baijiayun_sign + '\'' +
                    ", baijiayun_code='" + baijiayun_code + '\'' +
                    ", gensee_url='" + gensee_url + '\'' +
                    ", status=" + status +
                    ", created_time='" + created_time + '\'' +
                    ", updated_time='" + updated_time + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes one long, five strings, one int and two strings, and Info(Parcel) must read that
         * exact sequence; inserting a string write before status without a matching read would
         * make status read from string data and shift every later field.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(live_id);
            parcel.writeString(live_name);
            parcel.writeString(baijiayun_room_id);
            parcel.writeString(baijiayun_sign);
            parcel.writeString(baijiayun_code);
            // gensee_url is the last string before status, so a new string field placed here must
            // also be read just before readInt in the constructor.
            parcel.writeString(gensee_url);
            parcel.writeInt(status);
            parcel.writeString(created_time);
            parcel.writeString(updated_time);
        }

        /**
         * Mirror of writeToParcel: readLong for live_id, readInt for status and readString for the
         * others, in declaration order.
         */
        public Info(Parcel parcel){
            live_id = parcel.readLong();
            live_name = parcel.readString();
            baijiayun_room_id = parcel.readString();
            baijiayun_sign = parcel.readString();
            baijiayun_code = parcel.readString();
            gensee_url = parcel.readString();
            status = parcel.readInt();
            created_time = parcel.readString();
            updated_time = parcel.readString();
        }

        /**
         * Android looks up this public static final CREATOR to rebuild an Info; newArray returns
         * an array of the given size filled with nulls.
         */
        public static final Creator<Info> CREATOR = new Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel parcel) {
                return new Info(parcel);
            }

            @Override
            public Info[] newArray(int i) {
                return new Info[i];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
            // title, is_live and info are written in this order, and LiveInfo(Parcel) reads them
            // in the same order; a null info is written as a null marker.
            parcel.writeString(title);
            parcel.writeInt(is_live);
            parcel.writeParcelable(info,i);
    }

    public LiveInfo(Parcel parcel){
        title = parcel.readString();
        is_live = parcel.readInt();
        // The class loader lets the Parcel resolve the Info class named in the stream; a null
        // written above reads back as null.
        info = parcel.readParcelable(Info.class.getClassLoader());
    }

    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel parcel) {
            return new LiveInfo(parcel);
        }

        @Override
        public LiveInfo[] newArray(int i) {
            return new LiveInfo[i];
        }
    };
}
