/*
 * Holds one bar's AR and BR values and tells a chart how to label and show them. values, keys and
 * visible return arrays in the same index order, AR first and then BR. ratios and visible read the
 * current ARBR settings from SettingsManager on every call.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import java.io.Serializable;

/**
 * Funciton: ARBR
 * arbr 人气意愿指标
 */
public class ARBR implements Serializable {
    public double br; // 意愿指标BR
    public double ar; // 人气指标AR

    /**
     * Arguments come in as (br, ar), the reverse of the AR-then-BR order used by values and keys.
     */
    public ARBR(double br, double ar) {
        this.br = br;
        this.ar = ar;
    }

    public double getAr() {
        return ar;
    }

    public double getBr() {
        return br;
    }

    public void setAr(double ar) {
        this.ar = ar;
    }

    public void setBr(double br) {
        this.br = br;
    }

    public double[] values() {
        return new double[]{ar, br};
    }

    public String[] keys() {
        return new String[]{"AR", "BR"};
    }

    public String ratios() {
        return String.format("(%d)", SettingsManager.getChartRatio().getArbr().getN().getValue());
    }

    public String name() {
        return "ARBR";
    }

    public boolean[] visible() {
        return new boolean[]{
                SettingsManager.getChartRatio().getArbr().getAr().isChecked(),
                SettingsManager.getChartRatio().getArbr().getBr().isChecked()};
    }
}
