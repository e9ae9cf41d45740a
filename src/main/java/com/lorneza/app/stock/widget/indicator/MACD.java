/*
 * Holds one point's DIFF, DEA and MACD values and pairs them with fixed labels, visibility flags
 * from SettingsManager's MACD settings, and a parameter string. values(), keys() and visible()
 * share the order diff, dea, macd.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import java.io.Serializable;

public class MACD implements Serializable {
    public double diff;
    public double dea;
    public double macd;

    public MACD(double diff, double dea, double macd) {
        this.diff = diff;
        this.dea = dea;
        this.macd = macd;
    }


    public double getDea() {
        return dea;
    }

    public double getDiff() {
        return diff;
    }

    public double getMacd() {
        return macd;
    }


    public double[] values() {
        return new double[]{diff, dea, macd};
    }

    public boolean[] visible(){
        return new boolean[]{SettingsManager.getChartRatio().getMacd().getDif().isChecked(), SettingsManager.getChartRatio().getMacd().getDea().isChecked(), SettingsManager.getChartRatio().getMacd().getMacd().isChecked()};
    }

    public String[] keys() {
        return new String[]{"DIFF", "DEA", "MACD"};
    }

    /**
     * Formats the three parameters N1, N2 and M as "(12,26,9)" when those are the setting values.
     * %d requires getValue to return an integral type; otherwise String.format throws
     * IllegalFormatConversionException.
     */
    public String ratios() {
        return String.format("(%d,%d,%d)",SettingsManager.getChartRatio().getMacd().getN1().getValue(),SettingsManager.getChartRatio().getMacd().getN2().getValue(),SettingsManager.getChartRatio().getMacd().getM().getValue());
    }

    public void setDea(double dea) {
        this.dea = dea;
    }

    public void setDiff(double diff) {
        this.diff = diff;
    }

    public void setMacd(double macd) {
        this.macd = macd;
    }



    public String name() {
        return "MACD";
    }
}
