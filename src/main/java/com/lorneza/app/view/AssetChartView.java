/*
 * Draws a single-series line chart whose points are string values, with optional grid lines, an
 * optional second (average) line, a gradient fill under the main line, min/max/last-value labels
 * and a long-press crosshair. setDataList hands the lists and bounds to a single-thread executor,
 * where DataListThread stores them through updateData and posts a redraw. onDraw works out the row
 * spacing, line-area bottom, x step and y scale from the view size and bounds. The touch path
 * reuses those same values to turn a finger position into a point index. Holding still past the
 * long-press timeout enters crosshair mode, moves then follow the finger and notify
 * OnChartListener, and lifting hides the crosshair.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.format.NumberFormatter;

import com.lorneza.app.stock.widget.GridChartView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.brisatia.mobile.logging.Log;

/**
 * Layout values are recomputed on every onDraw, and data and bounds are replaced from the executor
 * thread. Touch handling reads whatever onDraw last computed, so crosshair positions match the
 * chart as it was last drawn.
 */
public class AssetChartView extends GridChartView {

    public static final String TAG = "AssetChartView";

    /**
     * Height of one grid row: the usable height divided by the upper plus lower row counts.
     */
    public float latitudesSpacing;

    /**
     * Horizontal step between neighbouring points, so that the first point sits at the left edge
     * plus one pixel and the last sits one pixel inside the right edge.
     */
    public float dataSpacing;

    /**
     * Height of the line area, which spans one upper row fewer than latitudesUpNum, so the first
     * row above it stays empty.
     */
    public float upChartHeight;

    /**
     * Y of the lowest bound; a value equal to upMinData is drawn exactly here.
     */
    public float upChartBottom;

    /**
     * Height of the lower area, which spans all latitudesDownNum rows.
     */
    public float downChartHeight;

    /**
     * Bottom edge of the lower area; the gradient fill also reaches down to here.
     */
    public float downChartBottom;

    public OnChartListener onChartListener;

    /**
     * Set while the crosshair is shown; DataListThread skips its redraw while this is true.
     */
    public boolean isShowCross;

    /**
     * Position of the ACTION_DOWN that began the current gesture; every later action uses
     * touchDownX to decide whether the gesture belongs to the chart.
     */
    public float touchDownX;
    public float touchDownY;

    /**
     * Finger position used to choose the crosshair point, starting at the down position.
     */
    public float movedX;
    public float movedY;

    /**
     * Set when the finger travelled more than 50 px before the long press fired; the gesture then
     * never turns into a crosshair.
     */
    public boolean isMoved;
    /**
     * Set once the long press has fired and crosshair tracking has begun.
     */
    public boolean isStartMoved;
    /**
     * Set by ACTION_UP or ACTION_CANCEL, so a long-press runnable that is already queued does
     * nothing.
     */
    public boolean isReleased;
    /**
     * Screen position of the crosshair centre, snapped to the nearest data point.
     */
    public float crossX;
    public float crossY;

    /**
     * Main line points, drawn and labelled; setDataList replaces the reference with the caller's
     * list.
     */
    public List<? extends ChartData> data = new ArrayList<>();
    /**
     * Average line points, kept from the previous update when a new update brings null.
     */
    public List<? extends ChartData> data2 = new ArrayList<>();
    /**
     * Bounds of the shared y scale, used by both lines; these exact values also pick which
     * main-line points get min/max labels in the plain (non-average) mode.
     */
    public float upMaxData;
    public float upMinData;
    /**
     * Bounds compared against main-line values for the percent labels drawn when the average line
     * is on.
     */
    public float upMaxData1;
    public float upMinData1;
    /**
     * Bounds compared against average-line values to place its percent labels.
     */
    public float upMaxData2;
    public float upMinData2;
    public boolean isDrawAvgLine = false;

    /**
     * Long-press action, posted on ACTION_DOWN after the system long-press timeout.
     */
    public Runnable runnable;

    /**
     * One worker thread runs the updates in the order they were submitted, so a later setDataList
     * call is never overtaken by an earlier one.
     */
    public ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * When true, the grid row in the middle of the upper area is dashed in the zero colour.
     */
    public boolean isVerticalSummetry = false;//Y轴划分的刻度是否对称，默认不对称

    /**
     * Each constructor calls initValue so the long-press runnable exists before the first touch
     * arrives.
     */
    public AssetChartView(Context context) {
        super(context);
        initValue();
    }

