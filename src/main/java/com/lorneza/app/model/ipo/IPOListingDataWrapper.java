/*
 * Holds a list of IPOInApplyingData entries and a notice string. When list is null, getList
 * substitutes an immutable empty list, so iteration needs no null check, though adding to that
 * result throws.
 */
package com.lorneza.app.model.ipo;

import java.util.Collections;
import java.util.List;

public class IPOListingDataWrapper {

    public List<IPOInApplyingData> list;
    public String notice;

    public List<IPOInApplyingData> getList() {
        return list == null ? Collections.<IPOInApplyingData>emptyList() : list;
    }

    public String getNotice() {
        return notice;
    }

    public void setList(List<IPOInApplyingData> list) {
        this.list = list;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    @Override
    public String toString() {
        return "IPOListingDataWrapper{" +
                "list=" + list +
                ", notice='" + notice + '\'' +
                '}';
    }
}
