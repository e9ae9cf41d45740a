/*
 * Holds the three BIAS readings for one bar and supplies the label, parameter text and visibility
 * flags a chart needs. values, keys and visible are all indexed BIAS1, BIAS2, BIAS3. The
 * settings-driven methods query SettingsManager each time, so they reflect the current
 * configuration rather than anything stored in the object.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import com.lorneza.app.stock.settings.AbstractSet;

import java.io.Serializable;
import java.util.List;

/**
 * Funciton: BIAS
 * bias 乖离率
 */
public class BIAS implements Serializable {
    public double bias1;
    public double bias2;
    public double bias3;

    public BIAS(double bias1, double bias2, double bias3) {
        this.bias1 = bias1;
        this.bias2 = bias2;
        this.bias3 = bias3;
    }

    public double getBias1() {
        return bias1;
    }

    public double getBias2() {
        return bias2;
    }

    public double getBias3() {
        return bias3;
    }

    public void setBias1(double bias1) {
        this.bias1 = bias1;
    }

    public void setBias2(double bias2) {
        this.bias2 = bias2;
    }

    public void setBias3(double bias3) {
        this.bias3 = bias3;
    }

    public double[] values() {
        return new double[]{bias1, bias2, bias3};
    }

    public String[] keys() {
        return new String[]{"BIAS1", "BIAS2", "BIAS3"};
    }

    /**
     * Joins the value of each ratio in the BIAS show list, comma-separated inside parentheses; a
     * list holding 6, 12 and 24 yields "(6,12,24)", and an empty list yields "()".
     */
    public String ratios() {
        StringBuilder temp = new StringBuilder();
        temp.append("(");
        List<AbstractSet.Ratio> list = SettingsManager.getChartRatio().getBias().getShowList();
        for (int i=0; i<list.size(); ++i){
            // The comma goes before every entry except the first, so no trailing separator
            // appears.
            if (i>0) {
                temp.append(",");
            }
            temp.append(list.get(i).getValue());
        }
        temp.append(")");
        return temp.toString();
    }

    public String name() {
        return "BIAS";
    }

    public boolean[] visible() {
        return new boolean[]{
                SettingsManager.getChartRatio().getBias().getN1().isChecked(),
                SettingsManager.getChartRatio().getBias().getN2().isChecked(),
                SettingsManager.getChartRatio().getBias().getN3().isChecked()};
    }
}
