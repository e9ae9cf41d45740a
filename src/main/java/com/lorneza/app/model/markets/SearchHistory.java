/*
 * Holds a list of strings and a separate sign string; the list reference is stored as given and is
 * not copied.
 */
package com.lorneza.app.model.markets;

import java.util.List;

public class SearchHistory {
    public List<String> list;
    public String sign;

    public List<String> getList() {
        return list;
    }

    public String getSign() {
        return sign;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The output shows the list only; sign is left out.
     */
    @Override
    public String toString() {
        return "SearchHistory{" +
                ", list=" + list +
                '}';
    }
}
