/*
 * Mutable record for one trade tick: id, time, price, volume, change, a numeric property code and
 * an optional trade-direction string. The two constructors differ only in whether tradeType is
 * set, and toString prints every field for logging.
 */
package com.lorneza.app.stock.model;

public class Tick {

    /**
     * tick id
     */
    public long id;
    /**
     * time
     */
    public long time;
    /**
     * 价格
     */
    public double price;
    /**
     * 数量
     */
    public long volume;
    /**
     * 性质（外盘/内盘）
     */
    public long property;
    /**
     * 涨跌
     */
    public double change;
    /*
     * 成交方向
     */
    public String tradeType;

    public Tick() {
    }

    /**
     * @param id       tick id
     * @param time     time
     * @param price    价格
     * @param volume   数量
     * @param change   涨跌
     * @param property 性质
     */
    public Tick(long id, long time, double price, long volume, double change, long property) {
        // The arguments arrive as change and then property, the reverse of the field order; a long
        // passed for change is widened to double without error.
        this.id = id;
        this.time = time;
        this.price = price;
        this.volume = volume;
        this.change = change;
        this.property = property;
    }

    /**
     * @param id        tick id
     * @param time      time
     * @param price     价格
     * @param volume    数量
     * @param change    涨跌
     * @param property  性质
     * @param tradeType 成交方向
     */
    public Tick(long id, long time, double price, long volume, double change, long property, String tradeType) {
        // tradeType is the only addition over the six-argument form, which leaves it null;
        // toString then prints it as 'null'.
        this.id = id;
        this.time = time;
        this.price = price;
        this.volume = volume;
        this.change = change;
        this.property = property;
        this.tradeType = tradeType;
    }

    public double getChange() {
        return change;
    }

    public long getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public long getProperty() {
        return property;
    }

    public long getTime() {
        return time;
    }

    public String getTradeType() {
        return tradeType;
    }

    public long getVolume() {
        return volume;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Stores whatever code the caller passes; this class gives its values no meaning.
     */
    public void setProperty(long property) {
        this.property = property;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    /**
     * price and volume are wrapped in single quotes even though they are numbers, so the output is
     * for reading, not for parsing.
     */
    @Override
    public String toString() {
        return "Tick{" +
                "id=" + id +
                ", time=" + time +
                ", price='" + price + '\'' +
                ", volume='" + volume + '\'' +
                ", property=" + property +
                ", change=" + change +
                ", tradeType='" + tradeType + '\'' +
                '}';
    }
}
