/*
 * Supplies the colors and drawable ids that the stock chart widgets draw with. Subclasses fill the
 * public fields in their constructors. Getters return them, and one flag decides whether the rise
 * and fall pairs are swapped. The swap happens at read time inside each paired getter, so toggling
 * redUpGreenDown affects every later lookup without reloading anything. getColorArray turns a
 * resource array into ints for the subclasses. getQuoteTextColor picks a rise, fall or neutral
 * color from the sign of a number.
 */
package com.lorneza.app.stock.widget.theme;

import android.content.Context;
import android.content.res.TypedArray;

import app.format.NumberFormatter;

/**
 * Built directly rather than through a subclass, every int field stays 0 and every array field
 * stays null.
 */
public class BaseTheme {

    //设置涨跌的颜色
    public boolean redUpGreenDown = true;

    /**
     * Only the paired getters read this flag, and they read it at call time. The raw fields
     * themselves are never swapped.
     */
    public void setRedUpGreenDown(boolean redUpGreenDown){
        this.redUpGreenDown = redUpGreenDown;
    }

    public boolean isRedUpGreenDown() {
        return redUpGreenDown;
    }

    /**
     * With the flag true this returns the increaseColor field, and with it false the decreaseColor
     * field. getDecreaseColor mirrors it, so the two getters always return the two fields in
     * opposite order.
     */
    public int getIncreaseColor(){
        return redUpGreenDown ? increaseColor : decreaseColor;
    }

    public int getDecreaseColor(){
        return redUpGreenDown ? decreaseColor : increaseColor;
    }

    /**
     * The same swap as the plain pair, applied to flashIncreaseColor and flashDecreaseColor.
     */
    public int getFlashIncreaseColor(){
        return redUpGreenDown ? flashIncreaseColor : flashDecreaseColor;
    }

    public int getFlashDecreaseColor(){
        return redUpGreenDown ? flashDecreaseColor : flashIncreaseColor;
    }

    public int strokeColor;
    public int getStrokeColor(){
        return strokeColor;
    }

    public int longitudeColor;
    public int getLongitudeColor(){
        return longitudeColor;
    }

    public int latitudeColor;
    public int getLatitudeColor(){
        return latitudeColor;
    }

    public int gapColor;
    public int getGapColor(){
        return gapColor;
    }

    public int zeroColor;
    public int getZeroColor(){
        return zeroColor;
    }

    public int costColor;
    public int getCostColor(){
        return costColor;
    }

    public int latestColor;
    public int getLatestColor(){
        return latestColor;
    }

    public int defaultColor;
    public int getDefaultColor(){
        return defaultColor;
    }

    /**
     * Holds the raw value as loaded. Reading it directly skips the redUpGreenDown swap that
     * getIncreaseColor and getDecreaseColor apply.
     */
    public int increaseColor;

    public int decreaseColor;

    /**
     * Array getters return the stored array itself, so a caller that writes into it changes the
     * colors every later caller sees.
     */
    public int[] kcvCrColor;
    public int[] getKcvCrColor() {
        return kcvCrColor;
    }

    public int[] kcvPsyColor;
    public int[] getKcvPsyColor() {
        return kcvPsyColor;
    }

    public int[] kcvDmaColor;
    public int[] getKcvDmaColor() {
        return kcvDmaColor;
    }

    public int[] kcvTrixColor;
    public int[] getKcvTrixColor() {
        return kcvTrixColor;
    }

    public int[] kcvWrColor;
    public int[] getKcvWrColor() {
        return kcvWrColor;
    }

    /**
     * Chooses between kcvCandleColor and kcvCandleColorReverse by the flag. A subclass therefore
     * has to fill both, or this returns null in one of the two modes.
     */
    public int[] kcvCandleColor;
    public int[] getKcvCandleColor() {
        return redUpGreenDown ? kcvCandleColor : kcvCandleColorReverse;
    }

    public int[] kcvCandleColorReverse;

    public int[] kcvEneColor;
    public int[] getKcvEneColor() {
        return kcvEneColor;
    }

    public int tcvDefaultColor;
    public int getTcvDefaultColor(){
        return tcvDefaultColor;
    }

    public int tcvGradientColor;
    public int getTcvGradientColor(){
        return tcvGradientColor;
    }

    public int tcvCloseLineColor;
    public int getTcvCloseLineColor(){
        return tcvCloseLineColor;
    }

    public int tcvMeanLineColor;
    public int getTcvMeanLineColor(){
        return tcvMeanLineColor;
    }

    /**
     * Swaps with tcvDecreaseColor by the flag, the same way getIncreaseColor does.
     */
    public int tcvIncreaseColor;
    public int getTcvIncreaseColor(){
        return redUpGreenDown ? tcvIncreaseColor : tcvDecreaseColor;
    }

    public int tcvDecreaseColor;
    public int getTcvDecreaseColor(){
        return redUpGreenDown ? tcvDecreaseColor : tcvIncreaseColor;
    }

    public int flashIncreaseColor;

    public int flashDecreaseColor;

    public int tcvVolColor;
    public int getTcvVolColor(){
        return tcvVolColor;
    }

    public int[] tcvQrrColor;
    public int[] getTcvQrrColor(){
        return tcvQrrColor;
    }

    public int commChartBgColor;
    public int getCommChartBgColor(){
        return commChartBgColor;
    }

    public int crosslineColor;
    public int getCrosslineColor(){
        return crosslineColor;
    }

    public int crosslineBgColor;
    public int getCrosslineBgColor(){
        return crosslineBgColor;
    }

