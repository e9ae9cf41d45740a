package com.lorneza.app.model.quote;

/** A choice of a selector: the name shown and the value it stands for (null when none). */
public class Option {
    public String name;
    public String type;

    public Option(String name) {
        this(name, null);
    }

    public Option(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
