/*
 * Holds one set of fund data in plain mutable objects. A top-level record ties together a text
 * total weight, one asset-allocation block, one fund-info block, and two lists of per-row records.
 * Each type keeps its values in public fields, each paired with a getter and a setter, so a value
 * written through the setter or straight into the field reads back the same either way. Nothing is
 * computed, checked or parsed: every value stays text except the holding rate, which is a float.
 * No call order is required, and an unset reference reads back as null.
 */
package com.lorneza.app.model.quote;

import java.util.List;

/**
 * The accessors add no logic over the public fields, so a write through one path is seen by the
 * other. A new instance has every reference null until something sets it.
 */
public class EtfInfo {

    /**
     * Kept as a String, so no rounding or reformatting happens here. Any arithmetic needs the
     * caller to parse it and to handle null or non-numeric text.
     */
    public String top10_total_weight;
    public Asset_allocation asset_allocation;
    public Fund_info fund_info;
    /**
     * The list reference is stored and handed back as is. Adding to or clearing the list a getter
     * returned changes what this object holds, and two EtfInfo objects given the same list share
     * it.
     */
    public List<Top10_data> top10_data;
    public List<Divided_data> divided_data;

 
    public void setTop10_total_weight(String top10_total_weight) {
        this.top10_total_weight = top10_total_weight;
    }

    public String getTop10_total_weight() {
        return top10_total_weight;
    }

    public void setAsset_allocation(Asset_allocation asset_allocation) {
        this.asset_allocation = asset_allocation;
    }

    public Asset_allocation getAsset_allocation() {
        return asset_allocation;
    }

    public void setFund_info(Fund_info fund_info) {
        this.fund_info = fund_info;
    }

    public Fund_info getFund_info() {
        return fund_info;
    }

    /**
     * Accepts null, after which getTop10_data returns null, so iterating the getter's result
     * without a check throws NullPointerException.
     */
    public void setTop10_data(List<Top10_data> top10_data) {
        this.top10_data = top10_data;
    }

    public List<Top10_data> getTop10_data() {
        return top10_data;
    }

    public void setDivided_data(List<Divided_data> divided_data) {
        this.divided_data = divided_data;
    }

    public List<Divided_data> getDivided_data() {
        return divided_data;
    }

    /**
     * Static nested, so it can be created as new EtfInfo.Asset_allocation() without any EtfInfo
     * instance. Its four text fields are set independently, with no check tying them together.
     */
    public static class Asset_allocation {
        public String bond_net;
        public String cash_net;
        public String other_net;
        public String stock_net;
     

        public void setBond_net(String bond_net) {
            this.bond_net = bond_net;
        }

        public String getBond_net() {
            return bond_net;
        }

        public void setCash_net(String cash_net) {
            this.cash_net = cash_net;
        }

        public String getCash_net() {
            return cash_net;
        }

        public void setOther_net(String other_net) {
            this.other_net = other_net;
        }

        public String getOther_net() {
            return other_net;
        }

        public void setStock_net(String stock_net) {
            this.stock_net = stock_net;
        }

        public String getStock_net() {
            return stock_net;
        }
    }

    public static class Fund_info {
        public String go_short;
        public String gross_expense_ratio;
        public String inception_date;
        public String lever;
        public String mstar_id;
        public String provide_company_name;
        public String stock_name;
     

        public void setGo_short(String go_short) {
            this.go_short = go_short;
        }

        public String getGo_short() {
            return go_short;
        }

        public void setGross_expense_ratio(String gross_expense_ratio) {
            this.gross_expense_ratio = gross_expense_ratio;
        }

        public String getGross_expense_ratio() {
            return gross_expense_ratio;
        }

        public void setInception_date(String inception_date) {
            this.inception_date = inception_date;
        }

        public String getInception_date() {
            return inception_date;
        }

        public void setLever(String lever) {
            this.lever = lever;
        }

        public String getLever() {
            return lever;
        }

        public void setMstar_id(String mstar_id) {
            this.mstar_id = mstar_id;
        }

        public String getMstar_id() {
            return mstar_id;
        }

        public void setProvide_company_name(String provide_company_name) {
            this.provide_company_name = provide_company_name;
        }

        public String getProvide_company_name() {
            return provide_company_name;
        }

        public void setStock_name(String stock_name) {
            this.stock_name = stock_name;
        }

        public String getStock_name() {
            return stock_name;
        }
    }

    /**
     * The only record in this file with a non-text field. rate is a primitive float, so it cannot
     * be null and reads 0.0 when never set, which cannot be told apart from a real zero. The
     * neighbouring weight stays text, so the two need different handling.
     */
    public static class Top10_data {

        public String ei;
        public String exchange;
        public String market;
        public String name;
        public float rate;
        public String symbol;
        public String weight;
     
        public void setEi(String ei) {
            this.ei = ei;
        }

        public String getEi() {
            return ei;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public String getExchange() {
            return exchange;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getMarket() {
            return market;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Stores the float unchanged; NaN or an infinite value is accepted and returned as is.
         */
        public void setRate(float rate) {
            this.rate = rate;
        }

        public float getRate() {
            return rate;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getWeight() {
            return weight;
        }
    }


    /**
     * Pairs a date string with a value string per entry. Neither is parsed, and nothing here sorts
     * the entries, so list order is whatever order they were added in.
     */
    public static class Divided_data {
        public String date;
        public String value;

        public void setDate(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
