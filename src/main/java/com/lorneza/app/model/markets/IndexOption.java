/*
 * Holds a label name and a label value, plus three int values: a color and two drawables. Each
 * constructor sets a different subset of these and leaves the rest at the int default of 0. The
 * setters can fill in or change any field afterwards.
 */
package com.lorneza.app.model.markets;

import androidx.annotation.AttrRes;

public class IndexOption {
    public String labelName;
    public String labelValue;
    public int labelColor;
    public int drawableBg;
    public int drawableRight;

    public IndexOption(String labelName, String labelValue) {
        this.labelName = labelName;
        this.labelValue = labelValue;
    }

    public IndexOption(String labelName, String labelValue, int labelColor) {
        this.labelName = labelName;
        this.labelValue = labelValue;
        this.labelColor = labelColor;
    }

    public IndexOption(String labelName, String labelValue, int drawableBg, @AttrRes int drawableRight) {
        this.labelName = labelName;
        this.labelValue = labelValue;
        this.drawableBg = drawableBg;
        this.drawableRight = drawableRight;
    }

    public int getDrawableBg() {
        return drawableBg;
    }

    public int getDrawableRight() {
        return drawableRight;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setDrawableBg(int drawableBg) {
        this.drawableBg = drawableBg;
    }

    public void setDrawableRight(int drawableRight) {
        this.drawableRight = drawableRight;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }
}
