/*
 * Pairs an int id with a list of ViewPoint posts. getList returns an immutable empty list instead
 * of null, so callers can loop without a null check but must not add to that empty result.
 */
package com.lorneza.app.model.star;

import java.util.Collections;
import java.util.List;

/**
 * 观点
 */
public class ViewPointWrapper {

    public int id;
    public List<ViewPoint> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ViewPoint> getList() {
        return list == null ? Collections.<ViewPoint>emptyList() : list;
    }

    public void setList(List<ViewPoint> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ViewPointWrapper{"
                + "id=" + id
                + ", list=" + list
                + '}';
    }

}
