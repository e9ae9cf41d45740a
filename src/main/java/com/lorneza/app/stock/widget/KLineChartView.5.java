package com.lorneza.app.stock.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import app.format.NumberFormatter;
import app.chart.settings.SettingsManager;
import com.lorneza.app.stock.model.KLineData;

import java.util.ArrayList;
import java.util.List;

/**
 * K线图表
 */

public class KLineChartView extends GridChartView {
    public List<KLineData> data = new ArrayList<>();            // 数据集合
    public int position;           // 当前展示起始位
    public int candleNum = 60;     // 当前集合中展示数量
    public int maSize = -1;        // 设置mA线条数

    public float upMaxData;        // 主图当前展示数据最大值
    public float upMinData;        // 主图当前展示数据最小值
    public float downMinData;      // 副图当前展示数据最小值
    public float dataSpacing;      // 数据间隔

    public float downChartBottom;  // 副图底部高度
    public float upChartBottom;    // 主图底部高度
    public float indexTextHeight;  // 主图指标栏高度
    public float downDataRatio;    // 副图数据缩放比
    public float upLatitudesSpacing;

    public IndicatorType mUpIndexType;
    public boolean isDrawLatitudesDataCenter = true;       // 主图数据刻度线是否居中模式
    public boolean isShowCrossLine;                        // 是否显示十字线
    public boolean isDrawIndexDesc = false;                // 是否展示指标数据
    public int crossIndex;
    public int[] downColors;                               // 副图指标颜色集合
    public boolean isShowTime;                             // 是否显示时间

    /**
     * 绘制副图VOL柱体
     *
     * @param canvas 画布
     * @param stock  画笔
     */
    private void drawVOL(Canvas canvas, Paint stock) {
        int[] volColor = style.getKcvVolColor();
        // Allows data.size() == position, in which case the loop draws no bars but the averages
        // are still drawn; a negative position is not rejected here.
        if (data != null && data.size() >= position) {
            int num = 0;
            for (int p = position; p < data.size() && p < candleNum + position; p++) {
                KLineData data = this.data.get(p);

                // 当前价大于开盘价, 绘制空心柱, 否则绘制实心柱
                if (data.getClose() >= data.getOpen()) {
                    stock.setStyle(Paint.Style.STROKE);
                    stock.setColor(volColor[0]);
                } else {
                    stock.setStyle(Paint.Style.FILL);
                    stock.setColor(volColor[1]);
                }
                // 当前数据的横坐标开始计算值
                float start = getStrokeWidth() + getStrokeLeft() + dataSpacing * num;
                // 当前数据的横坐标结束计算值
                float end = getStrokeWidth() + getStrokeLeft() + dataSpacing * (num + 1);
                // The bar top is the volume mapped into the lower chart: y = bottom - (vol -
                // downMinData) * downDataRatio. With downMinData 0, ratio 0.01 and volume 5000,
                // the top sits 50 px above downChartBottom.
                canvas.drawRect(start, downChartBottom - ((float) data.getVol().getNum() - downMinData) * downDataRatio,
                        end - dataSpacing * 0.25f, (float) (downChartBottom - (0 - downMinData) * downDataRatio), stock);
                num++;
            }
            // 绘制成交量平均线
            drawVOLMA(canvas, stock);
        }
    }

