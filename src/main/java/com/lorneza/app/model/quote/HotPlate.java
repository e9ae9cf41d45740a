/*
 * Carries one entry's descriptive text fields plus an optional Stock, and lets Android pass the
 * entry between components as a Parcelable. writeToParcel writes fourteen strings in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * The two lists must change together, or every later field is read into the wrong slot. The stock
 * field is not written to the parcel, so a copy rebuilt from a parcel has stock null even when the
 * sender had one set.
 */
package com.lorneza.app.model.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorneza.app.stock.model.Stock;

public class HotPlate implements Parcelable {
    public String id;
    public String code;
    public String type;
    public String tag;
    public String status;
    public String name;
    public String desc;
    public String base_value;
    public String base_date;
    public String created_time;
    public String updated_time;
    public String market;
    public String exchange;
    public String symbol;
    public Stock stock;

    /**
     * Empty constructor for code that fills the fields afterwards through setters or direct
     * assignment.
     */
    public HotPlate() {}

    /**
     * Reads the strings in exactly the order writeToParcel writes them. For example, swapping name
     * and desc here without swapping them there would put each value into the other field.
     */
    public HotPlate(Parcel in) {
        id = in.readString();
        code = in.readString();
        type = in.readString();
        tag = in.readString();
        status = in.readString();
        name = in.readString();
        desc = in.readString();
        base_value = in.readString();
        base_date = in.readString();
        created_time = in.readString();
        updated_time = in.readString();
        market = in.readString();
        exchange = in.readString();
        symbol = in.readString();
    }

    /**
     * The Parcelable contract looks up this public static field to rebuild instances. newArray
     * returns an array of the given size with every slot null.
     */
    public static final Creator<HotPlate> CREATOR = new Creator<HotPlate>() {
        @Override
        public HotPlate createFromParcel(Parcel in) {
            return new HotPlate(in);
        }

        @Override
        public HotPlate[] newArray(int size) {
            return new HotPlate[size];
        }
    };

    public String getBase_date() {
        return base_date;
    }

    public String getBase_value() {
        return base_value;
    }

    public String getCode() {
        return code;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getDesc() {
        return desc;
    }

    public String getExchange() {
        return exchange;
    }

    public String getId() {
        return id;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public Stock getStock() {
        return stock;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setBase_date(String base_date) {
        this.base_date = base_date;
    }

    public void setBase_value(String base_value) {
        this.base_value = base_value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    /**
     * Zero means the parcel holds no file descriptors, which fits because only strings are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(type);
        dest.writeString(tag);
        dest.writeString(status);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(base_value);
        dest.writeString(base_date);
        dest.writeString(created_time);
        dest.writeString(updated_time);
        dest.writeString(market);
        dest.writeString(exchange);
        dest.writeString(symbol);
    }
}
