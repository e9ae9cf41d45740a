/*
 * Holds two WR values for one chart point, with visibility flags from the Wr1 and Wr2 entries of
 * SettingsManager's WR settings. The labels WR1 and WR2 are fixed and follow the same order.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import com.lorneza.app.stock.settings.AbstractSet;

import java.io.Serializable;
import java.util.List;

public class WR implements Serializable {
    public double wr1;
    public double wr2;

    public WR(double wr1, double wr2) {
        this.wr1 = wr1;
        this.wr2 = wr2;
    }


    public double getWr1() {
        return wr1;
    }

    public double getWr2() {
        return wr2;
    }


    public String name() {
        return "WR";
    }

    /**
     * Joins every period in the WR show list in list order with no cap, so values 10 and 6 give
     * "(10,6)" and an empty list gives "()". Unlike keys(), this text follows the settings.
     */
    public String ratios() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        List<AbstractSet.Ratio> list = SettingsManager.getChartRatio().getWr().getShowList();
        for(int i=0; i<list.size();i++){
            if(i>0){
                builder.append(",");
            }
            builder.append(list.get(i).getValue());
        }
        return builder.append(")").toString();
    }

    public double[] values() {
        return new double[]{wr1, wr2};
    }

    public boolean[] visible(){
        return new boolean[]{SettingsManager.getChartRatio().getWr().getWr1().isChecked(),SettingsManager.getChartRatio().getWr().getWr2().isChecked()};
    }

    public String[] keys() {
        return new String[]{"WR1", "WR2"};
    }

    public void setWr1(double wr1) {
        this.wr1 = wr1;
    }

    public void setWr2(double wr2) {
        this.wr2 = wr2;
    }
}
