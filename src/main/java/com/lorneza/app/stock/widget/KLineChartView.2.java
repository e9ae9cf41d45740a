package com.lorneza.app.stock.widget;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import app.chart.settings.SettingsManager;
import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.widget.indicator.Gap;

import java.util.ArrayList;
import java.util.List;

/**
 * 蜡烛线图的自定义控件
 */
public class KLineChartView extends GridChartView {

    /**
     * 蜡烛线图数据
     */
    public List<KLineData> data = new ArrayList<>();
    public int candleNum = 60;
    public int position;

    public float upDataRatio;
    public float downDataRatio;

    public float upMinData;
    public float downMinData;
    public float dataSpacing;

    public float upChartBottom;
    public float downChartBottom;
    public float indexTextHeight;

    public double leftData;
    public double bottomData;

    public String bottomTimeData;

    public boolean isDrawQ = false;

    public boolean isDrawCostLine = false;
    public float costPrice;
    public boolean isDrawCandle = true;

    public int[] leftRightDataColor;

    public float crossX;
    public float crossY;
    public boolean isShowCrossLine;
    public int[] downColors;
    public IndicatorType mDownIndexType;
    public boolean isDrawDeal = true;

    /**
     * 绘制蜡烛线
     */
    private void drawCandleLine(Canvas canvas, Paint kPaint) {

        if (data == null)
            return;

        kPaint.setStrokeWidth(2);
        float startX = getStrokeWidth() + getStrokeLeft();

        // Draws at most candleNum candles, starting at data index position; i is the on-screen
        // slot and index is the data index.
        for (int i = 0, index = position; index < data.size() && index < candleNum + position; i++, index++) {
            KLineData lineData = data.get(index);
            if (lineData == null)
                continue;

            float centerX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;

            // With candles on, the deal marker sits on the high; in line mode it sits on the
            // close.
            float centerY = (float) (upChartBottom - ((isDrawCandle ? lineData.getHighPrice() : lineData.getClose()) - upMinData) * upDataRatio);
            // Prices map to y as upChartBottom - (price - upMinData) * upDataRatio. For example,
            // with bottom 400, min 10, ratio 20 and price 12, y is 400 - 2 * 20 = 360.
            float openY1 = upChartBottom - (float) (lineData.getOpen() - upMinData) * upDataRatio;
            float closeY1 = upChartBottom - (float) (lineData.getClose() - upMinData) * upDataRatio;
            float high = upChartBottom - (float) (lineData.getHighPrice() - upMinData) * upDataRatio;
            float low = upChartBottom - (float) (lineData.getLowPrice() - upMinData) * upDataRatio;
            // The body ends a quarter spacing short of the next slot, so that gap separates
            // candles. With dataSpacing 12 the body is 9 px wide.
            float endX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (i + 1) - dataSpacing * 0.25f;
            // A smaller y means a higher price, so this branch is open above close: a falling bar
            // drawn filled with color index 1.
            if (openY1 < closeY1) {
                kPaint.setStyle(Paint.Style.FILL);
                kPaint.setColor(style.getKcvCandleColor()[1]);
                // A body under 1 px tall is drawn as a horizontal line so it stays visible.
                if (openY1 - closeY1 > -1) {
                    canvas.drawLine(startX, openY1, endX, openY1, kPaint);
                } else {
                    canvas.drawRect(startX, openY1, endX, closeY1, kPaint);
                }
                canvas.drawLine(startX + (endX - startX) / 2, high, startX + (endX - startX) / 2, low, kPaint);

            } else if (openY1 > closeY1) {
                kPaint.setStyle(Paint.Style.STROKE);
                kPaint.setColor(style.getKcvCandleColor()[0]);
                if (openY1 - closeY1 < 1) {
                    canvas.drawLine(startX, closeY1, endX, closeY1, kPaint);
                } else {
                    canvas.drawRect(startX, closeY1, endX, openY1, kPaint);
                }

                // The wicks are drawn in two pieces, from high to the body top and from low to the
                // body bottom, so they do not cross the hollow body.
                kPaint.setStyle(Paint.Style.FILL);
                canvas.drawLine(startX + (endX - startX) / 2, high, startX + (endX - startX) / 2, closeY1, kPaint);
                canvas.drawLine(startX + (endX - startX) / 2, low, startX + (endX - startX) / 2, openY1, kPaint);
            } else {
                if (lineData.getOpen() > lineData.getPreClose()) {
                    kPaint.setColor(style.getKcvCandleColor()[0]);
                } else if (lineData.getOpen() < lineData.getPreClose()) {
                    kPaint.setColor(style.getKcvCandleColor()[1]);
                } else {
                    kPaint.setColor(style.getKcvCandleColor()[2]);
                }
                kPaint.setColor(style.getKcvCandleColor()[lineData.getOpen() > lineData.getPreClose() ? 0 : 1]);
                kPaint.setStyle(Paint.Style.FILL);
                canvas.drawLine(startX, openY1, endX, openY1, kPaint);

                canvas.drawLine(startX + (endX - startX) / 2, high, startX + (endX - startX) / 2, low, kPaint);
            }

            // Marks bars with an ex-dividend day using a small circle near the bottom of the upper
            // chart.
            if (isDrawQ && lineData.getExDividendDay() > 0) {
                textPaint.setColor(style.getTcvGradientColor());
                canvas.drawCircle(startX + (endX - startX) / 2 - 5 - kPaint.getStrokeWidth(), upChartBottom - 8, 10, textPaint);
            }

            // 绘制交易点
            if (isDrawDeal) {
                // Only the first deal of a bar is drawn.
                if (lineData.getDeals() != null && lineData.getDeals().isEmpty() == false) {
                    Deal deal = lineData.getDeals().get(0);
                    deal.setPoint(centerX + (endX - centerX) / 2, centerY);
                    // Stores a 36 by 51 px hit area that ends at the deal point, matching a marker
                    // bitmap drawn above that point.
                    lineData.setDealRectF(new RectF(deal.getX() - 18, deal.getY() - 51, deal.getX() + 18, deal.getY()));
                    Bitmap bitmap = getDealBitmap(deal.getType());
                    canvas.drawBitmap(bitmap, deal.getX() - bitmap.getWidth() / 2.0f, deal.getY() - bitmap.getHeight(), kPaint);
                }
            }

            Gap gap = lineData.getGap();
            if (gap != null) {
                kPaint.setColor(style.getGapColor());
                kPaint.setStyle(Paint.Style.FILL);
                // A gap is shaded from this candle's center to the right edge of the chart,
                // between the gap's high and low prices.
                canvas.drawRect(startX + (endX - startX) / 2, upChartBottom - (float) (gap.getHigh() - upMinData) * upDataRatio, getWidth() - getStrokeRight(), upChartBottom - (float) (gap.getLow() - upMinData) * upDataRatio, kPaint);
            }
            // startX is recomputed from the slot index, so skipping a null bar keeps later candles
            // in their slots.
            startX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (i + 1);
        }
    }


