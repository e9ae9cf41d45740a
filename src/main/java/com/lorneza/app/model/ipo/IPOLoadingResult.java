/*
 * Carries two int values and a tips string. It is Parcelable, so it can be passed through Android
 * Intents or Bundles.
 */
package com.lorneza.app.model.ipo;

import android.os.Parcel;
import android.os.Parcelable;

public class IPOLoadingResult implements Parcelable {

    public int duration;
    public int interval;
    public String tips;

    public int getDuration() {
        return duration;
    }

    public int getInterval() {
        return interval;
    }

    public String getTips() {
        return tips;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        return "IPOLoadingResult{" +
                "duration=" + duration +
                ", interval=" + interval +
                ", tips='" + tips + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes duration, interval and tips in that order. The Parcel constructor must read the same
     * order and types, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.duration);
        dest.writeInt(this.interval);
        dest.writeString(this.tips);
    }

    public IPOLoadingResult() {
    }

    /**
     * Called only from CREATOR. A tips written as null reads back as null.
     */
    public IPOLoadingResult(Parcel in) {
        this.duration = in.readInt();
        this.interval = in.readInt();
        this.tips = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling, so it must stay
     * public static final and keep that name.
     */
    public static final Parcelable.Creator<IPOLoadingResult> CREATOR = new Parcelable.Creator<IPOLoadingResult>() {
        @Override
        public IPOLoadingResult createFromParcel(Parcel source) {
            return new IPOLoadingResult(source);
        }

        @Override
        public IPOLoadingResult[] newArray(int size) {
            return new IPOLoadingResult[size];
        }
    };
}
