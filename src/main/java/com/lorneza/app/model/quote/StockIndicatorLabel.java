package com.lorneza.app.model.quote;

/** A chart indicator of the indicator settings list: its name and its type. */
public class StockIndicatorLabel {
    public String name;
    public int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
