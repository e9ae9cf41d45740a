/*
 * Groups three valuation series. Each is a Data object holding summary bounds as text plus a list
 * of dated values. Nothing is computed here, so min, max and average are stored as given and are
 * not checked against the list.
 */
package com.lorneza.app.model.quote;

import java.util.List;

public class ValuationAnalysis {

    public Data NetProfTTMRatio;//盈利率
    public Data OperatingRevenueRatio;//营收率
    public Data PBRatio;//PB

    public Data getNetProfTTMRatio() {
        return NetProfTTMRatio;
    }

    public void setNetProfTTMRatio(Data netProfTTMRatio) {
        NetProfTTMRatio = netProfTTMRatio;
    }

    public Data getOperatingRevenueRatio() {
        return OperatingRevenueRatio;
    }

    public void setOperatingRevenueRatio(Data operatingRevenueRatio) {
        OperatingRevenueRatio = operatingRevenueRatio;
    }

    public Data getPBRatio() {
        return PBRatio;
    }

    /**
     * Uses this. because the parameter PBRatio has the same name as the field. The two setters
     * above assign without it because their parameters start lower-case.
     */
    public void setPBRatio(Data PBRatio) {
        this.PBRatio = PBRatio;
    }

    /**
     * top/bottom and min/max are separate fields. Nothing here requires min to be at most max or
     * average to lie between them.
     */
    public static class Data {
        public String top;
        public String bottom;
        public String min;
        public String max;
        public String average;
        /**
         * Recomputing a summary from these items is left to the caller after parsing; for example,
         * values "10" and "20" give an average of 15.
         */
        public List<Item> list;

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getBottom() {
            return bottom;
        }

        public void setBottom(String bottom) {
            this.bottom = bottom;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getAverage() {
            return average;
        }

        public void setAverage(String average) {
            this.average = average;
        }

        public List<Item> getList() {
            return list;
        }

        public void setList(List<Item> list) {
            this.list = list;
        }

    }


    /**
     * One point in a series, pairing a trading_date with a value, both text and both null until
     * set.
     */
    public static class Item {
        public String trading_date;
        public String value;

        public String getTrading_date() {
            return trading_date;
        }

        public void setTrading_date(String trading_date) {
            this.trading_date = trading_date;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
