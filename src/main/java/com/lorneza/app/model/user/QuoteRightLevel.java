/*
 * Records a right string for one exchange and market pair, and can be moved either by Java
 * serialization or by an Android Parcel. The parcel form writes exchange, market and right in that
 * order, and the Parcel constructor reads them in the same order. Serialization works on the three
 * String fields directly.
 */
package com.lorneza.app.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QuoteRightLevel implements Serializable, Parcelable {

    /**
     * With the version id fixed at 0, Java serialization checks compatibility against this
     * constant rather than a computed hash, so adding a field does not by itself make older
     * streams unreadable.
     */
    public static final long serialVersionUID = 0L;

    public String exchange; //交易所
    public String market; //市场分区
    public String right;

    public QuoteRightLevel() {
    }

    public String getExchange() {
        return exchange;
    }

    public String getMarket() {
        return market;
    }

    public String getRight() {
        return right;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setRight(String right) {
        this.right = right;
    }

    @Override
    public String toString() {
        return "QuoteRightLevel{" +
                "exchange='" + exchange + '\'' +
                ", market='" + market + '\'' +
                ", right='" + right + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exchange);
        dest.writeString(this.market);
        dest.writeString(this.right);
    }

    /**
     * Reads exchange, market, right in the order writeToParcel wrote them.
     */
    public QuoteRightLevel(Parcel in) {
        this.exchange = in.readString();
        this.market = in.readString();
        this.right = in.readString();
    }

    /**
     * Forwards to the Parcel constructor; newArray only allocates.
     */
    public static final Parcelable.Creator<QuoteRightLevel> CREATOR = new Parcelable.Creator<QuoteRightLevel>() {
        @Override
        public QuoteRightLevel createFromParcel(Parcel source) {
            return new QuoteRightLevel(source);
        }

        @Override
        public QuoteRightLevel[] newArray(int size) {
            return new QuoteRightLevel[size];
        }
    };
}
