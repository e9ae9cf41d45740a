/*
 * Holds the DMA difference line and its average for one bar, with values, keys and visible indexed
 * in that order. ratios and visible read the DMA settings from SettingsManager on every call.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import java.io.Serializable;

/**
 * Funciton: DMA
 * dma 平行线差指标
 */
public class DMA implements Serializable {
    public double dif; // dma
    public double ama; // dma-ma

    /**
     * The second argument is stored in ama, the value that keys labels "DDDMA".
     */
    public DMA(double dif, double ddd) {
        this.dif = dif;
        this.ama = ddd;
    }

    public double getAma() {
        return ama;
    }

    public double getDif() {
        return dif;
    }

    public void setAma(double ama) {
        this.ama = ama;
    }

    public void setDif(double dif) {
        this.dif = dif;
    }

    public double[] values() {
        return new double[]{dif, ama};
    }

    public String[] keys() {
        return new String[]{"DDD", "DDDMA"};
    }

    /**
     * Prints N1, N2 and the DDDMA setting as "(N1,N2,DDDMA)", for example "(10,50,10)"; each
     * getValue must be an integer type for %d.
     */
    public String ratios() {
        return String.format("(%d,%d,%d)", SettingsManager.getChartRatio().getDma().getN1().getValue(),
                SettingsManager.getChartRatio().getDma().getN2().getValue(),
                SettingsManager.getChartRatio().getDma().getDddma().getValue());
    }

    public String name() {
        return "DMA";
    }

    public boolean[] visible() {
        return new boolean[]{
                SettingsManager.getChartRatio().getDma().getDdd().isChecked(),
                SettingsManager.getChartRatio().getDma().getDddma().isChecked()};
    }

}
