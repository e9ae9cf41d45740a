/*
 * Wraps a single RankBoard in hot_board_detail, null until set; toString delegates to RankBoard's
 * own toString for the nested value.
 */
package com.lorneza.app.model.filter;

public class HotBoardDetail {

    public RankBoard hot_board_detail;

    public RankBoard getHot_board_detail() {
        return hot_board_detail;
    }

    public void setHot_board_detail(RankBoard hot_board_detail) {
        this.hot_board_detail = hot_board_detail;
    }

    @Override
    public String toString() {
        return "HotBoardDetail{" +
                "hot_board_detail=" + hot_board_detail +
                '}';
    }
}
