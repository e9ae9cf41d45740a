/*
 * Draws a two-panel history chart from a list of DataBean records: percent and HK price curves in
 * the upper panel, on left and right axes, and qz amount bars in the lower panel. setDataList
 * empties the view, then a single-thread executor finds each series' min and max and stores them
 * with the list. onDraw turns these into slot width and scale ratios, then draws grid, curves,
 * labels, bars and an optional crosshair tooltip. A long press starts the crosshair, dragging
 * moves it, and it hides one second after release, with each change reported to an OnTimeListener.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import app.util.DateUtil;
import app.format.AppLogger;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.markets.HistoryDerivativePercent;
import com.lorneza.app.stock.widget.GridChartView;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stroke insets, text size, colours, latitude and longitude counts, paints and the dp/sp helpers
 * used here come from GridChartView and are not set in this class.
 */
public class TurbineChartView extends GridChartView {

    public static final String TAG = "TurbineChartView";

    /**
     * Set to an empty list by cleanInvalidate, then replaced by the worker thread with the parsed
     * list; drawing and touch code return early while it is null or empty.
     */
    public List<HistoryDerivativePercent.DataBean> data;

    public float leftUpMinData; //上图left最小值
    public float leftUpMaxData; //上图left最大值

    public float rightUpMinData; //上图right最小值
    public float rightUpMaxData;

    public float upChartBottom;//上图底部
    public float upChartHeight;//上图高度
    public float upLatitudesSpacing; //上视图纬线间距

    public float downMaxData;
    public float downMinData;

    public float downChartBottom;
    public float downChartHeight;
    public float downLatitudesSpacing; //下视图纬线间距

    /**
     * Horizontal pixels per record, recomputed on each onDraw and used by the touch mapping to
     * turn an x position into an index.
     */
    public float dataSpacing = 0;

    /**
     * Pixels per data unit on the left (percent) and right (HK price) axes, set in onDraw as the
     * upper panel height divided by the axis range.
     */
    public float leftUpDataRatio;
    public float rightUpDataRatio;

    // 十字线坐标
    public float crossX;
    public float crossY;

    /**
     * Gesture state: isMoved means the finger left the 50 px slop before the long press fired,
     * isReleased means the finger went up, isStartMoved means the crosshair is active and follows
     * the finger.
     */
    public boolean isMoved;
    public boolean isReleased;
    public boolean isStartMoved;
    public float touchDownX;
    public float touchDownY;
    public float movedX;
    public float movedY;

    /**
     * True while the crosshair and tooltip are drawn; the highLight strings hold the tooltip text
     * for the selected record.
     */
    public boolean isShowCross = false;
    public String highLightDate;
    public String highLightPercent;
    public String highLightAmount;
    public String highLightPrice;
    public Runnable runnable;    //长按后显示十字线
    /**
     * Hides the crosshair; posted one second after the finger goes up and cancelled by a new
     * ACTION_DOWN.
     */
    public Runnable mDelayHideCrossRunnable;

    public OnTimeListener onTimeListener;
    public boolean canTouchMove = true;

    /**
     * Single thread, so data sets passed to setDataList are processed one after another in call
     * order.
     */
    public ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * When true, every inner latitude of the upper panel gets axis labels, not only the middle
     * one.
     */
    public boolean isDrawLatitudesDataCenter = false;

    /**
     * Substituted into the lower panel title and the tooltip strings.
     */
    public String downLabel = "--";

    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    /**
     * Empties the list and redraws, so onDraw returns early and the view shows nothing until new
     * data is stored.
     */
    public void cleanInvalidate() {
        this.data = new ArrayList<>();
        invalidate();
    }