    /**
     * 绘制成交量均线
     *
     * @param canvas
     * @param stock
     */
    private void drawVOLMA(Canvas canvas, Paint stock) {
        int[] volMaColor = style.getKcvVolMaColor();
        // Records the colours in use so the lower chart legend matches the lines drawn last.
        downColors = volMaColor;
        stock.setStyle(Paint.Style.FILL);
        // Stroke width set here stays on the shared paint for later drawing.
        stock.setStrokeWidth(2);
        int num = 0;
        // Stops one short of both the list end and the window end because each step draws a
        // segment from point p to point p + 1; this keeps data.get(p + 1) in range, and a window
        // of one item draws no line.
        for (int p = position; p < data.size() - 1 && p < candleNum + position - 1; p++) {
            KLineData data = this.data.get(p);
            // The x value is the centre of the 75%-wide bar in slot num, so lines pass through bar
            // centres; fX is the same point one slot to the right.
            float cX = getStrokeWidth() + getStrokeLeft() + dataSpacing * num + dataSpacing * 0.75f / 2;
            float fX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (num + 1) + dataSpacing * 0.75f / 2;
            num++;

            double cManum, fManum;
            // A MA line with period N has its first value at index N - 1, so segments start there;
            // the test uses the absolute index p, not the window offset, so a window scrolled past
            // the warm-up draws in full.
            if (p >= SettingsManager.getChartRatio().getVolume().getMavol1().getValue() - 1
                    && SettingsManager.getChartRatio().getVolume().getMavol1().isChecked()) {
                cManum = data.getVol().getMaVol1();
                fManum = this.data.get(p + 1).getVol().getMaVol1();
                stock.setColor(volMaColor[0]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), stock);
            }

            if (p >= SettingsManager.getChartRatio().getVolume().getMavol2().getValue() - 1
                    && SettingsManager.getChartRatio().getVolume().getMavol2().isChecked()) {
                cManum = data.getVol().getMaVol2();
                fManum = this.data.get(p + 1).getVol().getMaVol2();
                stock.setColor(volMaColor[1]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), stock);
            }

