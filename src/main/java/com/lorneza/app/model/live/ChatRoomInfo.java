/*
 * Carries chat room details in a form Android can pass between components through a Parcel. The
 * outer object holds a title plus two nested Parcelable parts, Config and Info. Each level writes
 * its fields in a fixed order in writeToParcel and reads them back in that same order in its
 * Parcel constructor. The outer writeToParcel nests the two parts with writeParcelable, and the
 * matching reads use each part's class loader. Each CREATOR field is how Android rebuilds an
 * instance, and every getter returns its field as stored, null included.
 */
package com.lorneza.app.model.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播 --- 聊天室相关信息
 */
public class ChatRoomInfo implements Parcelable {

    public String title;
    public Config config;
    public Info info;

    /**
     * Empty constructor for building the object by hand or through setters; the Parcel constructor
     * below is a separate path and does not call it.
     */
    public ChatRoomInfo(){}

    public Config getConfig() {
        return config;
    }

    public Info getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ChatRoomInfo{" +
                "title='" + title + '\'' +
                ", config=" + config +
                ", info=" + info +
                '}';
    }

    /**
     * Five string settings for the chat room connection, parceled as plain strings in declaration
     * order.
     */
    public static class Config implements Parcelable {

        public String apiURL;
        public String appOrg;
        public String appName;
        public String userExt;
        public String userPwd;

        public Config() {
        }

        public String getApiURL() {
            return apiURL;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppOrg() {
            return appOrg;
        }

        public String getUserExt() {
            return userExt;
        }

        public String getUserPwd() {
            return userPwd;
        }

        public void setApiURL(String apiURL) {
            this.apiURL = apiURL;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppOrg(String appOrg) {
            this.appOrg = appOrg;
        }

        public void setUserExt(String userExt) {
            this.userExt = userExt;
        }

        public void setUserPwd(String userPwd) {
            this.userPwd = userPwd;
        }

        @Override
        public String toString() {
            return "Config{" +
                    "apiURL='" + apiURL + '\'' +
                    ", appOrg='" + appOrg + '\'' +
                    ", appName='" + appName + '\'' +
                    ", userExt='" + userExt + '\'' +
                    ", userPwd='" + userPwd + '\'' +
                    '}';
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order apiURL, appOrg, appName, userExt, userPwd must match the reads in
         * Config(Parcel) exactly, since a Parcel keeps no field names; swapping two writes would
         * silently swap those two values on the other side.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // writeString accepts null and readString returns null for it, so unset fields survive
            // the round trip as null.
            parcel.writeString(apiURL);
            parcel.writeString(appOrg);
            parcel.writeString(appName);
            parcel.writeString(userExt);
            parcel.writeString(userPwd);
        }

        public Config(Parcel parcel){
            apiURL = parcel.readString();
            appOrg = parcel.readString();
            appName = parcel.readString();
            userExt = parcel.readString();
            userPwd = parcel.readString();
        }

        /**
         * Android looks up this public static final field named CREATOR to unparcel a Config;
         * newArray only allocates an array of the given size filled with nulls.
         */
        public static final Creator<Config> CREATOR = new Creator<Config>() {
            @Override
            public Config createFromParcel(Parcel parcel) {
                return new Config(parcel);
            }

            @Override
            public Config[] newArray(int i) {
                return new Config[i];
            }
        };
    }

    /**
     * Room record with a long id, an int status and six strings; the primitive fields read 0 when
     * never set.
     */
    public static class Info implements Parcelable {

        public long id;
        public String room_id;
        public String room_name;
        public String room_description;
        public String sort;
        public int status;
        public String created_time;
        public String updated_time;

        public Info(){}

        public String getCreated_time() {
            return created_time;
        }

        public long getId() {
            return id;
        }

        public String getRoom_description() {
            return room_description;
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public String getSort() {
            return sort;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setRoom_description(String room_description) {
            this.room_description = room_description;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public void setSort(String sort) {
            this.sort = sort;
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
                    "id=" + id +
                    ", room_id='" + room_id + '\'' +
                    ", room_name='" + room_name + '\'' +
                    ", room_description='" + room_description + '\'' +
                    ", sort='" + sort + '\'' +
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
         * Writes one long, four strings, one int and two strings; Info(Parcel) must read the same
         * types in the same sequence, because reading the int where a string was written would
         * misalign every field after it.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(id);
            parcel.writeString(room_id);
            parcel.writeString(room_name);
            parcel.writeString(room_description);
            parcel.writeString(sort);
            parcel.writeInt(status);
            parcel.writeString(created_time);
            parcel.writeString(updated_time);
        }

        /**
         * Mirror of writeToParcel: readLong for id, readInt for status and readString for the
         * rest, in declaration order.
         */
        public Info(Parcel parcel){
            id = parcel.readLong();
            room_id =parcel.readString();
            room_name = parcel.readString();
            room_description = parcel.readString();
            sort = parcel.readString();
            status = parcel.readInt();
            created_time = parcel.readString();
            updated_time = parcel.readString();
        }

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

    /**
     * Returns 0 because none of the three levels writes a file descriptor into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable records the class name before the object's own data, and a null marker
        // when config or info is null, so a missing part comes back as null rather than failing.
        parcel.writeString(title);
        parcel.writeParcelable(config,i);
        parcel.writeParcelable(info,i);
    }

    public ChatRoomInfo(Parcel parcel) {
        title = parcel.readString();
        // The class loader lets the Parcel find the Config class named in the stream; these two
        // reads must stay in the same order as the writes above.
        config = parcel.readParcelable(Config.class.getClassLoader());
        info = parcel.readParcelable(Info.class.getClassLoader());
    }

    /**
     * Entry point Android uses to rebuild a ChatRoomInfo, which in turn rebuilds config and info
     * through their own CREATOR fields.
     */
    public static final Creator<ChatRoomInfo> CREATOR = new Creator<ChatRoomInfo>() {
        @Override
        public ChatRoomInfo createFromParcel(Parcel parcel) {
            return new ChatRoomInfo(parcel);
        }

        @Override
        public ChatRoomInfo[] newArray(int i) {
            return new ChatRoomInfo[i];
        }
    };
}