    /**
     * 水平方向单个数据移动 十字架线绘制
     */
    private void viewCrossLineSimple() {
        if (null == data || data.isEmpty()) return;

        // Stops the parent from intercepting later moves so it does not scroll while the crosshair
        // is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Maps the finger x to the nearest record by removing the left inset plus one pixel and
        // dividing by dataSpacing; e.g. insets summing to 11, dataSpacing 20 and movedX 62 give
        // (62 - 12) / 20 = 2.5, which Math.rint rounds to 2.
        int position = (int) Math.rint((movedX - (getStrokeWidth() + getStrokeLeft() + 1)) / dataSpacing);

        // Clamps the index into 0..size-1 so drags past either end select the first or last
        // record.
        if (position >= data.size() - 1) {
            position = data.size() - 1;
        } else if (position <= 0) {
            position = 0;
        }
        if (position > data.size()) {
            isShowCross = false;
            return;
        }
        HistoryDerivativePercent.DataBean bean = data.get(position);
        if (bean != null) {
            isShowCross = true;
            // Places the line at 40% of the record's slot, the same offset the curve points use;
            // for index 2 with the values above, 11 + 40 + 8 = 59.
            crossX = getStrokeWidth() + getStrokeLeft() + (position * dataSpacing + dataSpacing * .4f);
            // Same percent-to-y mapping as the left curve, so crossY lies on that curve.
            crossY = upChartBottom - (NumberFormatter.parseFloat(bean.getPercent()) - leftUpMinData) * leftUpDataRatio;

            // Dates are parsed as seconds and multiplied by 1000 into milliseconds before
            // formatting.
            highLightDate = DateUtil.formatDateGmt8(NumberFormatter.parseLong(bean.getDate()) * 1000L);
            highLightPercent = getResources().getString(R.string.y0, downLabel, NumberFormatter.formatStringValue(bean.getPercent(), decimalBitNum));
            highLightAmount = getResources().getString(R.string.x6, downLabel, NumberFormatter.formatLargeNumber(bean.getQz_amount(), 2));
            highLightPrice = getResources().getString(R.string.a6m, NumberFormatter.formatLargeNumber(bean.getHk_price(), decimalBitNum));

            // The listener receives the selected index first, then the crosshair visibility and x
            // position.
            if (null != onTimeListener) {
                onTimeListener.listener(this, data, position);
                onTimeListener.isMove(this, isShowCross, crossX);
            }
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The parent draws first; everything after needs data and is skipped on an empty list.
        super.onDraw(canvas);
        if (ListUtils.isEmpty(data)) return;

        // With no gap between panels, the bottom inset is set to the text size, leaving room below
        // the lower panel.
        if (spacing == 0) {
            setStrokeBottom(textSize);
        }
        // 上视图高度
        upChartHeight = (viewHeight - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom() - spacing) * upRatio;
        // Baseline of the upper panel in view coordinates, 191.6 in the example; all upper y
        // values are measured upward from it.
        upChartBottom = upChartHeight + getStrokeWidth() + getStrokeTop();
        upLatitudesSpacing = upChartHeight / latitudesUpNum;
        // 底部视图高度
        downChartHeight = (viewHeight - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom() - spacing) * (1 - upRatio);
        // The lower panel is anchored to the bottom edge, so bars grow upward from here.
        downChartBottom = viewHeight - getStrokeBottom() - getStrokeWidth();
        downLatitudesSpacing = downChartHeight / latitudesDownNum;
        //数据间距
        dataSpacing = (getWidth() - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight()) / data.size();
        // 数据比例：图高度除以极差，极差就是最大值与最小值的差
        leftUpDataRatio = upChartHeight / (leftUpMaxData - leftUpMinData);
        rightUpDataRatio = upChartHeight / (rightUpMaxData - rightUpMinData);
        // The draw order sets the stacking: grid first, then curves, labels, bars and the
        // crosshair on top; an exception is logged and the rest of the frame is skipped.
        try {
            if (isDrawLatitudes()) {
                drawLatitudes(canvas, paint);
            }
            if (isDrawLongitudes()) {
                drawLongitudes2(canvas, paint, textPaint);
            }

            // 上图曲线
            drawCubicUpLine(canvas, paint);
            // 上图Y轴
            drawUpAxisXTitle(canvas, textPaint);

            drawDownIndex(canvas, paint);
            if (isShowCross) {
                drawCrossLine(canvas, paint);
            }
        }  catch (Exception e) {
            AppLogger.warn(TAG, "onDraw", e);
        }
    }

    // 下图标题
    private void drawDownIndex(Canvas canvas, Paint paint) {
        if (null == data || data.isEmpty()) return;
        // Bars are drawn first so the title text lies over them.
        drawVOL(canvas, paint);
        float x = getStrokeWidth() + getStrokeLeft() + 5;
        // Two text lines go just below the upper panel: the title, then the largest qz amount.
        float y = upChartBottom + textSize * 2 - dp2px(2);
        textPaint.setTextSize(textSize);
        textPaint.setColor(style.getKcvDefaultColor());
        canvas.drawText(getResources().getString(R.string.x5, downLabel), x, y - 4, textPaint);
        canvas.drawText(NumberFormatter.formatGrouped(downMaxData, 2), x, y + textSize - 2, textPaint);
    }

    // 上图Y轴
    private void drawUpAxisXTitle(Canvas canvas, TextPaint textPaint) {
        textPaint.setColor(style.getTcvDefaultColor());
        textPaint.setAntiAlias(true);

        // p0Max and p1Max walk down from the top of each axis by one gap per row, so at row i they
        // hold the value of that latitude.
        float p0Max = leftUpMaxData;
        float p1Max = rightUpMaxData;
        // E.g. a left range of 0 to 20 with four latitudes gives a gap of 5, so rows stand for 20,
        // 15, 10, 5 and 0.
        float p0Gap = (p0Max - leftUpMinData) / latitudesUpNum;
        float p1Gap = (p1Max - rightUpMinData) / latitudesUpNum;
        for (int i = 0; i < latitudesUpNum + 1; i++) {
            textPaint.setColor(style.getTcvDefaultColor());
            // The top row is drawn one text size below the upper edge so the text sits inside the
            // panel.
            if (i == 0) {
                canvas.drawText(NumberFormatter.formatPercent(p0Max, decimalBitNum), getStrokeWidth() + getStrokeLeft() + 2, getStrokeWidth() + getStrokeTop() + textSize, textPaint);
                String pl = NumberFormatter.formatGrouped(p1Max, decimalBitNum);
                // Right labels are right-aligned by subtracting their measured width from the
                // right inset.
                float px = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textPaint.measureText(pl) - 2;
                canvas.drawText(pl, px, getStrokeWidth() + getStrokeTop() + textSize + upLatitudesSpacing * i, textPaint);
            } else {
                // The bottom row is lifted 2 px so it sits just above the panel baseline.
                if (i == latitudesUpNum) {
                    canvas.drawText(NumberFormatter.formatPercent(leftUpMinData, decimalBitNum), getStrokeWidth() + getStrokeLeft() + 2, getStrokeWidth() + getStrokeTop() + upLatitudesSpacing * latitudesUpNum - 2, textPaint);
                    String pl2 = NumberFormatter.formatGrouped(rightUpMinData, decimalBitNum);
                    float px2 = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textPaint.measureText(pl2) - 2;
                    canvas.drawText(pl2, px2, getStrokeWidth() + getStrokeTop() + (upLatitudesSpacing * i) - 2, textPaint);
                } else if (isDrawLatitudesDataCenter || latitudesUpNum / i == 2) {
                    String pl3 = NumberFormatter.formatPercent(p0Max, decimalBitNum);
                    canvas.drawText(pl3, getStrokeWidth() + getStrokeLeft() + 2, getStrokeWidth() + getStrokeTop() - 4 + (upLatitudesSpacing * i), textPaint);
                    String pl4 = NumberFormatter.formatGrouped(p1Max, decimalBitNum);
                    float px4 = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textPaint.measureText(pl4) - 2;
                    canvas.drawText(pl4, px4, getStrokeWidth() + getStrokeTop() - 4 + (upLatitudesSpacing * i), textPaint);
                }
            }
            p0Max = p0Max - p0Gap;
            p1Max = p1Max - p1Gap;
        }
    }

    private void drawLatitudes(Canvas canvas, Paint paint) {
        paint.setColor(latitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(null);
        // 上下视图的纬线
        for (int i = 1; i <= latitudesUpNum; i++) {
            canvas.drawLine(getStrokeLeft(), getStrokeWidth() + (upLatitudesSpacing * i) + getStrokeTop(), getWidth() - getStrokeRight(), upLatitudesSpacing * i + getStrokeWidth() + getStrokeTop(), paint);
        }
        // Lower lines are measured upward from the bottom inset, the last reaching the top of the
        // lower panel.
        for (int i = 1; i <= latitudesDownNum; i++) {
            canvas.drawLine(getStrokeLeft(), getHeight() - getStrokeWidth() - getStrokeBottom() - downLatitudesSpacing * i, getWidth() - getStrokeRight(), getHeight() - getStrokeWidth() - getStrokeBottom() - downLatitudesSpacing * i, paint);
        }
    }

    private void drawLongitudes2(Canvas canvas, Paint paint, TextPaint textPaint) {
        paint.setColor(longitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(null);

        // The inner width less 2 px is split into longitudesNum columns, and only the
        // longitudesNum - 1 inner dividers are drawn, in both panels.
        float newLong = getWidth() - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight() - 2;
        for (int i = 1; i < longitudesNum; i++) {
            canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + newLong / longitudesNum * i, getStrokeWidth() + getStrokeTop(),
                    getStrokeLeft() + getStrokeWidth() / 2 + newLong / longitudesNum * i, upLatitudesSpacing * latitudesUpNum + getStrokeWidth() + getStrokeTop(), paint);

            canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + newLong / longitudesNum * i, getHeight() - getStrokeWidth() - getStrokeBottom(),
                    getStrokeLeft() + getStrokeWidth() / 2 + newLong / longitudesNum * i, getHeight() - getStrokeWidth() - getStrokeBottom() - downLatitudesSpacing * latitudesDownNum, paint);
        }
        textPaint.setColor(style.getTcvDefaultColor());
        textPaint.setAntiAlias(true);
    }

    // 下图
    private void drawVOL(Canvas canvas, Paint paint) {
        if (null == data || data.isEmpty()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.a3));

        // i runs alongside j and is incremented while computing X1, so each bar starts at the left
        // edge of its own slot.
        int i = 0;
        for (int j = 0; j < data.size(); j++) {
            // With a maximum of zero or less there is no usable scale for the division below, so
            // no bars are drawn.
            if (downMaxData <= 0) break;
            HistoryDerivativePercent.DataBean bean = data.get(j);
            float amount = NumberFormatter.parseFloat(bean.getQz_amount());
            // Bar height is the amount's share of the largest amount; e.g. 50 of 200 fills a
            // quarter of the lower panel.
            float w = amount / downMaxData;
            float X = getStrokeWidth() + getStrokeLeft() + dataSpacing * i;
            // The right edge stops a quarter slot short of the next slot, leaving a gap; with
            // dataSpacing 20, insets 11 and i = 2 the bar spans 51 to 66.
            float X1 = dataSpacing * ++i - dataSpacing * .25f;
            float Y = downChartBottom;
            float Y1 = downChartBottom - downChartHeight * w;
            canvas.drawRect(X, Y1, getStrokeWidth() + getStrokeLeft() + X1, Y, paint);
        }
    }