    /**
     * 绘制成本线
     */
    private void drawCostLine(Canvas canvas, Paint paint) {
        if (!isDrawCostLine)
            return;

        // No cost line is drawn for a non-positive cost or a cost below the visible minimum.
        if (costPrice <= 0 || costPrice < upMinData) {
            return;
        }

        // The paint is shared, so the stroke width and dash effect are restored after drawing.
        paint.setStrokeWidth(latLongWidth + 1);
        paint.setAntiAlias(true);
        paint.setColor(style.getCostColor()); //设置颜色
        paint.setPathEffect(dashPathEffect);

        canvas.drawLine(getStrokeLeft(), upChartBottom - (costPrice - upMinData) * upDataRatio, getWidth() - getStrokeRight(), upChartBottom - (costPrice - upMinData) * upDataRatio, paint);
        paint.setStrokeWidth(latLongWidth);
        paint.setPathEffect(null);
    }

    /**
     * 绘制十字叉
     */
    private void drawCrossLine(Canvas canvas, Paint paint, TextPaint textPaint) {
        if (!isShowCrossLine) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.getCrosslineColor());

        paint.setStrokeWidth(1);

        // The horizontal line spans the full width. The vertical line is split into the upper
        // chart and the lower chart, leaving out the time-label band between them.
        canvas.drawLine(getStrokeLeft() + getStrokeWidth(), crossY, viewWidth - getStrokeWidth() - getStrokeRight(), crossY, paint);
        canvas.drawLine(crossX, getStrokeTop() + getStrokeWidth() + indexTextHeight, crossX, upChartBottom, paint);
        canvas.drawLine(crossX, upChartBottom + spacing + indexTextHeight, crossX, downChartBottom, paint);

