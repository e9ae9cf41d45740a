/*
 * Carries one instrument entry made of identifying strings, four double values, an active string
 * and an optional embedded Stock. Getters and setters only read and assign. Parcelable support
 * lets it be passed between Android components. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in exactly that order, so
 * the two must be changed together.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorneza.app.stock.model.Stock;

public class MyTip implements Parcelable {

    public String symbol;
    public String name;
    public String exchange;
    public String market;
    public String level;
    public String ei;
    public String trade_able;
    public String frequency;
    /**
     * The doubles default to 0.0 and travel through the parcel as raw double values, so NaN and
     * infinities come back unchanged.
     */
    public double zd;
    public double dd;
    public double zf;
    public double df;
    public String active;
    public Stock stock;

    public String getActive() {
        return active;
    }

    public double getDd() {
        return dd;
    }

    public double getDf() {
        return df;
    }

    public String getEi() {
        return ei;
    }

    public String getExchange() {
        return exchange;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getLevel() {
        return level;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public Stock getStock() {
        return stock;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTrade_able() {
        return trade_able;
    }

    public double getZd() {
        return zd;
    }

    public double getZf() {
        return zf;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setDd(double dd) {
        this.dd = dd;
    }

    public void setDf(double df) {
        this.df = df;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTrade_able(String trade_able) {
        this.trade_able = trade_able;
    }

    public void setZd(double zd) {
        this.zd = zd;
    }

    public void setZf(double zf) {
        this.zf = zf;
    }

    /**
     * The Android framework looks up this public static field by the name CREATOR to rebuild
     * instances, so renaming it or narrowing its visibility breaks unparcelling.
     */
    public static final Creator<MyTip> CREATOR = new Creator<MyTip>() {
        @Override
        public MyTip createFromParcel(Parcel in) {
            return new MyTip(in);
        }

        @Override
        public MyTip[] newArray(int size) {
            return new MyTip[size];
        }
    };

    public MyTip() {
    }

    /**
     * These reads mirror writeToParcel: symbol through frequency as strings, then zd, dd, zf and
     * df, then active, then stock. A single read out of place shifts every later field.
     */
    public MyTip(Parcel in) {
        symbol = in.readString();
        name = in.readString();
        exchange = in.readString();
        market = in.readString();
        level = in.readString();
        ei = in.readString();
        trade_able = in.readString();
        frequency = in.readString();
        zd = in.readDouble();
        dd = in.readDouble();
        zf = in.readDouble();
        df = in.readDouble();
        active = in.readString();
        // Stock's class loader is passed so the nested object's type can be resolved. A null stock
        // written by writeParcelable is read back as null.
        stock = in.readParcelable(Stock.class.getClassLoader());
    }

    /**
     * Returning 0 declares that no file descriptors are carried in the flattened data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(symbol);
        dest.writeString(name);
        dest.writeString(exchange);
        dest.writeString(market);
        dest.writeString(level);
        dest.writeString(ei);
        dest.writeString(trade_able);
        dest.writeString(frequency);
        dest.writeDouble(zd);
        dest.writeDouble(dd);
        dest.writeDouble(zf);
        dest.writeDouble(df);
        dest.writeString(active);
        // The flags are forwarded so the nested Stock is written under the same write conditions
        // as this object.
        dest.writeParcelable(stock, flags);
    }
}