    // 画指示线
    private void drawCrossLine(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(1f);
        paint.setColor(style.getCrosslineColor());
        paint.setAntiAlias(true);
        // The vertical line spans both panels, from the top inset to the bottom inset.
        canvas.drawLine(crossX, getStrokeTop() + getStrokeWidth(), crossX, getHeight() - getStrokeWidth() - getStrokeBottom(), paint);
        TextPaint mPricePaint = new TextPaint();
        mPricePaint.setColor(style.getCommonTitleColor());
        mPricePaint.setTextSize(textSize);
        mPricePaint.setAntiAlias(true);
        mPricePaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Box width is 1.3 times the price line measured at textSize; its height is a fixed 70 dp.
        float textLength = mPricePaint.measureText(highLightPrice);
        float left = crossX + dp2px(5);
        float top = getStrokeWidth() + getStrokeTop();
        float right = left + textLength * 1.3f;
        float bottom = dp2px(70) + top;
        // If the box would pass the right edge, it is mirrored to the left side of the line.
        if (right > getWidth()) {
            left = crossX - textLength * 1.3f;
            right = crossX - dp2px(5);
        }
        RectF rectF = new RectF(left, top, right, bottom);
        // Drawn twice with the two paints in this order, so the second is layered over the first.
        canvas.drawRoundRect(rectF, 5f, 5f, getWhiteRoundRectPaint(paint));
        canvas.drawRoundRect(rectF, 5f, 5f, getBlackRoundRectPaint(paint));
        float textX = left + 15;
        mPricePaint.setTextSize(sp2px(14));
        float textY = measureTextHeight(mPricePaint, highLightDate) + 15;
        canvas.drawText(highLightDate, textX, textY, mPricePaint);
        mPricePaint.setTextSize(sp2px(11));
        textY += measureTextHeight(mPricePaint, highLightPercent) + 15;
        canvas.drawText(highLightPercent, textX, textY, mPricePaint);
        textY += measureTextHeight(mPricePaint, highLightAmount) + 15;
        canvas.drawText(highLightAmount, textX, textY, mPricePaint);
        textY += measureTextHeight(mPricePaint, highLightPrice) + 15;
        canvas.drawText(highLightPrice, textX, textY, mPricePaint);
    }

