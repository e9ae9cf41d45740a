/*
 * One entry of a live schedule list, parceled as an int id followed by five strings in declaration
 * order. Times and status are kept as raw strings with no parsing, and getters return fields as
 * stored.
 */
package com.lorneza.app.model.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播 -- 直播列表
 */
public class LiveSchedule implements Parcelable {

    public int id;
    public String title;
    public String teacher;
    public String time_start;
    public String time_end;
    /**
     * status is a String here, unlike the int status fields in ChatRoomInfo.Info and
     * LiveInfo.Info, so comparisons must use string values.
     */
    public String status;

    public LiveSchedule(){}

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTime_end() {
        return time_end;
    }

    public String getTime_start() {
        return time_start;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "LiveSchedule{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", teacher='" + teacher + '\'' +
                ", time_start='" + time_start + '\'' +
                ", time_end='" + time_end + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the int id first and then title, teacher, time_start, time_end and status;
     * LiveSchedule(Parcel) must read the same types in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(id);
            parcel.writeString(title);
            parcel.writeString(teacher);
            parcel.writeString(time_start);
            parcel.writeString(time_end);
            parcel.writeString(status);
    }

    /**
     * Reads readInt then five readString calls; a string written as null comes back as null.
     */
    public LiveSchedule(Parcel parcel){
        id = parcel.readInt();
        title = parcel.readString();
        teacher = parcel.readString();
        time_start = parcel.readString();
        time_end = parcel.readString();
        status = parcel.readString();
    }

    /**
     * Android uses this CREATOR to rebuild an entry from a Parcel; newArray only allocates an
     * array of the given size filled with nulls.
     */
    public static final Creator<LiveSchedule> CREATOR = new Creator<LiveSchedule>() {
        @Override
        public LiveSchedule createFromParcel(Parcel parcel) {
            return new LiveSchedule(parcel);
        }

        @Override
        public LiveSchedule[] newArray(int i) {
            return new LiveSchedule[i];
        }
    };
}
