/*
 * Carries paging values now_page, page_size, total and total_page, each held as a string, with
 * plain getters and setters.
 */
package com.lorneza.app.model.quote;

public class PageInfo {
    /**
     * Because every value is a String, any arithmetic needs parsing first, for example
     * Integer.parseInt("3") for now_page. parseInt throws NumberFormatException on a null or
     * non-numeric value.
     */
    public String now_page;
    public String page_size;
    public String total;
    public String total_page;

    public String getNow_page() {
        return now_page;
    }

    public String getPage_size() {
        return page_size;
    }

    public String getTotal() {
        return total;
    }

    public String getTotal_page() {
        return total_page;
    }

    public void setNow_page(String now_page) {
        this.now_page = now_page;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }
}