    /**
     * Returns the height of the glyph bounds of text, which is smaller than the font line height;
     * a null paint gives 0.
     */
    private float measureTextHeight(Paint paint, String text) {
        if (paint == null) return 0f;
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    // 上图涨跌幅曲线，画完后再画港股价格曲线
    private void drawCubicUpLine(Canvas canvas, Paint paint) {
        if (null != data && !data.isEmpty()) {
            paint.setStrokeWidth(2f);
            paint.setAntiAlias(true);
            // 第一个点
            float startX = getStrokeWidth() + getStrokeLeft() + (dataSpacing * 0.4f);
            float startY = upChartBottom - (NumberFormatter.parseFloat(data.get(0).getPercent()) - leftUpMinData) * leftUpDataRatio;
            paint.setColor(ContextCompat.getColor(getContext(), R.color.a3));

            int size = data.size();
            Path mLFPath = new Path();
            // A single record has no segment to draw, so it is marked with a 3 px circle.
            if (size == 1) {
                canvas.drawCircle(startX, startY, 3f, paint);
            } else {
                mLFPath.reset();
                mLFPath.moveTo(startX, startY);
                // 前一个点的坐标，用于计算控制点
                float startY1 = startY;
                float startX1 = startX;
                for (int i = 1; i < data.size(); i++) {
                    HistoryDerivativePercent.DataBean bean = data.get(i);
                    // Null records are skipped, and the next segment then joins the last drawn
                    // point directly across the gap.
                    if (bean == null) continue;
                    // 结束点的坐标
                    float stopX = getStrokeWidth() + getStrokeLeft() + 1 + i * dataSpacing + dataSpacing * .4f;
                    float stopY = upChartBottom - (NumberFormatter.parseFloat(bean.getPercent()) - leftUpMinData) * leftUpDataRatio;
                    // Control points lie only 0.001 of the way along the previous and current
                    // deltas, so each segment is drawn almost straight.
                    mLFPath.cubicTo(startX + (startX - startX1) * 0.001f, startY + (startY - startY1) * 0.001f, stopX - (stopX - startX) * 0.001f, stopY - (stopY - startY) * 0.001f, stopX, stopY);
                    startX1 = startX;
                    startY1 = startY;
                    startX = stopX;
                    startY = stopY;
                }
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(mLFPath, paint);
            }
            // The price line is drawn after the percent line so it lies on top.
            drawCubicUpHKLine(canvas, paint);
        }
    }

    // 上图港股价格曲线
    private void drawCubicUpHKLine(Canvas canvas, Paint paint) {
        if (null == data || data.isEmpty()) return;
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        // 第一个点
        float startX = getStrokeWidth() + getStrokeLeft() + (dataSpacing * 0.4f);
        // Same layout as the percent line, but y uses the right axis minimum and ratio for HK
        // price.
        float startY = upChartBottom - (NumberFormatter.parseFloat(data.get(0).getHk_price()) - rightUpMinData) * rightUpDataRatio;

        paint.setColor(ContextCompat.getColor(getContext(), R.color.a0));
        int size = data.size();
        Path mLFPath = new Path();
        if (size == 1) {
            canvas.drawCircle(startX, startY, 3f, paint);
        } else {
            mLFPath.reset();
            mLFPath.moveTo(startX, startY);
            // 前一个点的坐标，用于计算控制点
            float startY1 = startY;
            float startX1 = startX;
            for (int i = 1; i < data.size(); i++) {
                HistoryDerivativePercent.DataBean bean = data.get(i);
                if (bean == null) continue;
                // 结束点的坐标
                float stopX = getStrokeWidth() + getStrokeLeft() + i * dataSpacing + dataSpacing * .4f;
                float stopY = upChartBottom - (NumberFormatter.parseFloat(bean.getHk_price()) - rightUpMinData) * rightUpDataRatio;

                mLFPath.cubicTo(startX + (startX - startX1) * 0.001f, startY + (startY - startY1) * 0.001f, stopX - (stopX - startX) * 0.001f, stopY - (stopY - startY) * 0.001f, stopX, stopY);

                startX1 = startX;
                startY1 = startY;
                startX = stopX;
                startY = stopY;
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mLFPath, paint);
        }
    }

    // 获取数据最大值最小值 存入变量
    private void updateData(List<HistoryDerivativePercent.DataBean> data, float p0MaxData, float p0MinData, float p1MaxData, float p1MinData, float dDataMaxTemp, float dDataMinTemp) {
        // Runs on the executor thread; the list and all range fields are written here and read by
        // onDraw after the redraw that follows.
        this.data = data;
        // A flat series would give a zero range and an infinite ratio in onDraw, so it is widened
        // by 10% each way; e.g. max and min of 5 become 5.5 and 4.5.
        if (p0MaxData == p0MinData) {
            this.leftUpMaxData = p0MaxData * 1.1f;
            this.leftUpMinData = p0MinData * 0.9f;
        } else {
            this.leftUpMaxData = p0MaxData;
            this.leftUpMinData = p0MinData;
        }

        if (p1MaxData == p1MinData) {
            this.rightUpMaxData = p1MaxData * 1.1f;
            this.rightUpMinData = p1MinData * 0.9f;
        } else {
            this.rightUpMaxData = p1MaxData;
            this.rightUpMinData = p1MinData;
        }
        this.downMinData = dDataMinTemp;
        this.downMaxData = dDataMaxTemp;
    }

    /**
     * Scans one data set for the min and max of each of the three series and hands them to
     * updateData; it is run on executorService.
     */
    public class DataHandleThread implements Runnable {

        public List<HistoryDerivativePercent.DataBean> temp;

        public float leftUpMaxDataTemp;
        public float leftUpMinDataTemp;

        public float rightUpMaxDataTemp;
        public float rightUpMinDataTemp;

        public float downMaxDataTemp;
        public float downMinDataTemp;

        private DataHandleThread(List<HistoryDerivativePercent.DataBean> data) {
            this.temp = data;
        }

        @Override
        public void run() {
            // A null list returns without storing anything, so the view keeps the empty list set
            // by cleanInvalidate.
            if (null == temp) return;
            List<Float> leftUpPercent = new ArrayList<>();
            List<Float> downQzAmount = new ArrayList<>();
            List<Float> rightUpHkPrice = new ArrayList<>();
            for (HistoryDerivativePercent.DataBean bean : temp) {
                float percent = NumberFormatter.parseFloat(bean.getPercent());
                float qzAmount = NumberFormatter.parseFloat(bean.getQz_amount());
                float hkPrice = NumberFormatter.parseFloat(bean.getHk_price());
                leftUpPercent.add(percent);
                downQzAmount.add(qzAmount);
                rightUpHkPrice.add(hkPrice);
            }
            // For an empty list the temp fields keep their default 0, and onDraw returns early on
            // that empty list anyway.
            if (!leftUpPercent.isEmpty()) {
                leftUpMaxDataTemp = Collections.max(leftUpPercent);
                leftUpMinDataTemp = Collections.min(leftUpPercent);
            }
            if (!rightUpHkPrice.isEmpty()) {
                rightUpMaxDataTemp = Collections.max(rightUpHkPrice);
                rightUpMinDataTemp = Collections.min(rightUpHkPrice);
            }
            if (!downQzAmount.isEmpty()) {
                downMaxDataTemp = Collections.max(downQzAmount);
                downMinDataTemp = Collections.min(downQzAmount);
            }
            // 更新 上图两条线和下图数据的最大值 和 最小值 的成员变量
            updateData(temp, leftUpMaxDataTemp, leftUpMinDataTemp, rightUpMaxDataTemp, rightUpMinDataTemp, downMaxDataTemp, downMinDataTemp);
            // postInvalidate is used because this runs off the UI thread; while the crosshair
            // shows, no redraw is requested here and the next touch update or hide redraws
            // instead.
            if (!isShowCross)
                postInvalidate();
        }
    }

    /**
     * Clears the view at once, then parses the new list on the executor; the chart stays empty
     * until the worker stores the list.
     */
    public void setDataList(List<HistoryDerivativePercent.DataBean> data) {
        cleanInvalidate();
        executorService.execute(new DataHandleThread(data));
    }

    public void setDownLabel(String downLabel) {
        this.downLabel = downLabel;
    }

    public TurbineChartView(Context context) {
        super(context);
        initValue();
    }

    public TurbineChartView(Context context, AttributeSet set) {
        super(context, set);
        initValue();
    }

    public TurbineChartView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        initValue();
    }

