package com.lorneza.app.model.markets;

/** The hint text shown in the empty search box. */
public class SearchRemark {
    public String remarks;

    public String getRemarks() {
        return remarks;
    }
}
