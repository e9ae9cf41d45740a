/*
 * Holds the CR line and its three moving averages for one bar, and values, keys and visible all
 * use the order CR, MA1, MA2, MA3. Unlike fixed labels, keys builds the moving-average labels from
 * the current CR settings, so each call reflects the configured periods.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import com.lorneza.app.stock.settings.AbstractSet;

import java.io.Serializable;
import java.util.List;

/**
 * Funciton: CR
 * cr 中间意愿指标
 */
public class CR implements Serializable {
    public double cr; // cr
    public double ma1; // cr-ma1
    public double ma2; // cr-ma2
    public double ma3; // cr-ma3

    public CR(double cr, double ma1, double ma2, double ma3) {
        this.cr = cr;
        this.ma1 = ma1;
        this.ma2 = ma2;
        this.ma3 = ma3;
    }

    public double getCr() {
        return cr;
    }

    public double getMa1() {
        return ma1;
    }

    public double getMa2() {
        return ma2;
    }

    public double getMa3() {
        return ma3;
    }

    public void setCr(double cr) {
        this.cr = cr;
    }

    public void setMa1(double ma1) {
        this.ma1 = ma1;
    }

    public void setMa2(double ma2) {
        this.ma2 = ma2;
    }

    public void setMa3(double ma3) {
        this.ma3 = ma3;
    }

    public double[] values() {
        return new double[]{cr, ma1, ma2, ma3};
    }

    /**
     * Each MA label is "MA" plus the matching setting's value, so periods 10, 20 and 40 give
     * "MA10", "MA20" and "MA40", while the first entry stays "CR".
     */
    public String[] keys() {
        return new String[]{"CR", "MA"+ SettingsManager.getChartRatio().getCr().getMa1().getValue(),
                "MA"+ SettingsManager.getChartRatio().getCr().getMa2().getValue(),
                "MA"+ SettingsManager.getChartRatio().getCr().getMa3().getValue()};
    }

    /**
     * Lists every entry in the CR show list as "(a,b,...)" with commas only between entries; an
     * empty list gives "()".
     */
    public String ratios() {
        StringBuilder temp = new StringBuilder();
        temp.append("(");
        List<AbstractSet.Ratio> list = SettingsManager.getChartRatio().getCr().getShowList();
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
        return "CR";
    }

    /**
     * Index 0 controls the CR line and indexes 1 to 3 the moving averages, matching the order of
     * values.
     */
    public boolean[] visible() {
        return new boolean[]{
                SettingsManager.getChartRatio().getCr().getCr().isChecked(),
                SettingsManager.getChartRatio().getCr().getMa1().isChecked(),
                SettingsManager.getChartRatio().getCr().getMa2().isChecked(),
                SettingsManager.getChartRatio().getCr().getMa3().isChecked()};
    }
}