    public int crosslineTextColor;
    public int getCrosslineTextColor(){
        return crosslineTextColor;
    }

    public int crosslineCircleColor;
    public int getCrosslineCircleColor(){
        return crosslineCircleColor;
    }

    public int[] kcvMaColor;
    public int[] getKcvMaColor(){
        return kcvMaColor;
    }

    /**
     * Picks kcvVolColor or kcvVolColorReverse by the flag, just as getKcvCandleColor does.
     */
    public int[] kcvVolColor;
    public int[] getKcvVolColor(){
        return redUpGreenDown ? kcvVolColor : kcvVolColorReverse;
    }

    public int[] kcvVolColorReverse;

    public int[] kcvVolMaColor;
    public int[] getKcvVolMaColor(){
        return kcvVolMaColor;
    }

    public int[] kcvMacdDifdeaColor;
    public int[] getKcvMacdDifdeaColor(){
        return kcvMacdDifdeaColor;
    }

    /**
     * Picks kcvMacdColor or kcvMacdColorReverse by the flag.
     */
    public int[] kcvMacdColor;
    public int[] getKcvMacdColor(){
        return redUpGreenDown ? kcvMacdColor : kcvMacdColorReverse;
    }

    public int[] kcvMacdColorReverse;

    public int[] kcvMaBollColor;
    public int[] getKcvMaBollColor(){
        return kcvMaBollColor;
    }

    public int kcvDefaultColor;
    public int getKcvDefaultColor(){
        return kcvDefaultColor;
    }

    /**
     * Swaps with kcvDecreaseColor when redUpGreenDown is false.
     */
    public int kcvIncreaseColor;
    public int getKcvIncreaseColor(){
        return redUpGreenDown ? kcvIncreaseColor : kcvDecreaseColor;
    }

    public int kcvDecreaseColor;
    public int getKcvDecreaseColor(){
        return redUpGreenDown ? kcvDecreaseColor : kcvIncreaseColor;
    }

    public int kcvSwitchBgColor;
    public int getKcvSwitchBgColor(){
        return kcvSwitchBgColor;
    }

    public int kcvSwitchTextColor;
    public int getKcvSwitchTextColor(){
        return kcvSwitchTextColor;
    }

    public int commonTitleColor;
    public int getCommonTitleColor() {
        return commonTitleColor;
    }

    /**
     * Reads a resource array entry by entry as colors. The result has the same length and order as
     * the resource array, and 0 is the fallback for an entry with no value.
     */
    public int[] getColorArray(Context context, int arrayId) {
        final TypedArray typedArray = context.getResources().obtainTypedArray(arrayId);
        int[] colorsList = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            colorsList[i] = typedArray.getColor(i, 0);
        }
        // Recycling comes only after the loop, because a TypedArray may not be read once recycled.
        // Each array obtained here is recycled exactly once.
        typedArray.recycle();
        return colorsList;
    }

    /**
     * The sign test uses the result of NumberFormatter.roundDouble(value, 4), not the raw input,
     * so an input that comes back as zero takes the neutral branch. Example: with redUpGreenDown
     * false, a value that stays negative returns getDecreaseColor(), which is the increaseColor
     * field.
     */
    public int getQuoteTextColor(double value) {
        value = NumberFormatter.roundDouble(value, 4);
        if (value > 0) {
            return getIncreaseColor();
        } else if (value < 0) {
            return getDecreaseColor();
        } else {
            return getDefaultColor();
        }
    }

    /**
     * Uses the same rounding and sign test as the one-argument form, but a zero result returns the
     * caller's color instead of defaultColor.
     */
    public int getQuoteTextColor(double value, int color) {
        value = NumberFormatter.roundDouble(value, 4);
        if (value > 0) {
            return getIncreaseColor();
        } else if (value < 0) {
            return getDecreaseColor();
        } else {
            return color;
        }
    }

    public int[] kcvBiasColor;
    public int[] getKcvBiasColor() {
        return kcvBiasColor;
    }

    public int[] kcvBrarColor;
    public int[] getKcvBrarColor() {
        return kcvBrarColor;
    }

    public int[] kcvCciColor;
    public int[] getKcvCciColor() {
        return kcvCciColor;
    }

    public int[] kcvDmiColor;
    public int[] getKcvDmiColor() {
        return kcvDmiColor;
    }

    public int[] kcvRsiColor;
    public int[] getKcvRsiColor() {
        return kcvRsiColor;
    }

    public int[] kcvKdjColor;
    public int[] getKcvKdjColor() {
        return kcvKdjColor;
    }

    /**
     * These hold drawable resource ids, not loaded drawables. The subclasses assign them, and the
     * getters below return them unchanged, with no redUpGreenDown swap.
     */
    public int buyDrawable;
    public int sellDrawable;

    public int buySellDrawable;
    public int sellBuyDrawable;
    public int buyBuyDrawable;
    public int sellSellDrawable;

    public int fullImageDrawable;

    public int getFullImageDrawable() {
        return fullImageDrawable;
    }

    public int getBuySellDrawable() {
        return buySellDrawable;
    }

    public int getSellBuyDrawable() {
        return sellBuyDrawable;
    }

    public int getBuyBuyDrawable() {
        return buyBuyDrawable;
    }

    public int getSellSellDrawable() {
        return sellSellDrawable;
    }

    public int getBuyDrawable() {
        return buyDrawable;
    }

    public int getSellDrawable() {
        return sellDrawable;
    }
}
