package com.lorneza.app.stock.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import app.chart.settings.SettingsManager;
import app.format.NumberFormatter;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.widget.indicator.Gap;

import java.util.ArrayList;
import java.util.List;

public class KLineChartView extends GridChartView {

    public float indexTextHeight;

    public float upChartBottom, downChartBottom, upDataRatio;

    /**
     * k line数据绘制的位置点
     */
    public int position;

    /**
     * 竖线表格之间的间距
     */
    public float dataSpacing;

    public float upMaxData, upMinData, downMaxData, downMinData;

    /**
     * 上边k线的颜色数组
     */
    public int[] upColors;

    public IndicatorType mDownIndexType;

    /**
     * 是否显示十字线
     */
    public boolean isShowCrossLine;

    public int crossIndex;

    public List<KLineData> data = new ArrayList<>();

    public RectF fullRectF;

    public Bitmap fullImageDrawable;

    /**
     * 下边表格的横向间距
     */
    public float downLatitudesSpacing;

    public int candleNum = 60;

    /**
     * VOL指标取比例和可见性时使用的参数
     */
    public int volSize = -1;

    public boolean isDrawLatitudesDataCenter = true;

    public boolean showFullImage = false;

    /**
     * 绘制复权描述说明
     */
    private void drawDescText(Canvas canvas, TextPaint textPaint) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(style.getKcvDefaultColor());