    /**
     * Starts with zero ranges and no crosshair, and builds the two runnables the touch handling
     * posts.
     */
    private void initValue() {
        leftUpMaxData = 0f;
        downMaxData = 0f;
        isShowCross = false;
        runnable = new Runnable() {
            @Override
            public void run() {
                // Runs after the long-press timeout: if the finger stayed within the slop and is
                // still down, the crosshair starts at the touch-down point; otherwise the parent
                // may intercept again.
                if (!isMoved && !isReleased) {
                    isStartMoved = true;
                    viewCrossLineSimple();
                } else {
                    if (null != getParent()) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        };
        mDelayHideCrossRunnable = new Runnable() {
            @Override
            public void run() {
                // Marks the gesture finished so a pending long-press runnable cannot start the
                // crosshair, then reports it hidden to the listener.
                isReleased = true;
                isShowCross = false;
                isStartMoved = false;
                if (null != onTimeListener) {
                    onTimeListener.isMove(TurbineChartView.this, isShowCross, crossX);
                }
                invalidate();
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch moves disabled, touches go straight to the default handling.
        if (!canTouchMove) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Touches that start in the left or right inset go to super; the same check on
                // touchDownX is repeated for the later events of the gesture.
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight())
                    return super.onTouchEvent(event);
                movedX = touchDownX;
                movedY = touchDownY;
                isMoved = false;
                isReleased = false;
                isStartMoved = false;
                if (null != runnable) {
                    // Restarts the long-press timer and cancels a pending hide, so pressing again
                    // on a visible crosshair keeps it.
                    removeCallbacks(runnable);
                    postDelayed(runnable, ViewConfiguration.getLongPressTimeout());
                }
                if (null != mDelayHideCrossRunnable) {
                    removeCallbacks(mDelayHideCrossRunnable);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }
                removeCallbacks(runnable);
                // Cancels a long press that has not fired and hides the crosshair after 1000 ms,
                // leaving time to read the tooltip.
                postDelayed(mDelayHideCrossRunnable, 1000);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }
                // Moving more than 50 px from the touch-down point on either axis before the
                // crosshair starts marks the gesture as a scroll.
                if (Math.abs(Math.abs(event.getX()) - Math.abs(touchDownX)) > 50 || Math.abs(Math.abs(event.getY()) - Math.abs(touchDownY)) > 50) {
                    if (!isStartMoved) {
                        isMoved = true;
                    }
                }
                // Once the crosshair is active it follows the finger; otherwise the parent is
                // allowed to take the gesture.
                if (isStartMoved && !isMoved) {
                    movedX = event.getX();
                    movedY = event.getY();
                    viewCrossLineSimple();
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnTimeListener(OnTimeListener onTimeListener) {
        this.onTimeListener = onTimeListener;
    }

    /**
     * listener gets the full list and the selected index; isMove gets whether the crosshair is
     * shown and its x position.
     */
    public interface OnTimeListener {
        void listener(View view, List<HistoryDerivativePercent.DataBean> dataList, int position);

        void isMove(View view, boolean moved, float currentX);
    }

    /**
     * Takes effect on the next draw of the axis labels.
     */
    public void setDrawLatitudesDataCenter(boolean drawLatitudesDataCenter) {
        isDrawLatitudesDataCenter = drawLatitudesDataCenter;
    }

}
