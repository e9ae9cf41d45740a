package com.lorneza.app.model.quote;

/** An ETF's return over one period: the period's name and the return (a percent string). */
public class EtfPeriod {
    public String name;
    public String value;

    public EtfPeriod(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
