/*
 * Holds a named, categorized ranking with two separate lists of RankEntry items, and flattens it
 * into an Android Parcel so it can be passed between components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: name, category, stockHK, then sockUS. Each
 * nested RankEntry writes and reads its own seven fields the same way. The two CREATOR objects are
 * how the platform rebuilds instances, and RankType's constructor uses RankEntry.CREATOR to
 * rebuild each list.
 */
package com.lorneza.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RankType implements Parcelable {

    public String name;
    public String category;
    /**
     * Written to the parcel before sockUS; the two lists are kept apart and never merged.
     */
    public List<RankEntry> stockHK;
    public List<RankEntry> sockUS;

    /**
     * Leaves both strings and both lists null; callers fill it through the setters or public
     * fields, and null lists still parcel correctly.
     */
    public RankType() {
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public List<RankEntry> getSockUS() {
        return sockUS;
    }

    public List<RankEntry> getStockHK() {
        return stockHK;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSockUS(List<RankEntry> sockUS) {
        this.sockUS = sockUS;
    }

    public void setStockHK(List<RankEntry> stockHK) {
        this.stockHK = stockHK;
    }

    @Override
    public String toString() {
        return "RankType{" +
                "name='" + name + '\'' +
                ", category='" + category + '\'' +
                ", stockHK=" + stockHK +
                ", sockUS=" + sockUS +
                '}';
    }

    /**
     * Returns 0 since neither this object nor its entries write file descriptors into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.category);
        // writeTypedList records a null list with a marker, so a null stockHK comes back null and
        // an empty list comes back empty rather than the two being mixed up.
        dest.writeTypedList(this.stockHK);
        dest.writeTypedList(this.sockUS);
    }

    /**
     * Must read in exactly the order writeToParcel wrote: name, category, stockHK, sockUS.
     * Swapping the two readString calls would exchange name and category without any error.
     */
    public RankType(Parcel in) {
        this.name = in.readString();
        this.category = in.readString();
        // createTypedArrayList builds a fresh ArrayList and rebuilds each element through
        // RankEntry.CREATOR, so the restored lists are new objects.
        this.stockHK = in.createTypedArrayList(RankEntry.CREATOR);
        this.sockUS = in.createTypedArrayList(RankEntry.CREATOR);
    }

    /**
     * The platform looks this field up by the name CREATOR when unparcelling, so it must stay
     * public and static with this name.
     */
    public static final Creator<RankType> CREATOR = new Creator<RankType>() {
        @Override
        public RankType createFromParcel(Parcel source) {
            return new RankType(source);
        }

        @Override
        public RankType[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null.
            return new RankType[size];
        }
    };

    /**
     * One ranking item with five strings and two ints; it parcels itself field by field so
     * RankType can write and rebuild lists of it.
     */
    public static class RankEntry implements Parcelable {
        public String name;
        public String market; //市场
        public String exchange; //交易所
        public String industry; //行业

        /**
         * Both default to 0 when never set and are parcelled as plain ints between industry and
         * field.
         */
        public int order;
        public int top;
        public String field;

        public RankEntry() {
        }

        public String getExchange() {
            return exchange;
        }

        public String getField() {
            return field;
        }

        public String getIndustry() {
            return industry;
        }

        public String getMarket() {
            return market;
        }

        public String getName() {
            return name;
        }

        public int getOrder() {
            return order;
        }

        public int getTop() {
            return top;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setField(String field) {
            this.field = field;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setTop(int top) {
            this.top = top;
        }

        @Override
        public String toString() {
            return "RankEntry{" +
                    "name='" + name + '\'' +
                    ", market='" + market + '\'' +
                    ", exchange='" + exchange + '\'' +
                    ", industry='" + industry + '\'' +
                    ", order=" + order +
                    ", top=" + top +
                    ", field='" + field + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.market);
            dest.writeString(this.exchange);
            dest.writeString(this.industry);
            dest.writeInt(this.order);
            dest.writeInt(this.top);
            dest.writeString(this.field);
        }

        /**
         * Mirrors writeToParcel: the ints must be read after industry and before field, since
         * reading field earlier would misread the stream and shift every later value.
         */
        public RankEntry(Parcel in) {
            this.name = in.readString();
            this.market = in.readString();
            this.exchange = in.readString();
            this.industry = in.readString();
            this.order = in.readInt();
            this.top = in.readInt();
            this.field = in.readString();
        }

        public static final Creator<RankEntry> CREATOR = new Creator<RankEntry>() {
            @Override
            public RankEntry createFromParcel(Parcel source) {
                return new RankEntry(source);
            }

            @Override
            public RankEntry[] newArray(int size) {
                return new RankEntry[size];
            }
        };
    }
}
