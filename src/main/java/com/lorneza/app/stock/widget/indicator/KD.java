/*
 * Holds the K and D values of the stochastic oscillator for one bar and serves them to a chart as
 * values, keys and visible arrays, all ordered K then D. ratios and visible query the KD settings
 * from SettingsManager each time they run.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import java.io.Serializable;

/**
 * Funciton: KD
 * kd 随机指标
 */
public class KD implements Serializable {
    public double k; // k
    public double d; // d

    public KD(double k, double d) {
        this.k = k;
        this.d = d;
    }

    public double getD() {
        return d;
    }

    public double getK() {
        return k;
    }

    public void setD(double d) {
        this.d = d;
    }

    public void setK(double k) {
        this.k = k;
    }

    public double[] values() {
        return new double[]{k, d};
    }

    public String[] keys() {
        return new String[]{"K", "D"};
    }

    /**
     * Gives "(N,M)" from the KD settings, for example "(9,3)".
     */
    public String ratios() {
        return String.format("(%d,%d)", SettingsManager.getChartRatio().getKd().getN().getValue(),
                SettingsManager.getChartRatio().getKd().getM().getValue());
    }
    public String name() {
        return "KD";
    }

    public boolean[] visible() {
        return new boolean[]{
                SettingsManager.getChartRatio().getKd().getK().isChecked(),
                SettingsManager.getChartRatio().getKd().getD().isChecked()};
    }

}
