/*
 * Fills the light palette. The constructor assigns each BaseTheme color, color array and drawable
 * id from resources prefixed light_, covering the same fields as BlackTheme so either object can
 * stand in wherever a BaseTheme is expected. Values are fixed once the constructor returns, and a
 * different palette means a new instance. The redUpGreenDown flag is left at its initial true.
 */
package com.lorneza.app.stock.widget.theme;

import android.content.Context;
import android.content.res.Resources;

import com.dlb.app.R;

public class LightTheme extends BaseTheme{

    /**
     * All reads happen here. The Context's Resources give the single colors, while getColorArray
     * fetches and recycles a TypedArray for every array field.
     */
    public LightTheme(Context context) {
        Resources res = context.getResources();
        this.strokeColor = res.getColor(R.color.light_stroke_color);

        // default longitude and latitude color
        this.longitudeColor = res.getColor(R.color.light_longitude_color);
        this.latitudeColor = res.getColor(R.color.light_latitude_color);

        this.gapColor = res.getColor(R.color.light_gap_color);
        this.zeroColor = res.getColor(R.color.light_zero_color);
        this.costColor = res.getColor(R.color.light_cost_color);
        this.latestColor = res.getColor(R.color.light_latest_color);

        this.defaultColor = res.getColor(R.color.light_default_color);

        // Loaded as plain values. Which one a caller receives depends on redUpGreenDown inside the
        // BaseTheme getters.
        this.increaseColor = res.getColor(R.color.light_increase_color);
        this.decreaseColor = res.getColor(R.color.light_decrease_color);

        this.tcvDefaultColor = res.getColor(R.color.light_tcv_default_color);
        this.tcvGradientColor = res.getColor(R.color.light_tcv_gradient_color);

        this.tcvCloseLineColor = res.getColor(R.color.light_tcv_close_line_color);
        this.tcvMeanLineColor = res.getColor(R.color.light_tcv_mean_line_color);

        this.tcvIncreaseColor =  res.getColor(R.color.light_tcv_increase_color);
        this.tcvDecreaseColor = res.getColor(R.color.light_tcv_decrease_color);

        // Kept as loaded; getFlashIncreaseColor and getFlashDecreaseColor swap them when the flag
        // is false.
        this.flashDecreaseColor = res.getColor(R.color.light_flash_decrease_color);
        this.flashIncreaseColor = res.getColor(R.color.light_flash_increase_color);

        this.tcvVolColor = res.getColor(R.color.light_tcv_vol_color);

        this.crosslineColor = res.getColor(R.color.light_crossline_color);
        this.crosslineBgColor = res.getColor(R.color.light_crossline_bg_color);

        this.crosslineCircleColor = res.getColor(R.color.light_crossline_circle_color);
        this.crosslineTextColor = res.getColor(R.color.light_crossline_text_color);

        this.kcvDefaultColor = res.getColor(R.color.light_kcv_default_color);
        // The kcv rise and fall colors are swapped the same way by getKcvIncreaseColor and
        // getKcvDecreaseColor.
        this.kcvIncreaseColor = res.getColor(R.color.light_kcv_increase_color);
        this.kcvDecreaseColor = res.getColor(R.color.light_kcv_decrease_color);

        this.kcvSwitchBgColor = res.getColor(R.color.light_kcv_switch_bg_color);
        this.kcvSwitchTextColor = res.getColor(R.color.light_kcv_switch_text_color);

        this.commonTitleColor = res.getColor(R.color.light_common_title_color);
        this.commChartBgColor = res.getColor(R.color.light_common_chart_bg);

        this.kcvMaBollColor = getColorArray(context, R.array.light_kcv_ma_boll_color);
        this.kcvMaColor = getColorArray(context, R.array.light_kcv_ma_color);

        // The reverse array has to be filled alongside the normal one, since getKcvVolColor
        // returns the reverse array whenever redUpGreenDown is false. The same applies to the macd
        // and candle pairs.
        this.kcvVolColor = getColorArray(context, R.array.light_kcv_vol_color);
        this.kcvVolColorReverse = getColorArray(context, R.array.light_kcv_vol_color_reverse);
        this.kcvVolMaColor = getColorArray(context, R.array.light_kcv_vol_ma_color);

        this.kcvMacdDifdeaColor = getColorArray(context, R.array.light_kcv_macd_difdea_color);

        this.kcvMacdColor = getColorArray(context, R.array.light_kcv_macd_color);
        this.kcvMacdColorReverse = getColorArray(context, R.array.light_kcv_macd_color_reverse);

        this.kcvKdjColor = getColorArray(context, R.array.light_kcv_kdj_color);
        this.kcvRsiColor = getColorArray(context, R.array.light_kcv_rsi_color);

        this.kcvBiasColor = getColorArray(context, R.array.light_kcv_bias_color);
        this.kcvBrarColor = getColorArray(context, R.array.light_kcv_brar_color);
        this.kcvCciColor = getColorArray(context, R.array.light_kcv_cci_color);
        this.kcvDmiColor = getColorArray(context, R.array.light_kcv_dmi_color);
        this.kcvCrColor = getColorArray(context, R.array.light_kcv_cr_color);
        this.kcvPsyColor = getColorArray(context, R.array.light_kcv_psy_color);
        this.kcvDmaColor = getColorArray(context, R.array.light_kcv_dma_color);
        this.kcvTrixColor = getColorArray(context, R.array.light_kcv_trix_color);
        this.kcvWrColor = getColorArray(context, R.array.light_kcv_wr_color);

        // getKcvCandleColor reads this pair and the flag together.
        this.kcvCandleColor = getColorArray(context, R.array.light_kcv_candle_color);
        this.kcvCandleColorReverse = getColorArray(context, R.array.light_kcv_candle_color_reverse);
        this.kcvEneColor = getColorArray(context, R.array.light_kcv_ene_color);

        // No reverse variant exists for this array, so its getter returns it regardless of the
        // flag.
        this.tcvQrrColor = getColorArray(context, R.array.light_tcv_qrr_color);

        // Drawable resource ids only; no image is decoded while the theme is built.
        buyDrawable = R.drawable.light_buy;

        sellDrawable = R.drawable.light_sell;

        buySellDrawable = R.drawable.light_buy1;

        sellBuyDrawable = R.drawable.light_sell1;

        buyBuyDrawable = R.drawable.light_buy2;

        sellSellDrawable = R.drawable.light_sell2;

        fullImageDrawable = R.drawable.light_full;
    }
}
