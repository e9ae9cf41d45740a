/*
 * Carries an applicant's financial answers: annual income and net asset value as strings, a list
 * of income-source options and a separate other-source string.
 */
package com.lorneza.app.model.open;

import java.util.List;

public class FinanceStatus {

    /**
     * Amounts are strings, so any numeric comparison needs parsing by the caller. That parsing
     * must handle null and non-numeric text.
     */
    public String annual_income;
    public String net_asset_value;
    public List<String> income_source_options;
    public String other_income_source;

    public String getAnnual_income() {
        return annual_income;
    }

    public List<String> getIncome_source_options() {
        return income_source_options;
    }

    public String getNet_asset_value() {
        return net_asset_value;
    }

    public String getOther_income_source() {
        return other_income_source;
    }

    public void setAnnual_income(String annual_income) {
        this.annual_income = annual_income;
    }

    public void setIncome_source_options(List<String> income_source_options) {
        this.income_source_options = income_source_options;
    }

    public void setNet_asset_value(String net_asset_value) {
        this.net_asset_value = net_asset_value;
    }

    public void setOther_income_source(String other_income_source) {
        this.other_income_source = other_income_source;
    }
}
