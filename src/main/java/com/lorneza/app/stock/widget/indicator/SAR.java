/*
 * Holds one SAR value per chart point with a fixed label. It reads no settings and has no ratios()
 * or visible(); String.format with no arguments just returns "SAR".
 */
package com.lorneza.app.stock.widget.indicator;

import java.io.Serializable;

public class SAR implements Serializable {
    public double sar;

    public SAR(double sar) {
        this.sar = sar;
    }


    public double getSar() {
        return sar;
    }

    public double[] values() {
        return new double[]{sar};
    }

    public String[] keys() {
        return new String[]{"SAR"};
    }

    public String name() {
        return String.format("SAR");
    }

    public void setSar(double sar) {
        this.sar = sar;
    }
}
