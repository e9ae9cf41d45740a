/*
 * Holds one record of descriptive fields about a contract, all kept as strings, with a nested
 * Deposit that groups three more string values. Every field is public and also has a matching
 * getter and setter, so code may read or write it either way and both see the same value. Nothing
 * is parsed or checked here. Numbers, times and dates stay as text, so any caller that needs a
 * number or a date must convert it itself and must handle null when a value was never set.
 */
package com.lorneza.app.model.quote;

public class FuInfo {
    public String type;
    public String utc;
    public String value;
    public String relate_stock_name;
    public String min_num;
    public String contract_unit;
    public String last_sale_date;
    public String first_notice_date;
    public String market_name;
    public String currency_type;
    public String trade_time;
    /**
     * Nested object rather than flat fields. It stays null until set, so callers must check it
     * before reading initial, ccy or maintenance.
     */
    public Deposit basic_deposit;

    public Deposit getBasic_deposit() {
        return basic_deposit;
    }

    public String getContract_unit() {
        return contract_unit;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public String getFirst_notice_date() {
        return first_notice_date;
    }

    public String getLast_sale_date() {
        return last_sale_date;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getMin_num() {
        return min_num;
    }

    public String getRelate_stock_name() {
        return relate_stock_name;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public String getType() {
        return type;
    }

    public String getUtc() {
        return utc;
    }

    public String getValue() {
        return value;
    }

    public void setBasic_deposit(Deposit basic_deposit) {
        this.basic_deposit = basic_deposit;
    }

    public void setContract_unit(String contract_unit) {
        this.contract_unit = contract_unit;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public void setFirst_notice_date(String first_notice_date) {
        this.first_notice_date = first_notice_date;
    }

    public void setLast_sale_date(String last_sale_date) {
        this.last_sale_date = last_sale_date;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public void setMin_num(String min_num) {
        this.min_num = min_num;
    }

    public void setRelate_stock_name(String relate_stock_name) {
        this.relate_stock_name = relate_stock_name;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Static nested type, so it can be created without an enclosing FuInfo. It keeps its own ccy
     * text alongside the outer currency_type, and nothing here compares or syncs the two.
     */
    public static class Deposit {
        public String initial;
        public String ccy;
        public String maintenance;

        public String getCcy() {
            return ccy;
        }

        public String getInitial() {
            return initial;
        }

        public String getMaintenance() {
            return maintenance;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }

        public void setMaintenance(String maintenance) {
            this.maintenance = maintenance;
        }
    }
}
