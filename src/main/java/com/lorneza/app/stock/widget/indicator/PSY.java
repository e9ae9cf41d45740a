/*
 * Holds one PSY value per chart point. Its parameter text and single visibility flag are read from
 * SettingsManager's PSY settings on each call.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import java.io.Serializable;

public class PSY implements Serializable {
    public double psy;

    public PSY(double psy) {
        this.psy = psy;
    }


    public double getPsy() {
        return this.psy;
    }

    public double[] values() {
        return new double[]{psy};
    }

    public String[] keys() {
        return new String[]{"PSY"};
    }

    /**
     * Formats the period N as "(12)" for a setting of 12; %d needs an integral getValue result.
     */
    public String ratios() {
        return String.format("(%d)",SettingsManager.getChartRatio().getPsy().getN().getValue());
    }

    public void setPsy(double psy) {
        this.psy = psy;
    }

    public boolean[] visible() {
        return new boolean[]{SettingsManager.getChartRatio().getPsy().getPsy().isChecked()};
    }

    public String name() {
        return "PSY";
    }
}
