/*
 * Holds a data record: a string flag, a list of CashInfo entries and one RateInfo, each reachable
 * as a public field and through a getter/setter pair that reads or assigns it directly. Nothing
 * here computes, parses or validates. Every amount and rate stays a String exactly as set, so
 * callers must convert it and handle null themselves. The nested types are static, so they can be
 * created without a FundCashInfo instance.
 */
package com.lorneza.app.model.trade;

import java.util.List;

public class FundCashInfo {

    public String enable_exchange;
    /**
     * Null until setCash or a direct assignment; getCash returns this same list reference, so
     * changes made through it are seen by this object.
     */
    public List<CashInfo> cash;
    public RateInfo rate_list;

    public List<CashInfo> getCash() {
        return cash;
    }

    public String getEnable_exchange() {
        return enable_exchange;
    }

    public RateInfo getRate_list() {
        return rate_list;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getCash.
     */
    public void setCash(List<CashInfo> cash) {
        this.cash = cash;
    }

    public void setEnable_exchange(String enable_exchange) {
        this.enable_exchange = enable_exchange;
    }

    public void setRate_list(RateInfo rate_list) {
        this.rate_list = rate_list;
    }

    /**
     * Four string fields set and read independently; nothing ties an ask value to its bid value or
     * checks their order.
     */
    public static class RateInfo{

        public String cny_hkd_ask;
        public String cny_hkd_bid;
        public String usd_hkd_ask;
        public String usd_hkd_bid;

        public String getCny_hkd_ask() {
            return cny_hkd_ask;
        }

        public String getCny_hkd_bid() {
            return cny_hkd_bid;
        }

        public String getUsd_hkd_ask() {
            return usd_hkd_ask;
        }

        public String getUsd_hkd_bid() {
            return usd_hkd_bid;
        }

        public void setCny_hkd_ask(String cny_hkd_ask) {
            this.cny_hkd_ask = cny_hkd_ask;
        }

        public void setCny_hkd_bid(String cny_hkd_bid) {
            this.cny_hkd_bid = cny_hkd_bid;
        }

        public void setUsd_hkd_ask(String usd_hkd_ask) {
            this.usd_hkd_ask = usd_hkd_ask;
        }

        public void setUsd_hkd_bid(String usd_hkd_bid) {
            this.usd_hkd_bid = usd_hkd_bid;
        }
    }

    /**
     * One entry of the cash list; all eight values are strings with no conversion, so numeric text
     * such as "12.50" stays text until a caller parses it.
     */
    public static class CashInfo{

        public String ccy;
        public String ccy_name;
        public String rate;
        public String hold_amt;
        public String amt;
        public String ipo_hold_amt;
        public String cash_hold_amt;
        public String cash_withdraw;

        public String getAmt() {
            return amt;
        }

        public String getCash_hold_amt() {
            return cash_hold_amt;
        }

        public String getCash_withdraw() {
            return cash_withdraw;
        }

        public String getCcy() {
            return ccy;
        }

        public String getCcy_name() {
            return ccy_name;
        }

        public String getHold_amt() {
            return hold_amt;
        }

        public String getIpo_hold_amt() {
            return ipo_hold_amt;
        }

        public String getRate() {
            return rate;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public void setCash_hold_amt(String cash_hold_amt) {
            this.cash_hold_amt = cash_hold_amt;
        }

        public void setCash_withdraw(String cash_withdraw) {
            this.cash_withdraw = cash_withdraw;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public void setCcy_name(String ccy_name) {
            this.ccy_name = ccy_name;
        }

        public void setHold_amt(String hold_amt) {
            this.hold_amt = hold_amt;
        }

        public void setIpo_hold_amt(String ipo_hold_amt) {
            this.ipo_hold_amt = ipo_hold_amt;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }
}
