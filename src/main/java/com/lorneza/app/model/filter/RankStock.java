/*
 * Carries one search-result instrument: identifier strings, 0/1 flag strings, an Extra of quote
 * figures kept as strings, a lazily built Stock and an optional timeData list. Parcel support
 * writes and reads the string fields and then the Extra in one fixed order, so the writer and the
 * Parcel constructor must stay aligned. stock and timeData are not part of the parcel. getStock
 * turns the identifiers and flags into a Stock once and caches it, and Extra.getFieldValue lets
 * callers read any Extra field by its exact name through reflection.
 */
package com.lorneza.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Desc：search target
 */

public class RankStock implements Parcelable {
    public String symbol;
    public String name;
    public String summary;
    public String exchange;
    public String market;//所属市场
    /**
     * Read as an integer by getStock through NumberFormatter.parseInt.
     */
    public String is_etf;
    public String derivative_type;//衍生 0 ：否，1 是
    public String is_stock_index;//指数 0 ：否，1 是
    public String quote_symbol;//行情用
    /**
     * Written and read as a nested Parcelable, so it crosses the parcel together with the
     * identifier strings.
     */
    public Extra extra_quote;
    /**
     * Not written by writeToParcel, so a RankStock rebuilt through CREATOR has null timeData until
     * setTimeData runs.
     */
    public List<TimeData> timeData;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.symbol);
        dest.writeString(this.name);
        dest.writeString(this.summary);
        dest.writeString(this.exchange);
        dest.writeString(this.market);
        dest.writeString(this.is_etf);
        dest.writeString(this.derivative_type);
        dest.writeString(this.is_stock_index);
        dest.writeString(this.quote_symbol);
        dest.writeString(this.is_option);
        // writeParcelable also records the class name, and a null extra_quote is written as a null
        // marker that readParcelable turns back into null.
        dest.writeParcelable(this.extra_quote, flags);
    }

    public RankStock() {
    }

    /**
     * Mirrors writeToParcel read for read. Skipping or reordering one read would shift every later
     * string into the wrong field; for example, dropping the summary read would put exchange's
     * value into summary.
     */
    public RankStock(Parcel in) {
        this.symbol = in.readString();
        this.name = in.readString();
        this.summary = in.readString();
        this.exchange = in.readString();
        this.market = in.readString();
        this.is_etf = in.readString();
        this.derivative_type = in.readString();
        this.is_stock_index = in.readString();
        this.quote_symbol = in.readString();
        this.is_option = in.readString();
        // Passes Extra's class loader so readParcelable can resolve the Extra class named in the
        // parcel.
        this.extra_quote = in.readParcelable(Extra.class.getClassLoader());
    }

    /**
     * Required by Parcelable. The framework calls createFromParcel to rebuild a RankStock and
     * newArray for typed arrays, whose slots start as null.
     */
    public static final Parcelable.Creator<RankStock> CREATOR = new Parcelable.Creator<RankStock>() {
        @Override
        public RankStock createFromParcel(Parcel source) {
            return new RankStock(source);
        }

        @Override
        public RankStock[] newArray(int size) {
            return new RankStock[size];
        }
    };

    public String getDerivative_type() {
        return derivative_type;
    }

    public String getExchange() {
        return exchange;
    }

    public Extra getExtra_quote() {
        return extra_quote;
    }

    public String getIs_etf() {
        return is_etf;
    }

    /**
     * Returns the is_option field declared further down, which is carried through the parcel just
     * before extra_quote.
     */
    public String getIs_option() {
        return is_option;
    }

    public String getIs_stock_index() {
        return is_stock_index;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public String getQuote_symbol() {
        return quote_symbol;
    }


    /**
     * 是否期权
     */
    public String is_option;

    public void setDerivative_type(String derivative_type) {
        this.derivative_type = derivative_type;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setExtra_quote(Extra extra_quote) {
        this.extra_quote = extra_quote;
    }

    public void setIs_etf(String is_etf) {
        this.is_etf = is_etf;
    }

    public void setIs_option(String is_option) {
        this.is_option = is_option;
    }

    public void setIs_stock_index(String is_stock_index) {
        this.is_stock_index = is_stock_index;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuote_symbol(String quote_symbol) {
        this.quote_symbol = quote_symbol;
    }

    /**
     * Replaces the cached Stock. getStock then returns this object as is and does not re-read
     * name, symbol or the flag strings.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Cache shared by getStock and setStock. Because it is not parceled, an unparceled RankStock
     * rebuilds it on the first getStock call.
     */
    public Stock stock;


    /**
     * Returns the cached Stock when there is one. Otherwise it builds one from name, symbol,
     * market and exchange, copies the flag strings into it, and caches it, so later changes to
     * those fields do not reach an already built Stock.
     */
    public Stock getStock() {
        if (stock != null) {
            return stock;
        } else {
            // Assigned to the field before the flags are parsed, so if a parse throws, the partly
            // set Stock stays cached and is returned by every later call.
            stock = new Stock(name, symbol, market, exchange);
            try {
                // Each flag string goes through NumberFormatter.parseInt before being set. The
                // sets run in order, so a failure in one skips the ones after it.
                stock.setIsEtf(NumberFormatter.parseInt(is_etf));
                stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
                stock.setIsIndex(NumberFormatter.parseInt(is_stock_index));
                stock.setIsEtf(NumberFormatter.parseInt(is_etf));
            } catch (Exception e) {
                Log.e("getStock", "setIsDerivative", e);
            }

        }
        return stock;
    }

    public String getSummary() {
        return summary;
    }

    public String getSymbol() {
        return symbol;
    }

    public List<TimeData> getTimeData() {
        return timeData;
    }

    public void setTimeData(List<TimeData> timeData) {
        this.timeData = timeData;
    }


    /**
     * Quote figures for a RankStock, all held as strings so that getFieldValue can return any of
     * them.
     */
    public static class Extra implements Parcelable {
        public Extra() {
        }

        /**
         * Looks up a field of this Extra by name and returns its value as a String. The default ""
         * is returned when the lookup or the cast fails, and the failure is only logged.
         */
        public String getFieldValue(String field) {
            String fieldValue = "";
            try {
                // getDeclaredField matches the exact, case-sensitive name among the fields
                // declared by the runtime class. For example, "TotVal" succeeds, while "totVal"
                // throws NoSuchFieldException and yields "".
                Field declaredField = getClass().getDeclaredField(field);
                // Makes the lookup work even for non-public fields, although the string fields
                // declared here are all public.
                declaredField.setAccessible(true);
                // A field that exists but holds null returns null, not "". Asking for "CREATOR"
                // finds the static field, fails the String cast and yields "".
                fieldValue = (String) declaredField.get(this);
            } catch (Exception e) {
                Log.e("Extra", "getFieldValue", e);
            }
            return fieldValue;
        }

        /**
         * 流入减流出
         */
        public String inOut;
        public String inOut_ex;
        public String range; //涨跌幅（%）
        public String sign;
        public String FlowInTotalCapital;//资金净流入
        public String FlowOutTotalCapital;//资金净流出
        public String TotVal;//市值
        public String RetainedProfits;//净利润
        public String RetainedProfits_ex; //同比
        public String OperatingRevenue;//营收
        public String OperatingRevenue_ex; //同比
        /**
         * Named with an underscore, unlike LastPrice in RankItem.ExtraQuote, so getFieldValue must
         * be given "last_price".
         */
        public String last_price; //最新价格
        /**
         * Has no description in the code but is carried through the parcel like the other strings.
         */
        public String up_down;
        public String ThreeMinsUpdown;//3分钟翻红
        public String TurnoverRate;//换手率
        public String SA;
        public String TotVal_ex;
        public String FlowInTotalCapital_ex;
        public String FlowOutTotalCapital_ex;

        public String getFlowInTotalCapital() {
            return FlowInTotalCapital;
        }

        public String getFlowInTotalCapital_ex() {
            return FlowInTotalCapital_ex;
        }

        public String getFlowOutTotalCapital() {
            return FlowOutTotalCapital;
        }

        public String getFlowOutTotalCapital_ex() {
            return FlowOutTotalCapital_ex;
        }

        public String getInOut() {
            return inOut;
        }

        public String getInOut_ex() {
            return inOut_ex;
        }

        public String getLast_price() {
            return last_price;
        }

        public String getOperatingRevenue() {
            return OperatingRevenue;
        }

        public String getOperatingRevenue_ex() {
            return OperatingRevenue_ex;
        }

        public String getRange() {
            return range;
        }

        public String getRetainedProfits() {
            return RetainedProfits;
        }

        public String getRetainedProfits_ex() {
            return RetainedProfits_ex;
        }

        public String getSA() {
            return SA;
        }

        public String getSign() {
            return sign;
        }

        public String getThreeMinsUpdown() {
            return ThreeMinsUpdown;
        }

        public String getTotVal() {
            return TotVal;
        }

        public String getTotVal_ex() {
            return TotVal_ex;
        }

        public String getTurnoverRate() {
            return TurnoverRate;
        }

        public String getUp_down() {
            return up_down;
        }

        public void setFlowInTotalCapital(String flowInTotalCapital) {
            FlowInTotalCapital = flowInTotalCapital;
        }

        public void setFlowInTotalCapital_ex(String flowInTotalCapital_ex) {
            FlowInTotalCapital_ex = flowInTotalCapital_ex;
        }

        public void setFlowOutTotalCapital(String flowOutTotalCapital) {
            FlowOutTotalCapital = flowOutTotalCapital;
        }

        public void setFlowOutTotalCapital_ex(String flowOutTotalCapital_ex) {
            FlowOutTotalCapital_ex = flowOutTotalCapital_ex;
        }

        public void setInOut(String inOut) {
            this.inOut = inOut;
        }

        public void setInOut_ex(String inOut_ex) {
            this.inOut_ex = inOut_ex;
        }

        public void setLast_price(String last_price) {
            this.last_price = last_price;
        }

        public void setOperatingRevenue(String operatingRevenue) {
            OperatingRevenue = operatingRevenue;
        }

        public void setOperatingRevenue_ex(String operatingRevenue_ex) {
            OperatingRevenue_ex = operatingRevenue_ex;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public void setRetainedProfits(String retainedProfits) {
            RetainedProfits = retainedProfits;
        }

        public void setRetainedProfits_ex(String retainedProfits_ex) {
            RetainedProfits_ex = retainedProfits_ex;
        }

        public void setSA(String SA) {
            this.SA = SA;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setThreeMinsUpdown(String threeMinsUpdown) {
            ThreeMinsUpdown = threeMinsUpdown;
        }

        public void setTotVal(String totVal) {
            TotVal = totVal;
        }

        public void setTotVal_ex(String totVal_ex) {
            TotVal_ex = totVal_ex;
        }

        public void setTurnoverRate(String turnoverRate) {
            TurnoverRate = turnoverRate;
        }

        public void setUp_down(String up_down) {
            this.up_down = up_down;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.TotVal);
            dest.writeString(this.TotVal_ex);
            dest.writeString(this.RetainedProfits);
            dest.writeString(this.RetainedProfits_ex);
            dest.writeString(this.OperatingRevenue);
            dest.writeString(this.OperatingRevenue_ex);
            dest.writeString(this.FlowInTotalCapital);
            dest.writeString(this.FlowOutTotalCapital);
            dest.writeString(this.inOut);
            dest.writeString(this.FlowInTotalCapital_ex);
            dest.writeString(this.FlowOutTotalCapital_ex);
            dest.writeString(this.inOut_ex);
            dest.writeString(this.last_price);
            dest.writeString(this.up_down);
            dest.writeString(this.range);
            dest.writeString(this.TurnoverRate);
            dest.writeString(this.SA);
            dest.writeString(this.sign);
            dest.writeString(this.ThreeMinsUpdown);
        }

        /**
         * Reads the 19 strings in writeToParcel's order. Dropping one read would shift every later
         * value up by one field; for example, TotVal_ex would receive the RetainedProfits string.
         */
        public Extra(Parcel in) {
            this.TotVal = in.readString();
            this.TotVal_ex = in.readString();
            this.RetainedProfits = in.readString();
            this.RetainedProfits_ex = in.readString();
            this.OperatingRevenue = in.readString();
            this.OperatingRevenue_ex = in.readString();
            this.FlowInTotalCapital = in.readString();
            this.FlowOutTotalCapital = in.readString();
            this.inOut = in.readString();
            this.FlowInTotalCapital_ex = in.readString();
            this.FlowOutTotalCapital_ex = in.readString();
            this.inOut_ex = in.readString();
            this.last_price = in.readString();
            this.up_down = in.readString();
            this.range = in.readString();
            this.TurnoverRate = in.readString();
            this.SA = in.readString();
            this.sign = in.readString();
            this.ThreeMinsUpdown = in.readString();
        }

        /**
         * readParcelable in RankStock(Parcel) finds this CREATOR through Extra's class loader and
         * calls createFromParcel to rebuild the nested Extra.
         */
        public static final Parcelable.Creator<Extra> CREATOR = new Parcelable.Creator<Extra>() {
            @Override
            public Extra createFromParcel(Parcel source) {
                return new Extra(source);
            }

            @Override
            public Extra[] newArray(int size) {
                return new Extra[size];
            }
        };
    }
}
