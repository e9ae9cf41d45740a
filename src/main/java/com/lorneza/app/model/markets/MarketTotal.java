/*
 * Plain mutable holder for five strings (label, market, value, number, time) with getters, setters
 * and a debugging toString. No field is parsed or checked, so number, value and time reach callers
 * exactly as they were set, possibly null.
 */
package com.lorneza.app.model.markets;

public class MarketTotal {
    public String label;
    public String market;
    public String value;
    public String number;
    public String time;

    public String getLabel() {
        return label;
    }

    public String getMarket() {
        return market;
    }

    public String getNumber() {
        return number;
    }

    public String getTime() {
        return time;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Prints every field in declaration order, each wrapped in single quotes; a null field appears
     * as null inside the quotes.
     */
    @Override
    public String toString() {
        return "MarketTotal{" +
                "label='" + label + '\'' +
                ", market='" + market + '\'' +
                ", value='" + value + '\'' +
                ", number='" + number + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
