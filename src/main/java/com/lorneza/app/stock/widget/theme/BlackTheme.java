/*
 * Builds the dark palette. The constructor reads every single color and color array that BaseTheme
 * declares from resources prefixed black_, and records the black_ drawable ids. Every value is
 * resolved once, at construction, so the object keeps the colors of the Resources it was built
 * from; ThemeFactory creates a new instance when the theme is set again. redUpGreenDown is not
 * touched here and keeps its initial true until a caller sets it.
 */
package com.lorneza.app.stock.widget.theme;

import android.content.Context;
import android.content.res.Resources;

import com.dlb.app.R;

public class BlackTheme extends BaseTheme {

    /**
     * The Context is used only during construction. Its Resources supply the single colors, and
     * getColorArray obtains and recycles one TypedArray for each array.
     */
    public BlackTheme(Context context) {
        Resources res = context.getResources();
        // default stroke color
        this.strokeColor = res.getColor(R.color.black_stroke_color);

        // default longitude and latitude color
        this.longitudeColor = res.getColor(R.color.black_longitude_color);
        this.latitudeColor = res.getColor(R.color.black_latitude_color);

        // default gap color
        this.gapColor = res.getColor(R.color.black_gap_color);

        // default zero color
        this.zeroColor = res.getColor(R.color.black_zero_color);

        // default cost color
        this.costColor = res.getColor(R.color.black_cost_color);

        // default latest color
        this.latestColor = res.getColor(R.color.black_latest_color);

        // default color
        this.defaultColor = res.getColor(R.color.black_default_color);

        // These are stored unswapped. The BaseTheme getters apply redUpGreenDown when reading
        // them.
        this.increaseColor = res.getColor(R.color.black_increase_color);
        this.decreaseColor = res.getColor(R.color.black_decrease_color);

        this.tcvDefaultColor = res.getColor(R.color.black_tcv_default_color);
        this.tcvGradientColor = res.getColor(R.color.black_tcv_gradient_color);

        this.tcvCloseLineColor = res.getColor(R.color.black_tcv_close_line_color);
        this.tcvMeanLineColor = res.getColor(R.color.black_tcv_mean_line_color);

        this.tcvIncreaseColor =  res.getColor(R.color.black_tcv_increase_color);
        this.tcvDecreaseColor = res.getColor(R.color.black_tcv_decrease_color);

        // The flash pair is likewise stored as loaded and swapped only by getFlashIncreaseColor
        // and getFlashDecreaseColor.
        this.flashDecreaseColor = res.getColor(R.color.black_flash_decrease_color);
        this.flashIncreaseColor = res.getColor(R.color.black_flash_increase_color);

        this.tcvVolColor = res.getColor(R.color.black_tcv_vol_color);

        this.crosslineColor = res.getColor(R.color.black_crossline_color);
        this.crosslineBgColor = res.getColor(R.color.black_crossline_bg_color);

        this.crosslineCircleColor = res.getColor(R.color.black_crossline_circle_color);
        this.crosslineTextColor = res.getColor(R.color.black_crossline_text_color);

        this.kcvDefaultColor = res.getColor(R.color.black_kcv_default_color);
        this.kcvIncreaseColor = res.getColor(R.color.black_kcv_increase_color);
        this.kcvDecreaseColor = res.getColor(R.color.black_kcv_decrease_color);

        this.kcvSwitchBgColor = res.getColor(R.color.black_kcv_switch_bg_color);
        this.kcvSwitchTextColor = res.getColor(R.color.black_kcv_switch_text_color);

        this.commonTitleColor = res.getColor(R.color.black_common_title_color);
        this.commChartBgColor = res.getColor(R.color.black_common_chart_bg);

        // Each getColorArray call returns a new int array sized by the resource array's length.
        this.kcvMaBollColor = getColorArray(context, R.array.black_kcv_ma_boll_color);
        this.kcvMaColor = getColorArray(context, R.array.black_kcv_ma_color);

        // Both the normal and the reverse vol arrays are loaded, because getKcvVolColor picks
        // between them by the flag. The macd and candle pairs below need both halves for the same
        // reason.
        this.kcvVolColor = getColorArray(context, R.array.black_kcv_vol_color);
        this.kcvVolColorReverse = getColorArray(context, R.array.black_kcv_vol_color_reverse);
        this.kcvVolMaColor = getColorArray(context, R.array.black_kcv_vol_ma_color);

        this.kcvMacdDifdeaColor = getColorArray(context, R.array.black_kcv_macd_difdea_color);

        this.kcvMacdColor = getColorArray(context, R.array.black_kcv_macd_color);
        this.kcvMacdColorReverse = getColorArray(context, R.array.black_kcv_macd_color_reverse);

        this.kcvKdjColor = getColorArray(context, R.array.black_kcv_kdj_color);
        this.kcvRsiColor = getColorArray(context, R.array.black_kcv_rsi_color);

        this.kcvBiasColor = getColorArray(context, R.array.black_kcv_bias_color);
        this.kcvBrarColor = getColorArray(context, R.array.black_kcv_brar_color);
        this.kcvCciColor = getColorArray(context, R.array.black_kcv_cci_color);
        this.kcvDmiColor = getColorArray(context, R.array.black_kcv_dmi_color);
        this.kcvCrColor = getColorArray(context, R.array.black_kcv_cr_color);
        this.kcvPsyColor = getColorArray(context, R.array.black_kcv_psy_color);
        this.kcvDmaColor = getColorArray(context, R.array.black_kcv_dma_color);
        this.kcvTrixColor = getColorArray(context, R.array.black_kcv_trix_color);
        this.kcvWrColor = getColorArray(context, R.array.black_kcv_wr_color);

        this.kcvCandleColor = getColorArray(context, R.array.black_kcv_candle_color);
        this.kcvCandleColorReverse = getColorArray(context, R.array.black_kcv_candle_color_reverse);
        this.kcvEneColor = getColorArray(context, R.array.black_kcv_ene_color);

        // Being the last array loaded, this is also the last resource read; nothing after it
        // touches the Context.
        this.tcvQrrColor = getColorArray(context, R.array.black_tcv_qrr_color);

        // Only drawable resource ids are stored here. Loading the images is left to whoever reads
        // them through the BaseTheme getters.
        buyDrawable = R.drawable.black_buy;
        sellDrawable = R.drawable.black_sell;
        buySellDrawable = R.drawable.black_buy1;
        sellBuyDrawable = R.drawable.black_sell1;
        buyBuyDrawable = R.drawable.black_buy2;
        sellSellDrawable = R.drawable.black_sell2;

        fullImageDrawable = R.drawable.black_full;
    }
}
