/*
 * Holds the four DMI lines for one bar, PDI, MDI, ADX and ADXR, and exposes them to a chart as
 * parallel arrays. values, keys and visible all use that same order, so index i in one refers to
 * the same line in the others. The label text and checkbox states come from the DMI settings in
 * SettingsManager, queried fresh on each call.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import java.io.Serializable;

/**
 * Funciton: DMI
 * dmi 动向指标
 */
public class DMI implements Serializable {
    public double pdi;
    public double mdi;
    public double adx;
    public double adxr;

    public DMI(double pdi, double mdi, double adx, double adxr) {
        this.pdi = pdi;
        this.mdi = mdi;
        this.adx = adx;
        this.adxr = adxr;
    }

    public double getAdx() {
        return adx;
    }

    public double getAdxr() {
        return adxr;
    }

    public double getMdi() {
        return mdi;
    }

    public double getPdi() {
        return pdi;
    }

    public void setAdx(double adx) {
        this.adx = adx;
    }

    public void setAdxr(double adxr) {
        this.adxr = adxr;
    }

    public void setMdi(double mdi) {
        this.mdi = mdi;
    }

    public void setPdi(double pdi) {
        this.pdi = pdi;
    }

    public double[] values() {
        return new double[]{pdi, mdi, adx, adxr};
    }

    public String[] keys() {
        return new String[]{"PDI", "MDI", "ADX", "ADXR"};
    }


    /**
     * Shows the N and M settings as "(N,M)"; %d requires integer getValue results or String.format
     * throws.
     */
    public String ratios() {
        return String.format("(%d,%d)", SettingsManager.getChartRatio().getDmi().getN().getValue(),
                SettingsManager.getChartRatio().getDmi().getM().getValue());
    }


    public String name() {
        return "DMI";
    }

    public boolean[] visible() {
        return new boolean[]{
                SettingsManager.getChartRatio().getDmi().getPdi().isChecked(),
                SettingsManager.getChartRatio().getDmi().getMdi().isChecked(),
                SettingsManager.getChartRatio().getDmi().getAdx().isChecked(),
                SettingsManager.getChartRatio().getDmi().getAdxr().isChecked()};
    }

}
