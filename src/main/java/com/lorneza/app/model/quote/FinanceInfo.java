/*
 * Holds one financial summary: a currency object, a text sign, and three lists of per-column rows
 * for assets, profit and cash. Each row type keeps its values as text in public fields, each with
 * a getter and a setter. Lists are stored and returned by reference, unset fields read null, and
 * nothing is computed or validated.
 */
package com.lorneza.app.model.quote;

import java.util.List;

public class FinanceInfo {

    /**
     * This type is the nested FinanceInfo.Currency, not java.util.Currency, because no import
     * brings in the library class and the nested name wins inside this file. Code that imports
     * java.util.Currency must qualify this one.
     */
    public Currency currency;
    /**
     * Each list is kept by reference, so mutating a list a getter returned changes this object.
     * Nothing keeps assets, profit and cash the same length.
     */
    public List<Assets> assets;
    public String sign;
    public List<Profit> profit;
    public List<Cash> cash;


    public List<Assets> getAssets() {
        return assets;
    }

    public List<Cash> getCash() {
        return cash;
    }

    public Currency getCurrency() {
        return currency;
    }

    public List<Profit> getProfit() {
        return profit;
    }

    public String getSign() {
        return sign;
    }


    public void setAssets(List<Assets> assets) {
        this.assets = assets;
    }

    public void setCash(List<Cash> cash) {
        this.cash = cash;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setProfit(List<Profit> profit) {
        this.profit = profit;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public static class Assets {

        /**
         * Each row carries its own column text. Nothing here links an Assets row to the Profit or
         * Cash row with the same column.
         */
        public String column;
        /**
         * Stored, not computed from total_assets and total_liabilities, so updating either total
         * leaves it unchanged.
         */
        public String rate;
        public String total_assets;
        public String total_liabilities;

        public String getColumn() {
            return column;
        }

        public String getRate() {
            return rate;
        }

        public String getTotal_assets() {
            return total_assets;
        }

        public String getTotal_liabilities() {
            return total_liabilities;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setTotal_assets(String total_assets) {
            this.total_assets = total_assets;
        }

        public void setTotal_liabilities(String total_liabilities) {
            this.total_liabilities = total_liabilities;
        }
    }

    public static class Cash {

        public String column;
        public String financing_cash_flow;
        public String investing_cash_flow;
        public String operating_cash_flow;

        public String getColumn() {
            return column;
        }

        public String getFinancing_cash_flow() {
            return financing_cash_flow;
        }

        public String getInvesting_cash_flow() {
            return investing_cash_flow;
        }

        public String getOperating_cash_flow() {
            return operating_cash_flow;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public void setFinancing_cash_flow(String financing_cash_flow) {
            this.financing_cash_flow = financing_cash_flow;
        }

        public void setInvesting_cash_flow(String investing_cash_flow) {
            this.investing_cash_flow = investing_cash_flow;
        }

        public void setOperating_cash_flow(String operating_cash_flow) {
            this.operating_cash_flow = operating_cash_flow;
        }
    }

    public static class Profit {

        public String column;
        /**
         * Profit carries its own currency text, separate from the top-level Currency object. The
         * two are never compared here, so they can differ.
         */
        public String currency;
        public String net_income;
        public String net_interest_rate;
        public String revenue;

        public String getColumn() {
            return column;
        }

        public String getCurrency() {
            return currency;
        }

        public String getNet_income() {
            return net_income;
        }

        public String getNet_interest_rate() {
            return net_interest_rate;
        }

        public String getRevenue() {
            return revenue;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setNet_income(String net_income) {
            this.net_income = net_income;
        }

        public void setNet_interest_rate(String net_interest_rate) {
            this.net_interest_rate = net_interest_rate;
        }

        public void setRevenue(String revenue) {
            this.revenue = revenue;
        }
    }

    /**
     * code and name are set independently, so an object with only one of them set is allowed and
     * the other reads null.
     */
    public static class Currency {

        public String code;
        public String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
