/*
 * Records a price gap as a high/low range together with the bar index and timestamp it belongs to.
 * Unlike the indicator classes it reads no settings, and its methods only get, set and print these
 * four fields.
 */
package com.lorneza.app.stock.widget.indicator;

import java.io.Serializable;

/**
 * Funciton:跳空
 */
public class Gap implements Serializable {

    // 跳空数据
    public double high;
    public double low;
    public int index;
    public long time;

    /**
     * time is not assigned here, so it keeps Java's default of 0 until setTime is called.
     */
    public Gap(double high, double low, int index) {
        this.high = high;
        this.low = low;
        this.index = index;
    }

    public Gap(double high, double low, int index, long time) {
        this.high = high;
        this.low = low;
        this.index = index;
        this.time = time;
    }

    public double getHigh() {
        return high;
    }

    public int getIndex() {
        return index;
    }

    public double getLow() {
        return low;
    }

    public long getTime() {
        return time;
    }

    /**
     * Updates both bounds of the range in one call.
     */
    public void setArea(double high, double low) {
        this.high = high;
        this.low = low;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Produces text such as Gap{high=12.5, low=11.8, index=3, time=0}.
     */
    @Override
    public String toString() {
        return "Gap{" +
                "high=" + high +
                ", low=" + low +
                ", index=" + index +
                ", time=" + time +
                '}';
    }
}
