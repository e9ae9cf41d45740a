/*
 * Plain holder for one fund income entry: the account, product codes, currency, the income amount
 * next to the previous amount, the net values and holding, and the dates they belong to. It has no
 * parcel or serialization support, so it is filled and read only through its public fields or
 * accessors.
 */
package com.lorneza.app.model.trade;

public class FundIncomeInfo {

    /**
     * Set only through the one-argument constructor; the no-argument constructor leaves it at 0,
     * as with every other int and double here, while the strings start as null.
     */
    public int type;

    public String trading_acc_num;
    public int product_id;
    public String market_cd;
    public String product_cd;
    public String trade_date;
    public String pl_cd;
    public String ccy;
    /**
     * Amounts are doubles, so sums carry binary floating-point rounding; for example, 0.1 plus 0.2
     * gives 0.30000000000000004.
     */
    public double income_amt;
    public double previous_amt;
    public double previous_nav;
    public double current_nav;
    public double previous_holding_qty;
    public String income_date;


    public FundIncomeInfo() {
    }

    public FundIncomeInfo(int type) {
        this.type = type;
    }

    public String getCcy() {
        return ccy;
    }

    public double getCurrent_nav() {
        return current_nav;
    }

    public double getIncome_amt() {
        return income_amt;
    }

    public String getIncome_date() {
        return income_date;
    }

    public String getMarket_cd() {
        return market_cd;
    }

    public String getPl_cd() {
        return pl_cd;
    }

    public double getPrevious_amt() {
        return previous_amt;
    }

    public double getPrevious_holding_qty() {
        return previous_holding_qty;
    }

    public double getPrevious_nav() {
        return previous_nav;
    }

    public String getProduct_cd() {
        return product_cd;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getTrade_date() {
        return trade_date;
    }

    public String getTrading_acc_num() {
        return trading_acc_num;
    }

    public int getType() {
        return type;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setCurrent_nav(double current_nav) {
        this.current_nav = current_nav;
    }

    public void setIncome_amt(double income_amt) {
        this.income_amt = income_amt;
    }

    public void setIncome_date(String income_date) {
        this.income_date = income_date;
    }

    public void setMarket_cd(String market_cd) {
        this.market_cd = market_cd;
    }

    public void setPl_cd(String pl_cd) {
        this.pl_cd = pl_cd;
    }

    public void setPrevious_amt(int previous_amt) {
        this.previous_amt = previous_amt;
    }

    public void setPrevious_holding_qty(double previous_holding_qty) {
        this.previous_holding_qty = previous_holding_qty;
    }

    public void setPrevious_nav(double previous_nav) {
        this.previous_nav = previous_nav;
    }

    public void setProduct_cd(String product_cd) {
        this.product_cd = product_cd;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setTrade_date(String trade_date) {
        this.trade_date = trade_date;
    }

    public void setTrading_acc_num(String trading_acc_num) {
        this.trading_acc_num = trading_acc_num;
    }
}
