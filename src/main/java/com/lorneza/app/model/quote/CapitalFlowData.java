package com.lorneza.app.model.quote;

/** A bar of the capital-flow chart: its label and the net flow it shows. */
public class CapitalFlowData {
    public String label;
    public double num;

    public CapitalFlowData(String label, double num) {
        this.label = label;
        this.num = num;
    }

    public String getLabel() {
        return label;
    }

    public double getNum() {
        return num;
    }
}
