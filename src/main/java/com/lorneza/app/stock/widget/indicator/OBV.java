/*
 * Holds a single OBV value for one chart point with a fixed label. It reads no settings, so
 * ratios() is empty and there is no visible().
 */
package com.lorneza.app.stock.widget.indicator;

import java.io.Serializable;

public class OBV implements Serializable {
    public double obv;

    public OBV(double obv) {
        this.obv = obv;
    }


    public double getObv() {
        return obv;
    }


    public String name() {
        return "OBV";
    }

    public String ratios() {
        return "";
    }

    public double[] values() {
        return new double[]{obv};
    }

    public String[] keys() {
        return new String[]{"OBV"};
    }


    public void setObv(double obv) {
        this.obv = obv;
    }

}
