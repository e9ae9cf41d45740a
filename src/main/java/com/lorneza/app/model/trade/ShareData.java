/*
 * Describes one instrument position. It holds identity strings, numeric figures for current price,
 * cost price, market value, holding quantity, return rate and profit (hold), and flags for CFD,
 * total, today and closed rows. Helper methods sort the exchange string into HK, HS, US and FU
 * groups by case-insensitive comparison and build a symbol.exchange code. All 24 fields are
 * written to and read from a Parcel in one fixed order, so a new field needs a matching write and
 * read at the same position.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareData implements Parcelable{
    public String name;
    public String symbol;
    public String exchange;
    public String market;
    /**
     * future_type, derivative_type and is_stock_index are ints here, while StockCard holds
     * future_type and derivative_type as strings.
     */
    public int future_type;
    public int derivative_type;
    public int is_stock_index;
    public String content;
    public String cny;
    public double price;// 现价
    public double cost;// 成本价
    public double value;// 市值
    public int qty;// 持仓
    public double rate;// 收益率
    public double hold;// 收益
    public boolean isCfd;
    public boolean isTotal;
    public boolean isToday;//是否今日
    public boolean isClose;//是否平仓
    public double currencyRate;
    public String bitmap;
    public int flag;
    public long time;
    public int type;

    public String getBitmap() {
        return bitmap;
    }

    public String getCny() {
        return cny;
    }

    public String getContent() {
        return content;
    }

    public double getCost() {
        return cost;
    }

    public double getCurrencyRate() {
        return currencyRate;
    }

    public int getDerivative_type() {
        return derivative_type;
    }

    public String getExchange() {
        return exchange;
    }

    public int getFlag() {
        return flag;
    }

    public int getFuture_type() {
        return future_type;
    }

    public double getHold() {
        return hold;
    }

    public int getIs_stock_index() {
        return is_stock_index;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getQty() {
        return qty;
    }

    public double getRate() {
        return rate;
    }

    public String getSymbol() {
        return symbol;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    public boolean isCfd() {
        return isCfd;
    }

    public boolean isClose() {
        return isClose;
    }

    /**
     * True for HK, HKEX or HKSE in any letter case. A null exchange gives false, because
     * equalsIgnoreCase is called on the literal and not on the field.
     */
    public boolean isHkExchange() {
        return ("HK".equalsIgnoreCase(exchange)
                || "HKEX".equalsIgnoreCase(exchange) || "HKSE"
                .equalsIgnoreCase(exchange));
    }

    /**
     * Matches SZA or SHA ignoring case; a null exchange gives false.
     */
    public boolean isHsExchange() {
        return ("SZA".equalsIgnoreCase(exchange) || "SHA".equalsIgnoreCase(exchange));
    }

    /**
     * Only US counts, ignoring case.
     */
    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange);
    }

    public boolean isToday() {
        return isToday;
    }

    public boolean isTotal() {
        return isTotal;
    }


    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public void setCfd(boolean cfd) {
        isCfd = cfd;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public void setCny(String cny) {
        this.cny = cny;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setCurrencyRate(double currencyRate) {
        this.currencyRate = currencyRate;
    }

    public void setDerivative_type(int derivative_type) {
        this.derivative_type = derivative_type;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFuture_type(int future_type) {
        this.future_type = future_type;
    }

    public void setHold(double hold) {
        this.hold = hold;
    }

    public void setIs_stock_index(int is_stock_index) {
        this.is_stock_index = is_stock_index;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public void setTotal(boolean total) {
        isTotal = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ShareData{" +
                "name='" + name + '\'' +
                ", symbol='" + symbol + '\'' +
                ", exchange='" + exchange + '\'' +
                ", market='" + market + '\'' +
                ", future_type=" + future_type +
                ", derivative_type=" + derivative_type +
                ", is_stock_index=" + is_stock_index +
                ", content='" + content + '\'' +
                ", cny='" + cny + '\'' +
                ", price=" + price +
                ", cost=" + cost +
                ", value=" + value +
                ", qty=" + qty +
                ", rate=" + rate +
                ", hold=" + hold +
                ", isCfd=" + isCfd +
                ", isTotal=" + isTotal +
                ", currencyRate=" + currencyRate +
                ", bitmap='" + bitmap + '\'' +
                ", flag=" + flag +
                ", time=" + time +
                '}';
    }

    /**
     * Builds the symbol, a dot, and at most the first two characters of exchange. For example,
     * symbol "00700" with exchange "HKEX" gives "00700.HK", and exchange "U" gives "00700.U". A
     * null symbol returns the empty string whatever the exchange is.
     */
    public String getSymbolDotExchange(){
        String code = "";
        if (symbol != null) {
            code = symbol;
            if (exchange != null) {
                // The length check keeps substring(0, 2) from throwing on a one-character string.
                // An empty exchange takes the whole-string branch and leaves only the trailing
                // dot, as in "00700.".
                String sbuffer = exchange.length() > 1 ? exchange.substring(0, 2)
                        : exchange;
                code += "." + sbuffer;
            } else {
                code += "." + exchange;
            }
        }
        return code;
    }

    /**
     * 判断市场是否是期货
     */
    public boolean isFuExchange() {
        // Tests the exchange field, not market, against FU, ignoring case.
        return "FU".equalsIgnoreCase(exchange);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror ShareData(Parcel) field by field. A Parcel carries no names,
        // so a mismatch shifts values into the wrong fields or misreads their types.
        dest.writeString(this.name);
        dest.writeString(this.symbol);
        dest.writeString(this.exchange);
        dest.writeString(this.market);
        dest.writeInt(this.future_type);
        dest.writeInt(this.derivative_type);
        dest.writeInt(this.is_stock_index);
        dest.writeString(this.content);
        dest.writeString(this.cny);
        dest.writeDouble(this.price);
        dest.writeDouble(this.cost);
        dest.writeDouble(this.value);
        dest.writeInt(this.qty);
        dest.writeDouble(this.rate);
        dest.writeDouble(this.hold);
        // Each boolean is written as one byte, 1 for true and 0 for false, and is read back with
        // != 0.
        dest.writeByte(this.isCfd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTotal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isToday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClose ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.currencyRate);
        dest.writeString(this.bitmap);
        dest.writeInt(this.flag);
        dest.writeLong(this.time);
        dest.writeInt(this.type);
    }

    /**
     * The no-arg constructor leaves every number 0, every boolean false and every string null.
     */
    public ShareData() {
    }

    /**
     * Reads the 24 values in the exact write order. Each read uses the same width as its write
     * (int, double, byte or long), so the parcel position stays aligned.
     */
    public ShareData(Parcel in) {
        this.name = in.readString();
        this.symbol = in.readString();
        this.exchange = in.readString();
        this.market = in.readString();
        this.future_type = in.readInt();
        this.derivative_type = in.readInt();
        this.is_stock_index = in.readInt();
        this.content = in.readString();
        this.cny = in.readString();
        this.price = in.readDouble();
        this.cost = in.readDouble();
        this.value = in.readDouble();
        this.qty = in.readInt();
        this.rate = in.readDouble();
        this.hold = in.readDouble();
        this.isCfd = in.readByte() != 0;
        this.isTotal = in.readByte() != 0;
        this.isToday = in.readByte() != 0;
        this.isClose = in.readByte() != 0;
        this.currencyRate = in.readDouble();
        this.bitmap = in.readString();
        this.flag = in.readInt();
        this.time = in.readLong();
        this.type = in.readInt();
    }

    /**
     * The framework looks up this CREATOR to rebuild ShareData and arrays of it from a Parcel.
     */
    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel source) {
            return new ShareData(source);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };
}
