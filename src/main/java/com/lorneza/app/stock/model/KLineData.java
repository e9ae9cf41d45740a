/*
 * One candle of a K-line chart: trading day and time, open/close/high/low prices, cje and cjl
 * totals, previous close and change, plus a slot for each technical-indicator object and the list
 * of trades (Deal) that fall on the candle. The eight-value constructor fills in the price data
 * and creates a fresh VOL. The other indicators and preClose, change, changeRate and exDividendDay
 * keep their default values until their setters run. Drawing code can also store the rectangle for
 * the deal marker and a vertical-line flag on the same object.
 */
package com.lorneza.app.stock.model;

import android.graphics.RectF;

import com.lorneza.app.stock.widget.indicator.ARBR;
import com.lorneza.app.stock.widget.indicator.BIAS;
import com.lorneza.app.stock.widget.indicator.BOLL;
import com.lorneza.app.stock.widget.indicator.CCI;
import com.lorneza.app.stock.widget.indicator.CR;
import com.lorneza.app.stock.widget.indicator.DMA;
import com.lorneza.app.stock.widget.indicator.DMI;
import com.lorneza.app.stock.widget.indicator.EMV;
import com.lorneza.app.stock.widget.indicator.ENE;
import com.lorneza.app.stock.widget.indicator.Gap;
import com.lorneza.app.stock.widget.indicator.KD;
import com.lorneza.app.stock.widget.indicator.KDJ;
import com.lorneza.app.stock.widget.indicator.MA;
import com.lorneza.app.stock.widget.indicator.MACD;
import com.lorneza.app.stock.widget.indicator.OBV;
import com.lorneza.app.stock.widget.indicator.PSY;
import com.lorneza.app.stock.widget.indicator.RSI;
import com.lorneza.app.stock.widget.indicator.SAR;
import com.lorneza.app.stock.widget.indicator.TRIX;
import com.lorneza.app.stock.widget.indicator.VOL;
import com.lorneza.app.stock.widget.indicator.WR;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * K线相关数据
 */

public class KLineData implements Serializable {

    /**
     * Only the eight-value constructor creates a VOL; after the no-argument constructor it stays
     * null until setVol is called.
     */
    public VOL vol;
    public long tradingDay; // 交易日期
    public long time; // 时间
    public double open; //开盘
    public double close; // 收盘
    public double highPrice; // 最高价
    public double lowPrice; // 最低价
    public double cje; // 成交额
    public double cjl; // 成交量
    /**
     * Neither constructor sets these, so preClose, change and changeRate read 0 until their
     * setters run.
     */
    public double preClose; // 昨收
    public double change;
    public double changeRate;

    /**
     * Transient, so Java serialization skips it and a deserialized candle has a null rectangle
     * until setDealRectF is called again.
     */
    public transient RectF mDealRectF;   //成交点 矩形
    /**
     * Starts as an empty list, so getDeals returns a list for a new object. setDeals can replace
     * it with any list, including null, and stores the caller's list rather than a copy.
     */
    public List<Deal> deals = new ArrayList<>();

    public boolean isDrawLongitude;    // 绘制竖线

    /**
     * Zero until setExDividendDay runs; nothing in this class derives it from tradingDay.
     */
    public long exDividendDay; //除息日

    /**
     * Indicator slots, each null until its setter runs; only vol gets an object from a
     * constructor.
     */
    public ARBR brar;
    public BIAS bias;
    public BOLL boll;
    public CCI cci;
    public CR cr;
    public DMA dma;
    public DMI dmi;
    public EMV emv;
    public ENE ene;
    public Gap gap;
    public KD kd;
    public KDJ kdj;
    public MA ma;
    public MACD macd;
    public OBV obv;
    public PSY psy;
    public RSI rsi;
    public SAR sar;
    public TRIX trix;
    public WR wr;

    public KLineData() {
    }

    /**
     * Stores the price and total values as given, without checking that high is at least low or
     * that open and close lie between them.
     */
    public KLineData(long tradingDay, long time, double open, double close, double highPrice, double lowPrice, double cje, double cjl) {
        this.tradingDay = tradingDay;
        this.time = time;
        this.open = open;
        this.close = close;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
        this.cje = cje;
        this.cjl = cjl;
        // Gives each candle built this way a new VOL of its own.
        this.vol = new VOL();
    }

    public ARBR getBrar() {
        return brar;
    }

    public BIAS getBias() {
        return bias;
    }

    public BOLL getBoll() {
        return boll;
    }

    public CCI getCci() {
        return cci;
    }

    public double getChange() {
        return change;
    }

