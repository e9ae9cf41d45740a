package com.lorneza.app.model.quote;

/** A row of the monthly report's asset changes: its name, the formatted amount and its color. */
public class AssetChange {
    public String name;
    public String value;
    public int valueColor;

    public AssetChange(String name, String value, int valueColor) {
        this.name = name;
        this.value = value;
        this.valueColor = valueColor;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getValueColor() {
        return valueColor;
    }
}