        Paint circlePaint = new Paint();
        circlePaint.setColor(style.getCrosslineCircleColor());
        circlePaint.setAntiAlias(true);
        circlePaint.setAlpha(255);
        canvas.drawCircle(crossX, crossY, 6, circlePaint);

        textPaint.setColor(style.getCrosslineTextColor());
        float padding = sp2px(10);
        String tmpLeftData = NumberFormatter.formatGrouped(leftData, decimalBitNum);
        float y = crossY;
        // Clamps the price label, which is textSize + 6 tall, so it stays inside the upper chart.
        if (y - (textSize + 6) / 2 <= getStrokeTop() + getStrokeWidth()) {
            y = getStrokeTop() + getStrokeWidth() + (textSize + 6) / 2;
        }
        if ((y + (textSize + 6) / 2) >= upChartBottom) {
            y = upChartBottom - (textSize + 6) / 2;
        }
        float leftTextWidth = textPaint.measureText(tmpLeftData);
        // When drawing outside, the price label sits left of the chart border instead of just
        // inside it.
        if (!isDrawOutside()) {
            // The same rectangle is drawn with the white paint and then the black paint, layered
            // on top of each other.
            canvas.drawRoundRect(new RectF(getStrokeLeft() + getStrokeWidth() / 2, y - (textSize + 6) / 2, getStrokeLeft() + getStrokeWidth() / 2 + leftTextWidth + padding, y + (textSize + 6) / 2), 5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(getStrokeLeft() + getStrokeWidth() / 2, y - (textSize + 6) / 2, getStrokeLeft() + getStrokeWidth() / 2 + leftTextWidth + padding, y + (textSize + 6) / 2), 5, 5, getBlackRoundRectPaint(paint));

            textPaint.setColor(leftRightDataColor[0]);
            canvas.drawText(tmpLeftData, getStrokeLeft() + getStrokeWidth() / 2 + padding / 2, y + textSize / 2 - 3, textPaint);
        } else {
            canvas.drawRoundRect(new RectF(getStrokeLeft() - getStrokeWidth() / 2 - leftTextWidth - padding, y - (textSize + 6) / 2, getStrokeLeft() - getStrokeWidth() / 2, y + (textSize + 6) / 2), 5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(getStrokeLeft() - getStrokeWidth() / 2 - leftTextWidth - padding, y - (textSize + 6) / 2, getStrokeLeft() - getStrokeWidth() / 2, y + (textSize + 6) / 2), 5, 5, getBlackRoundRectPaint(paint));

            textPaint.setColor(leftRightDataColor[0]);
            canvas.drawText(tmpLeftData, getStrokeLeft() - getStrokeWidth() / 2 - leftTextWidth - padding / 2, y + textSize / 2 - 3, textPaint);
        }

