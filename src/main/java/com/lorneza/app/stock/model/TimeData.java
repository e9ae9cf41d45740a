/*
 * Holds one point of a time-based price series together with its derived figures, as a mutable
 * Serializable bean whose public fields can be read or written directly or through matching
 * getters and setters. Four constructors fill different subsets of the fields: cumulative totals,
 * per-point volume and amount with average price, change and rate, or the totals plus the trading
 * day. Every field a constructor skips keeps its Java default (0, 0.0 or null), except deals,
 * which always starts as an empty list. The deal, the rectangle and the four indicator slots are
 * set only through their setters or by direct assignment.
 */
package com.lorneza.app.stock.model;

import android.graphics.RectF;

import com.lorneza.app.stock.widget.indicator.KDJ;
import com.lorneza.app.stock.widget.indicator.MACD;
import com.lorneza.app.stock.widget.indicator.QRR;
import com.lorneza.app.stock.widget.indicator.VOL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimeData implements Serializable {
    /**
     * Only the five-argument constructor and setTradingDay write this, so objects built any other
     * way report 0 until it is set; toString leaves it out.
     */
    public long tradingDay;
    public long time;
    public double price;
    public double volume;
    public double amount;
    /**
     * totalVolume and totalAmount come from the four- and five-argument constructors, while volume
     * and amount come only from the seven-argument one, so whichever pair a constructor skips
     * stays at 0.0.
     */
    public double totalVolume;
    public double totalAmount;
    public double avgPrice;
    public double change;
    public double rate;
    public Deal deal;
    /**
     * Starts as an empty ArrayList, so getDeals returns a non-null list until setDeals stores
     * null; setDeals keeps the caller's list object itself, so later changes to that list show
     * through here.
     */
    public List<Deal> deals = new ArrayList<>();
    public RectF mDealRectF;
    public KDJ kdj;
    public MACD macd;
    public VOL vol;
    public QRR qrr;

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public double getChange() {
        return change;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }

    public TimeData(long time, double price, double totalVolume, double totalAmount) {
        this.time = time;
        this.price = price;
        this.totalVolume = totalVolume;
        this.totalAmount = totalAmount;
    }

    /**
     * The only constructor that sets avgPrice, change and rate; tradingDay, totalVolume and
     * totalAmount stay at 0 and deals stays an empty list.
     */
    public TimeData(long time, double price, double volume, double amount, double avgPrice, double change, double rate) {
        this.time = time;
        this.price = price;
        this.volume = volume;
        this.amount = amount;
        this.avgPrice = avgPrice;
        this.change = change;
        this.rate = rate;
    }

    public KDJ getKdj() {
        return kdj;
    }

    public void setKdj(KDJ kdj) {
        this.kdj = kdj;
    }

    public MACD getMacd() {
        return macd;
    }

    public void setMacd(MACD macd) {
        this.macd = macd;
    }

    public VOL getVol() {
        return vol;
    }

    public void setVol(VOL vol) {
        this.vol = vol;
    }

    public QRR getQrr() {
        return qrr;
    }

    public void setQrr(QRR qrr) {
        this.qrr = qrr;
    }

    public RectF getDealRectF() {
        return mDealRectF;
    }

    public void setDealRectF(RectF dealRectF) {
        this.mDealRectF = dealRectF;
    }

    public long getTime() {

        return time;
    }

    /**
     * Leaves every numeric field at zero and every reference null except deals, for callers that
     * fill the object through setters or field assignment.
     */
    public TimeData() {

    }

    public void setTime(long time) {
        this.time = time;

    }

    public TimeData(long tradingDay, long time, double price, double totalVolume, double totalAmount) {
        this.tradingDay = tradingDay;
        this.time = time;
        this.price = price;
        this.totalVolume = totalVolume;
        this.totalAmount = totalAmount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }


    public double getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(double totalVolume) {
        this.totalVolume = totalVolume;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
    }

    public long getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(long tradingDay) {
        this.tradingDay = tradingDay;
    }

    @Override
    public String toString() {
        // Prints the time, price and volume figures only; tradingDay, deal, deals, the rectangle
        // and the indicator fields never appear in the text.
        return "TimeData{" +
                "time=" + time +
                ", price=" + price +
                ", volume=" + volume +
                ", amount=" + amount +
                ", totalVolume=" + totalVolume +
                ", totalAmount=" + totalAmount +
                ", avgPrice=" + avgPrice +
                ", change=" + change +
                ", rate=" + rate +
                '}';
    }
}
