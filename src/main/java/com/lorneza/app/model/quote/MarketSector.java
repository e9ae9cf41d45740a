/*
 * Wraps a list of Sector together with a sign string. The accessors hand out and replace the
 * stored references directly.
 */
package com.lorneza.app.model.quote;

import java.util.List;

public class MarketSector {
    public List<Sector> list;
    public String sign;

    public List<Sector> getList() {
        return list;
    }

    public String getSign() {
        return sign;
    }

    public void setList(List<Sector> list) {
        this.list = list;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
