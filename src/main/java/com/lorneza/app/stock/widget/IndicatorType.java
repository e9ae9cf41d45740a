package com.lorneza.app.stock.widget;

/**
 * The technical indicators a chart can show; NO shows none. Settings store an indicator by its
 * name() and read it back with valueOf.
 */
public enum IndicatorType {
    NO, VOL, QRR, MA, BOLL, ENE, MACD, KDJ, KD, DMI, DMA, RSI, WR, PSY, CR, ARBR, CCI, BIAS, TRIX
}