        // A value label on the lower chart is shown only for the VOL indicator.
        if (IndicatorType.VOL == mDownIndexType) {
            String tmpBottomData = NumberFormatter.formatLargeNumber(bottomData, 2);
            float bottomDataTextWidth = textPaint.measureText(tmpBottomData);

            float t = downChartBottom - textSize / 2 - 3;
            // Centers the label on crossX, then clamps it between the left and right borders.
            float cleft = crossX - (bottomDataTextWidth + padding) / 2;
            if (cleft <= getStrokeLeft() + getStrokeWidth() / 2)
                cleft = getStrokeLeft() + getStrokeWidth() / 2;
            else if (cleft >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomDataTextWidth - padding)
                cleft = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomDataTextWidth - padding;
            float cright = cleft + bottomDataTextWidth + padding;

            canvas.drawRoundRect(new RectF(cleft, t - textSize / 2 - 3, cright, downChartBottom), 5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(cleft, t - textSize / 2 - 3, cright, downChartBottom), 5, 5, getBlackRoundRectPaint(paint));

            textPaint.setColor(leftRightDataColor[1]);
            canvas.drawText(tmpBottomData, cleft + padding / 2, t + textSize / 2, textPaint);
        }

        float bottomTimeDataTextWidth = textPaint.measureText(bottomTimeData);
        float cleft = crossX - (bottomTimeDataTextWidth + padding) / 2;
        if (cleft <= getStrokeLeft() + getStrokeWidth() / 2)
            cleft = getStrokeLeft() + getStrokeWidth() / 2;
        else if (cleft >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomTimeDataTextWidth - padding)
            cleft = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomTimeDataTextWidth - padding;