    public double getChangeRate() {
        return changeRate;
    }

    public double getCje() {
        return cje;
    }

    public double getCjl() {
        return cjl;
    }

    public double getClose() {
        return close;
    }

    public CR getCr() {
        return cr;
    }

    /**
     * Returns the rectangle last passed to setDealRectF, or null.
     */
    public RectF getDealRectF() {
        return mDealRectF;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public DMA getDma() {
        return dma;
    }

    public DMI getDmi() {
        return dmi;
    }

    public EMV getEmv() {
        return emv;
    }

    public ENE getEne() {
        return ene;
    }

    public long getExDividendDay() {
        return exDividendDay;
    }

    public Gap getGap() {
        return gap;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public KD getKd() {
        return kd;
    }

    public KDJ getKdj() {
        return kdj;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public MA getMa() {
        return ma;
    }

    public MACD getMacd() {
        return macd;
    }

    public OBV getObv() {
        return obv;
    }

    public double getOpen() {
        return open;
    }

    public double getPreClose() {
        return preClose;
    }

    public PSY getPsy() {
        return psy;
    }

    public RSI getRsi() {
        return rsi;
    }

    public SAR getSar() {
        return sar;
    }

    public long getTime() {
        return time;
    }

    public long getTradingDay() {
        return tradingDay;
    }

    public TRIX getTrix() {
        return trix;
    }

    public VOL getVol() {
        return vol;
    }

    public WR getWr() {
        return wr;
    }

    public boolean isDrawLongitude() {
        return isDrawLongitude;
    }

    public void setBias(BIAS bias) {
        this.bias = bias;
    }

    public void setBoll(BOLL boll) {
        this.boll = boll;
    }

    public void setBrar(ARBR brar) {
        this.brar = brar;
    }

    public void setCci(CCI cci) {
        this.cci = cci;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public void setChangeRate(double changeRate) {
        this.changeRate = changeRate;
    }

    public void setCje(double cje) {
        this.cje = cje;
    }

    public void setCjl(double cjl) {
        this.cjl = cjl;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public void setCr(CR cr) {
        this.cr = cr;
    }

    /**
     * Keeps the reference passed in, so later changes to that RectF show through getDealRectF.
     */
    public void setDealRectF(RectF rectF) {
        this.mDealRectF = rectF;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
    }

    public void setDma(DMA dma) {
        this.dma = dma;
    }

    public void setDmi(DMI dmi) {
        this.dmi = dmi;
    }

    /**
     * Unlike mDealRectF this flag is not transient, so its value survives Java serialization.
     */
    public void setDrawLongitude(boolean drawLongitude) {
        isDrawLongitude = drawLongitude;
    }

    public void setEmv(EMV emv) {
        this.emv = emv;
    }

    public void setEne(ENE ene) {
        this.ene = ene;
    }

    public void setExDividendDay(long exDividendDay) {
        this.exDividendDay = exDividendDay;
    }

    public void setGap(Gap gap) {
        this.gap = gap;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public void setKd(KD kd) {
        this.kd = kd;
    }

    public void setKdj(KDJ kdj) {
        this.kdj = kdj;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setMa(MA ma) {
        this.ma = ma;
    }

    public void setMacd(MACD macd) {
        this.macd = macd;
    }

    public void setObv(OBV obv) {
        this.obv = obv;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public void setPreClose(double preClose) {
        this.preClose = preClose;
    }

    public void setPsy(PSY psy) {
        this.psy = psy;
    }

    public void setRsi(RSI rsi) {
        this.rsi = rsi;
    }

    public void setSar(SAR sar) {
        this.sar = sar;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTradingDay(long tradingDay) {
        this.tradingDay = tradingDay;
    }

    public void setTrix(TRIX trix) {
        this.trix = trix;
    }

    /**
     * Replaces the VOL made by the constructor; passing null makes getVol return null.
     */
    public void setVol(VOL vol) {
        this.vol = vol;
    }

    public void setWr(WR wr) {
        this.wr = wr;
    }

    /**
     * Debug string with the price, total, change and ex-dividend fields only; indicator objects,
     * deals and drawing state are left out.
     */
    @Override
    public String toString() {
        return "KLineData{" +
                "tradingDay=" + tradingDay +
                "time=" + time +
                ", open=" + open +
                ", close=" + close +
                ", high=" + highPrice +
                ", low=" + lowPrice +
                ", cje=" + cje +
                ", cjl=" + cjl +
                ", preClose=" + preClose +
                ", change=" + change +
                ", changeRate=" + changeRate +
                ", exDividendDay=" + exDividendDay +
                '}';
    }
}
