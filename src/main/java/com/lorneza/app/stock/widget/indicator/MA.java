/*
 * Holds up to ten moving-average values for one chart point and pairs them with labels, visibility
 * flags and a parameter string read from SettingsManager's MA settings. The arrays from values(),
 * keys() and visible(int) share one slot order, ma1 to ma10, so index i in each refers to the same
 * line. Values can be written through the typed setters or by key through setMaValue, and read
 * back by key through getMaValue. Labels, flags and the parameter text are rebuilt from settings
 * on every call, so they follow settings changes without a refresh step.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import com.lorneza.app.stock.settings.AbstractSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MA implements Serializable {
    /**
     * Slots ma1 to ma10 line up with the settings entries getMa1 to getMa10; a field that is never
     * assigned stays 0.0.
     */
    public double ma1;
    public double ma2;
    public double ma3;
    public double ma4;
    public double ma5;
    public double ma6;
    public double ma7;
    public double ma8;
    public double ma9;
    public double ma10;

    public MA() {

    }

    /**
     * Sets only the first three slots; ma4 to ma10 keep their default 0.0.
     */
    public MA(double ma1, double ma2, double ma3) {
        this.ma1 = ma1;
        this.ma2 = ma2;
        this.ma3 = ma3;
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

    public double getMa4() {
        return ma4;
    }

    public double getMa5() {
        return ma5;
    }

    public double getMa6() {
        return ma6;
    }

    public double getMa7() {
        return ma7;
    }

    public double getMa8() {
        return ma8;
    }

    public double getMa9() {
        return ma9;
    }

    public double getMa10() {
        return ma10;
    }

    /**
     * Keys are matched case-sensitively against "ma1" to "ma10". Any other key changes nothing,
     * and a null key throws NullPointerException from the string switch.
     */
    public void setMaValue(String key, double value) {
        switch (key) {
            case "ma1":
                this.ma1 = value;
                break;
            case "ma2":
                this.ma2 = value;
                break;
            case "ma3":
                this.ma3 = value;
                break;
            case "ma4":
                this.ma4 = value;
                break;
            case "ma5":
                this.ma5 = value;
                break;
            case "ma6":
                this.ma6 = value;
                break;
            case "ma7":
                this.ma7 = value;
                break;
            case "ma8":
                this.ma8 = value;
                break;
            case "ma9":
                this.ma9 = value;
                break;
            case "ma10":
                this.ma10 = value;
                break;
        }
    }

    /**
     * Reverse of setMaValue with the same lowercase keys. An unknown key returns 0, which cannot
     * be told apart from a stored zero, and a null key throws NullPointerException.
     */
    public double getMaValue(String key) {
        switch (key) {
            case "ma1":
                return this.ma1;
            case "ma2":
                return this.ma2;
            case "ma3":
                return this.ma3;
            case "ma4":
                return getMa4();
            case "ma5":
                return getMa5();
            case "ma6":
                return getMa6();
            case "ma7":
                return getMa7();
            case "ma8":
                return getMa8();
            case "ma9":
                return getMa9();
            case "ma10":
                return getMa10();
            default:
                return 0;
        }
    }

    /**
     * Builds a new array on each call in slot order ma1 to ma10, matching keys() and visible(int)
     * index for index.
     */
    public double[] values() {
        return new double[]{ma1, ma2, ma3, ma4, ma5, ma6, ma7, ma8, ma9, ma10};
    }

    /**
     * Each label is "MA" followed by the period configured for that slot, so a slot whose setting
     * value is 5 is labelled "MA5".
     */
    public String[] keys() {
        return new String[]{"MA" + SettingsManager.getChartRatio().getMa().getMa1().getValue(), "MA"+SettingsManager.getChartRatio().getMa().getMa2().getValue(),"MA"+SettingsManager.getChartRatio().getMa().getMa3().getValue(),"MA"+SettingsManager.getChartRatio().getMa().getMa4().getValue() ,"MA"+ SettingsManager.getChartRatio().getMa().getMa5().getValue(), "MA"+SettingsManager.getChartRatio().getMa().getMa6().getValue(), "MA"+SettingsManager.getChartRatio().getMa().getMa7().getValue() ,"MA"+ SettingsManager.getChartRatio().getMa().getMa8().getValue() ,"MA"+ SettingsManager.getChartRatio().getMa().getMa9().getValue() ,"MA"+ SettingsManager.getChartRatio().getMa().getMa10().getValue()};
    }

    /**
     * Joins the periods of the settings show list in list order, so values 5, 10 and 20 give
     * "(5,10,20)". A limit of -1 means no cap. Any other limit that is not above the list size
     * becomes the count, so 0 or -2 gives "()".
     */
    public String ratios(int limit) {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        List<AbstractSet.Ratio> list = SettingsManager.getChartRatio().getMa().getShowList();
        int size = list.size();
        if (limit != -1 && size >= limit) {
            size = limit;
        }
        for(int i=0; i<size;i++){
            if(i>0){
                builder.append(",");
            }
            builder.append(list.get(i).getValue());
        }
        return builder.append(")").toString();
    }

    /**
     * A slot is true only if its setting is checked and fewer than limit earlier slots were
     * already marked. For example, with slots 1, 2, 4 and 5 checked and limit 3, slots 1, 2 and 4
     * are true and slot 5 is false. Unchecked slots stay false from array initialisation.
     */
    public boolean[] visible(int limit) {

        List<AbstractSet.Ratio> ratios = new ArrayList<>();
        ratios.add(SettingsManager.getChartRatio().getMa().getMa1());
        ratios.add(SettingsManager.getChartRatio().getMa().getMa2());
        ratios.add(SettingsManager.getChartRatio().getMa().getMa3());
        ratios.add(SettingsManager.getChartRatio().getMa().getMa4());
        ratios.add(SettingsManager.getChartRatio().getMa().getMa5());
        ratios.add(SettingsManager.getChartRatio().getMa().getMa6());
        ratios.add(SettingsManager.getChartRatio().getMa().getMa7());
        ratios.add(SettingsManager.getChartRatio().getMa().getMa8());
        ratios.add(SettingsManager.getChartRatio().getMa().getMa9());
        ratios.add(SettingsManager.getChartRatio().getMa().getMa10());

        boolean[] visible = new boolean[ratios.size()];
        int k = 0;
        // A limit of zero or below means no cap, so every checked slot is shown.
        if(limit<=0){
            limit = ratios.size();
        }
        for (int i = 0; i < ratios.size(); i++) {
            if (ratios.get(i).isChecked()) {
                if(k<limit){
                    visible[i] = true;
                    k++;
                }else{
                    visible[i] = false;
                }
            }
        }
        return visible;
    }



    /**
     * Lists the raw values only, not the configured labels from keys().
     */
    @Override
    public String toString() {
        return "Ma{" +
                "ma1=" + ma1 +
                ", ma2=" + ma2 +
                ", ma3=" + ma3 +
                ", ma4=" + ma4 +
                ", ma5=" + ma5 +
                ", ma6=" + ma6 +
                ", ma7=" + ma7 +
                ", ma8=" + ma8 +
                ", ma9=" + ma9 +
                ", ma10=" + ma10 +
                '}';
    }

    /**
     * The typed setters write the same fields that setMaValue writes by key.
     */
    public void setMa1(double ma1) {
        this.ma1 = ma1;
    }

    public void setMa2(double ma2) {
        this.ma2 = ma2;
    }

    public void setMa3(double ma3) {
        this.ma3 = ma3;
    }

    public void setMa4(double ma4) {
        this.ma4 = ma4;
    }

    public void setMa5(double ma5) {
        this.ma5 = ma5;
    }

    public void setMa6(double ma6) {
        this.ma6 = ma6;
    }

    public void setMa7(double ma7) {
        this.ma7 = ma7;
    }

    public void setMa8(double ma8) {
        this.ma8 = ma8;
    }

    public void setMa9(double ma9) {
        this.ma9 = ma9;
    }

    public void setMa10(double ma10) {
        this.ma10 = ma10;
    }



    /**
     * Fixed indicator name that does not depend on settings; the per-period labels come from
     * keys().
     */
    public String name() {
        return "MA";
    }
}
