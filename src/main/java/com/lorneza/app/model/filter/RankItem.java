/*
 * Models one ranked entry: its identifying strings, an ExtraQuote of quote figures, and the group
 * name, category, sort field and order that the convenience constructors take. An instance is
 * either filled field by field after the no-arg constructor or built through one of the overloaded
 * constructors. Each constructor sets only its own arguments and leaves every other field null, or
 * 0 for order. toString gathers most fields into one line for logging, and the nested ExtraQuote
 * prints through its own toString.
 */
package com.lorneza.app.model.filter;

/**
 * Desc：ranking item
 */

public class RankItem {
    public String symbol;
    public String name;
    public String exchange;
    public String market;
    public String plateType;
    public String is_etf;
    public String derivative_type;
    public String is_stock_index;
    public String quote_list;
    public String index;
    /**
     * Null until assigned directly or through setExtra_quote, since no constructor sets it.
     */
    public ExtraQuote extra_quote;

    /**
     * category, sortField and order are the values the constructors take. order is a primitive
     * int, so it reads 0 on instances built by a constructor without that argument.
     */
    public String category;
    public String sortField;
    public int order;

    @Override
    public String toString() {
        return "RankItem{" +
                "symbol='" + symbol + '\'' +
                ", name='" + name + '\'' +
                ", exchange='" + exchange + '\'' +
                ", market='" + market + '\'' +
                ", plateType='" + plateType + '\'' +
                ", is_etf='" + is_etf + '\'' +
                ", derivative_type='" + derivative_type + '\'' +
                ", is_stock_index='" + is_stock_index + '\'' +
                ", quote_list='" + quote_list + '\'' +
                ", extra_quote=" + extra_quote +
                ", groupName='" + groupName + '\'' +
                ", index='" + index + '\'' +
                ", category='" + category + '\'' +
                ", sortField='" + sortField + '\'' +
                '}';
    }


    /**
     * Declared after toString but still an ordinary field; every constructor except the no-arg one
     * sets it.
     */
    public String groupName;

    /**
     * Leaves all reference fields null and order 0, so callers must assign what they need
     * afterwards.
     */
    public RankItem() {
    }

    /**
     * Sets group, category, sort field and order only; exchange stays null.
     */
    public RankItem(String groupName, String category, String sortField, int order) {
        this.groupName = groupName;
        this.category = category;
        this.sortField = sortField;
        this.order = order;
    }

    /**
     * Takes exchange instead of order, so order stays 0. Java picks between this and the int
     * overload by the fourth argument's static type: passing 3 selects the order form, while
     * passing "3" selects this one.
     */
    public RankItem(String groupName, String category, String sortField, String exchange) {
        this.groupName = groupName;
        this.category = category;
        this.sortField = sortField;
        this.exchange = exchange;
    }

    /**
     * The only constructor that sets both order and exchange along with group, category and sort
     * field.
     */
    public RankItem(String groupName, String category, String sortField, int order, String exchange) {
        this.groupName = groupName;
        this.category = category;
        this.sortField = sortField;
        this.order = order;
        this.exchange = exchange;
    }

    /**
     * Without a sort field or order, sortField stays null and order stays 0.
     */
    public RankItem(String groupName, String category, String exchange) {
        this.groupName = groupName;
        this.category = category;
        this.exchange = exchange;
    }


    public String getCategory() {
        return category;
    }

    public String getDerivative_type() {
        return derivative_type;
    }

    public String getExchange() {
        return exchange;
    }

    public ExtraQuote getExtra_quote() {
        return extra_quote;
    }


    public String getGroupName() {
        return groupName;
    }

    public String getIndex() {
        return index;
    }

    /**
     * Reads the industry field declared after the nested class. No constructor sets it, so it is
     * null unless setIndustry or a direct assignment ran.
     */
    public String getIndustry() {
        return industry;
    }

