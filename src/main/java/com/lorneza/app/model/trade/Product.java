/*
 * Holds one position or instrument record as mostly text fields, with typed views on top. The *Num
 * getters parse numeric text through NumberFormatter, the is*Exchange checks classify the exchange
 * code, and toStock builds a fresh Stock from the identifying fields. The record can move between
 * Android components as a Parcelable, where writeToParcel and the Parcel constructor must handle
 * every field in one fixed order. It can also go through Java serialization, which leaves out the
 * transient stock. clone gives a shallow copy, so a clone shares its Stock reference with the
 * source.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

import java.io.Serializable;

/**
 * Parcelable is the Android transport and Serializable the Java one. Cloneable is what lets
 * Object.clone inside clone() succeed instead of throwing.
 */
public class Product implements Serializable, Parcelable, Cloneable {

    /**
     * Java serialization compares this value when reading. It is pinned at 0, so changing the
     * non-transient fields does not by itself produce a version mismatch.
     */
    public static final long serialVersionUID = 0L;

    /**
     * Android looks up this static CREATOR to rebuild Product objects from a Parcel.
     * createFromParcel delegates to the Parcel constructor, so the read order there decides the
     * result.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Because it is transient, Java serialization drops it and a deserialized copy has it null.
     * The Parcel path does keep it, as the last value writeToParcel writes. toStock neither reads
     * nor sets it.
     */
    public transient Stock stock;

    /**
     * Most values, numeric ones included, are kept as text. getQtyNum, getAvgCostNum,
     * getLoanPercentNum, getRateNum and getContractUnitNum parse the ones needed as numbers.
     */
    public String uic;
    public String exchange;
    public String symbol;
    public String name_en;    //名称_英文
    public String market;
    public String price;
    public String qty;    //持仓数量
    public String avg_cost;    //成本
    public String mkt_value;    //市值
    public String avail_sell_qty;    //可卖
    public String name;    //名称_CH
    public String avg_cost_usd;
    public String price_usd;
    public String mkt_value_usd;
    public String hold_profit_loss_usd;
    public String loan_percent;
    public String margin_value;
    public String level;
    public String ei;
    public String ccy;
    public String rate;
    public String asset_type;// 类型
    public String contract_unit;// 合约单位
    public String future_type;
    public String derivative_type;
    public String is_etf;
    public String future_initial;
    public String prev_close;
    /**
     * Unlike price, this is a primitive, so it is 0.0 until set and is parcelled with
     * writeDouble/readDouble rather than as a string.
     */
    public double lastPrice;// 最新价格
    /**
     * A primitive int that is 0 until set, parcelled with writeInt/readInt.
     */
    public int decimalBitNum;// 小数位数
    public String is_ipo;// 是否是IPO
    public String first_trading;
    public String currency;
    public String prev_qty;//上次持仓
    public String bs_close_pl;
    public String today_sell;
    public String pl;
    public String is_market_close;
    /**
     * Has a getter and setter and is written to and read from the Parcel after is_market_close.
     */
    public String enable_oco;// 是否可以进行OCO操作，1：可以 0：不能

    public Product() {
    }

    public Stock getStock() {
        return stock;
    }

