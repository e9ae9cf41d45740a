/*
 * Records one answer string per investment product type, plus a nested InvestProductOther, and is
 * held by Experience as investment_products.
 */
package com.lorneza.app.model.open;

public class InvestProduct {

    public String securities;
    public String derivatives;
    public String bond;
    public String forex;
    /**
     * preciousMetals is the only multi-word field here and is camelCase, while sibling classes use
     * underscores. With no key annotations, a name-based binding matches it only by this exact
     * spelling.
     */
    public String preciousMetals;
    public String futures;
    public String funds;
    /**
     * Stored and returned by reference, and null until set.
     */
    public InvestProductOther other;

    public String getBond() {
        return bond;
    }

    public String getDerivatives() {
        return derivatives;
    }

    public String getForex() {
        return forex;
    }

    public String getFunds() {
        return funds;
    }

    public String getFutures() {
        return futures;
    }

    public InvestProductOther getOther() {
        return other;
    }

    public String getPreciousMetals() {
        return preciousMetals;
    }

    public String getSecurities() {
        return securities;
    }

    public void setBond(String bond) {
        this.bond = bond;
    }

    public void setDerivatives(String derivatives) {
        this.derivatives = derivatives;
    }

    public void setForex(String forex) {
        this.forex = forex;
    }

    public void setFunds(String funds) {
        this.funds = funds;
    }

    public void setFutures(String futures) {
        this.futures = futures;
    }

    public void setOther(InvestProductOther other) {
        this.other = other;
    }

    public void setPreciousMetals(String preciousMetals) {
        this.preciousMetals = preciousMetals;
    }

    public void setSecurities(String securities) {
        this.securities = securities;
    }
}
