/*
 * Holds three RSI values for one chart point, in the order rsi1, rsi2, rsi3 in values(), keys()
 * and visible() alike. Labels and flags come from the N1, N2 and N3 entries of SettingsManager's
 * RSI settings and are read afresh on every call.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import com.lorneza.app.stock.settings.AbstractSet;

import java.io.Serializable;
import java.util.List;

public class RSI implements Serializable {
    public double rsi1;
    public double rsi2;
    public double rsi3;

    public RSI(double rsi1, double rsi2, double rsi3) {
        this.rsi1 = rsi1;
        this.rsi2 = rsi2;
        this.rsi3 = rsi3;
    }


    public double getRsi1() {
        return rsi1;
    }

    public double getRsi2() {
        return rsi2;
    }

    public double getRsi3() {
        return rsi3;
    }


    public String name() {
        return "RSI";
    }

    /**
     * Unlike keys(), which always names all three periods, this joins only the periods in the
     * settings show list, in list order and with no cap. For example, it gives "(6,12)" if just
     * two are listed, and "()" for an empty list.
     */
    public String ratios() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        List<AbstractSet.Ratio> list = SettingsManager.getChartRatio().getRsi().getShowList();
        for(int i=0; i<list.size();i++){
            if(i>0){
                builder.append(",");
            }
            builder.append(list.get(i).getValue());
        }
        return builder.append(")").toString();
    }

    public double[] values() {
        return new double[]{rsi1, rsi2, rsi3};
    }

    public boolean[] visible(){
        return new boolean[]{ SettingsManager.getChartRatio().getRsi().getN1().isChecked(), SettingsManager.getChartRatio().getRsi().getN2().isChecked(), SettingsManager.getChartRatio().getRsi().getN3().isChecked()};
    }

    /**
     * A label is "RSI" plus the configured period, so an N1 value of 6 gives "RSI6".
     */
    public String[] keys() {
        return new String[]{"RSI"+SettingsManager.getChartRatio().getRsi().getN1().getValue(), "RSI"+SettingsManager.getChartRatio().getRsi().getN2().getValue(), "RSI"+SettingsManager.getChartRatio().getRsi().getN3().getValue()};
    }

    public void setRsi1(double rsi1) {
        this.rsi1 = rsi1;
    }

    public void setRsi2(double rsi2) {
        this.rsi2 = rsi2;
    }

    public void setRsi3(double rsi3) {
        this.rsi3 = rsi3;
    }
}
