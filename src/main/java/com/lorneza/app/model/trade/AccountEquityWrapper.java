/*
 * Holds a list of Equity entries with a currency code and a first_day string. getList returns an
 * immutable empty list when list is null, so callers can iterate directly but cannot add to that
 * result. The other accessors return the stored values as given.
 */
package com.lorneza.app.model.trade;

import java.util.Collections;
import java.util.List;

/**
 * 资产列表
 */
public class AccountEquityWrapper {

    public String first_day;
    public String ccy;
    public List<Equity> list;

    public String getFirst_day() {
        return first_day;
    }

    public void setFirst_day(String first_day) {
        this.first_day = first_day;
    }

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public List<Equity> getList() {
        return list == null ? Collections.<Equity>emptyList() : list;
    }

    public void setList(List<Equity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "AccountEquityWrapper{"
                + "first_day='" + first_day + '\''
                + ", ccy='" + ccy + '\''
                + ", list=" + list
                + '}';
    }
}
