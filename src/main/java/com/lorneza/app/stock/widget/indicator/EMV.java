/*
 * Holds an EMV value and its average EMVA for one bar, returned by values and labelled by keys in
 * that order. ratios and visible read their data from the getWr settings group in SettingsManager
 * on each call.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import com.lorneza.app.stock.settings.AbstractSet;

import java.io.Serializable;
import java.util.List;

/**
 * Funciton: EMV
 * emv 简易波动指标
 */
public class EMV implements Serializable {
    public double emv;
    public double emva;

    public EMV(double emv, double emva) {
        this.emv = emv;
        this.emva = emva;
    }

    public double getEmv() {
        return emv;
    }

    public double getEmva() {
        return emva;
    }

    public void setEmv(double emv) {
        this.emv = emv;
    }

    public void setEmva(double emva) {
        this.emva = emva;
    }

    public double[] values() {
        return new double[]{emv, emva};
    }

    public String[] keys() {
        return new String[]{"EMV", "EMVA"};
    }


    /**
     * Joins every value in that group's show list into "(a,b,...)" with commas only between
     * entries, so 14 and 9 give "(14,9)" and an empty list gives "()".
     */
    public String ratios() {
        StringBuilder temp = new StringBuilder();
        temp.append("(");
        List<AbstractSet.Ratio> list = SettingsManager.getChartRatio().getWr().getShowList();
        for (int i = 0; i < list.size(); ++i){
            if (i > 0) {
                temp.append(",");
            }
            temp.append(list.get(i).getValue());
        }
        temp.append(")");
        return temp.toString();
    }

    public String name() {
        return "EMV";
    }

    /**
     * The flag from getWr1 pairs with EMV and the one from getWr2 with EMVA, following the order
     * of values.
     */
    public boolean[] visible() {
        return new boolean[]{
                SettingsManager.getChartRatio().getWr().getWr1().isChecked(),
                SettingsManager.getChartRatio().getWr().getWr2().isChecked()};
    }
}
