/*
 * Holds a fund product's profile and return figures: codes for issuer, company, market and
 * product, risk level and asset class, names in several languages, net value, seven-day interest
 * figures and the related dates. It is only a data holder with accessors, and it implements
 * Serializable so it can be passed whole wherever Java serialization is used. toString lists every
 * field in an order that differs from the declaration order.
 */
package com.lorneza.app.model.trade;

import java.io.Serializable;

/**
 * Uses Java's default serialized form with no declared version id, so the stream identity is
 * computed from the class shape; adding, removing or retyping a field can stop earlier serialized
 * copies from being read back.
 */
public class FundProfitBean implements Serializable {

    //资产类别
    public String asset_class;

    public String ccy;

    //基金公司
    public String company_cd;

    //风险级别
    public String fund_risk_level;

    public String inception_date;

    /**
     * inception_price, income_rate_per and interest_rate_years are ints, so a fractional part must
     * already be gone before they are set; a value like 1.5 cannot be stored here.
     */
    public int inception_price;

    public int income_rate_per;

    /**
     * The three seven-day fields are separate doubles; nothing in this class derives the percent
     * form from the rate, so each one must be set on its own.
     */
    public double interest_income_7days;

    public double interest_rate_7days;

    //7日年化收益利息
    public double interest_rate_7days_percent;

    public String issuer_cd;

    public int interest_rate_years;

    /**
     * Stays 0.0 until set, so 0.0 here cannot be told apart from an unset value.
     */
    public double latest_nav;

    //交易市场
    public String market_cd;

    public String pl_cd;

    //【产品代码】
    public String product_cd;

    public int product_id;

    //【不同语言的产品名称】
    public String product_name;

    /**
     * product_name_sc and product_name_tc sit beside product_name; no accessor here chooses among
     * the three, so the caller picks which one to show.
     */
    public String product_name_sc;

    public String product_name_tc;

    /**
     * Dates are kept as strings exactly as set; this class does no parsing or format check on
     * them.
     */
    public String transaction_date;

    public String valuation_date;

    public String getAsset_class() {
        return asset_class;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCompany_cd() {
        return company_cd;
    }

    public String getFund_risk_level() {
        return fund_risk_level;
    }

    public String getInception_date() {
        return inception_date;
    }

    public int getInception_price() {
        return inception_price;
    }

    public int getIncome_rate_per() {
        return income_rate_per;
    }

    public double getInterest_income_7days() {
        return interest_income_7days;
    }

    public double getInterest_rate_7days() {
        return interest_rate_7days;
    }

    public double getInterest_rate_7days_percent() {
        return interest_rate_7days_percent;
    }

    public int getInterest_rate_years() {
        return interest_rate_years;
    }

    public String getIssuer_cd() {
        return issuer_cd;
    }

    public double getLatest_nav() {
        return latest_nav;
    }

    public String getMarket_cd() {
        return market_cd;
    }

    public String getPl_cd() {
        return pl_cd;
    }

    public String getProduct_cd() {
        return product_cd;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_name_sc() {
        return product_name_sc;
    }

    public String getProduct_name_tc() {
        return product_name_tc;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public String getValuation_date() {
        return valuation_date;
    }

    public void setAsset_class(String asset_class) {
        this.asset_class = asset_class;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setCompany_cd(String company_cd) {
        this.company_cd = company_cd;
    }

    public void setFund_risk_level(String fund_risk_level) {
        this.fund_risk_level = fund_risk_level;
    }

    public void setInception_date(String inception_date) {
        this.inception_date = inception_date;
    }

    public void setInception_price(int inception_price) {
        this.inception_price = inception_price;
    }

    public void setIncome_rate_per(int income_rate_per) {
        this.income_rate_per = income_rate_per;
    }

    public void setInterest_income_7days(double interest_income_7days) {
        this.interest_income_7days = interest_income_7days;
    }

    public void setInterest_rate_7days(double interest_rate_7days) {
        this.interest_rate_7days = interest_rate_7days;
    }

    public void setInterest_rate_7days_percent(double interest_rate_7days_percent) {
        this.interest_rate_7days_percent = interest_rate_7days_percent;
    }

    public void setInterest_rate_years(int interest_rate_years) {
        this.interest_rate_years = interest_rate_years;
    }

    public void setIssuer_cd(String issuer_cd) {
        this.issuer_cd = issuer_cd;
    }

    public void setLatest_nav(double latest_nav) {
        this.latest_nav = latest_nav;
    }

    public void setMarket_cd(String market_cd) {
        this.market_cd = market_cd;
    }

    public void setPl_cd(String pl_cd) {
        this.pl_cd = pl_cd;
    }

    public void setProduct_cd(String product_cd) {
        this.product_cd = product_cd;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_name_sc(String product_name_sc) {
        this.product_name_sc = product_name_sc;
    }

    public void setProduct_name_tc(String product_name_tc) {
        this.product_name_tc = product_name_tc;
    }

    public void setTransaction_date(String transaction_date) {
        this.transaction_date = transaction_date;
    }

    public void setValuation_date(String valuation_date) {
        this.valuation_date = valuation_date;
    }

    /**
     * Strings are wrapped in single quotes and numbers are not, so a null string prints as 'null'
     * while an unset int prints as 0; the seven-day interest fields are listed right after
     * asset_class.
     */
    @Override
    public String toString() {
        return "FundProfitBean{" +
                "asset_class='" + asset_class + '\'' +
                ", interest_income_7days=" + interest_income_7days +
                ", interest_rate_7days=" + interest_rate_7days +
                ", interest_rate_7days_percent=" + interest_rate_7days_percent +
                ", ccy='" + ccy + '\'' +
                ", company_cd='" + company_cd + '\'' +
                ", fund_risk_level='" + fund_risk_level + '\'' +
                ", inception_date='" + inception_date + '\'' +
                ", inception_price=" + inception_price +
                ", income_rate_per=" + income_rate_per +
                ", interest_rate_years=" + interest_rate_years +
                ", issuer_cd='" + issuer_cd + '\'' +
                ", latest_nav=" + latest_nav +
                ", market_cd='" + market_cd + '\'' +
                ", pl_cd='" + pl_cd + '\'' +
                ", product_cd='" + product_cd + '\'' +
                ", product_id=" + product_id +
                ", product_name='" + product_name + '\'' +
                ", product_name_sc='" + product_name_sc + '\'' +
                ", product_name_tc='" + product_name_tc + '\'' +
                ", transaction_date='" + transaction_date + '\'' +
                ", valuation_date='" + valuation_date + '\'' +
                '}';
    }
}
