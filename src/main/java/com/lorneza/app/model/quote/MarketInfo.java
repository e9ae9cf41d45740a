/*
 * Holds two lists of Industry, index_list and market_list. The getters and setters share the same
 * list references, with no copying.
 */
package com.lorneza.app.model.quote;

import java.util.List;

public class MarketInfo {
    public List<Industry> index_list;
    public List<Industry> market_list;

    public List<Industry> getIndex_list() {
        return index_list;
    }

    public List<Industry> getMarket_list() {
        return market_list;
    }

    public void setIndex_list(List<Industry> index_list) {
        this.index_list = index_list;
    }

    public void setMarket_list(List<Industry> market_list) {
        this.market_list = market_list;
    }
}
