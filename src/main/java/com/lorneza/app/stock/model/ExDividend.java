/*
 * Holds a signed list of corporate-action records (dividends, bonus issues, rights issues, and
 * share splits or merges) and lets them pass between Android components as Parcelables. Each Item
 * keeps its values as the strings received. getEvent turns one item into a readable line by
 * formatting its ex-date and choosing a phrase from EventType. Parceling writes the outer sign and
 * then each Item's fields in a fixed order that Item(Parcel) reads back in the same order, so the
 * writing and reading code must change together.
 */
package com.lorneza.app.stock.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.format.NetUtils;
import app.format.NumberFormatter;

import java.util.List;

public class ExDividend implements Parcelable {

    /**
     * 签名
     */
    public String sign;

    /**
     * 数据
     */
    public List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public String getSign() {
        return sign;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Item
     */
    public static class Item implements Parcelable {
        /**
         * 除权日（秒）
         */
        public String ExDateTime;
        /**
         * 类型
         */
        public String EventType;
        /**
         * 证券代码
         */
        public String Ticker;
        /**
         * 每股分红
         */
        public String Amount;
        /**
         * 拆股/并股比例 X-Y
         */
        public String Ratio;
        /**
         * 赠股公式 X 股送 Y 股
         */
        public String PresentFrom;
        /**
         * 赠股公式 X 股送 Y 股
         */
        public String PresentTo;
        /**
         * 配股公式 X 股配 Y 股价格 Z
         */
        public String SupplyFrom;
        /**
         * 配股公式 X 股配 Y 股价格 Z
         */
        public String SupplyTo;
        /**
         * 配股公式 X 股配 Y 股价格 Z
         */
        public String SupplyValue;

        public String Market;

        /**
         * 付息日
         */
        public String Paydate;

        /**
         * 是否为预估数据
         */
        public boolean IsFutureDate;

        /**
         * 股息计量单位
         */
        public String Currency;

        public Item() {
        }

        public String getAmount() {
            return Amount;
        }

        public String getCurrency() {
            return Currency;
        }
        /**
         * Builds the text "date, space, event phrase". ExDateTime is read as seconds and
         * multiplied by 1000 before formatting, so a null or non-numeric value throws
         * NumberFormatException before any event text is built. removeWord is a suffix placed
         * after money amounts (both dividend kinds and the supply price); null or empty becomes
         * "". An EventType that matches no branch leaves only the date and the trailing space.
         */
        public String getEvent(String removeWord) {
            String dStr = "";
            if (TextUtils.isEmpty(removeWord)) {
                removeWord = "";
            }

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(NetUtils.formatTimestamp(Long.parseLong(ExDateTime) * 1000, "yyyy年M月d日"));
            stringBuilder.append(" ");
            // Example: EventType "NormEnvidiends", Amount "0.5" and removeWord "" append
            // "1股派息0.5"; with removeWord "X" the result is "1股派息0.5X".
            if ("NormEnvidiends".equals(EventType)) {

                // 每股股息
                dStr = String.format("1股派息%s%s", Amount, removeWord);
                stringBuilder.append(dStr);
            } else if ("SpecEnvidiends".equals(EventType)) {

                // Same text as the normal dividend, with a (特别) tag after the suffix.
                dStr = String.format("1股派息%s%s(特别)", Amount, removeWord);
                stringBuilder.append(dStr);
            } else if ("PresentStock".equals(EventType)) {

                // Bonus-issue text has no removeWord suffix; String.format prints a null
                // PresentFrom or PresentTo as "null".
                dStr = String.format("%s股送%s股", PresentFrom, PresentTo);
                stringBuilder.append(dStr);
            } else if ("SupplyStock".equals(EventType)) {

                dStr = String.format("%s股供%s股@%s%s", SupplyFrom, SupplyTo, SupplyValue, removeWord);
                stringBuilder.append(dStr);
            } else if ("SupplyPresent".equals(EventType)) {

                // Uses the Present fields, not the Supply ones, to build 每供X股送Y股.
                dStr = String.format("每供%s股送%s股", PresentFrom, PresentTo);
                stringBuilder.append(dStr);
            } else if ("Split".equals(EventType)) {
                // 拆股与并股用 Ratio（形如 2-1）来区分
                String[] split = Ratio.split("-");
                // Ratio is split on "-". A value that doesn't give exactly two parts, such as "2"
                // or "1-2-3", adds nothing after the date, and a null Ratio throws
                // NullPointerException at the split.
                if (split.length == 2) {
                    double sharesBefore = NumberFormatter.parseDouble(split[0]);
                    double sharesAfter = NumberFormatter.parseDouble(split[1]);
                    // More shares before than after means a merge: "2-1" compares 2.0 > 1.0 and
                    // gives "2股合1股". Otherwise the text is a split: "1-2" gives "1股拆2股", and equal
                    // sides such as "1-1" also land in the 拆 branch.
                    if (sharesBefore > sharesAfter) {

                        dStr = String.format("%s股合%s股", split[0], split[1]);
                        stringBuilder.append(dStr);
                    } else {
                        dStr = String.format("%s股拆%s股", split[0], split[1]);
                        stringBuilder.append(dStr);
                    }
                }
            }

            return stringBuilder.toString();
        }

        public String getEventType() {
            return EventType;
        }

        /**
         * Parses ExDateTime as a count of seconds; like getEvent, it throws NumberFormatException
         * on null or non-numeric input.
         */
        public long getExDate() {
            return Long.valueOf(ExDateTime);
        }

        public String getExDateTime() {
            return ExDateTime;
        }
        public String getMarket() {
            return Market;
        }

        public String getPaydate() {
            return Paydate;
        }


        public String getPresentFrom() {
            return PresentFrom;
        }

        public String getPresentTo() {
            return PresentTo;
        }

        public String getRatio() {
            return Ratio;
        }

        public String getSupplyFrom() {
            return SupplyFrom;
        }

        public String getSupplyTo() {
            return SupplyTo;
        }

        public String getSupplyValue() {
            return SupplyValue;
        }

        public String getTicker() {
            return Ticker;
        }

        public boolean isFutureDate() {
            return IsFutureDate;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public void setCurrency(String currency) {
            Currency = currency;
        }

        public void setEventType(String eventType) {
            EventType = eventType;
        }

        public void setExDateTime(String exDateTime) {
            ExDateTime = exDateTime;
        }

        public void setFutureDate(boolean futureDate) {
            IsFutureDate = futureDate;
        }

        public void setMarket(String market) {
            Market = market;
        }

        public void setPaydate(String paydate) {
            Paydate = paydate;
        }

        public void setPresentFrom(String presentFrom) {
            PresentFrom = presentFrom;
        }

        public void setPresentTo(String presentTo) {
            PresentTo = presentTo;
        }

        public void setRatio(String ratio) {
            Ratio = ratio;
        }

        public void setSupplyFrom(String supplyFrom) {
            SupplyFrom = supplyFrom;
        }

        public void setSupplyTo(String supplyTo) {
            SupplyTo = supplyTo;
        }

        public void setSupplyValue(String supplyValue) {
            SupplyValue = supplyValue;
        }

        public void setTicker(String ticker) {
            Ticker = ticker;
        }

        /**
         * Calls getEvent with no suffix, so logging an Item whose ExDateTime can't be parsed
         * throws instead of printing.
         */
        @Override
        public String toString() {
            return getEvent("");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fourteen values in a fixed order, which Item(Parcel) must read back in exactly
         * this order. The boolean goes out as one byte, 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ExDateTime);
            dest.writeString(this.EventType);
            dest.writeString(this.Ticker);
            dest.writeString(this.Amount);
            dest.writeString(this.Ratio);
            dest.writeString(this.PresentFrom);
            dest.writeString(this.PresentTo);
            dest.writeString(this.SupplyFrom);
            dest.writeString(this.SupplyTo);
            dest.writeString(this.SupplyValue);
            dest.writeString(this.Market);
            dest.writeString(this.Paydate);
            dest.writeByte(this.IsFutureDate ? (byte) 1 : (byte) 0);
            dest.writeString(this.Currency);
        }

        /**
         * Sets only the ten event fields: Market, Paydate and Currency stay null and IsFutureDate
         * stays false until set.
         */
        public Item(String exDateTime, String eventType, String ticker, String amount, String ratio, String presentFrom, String presentTo, String supplyFrom, String supplyTo, String supplyValue) {
            ExDateTime = exDateTime;
            EventType = eventType;
            Ticker = ticker;
            Amount = amount;
            Ratio = ratio;
            PresentFrom = presentFrom;
            PresentTo = presentTo;
            SupplyFrom = supplyFrom;
            SupplyTo = supplyTo;
            SupplyValue = supplyValue;
        }

        /**
         * Mirrors writeToParcel step by step; any nonzero byte restores IsFutureDate as true.
         */
        public Item(Parcel in) {
            this.ExDateTime = in.readString();
            this.EventType = in.readString();
            this.Ticker = in.readString();
            this.Amount = in.readString();
            this.Ratio = in.readString();
            this.PresentFrom = in.readString();
            this.PresentTo = in.readString();
            this.SupplyFrom = in.readString();
            this.SupplyTo = in.readString();
            this.SupplyValue = in.readString();
            this.Market = in.readString();
            this.Paydate = in.readString();
            this.IsFutureDate = in.readByte() != 0;
            this.Currency = in.readString();
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes sign, then the item list through each Item's own writeToParcel; ExDividend(Parcel)
     * reads the list back with Item.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sign);
        dest.writeTypedList(this.data);
    }

    public ExDividend() {
    }

    /**
     * Reads sign first and then rebuilds the item list through Item.CREATOR, in the order
     * writeToParcel used.
     */
    public ExDividend(Parcel in) {
        this.sign = in.readString();
        this.data = in.createTypedArrayList(Item.CREATOR);
    }

    /**
     * Parcelable entry point the Android framework uses to rebuild ExDividend objects and arrays.
     */
    public static final Parcelable.Creator<ExDividend> CREATOR = new Parcelable.Creator<ExDividend>() {
        @Override
        public ExDividend createFromParcel(Parcel source) {
            return new ExDividend(source);
        }

        @Override
        public ExDividend[] newArray(int size) {
            return new ExDividend[size];
        }
    };
}
