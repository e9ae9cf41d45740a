/*
 * Mutable record for one order-book row: its side, name, price, volume, change and a numeric
 * broker, read and written through public fields or matching getters and setters.
 */
package com.lorneza.app.stock.model;

public class Mmp {

    /**
     * 买卖（true:买 false:卖）
     */
    public boolean buy;
    /**
     * 名称
     */
    public String name;
    /**
     * 价格
     */
    public double price;
    /**
     * 申报数量
     */
    public long volume;
    /**
     * 涨跌
     */
    public double change;

    /**
     * 经纪商
     */
    public long broker;

    public Mmp() {
    }

    /**
     * Leaves broker at 0, so a row built this way can't be told apart from one whose broker really
     * is 0; use the six-argument form or setBroker when the broker is known.
     */
    public Mmp(boolean buy, String name, double price, long volume, double change) {
        this.buy = buy;
        this.name = name;
        this.price = price;
        this.volume = volume;
        this.change = change;
    }

    /**
     * Same as the five-argument constructor, plus the broker value, all stored as given.
     */
    public Mmp(boolean buy, String name, double price, long volume, double change, long broker) {
        this.buy = buy;
        this.name = name;
        this.price = price;
        this.volume = volume;
        this.change = change;
        this.broker = broker;
    }

    public long getBroker() {
        return broker;
    }

    public double getChange() {
        return change;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public long getVolume() {
        return volume;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBroker(long broker) {
        this.broker = broker;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }
}
