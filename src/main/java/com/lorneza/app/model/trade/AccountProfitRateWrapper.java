/*
 * Holds a combined profit-rate series: a first-day string, the account's own list of dated rate
 * points, and a list of index items that each carry their own rate list. The list getters here and
 * in IndexItem replace a null field with an immutable empty list, so callers can iterate without
 * null checks. The setters store the lists they are given as they are. ProfitRate extends
 * AssetChartView.ChartData and supplies its value string through getChartValue, so the account
 * series and every index series use one point type.
 */
package com.lorneza.app.model.trade;

import com.lorneza.app.view.AssetChartView;

import java.util.Collections;
import java.util.List;

/**
 * 综合收益率数据
 */
public class AccountProfitRateWrapper  {

    public String first_day;
    public List<ProfitRate> list;
    public List<IndexItem> index_list;

    public String getFirst_day() {
        return first_day;
    }

    public List<IndexItem> getIndex_list() {
        // A null field becomes Collections.emptyList(), which is immutable, so adding to the
        // returned list throws UnsupportedOperationException; use setIndex_list to replace the
        // data.
        return index_list == null ? Collections.emptyList() : index_list;
    }

    public List<ProfitRate> getList() {
        // Same null rule for the account's own series: the caller gets an empty immutable list,
        // never null.
        return list == null ? Collections.emptyList() : list;
    }

    public void setFirst_day(String first_day) {
        this.first_day = first_day;
    }

    public void setIndex_list(List<IndexItem> index_list) {
        this.index_list = index_list;
    }

    public void setList(List<ProfitRate> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an unset list shows as "null" here even though getList and
        // getIndex_list would return an empty list.
        return "AccountProfitRateWrapper{" +
                "first_day='" + first_day + '\'' +
                ", list=" + list +
                ", index_list=" + index_list +
                '}';
    }

    /**
     * One comparison series: four identifying strings plus its own list of ProfitRate points.
     */
    public static class IndexItem {
        public String exchange;
        public String symbol;
        public String market;
        public String name;
        public List<ProfitRate> list;

        public String getExchange() {
            return exchange;
        }

        public List<ProfitRate> getList() {
            // Applies the same null-to-immutable-empty-list rule as the outer getters.
            return list  == null ? Collections.emptyList() : list;
        }

        public String getMarket() {
            return market;
        }

        public String getName() {
            return name;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setList(List<ProfitRate> list) {
            this.list = list;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        @Override
        public String toString() {
            return "IndexItem{" +
                    "exchange='" + exchange + '\'' +
                    ", symbol='" + symbol + '\'' +
                    ", market='" + market + '\'' +
                    ", name='" + name + '\'' +
                    ", list=" + list +
                    '}';
        }
    }

    /**
     * One dated point; date and value stay as strings and are not parsed in this class.
     */
    public static class ProfitRate extends AssetChartView.ChartData {
        public String date;
        public String value;

        @Override
        public String getChartValue() {
            // Returns the same string as getValue, so the chart base class gets the raw value
            // text, and a null value passes through unchanged.
            return value;
        }

        public String getDate() {
            return date;
        }

        public String getValue() {
            return value;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ProfitRate{" +
                    "date='" + date + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

}