        String descText = "不复权";
        float x = viewWidth - getStrokeWidth() - getStrokeRight() - textPaint.measureText(descText) - 4f;
        canvas.drawText(descText, x, upChartBottom - 4f, textPaint);

    }

    private void drawDownAxisXTitle(Canvas canvas, TextPaint textPaint) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(style.getKcvDefaultColor());
        float minData = downMinData;
        // Each grid step covers an equal slice of the lower range, so label i is downMinData + i *
        // stepData. For example, a range of 0 to 300 with latitudesDownNum 3 gives labels 0, 100,
        // 200 and 300. If latitudesDownNum is 0 the division gives Infinity or NaN, and only one
        // label is drawn.
        float stepData = (downMaxData - downMinData) / latitudesDownNum;
        if (!isDrawOutside()) {
            // The loop runs latitudesDownNum + 1 times, so there is one label per grid line
            // including both edges. Index 0 is the bottom line and index latitudesDownNum is the
            // top line.
            for (int i = 0; i < latitudesDownNum + 1; ) {

                String itemXTimeStr;
                if (mDownIndexType == IndicatorType.VOL) {
                    //成交量
                    itemXTimeStr = NumberFormatter.formatLargeNumber(minData, 2);
                } else {
                    itemXTimeStr = NumberFormatter.formatGrouped(minData, decimalBitNum);
                }
                // The top label is shifted down by one textSize so it sits inside the chart under
                // the top line rather than above it.
                if (i == latitudesDownNum) {
                    canvas.drawText(itemXTimeStr, getStrokeWidth() + getStrokeLeft() + 2f, downChartBottom + textSize - (downLatitudesSpacing * i), textPaint);
                } else if (i == 0) {
                    // The bottom label is lifted 2px so its baseline stays above the bottom
                    // border.
                    canvas.drawText(itemXTimeStr, getStrokeWidth() + getStrokeLeft() + 2f, downChartBottom - (downLatitudesSpacing * i) - 2, textPaint);
                } else if (isDrawLatitudesDataCenter) {
                    // Middle labels are centred on their grid line by adding half the text size.
                    // They are drawn only when isDrawLatitudesDataCenter is set.
                    canvas.drawText(itemXTimeStr, getStrokeWidth() + getStrokeLeft() + 2f, downChartBottom + (textSize / 2) - (downLatitudesSpacing * i), textPaint);
                }
                i++;
                minData += stepData;
            }
        } else {
            // In this branch the labels sit left of the chart border and are right-aligned by
            // subtracting the measured text width. Oscillator-style indicators are shown as plain
            // grouped numbers, while VOL and any other type use the large-number format.
            for (int i = 0; i < latitudesDownNum + 1; ) {

                String itemXTimeStr;
                IndicatorType type = mDownIndexType;
                if (type == IndicatorType.VOL) {
                    itemXTimeStr = NumberFormatter.formatLargeNumber(minData, 2);
                } else if (type == IndicatorType.MACD || type == IndicatorType.KDJ || type == IndicatorType.KD || type == IndicatorType.RSI
                        || type == IndicatorType.BIAS || type == IndicatorType.ARBR || type == IndicatorType.CCI
                        || type == IndicatorType.DMI || type == IndicatorType.CR || type == IndicatorType.PSY
                        || type == IndicatorType.DMA || type == IndicatorType.TRIX) {
                    itemXTimeStr = NumberFormatter.formatGrouped(minData, decimalBitNum);
                } else {
                    itemXTimeStr = NumberFormatter.formatLargeNumber(minData, 2);
                }
                if (i == latitudesDownNum) {
                    canvas.drawText(itemXTimeStr, getStrokeLeft() - getStrokeWidth() / 2 - 12f - textPaint.measureText(itemXTimeStr), downChartBottom + textSize - (downLatitudesSpacing * i), textPaint);
                } else if (i == 0) {
                    canvas.drawText(itemXTimeStr, getStrokeLeft() - getStrokeWidth() / 2 - 12f - textPaint.measureText(itemXTimeStr), downChartBottom - (downLatitudesSpacing * i) - 2, textPaint);
                } else if (isDrawLatitudesDataCenter || latitudesDownNum / i == 2) {
                    canvas.drawText(itemXTimeStr, getStrokeLeft() - getStrokeWidth() / 2 - 12f - textPaint.measureText(itemXTimeStr), downChartBottom + (textSize / 2) - (downLatitudesSpacing * i), textPaint);
                }
                i++;
                minData += stepData;
            }
        }
        // fullRectF is rebuilt on every draw so it matches the spot where the bitmap was last
        // painted. It is only updated while the image is shown, so otherwise it keeps its previous
        // value.
        if (fullImageDrawable != null && showFullImage) {
            float left = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - dp2px(25f);
            float top = downChartBottom - downLatitudesSpacing * 2 + dp2px(5f);
            canvas.drawBitmap(fullImageDrawable, left, top, textPaint);
            fullRectF = new RectF(left, top, left + fullImageDrawable.getWidth(), top + fullImageDrawable.getHeight());
        }
    }

    private void drawDownIndex(Canvas canvas, Paint paint) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mDownIndexType == IndicatorType.NO) {
            return;
        }

        // The values shown in the index text come from the crossed candle while the cross line is
        // visible. Otherwise they come from the last visible candle, clamped to the last data item
        // when the window runs past the end of the data.
        int index = 0;
        if (isShowCrossLine) {
            index = crossIndex;
        } else {
            // For example, with position 100, candleNum 60 and size 150, the index is 149. With
            // size 200 the index is 159, which is position + candleNum - 1.
            if ((position + candleNum) >= data.size()) {
                index = data.size() - 1;
            } else {
                index = (position + candleNum - 1);
            }
        }

        if (mDownIndexType == IndicatorType.VOL) {
            drawVOL(canvas, paint);
            // The lines are drawn before the text of each indicator, so the legend text paints
            // over the lines. VOL is the only indicator here that passes volSize into ratios and
            // visible.
            drawIndexText(canvas, textPaint, data.get(index).getVol().name(), data.get(index).getVol().ratios(volSize),
                    data.get(index).getVol().keys(), data.get(index).getVol().values(), data.get(index).getVol().visible(volSize), style.getKcvVolMaColor());
        } else if (mDownIndexType == IndicatorType.MACD) {
            drawMACD(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getMacd().name(), data.get(index).getMacd().ratios(),
                    data.get(index).getMacd().keys(), data.get(index).getMacd().values(), data.get(index).getMacd().visible(), style.getKcvMacdDifdeaColor());
        } else if (mDownIndexType == IndicatorType.KDJ) {
            drawKDJ(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getKdj().name(), data.get(index).getKdj().ratios(),
                    data.get(index).getKdj().keys(), data.get(index).getKdj().values(), data.get(index).getKdj().visible(), style.getKcvKdjColor());
        } else if (mDownIndexType == IndicatorType.KD) {
            drawKD(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getKd().name(), data.get(index).getKd().ratios(),
                    data.get(index).getKd().keys(), data.get(index).getKd().values(), data.get(index).getKd().visible(), style.getKcvKdjColor());
        } else if (mDownIndexType == IndicatorType.RSI) {
            drawRSI(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getRsi().name(), data.get(index).getRsi().ratios(),
                    data.get(index).getRsi().keys(), data.get(index).getRsi().values(), data.get(index).getRsi().visible(), style.getKcvRsiColor());
        } else if (mDownIndexType == IndicatorType.BIAS) {
            drawBIAS(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getBias().name(), data.get(index).getBias().ratios(),
                    data.get(index).getBias().keys(), data.get(index).getBias().values(), data.get(index).getBias().visible(), style.getKcvBiasColor());
        } else if (mDownIndexType == IndicatorType.ARBR) {
            drawBRAR(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getBrar().name(), data.get(index).getBrar().ratios(),
                    data.get(index).getBrar().keys(), data.get(index).getBrar().values(), data.get(index).getBrar().visible(), style.getKcvBrarColor());
        } else if (mDownIndexType == IndicatorType.CCI) {
            drawCCI(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getCci().name(), data.get(index).getCci().ratios(),
                    data.get(index).getCci().keys(), data.get(index).getCci().values(), data.get(index).getCci().visible(), style.getKcvCciColor());
        } else if (mDownIndexType == IndicatorType.DMI) {
            drawDMI(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getDmi().name(), data.get(index).getDmi().ratios(),
                    data.get(index).getDmi().keys(), data.get(index).getDmi().values(), data.get(index).getDmi().visible(), style.getKcvDmiColor());
        } else if (mDownIndexType == IndicatorType.CR) {
            drawCR(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getCr().name(), data.get(index).getCr().ratios(),
                    data.get(index).getCr().keys(), data.get(index).getCr().values(), data.get(index).getCr().visible(), style.getKcvCrColor());
        } else if (mDownIndexType == IndicatorType.PSY) {
            drawPSY(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getPsy().name(), data.get(index).getPsy().ratios(),
                    data.get(index).getPsy().keys(), data.get(index).getPsy().values(), data.get(index).getPsy().visible(), style.getKcvPsyColor());
        } else if (mDownIndexType == IndicatorType.DMA) {
            drawDMA(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getDma().name(), data.get(index).getDma().ratios(),
                    data.get(index).getDma().keys(), data.get(index).getDma().values(), data.get(index).getDma().visible(), style.getKcvDmaColor());
        } else if (mDownIndexType == IndicatorType.TRIX) {
            drawTRIX(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getTrix().name(), data.get(index).getTrix().ratios(),
                    data.get(index).getTrix().keys(), data.get(index).getTrix().values(), data.get(index).getTrix().visible(), style.getKcvTrixColor());
        } else if (mDownIndexType == IndicatorType.WR) {
            drawWR(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getWr().name(), data.get(index).getWr().ratios(),
                    data.get(index).getWr().keys(), data.get(index).getWr().values(), data.get(index).getWr().visible(), style.getKcvWrColor());
        }
    }

    private void drawENE(Canvas canvas, Paint paint) {
        // This only returns early when position is past the end. When position equals size the
        // loop simply does not run.
        if (data == null || data.size() < position) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        //设置线的宽度
        paint.setStrokeWidth(2f);
        upColors = style.getKcvEneColor();
        int index = 0;
        // i walks the visible window from position for at most candleNum items. index is the
        // column within the window, counted from 0 at the left border.
        for (int i = position; i < this.data.size(); i++) {
            if (i >= (candleNum + position)) {
                //超出
                break;
            }
            KLineData klineMinuteData = this.data.get(i);
            // Each segment joins candle i to candle i + 1. The last candle of the data or of the
            // window has no next point, so it only advances the column; this also keeps data.get(i
            // + 1) in range.
            if (i >= (this.data.size() - 1) || i >= (candleNum + position - 1)) {
                //超出
                index++;
                continue;
            }
            if (SettingsManager.getChartRatio().getEne().getUpper().isChecked()) {
                //upper
                float upperX = getStrokeWidth() + getStrokeLeft() + index * dataSpacing + dataSpacing * 0.75f / 2;
                // Prices map to y by their distance above upMinData times upDataRatio, measured up
                // from upChartBottom. A value equal to upMinData lands on upChartBottom.
                float upperY = upChartBottom - ((float) klineMinuteData.getEne().getUpper() - upMinData) * upDataRatio;

                float upperNextX = getStrokeWidth() + getStrokeLeft() + (index + 1) * dataSpacing + dataSpacing * 0.75f / 2;
                float upperNextY = upChartBottom - ((float) this.data.get(i + 1).getEne().getUpper() - upMinData) * upDataRatio;
                // upColors must hold at least 3 entries, used in the order upper, ENE, lower.
                paint.setColor(upColors[0]);
                canvas.drawLine(upperX, upperY, upperNextX, upperNextY, paint);
            }
            if (SettingsManager.getChartRatio().getEne().getEne().isChecked()) {
                //EN
                float enX = getStrokeWidth() + getStrokeLeft() + index * dataSpacing + dataSpacing * 0.75f / 2;
                float enY = upChartBottom - ((float) klineMinuteData.getEne().getEne() - upMinData) * upDataRatio;

                float enNextX = getStrokeWidth() + getStrokeLeft() + (index + 1) * dataSpacing + dataSpacing * 0.75f / 2;
                float enNextY = upChartBottom - ((float) this.data.get(i + 1).getEne().getEne() - upMinData) * upDataRatio;
                paint.setColor(upColors[1]);
                canvas.drawLine(enX, enY, enNextX, enNextY, paint);
            }
            if (SettingsManager.getChartRatio().getEne().getLower().isChecked()) {
                //LOWER
                float lowerX = getStrokeWidth() + getStrokeLeft() + index * dataSpacing + dataSpacing * 0.75f / 2;
                float lowerY = upChartBottom - ((float) klineMinuteData.getEne().getLower() - upMinData) * upDataRatio;

                float lowerNextX = getStrokeWidth() + getStrokeLeft() + (index + 1) * dataSpacing + dataSpacing * 0.75f / 2;
                float lowerNextY = upChartBottom - ((float) this.data.get(i + 1).getEne().getLower() - upMinData) * upDataRatio;
                paint.setColor(upColors[2]);
                canvas.drawLine(lowerX, lowerY, lowerNextX, lowerNextY, paint);
            }
            index++;
        }
    }

    /**
     * The band spans from the given left x to the right chart border, with its vertical extent
     * running from the gap's high to its low price. It uses the same price-to-y mapping as the
     * candles.
     */
    private void drawGap(Canvas canvas, Paint paint, Gap gap, float left) {
        paint.setColor(style.getGapColor());
        paint.setStyle(Paint.Style.FILL);
        float top = upChartBottom - (float) (gap.getHigh() - upMinData) * upDataRatio;
        float right = getWidth() - getStrokeRight();
        float bottom = upChartBottom - (float) (gap.getLow() - upMinData) * upDataRatio;
        canvas.drawRect(left, top, right, bottom, paint);
    }

    private void drawHighLow(Canvas canvas, TextPaint paint) {
        // An empty list is not caught here; the loop just draws nothing. A single candle is
        // skipped.
        if (data == null || data.size() == 1) {
            return;
        }

        boolean isDrawHigh = false, isDrawLow = false;
        int index = 0;
        for (int i = position; i < this.data.size(); i++) {
            if (i >= (candleNum + position)) {
                //超出
                break;
            }

            KLineData klineMinuteData = this.data.get(i);

            // The anchor x is a quarter of a column in from the column's left edge.
            float x = getStrokeWidth() + getStrokeLeft() + index * dataSpacing + dataSpacing * 0.25f;
            // A candle counts as extreme when its high is within the top 8.5% of the visible
            // range, or its low within the bottom 8.5%. For example, with a range of 100 to 200,
            // highs at 191.5 or above and lows at 108.5 or below qualify. Only the first
            // qualifying candle from the left gets a label.
            boolean high = (float) klineMinuteData.getHighPrice() >= (upMaxData - (upMaxData - upMinData) * 0.085f);
            boolean low = (float) klineMinuteData.getLowPrice() <= (upMinData + (upMaxData - upMinData) * 0.085f);
            index++;
            if (high && !isDrawHigh) {
                paint.setColor(style.getTcvDefaultColor());
                String text = NumberFormatter.formatGrouped(klineMinuteData.getHighPrice(), decimalBitNum);
                float width = paint.measureText(text);
                float y = (float) (upChartBottom - ((klineMinuteData.getHighPrice() - upMinData) * upDataRatio));
                // The label goes 50 px to the right of the candle when it fits before the right
                // border. Otherwise it is mirrored to the left, and the leader line is drawn from
                // the label back to the price point.
                if (viewWidth - getStrokeRight() - width - 50 > x) {
                    // The high label is pinned just under the index text row at the top of the
                    // chart, not at the price height. Only the leader line reaches the actual
                    // price.
                    canvas.drawText(text, x + 50, getStrokeWidth() + getStrokeTop() + indexTextHeight + textSize, paint);
                    canvas.drawLine(x, y, x + 50, getStrokeWidth() + getStrokeTop() + indexTextHeight + textSize / 2, paint);
                } else {
                    canvas.drawText(text, x - width - 50, getStrokeWidth() + getStrokeTop() + indexTextHeight + textSize, paint);
                    canvas.drawLine(x - 50, getStrokeWidth() + getStrokeTop() + indexTextHeight + textSize / 2, x, y, paint);
                }
                isDrawHigh = true;
            }
            if (low && !isDrawLow) {
                paint.setColor(style.getTcvDefaultColor());
                String text = NumberFormatter.formatGrouped(klineMinuteData.getLowPrice(), decimalBitNum);
                float width = paint.measureText(text);
                float y = (float) (upChartBottom - ((klineMinuteData.getLowPrice() - upMinData) * upDataRatio));
                if (viewWidth - getStrokeRight() - width - 50 > x) {
                    // The low label is pinned on the bottom line of the upper chart.
                    canvas.drawText(text, x + 50, upChartBottom, paint);
                    canvas.drawLine(x, y, x + 50, upChartBottom - textSize / 2, paint);
                } else {
                    canvas.drawText(text, x - width - 50, upChartBottom, paint);
                    canvas.drawLine(x - 50, upChartBottom - textSize / 2, x, y, paint);
                }
                isDrawLow = true;
            }
        }
    }

}
