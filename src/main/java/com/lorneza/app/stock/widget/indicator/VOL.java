/*
 * Holds a bar's volume plus three volume moving averages and pairs them with labels, visibility
 * flags and parameter text built from SettingsManager's volume settings. Slot 0 of values(),
 * keys() and visible(int) is the raw volume, and slots 1 to 3 are mavol1 to mavol3. The averages
 * can be set and read by key, but the volume itself only through setNum and getNum.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import com.lorneza.app.stock.settings.AbstractSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VOL implements Serializable {
    public double num;
    public double mavol1;
    public double mavol2;
    public double mavol3;

    public VOL() {

    }

    public VOL(double num, double mavol1, double mavol2, double mavol3) {
        this.num = num;
        this.mavol1 = mavol1;
        this.mavol2 = mavol2;
        this.mavol3 = mavol3;
    }

    public double getMaVol1() {
        return mavol1;
    }

    public double getMaVol2() {
        return mavol2;
    }

    public double getMaVol3() {
        return mavol3;
    }

    public double getNum() {
        return num;
    }

    /**
     * Only "mavol1" to "mavol3" are recognised. "num" or any other key returns 0, and a null key
     * throws NullPointerException.
     */
    public double getValue(String key) {
        switch (key) {
            case "mavol1":
                return this.mavol1;
            case "mavol2":
                return this.mavol2;
            case "mavol3":
                return this.mavol3;
            default:
                return 0;
        }
    }

    /**
     * Uses the same keys as getValue. An unknown key is ignored, so num cannot be set here.
     */
    public void setMaValue(String key, double value) {
        switch (key) {
            case "mavol1":
                this.mavol1 = value;
                break;
            case "mavol2":
                this.mavol2 = value;
                break;
            case "mavol3":
                this.mavol3 = value;
                break;
        }
    }

    public double[] values() {
        return new double[]{num, mavol1, mavol2, mavol3};
    }

    /**
     * The first label is always "VOL"; the others append each average's configured period, so a
     * value of 5 gives "MAVOL5".
     */
    public String[] keys() {
        return new String[]{"VOL", "MAVOL" + SettingsManager.getChartRatio().getVolume().getMavol1().getValue(), "MAVOL" + SettingsManager.getChartRatio().getVolume().getMavol2().getValue(), "MAVOL" + SettingsManager.getChartRatio().getVolume().getMavol3().getValue()};
    }

    public boolean[] visible(int limit) {

        List<AbstractSet.Ratio> ratios = new ArrayList<>();
        ratios.add(SettingsManager.getChartRatio().getVolume().getMavol1());
        ratios.add(SettingsManager.getChartRatio().getVolume().getMavol2());
        ratios.add(SettingsManager.getChartRatio().getVolume().getMavol3());

        // slot 0 is the volume itself and is always shown
        boolean[] visible = new boolean[ratios.size() + 1];
        visible[0] = true;
        // k starts at 1 so the always-shown volume counts toward limit. With all three averages
        // checked and limit 3, mavol1 and mavol2 are true and mavol3 is false.
        int k = 1;
        // Zero or below means no cap; the cap is set one above the number of averages so that
        // every checked average fits.
        if(limit<=0){
            limit = ratios.size() + 1;
        }
        for (int i = 0; i < ratios.size(); i++) {
            if (ratios.get(i).isChecked()) {
                if (k < limit) {
                    visible[i + 1] = true;
                    k++;
                } else {
                    visible[i + 1] = false;
                }
            }
        }
        return visible;
    }

    public String ratios(int limit) {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        List<AbstractSet.Ratio> list = SettingsManager.getChartRatio().getVolume().getShowList();
        int size = list.size();
        // -1 means no cap, and any other limit not above the list size becomes the count, so 0
        // gives "()". Unlike visible(int), the volume takes no place here, so limit 2 lists two
        // periods.
        if (limit != -1 && size >= limit) {
            size = limit;
        }
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(list.get(i).getValue());
        }
        return builder.append(")").toString();
    }


    @Override
    public String toString() {
        return "Volume{" +
                "num=" + num +
                ", mavol1=" + mavol1 +
                ", mavol2=" + mavol2 +
                ", mavol3=" + mavol3 +
                '}';
    }

    public void setNum(double num) {
        this.num = num;
    }

    public String name() {
        return "VOL";
    }
}