    public AssetChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValue();
    }

    public AssetChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initValue();
    }

    private void initValue() {
        upMaxData = 0;
        isShowCross = false;
        runnable = new Runnable() {
            @Override
            public void run() {
                // Crosshair mode starts only if the finger stayed within 50 px and is still down;
                // otherwise the parent is allowed to take the gesture back, for example to scroll.
                if (!isMoved && !isReleased) {
                    isStartMoved = true;
                    viewCrossLineSimple();
                } else {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        };

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each row count is converted to float so the later divisions keep fractions.
        float divisorUp = latitudesUpNum - 1;
        float divisorDown = latitudesDownNum;
        float divisorChart = latitudesUpNum + latitudesDownNum;

        // Worked example: 358 px left after strokes and margins, with 4 upper and 2 lower rows,
        // gives rows of 59.67 px, a line area of 3 rows (179 px) and a lower area of 2 rows
        // (119.33 px).
        latitudesSpacing = (viewHeight - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom()) / divisorChart;
        upChartHeight = divisorUp * latitudesSpacing;
        upChartBottom = latitudesSpacing * latitudesUpNum + getStrokeTop() + getStrokeWidth();
        downChartHeight = divisorDown * latitudesSpacing;
        downChartBottom = viewHeight - getStrokeBottom() - getStrokeWidth();
        // The two extra pixels leave the one-pixel inset on each side. For example, 302 px of
        // inner width and 11 points give a step of 30 px.
        dataSpacing = (getWidth() - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight() - 2) / (data.size() - 1);
        // Pixels per data unit. The y of a value v is upChartBottom minus (v - upMinData) *
        // upRatio, so upMaxData lands upChartHeight above upChartBottom.
        upRatio = upChartHeight / (upMaxData - upMinData);

        try {
            //画网格
            if (isDrawLatitudes()) {
                // The grid is drawn first so the lines and labels are painted over it.
                drawLatitudes(canvas, paint);
            }
            // Clears the grid's path effect and colour so the later drawing starts from default
            // paint settings.
            paint.reset();
            if (isDrawAvgLine) {
                drawAvgLine(canvas, paint);
            }
            // The main line and its fill come after the average line, so the main line is painted
            // on top.
            drawCubicUpLine(canvas, paint);
            //画十字线
            if (isShowCross) {
                // The crosshair uses crossX and crossY from the last touch, not recomputed from
                // the data drawn now.
                drawCrossLine(canvas, paint);
            }
            // 画最高了最低涨幅
            //否则画最高价最低价
            drawHighLow(canvas, textPaint);
        } catch (Exception e) {
            Log.w(TAG, "onDraw", e);
        }
    }

    /**
     * Draws the average line as straight segments, using the main line's x step and y scale, so
     * both lines share one coordinate system.
     */
    private void drawAvgLine(Canvas canvas, Paint paint) {

        // With no average points nothing is drawn; a single point is drawn as a dot of radius 2.
        if (data2 == null || data2.isEmpty()) return;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setColor(style.getTcvMeanLineColor());
        // The first point sits at the left inner edge plus one pixel, matching the main line.
        float preX = getStrokeWidth() + getStrokeLeft() + 1;
        float preY = upChartBottom - (NumberFormatter.parseFloat(data2.get(0)
                .getChartValue()) - upMinData) * upRatio;
        if (data2.size() == 1) {
            canvas.drawCircle(preX, preY, 2, paint);
        } else
            for (int i = 1; i < data2.size(); i++) {
                ChartData dataEntity = data2.get(i);
                // A null entry is skipped without moving preX, so the next segment runs from the
                // last drawn point across the gap.
                if (!(dataEntity == null)) {
                    float y = upChartBottom
                            - (NumberFormatter.parseFloat(dataEntity.getChartValue()) - upMinData)
                            * upRatio;
                    float x = getStrokeWidth() + getStrokeLeft() + 1
                            + dataSpacing * i;
                    canvas.drawLine(preX, preY, x, y, paint);
                    preY = y;
                    preX = x;
                }
            }
    }

    /**
     * 绘制价格折线
     */
    private void drawCubicUpLine(Canvas canvas, Paint paint) {

        // An empty list draws nothing, and one point is drawn as a dot of radius 3.
        if (data == null || data.isEmpty()) return;

        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        // Same x and y mapping as every other method, so points, labels and crosshair agree.
        float preX = getStrokeWidth() + getStrokeLeft() + 1;
        float preY = upChartBottom - (NumberFormatter.parseFloat(data.get(0)
                .getChartValue()) - upMinData) * upRatio;

        paint.setColor(style.getTcvCloseLineColor());
        int size = data.size();

        // fillPath receives a copy of the line path and is then closed down to the lower area,
        // while mpath keeps only the line for stroking.
        Path fillPath=new Path();
        Path mpath = new Path();
        if (size == 1) {
            canvas.drawCircle(preX, preY, 3, paint);
        } else {
            float x = 0;
            float y = 0;
            // The point before the previous one gives the direction of the first control point.
            float prePreX = preX;
            float prePreY = preY;
            mpath.reset();
            mpath.moveTo(preX, preY);
            for (int i = 1; i < data.size(); i++) {
                float price = NumberFormatter.parseFloat(data.get(i)
                        .getChartValue());
                x = getStrokeWidth() + getStrokeLeft() + 1
                        + dataSpacing * i;
                y = upChartBottom - (price - upMinData)
                        * upRatio;

                // Control points sit 0.001 of a segment from its ends, so each piece is close to a
                // straight line. For example, with points (0,60), (10,50) and (20,40), the
                // controls are (10.01,49.99) and (19.99,40.01).
                float mx =x-preX;
                float my=y-preY;
                //曲线处理
                mpath.cubicTo(preX+(preX-prePreX)*0.001f,preY+(preY-prePreY)*0.001f,x-mx*0.001f,y-my*0.001f,x,y);
                // Shift the window forward: the previous point becomes the one before it, and the
                // current point becomes the previous one.
                prePreX = preX;
                prePreY = preY;
                preY = y;
                preX = x;
            }
            // The fill gets the left edge as x1, the last point's x and y as x2 and y1, and
            // downChartBottom as y2. The gradient therefore starts at the last point's height.
            fillPath.reset();
            fillPath.addPath(mpath);
            //填充渐变色
            drawFill(canvas,paint,fillPath,getStrokeWidth() + getStrokeLeft() + 1,x, y, downChartBottom);

            // drawFill left the paint in FILL style with no shader, so STROKE is set again before
            // the line is drawn.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mpath, paint);
        }
    }

    /**
     * 填充渐变色区域
     *
     */
    public void drawFill(Canvas canvas,Paint paint,Path mPath, float x1, float x2, float y1, float y2){
        // Closes the line path by going down to y2 at the last x, across to x1 and back to the
        // start, which encloses the area under the line.
        mPath.lineTo(x2, y2);
        mPath.lineTo(x1, y2);
        mPath.close();
        paint.setStyle(Paint.Style.FILL);
        try {
            // Huawei/Honor devices on API 26+ get a flat translucent fill instead of a gradient
            if((Build.MANUFACTURER.toLowerCase().contains("huawei") || Build.MANUFACTURER.toLowerCase().contains("honor"))&& Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                //改为透明色
                paint.setAlpha(38);
                // The flat fill keeps the current paint colour at alpha 38, which is the same as
                // the gradient's top alpha 0x26, and then restores full opacity.
                canvas.drawPath(mPath,paint);
                paint.setAlpha(255);
            }else {
                // A vertical gradient from alpha 0x26 at y1 down to 0x04 at y2 in the gradient
                // colour; CLAMP holds the end colours beyond that span.
                paint.setShader(new LinearGradient(x2, y1, x2, y2
                        , Color.argb(0x26, Color.red(style.getTcvGradientColor()), Color.green(style.getTcvGradientColor()), Color.blue(style.getTcvGradientColor()))
                        , Color.argb(0x04, Color.red(style.getTcvGradientColor()), Color.green(style.getTcvGradientColor()), Color.blue(style.getTcvGradientColor()))
                        , LinearGradient.TileMode.CLAMP));
                canvas.drawPath(mPath,paint);
                // The shader is removed so the stroke that follows is drawn in plain colour.
                paint.setShader(null);
            }
        }catch (Exception e){
            Log.w(TAG,"drawFill",e);
        }
    }

    /**
     * Upper grid lines are measured down from the top margin and lower grid lines up from the
     * bottom margin, one latitudesSpacing per step.
     */
    private void drawLatitudes(Canvas canvas, Paint paint) {

        paint.setColor(latitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(null);
        paint.setColor(latitudesColor);
        if (isVerticalSummetry) {
            for (int i = 1; i <= latitudesUpNum; i++) {
                // With 4 upper rows this dashes the second line from the top; every other line is
                // reset to solid.
                if (i == latitudesUpNum / 2) {
                    paint.setPathEffect(dashPathEffect);
                    paint.setColor(style.getZeroColor());
                } else {
                    paint.setPathEffect(null);
                    paint.setColor(latitudesColor);
                }

                canvas.drawLine(getStrokeLeft(), getStrokeWidth() + latitudesSpacing * i + getStrokeTop()
                        , getWidth() - getStrokeRight(), latitudesSpacing * i + getStrokeWidth() + getStrokeTop(), paint);
            }
            // The lower lines stay solid because the colour is restored after the dashed check and
            // the path effect is not changed here.
            paint.setColor(latitudesColor);
            for (int i = 1; i <= latitudesDownNum; i++) {
                canvas.drawLine(getStrokeLeft()
                        , getHeight() - getStrokeWidth() - getStrokeBottom() - latitudesSpacing *i
                        , getWidth() - getStrokeRight(), getHeight() - getStrokeWidth() - getStrokeBottom() - latitudesSpacing * i, paint);
            }
        } else {
            for (int i = 1; i <= latitudesUpNum; i++) {
                canvas.drawLine(getStrokeLeft(), getStrokeWidth() + latitudesSpacing * i + getStrokeTop()
                        , getWidth() - getStrokeRight(), latitudesSpacing * i + getStrokeWidth() + getStrokeTop(), paint);
            }
            // Without symmetry all lines use the solid colour set above.
            for (int i = 1; i <= latitudesDownNum; i++) {
                canvas.drawLine(getStrokeLeft()
                        , getHeight() - getStrokeWidth() - getStrokeBottom() - latitudesSpacing *i
                        , getWidth() - getStrokeRight(), getHeight() - getStrokeWidth() - getStrokeBottom() - latitudesSpacing * i, paint);
            }
        }

    }

    /**
     * Draws a vertical crosshair through crossX with a 6 px ring at the point, split into an
     * upper-area part and a lower-area part.
     */
    private void drawCrossLine(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(1);
        paint.setColor(style.getCrosslineColor());
        paint.setAntiAlias(true);
        float crossStopWidth = 12;
        // The upper part runs from the top inner edge to 12 px above the point, clamped so it
        // never starts above the edge.
        canvas.drawLine(crossX, getStrokeWidth() + getStrokeTop(), crossX, (crossY - crossStopWidth) >= (getStrokeWidth() + getStrokeTop()) ? (crossY - crossStopWidth) : getStrokeWidth() + getStrokeTop(), paint);
        // Resumes 12 px below the point and runs to upChartBottom, clamped when the point is near
        // the bottom, which leaves a 24 px gap around the ring.
        canvas.drawLine(crossX, (crossY + crossStopWidth) <= upChartBottom ? (crossY + crossStopWidth) : upChartBottom, crossX, upChartBottom, paint);
        // The lower part spans the whole lower area, from its bottom edge up to downChartBottom
        // minus downChartHeight.
        canvas.drawLine(crossX, getHeight() - getStrokeWidth() - getStrokeBottom(), crossX, downChartBottom - downChartHeight, paint);
        Paint paint1 = new Paint();
        paint1.setColor(style.getCrosslineCircleColor());
        paint1.setAntiAlias(true);
        paint1.setAlpha(255);
        // A separate paint keeps the shared paint's state untouched.
        canvas.drawCircle(crossX, crossY, 6, paint1);
        TextPaint crossPaint = new TextPaint();
        crossPaint.setColor(style.getCrosslineTextColor());
        crossPaint.setTextSize(textSize);
        crossPaint.setAntiAlias(true);
        crossPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void drawHighLow(Canvas canvas, TextPaint textPaint) {
        // A single point gets no labels. Empty lists pass this check, but their loops simply do
        // not run.
        if (data != null && data.size() != 1) {
            if (isDrawAvgLine) {
                drawTcvTextValue2(canvas, textPaint);
                drawAvgTextValue(canvas, textPaint);
            } else {
                drawTcvTextValue(canvas, textPaint);
            }
        }
    }

    /**
     * 注释：画出均线数值
     *
     * @param canvas
     * @param textPaint
     */
    private void drawAvgTextValue(Canvas canvas, TextPaint textPaint) {
        // Marks the first average point equal to upMinData2 with a leader line down and to the
        // right, and the first equal to upMaxData2 with one up and to the left. Exact float
        // equality means nothing is labelled unless a bound equals a parsed value.
        textPaint.setAntiAlias(true);
        boolean isDrawMinFlag = false;
        boolean isDrawMaxFlag = false;
        for (int i = 0; i < data2.size(); i++) {
            ChartData entity = data2.get(i);
            float data = NumberFormatter.parseFloat(entity.getChartValue());
            float x = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
            float y = upChartBottom - (data - upMinData) * upRatio;
            // The width comes from the raw value string and is used to right-align the max label
            // left of its leader line.
            float valueWidth = textPaint.measureText(entity.getChartValue());
            // 利用相等关系判断是不是最低
            if (data == upMinData2 && !isDrawMinFlag) {
                isDrawMinFlag = true;
                textPaint.setColor(style.getTcvDefaultColor());
                canvas.drawLine(x, y, x + 30, y + 20, textPaint);
                textPaint.setColor(style.getTcvMeanLineColor());
                // The value is shown as a percent with an explicit plus sign when positive. For
                // example, 0.0123 becomes +1.23%, and -0.005 shows as -0.50% because the minus
                // comes from the number itself.
                canvas.drawText(String.format(Locale.getDefault(), "%1s%.2f%%", data > 0 ? "+" : "", data * 100), x + 40, y + 20 + textSize / 2, textPaint);
                Log.d(TAG, "drawAvgTextValue Min: " + data);
            }
            // 利用相等关系判断是不是最高
            if (data == upMaxData2 && !isDrawMaxFlag) {
                isDrawMaxFlag = true;
                textPaint.setColor(style.getTcvDefaultColor());
                canvas.drawLine(x, y, x - 30, y - 20, textPaint);
                textPaint.setColor(style.getTcvMeanLineColor());
                canvas.drawText(String.format(Locale.getDefault(), "%1s%.2f%%", data > 0 ? "+" : "", data * 100), x - 40 - valueWidth, y - 20 + textSize / 2, textPaint);
                Log.d(TAG, "drawAvgTextValue Max: " + data);
            }
        }
    }

    /**
     * Labels main-line points in their raw string form: the first point equal to upMinData, the
     * first equal to upMaxData, and the last point.
     */
    private void drawTcvTextValue(Canvas canvas, TextPaint textPaint) {
        boolean isDrawMinFlag = false;
        boolean isDrawMaxFlag = false;
        textPaint.setAntiAlias(true);
        for (int i = 0; i < data.size(); i++) {
            ChartData entity = this.data.get(i);
            float data = NumberFormatter.parseFloat(entity.getChartValue());
            float x = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
            // Uses the shared scale, so each label sits at the same y as its point on the line.
            float y = upChartBottom - (data - upMinData) * upRatio;
            float valueWidth = textPaint.measureText(entity.getChartValue());
            // 利用相等关系判断是不是最低
            if (data == upMinData && !isDrawMinFlag) {
                isDrawMinFlag = true;
                textPaint.setColor(style.getTcvDefaultColor());
                canvas.drawLine(x, y, x + 30, y + 20, textPaint);
                textPaint.setColor(style.getTcvCloseLineColor());
                canvas.drawText(entity.getChartValue(), x + 40, y + 20 + textSize / 2, textPaint);
                Log.d(TAG, "drawTcvTextValue: " + data);
            }
            // 利用相等关系判断是不是最高
            if (data == upMaxData && !isDrawMaxFlag) {
                isDrawMaxFlag = true;
                textPaint.setColor(style.getTcvDefaultColor());
                canvas.drawLine(x, y, x - 30, y - 20, textPaint);
                textPaint.setColor(style.getTcvCloseLineColor());
                canvas.drawText(entity.getChartValue(), x - 40 - valueWidth, y - 20 + textSize / 2, textPaint);
            }
            // 最后一个值标在线上
            if (i == this.data.size() - 1 && (data != upMinData || data != upMaxData)) {
                // The last point gets a leader line down and to the left. The condition holds
                // unless the value equals both bounds, so it can be labelled as well as a min or
                // max.
                textPaint.setColor(style.getTcvDefaultColor());
                canvas.drawLine(x, y, x - 30, y + 20, textPaint);
                textPaint.setColor(style.getTcvCloseLineColor());
                canvas.drawText(entity.getChartValue(), x - 40 - valueWidth, y + 20 + textSize / 2, textPaint);
            }
        }
    }

    /**
     * Same layout as drawTcvTextValue, but min/max are matched against upMaxData1 and upMinData1
     * and all three labels are shown as percents.
     */
    private void drawTcvTextValue2(Canvas canvas, TextPaint textPaint) {
        boolean isDrawMinFlag = false;
        boolean isDrawMaxFlag = false;
        textPaint.setAntiAlias(true);
        for (int i = 0; i < data.size(); i++) {
            ChartData entity = this.data.get(i);
            float data = NumberFormatter.parseFloat(entity.getChartValue());
            float x = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
            float y = upChartBottom - (data - upMinData) * upRatio;
            float valueWidth = textPaint.measureText(entity.getChartValue());
            // 利用相等关系判断是不是最低
            if (data == upMinData1 && !isDrawMinFlag) {
                isDrawMinFlag = true;
                textPaint.setColor(style.getTcvDefaultColor());
                canvas.drawLine(x, y, x + 30, y + 20, textPaint);
                textPaint.setColor(style.getTcvCloseLineColor());
                canvas.drawText(String.format(Locale.getDefault(), "%1s%.2f%%", data > 0 ? "+" : "", data * 100), x + 40, y + 20 + textSize / 2, textPaint);
                Log.d(TAG, "drawTcvTextValue: " + data);
            }
            // 利用相等关系判断是不是最高
            if (data == upMaxData1 && !isDrawMaxFlag) {
                isDrawMaxFlag = true;
                textPaint.setColor(style.getTcvDefaultColor());
                canvas.drawLine(x, y, x - 30, y - 20, textPaint);
                textPaint.setColor(style.getTcvCloseLineColor());
                canvas.drawText(String.format(Locale.getDefault(), "%1s%.2f%%", data > 0 ? "+" : "", data * 100), x - 40 - valueWidth, y - 20 + textSize / 2, textPaint);
            }
            // 最后一个值标在线上
            if (i == this.data.size() - 1 && (data != upMinData || data != upMaxData)) {
                textPaint.setColor(style.getTcvDefaultColor());
                canvas.drawLine(x, y, x - 30, y + 20, textPaint);
                textPaint.setColor(style.getTcvCloseLineColor());
                canvas.drawText(String.format(Locale.getDefault(), "%1s%.2f%%", data > 0 ? "+" : "", data * 100), x - 40 - valueWidth, y + 20 + textSize / 2, textPaint);
            }
        }
    }

    /**
     * 设置数据，实时刷新
     *
     * @param data      折线数据
     * @param upMaxData 用于计算折线渲染比例
     * @param upMinData 用于计算折线渲染比例
     */
    public void setDataList(List<? extends ChartData> data, float upMaxData, float upMinData) {
        // No average list is given, so the average line drawn keeps whatever list the last update
        // supplied.
        executorService.execute(new DataListThread(data, null, upMaxData, upMinData));
    }

    /**
     * 设置数据，实时刷新
     *
     * @param data      折线数据
     * @param data2     均线
     * @param upMaxData 用于计算折线渲染比例
     * @param upMinData 用于计算折线渲染比例
     */
    public void setDataList(List<? extends ChartData> data, List<? extends ChartData> data2, float upMaxData, float upMinData) {
        // Both label bound pairs default to the shared bounds in this overload.
        executorService.execute(new DataListThread(data, data2, upMaxData, upMinData));
    }

    /**
     * 设置数据，实时刷新
     *
     * @param data      折线数据
     * @param data2     均线
     * @param upMaxData 用于计算折线渲染比例
     * @param upMinData 用于计算折线渲染比例
     */
    public void setDataList(List<? extends ChartData> data, List<? extends ChartData> data2, float upMaxData, float upMinData,
                            float upMaxData1, float upMinData1, float upMaxData2, float upMinData2) {
        // The arguments go to DataListThread as max1, max2, min1, min2, which is the order its
        // constructor declares.
        executorService.execute(new DataListThread(data, data2, upMaxData, upMinData, upMaxData1, upMaxData2, upMinData1, upMinData2));
    }

    /**
     * Carries one update to the executor thread; the fields are final in effect once the
     * constructor has set them.
     */
    public class DataListThread implements Runnable {
        public List<? extends ChartData> data1;
        public List<? extends ChartData> data2;
        public float upMaxData;
        public float upMinData;
        public float upMaxData1;
        public float upMaxData2;
        public float upMinData1;
        public float upMinData2;

        /**
         * Used by the two shorter setDataList overloads.
         */
        public DataListThread(List<? extends ChartData> data1, List<? extends ChartData> data2, float upMaxData, float upMinData) {
            this.data1 = data1;
            this.data2 = data2;
            this.upMaxData = upMaxData;
            this.upMinData = upMinData;
            // With no bounds of their own, both lines' labels go by the shared bounds.
            this.upMaxData1 = this.upMaxData2 = upMaxData;
            this.upMinData1 = this.upMinData2 = upMinData;
        }

        /**
         * Note the parameter order: both maxima come first, then both minima, unlike updateData,
         * which takes each min and max as a pair.
         */
        public DataListThread(List<? extends ChartData> data1, List<? extends ChartData> data2, float upMaxData, float upMinData, float upMaxData1, float upMaxData2, float upMinData1, float upMinData2) {
            this.data1 = data1;
            this.data2 = data2;
            this.upMaxData = upMaxData;
            this.upMinData = upMinData;
            this.upMaxData1 = upMaxData1;
            this.upMaxData2 = upMaxData2;
            this.upMinData1 = upMinData1;
            this.upMinData2 = upMinData2;
        }

        @Override
        public void run() {
            // run reorders the bounds into updateData's max1, min1, max2, min2 order.
            updateData(data1, data2, upMaxData, upMinData, upMaxData1, upMinData1, upMaxData2, upMinData2);
            // postInvalidate is used because this runs off the UI thread. While the crosshair is
            // up, the new data is not drawn until the next invalidate from touch handling.
            if (!isShowCross) {
                postInvalidate();
            }
        }
    }

    private void updateData(List<? extends ChartData> data, List<? extends ChartData> data2, float upMaxData, float upMinData, float upMaxData1, float upMinData1, float upMaxData2, float upMinData2) {
        this.data = data;
        if (data2 != null) {
            this.data2 = data2;
        }
        // When max equals min the range is widened by ±10% so upRatio is not a division by zero;
        // e.g. 5 becomes 5.5 and 4.5, -5 becomes -4.5 and -5.5, and 0 (which has no 10%) becomes
        // 1 and -1. In this branch the per-series bounds (upMaxData1/2, upMinData1/2) keep their
        // previous values.
        if (upMaxData == upMinData) {
            float widening = upMaxData == 0 ? 1 : Math.abs(upMaxData) * 0.1f;
            this.upMaxData = upMaxData + widening;
            this.upMinData = upMinData - widening;
        } else {
            this.upMaxData = upMaxData;
            this.upMinData = upMinData;
            // Distinct bounds replace all six scale and label bounds at once.
            this.upMaxData1 = upMaxData1;
            this.upMaxData2 = upMaxData2;
            this.upMinData1 = upMinData1;
            this.upMinData2 = upMinData2;
        }
    }

    private void updateData(List<? extends ChartData> data, List<? extends ChartData> data2, float upMaxData, float upMinData) {
        this.data = data;
        if (data2 != null) {
            this.data2 = data2;
        }
        if (upMaxData == upMinData) {
            float widening = upMaxData == 0 ? 1 : Math.abs(upMaxData) * 0.1f;
            this.upMaxData = upMaxData + widening;
            this.upMinData = upMinData - widening;
        } else {
            this.upMaxData = upMaxData;
            this.upMinData = upMinData;
            this.upMaxData1 = upMaxData;
            this.upMinData1 = upMinData;
        }
    }

    public void cleanInvalidate() {
        // Clears the list object last passed in as data and redraws an empty line; the average
        // list is left unchanged.
        data.clear();
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every branch first checks touchDownX against the inner horizontal edges. Gestures that
        // started in the side margins go to the superclass, and the chart does not react to them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release hides the crosshair, blocks a long press that is still pending, and
                // tells the listener with isShowCross false.
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }
                isReleased = true;
                isShowCross = false;
                isStartMoved = false;
                 if (!(onChartListener == null)) {
                     onChartListener.isMove(this, isShowCross, crossX);
                }
                 invalidate();
                 return true;
            case MotionEvent.ACTION_DOWN:
                // Stored before the margin check so later actions of the same gesture can apply
                // the same check.
                touchDownX = event.getX();
                touchDownY = event.getY();
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }
                // The crosshair starts at the finger-down point when the long press fires.
                movedX = touchDownX;
                movedY = touchDownY;
                isMoved = false;
                isReleased = false;
                isStartMoved = false;
                // Any earlier long-press post is removed first so only one is ever pending.
                if (!(null == runnable)) {
                    removeCallbacks(runnable);
                    postDelayed(runnable, ViewConfiguration.getLongPressTimeout());
                }
                // Returning true keeps this view receiving the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }
                // A move of more than 50 px in x or y before the long press fires marks the
                // gesture as a drag. After the long press it no longer cancels the crosshair.
                if ((Math.abs(Math.abs(event.getX()) - Math.abs(touchDownX)) > 50) || Math.abs(Math.abs(event.getY()) - Math.abs(touchDownY)) > 50) {
                    if (!isStartMoved) {
                        isMoved = true;
                    }
                }
                // Before the long press fires, or during a drag, the parent may intercept. Once in
                // crosshair mode, every move snaps the crosshair to the nearest point.
                if (!isStartMoved || isMoved) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    movedX = event.getX();
                    movedY = event.getY();
                    viewCrossLineSimple();
                }
                return true;
            // Consumed inside the chart area, so a second finger does not reach the superclass.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }
                return true;
            default:
                break;

        }
        return super.onTouchEvent(event);
    }

    /**
     * Snaps the crosshair to the point nearest movedX and reports it to the listener.
     */
    private void viewCrossLineSimple() {
        if ((data == null) || (data.isEmpty())) {
            return;
        }
        // Keeps parents from intercepting while the crosshair follows the finger; ACTION_MOVE
        // gives control back only outside crosshair mode.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Rounds to the nearest index using half-to-even. For example, a left edge of 11, a step
        // of 5 and movedX 37 give 5.2, so n is 5; then n is clamped to 0 through size - 1.
        int n = (int) Math.rint((movedX - (getStrokeWidth() + getStrokeLeft() + 1)) / dataSpacing);
        if (n >= data.size() - 1) {
            n = data.size() - 1;
        } else if (n <= 0) {
            n = 0;
        }
        if (n > data.size()) {
            isShowCross = false;
            return;
        }
        // crossY is that point's value mapped through the scale from the last onDraw.
        ChartData entity = data.get(n);
        float price = NumberFormatter.parseFloat(entity.getChartValue());

        isShowCross = true;
        crossX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * n;
        crossY = upChartBottom - (price - upMinData) * upRatio;
        // listener is called before isMove, and both receive the view itself.
        if (!(onChartListener == null)) {
            onChartListener.listener(this, data, n);
            onChartListener.isMove(this, isShowCross, crossX);
        }
        invalidate();
    }

    /**
     * Replaces any earlier listener; null turns the callbacks off.
     */
    public void setOnChartListener(OnChartListener onChartListener) {
        this.onChartListener = onChartListener;
    }

    /**
     * Takes effect at the next redraw: it switches labels to percents and draws data2.
     */
    public void setDrawAvgLine(boolean drawAvgLine) {
        isDrawAvgLine = drawAvgLine;
    }

    //设置Y轴划分的刻度是否对称
    public void setVerticalSummetry(boolean verticalSummetry) {
        // Only changes how the grid is drawn on the next redraw.
        isVerticalSummetry = verticalSummetry;
    }

    /**
     * Callbacks are made on the UI thread from touch handling and the long-press runnable.
     */
    public interface OnChartListener {
        /**
         * Receives the current main-line list and the index the crosshair snapped to.
         */
        void listener(View view, List<? extends ChartData> data, int i);

        /**
         * Called with true and the crosshair x on each snap, and with false on release.
         */
        void isMove(View view, boolean isShowCross, float crossX);
    }

    /**
     * A chart point is only its value string; it is parsed as a number for placement and drawn as
     * the label text.
     */
    public abstract static class ChartData {
        public abstract String getChartValue();
    }

}
