/*
 * Holds the home screen's featured entries, hot RankBoard entries, a Header and a country string
 * in public fields. The getters and setters only pass these values through, without copying lists
 * or replacing null.
 */
package com.lorneza.app.model.filter;

import java.util.List;

/**
 * Desc：首页显示的 精选 和 所有热门板块
 */

public class RankHome {
    /**
     * Stays null until assigned; no default empty list is created.
     */
    public List<RankFeatured> selected_list;
    public List<RankBoard> hot_board;
    public Header header;
    public String country;

    public String getCountry() {
        return country;
    }

    public Header getHeader() {
        return header;
    }

    public List<RankBoard> getHot_board() {
        return hot_board;
    }

    public List<RankFeatured> getSelected_list() {
        return selected_list;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setHot_board(List<RankBoard> hot_board) {
        this.hot_board = hot_board;
    }

    public void setSelected_list(List<RankFeatured> selected_list) {
        this.selected_list = selected_list;
    }


}
