/*
 * Holds trade configuration: per-exchange order and duration types, currency and cash-in/out
 * status lists, a phone number, and a list of commission entries. Most methods are lookups over
 * that commission list, searched in list order: fixed-exchange getters return the whole Data of
 * the first entry whose exchange matches a literal key, while the getFu methods match a caller's
 * code against contractType and return one Data field. Both kinds return null when the list is
 * null; on no match the Data getters return null and the String getters return an empty string.
 * getOrderTypes searches order_type the same way, and isDiddingTradeTime checks the Hong Kong
 * clock against fixed time windows.
 */
package com.lorneza.app.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TradeSettings  {

    /**
     * Each MarketType pairs an exchange with its Type list; only order_type has a lookup helper,
     * getOrderTypes.
     */
    public List<MarketType> order_type;
    public List<MarketType> duration_type;
    /**
     * These three Type lists are exposed only through plain getters and setters, with no lookup
     * logic.
     */
    public List<Type> currency_list;
    public List<Type> cash_in_status;
    public List<Type> cash_out_status;
    public String tel;
    /**
     * Scanned front to back by every commission lookup, and the first match wins, so a later entry
     * with the same exchange or contractType is never returned.
     */
    public List<Commission> commission;

    public List<Type> getCash_in_status() {
        return cash_in_status;
    }

    public List<Type> getCash_out_status() {
        return cash_out_status;
    }

    /**
     * Returns the Data of the first entry whose exchange is exactly "CfdOnStock.HKEX"; calling
     * equals on the literal means an entry with a null exchange just fails to match.
     */
    public Commission.Data getCfdHKCommission() {
        if (commission == null) {
            return null;
        }
        for (Commission item : commission) {
            if ("CfdOnStock.HKEX".equals(item.getExchange())) {
                return item.getData();
            }
        }
        return null;
    }

    /**
     * Same scan as getCfdHKCommission, keyed on "CfdOnStock.CN".
     */
    public Commission.Data getCfdHSCommission() {
        if (commission == null) {
            return null;
        }
        for (Commission item : commission) {
            if ("CfdOnStock.CN".equals(item.getExchange())) {
                return item.getData();
            }
        }
        return null;
    }

    /**
     * Same scan, keyed on "CfdOnStock.US".
     */
    public Commission.Data getCfdUSCommission() {
        if (commission == null) {
            return null;
        }
        for (Commission item : commission) {
            if ("CfdOnStock.US".equals(item.getExchange())) {
                return item.getData();
            }
        }
        return null;
    }

    /**
     * Same scan, keyed on "ContractFutures.ComexGold".
     */
    public Commission.Data getComexGCCommission() {
        if (commission == null) {
            return null;
        }
        for (Commission item : commission) {
            if ("ContractFutures.ComexGold".equals(item.getExchange())) {
                return item.getData();
            }
        }
        return null;
    }

    /**
     * Same scan, keyed on "ContractFutures.ComexSilver".
     */
    public Commission.Data getComexSICommission() {
        if (commission == null) {
            return null;
        }
        for (Commission item : commission) {
            if ("ContractFutures.ComexSilver".equals(item.getExchange())) {
                return item.getData();
            }
        }
        return null;
    }

    public List<Commission> getCommission() {
        return commission;
    }

    public List<Type> getCurrency_list() {
        return currency_list;
    }

    public List<MarketType> getDuration_type() {
        return duration_type;
    }

    /**
     * Matches code against contractType with TextUtils.equals, which treats two nulls as equal, so
     * a null code matches the first entry whose contractType is null. The result is null when the
     * list itself is null but an empty string when no entry matches, so callers should handle
     * both. Example: code "X" with an entry of contractType "X" returns that entry's
     * data.commission.
     */
    public String getFuCommission(String code) {
        if (commission == null) {
            return null;
        }

        for (Commission item : commission) {
            if (TextUtils.equals(code, item.getContractType())) {
                return item.getData().commission;
            }
        }
        return "";
    }

    /**
     * Same contractType lookup as getFuCommission, returning contract_price_unit.
     */
    public String getFuContractPriceUint(String code) {
        if (commission == null) {
            return null;
        }

        for (Commission item : commission) {
            if (TextUtils.equals(code, item.getContractType())) {
                return item.getData().contract_price_unit;
            }
        }
        return "";
    }

    /**
     * Same lookup, returning contract_size_unit.
     */
    public String getFuContractUnit(String code) {
        if (commission == null) {
            return null;
        }

        for (Commission item : commission) {
            if (TextUtils.equals(code, item.getContractType())) {
                return item.getData().contract_size_unit;
            }
        }
        return "";
    }

    /**
     * Same lookup, returning decimal_num as a String; nothing is parsed here.
     */
    public String getFuDecimal(String code) {
        if (commission == null) {
            return null;
        }

        for (Commission item : commission) {
            if (TextUtils.equals(code, item.getContractType())) {
                return item.getData().decimal_num;
            }
        }
        return "";
    }

    /**
     * Maps the matched entry's ccy to an exchange key, for example ccy "HKD" gives "FU.HKEX" and
     * "USD" gives "FU.US".
     */
    public String getFuExchange(String code) {
        if (commission == null) {
            return null;
        }

        for (Commission item : commission) {
            if (TextUtils.equals(code, item.getContractType())) {
                String ccy = item.getData().ccy;
                if (TextUtils.equals(ccy, "HKD")) {
                    return "FU.HKEX";
                } else if (TextUtils.equals(ccy, "USD")) {
                    return "FU.US";
                }
                // Any other ccy stops the search at the first matching entry, so a later entry
                // with the same contractType is never consulted and the result is an empty string.
                break;
            }
        }
        return "";
    }

    /**
     * Fixed-key scan on "ContractFutures.HSIndices".
     */
    public Commission.Data getFuHSICommission() {
        if (commission == null) {
            return null;
        }
        for (Commission item : commission) {
            if ("ContractFutures.HSIndices".equals(item.getExchange())) {
                return item.getData();
            }
        }
        return null;
    }

    /**
     * Fixed-key scan on "ContractFutures.MiniHSIndices".
     */
    public Commission.Data getFuMHSICommission() {
        if (commission == null) {
            return null;
        }
        for (Commission item : commission) {
            if ("ContractFutures.MiniHSIndices".equals(item.getExchange())) {
                return item.getData();
            }
        }
        return null;
    }

    /**
     * Same contractType lookup, returning min_com.
     */
    public String getFuMinCom(String code) {
        if (commission == null) {
            return null;
        }

        for (Commission item : commission) {
            if (TextUtils.equals(code, item.getContractType())) {
                return item.getData().min_com;
            }
        }
        return "";
    }

    /**
     * Same lookup, returning min_other.
     */
    public String getFuMinOther(String code) {
        if (commission == null) {
            return null;
        }

        for (Commission item : commission) {
            if (TextUtils.equals(code, item.getContractType())) {
                return item.getData().min_other;
            }
        }
        return "";
    }

    /**
     * Same lookup, returning price_step.
     */
    public String getFuPriceStep(String code) {
        if (commission == null) {
            return null;
        }

        for (Commission item : commission) {
            if (TextUtils.equals(code, item.getContractType())) {
                return item.getData().price_step;
            }
        }
        return "";
    }

    /**
     * Same lookup, returning ratio.
     */
    public String getFuRatio(String code) {
        if (commission == null) {
            return null;
        }

        for (Commission item : commission) {
            if (TextUtils.equals(code, item.getContractType())) {
                return item.getData().ratio;
            }
        }
        return "";
    }

    /**
     * Same lookup, returning price_stoploss.
     */
    public String getFuStopLoss(String code) {
        if (commission == null) {
            return null;
        }

        for (Commission item : commission) {
            if (TextUtils.equals(code, item.getContractType())) {
                return item.getData().price_stoploss;
            }
        }
        return "";
    }

    /**
     * Same lookup, returning price_takeprofit.
     */
    public String getFuTakeProfit(String code) {
        if (commission == null) {
            return null;
        }

        for (Commission item : commission) {
            if (TextUtils.equals(code, item.getContractType())) {
                return item.getData().price_takeprofit;
            }
        }
        return "";
    }

    /**
     * Same lookup, returning price_trigger.
     */
    public String getFuTrigger(String code) {
        if (commission == null) {
            return null;
        }

        for (Commission item : commission) {
            if (TextUtils.equals(code, item.getContractType())) {
                return item.getData().price_trigger;
            }
        }
        return "";
    }

    /**
     * 根据不同交易所获取订单类型
     */
    public List<Type> getOrderTypes(String marketType) {
        // Starts as a new empty list, so a null order_type or an unmatched exchange yields an
        // empty list rather than null.
        List<Type> result = new ArrayList<>();

        if (order_type == null) {
            return result;
        }
        for (MarketType mt: order_type) {
            // The key is built as "FU." plus the argument, so callers pass only the part after the
            // prefix: "HKEX" matches exchange "FU.HKEX". Passing getFuExchange's result directly
            // would produce "FU.FU.HKEX" and never match.
            if (TextUtils.equals("FU."+marketType,mt.exchange)) {
                // Returns the MarketType's own list object, not a copy, so it is null if that
                // entry's types field is null.
                result = mt.types;
                break;
            }
        }
        return result;
    }

    public List<MarketType> getOrder_type() {
        return order_type;
    }

    /**
     * Fixed-key scan on "Stock.HKEX".
     */
    public Commission.Data getStockHKCommission() {
        if (commission == null) {
            return null;
        }
        for (Commission item : commission) {
            if ("Stock.HKEX".equals(item.getExchange())) {
                return item.getData();
            }
        }
        return null;
    }

    /**
     * Fixed-key scan on "Stock.CN".
     */
    public Commission.Data getStockHSCommission() {
        if (commission == null) {
            return null;
        }
        for (Commission item : commission) {
            if ("Stock.CN".equals(item.getExchange())) {
                return item.getData();
            }
        }
        return null;
    }

    /**
     * Fixed-key scan on "Stock.US".
     */
    public Commission.Data getStockUSCommission() {
        if (commission == null) {
            return null;
        }
        for (Commission item : commission) {
            if ("Stock.US".equals(item.getExchange())) {
                return item.getData();
            }
        }
        return null;
    }

    public String getTel() {
        return tel;
    }

    public void setCash_in_status(List<Type> cash_in_status) {
        this.cash_in_status = cash_in_status;
    }

    public void setCash_out_status(List<Type> cash_out_status) {
        this.cash_out_status = cash_out_status;
    }

    public void setCommission(List<Commission> commission) {
        this.commission = commission;
    }

    public void setCurrency_list(List<Type> currency_list) {
        this.currency_list = currency_list;
    }

    public void setDuration_type(List<MarketType> duration_type) {
        this.duration_type = duration_type;
    }

    public void setOrder_type(List<MarketType> order_type) {
        this.order_type = order_type;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public String toString() {
        // Includes the six list fields but not tel.
        return "TradeSettings{" +
                "order_type=" + order_type +
                "duration_type=" + duration_type +
                ", currency_list=" + currency_list +
                ", cash_in_status=" + cash_in_status +
                ", cash_out_status=" + cash_out_status +
                ", commission=" + commission +
                '}';
    }

    /**
     * Reads the current time in the Asia/Hong_Kong zone whatever the device zone is, and compares
     * only hour and minute. It returns true from 08:45 to 09:13 and from 12:30 to 12:58, both ends
     * included. Example: 09:13:59 gives hour 9 and minute 13, so it is true; 09:14 and 12:59 are
     * false.
     */
    public static boolean isDiddingTradeTime() {
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("Asia/Hong_Kong"));

        int hour = time.get(Calendar.HOUR_OF_DAY);
        int min = time.get(Calendar.MINUTE);
        return (hour == 8 && min>=45) || (hour == 9 && min<=13) ||
                (hour == 12 && min>=30 && min<=58);
    }

    /**
     * One commission entry. The fixed-key getters match it by exchange and the getFu methods by
     * contractType; data holds the values they return.
     */
    public static class Commission {
        public String exchange;
        public String contractType;
        public Data data;

        public String getContractType() {
            return contractType;
        }

        public Data getData() {
            return data;
        }

        public String getExchange() {
            return exchange;
        }

        public void setContractType(String contractType) {
            this.contractType = contractType;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        @Override
        public String toString() {
            return "Commission{" +
                    "exchange='" + exchange + '\'' +
                    ", contractType='" + contractType + '\'' +
                    ", data=" + data +
                    '}';
        }

        /**
         * Every value is kept as a raw String, so callers do any numeric parsing of rates,
         * minimums, steps or decimal counts.
         */
        public static class Data {
            public String commission;
            public String min_com;
            public String ratio;
            public String min_other;
            public String decimal_num;
            public String price_step;
            public String contract_size_unit;
            public String contract_price_unit;
            public String ccy;
            public String display_ceil;
            public String price_takeprofit;//止盈单手续费
            public String price_stoploss;//止损单手续费
            public String price_trigger;//条件单手续费

            public String getCcy() {
                return ccy;
            }

            public String getCommission() {
                return commission;
            }

            public String getContract_price_unit() {
                return contract_price_unit;
            }

            public String getContract_size_unit() {
                return contract_size_unit;
            }

            public String getDecimal_num() {
                return decimal_num;
            }

            public String getDisplay_ceil() {
                return display_ceil;
            }

            public String getMin_com() {
                return min_com;
            }

            public String getMin_other() {
                return min_other;
            }

            public String getPrice_step() {
                return price_step;
            }

            public String getPrice_stoploss() {
                return price_stoploss;
            }

            public String getPrice_takeprofit() {
                return price_takeprofit;
            }

            public String getPrice_trigger() {
                return price_trigger;
            }

            public String getRatio() {
                return ratio;
            }

            public void setCcy(String ccy) {
                this.ccy = ccy;
            }

            public void setCommission(String commission) {
                this.commission = commission;
            }

            public void setContract_price_unit(String contract_price_unit) {
                this.contract_price_unit = contract_price_unit;
            }

            public void setContract_size_unit(String contract_size_unit) {
                this.contract_size_unit = contract_size_unit;
            }

            public void setDecimal_num(String decimal_num) {
                this.decimal_num = decimal_num;
            }

            public void setDisplay_ceil(String display_ceil) {
                this.display_ceil = display_ceil;
            }

            public void setMin_com(String min_com) {
                this.min_com = min_com;
            }

            public void setMin_other(String min_other) {
                this.min_other = min_other;
            }

            public void setPrice_step(String price_step) {
                this.price_step = price_step;
            }

            public void setPrice_stoploss(String price_stoploss) {
                this.price_stoploss = price_stoploss;
            }

            public void setPrice_takeprofit(String price_takeprofit) {
                this.price_takeprofit = price_takeprofit;
            }

            public void setPrice_trigger(String price_trigger) {
                this.price_trigger = price_trigger;
            }

            public void setRatio(String ratio) {
                this.ratio = ratio;
            }

            @Override
            public String toString() {
                return "Data{" +
                        "commission='" + commission + '\'' +
                        ", min_com='" + min_com + '\'' +
                        ", ccy='" + ccy + '\'' +
                        ", ratio='" + ratio + '\'' +
                        ", min_other='" + min_other + '\'' +
                        ", decimal_num='" + decimal_num + '\'' +
                        ", price_step='" + price_step + '\'' +
                        ", contract_size_unit='" + contract_size_unit + '\'' +
                        ", contract_price_unit='" + contract_price_unit + '\'' +
                        ", display_ceil='" + display_ceil + '\'' +
                        ", price_takeprofit='" + price_takeprofit + '\'' +
                        ", price_stoploss='" + price_stoploss + '\'' +
                        ", price_trigger='" + price_trigger + '\'' +
                        '}';
            }
        }
    }

    /**
     * Links one exchange key, such as "FU.HKEX" in getOrderTypes, to its list of Type options.
     */
    public static class MarketType {
        public String exchange;
        public List<Type> types;

        public String getExchange() {
            return exchange;
        }

        public List<Type> getTypes() {
            return types;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setTypes(List<Type> types) {
            this.types = types;
        }

        @Override
        public String toString() {
            return "MarketType{" +
                    "exchange='" + exchange + '\'' +
                    ", types=" + types +
                    '}';
        }
    }

    /**
     * 订单和时效类型通用实体
     */
    public static class Type {
        /**
         * code is the identity used by equals, hashCode and isMarketPriceType; value and desc are
         * carried along but ignored by all three.
         */
        public String code;
        public String value;
        public String desc;

        public Type() {
        }

        public Type(String code, String value, String desc) {
            this.code = code;
            this.value = value;
            this.desc = desc;
        }

        /**
         * Two Types are equal when their codes are equal or both null, whatever their value and
         * desc; for example Type("M","x","a") equals Type("M","y","b"). The exact class check
         * means a subclass instance never equals a plain Type.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || Type.class != o.getClass()) return false;

            Type type = (Type) o;

            return code != null ? code.equals(type.code) : type.code == null;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public String getValue() {
            return value;
        }

        /**
         * Hashes only code, with 0 for null, which keeps it consistent with equals when Types are
         * used in sets or as map keys.
         */
        @Override
        public int hashCode() {
            return code != null ? code.hashCode() : 0;
        }

        /**
         * Case-sensitive check against six fixed codes; a null argument returns false because
         * equals is called on each literal.
         */
        public static boolean isMarketPriceType(String type) {
            return "A".equals(type)
                    || "M".equals(type)
                    || "MKT".equals(type)
                    || "Market".equals(type)
                    || "MarketStopOut".equals(type)
                    || "AuctionMarket".equals(type);
        }

        /**
         * Applies the static check to this Type's code, so a Type with code "MKT" is a
         * market-price type.
         */
        public boolean isMarketPriceType() {
            return isMarketPriceType(code);
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Type{" +
                    "code='" + code + '\'' +
                    ", value='" + value + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }

}
