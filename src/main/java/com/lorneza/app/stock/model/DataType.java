package com.lorneza.app.stock.model;

/** A data tab of the landscape stock page: the name shown and the data type code it loads. */
public class DataType {
    public String name;
    public int type;

    public DataType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
