/*
 * Holds total amounts as strings for us, hk and cmh, plus a list of ProfitLossItem rows. No totals
 * are computed here. getList returns the field as is, so unlike the wrappers that substitute an
 * empty list it can yield null, and callers must check before looping.
 */
package com.lorneza.app.model.trade;

import java.util.List;

/**
 * 账户盈亏
 */
public class AccountProfitLossListWrapper {

    /**
     * Each total keeps whatever text it was given, including any formatting. Nothing here sums the
     * list into these values.
     */
    public String us_total_amount;
    public String hk_total_amount;
    public String cmh_total_amount;
    public List<ProfitLossItem> list;

    public String getUs_total_amount() {
        return us_total_amount;
    }

    public void setUs_total_amount(String us_total_amount) {
        this.us_total_amount = us_total_amount;
    }

    public String getHk_total_amount() {
        return hk_total_amount;
    }

    public void setHk_total_amount(String hk_total_amount) {
        this.hk_total_amount = hk_total_amount;
    }

    public String getCmh_total_amount() {
        return cmh_total_amount;
    }

    public void setCmh_total_amount(String cmh_total_amount) {
        this.cmh_total_amount = cmh_total_amount;
    }

    public List<ProfitLossItem> getList() {
        return list;
    }

    public void setList(List<ProfitLossItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "AccountProfitLossListWrapper{"
                + "us_total_amount='" + us_total_amount + '\''
                + ", hk_total_amount='" + hk_total_amount + '\''
                + ", cmh_total_amount='" + cmh_total_amount + '\''
                + ", list=" + list
                + '}';
    }
}
