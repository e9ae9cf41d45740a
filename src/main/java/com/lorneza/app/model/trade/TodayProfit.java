/*
 * Holds profit figures per market as doubles, with constructors that fill different subsets of
 * them.
 */
package com.lorneza.app.model.trade;

public class TodayProfit {
    /**
     * totalProfit is never derived from the other fields. No constructor sets it, so it stays 0.0
     * until setTotalProfit is called or the field is written directly.
     */
    public double totalProfit;
    public double hkProfit;
    public double usProfit;
    public double cnProfit;
    public double hkfuProfit;
    public double usfuProfit;

    public TodayProfit() {
    }

    /**
     * The constructor is chosen by argument count. new TodayProfit(1.0, 2.0, 3.0) sets hkProfit,
     * usProfit and cnProfit and leaves hkfuProfit and usfuProfit at 0.0.
     */
    public TodayProfit(double hkProfit, double usProfit, double cnProfit) {
        this.hkProfit = hkProfit;
        this.usProfit = usProfit;
        this.cnProfit = cnProfit;
    }

    /**
     * With two arguments, new TodayProfit(1.0, 2.0) sets hkfuProfit=1.0 and usfuProfit=2.0
     * instead, leaving hkProfit, usProfit and cnProfit at 0.0, so the argument count alone decides
     * which fields get filled.
     */
    public TodayProfit(double hkfuProfit,double usfuProfit) {
        this.hkfuProfit = hkfuProfit;
        this.usfuProfit = usfuProfit;
    }

    public double getCnProfit() {
        return cnProfit;
    }

    public double getHkProfit() {
        return hkProfit;
    }

    public double getHkfuProfit() {
        return hkfuProfit;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    public double getUsProfit() {
        return usProfit;
    }

    public double getUsfuProfit() {
        return usfuProfit;
    }

    public void setCnProfit(double cnProfit) {
        this.cnProfit = cnProfit;
    }

    public void setHkProfit(double hkProfit) {
        this.hkProfit = hkProfit;
    }

    public void setHkfuProfit(double hkfuProfit) {
        this.hkfuProfit = hkfuProfit;
    }

    public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setUsProfit(double usProfit) {
        this.usProfit = usProfit;
    }

    public void setUsfuProfit(double usfuProfit) {
        this.usfuProfit = usfuProfit;
    }

    @Override
    public String toString() {
        return "TodayProfit{" +
                "totalProfit=" + totalProfit +
                ", hkProfit=" + hkProfit +
                ", usProfit=" + usProfit +
                ", cnProfit=" + cnProfit +
                ", hkfuProfit=" + hkfuProfit +
                ", usfuProfit=" + usfuProfit +
                '}';
    }
}
