/*
 * Pairs a name with a FundHistory list; accessors store and return the same references, with no
 * copying or checks.
 */
package com.lorneza.app.model.trade;

import java.util.List;

public class FundData {

    public String name;
    public List<FundHistory> list;

    public List<FundHistory> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setList(List<FundHistory> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

}
