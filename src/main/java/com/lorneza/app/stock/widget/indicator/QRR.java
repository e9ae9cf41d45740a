/*
 * Holds one QRR value per chart point. name() and keys() use the same fixed label, ratios() is
 * empty, and visible() always shows the single slot, because nothing here reads settings.
 */
package com.lorneza.app.stock.widget.indicator;

import java.io.Serializable;

public class QRR implements Serializable {
    public double qrr;

    public QRR(double qrr) {
        this.qrr = qrr;
    }


    public double getQrr() {
        return qrr;
    }


    public String name() {
        return "量比";
    }

    public String ratios() {
        return "";
    }

    public double[] values() {
        return new double[]{qrr};
    }

    public boolean[] visible(){
        return new boolean[]{true};
    }

    public String[] keys() {
        return new String[]{"量比"};
    }


    public void setQrr(double qrr) {
        this.qrr = qrr;
    }
}
