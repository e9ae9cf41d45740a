/*
 * Groups an applicant's investment experience: two option arrays, a risk tolerance string, an
 * other-objective string and a nested InvestProduct.
 */
package com.lorneza.app.model.open;

public class Experience {

    /**
     * Arrays are stored and returned as the same instance, so changing an element of a getter's
     * result also changes this object. A null array stays null rather than becoming empty.
     */
    public String[] derivatives_knowledge;
    public String[] investment_objective_options;
    public InvestProduct investment_products;
    public String risk_tolerance;
    /**
     * Kept beside investment_objective_options with no link between the two enforced in this
     * class.
     */
    public String other_investment_objective;

    public String[] getDerivatives_knowledge() {
        return derivatives_knowledge;
    }

    public String[] getInvestment_objective_options() {
        return investment_objective_options;
    }

    public InvestProduct getInvestment_products() {
        return investment_products;
    }

    public String getOther_investment_objective() {
        return other_investment_objective;
    }

    public String getRisk_tolerance() {
        return risk_tolerance;
    }

    public void setDerivatives_knowledge(String[] derivatives_knowledge) {
        this.derivatives_knowledge = derivatives_knowledge;
    }

    public void setInvestment_objective_options(String[] investment_objective_options) {
        this.investment_objective_options = investment_objective_options;
    }

    public void setInvestment_products(InvestProduct investment_products) {
        this.investment_products = investment_products;
    }

    public void setOther_investment_objective(String other_investment_objective) {
        this.other_investment_objective = other_investment_objective;
    }

    public void setRisk_tolerance(String risk_tolerance) {
        this.risk_tolerance = risk_tolerance;
    }
}
