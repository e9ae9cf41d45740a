/*
 * Holds paging counters as plain ints with getters and setters; nothing here derives one value
 * from another, so total_page and now_page are only as consistent as whoever sets them, and any
 * field left unset reads 0.
 */
package com.lorneza.app.model.filter;

public class Page {
    /**
     * 记录总数
     */
    public int total;
    /**
     * 一页的个数
     */
    public int page_size;

    /**
     * 总页数
     */
    public int total_page;

    /**
     * 当前第几页
     */
    public int now_page;

    public int getNow_page() {
        return now_page;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getTotal() {
        return total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setNow_page(int now_page) {
        this.now_page = now_page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
