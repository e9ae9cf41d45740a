// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting): one (x, y) value with optional attached data.
package com.github.mikephil.charting.data;

public class Entry {
    private float mX;
    private float mY;
    private Object mData;

    public Entry() {
    }

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        mData = data;
    }

    public float getX() {
        return mX;
    }

    public void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        mY = y;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    @Override
    public String toString() {
        return "Entry, x: " + mX + " y: " + mY;
    }
}
