/*
 * Wraps a single CCI value for one bar and exposes it as one-element values, keys and visible
 * arrays, so it fits the same chart interface as the multi-line indicators; ratios and visible
 * read the current CCI settings on each call.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import java.io.Serializable;

/**
 * Funciton: CCI
 * cci 顺势指标
 */
public class CCI implements Serializable{
    public double cci; // 顺势指标

    public CCI(double cci) {
        this.cci = cci;
    }

    public double getCci() {
        return cci;
    }

    public void setCci(double cci) {
        this.cci = cci;
    }

    public double[] values() {
        return new double[]{cci};
    }

    public String[] keys() {
        return new String[]{"CCI"};
    }

    public String ratios() {
        return String.format("(%d)", SettingsManager.getChartRatio().getCci().getN().getValue());
    }

    public String name() {
        return "CCI";
    }

    public boolean[] visible() {
        return new boolean[]{
                SettingsManager.getChartRatio().getCci().getCci().isChecked()};
    }

}
