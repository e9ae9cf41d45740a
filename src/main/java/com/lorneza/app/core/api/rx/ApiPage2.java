/*
 * Page metadata for ApiResult2, filled from page_info using the keys now_page, total_page, total
 * and page_size rather than the keys ApiPage uses. page and total stay strings, while pageSum and
 * limitNum are ints.
 */
package com.lorneza.app.core.api.rx;

import mobi.brisatia.mobile.parser.Element;

public class ApiPage2 {
    @Element("now_page")
    public String page;
    @Element("total_page")
    public int pageSum;
    @Element("total")
    public String total;
    @Element("page_size")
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

    @Override
    public String toString() {
        // Readable text listing all four fields, for example ApiPage2{pageSum=3, page='1',
        // total='25', limitNum=10}.
        return "ApiPage2{" +
                "pageSum=" + pageSum +
                ", page='" + page + '\'' +
                ", total='" + total + '\'' +
                ", limitNum=" + limitNum +
                '}';
    }
}
