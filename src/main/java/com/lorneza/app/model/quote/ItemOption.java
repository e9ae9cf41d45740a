/*
 * Pairs a name string with an int attrRes, both public and also reachable through getters and
 * setters.
 */
package com.lorneza.app.model.quote;

public class ItemOption {
    public String name;
    public int attrRes;

    public ItemOption() {
    }

    public int getAttrRes() {
        return attrRes;
    }

    public String getName() {
        return name;
    }

    public void setAttrRes(int attrRes) {
        this.attrRes = attrRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Takes attrRes before name, the reverse of the field declaration order.
     */
    public ItemOption(int attrRes, String name) {
        this.attrRes = attrRes;
        this.name = name;
    }
}
