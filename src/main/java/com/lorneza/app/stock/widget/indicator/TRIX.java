/*
 * Holds a TRIX value and its moving average, labelled TRIX and TRMA. Visibility and parameter text
 * come from SettingsManager's TRIX settings in the same two-slot order.
 */
package com.lorneza.app.stock.widget.indicator;

import app.chart.settings.SettingsManager;

import java.io.Serializable;

public class TRIX implements Serializable {
    public double trix;
    public double maTrix;

    public TRIX(double trix, double maTrix) {
        this.trix = trix;
        this.maTrix = maTrix;
    }


    public double getMaTrix() {
        return maTrix;
    }

    public double getTrix() {
        return trix;
    }

    public double[] values() {
        return new double[]{trix, maTrix};
    }

    /**
     * The N setting's check flag drives the trix slot, and the M setting's flag drives the maTrix
     * slot.
     */
    public boolean[] visible(){
        return new boolean[]{SettingsManager.getChartRatio().getTrix().getN().isChecked(),SettingsManager.getChartRatio().getTrix().getM().isChecked()};
    }

    public String[] keys() {
        return new String[]{"TRIX", "TRMA"};
    }

    /**
     * Gives "(12,9)" when N is 12 and M is 9.
     */
    public String ratios() {
        return String.format("(%d,%d)",SettingsManager.getChartRatio().getTrix().getN().getValue(),SettingsManager.getChartRatio().getTrix().getM().getValue());
    }

    public void setMaTrix(double maTrix) {
        this.maTrix = maTrix;
    }

    public void setTrix(double trix) {
        this.trix = trix;
    }

    public String name() {
        return "TRIX";
    }
}
