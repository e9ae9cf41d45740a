package com.lorneza.app.stock.widget;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;

import app.chart.settings.SettingsManager;
import base.common.app.quote.util.FormatUtils;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.settings.AbstractSet;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class KLineChartView extends GridChartView {
    // 数据源
    public List<KLineData> data = new ArrayList<>();



    // 每屏最多显示的蜡烛图数量
    public int candleNum = 60;
    // 横轴间距
    public float dataSpacing;
    // 垂直指示线间距
    public float longitudesSpacing;
    // 指标文本描述高度
    public float indexTextHeight;


    // 是否显示Q标志
    public boolean isDrawQ = false;
    // 是否显示描述
    public boolean isDrawIndexDesc = false;
    // 是否显示开关
    public boolean isDrawIndexSwitch = false;
    // 是否显示最新line
    public boolean isDrawLatestLine = false;


    //UP图坐标系（Y轴作图底线）
    public float upChartBottom;
    //UP图-水平线间距
    public float upLatitudesSpacing;
    //UP图-数据比率（用于绘图）
    public float upDataRatio;
    // UP图-最小数据
    public float upMinData;

    // 底图坐标系（Y轴作图底线）
    public float downChartBottom;
    // 底图-线条间距
    public float downLatitudesSpacing;
    // 底图-最小数据
    public float downMinData;
    // 底图-数据比率（用于绘图）
    public float downDataRatio;

    // UP图指标颜色
    public int[] upColors;
    // 底图指标颜色
    public int[] downColors;

    public IndicatorType mDownIndexType;
    public RectF indexSwitchDownRectF;
    public RectF indexSwitchUpRectF;

    // K线数据源位置
    public int position;


    /**
     * UI描述
     */
    private void drawIndexDesc(boolean isUp, Canvas canvas, TextPaint textPaint, float left, float top, String title, String dateTime, String[] indexes, double[] datas, boolean[] visibles,
                               int[] colors) {
        if (!isDrawIndexDesc) {
            return;
        }
        String temp;

        // 绘制开关矩形
        if (isDrawIndexSwitch) {
            // Trailing spaces widen the box to leave room for the down arrow drawn after the
            // title.
            temp = " " + title + "      ";
            textPaint.setTextSize(this.textSize - 1);
            textPaint.setColor(style.getKcvSwitchBgColor());
            RectF rectF = new RectF(left, top - 5, left + textPaint.measureText(temp), top + this.textSize + 2);
            canvas.drawRect(rectF, textPaint);
            if (isUp) {
                indexSwitchUpRectF = rectF;
                // The stored hit area is enlarged by 20 on top, bottom and right beyond the drawn
                // box so the switch is easier to tap.
                indexSwitchUpRectF = new RectF(rectF.left, rectF.top - 20, rectF.right + 20, rectF.bottom + 20);
            } else {
                indexSwitchDownRectF = rectF;
                indexSwitchDownRectF = new RectF(rectF.left, rectF.top - 20, rectF.right + 20, rectF.bottom + 20);
            }
        } else {
            temp = " " + title;
        }

        // 绘制标题
        textPaint.setTextSize(this.textSize);
        textPaint.setColor(isDrawIndexSwitch ? style.getKcvSwitchTextColor() : style.getKcvDefaultColor());
        canvas.drawText(temp, left, top + this.textSize - 2, textPaint);
        // 绘制开关标志（指向下）
        if (isDrawIndexSwitch) {
            Path path = new Path();
            // The arrow starts right after the title plus one space and forms a downward triangle
            // two thirds of the text size wide and one third high.
            path.moveTo((left + textPaint.measureText(" " + title + " ")), top + this.textSize / 2);
            path.lineTo((left + textPaint.measureText(" " + title + " ") + this.textSize * 2 / 3), top + this.textSize / 2);
            path.lineTo((left + textPaint.measureText(" " + title + " ") + this.textSize / 3), (top + this.textSize / 2) + this.textSize / 3);
            path.close();
            canvas.drawPath(path, textPaint);
        }
        textPaint.setColor(style.getKcvDefaultColor());

        // 绘制日期
        String dateText = isUp ? "" : dateTime;
        // The upper chart passes an empty date, so its indicator values follow the title directly.
        canvas.drawText(dateText, left + textPaint.measureText(temp), top + this.textSize - 2, textPaint);
        // 绘制多个指标
        String dateSpace = "";
        // visibles, datas and colors are read with the same index as indexes and must be at least
        // as long.
        for (int i = 0; i < indexes.length; i++) {
            if (!visibles[i]) {
                continue;
            }
            String temp1;
            // Volume is formatted with a unit suffix, while other indicators show two plain
            // decimals.
            if ("VOL".equalsIgnoreCase(indexes[i])) {
                temp1 = indexes[i] + ":" + FormatUtils.formatWithUnit(datas[i], 2) + "   ";
            } else {
                temp1 = indexes[i] + ":" + FormatUtils.formatDecimal(datas[i], 2) + "   ";
            }
            textPaint.setColor(colors[i]);
            // Each value is placed after the title, date, one text-size gap and the combined width
            // of the values already drawn.
            canvas.drawText(temp1
                    , left + textPaint.measureText(temp) + textPaint.measureText(dateText) + this.textSize + textPaint.measureText(dateSpace), top + this.textSize - 2,
                    textPaint);
            dateSpace += temp1;
        }
    }

    /**
     * 绘制下半图指标描述
     */
    private void drawIndexText(Canvas canvas, TextPaint textPaint, String title, String dateTime, String[] indexes, double[] datas, boolean[] visibles, int[] colors) {
        if (!isDrawIndexDesc) {
            return;
        }
        // The lower description sits in the gap above the lower chart, indexTextHeight above the
        // top of that chart area.
        drawIndexDesc(false, canvas, textPaint, getStrokeLeft() + getStrokeWidth(), upChartBottom + spacing - indexTextHeight, title, dateTime, indexes, datas, visibles, colors);
    }

    /**
     * 绘制KDJ
     */
    private void drawKDJ(Canvas canvas, Paint paint) {
        int[] colors = style.getKcvKdjColor();
        downColors = colors;
        paint.setStrokeWidth(2f);
        // The loop stops one short of both the data end and the screen end because each step draws
        // a segment to element i + 1; for example with position 10, candleNum 60 and 100 items, i
        // runs 10..68 and the last segment ends at item 69.
        for (int i = position, j = 0; i < data.size() - 1 && i < candleNum + position - 1; i++, j++) {
            KLineData kLineData = data.get(i);
            float x = getStrokeLeft() + getStrokeWidth() + j * dataSpacing + dataSpacing * 0.75f / 2;
            float nextX = getStrokeLeft() + getStrokeWidth() + (j + 1) * dataSpacing + dataSpacing * 0.75f / 2;

            if (SettingsManager.getChartRatio().getKdj().getK().isChecked()) {
                paint.setColor(colors[0]);
                canvas.drawLine(x, (float) (downChartBottom - (kLineData.getKdj().getK() - downMinData) * downDataRatio)
                        , nextX, (float) (downChartBottom - (data.get(i + 1).getKdj().getK() - downMinData) * downDataRatio)
                        , paint);
            }
            if (SettingsManager.getChartRatio().getKdj().getD().isChecked()) {
                paint.setColor(colors[1]);
                canvas.drawLine(x, (float) (downChartBottom - (kLineData.getKdj().getD() - downMinData) * downDataRatio)
                        , nextX, (float) (downChartBottom - (data.get(i + 1).getKdj().getD() - downMinData) * downDataRatio)
                        , paint);
            }
            // The J line is drawn only when the lower chart is in KDJ mode, so the same routine
            // can draw K and D alone for other modes.
            if (SettingsManager.getChartRatio().getKdj().getJ().isChecked() && mDownIndexType == IndicatorType.KDJ) {
                paint.setColor(colors[2]);
                canvas.drawLine(x, (float) (downChartBottom - (kLineData.getKdj().getJ() - downMinData) * downDataRatio)
                        , nextX, (float) (downChartBottom - (data.get(i + 1).getKdj().getJ() - downMinData) * downDataRatio)
                        , paint);
            }
        }
    }

    /**
     * 绘制KD
     */
    private void drawKD(Canvas canvas, Paint paint) {
        int[] colors = style.getKcvKdjColor();
        downColors = colors;
        paint.setStrokeWidth(2f);
        for (int i = position, j = 0; i < data.size() - 1 && i < candleNum + position - 1; i++, j++) {
            KLineData kLineData = data.get(i);
            float x = getStrokeLeft() + getStrokeWidth() + j * dataSpacing + dataSpacing * 0.75f / 2;
            float nextX = getStrokeLeft() + getStrokeWidth() + (j + 1) * dataSpacing + dataSpacing * 0.75f / 2;
            // KD segments are skipped for indexes below the N setting, where too few earlier bars
            // exist for the value.
            if (i >= SettingsManager.getChartRatio().getKd().getN().getValue()) {
                if (SettingsManager.getChartRatio().getKd().getK().isChecked()) {
                    paint.setColor(colors[0]);
                    canvas.drawLine(x, (float) (downChartBottom - (kLineData.getKd().getK() - downMinData) * downDataRatio)
                            , nextX, (float) (downChartBottom - (data.get(i + 1).getKd().getK() - downMinData) * downDataRatio)
                            , paint);
                }
                if (SettingsManager.getChartRatio().getKd().getD().isChecked()) {
                    paint.setColor(colors[1]);
                    canvas.drawLine(x, (float) (downChartBottom - (kLineData.getKd().getD() - downMinData) * downDataRatio)
                            , nextX, (float) (downChartBottom - (data.get(i + 1).getKd().getD() - downMinData) * downDataRatio)
                            , paint);
                }
            }
        }
    }

    /**
     * 绘制最新价格点横线
     */
    private void drawLatestLine(Canvas canvas, Paint paint) {
        if (!isDrawLatestLine) {
            return;
        }
        float latest = 0;
        if (data != null && !data.isEmpty()) {
            latest = (float) data.get(data.size() - 1).getClose();
        }
        // No line is drawn for an empty list or a close of zero or less, and a close below the
        // upper chart minimum would land below its bottom.
        if (latest <= 0) {
            return;
        }
        if (latest < upMinData) {
            return;
        }
        paint.setStrokeWidth(latLongWidth + 1f);
        paint.setAntiAlias(true);
        paint.setColor(style.getLatestColor());
        paint.setPathEffect(dashPathEffect);
        canvas.drawLine(getStrokeLeft(), upChartBottom - (latest - upMinData) * upDataRatio,
                getWidth() - getStrokeRight(), upChartBottom - (latest - upMinData) * upDataRatio, paint);
        // Width and dash effect are reset so later grid and line drawing with the same paint is
        // not dashed or thickened.
        paint.setStrokeWidth(latLongWidth);
        paint.setPathEffect(null);
    }

    /**
     * 绘制收盘价走势图
     */
    private void drawLinearLine(Canvas canvas, Paint paint) {
        if (data == null || data.isEmpty()) {
            return;
        }
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        float beginX, beginY, prevX, prevY, lastX = 0, lastY = 0;
        beginX = getStrokeLeft() + getStrokeWidth() + 1;
        paint.setColor(style.getTcvCloseLineColor());
        int size = data.size();
        Path path = new Path();
        Path pathFill = new Path();
        // A single point cannot form a path, so it is drawn as a small dot at the left edge; this
        // branch uses index 0 rather than position.
        if (size == 1) {
            beginY = (float) (upChartBottom - (data.get(0).getClose() - upMinData) * upDataRatio);
            canvas.drawCircle(beginX, beginY, 3, paint);
        } else {
                beginY = (float) (upChartBottom - (data.get(position).getClose() - upMinData) * upDataRatio);
            path.reset();
            path.moveTo(beginX, beginY);
            // 上一个点，用于计算曲线的控制点
            prevX = beginX;
            prevY = beginY;
            // Unlike the segment-based indicators, this loop visits every visible item including
            // the last, since each point extends the path from the previous one.
            for (int i = position, p = 0; i < data.size() && i < candleNum + position; i++, p++) {
                KLineData item = data.get(i);
                if (null == item) continue;
                lastX = getStrokeLeft() + getStrokeWidth() + 1 + dataSpacing * p;
                lastY = (float) (upChartBottom - (item.getClose() - upMinData) * upDataRatio);
                // Control points sit only 0.001 of the step away from the end points, so the cubic
                // curve is visually a straight line between closes.
                path.cubicTo(beginX + (beginX - prevX) * 0.001f, beginY + (beginY - prevY) * 0.001f, lastX - (lastX - beginX) * 0.001f, lastY - (lastY - beginY) * 0.001f, lastX, lastY);
                prevX = beginX;
                prevY = beginY;
                beginX = lastX;
                beginY = lastY;
                if(isDrawQ && item.getExDividendDay() > 0) {
                    textPaint.setColor(style.getTcvGradientColor());
                    canvas.drawCircle(beginX, upChartBottom - 8, 10, textPaint);
                }
            }
            pathFill.reset();
            pathFill.addPath(path);
            paint.setColor(style.getTcvCloseLineColor());
            // 绘制填充
            drawFill(canvas, paint, pathFill, getStrokeLeft() + getStrokeWidth() + 1, lastX, lastY, upChartBottom);
            // The stroke style is set after the fill so the line is drawn as an outline on top of
            // the filled area.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 绘制K线图的水平指示线
     */
    private void drawLatitudes(Canvas canvas, Paint paint) {
        paint.setColor(latitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setPathEffect(null);
        for (int i = 0; i <= latitudesUpNum; i++) {
            // Upper horizontal lines count down from the top edge, shifted by the description
            // height, while lower ones count up from the bottom edge.
            canvas.drawLine(getStrokeLeft(), upLatitudesSpacing * i + getStrokeWidth() + getStrokeTop() + indexTextHeight,
                    getWidth() - getStrokeRight(), upLatitudesSpacing * i + getStrokeWidth() + getStrokeTop() + indexTextHeight, paint);
        }
        for (int i = 0; i <= latitudesDownNum; i++) {
            canvas.drawLine(getStrokeLeft(), getHeight() - getStrokeWidth() - getStrokeBottom() - downLatitudesSpacing * i,
                    getWidth() - getStrokeRight(), getHeight() - getStrokeWidth() - getStrokeBottom() - downLatitudesSpacing * i, paint);
        }
    }

    /**
     * 绘制K线图的垂直指示线
     */
    private void drawLongitudes(Canvas canvas, Paint paint) {
        paint.setColor(longitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setPathEffect(null);
        for (int i = 0; i <= longitudesNum; i++) {
            canvas.drawLine(getStrokeLeft() + i * longitudesSpacing, getStrokeTop() + getStrokeWidth() / 2 + indexTextHeight,
                    getStrokeLeft() + i * longitudesSpacing, upChartBottom,
                    paint);
            // The lower part of each vertical line starts below the gap and the lower description
            // so it does not cross the text.
            canvas.drawLine(getStrokeLeft() + i * longitudesSpacing, upChartBottom + spacing + indexTextHeight,
                    getStrokeLeft() + i * longitudesSpacing, downChartBottom,
                    paint);
        }
    }

    /**
     * 绘制坐标上的均线
     */
    private void drawMa(Canvas canvas, Paint paint) {
        // Only a list shorter than position returns early; a list exactly as long as position
        // simply draws nothing.
        if(data == null || data.size() < position){
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);

        int[] colors = style.getKcvMaColor();
        upColors = colors;

        List<AbstractSet.Ratio> maList = SettingsManager.getChartRatio().getMa().getShowList();
        int count = maList.size();
        for (int m = 0; m < count; m++) {
            AbstractSet.Ratio ratio = maList.get(m);
            for (int i = position, j = 0; i < data.size() && i < candleNum + position; i++, j++) {
                KLineData item = data.get(i);
                // Segments start only at i >= period - 1, so a 5-period line begins at index 4,
                // and the i + 1 read is guarded by the same one-short bounds used by the other
                // line indicators.
                if (i < data.size() - 1 && i < candleNum + position - 1 && i >= ratio.getValue() - 1) {
                    float startY = upChartBottom - ((float) item.getMa().getMaValue(ratio.getName()) - upMinData) * upDataRatio;
                    float nextStartY = upChartBottom - ((float) data.get(i + 1).getMa().getMaValue(ratio.getName()) - upMinData) * upDataRatio;
                    float x = getStrokeLeft() + getStrokeWidth() + j * dataSpacing;
                    float nectX = getStrokeLeft() + getStrokeWidth() + (j + 1) * dataSpacing;
                    // The colour index comes from the number after "ma" in the ratio name, minus
                    // one, so "ma5" takes colors[4]; the colour array must be at least as long as
                    // the largest period number shown.
                    paint.setColor(colors[FormatUtils.toInt(ratio.getName().replace("ma", "")) - 1]);
                    canvas.drawLine(x + dataSpacing * 0.75f / 2, startY, nectX + dataSpacing * 0.75f / 2, nextStartY, paint);
                }
            }
        }
    }

    /**
     * 绘制MACD
     */
    private void drawMACD(Canvas canvas, Paint paint) {
        int[] macdDifDEAColors = style.getKcvMacdDifdeaColor();
        int[] macdColors = style.getKcvMacdColor();

        downColors = macdDifDEAColors;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);

        if (SettingsManager.getChartRatio().getMacd().getMacd().isChecked()) {
            for (int i = position, j = 0; i < data.size() && i < candleNum + position; i++, j++) {
                KLineData item = data.get(i);
                float x = getStrokeLeft() + getStrokeWidth() + j * dataSpacing + dataSpacing * 0.75f / 2;
                float y = (float) (downChartBottom - (item.getMacd().getMacd() - downMinData) * downDataRatio);
                // This is the y of value zero on the lower chart; bars are drawn from it toward
                // the value, so positive and negative bars grow in opposite directions.
                float zeroDataY = downChartBottom - (0 - downMinData) * downDataRatio;
                // Screen y grows downward, so y above the zero line means a positive value and
                // takes the first colour.
                if (y < zeroDataY) {
                    paint.setColor(macdColors[0]);
                } else {
                    paint.setColor(macdColors[1]);
                }
                canvas.drawLine(x, zeroDataY, x, y, paint);
            }
        }

        for (int i = position, j = 0; i < data.size() - 1 && i < candleNum + position - 1; i++, j++) {
            KLineData item = data.get(i);
            float x = getStrokeLeft() + getStrokeWidth() + j * dataSpacing + dataSpacing * 0.75f / 2;
            float nextX = getStrokeLeft() + getStrokeWidth() + (j + 1) * dataSpacing + dataSpacing * 0.75f / 2;
            if (SettingsManager.getChartRatio().getMacd().getDif().isChecked()) {
                paint.setColor(macdDifDEAColors[0]);
                canvas.drawLine(x, (float) (downChartBottom - (item.getMacd().getDiff() - downMinData) * downDataRatio),
                        nextX, (float) (downChartBottom - (data.get(i + 1).getMacd().getDiff() - downMinData) * downDataRatio),
                        paint);
            }
            if (SettingsManager.getChartRatio().getMacd().getDea().isChecked()) {
                paint.setColor(macdDifDEAColors[1]);
                canvas.drawLine(x, (float) (downChartBottom - (item.getMacd().getDea() - downMinData) * downDataRatio),
                        nextX, (float) (downChartBottom - (data.get(i + 1).getMacd().getDea() - downMinData) * downDataRatio),
                        paint);
            }
        }
    }

}
