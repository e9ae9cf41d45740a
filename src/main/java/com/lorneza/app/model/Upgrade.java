/*
 * Carries an app update notice as seven nullable strings, readable through getters, setters or the
 * public fields directly, and makes it Parcelable so it can travel in an Intent or Bundle between
 * Android components. writeToParcel and the Parcel constructor form a pair: the constructor reads
 * the strings back in exactly the order they are written, so the two must change together.
 * toString prints every field, each quoted, for logging.
 */
package com.lorneza.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Upgrade implements Parcelable {
    public String notice_type;
    public String less_than_version;
    public String latest_version;
    public String download_url;
    public String title;
    public String content;
    public String channel;

    public String getChannel() {
        return channel;
    }

    public String getContent() {
        return content;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getLatest_version() {
        return latest_version;
    }

    public String getLess_than_version() {
        return less_than_version;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public String getTitle() {
        return title;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    public void setLess_than_version(String less_than_version) {
        this.less_than_version = less_than_version;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Upgrade{" +
                "notice_type='" + notice_type + '\'' +
                ", less_than_version='" + less_than_version + '\'' +
                ", latest_version='" + latest_version + '\'' +
                ", download_url='" + download_url + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }

    /**
     * Leaves every field null; the setters or direct field writes fill it in afterwards.
     */
    public Upgrade() {
    }

    /**
     * Reads seven strings in the same order writeToParcel writes them, notice_type first and
     * channel last, and a null written by writeString comes back as null. Adding, removing or
     * reordering a field on only one side shifts every later value into the wrong field.
     */
    public Upgrade(Parcel in) {
        this.notice_type = in.readString();
        this.less_than_version = in.readString();
        this.latest_version = in.readString();
        this.download_url = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.channel = in.readString();
    }

    /**
     * Android finds this public static field by name when unparcelling; newArray returns an array
     * of nulls for the framework to fill.
     */
    public static final Creator<Upgrade> CREATOR = new Creator<Upgrade>() {
        @Override
        public Upgrade createFromParcel(Parcel source) {
            return new Upgrade(source);
        }

        @Override
        public Upgrade[] newArray(int size) {
            return new Upgrade[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.notice_type);
        dest.writeString(this.less_than_version);
        dest.writeString(this.latest_version);
        dest.writeString(this.download_url);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.channel);
    }
}
