/*
 * Pairs a list of IconObject items with an int type. Both are set by the one constructor and can
 * be replaced later through setters, and the list reference is stored as passed.
 */
package com.lorneza.app.model.quote;

import java.util.List;

public class IconObjectTran {
    public List<IconObject> list;
    public int type;

    public IconObjectTran(List<IconObject> list, int type) {
        this.list = list;
        this.type = type;
    }

    public List<IconObject> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public void setList(List<IconObject> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }
}