            if (p >= SettingsManager.getChartRatio().getVolume().getMavol3().getValue() - 1
                    && SettingsManager.getChartRatio().getVolume().getMavol3().isChecked()) {
                cManum = data.getVol().getMaVol3();
                fManum = this.data.get(p + 1).getVol().getMaVol3();
                stock.setColor(volMaColor[2]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), stock);
            }
        }
    }

    /**
     * 绘制RSI曲线
     *
     * @param canvas
     * @param stock
     */
    private void drawRSI(Canvas canvas, Paint stock) {
        int[] rsiColor = style.getKcvRsiColor();
        downColors = rsiColor;
        stock.setStrokeWidth(2);
        int num = 0;
        for (int p = position; p < data.size() - 1 && p < candleNum + position - 1; p++) {
            KLineData data = this.data.get(p);
            float cX = getStrokeWidth() + getStrokeLeft() + dataSpacing * num + dataSpacing * 0.75f / 2;
            float fX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (num + 1) + dataSpacing * 0.75f / 2;
            num++;

            double cManum, fManum;
            // RSI starts at index N, one later than the MA lines, since it needs N price changes
            // and so N + 1 closes.
            if (p >= SettingsManager.getChartRatio().getRsi().getN1().getValue()
                    && SettingsManager.getChartRatio().getRsi().getN1().isChecked()) {
                cManum = data.getRsi().getRsi1();
                fManum = this.data.get(p + 1).getRsi().getRsi1();
                stock.setColor(rsiColor[0]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), stock);
            }

            if (p >= SettingsManager.getChartRatio().getRsi().getN2().getValue()
                    && SettingsManager.getChartRatio().getRsi().getN2().isChecked()) {
                cManum = data.getRsi().getRsi2();
                fManum = this.data.get(p + 1).getRsi().getRsi2();
                stock.setColor(rsiColor[1]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), stock);
            }

            if (p >= SettingsManager.getChartRatio().getRsi().getN3().getValue()
                    && SettingsManager.getChartRatio().getRsi().getN3().isChecked()) {
                cManum = data.getRsi().getRsi3();
                fManum = this.data.get(p + 1).getRsi().getRsi3();
                stock.setColor(rsiColor[2]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), stock);
            }
        }
    }

    /**
     * 绘制TRIX线
     *
     * @param canvas
     * @param stock
     */
    private void drawTRIX(Canvas canvas, Paint stock) {
        int[] trixColor = style.getKcvTrixColor();
        downColors = trixColor;
        stock.setStrokeWidth(2);
        int num = 0;
        for (int p = position; p < data.size() - 1 && p < candleNum + position - 1; p++) {
            KLineData data = this.data.get(p);
            float cX = getStrokeWidth() + getStrokeLeft() + dataSpacing * num + dataSpacing * 0.75f / 2;
            float fX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (num + 1) + dataSpacing * 0.75f / 2;
            num++;

            double cManum, fManum;
            // TRIX is a triple smoothed average, so each of the three passes with period N delays
            // the first value by N - 1; with N = 12 the first segment starts at index 33.
            if (p >= (SettingsManager.getChartRatio().getTrix().getN().getValue() - 1) * 3
                    && SettingsManager.getChartRatio().getTrix().getN().isChecked()) {
                cManum = data.getTrix().getTrix();
                fManum = this.data.get(p + 1).getTrix().getTrix();
                stock.setColor(trixColor[0]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), stock);
            }

            // The signal line averages TRIX over M more items, adding M - 1; with N = 12 and M = 9
            // it starts at index 41.
            if (p >= (SettingsManager.getChartRatio().getTrix().getN().getValue() - 1) * 3
                    + (SettingsManager.getChartRatio().getTrix().getM().getValue() - 1)
                    && SettingsManager.getChartRatio().getTrix().getM().isChecked()) {
                cManum = data.getTrix().getMaTrix();
                fManum = this.data.get(p + 1).getTrix().getMaTrix();
                stock.setColor(trixColor[1]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), stock);
            }
        }
    }

    /**
     * 绘制PSY线
     *
     * @param canvas
     * @param stock
     */
    private void drawPSY(Canvas canvas, Paint stock) {
        int[] psyColor = style.getKcvPsyColor();
        downColors = psyColor;
        stock.setStrokeWidth(2);
        int num = 0;
        for (int p = position; p < data.size() - 1 && p < candleNum + position - 1; p++) {
            KLineData data = this.data.get(p);
            float cX = getStrokeWidth() + getStrokeLeft() + dataSpacing * num + dataSpacing * 0.75f / 2;
            float fX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (num + 1) + dataSpacing * 0.75f / 2;
            num++;

            // Unlike the other indicators, an unchecked or warming-up item skips the segment with
            // continue, and only one line with one colour is drawn.
            double cManum = 0, fManum = 0;
            // The period is read from getN() but the on/off switch from getPsy().
            if (p >= SettingsManager.getChartRatio().getPsy().getN().getValue()
                    && SettingsManager.getChartRatio().getPsy().getPsy().isChecked()) {
                cManum = data.getPsy().getPsy();
                fManum = this.data.get(p + 1).getPsy().getPsy();
            } else
                continue;
            stock.setColor(psyColor[0]);
            canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                    fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), stock);
        }
    }

    /**
     * 绘制底部时间栏
     *
     * @param canvas 画布
     * @param font   画笔
     */
    private void drawTime(Canvas canvas, TextPaint font) {
        font.setColor(style.getKcvDefaultColor());
        font.setTextSize(textSize);
        String start = "00:00";
        String end = "00:00";
        // When the list is empty or position is out of range, both labels stay at the "00:00"
        // placeholder.
        if (data != null && data.size() > position && position >= 0) {
            // isShowTime picks a month, day and minute format for intraday data, otherwise a full
            // date.
            if (isShowTime) {
                // Times are stored in seconds and multiplied by 1000 for a millisecond timestamp;
                // the long literal makes the product long so large values do not overflow int.
                start = NumberFormatter.formatTimestamp("MM/dd HH:mm", data.get(position).getTime() * 1000l);
                // When the window runs past the data, the end label uses the last item instead of
                // position + candleNum - 1.
                if (position + candleNum >= data.size())
                    end = NumberFormatter.formatTimestamp("MM/dd HH:mm", data.get(data.size() - 1).getTime() * 1000l);
                else
                    end = NumberFormatter.formatTimestamp("MM/dd HH:mm", data.get(position + candleNum - 1).getTime() * 1000l);
            } else {
                start = NumberFormatter.formatTimestamp("yyyy/MM/dd", data.get(position).getTime() * 1000l);
                if (position + candleNum >= data.size())
                    end = NumberFormatter.formatTimestamp("yyyy/MM/dd", data.get(data.size() - 1).getTime() * 1000l);
                else
                    end = NumberFormatter.formatTimestamp("yyyy/MM/dd", data.get(position + candleNum - 1).getTime() * 1000l);
            }
        }
        canvas.drawText(start, (getStrokeLeft() + getStrokeWidth() + 2), upChartBottom + textSize, font);
        // The end label is right aligned by subtracting its measured width, with a 2 px gap from
        // the right stroke.
        canvas.drawText(end, (getWidth() - getStrokeRight() - getStrokeWidth() - font.measureText(end) - 2), upChartBottom + textSize, font);
    }

    /**
     * 绘制主图y轴刻度
     *
     * @param canvas 画布
     * @param font   画笔
     */
    private void drawUpAxisXTitle(Canvas canvas, TextPaint font) {
        font.setTextSize(textSize);
        font.setColor(style.getKcvDefaultColor());
        if (isDrawOutside()) {
            float data = upMaxData;
            // Value step between grid lines; with max 110, min 100 and four lines, each step is
            // 2.5.
            float spacing = (upMaxData - upMinData) / latitudesUpNum;
            for (int i = 0; i < latitudesUpNum + 1; i++) {
                if (i == 0) {
                    // Labels outside the grid are right aligned against the left stroke with a 12
                    // px gap, using the measured text width.
                    canvas.drawText(NumberFormatter.formatGrouped(upMaxData, decimalBitNum),
                            getStrokeLeft() - getStrokeWidth() / 2 - 12 - font.measureText(NumberFormatter.formatGrouped(upMaxData, decimalBitNum)),
                            getStrokeTop() + getStrokeWidth() + indexTextHeight + textSize + upLatitudesSpacing * i,
                            font);
                } else if (i == latitudesUpNum) {
                    // After latitudesUpNum subtractions the running value should equal upMinData,
                    // but float steps can drift slightly; the inside branch prints upMinData
                    // directly.
                    canvas.drawText(NumberFormatter.formatGrouped(data, decimalBitNum),
                            getStrokeLeft() - getStrokeWidth() / 2 - 12 - font.measureText(NumberFormatter.formatGrouped(data, decimalBitNum)),
                            getStrokeTop() + getStrokeWidth() + indexTextHeight + upLatitudesSpacing * latitudesUpNum - 2,
                            font);
                } else {
                    // Middle labels all show when centre mode is on; otherwise only those where
                    // integer division latitudesUpNum / i gives 2. With four lines that is i = 2
                    // only, with five it is i = 2, since 5 / 2 = 2.
                    if (isDrawLatitudesDataCenter || latitudesUpNum / i == 2)
                        canvas.drawText(NumberFormatter.formatGrouped(data, decimalBitNum),
                                getStrokeLeft() - getStrokeWidth() / 2 - 12 - font.measureText(NumberFormatter.formatGrouped(data, decimalBitNum)),
                                getStrokeTop() + getStrokeWidth() + indexTextHeight + textSize / 2f + upLatitudesSpacing * i,
                                font);
                }
                // The running value must drop once per pass, even when the label is skipped, so
                // later labels stay aligned with their lines.
                data -= spacing;
            }
        } else {
            float data = upMaxData;
            float spacing = (upMaxData - upMinData) / latitudesUpNum;
            for (int i = 0; i < latitudesUpNum + 1; i++) {
                if (i == 0) {
                    canvas.drawText(NumberFormatter.formatGrouped(upMaxData, decimalBitNum),
                            getStrokeWidth() + getStrokeLeft() + 2,
                            getStrokeWidth() + getStrokeTop() + indexTextHeight + textSize,
                            font);
                } else if (i == latitudesUpNum) {
                    canvas.drawText(NumberFormatter.formatGrouped(upMinData, decimalBitNum),
                            getStrokeWidth() + getStrokeLeft() + 2,
                            getStrokeWidth() + getStrokeTop() + indexTextHeight + upLatitudesSpacing * latitudesUpNum - 2,
                            font);
                } else {
                    if (isDrawLatitudesDataCenter || latitudesUpNum / i == 2)
                        canvas.drawText(NumberFormatter.formatGrouped(data, decimalBitNum),
                                getStrokeWidth() + getStrokeLeft() + 2,
                                getStrokeWidth() + getStrokeTop() + indexTextHeight + textSize / 2f + upLatitudesSpacing * i,
                                font);
                }
                data -= spacing;
            }
        }
    }

    /**
     * 绘制主图指标描述
     *
     * @param canvas
     * @param font
     */
    private void drawUpIndex(Canvas canvas, TextPaint font) {
        if (!isDrawIndexDesc)
            return;
        int pos;
        // With the crosshair shown, the figures follow the item under it; otherwise they show the
        // last visible item.
        if (isShowCrossLine)
            pos = crossIndex;
        else {
            // Clamps the window end to the list size, then steps back one to get the last visible
            // index; an empty list gives -1, which the range check below skips.
            if (position + candleNum >= data.size())
                pos = data.size();
            else
                pos = position + candleNum;
            pos -= 1;
        }

        // data is read above before this null check, so the check does not guard the lines before
        // it.
        if (data != null && data.size() > pos && pos >= 0) {
            float indexStartX = getStrokeLeft() + getStrokeWidth(), indexStartY = getStrokeTop() + getStrokeWidth() - 2;
            KLineData temp = this.data.get(pos);
            // A null item or a null indicator skips the figures quietly rather than drawing an
            // empty row.
            if (temp == null)
                return;
            if (mUpIndexType == IndicatorType.BOLL) {
                if (temp.getBoll() != null)
                    drawIndexDesc(true, canvas, font, indexStartX, indexStartY, temp.getBoll().name(),
                            temp.getBoll().ratios(), temp.getBoll().keys(), temp.getBoll().values(), temp.getBoll().visible(),
                            style.getKcvMaBollColor());
            } else if (mUpIndexType == IndicatorType.ENE) {
                if (temp.getEne() != null)
                    drawIndexDesc(true, canvas, font, indexStartX, indexStartY, temp.getEne().name(),
                            temp.getEne().ratios(), temp.getEne().keys(), temp.getEne().values(), temp.getEne().visible(),
                            style.getKcvEneColor());
            } else {
                // Any type other than BOLL or ENE, null included, falls back to MA, with maSize
                // limiting how many MA lines are described.
                if (temp.getMa() != null)
                    drawIndexDesc(true, canvas, font, indexStartX, indexStartY, temp.getMa().name(),
                            temp.getMa().ratios(maSize), temp.getMa().keys(), temp.getMa().values(), temp.getMa().visible(maSize),
                            style.getKcvMaColor());
            }
        }
    }

    /**
     * 绘制主图指标曲线
     *
     * @param canvas
     * @param stock
     */
    private void drawUpLine(Canvas canvas, Paint stock) {
        // Uses the same type rules as drawUpIndex so the lines and their figures always match.
        if (mUpIndexType == IndicatorType.BOLL)
            drawBoll(canvas, stock);
        else if (mUpIndexType == IndicatorType.ENE)
            drawENE(canvas, stock);
        else
            drawMa(canvas, stock);

    }
}
