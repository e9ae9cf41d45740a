/*
 * Pairs an int drawable resource id with a display name; the two-argument constructor sets both,
 * while the empty constructor leaves the id at zero and the name null.
 */
package com.lorneza.app.model;

public class ChartOption {
    public int drawableRes;
    public String name;

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getName() {
        return name;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ChartOption(int drawableRes, String name) {
        this.drawableRes = drawableRes;
        this.name = name;
    }

    public ChartOption() {
    }
}
