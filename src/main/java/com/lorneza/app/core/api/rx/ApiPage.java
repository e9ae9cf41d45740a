/*
 * Page metadata that ApiResult reads from a reply's page_info object. Each @Element names the JSON
 * key that fills its field, so "MaxPage":3 sets pageSum to 3.
 */
package com.lorneza.app.core.api.rx;

import mobi.brisatia.mobile.parser.Element;

public class ApiPage {
    @Element("CurrentPage")
    public String page;
    @Element("MaxPage")
    public int pageSum;
    @Element("TotalNum")
    public String total;
    @Element("Limit")
    public int limitNum;


    public int getLimitNum() {
        return limitNum;
    }

    public String getPage() {
        return page;
    }

    public int getPageSum() {
        return pageSum;
    }

    public String getTotal() {
        return total;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }


    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSum(int pageSum) {
        this.pageSum = pageSum;
    }


    public void setTotal(String total) {
        this.total = total;
    }
}
