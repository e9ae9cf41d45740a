/*
 * Holds the upper, middle and lower Bollinger band values for one bar. values, keys and visible
 * share the order upper, mid, lower, so a chart can pair each number with its label and checkbox
 * by index. ratios and visible re-read the BOLL settings from SettingsManager on every call.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import java.io.Serializable;

/**
 * Funciton: BOLL
 */
public class BOLL implements Serializable{
    public double upper; // 布林上轨
    public double mid; // 布林中轨
    public double lower; // 布林下轨

    public BOLL(double upper, double mid, double lower) {
        this.upper = upper;
        this.mid = mid;
        this.lower = lower;
    }

    public double getLower() {
        return lower;
    }

    public double getUpper() {
        return upper;
    }

    public double getmID() {
        return mid;
    }

    public void setLower(double lower) {
        this.lower = lower;
    }

    public void setUpper(double upper) {
        this.upper = upper;
    }

    public void setmID(double mid) {
        this.mid = mid;
    }

    public double[] values() {
        return new double[]{upper, mid, lower};
    }

    public String[] keys() {
        return new String[]{"UPPER", "MID", "LOWER"};
    }

    /**
     * Formats the N and M settings as "(N,M)", so 20 and 2 give "(20,2)"; %d needs both getValue
     * results to be integer types, otherwise String.format throws
     * IllegalFormatConversionException.
     */
    public String ratios() {
        return String.format("(%d,%d)", SettingsManager.getChartRatio().getBoll().getN().getValue(),
                SettingsManager.getChartRatio().getBoll().getM().getValue());
    }

    public String name() {
        return "BOLL";
    }

    public boolean[] visible() {
        return new boolean[]{
                SettingsManager.getChartRatio().getBoll().getUpper().isChecked(),
                SettingsManager.getChartRatio().getBoll().getMid().isChecked(),
                SettingsManager.getChartRatio().getBoll().getLower().isChecked()};
    }

}
