/*
 * Plain mutable holder for one broker entry: its side (the buy flag), an id, a time, a trading
 * day, and a row id and name. The public fields and the getter/setter pairs reach the same values,
 * so a change made one way is seen the other way.
 */
package com.lorneza.app.stock.model;

public class Broker {

    /**
     * 买卖（true:买 false:卖）
     */
    public boolean buy;
    /**
     * id.
     */
    public long id;
    /**
     * time
     */
    public long time;

    /**
     * 交易日
     */
    public long tradingDay;
    /**
     * row id.
     */
    public String rowID;
    /**
     * row name.
     */
    public String rowName;

    public Broker() {
    }

    /**
     * Copies each argument into its field with no checks; a null rowID or rowName is kept and
     * later printed as 'null' by toString.
     */
    public Broker(boolean buy, long id, long time, long tradingDay, String rowID, String rowName) {
        this.buy = buy;
        this.id = id;
        this.time = time;
        this.tradingDay = tradingDay;
        this.rowID = rowID;
        this.rowName = rowName;
    }

    public long getId() {
        return id;
    }

    public String getRowID() {
        return rowID;
    }

    public String getRowName() {
        return rowName;
    }

    public long getTime() {
        return time;
    }
    public long getTradingDay() {
        return tradingDay;
    }

    public boolean isBuy() {
        return buy;
    }


    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRowID(String rowID) {
        this.rowID = rowID;
    }

    public void setRowName(String rowName) {
        this.rowName = rowName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTradingDay(long tradingDay) {
        this.tradingDay = tradingDay;
    }

    /**
     * Debug string of all six fields, with the two string fields wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "Broker{" +
                ", buy=" + buy +
                ", id=" + id +
                ", time=" + time +
                ", tradingDay=" + tradingDay +
                ", rowID='" + rowID + '\'' +
                ", rowName='" + rowName + '\'' +
                '}';
    }
}
