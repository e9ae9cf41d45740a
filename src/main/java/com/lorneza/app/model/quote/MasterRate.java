/*
 * Groups a type and a number, both kept as strings, with an int backgroundRes and a float
 * maxValue. All four are public and also have getters and setters.
 */
package com.lorneza.app.model.quote;

public class MasterRate {

    public String type;
    public String number;
    public int backgroundRes;
    public float maxValue;

    /**
     * This is the only constructor, so every instance starts with all four values supplied. number
     * stays a String even though maxValue is a float.
     */
    public MasterRate(String type, String number, int backgroundRes, float maxValue) {
        this.type = type;
        this.number = number;
        this.backgroundRes = backgroundRes;
        this.maxValue = maxValue;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }
}
