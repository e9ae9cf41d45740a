package com.lorneza.app.model.open;

/** A product the customer has invested in that is not one of the listed kinds, and for how long. */
public class InvestProductOther {
    public String name;
    public String year;

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }
}
