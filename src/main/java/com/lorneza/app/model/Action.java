package com.lorneza.app.model;

/** A choice of a menu or tab: the type code the code acts on and the name shown. */
public class Action {
    public String type;
    public String name;

    public Action(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
