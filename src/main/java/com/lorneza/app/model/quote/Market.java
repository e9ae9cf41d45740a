package com.lorneza.app.model.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A market tab of the quote page: its exchange code, its name and, for a sub-list of a market,
 * the list type. It travels in a fragment's arguments, so it is Parcelable.
 */
public class Market implements Parcelable {
    public String exchange;
    public String name;
    public String type;

    public Market() {
    }

    public Market(String exchange, String name) {
        this(exchange, name, null);
    }

    public Market(String exchange, String name, String type) {
        this.exchange = exchange;
        this.name = name;
        this.type = type;
    }

    protected Market(Parcel in) {
        exchange = in.readString();
        name = in.readString();
        type = in.readString();
    }

    public static final Creator<Market> CREATOR = new Creator<Market>() {
        @Override
        public Market createFromParcel(Parcel in) {
            return new Market(in);
        }

        @Override
        public Market[] newArray(int size) {
            return new Market[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exchange);
        dest.writeString(name);
        dest.writeString(type);
    }

    public String getExchange() {
        return exchange;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