    /**
     * This reference, not the object toStock returns, is what writeToParcel parcels and what clone
     * shares.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public String getUic() {
        return uic;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public String getExchange() {
        return exchange;
    }

    /**
     * equalsIgnoreCase is called on the literal, so a null exchange gives false instead of
     * throwing, and "us" also matches.
     */
    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange);
    }

    /**
     * Accepts three spellings of the code, ignoring case. A null exchange gives false.
     */
    public boolean isHkExchange() {
        return "HK".equalsIgnoreCase(exchange)
                || "HKEX".equalsIgnoreCase(exchange)
                || "HKSE".equalsIgnoreCase(exchange);
    }

    /**
     * True for either "SZA" or "SHA", ignoring case; null gives false.
     */
    public boolean isHsExchange() {
        return "SZA".equalsIgnoreCase(exchange) || "SHA".equalsIgnoreCase(exchange);
    }

    public boolean isFuExchange() {
        return "FU".equalsIgnoreCase(exchange);
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Pads a four-character symbol to five with a leading zero when the exchange code begins with
     * "HK". For example, exchange "HKEX" with symbol "0700" gives "00700". A five-character symbol
     * such as "00005", a symbol on another exchange, or a null exchange is returned unchanged.
     */
    public String getDisPlayCode() {
        if(exchange != null) {
            String exchange = this.exchange;
            // startsWith is case-sensitive, unlike isHkExchange, so an exchange of "hkex" is not
            // padded here.
            if(exchange.startsWith("HK") && symbol.length() == 4) {
                return "0" + symbol;
            }
        }
        return symbol;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    /**
     * Parses qty on every call with nothing cached, so a later setQty is reflected at once.
     */
    public double getQtyNum() {
        return NumberFormatter.parseDouble(qty);
    }

    public String getAvg_cost() {
        return avg_cost;
    }

    /**
     * Parses avg_cost on each call, in the same way as getQtyNum.
     */
    public double getAvgCostNum() {
        return NumberFormatter.parseDouble(avg_cost);
    }

    public void setAvg_cost(String avg_cost) {
        this.avg_cost = avg_cost;
    }

    public String getMkt_value() {
        return mkt_value;
    }

    public void setMkt_value(String mkt_value) {
        this.mkt_value = mkt_value;
    }

    public String getAvail_sell_qty() {
        return avail_sell_qty;
    }

    public void setAvail_sell_qty(String avail_sell_qty) {
        this.avail_sell_qty = avail_sell_qty;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvg_cost_usd() {
        return avg_cost_usd;
    }

    public void setAvg_cost_usd(String avg_cost_usd) {
        this.avg_cost_usd = avg_cost_usd;
    }

    public String getPrice_usd() {
        return price_usd;
    }

    public void setPrice_usd(String price_usd) {
        this.price_usd = price_usd;
    }

    public String getMkt_value_usd() {
        return mkt_value_usd;
    }

    public void setMkt_value_usd(String mkt_value_usd) {
        this.mkt_value_usd = mkt_value_usd;
    }

    public String getHold_profit_loss_usd() {
        return hold_profit_loss_usd;
    }

    public void setHold_profit_loss_usd(String hold_profit_loss_usd) {
        this.hold_profit_loss_usd = hold_profit_loss_usd;
    }

    public String getLoan_percent() {
        return loan_percent;
    }

    /**
     * Parses loan_percent on each call; the stored text is left as it is.
     */
    public double getLoanPercentNum(){
        return NumberFormatter.parseDouble(loan_percent);
    }

    public void setLoan_percent(String loan_percent) {
        this.loan_percent = loan_percent;
    }

    public String getMargin_value() {
        return margin_value;
    }

    public void setMargin_value(String margin_value) {
        this.margin_value = margin_value;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getEi() {
        return ei;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public String getRate() {
        return rate;
    }

    /**
     * Parses rate on each call.
     */
    public double getRateNum() {
        return NumberFormatter.parseDouble(rate);
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAsset_type() {
        return asset_type;
    }

    public void setAsset_type(String asset_type) {
        this.asset_type = asset_type;
    }

    /**
     * Falls back to "1" when contract_unit is null or empty, so a caller multiplying by the unit
     * gets the identity instead of an empty string.
     */
    public String getContract_unit() {
        if (TextUtils.isEmpty(contract_unit)) {
            return "1";
        }
        return contract_unit;
    }

    /**
     * Uses the same default as getContract_unit but as a number: null or "" gives 1.0 without
     * calling the parser. Otherwise the text is parsed, so "100" gives 100.0.
     */
    public double getContractUnitNum() {
        return TextUtils.isEmpty(contract_unit) ? 1 : NumberFormatter.parseDouble(contract_unit);
    }

    public void setContract_unit(String contract_unit) {
        this.contract_unit = contract_unit;
    }

    public String getFuture_type() {
        return future_type;
    }

    public void setFuture_type(String future_type) {
        this.future_type = future_type;
    }

    public String getDerivative_type() {
        return derivative_type;
    }

    public void setDerivative_type(String derivative_type) {
        this.derivative_type = derivative_type;
    }

    public String getIs_etf() {
        return is_etf;
    }

    public void setIs_etf(String is_etf) {
        this.is_etf = is_etf;
    }

    public String getFuture_initial() {
        return future_initial;
    }

    public void setFuture_initial(String future_initial) {
        this.future_initial = future_initial;
    }

    public String getPrev_close() {
        return prev_close;
    }

    public void setPrev_close(String prev_close) {
        this.prev_close = prev_close;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public int getDecimalBitNum() {
        return decimalBitNum;
    }

    public void setDecimalBitNum(int decimalBitNum) {
        this.decimalBitNum = decimalBitNum;
    }

    public String getIs_ipo() {
        return is_ipo;
    }

    public void setIs_ipo(String is_ipo) {
        this.is_ipo = is_ipo;
    }

    public String getFirst_trading() {
        return first_trading;
    }

    public void setFirst_trading(String first_trading) {
        this.first_trading = first_trading;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrev_qty() {
        return prev_qty;
    }

    public void setPrev_qty(String prev_qty) {
        this.prev_qty = prev_qty;
    }

    public String getBs_close_pl() {
        return bs_close_pl;
    }

    public void setBs_close_pl(String bs_close_pl) {
        this.bs_close_pl = bs_close_pl;
    }

    public String getToday_sell() {
        return today_sell;
    }

    public void setToday_sell(String today_sell) {
        this.today_sell = today_sell;
    }

    public String getPl() {
        return pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    /**
     * Only the text "1" counts as closed; null, "0" or any other value gives false.
     */
    public boolean isMarketClose() {
        return "1".equalsIgnoreCase(is_market_close);
    }

    public String getIs_market_close() {
        return is_market_close;
    }

    public void setIs_market_close(String is_market_close) {
        this.is_market_close = is_market_close;
    }

    public String getEnable_oco() {
        return enable_oco;
    }

    /**
     * 是否可以进行OCO操作
     */
    public boolean isOcoEnabled() {
        // TextUtils.equals accepts a null enable_oco and returns false for it, so an absent flag
        // reads as disabled.
        return TextUtils.equals("1", enable_oco);
    }

    public void setEnable_oco(String enable_oco) {
        this.enable_oco = enable_oco;
    }

    /**
     * Creates a new Stock on every call from name, symbol, market and exchange, then copies the
     * type flags. derivative_type and is_etf are converted to ints through NumberFormatter, while
     * is_ipo is passed on as text. The stock field is not touched.
     */
    public Stock toStock() {
        final Stock stock = new Stock(name, symbol, market, exchange);
        stock.setFutureType(future_type);
        stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
        stock.setIsEtf(NumberFormatter.parseInt(is_etf));
        stock.setIs_ipo(is_ipo);
        return stock;
    }

    /**
     * The primitives lastPrice and decimalBitNum are quoted here in the same way as the string
     * fields.
     */
    @Override
    public String toString() {
      return "Product{" +
        "uic='" + uic + '\'' +
        ", exchange='" + exchange + '\'' +
        ", symbol='" + symbol + '\'' +
        ", name_en='" + name_en + '\'' +
        ", market='" + market + '\'' +
        ", price='" + price + '\'' +
        ", qty='" + qty + '\'' +
        ", avg_cost='" + avg_cost + '\'' +
        ", mkt_value='" + mkt_value + '\'' +
        ", avail_sell_qty='" + avail_sell_qty + '\'' +
        ", name='" + name + '\'' +
        ", avg_cost_usd='" + avg_cost_usd + '\'' +
        ", prev_close='" + prev_close + '\'' +
        ", price_usd='" + price_usd + '\'' +
        ", mkt_value_usd='" + mkt_value_usd + '\'' +
        ", hold_profit_loss_usd='" + hold_profit_loss_usd + '\'' +
        ", loan_percent='" + loan_percent + '\'' +
        ", margin_value='" + margin_value + '\'' +
        ", level='" + level + '\'' +
        ", ccy='" + ccy + '\'' +
        ", rate='" + rate + '\'' +
        ", asset_type='" + asset_type + '\'' +
        ", contract_unit='" + contract_unit + '\'' +
        ", future_type='" + future_type + '\'' +
        ", derivative_type='" + derivative_type + '\'' +
        ", is_etf='" + is_etf + '\'' +
        ", future_initial='" + future_initial + '\'' +
        ", lastPrice='" + lastPrice + '\'' +
        ", decimalBitNum='" + decimalBitNum + '\'' +
        ", is_ipo='" + is_ipo + '\'' +
        '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the Parcel layout. The Parcel constructor reads the same fields
     * in the same sequence. Any added, removed or reordered write needs the matching change there,
     * or every later field lands in the wrong variable. The typed writeDouble and writeInt entries
     * must stay in position too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uic);
        dest.writeString(exchange);
        dest.writeString(symbol);
        dest.writeString(name_en);
        dest.writeString(market);
        dest.writeString(price);
        dest.writeString(qty);
        dest.writeString(avg_cost);
        dest.writeString(mkt_value);
        dest.writeString(avail_sell_qty);
        dest.writeString(name);
        dest.writeString(avg_cost_usd);
        dest.writeString(price_usd);
        dest.writeString(mkt_value_usd);
        dest.writeString(hold_profit_loss_usd);
        dest.writeString(loan_percent);
        dest.writeString(margin_value);
        dest.writeString(level);
        dest.writeString(ei);
        dest.writeString(ccy);
        dest.writeString(rate);
        dest.writeString(asset_type);
        dest.writeString(contract_unit);
        dest.writeString(future_type);
        dest.writeString(derivative_type);
        dest.writeString(is_etf);
        dest.writeString(future_initial);
        dest.writeString(prev_close);
        dest.writeDouble(lastPrice);
        dest.writeInt(decimalBitNum);
        dest.writeString(is_ipo);
        dest.writeString(first_trading);
        dest.writeString(currency);
        dest.writeString(prev_qty);
        dest.writeString(bs_close_pl);
        dest.writeString(today_sell);
        dest.writeString(pl);
        dest.writeString(is_market_close);
        dest.writeString(enable_oco);
        // Written last, so it must also be read last. writeParcelable requires Stock to be
        // Parcelable.
        dest.writeParcelable(this.stock, flags);
    }

    /**
     * Mirrors writeToParcel: each read must match the write at the same position, including the
     * double and int reads.
     */
    public Product(Parcel in) {
        uic = in.readString();
        exchange = in.readString();
        symbol = in.readString();
        name_en = in.readString();
        market = in.readString();
        price = in.readString();
        qty = in.readString();
        avg_cost = in.readString();
        mkt_value = in.readString();
        avail_sell_qty = in.readString();
        name = in.readString();
        avg_cost_usd = in.readString();
        price_usd = in.readString();
        mkt_value_usd = in.readString();
        hold_profit_loss_usd = in.readString();
        loan_percent = in.readString();
        margin_value = in.readString();
        level = in.readString();
        ei = in.readString();
        ccy = in.readString();
        rate = in.readString();
        asset_type = in.readString();
        contract_unit = in.readString();
        future_type = in.readString();
        derivative_type = in.readString();
        is_etf = in.readString();
        future_initial = in.readString();
        prev_close = in.readString();
        lastPrice = in.readDouble();
        decimalBitNum = in.readInt();
        is_ipo = in.readString();
        first_trading = in.readString();
        currency = in.readString();
        prev_qty = in.readString();
        bs_close_pl = in.readString();
        today_sell = in.readString();
        pl = in.readString();
        is_market_close = in.readString();
        enable_oco = in.readString();
        // Stock's class loader is passed so the nested Parcelable's class can be resolved while
        // unmarshalling. A stock written as null comes back as null.
        this.stock = in.readParcelable(Stock.class.getClassLoader());
    }

    /**
     * Makes a shallow copy through Object.clone. Primitives are copied and references are shared,
     * so the clone and the original point at the same Stock.
     */
    @Override
    public Product clone() {
        try {
            return (Product) super.clone();
        } catch (CloneNotSupportedException e) {
            // Only converts the checked exception; Object.clone does not throw it here, because
            // Product implements Cloneable.
            throw new RuntimeException(e);
        }
    }
}