        // The time label sits just below the upper chart.
        canvas.drawRoundRect(new RectF(cleft, upChartBottom, cleft + bottomTimeDataTextWidth + padding, upChartBottom + textSize), 5, 5, getWhiteRoundRectPaint(paint));
        canvas.drawRoundRect(new RectF(cleft, upChartBottom, cleft + bottomTimeDataTextWidth + padding, upChartBottom + textSize), 5, 5, getBlackRoundRectPaint(paint));
        textPaint.setColor(leftRightDataColor[1]);
        canvas.drawText(bottomTimeData, cleft + padding / 2, upChartBottom + textSize, textPaint);
    }

    /**
     * 绘制DMA指标
     */
    private void drawDMA(Canvas canvas, Paint paint) {
        // downColors is taken from the style on each call; index 0 is DIF and index 1 is AMA.
        downColors = style.getKcvDmaColor();

        paint.setStrokeWidth(2);
        // Each segment joins bar index to index + 1, so the loop stops one bar early and draws at
        // most candleNum - 1 segments.
        for (int i = 0, index = position; index < data.size() - 1 && index < candleNum + position - 1; i++, index++) {
            KLineData lineData = data.get(index);

            // Segments start at a candle's center, because 0.75 * spacing / 2 is half the body
            // width. With spacing 12 that is 4.5 px in.
            float startX = getStrokeWidth() + getStrokeLeft() + dataSpacing * i + dataSpacing * 0.75f / 2;
            float endX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (i + 1) + dataSpacing * 0.75f / 2;

            // DIF is drawn only once N2 - 1 earlier bars exist.
            if (index >= SettingsManager.getChartRatio().getDma().getN2().getValue() - 1) {
                if (SettingsManager.getChartRatio().getDma().getDdd().isChecked()) {
                    double value = lineData.getDma().getDif();
                    float downYBtm = (float) (downChartBottom - (value - downMinData) * downDataRatio);
                    float downYTop = (float) (downChartBottom - (data.get(index + 1).getDma().getDif() - downMinData) * downDataRatio);
                    paint.setColor(downColors[0]);
                    canvas.drawLine(startX, downYBtm, endX, downYTop, paint);
                }
            }

            // AMA needs N1 - 1 more bars on top of what DIF needs, starting at index N1 + N2 - 2.
            if (index >= SettingsManager.getChartRatio().getDma().getN1().getValue() - 1 +
                    (SettingsManager.getChartRatio().getDma().getN2().getValue() - 1)) {
                if (SettingsManager.getChartRatio().getDma().getDddma().isChecked()) {
                    double value = lineData.getDma().getAma();
                    float downYBtm = (float) (downChartBottom - (value - downMinData) * downDataRatio);
                    float downYTop = (float) (downChartBottom - (data.get(index + 1).getDma().getAma() - downMinData) * downDataRatio);
                    paint.setColor(downColors[1]);
                    canvas.drawLine(startX, downYBtm, endX, downYTop, paint);
                }
            }
        }
    }

    /**
     * 绘制DMI指标
     */
    private void drawDMI(Canvas canvas, Paint paint) {
        // Color index 0 is PDI, 1 is MDI, 2 is ADX and 3 is ADXR.
        downColors = style.getKcvDmiColor();

        paint.setStrokeWidth(2);
        for (int i = 0, index = position; index < data.size() - 1 && index < candleNum + position - 1; i++, index++) {
            KLineData lineData = data.get(index);

            float startX = getStrokeWidth() + getStrokeLeft() + dataSpacing * i + dataSpacing * 0.75f / 2;
            float endX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (i + 1) + dataSpacing * 0.75f / 2;

            // PDI and MDI start at index N.
            if (index >= SettingsManager.getChartRatio().getDmi().getN().getValue()) {
                if (SettingsManager.getChartRatio().getDmi().getPdi().isChecked()) {
                    double value = lineData.getDmi().getPdi();
                    float downYBtm = (float) (downChartBottom - (value - downMinData) * downDataRatio);
                    float downYTop = (float) (downChartBottom - (data.get(index + 1).getDmi().getPdi() - downMinData) * downDataRatio);
                    paint.setColor(downColors[0]);
                    canvas.drawLine(startX, downYBtm, endX, downYTop, paint);
                }

                if (SettingsManager.getChartRatio().getDmi().getMdi().isChecked()) {
                    double value = lineData.getDmi().getMdi();
                    float downYBtm = (float) (downChartBottom - (value - downMinData) * downDataRatio);
                    float downYTop = (float) (downChartBottom - (data.get(index + 1).getDmi().getMdi() - downMinData) * downDataRatio);
                    paint.setColor(downColors[1]);
                    canvas.drawLine(startX, downYBtm, endX, downYTop, paint);
                }
            }

            // ADX starts at index N + M - 1.
            if (index >= SettingsManager.getChartRatio().getDmi().getN().getValue() + SettingsManager.getChartRatio().getDmi().getM().getValue() - 1) {
                if (SettingsManager.getChartRatio().getDmi().getAdx().isChecked()) {
                    double value = lineData.getDmi().getAdx();
                    float downYBtm = (float) (downChartBottom - (value - downMinData) * downDataRatio);
                    float downYTop = (float) (downChartBottom - (data.get(index + 1).getDmi().getAdx() - downMinData) * downDataRatio);
                    paint.setColor(downColors[2]);
                    canvas.drawLine(startX, downYBtm, endX, downYTop, paint);
                }
            }

            if (index >= (SettingsManager.getChartRatio().getDmi().getN().getValue() + 2 & SettingsManager.getChartRatio().getDmi().getN().getValue() - 1)) {
                if (SettingsManager.getChartRatio().getDmi().getAdxr().isChecked()) {
                    double value = lineData.getDmi().getAdxr();
                    float downYBtm = (float) (downChartBottom - (value - downMinData) * downDataRatio);
                    float downYTop = (float) (downChartBottom - (data.get(index + 1).getDmi().getAdxr() - downMinData) * downDataRatio);
                    paint.setColor(downColors[3]);
                    canvas.drawLine(startX, downYBtm, endX, downYTop, paint);
                }
            }
        }
    }

}
