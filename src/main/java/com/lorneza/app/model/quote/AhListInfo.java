/*
 * Carries a list of paired stock entries plus a rate string, and can be passed between Android
 * components through Parcelable. Each AhInfo holds one stock's identifiers, the prefixed a_
 * identifiers of its counterpart, a premium value and two Stock objects. Writing and reading run
 * in a fixed field order: AhListInfo writes its list through AhInfo's own writeToParcel, then the
 * rate, and its Parcel constructor rebuilds the list through AhInfo.CREATOR before reading the
 * rate. Any field added to either class must go into both the write method and the Parcel
 * constructor at the same position.
 */
package com.lorneza.app.model.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorneza.app.stock.model.Stock;

import java.util.Collections;
import java.util.List;

public class AhListInfo implements Parcelable{

    public List<AhInfo> list;
    public String rate;

    public List<AhInfo> getList() {
        // A null list yields an immutable empty list for callers; the field keeps its null, and
        // writeToParcel sends that null as is.
        return list == null ? Collections.<AhInfo>emptyList() : list;
    }

    public String getRate() {
        return rate;
    }

    public void setList(List<AhInfo> list) {
        this.list = list;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public static class AhInfo implements Parcelable {

        public String symbol;
        public String display;
        public String name;
        public String name_en;
        public String exchange;
        public String market;

        public String a_symbol;
        public String a_display;
        public String a_name;
        public String a_name_en;
        public String a_exchange;
        public String a_market;
        public String a_ei;
        /**
         * A primitive, so an instance never given a premium reports 0.0 rather than null.
         */
        public double premium;

        public Stock hk_stock;
        public Stock hs_stock;


        public String getA_display() {
            return a_display;
        }

        public String getA_ei() {
            return a_ei;
        }

        public String getA_exchange() {
            return a_exchange;
        }

        public String getA_market() {
            return a_market;
        }

        public String getA_name() {
            return a_name;
        }

        public String getA_name_en() {
            return a_name_en;
        }

        public String getA_symbol() {
            return a_symbol;
        }

        public String getDisplay() {
            return display;
        }

        public String getExchange() {
            return exchange;
        }

        public Stock getHk_stock() {
            return hk_stock;
        }

        public Stock getHs_stock() {
            return hs_stock;
        }

        public String getMarket() {
            return market;
        }

        public String getName() {
            return name;
        }

        public String getName_en() {
            return name_en;
        }

        public double getPremium() {
            return premium;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setA_display(String a_display) {
            this.a_display = a_display;
        }

        public void setA_ei(String a_ei) {
            this.a_ei = a_ei;
        }

        public void setA_exchange(String a_exchange) {
            this.a_exchange = a_exchange;
        }

        public void setA_market(String a_market) {
            this.a_market = a_market;
        }

        public void setA_name(String a_name) {
            this.a_name = a_name;
        }

        public void setA_name_en(String a_name_en) {
            this.a_name_en = a_name_en;
        }

        public void setA_symbol(String a_symbol) {
            this.a_symbol = a_symbol;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setHk_stock(Stock hk_stock) {
            this.hk_stock = hk_stock;
        }

        public void setHs_stock(Stock hs_stock) {
            this.hs_stock = hs_stock;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public void setPremium(double premium) {
            this.premium = premium;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        @Override
        public String toString() {
            // premium is printed inside quotes like the strings, e.g. premium='0.0', and unset
            // strings print as 'null'.
            return "AhInfo{" +
                    "symbol='" + symbol + '\'' +
                    ", display='" + display + '\'' +
                    ", name='" + name + '\'' +
                    ", name_en='" + name_en + '\'' +
                    ", exchange='" + exchange + '\'' +
                    ", market='" + market + '\'' +
                    ", a_symbol='" + a_symbol + '\'' +
                    ", a_display='" + a_display + '\'' +
                    ", a_name='" + a_name + '\'' +
                    ", a_name_en='" + a_name_en + '\'' +
                    ", a_exchange='" + a_exchange + '\'' +
                    ", a_market='" + a_market + '\'' +
                    ", a_ei='" + a_ei + '\'' +
                    ", premium='" + premium + '\'' +
                    ", hk_stock=" + hk_stock +
                    ", hs_stock=" + hs_stock +
                    '}';
        }

        @Override
        public int describeContents() {
            // Zero declares that no file descriptors are held; all content is strings, a double
            // and nested Parcelables.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order here is the wire format: 13 strings, then premium, then hk_stock and hs_stock.
            // The Parcel constructor reads in exactly this sequence, so moving one write without
            // its read would shift every later field into the wrong slot.
            dest.writeString(this.symbol);
            dest.writeString(this.display);
            dest.writeString(this.name);
            dest.writeString(this.name_en);
            dest.writeString(this.exchange);
            dest.writeString(this.market);
            dest.writeString(this.a_symbol);
            dest.writeString(this.a_display);
            dest.writeString(this.a_name);
            dest.writeString(this.a_name_en);
            dest.writeString(this.a_exchange);
            dest.writeString(this.a_market);
            dest.writeString(this.a_ei);
            dest.writeDouble(this.premium);
            // writeParcelable stores the object's class name so the reader can rebuild it; a null
            // Stock is written as a null marker and comes back as null.
            dest.writeParcelable(this.hk_stock, flags);
            dest.writeParcelable(this.hs_stock, flags);
        }

        /**
         * Kept alongside the Parcel constructor so instances can still be created empty and filled
         * through the setters.
         */
        public AhInfo() {
        }

        public AhInfo(Parcel in) {
            this.symbol = in.readString();
            this.display = in.readString();
            this.name = in.readString();
            this.name_en = in.readString();
            this.exchange = in.readString();
            this.market = in.readString();
            this.a_symbol = in.readString();
            this.a_display = in.readString();
            this.a_name = in.readString();
            this.a_name_en = in.readString();
            this.a_exchange = in.readString();
            this.a_market = in.readString();
            this.a_ei = in.readString();
            this.premium = in.readDouble();
            // The class loader of Stock is passed so the class name written by writeParcelable can
            // be resolved when rebuilding the two Stock fields.
            this.hk_stock = in.readParcelable(Stock.class.getClassLoader());
            this.hs_stock = in.readParcelable(Stock.class.getClassLoader());
        }

        /**
         * Android looks up this static field by name to rebuild AhInfo instances; AhListInfo also
         * passes it to createTypedArrayList to read the list.
         */
        public static final Creator<AhInfo> CREATOR = new Creator<AhInfo>() {
            @Override
            public AhInfo createFromParcel(Parcel source) {
                return new AhInfo(source);
            }

            @Override
            public AhInfo[] newArray(int size) {
                // Only allocates an array of nulls of the requested size; elements are filled by
                // createFromParcel.
                return new AhInfo[size];
            }
        };
    }

    @Override
    public String toString() {
        return "AhListInfo{" +
                "list=" + list +
                ", rate='" + rate + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count followed by each element, or a null marker when
        // list is null, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.list);
        dest.writeString(this.rate);
    }

    public AhListInfo() {
    }

    public AhListInfo(Parcel in) {
        // Must come before rate because the list was written first; the list comes back as a new
        // ArrayList, not the instance that was written.
        this.list = in.createTypedArrayList(AhInfo.CREATOR);
        this.rate = in.readString();
    }

    public static final Creator<AhListInfo> CREATOR = new Creator<AhListInfo>() {
        @Override
        public AhListInfo createFromParcel(Parcel source) {
            return new AhListInfo(source);
        }

        @Override
        public AhListInfo[] newArray(int size) {
            return new AhListInfo[size];
        }
    };
}
