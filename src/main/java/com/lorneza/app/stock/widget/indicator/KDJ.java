/*
 * Holds the K, D and J lines of the KDJ indicator for one bar. values, keys and visible index them
 * in that same order, so a chart can match each value with its label and display flag. ratios and
 * visible read the KDJ settings via SettingsManager on every call, and nothing from those settings
 * is stored in the object.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import java.io.Serializable;

/**
 * Funciton: KDJ
 * kdj 随机指标
 */
public class KDJ implements Serializable {
    public double k; // 快线
    public double d; // 慢线
    public double j; //  J线

    public KDJ(double k, double d, double j) {
        this.k = k;
        this.d = d;
        this.j = j;
    }

    public double getD() {
        return d;
    }

    public double getJ() {
        return j;
    }

    public double getK() {
        return k;
    }

    public void setD(double d) {
        this.d = d;
    }

    public void setJ(double j) {
        this.j = j;
    }

    public void setK(double k) {
        this.k = k;
    }

    public double[] values() {
        return new double[]{k, d, j};
    }

    public String[] keys() {
        return new String[]{"K", "D", "J"};
    }

    /**
     * Formats N, M1 and M2 as "(N,M1,M2)", so 9, 3 and 3 give "(9,3,3)".
     */
    public String ratios() {
        return String.format("(%d,%d,%d)", SettingsManager.getChartRatio().getKdj().getN().getValue(),
                SettingsManager.getChartRatio().getKdj().getM1().getValue(),
                SettingsManager.getChartRatio().getKdj().getM2().getValue());
    }

    public String name() {
        return "KDJ";
    }

    public boolean[] visible() {
        return new boolean[]{
                SettingsManager.getChartRatio().getKdj().getK().isChecked(),
                SettingsManager.getChartRatio().getKdj().getD().isChecked(),
                SettingsManager.getChartRatio().getKdj().getJ().isChecked()};
    }
}
