/*
 * Wraps a list of StockBoard together with a sign string. The accessors return and replace the
 * stored references without copying them.
 */
package com.lorneza.app.model.quote;

import java.util.List;

public class MarketStockBoard {
    public List<StockBoard> list;
    public String sign;

    public List<StockBoard> getList() {
        return list;
    }

    public String getSign() {
        return sign;
    }

    public void setList(List<StockBoard> list) {
        this.list = list;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