    public String getIs_etf() {
        return is_etf;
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

    /**
     * Returns 0 when order was never set, which callers cannot tell apart from an explicit 0.
     */
    public int getOrder() {
        return order;
    }

    public String getPlateType() {
        return plateType;
    }

    public String getQuote_list() {
        return quote_list;
    }

    public String getSortField() {
        return sortField;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDerivative_type(String derivative_type) {
        this.derivative_type = derivative_type;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setExtra_quote(ExtraQuote extra_quote) {
        this.extra_quote = extra_quote;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * The only method here that writes industry.
     */
    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIs_etf(String is_etf) {
        this.is_etf = is_etf;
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

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    public void setQuote_list(String quote_list) {
        this.quote_list = quote_list;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Quote figures attached to a RankItem. The string fields keep values exactly as assigned,
     * while the max-prefixed fields are doubles that default to 0.0 until set. The class does no
     * parsing or computing between the two kinds.
     */
    public static class ExtraQuote {



        /**
         * 流入减流出
         */
        public double maxInOut;
        public String inOut;
        public String inOut_ex;
        public String range; //涨跌幅（%）
        public String sign;
        public double maxProfits;
        public String FlowInTotalCapital;//资金净流入
        public String FlowOutTotalCapital;//资金净流出
        /**
         * Like the other max fields, these are primitives, so an unset value reads as 0.0 rather
         * than null.
         */
        public double maxFlowInTotal;
        public double maxFlowOutTotal;
        public String TotVal;//市值
        public double maxTotVal;
        public String RetainedProfits;//净利润
        public String RetainedProfits_ex; //同比
        public String OperatingRevenue;//营收
        public String OperatingRevenue_ex; //同比
        public double maxRevenue;
        public String LastPrice; //最新价格
        public String ThreeMinsUpdown;//3分钟翻红
        public String Close;//收盘价
        public String TurnoverRate;//换手率
        /**
         * SA and the _ex fields have plain getters and setters only; nothing here interprets them.
         */
        public String SA;
        public String TotVal_ex;
        public String FlowInTotalCapital_ex;
        public String FlowOutTotalCapital_ex;

        public String getClose() {
            return Close;
        }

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

        public String getLastPrice() {
            return LastPrice;
        }

        public double getMaxFlowInTotal() {
            return maxFlowInTotal;
        }

        public double getMaxFlowOutTotal() {
            return maxFlowOutTotal;
        }

        public double getMaxInOut() {
            return maxInOut;
        }

        public double getMaxProfits() {
            return maxProfits;
        }

        public double getMaxRevenue() {
            return maxRevenue;
        }

        public double getMaxTotVal() {
            return maxTotVal;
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

        /**
         * Assigns without this. because the parameter close differs in case from the field Close.
         * Renaming the parameter to Close would make the line assign the parameter to itself and
         * leave the field unchanged; the other capitalized setters rely on the same spelling.
         */
        public void setClose(String close) {
            Close = close;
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

        public void setLastPrice(String lastPrice) {
            LastPrice = lastPrice;
        }

        public void setMaxFlowInTotal(double maxFlowInTotal) {
            this.maxFlowInTotal = maxFlowInTotal;
        }

        public void setMaxFlowOutTotal(double maxFlowOutTotal) {
            this.maxFlowOutTotal = maxFlowOutTotal;
        }

        /**
         * Stores the double as given; no range check is applied, so negative values are kept.
         */
        public void setMaxInOut(double maxInOut) {
            this.maxInOut = maxInOut;
        }

        public void setMaxProfits(double maxProfits) {
            this.maxProfits = maxProfits;
        }

        public void setMaxRevenue(double maxRevenue) {
            this.maxRevenue = maxRevenue;
        }

        public void setMaxTotVal(double maxTotVal) {
            this.maxTotVal = maxTotVal;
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

        @Override
        public String toString() {
            // Prints only the TotVal, RetainedProfits and OperatingRevenue groups, each with its
            // _ex string and its max double. For example, a fresh instance yields TotVal='null'
            // and maxTotVal=0.0. Flow, range, price, turnover and sign fields are left out.
            return "ExtraQuote{" +
                    "TotVal='" + TotVal + '\'' +
                    ", TotVal_ex='" + TotVal_ex + '\'' +
                    ", maxTotVal=" + maxTotVal +
                    ", RetainedProfits='" + RetainedProfits + '\'' +
                    ", RetainedProfits_ex='" + RetainedProfits_ex + '\'' +
                    ", maxProfits=" + maxProfits +
                    ", OperatingRevenue='" + OperatingRevenue + '\'' +
                    ", OperatingRevenue_ex='" + OperatingRevenue_ex + '\'' +
                    ", maxRevenue=" + maxRevenue +
                    '}';
        }
    }


    /**
     * Declared after the nested class but still an instance field of RankItem, reached through
     * getIndustry and setIndustry and absent from toString.
     */
    public String industry;

}
