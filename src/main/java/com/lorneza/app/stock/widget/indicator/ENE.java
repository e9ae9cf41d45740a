/*
 * Holds the ENE channel for one bar: an upper line, the ENE line itself and a lower line. values,
 * keys and visible share that order, so each index pairs a number, its label and its on/off flag.
 * ratios and visible fetch the ENE settings from SettingsManager at call time.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import java.io.Serializable;

/**
 * Funciton: ENE
 * ene 轨道线
 */
public class ENE implements Serializable {
    public double upper;
    public double ene;
    public double lower;

    public ENE(double upper, double ene, double lower) {
        this.upper = upper;
        this.ene = ene;
        this.lower = lower;
    }

    public double getEne() {
        return ene;
    }

    public double getLower() {
        return lower;
    }

    public double getUpper() {
        return upper;
    }

    public void setEne(double ene) {
        this.ene = ene;
    }

    public void setLower(double lower) {
        this.lower = lower;
    }

    public void setUpper(double upper) {
        this.upper = upper;
    }

    public double[] values() {
        return new double[]{upper, ene, lower};
    }

    public String[] keys() {
        return new String[]{"UPPER", "ENE", "LOWER"};
    }

    /**
     * Renders N, M1 and M2 as "(N,M1,M2)", so 10, 11 and 9 give "(10,11,9)"; each getValue must
     * return an integer type for %d to accept it.
     */
    public String ratios() {
        return String.format("(%d,%d,%d)", SettingsManager.getChartRatio().getEne().getN().getValue(),
                SettingsManager.getChartRatio().getEne().getM1().getValue(),
                SettingsManager.getChartRatio().getEne().getM2().getValue());
    }

    public String name() {
        return "ENE";
    }

    public boolean[] visible() {
        return new boolean[]{
                SettingsManager.getChartRatio().getEne().getUpper().isChecked(),
                SettingsManager.getChartRatio().getEne().getEne().isChecked(),
                SettingsManager.getChartRatio().getEne().getLower().isChecked()};
    }

}
