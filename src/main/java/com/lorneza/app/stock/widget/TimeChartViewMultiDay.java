/*
 * Draws a multi-day intraday stock chart on a canvas. The upper area holds a price curve with a
 * gradient fill, an average-price line, reference lines and trade markers. The lower area shows
 * one indicator (VOL, MACD, KDJ or QRR), and both areas get axis labels and a touch-driven
 * crosshair. Callers pass raw points to setTimesList, which queues a TimeListThread on a
 * single-thread executor; that task computes indicator values, price and indicator ranges and
 * trading-day labels, stores them through updateData and posts a redraw. onDraw then derives pixel
 * geometry from the view size and those ranges and calls the draw helpers in a fixed back-to-front
 * order. onTouchEvent turns a long press into crosshair mode through viewCrossLineSimple, and
 * turns short taps into deal, switch, full-screen or plain click callbacks.
 */
package com.lorneza.app.stock.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.format.AppLogger;
import app.format.DealUtils;
import app.format.IndicatorCalculator;
import app.format.NumberFormatter;
import app.chart.settings.SettingsManager;

import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.settings.ChartRatio;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 多日分时
 *
 *         <p>
 *         1:清空绘图上的脏数据，绘图时直接判null
 */

public class TimeChartViewMultiDay extends GridChartView {
    /**
     * Log tag used by the warning and debug calls in onDraw, drawMACD and drawVOL.
     */
    public static final String TAG = "TimeChartViewMultiDay";

    // 最大一天的分时点
    public static final int MAX_DAY_MIN = 1440;

    /**
     * Number of trading days shown. setLongitudesTheme multiplies the per-day point count by it,
     * so it must be set through setMultiDay before that call.
     */
    public int multiDay;
    /**
     * Total slot count across the x axis. Every loop over data stops at this index, and
     * columnWidth and dataSpacing divide the plot width by it, so points beyond dayMin are neither
     * ranged nor drawn. Starts at MAX_DAY_MIN until setLongitudesTheme replaces it.
     */
    public int dayMin = MAX_DAY_MIN;

    // 买入卖出Bitmap
    public Bitmap buyDrawable, sellDrawable, buyBuyDrawable, sellSellDrawable, buySellDrawable, sellBuyDrawable, fullImageDrawable;
    /**
     * Hit area of the full-screen icon, set in drawDownAxisXTitle each time the icon is drawn and
     * tested against the touch-down point on a tap. Stays null until the icon has been drawn once.
     */
    public RectF fullRectF;//全屏位置

    /**
     * Shared drawing state. The up/down max and min values are value ranges written by the
     * background task through updateData, and the price range is further adjusted in onDraw. The
     * ratios, heights, bottoms and spacings are pixel geometry recomputed at the start of every
     * onDraw. leftData, rightData, crossX and crossY hold the point picked by viewCrossLineSimple
     * for drawCrossLine.
     */
    public float leftData, rightData, bottomData, costPrice, downMaxData, downMinData, upMaxData, upMinData, upDataRatio,
            downDataRatio, preClose, upChartHeight, upChartBottom, upLatitudesSpacing, downChartHeight, downChartBottom, downLatitudesSpacing, longitudesSpacing,
            dataSpacing, columnWidth, crossX, crossY;
    /**
     * Crosshair time label in HH:mm form, and the unit suffix appended by drawVol.
     */
    public String bottomTimeData, unit;
    /**
     * Index into data of the point under the crosshair; drawDownIndex uses it instead of the last
     * point while isShowCross is true.
     */
    public int crossIndex;
    /**
     * Three colors for the crosshair labels: indexes 0 and 1 follow the sign of the point's rate,
     * and index 2 is the default text color.
     */
    public int[] leftRightDataColor;
    /**
     * Points currently drawn. The background task replaces the list as a whole and cleanInvalidate
     * sets it to null, so every draw helper checks for null or empty before indexing.
     */
    public List<TimeData> data;
    /**
     * Deals copied in by setDeals. The background task attaches them to matching points, and a tap
     * on a marker hands a copy of this list to OnTimeListener.clickDeal.
     */
    public List<Deal> deals = new ArrayList<>();

    /**
     * Trading-day labels in MM-dd form, in first-seen order; drawTime prints at most the last
     * five.
     */
    public List<String> dateList;

    /**
     * Feature switches read by onDraw on every frame; isShowCross and isShowDownCover start as
     * false.
     */
    public boolean isDrawAvgLine = true, //均线
            isDrawLatitudesDataCenter = false,//是否绘制纬线数据为中间值
            isVerticalSummetry = false,     //多日图竖屏 纬度左右对称
            isDrawLatestLine = false,  //最新价
            isDrawCostLine = false, //成本线
            isDrawTime = true,
            isDrawVolume = true,
            isDrawDeal = true,//交易信息
            isShowCross, isShowDownCover, isDrawIndexDesc = true, isDrawIndexSwitch = true
            , showFullImage = false;

    /**
     * Which lower indicator is drawn and labeled. initValue defaults it to VOL, and each completed
     * background task replaces it with the type that task computed.
     */
    public IndicatorType mDownIndexType;
    /**
     * Single worker thread. initBitmap is queued first from the constructor and then each
     * setTimesList task, so jobs run one at a time in submission order.
     */
    public ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Long-press action, posted on ACTION_DOWN after the system long-press timeout.
     */
    public Runnable mRunnable;
    /**
     * Touch-down position and latest crosshair drag position; viewCrossLineSimple reads movedX to
     * pick the point.
     */
    public float touchDownX, touchDownY, movedX, movedY;

    /**
     * Gesture state. isMoved means the finger moved before the long press fired, isReleased means
     * the finger lifted or the cross was hidden, and isStartMoved means crosshair mode is active.
     */
    public boolean isMoved, isReleased, isStartMoved;
    /**
     * Hides the crosshair. It is posted 1000 ms after ACTION_UP or ACTION_CANCEL and cancelled by
     * the next ACTION_DOWN.
     */
    public Runnable mDelayHideCrossRunnable;

    /**
     * Every constructor ends in initValue, so the touch runnables exist and bitmap decoding is
     * queued before any touch or data call.
     */
    public TimeChartViewMultiDay(Context context) {
        super(context);
        initValue();
    }

    public TimeChartViewMultiDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValue();
    }

    public TimeChartViewMultiDay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initValue();
    }

    /**
     * Resets ranges and cross state, selects VOL as the lower indicator, builds the two touch
     * runnables and queues bitmap decoding. initBitmap runs last, so the decode job is the first
     * one on the executor.
     */
    private void initValue() {
        upMaxData = 0;
        downMaxData = 0;
        isShowCross = false;
        mDownIndexType = IndicatorType.VOL;

        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs only if the finger neither moved nor lifted during the long-press timeout.
                // Crosshair mode then starts at the touch-down position, because ACTION_DOWN set
                // movedX to touchDownX.
                if (!isMoved && !isReleased) {
                    isStartMoved = true;
                    viewCrossLineSimple();
                } else {
                    //超过触摸模式的时长
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        };
        mDelayHideCrossRunnable = new Runnable() {
            @Override
            public void run() {
                // Marking the gesture as released also stops a late mRunnable from entering
                // crosshair mode. The listener is told that the cross is now hidden.
                isReleased = true;
                isShowCross = false;
                isStartMoved = false;
                if (onTimeListener != null) {
                    onTimeListener.isMove(TimeChartViewMultiDay.this, isShowCross, crossX);
                }
                invalidate();
            }
        };

        initBitmap();
    }

    /**
     * 刷新数据
     *
     * @param list           数据
     * @param upMaxData      上部分最高价
     * @param upMinData      上部分最低价
     * @param downMaxData    下部分最高量
     * @param downMinData    下部分最低量
     * @param preClose       昨收
     * @param indexType      指标计算类型
     */
    private void updateData(List<TimeData> list, float upMaxData, float upMinData, float downMaxData, float downMinData, float preClose, IndicatorType indexType, Set<String> dateSet) {
        // Called only from the background task, so these fields are written off the UI thread and
        // read by onDraw after postInvalidate. A flat price range is widened by 10% each way so
        // upDataRatio has a non-zero span: a max and min of 10 become 11 and 9.
        this.data = list;
        if (upMaxData == upMinData) {
            this.upMaxData = upMaxData * 1.1f;
            this.upMinData = upMinData * 0.9f;
        } else {
            this.upMaxData = upMaxData;
            this.upMinData = upMinData;
        }
        this.downMinData = downMinData;
        this.downMaxData = downMaxData;
        this.preClose = preClose;
        // Copies the ordered date set into a list, keeping first-seen order.
        dateList = new ArrayList<>(dateSet);
        this.mDownIndexType = indexType;
    }

    /**
     * Set while a TimeListThread body runs; a task that starts while it is true returns without
     * doing anything. The finally block clears it even when the body returns early.
     */
    public boolean handleDating = false;

    /**
     * Background job that prepares one data set. It derives the price range and date labels,
     * computes the selected indicator and its range, attaches deals, then publishes everything
     * through updateData.
     */
    public class TimeListThread implements Runnable {
        public IndicatorType indexType;
        public List<TimeData> temp;
        public float upMaxData, upMinData, downMaxData, downMinData, preClose;

        public boolean isHighLow;

        /**
         * Stores the caller's seeds. downMaxData is not passed in, because run computes it from
         * the indicator values for VOL, MACD, KDJ and QRR.
         */
        public TimeListThread(List<TimeData> data, float upMaxData, float upMinData, float downMinData, float preClose, boolean isHighLow, IndicatorType indexType) {
            temp = data;
            this.upMaxData = upMaxData;
            this.upMinData = upMinData;
            this.downMinData = downMinData;
            this.preClose = preClose;
            this.isHighLow = isHighLow;
            this.indexType = indexType;
        }

        @Override
        public void run() {
            if (temp == null) {
                return;
            }
            if (handleDating)
                return;
            handleDating = true;
            try {
            Set<String> dateSet = new LinkedHashSet<>();

            if (temp != null && !temp.isEmpty()) {
                // A positive seed from the caller is kept as the starting max or min; zero or
                // negative falls back to the first point's price. With isHighLow true the loop
                // below does not widen the range, so the caller's range is used as given.
                this.upMaxData = this.upMaxData > 0 ? this.upMaxData : (float) temp.get(0).getPrice();
                this.upMinData = this.upMinData > 0 ? this.upMinData : (float) temp.get(0).getPrice();

                // Only the first dayMin points are scanned, matching what the draw loops show.
                for (int i = 0; i < temp.size() && i < dayMin; i++) {
                    TimeData timeData = temp.get(i);
                    if (timeData != null) {
                        if (!isHighLow) {
                            this.upMaxData = timeData.getPrice() < this.upMaxData ? this.upMaxData : (float) timeData.getPrice();
                            this.upMinData = timeData.getPrice() > this.upMinData ? this.upMinData : (float) timeData.getPrice();
                        }

                        // tradingDay is in seconds, hence the multiply by 1000L. The set drops
                        // repeats, so each trading day yields one label in order of first
                        // appearance.
                        dateSet.add(NumberFormatter.formatTimestamp("MM-dd", timeData.getTradingDay() * 1000L));
                    }
                }
            }

            // The indicator for the chosen type is computed over the list before its range is read
            // from each point below. MACD and KDJ take their periods from the current chart
            // settings, and QRR uses fiveAverVolume and tradingDay from setFiveAverVolume.
            if (indexType == IndicatorType.VOL) {
                IndicatorCalculator.calcTimeVol(temp);
            } else if (indexType == IndicatorType.MACD) {
                ChartRatio.MacdSet macdSet = SettingsManager.getChartRatio().getMacd();
                IndicatorCalculator.calcTimeMacd(temp, macdSet.getN1().getValue(), macdSet.getN2().getValue(), macdSet.getM().getValue());
            } else if (indexType == IndicatorType.KDJ) {
                ChartRatio.KdjSet kdjSet = SettingsManager.getChartRatio().getKdj();
                IndicatorCalculator.calcTimeKdj(temp, kdjSet.getN().getValue(), kdjSet.getM1().getValue(), kdjSet.getM2().getValue());
            } else if (indexType == IndicatorType.QRR) {
                IndicatorCalculator.calcTimeQrr(true, temp, fiveAverVolume, tradingDay);
            }

            if (temp != null && !temp.isEmpty()) {
                if (indexType == IndicatorType.VOL) {
                    // If the first point has no VOL value, the task stops here without calling
                    // updateData, so the view keeps showing the previous data set.
                    if (temp.get(0).getVol() == null)
                        return;
                    // The volume range always starts at zero; the max is the largest volume among
                    // the scanned points.
                    this.downMaxData = (float) temp.get(0).getVol().getNum();
                    this.downMinData = 0;
                    for (int i = 0; i < temp.size() && i < dayMin; i++) {
                        TimeData timeData = temp.get(i);
                        if (timeData != null && timeData.getVol() != null) {
                            this.downMaxData = this.downMaxData < timeData.getVol().getNum() ? (float) timeData.getVol().getNum() : this.downMaxData;
                        }
                    }
                } else if (indexType == IndicatorType.MACD) {
                    if (temp.get(0).getMacd() == null)
                        return;
                    // The MACD range covers DIF, DEA and the MACD bar value, seeded from the first
                    // DIF.
                    this.downMaxData = (float) temp.get(0).getMacd().getDiff();
                    this.downMinData = this.downMaxData;
                    for (int i = 0; i < temp.size() && i < dayMin; i++) {
                        TimeData timeData = temp.get(i);
                        if (timeData != null && timeData.getMacd() != null) {
                            this.downMaxData = this.downMaxData < timeData.getMacd().getDiff() ? (float) timeData.getMacd().getDiff() : this.downMaxData;
                            this.downMaxData = this.downMaxData < timeData.getMacd().getDea() ? (float) timeData.getMacd().getDea() : this.downMaxData;
                            this.downMaxData = this.downMaxData < timeData.getMacd().getMacd() ? (float) timeData.getMacd().getMacd() : this.downMaxData;
                            this.downMinData = this.downMinData > timeData.getMacd().getDiff() ? (float) timeData.getMacd().getDiff() : this.downMinData;
                            this.downMinData = this.downMinData > timeData.getMacd().getDea() ? (float) timeData.getMacd().getDea() : this.downMinData;
                            this.downMinData = this.downMinData > timeData.getMacd().getMacd() ? (float) timeData.getMacd().getMacd() : this.downMinData;
                            // After each point the running range is made symmetric about zero, so
                            // the zero axis sits at mid-height. For example, max 3 and min -1 give
                            // min -3; max 2 and min 0.5, both positive, give min -2; a negative
                            // max is replaced by minus the min.
                            if (this.downMaxData >= 0 && this.downMinData <= 0) {
                                if ((this.downMaxData - 0) >= (0 - this.downMinData)) {
                                    this.downMinData = 0 - (this.downMaxData - 0);
                                } else {
                                    this.downMaxData = 0 - this.downMinData + 0;
                                }
                            } else if (this.downMaxData >= 0 && this.downMinData >= 0) {
                                this.downMinData = 0 - (this.downMaxData - 0);
                            } else {
                                this.downMaxData = 0 - this.downMinData + 0;
                            }
                        }
                    }
                    // A final pass sets both ends to the larger absolute value, so 3 and -2 become
                    // 3 and -3.
                    float maxAbs = Math.abs(this.downMaxData - 0);
                    float minAbs = Math.abs(this.downMinData - 0);
                    if (maxAbs > minAbs)
                        this.downMinData = 0 - maxAbs;
                    else
                        this.downMaxData = 0 + minAbs;
                } else if (indexType == IndicatorType.KDJ) {
                    if (temp.get(0).getKdj() == null)
                        return;
                    // The KDJ range spans K, D and J, seeded from the first K.
                    this.downMaxData = (float) temp.get(0).getKdj().getK();
                    this.downMinData = this.downMaxData;
                    for (int i = 0; i < temp.size() && i < dayMin; i++) {
                        TimeData timeData = temp.get(i);
                        if (timeData != null && timeData.getKdj() != null) {
                            this.downMaxData = this.downMaxData < timeData.getKdj().getK() ? (float) timeData.getKdj().getK() : this.downMaxData;
                            this.downMaxData = this.downMaxData < timeData.getKdj().getD() ? (float) timeData.getKdj().getD() : this.downMaxData;
                            this.downMinData = this.downMinData > timeData.getKdj().getK() ? (float) timeData.getKdj().getK() : this.downMinData;
                            this.downMinData = this.downMinData > timeData.getKdj().getD() ? (float) timeData.getKdj().getD() : this.downMinData;
                            this.downMaxData = this.downMaxData < timeData.getKdj().getJ() ? (float) timeData.getKdj().getJ() : this.downMaxData;
                            this.downMinData = this.downMinData > timeData.getKdj().getJ() ? (float) timeData.getKdj().getJ() : this.downMinData;
                        }
                    }
                } else if (indexType == IndicatorType.QRR) {
                    if (temp.get(0).getQrr() == null)
                        return;
                    // The QRR range spans the QRR value only, seeded from the first point.
                    this.downMaxData = (float) temp.get(0).getQrr().getQrr();
                    this.downMinData = this.downMaxData;
                    for (int i = 0; i < temp.size() && i < dayMin; i++) {
                        TimeData timeData = temp.get(i);
                        if (timeData != null && timeData.getQrr() != null) {
                            this.downMaxData = this.downMaxData < timeData.getQrr().getQrr() ? (float) timeData.getQrr().getQrr() : this.downMaxData;
                            this.downMinData = this.downMinData > timeData.getQrr().getQrr() ? (float) timeData.getQrr().getQrr() : this.downMinData;
                        }
                    }
                }
            }

            // Deals are attached only when deal drawing is on and some deals exist;
            // drawBuySellPoint reads them back from each point.
            if (!deals.isEmpty() && isDrawDeal) {
                DealUtils.assignDealsToTimeData(temp, deals);
            }

            // Publishes the list, both ranges, the previous close, the indicator type and the
            // dates in one call.
            updateData(temp, this.upMaxData, this.upMinData, this.downMaxData, this.downMinData, preClose, indexType, dateSet);

            // While the crosshair is shown no redraw is posted here; the next touch-driven
            // invalidate picks up the new data.
            if (!isShowCross) {
                postInvalidate();
            }

            } finally {
                // Cleared on every exit path, including the early returns above, so later tasks
                // are not skipped permanently.
                handleDating = false;
            }
        }
    }

    /**
     * Recomputes all pixel geometry from the current size and value ranges, adjusts the price
     * range around preClose, then draws the layers back to front.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no gap between the two areas, the bottom margin is set to one text height so that
        // drawTime's labels at the view bottom fit.
        if (spacing == 0)
            setStrokeBottom(textSize);
        // The space left after strokes, margins and the gap is split by upRatio, and the lower
        // area gets the rest.
        upChartHeight = (viewHeight - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom() - spacing) * upRatio;
        upChartBottom = upChartHeight + getStrokeWidth() + getStrokeTop();
        upLatitudesSpacing = upChartHeight / latitudesUpNum;
        downChartHeight = (viewHeight - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom() - spacing) * (1 - upRatio);
        downChartBottom = viewHeight - getStrokeBottom() - getStrokeWidth();
        downLatitudesSpacing = downChartHeight / latitudesDownNum;
        // One slot per point across dayMin slots, capped at 2 px, used as the volume bar stroke
        // width. For example, 700 px of plot width and 1440 slots give about 0.49 px.
        columnWidth = (getWidth() - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight()) / dayMin;
        if (columnWidth > 2) {
            columnWidth = 2;
        }
        // Horizontal step between points. The first point sits at the left edge plus 1 and point
        // dayMin-1 at the right edge minus 1, so 2 px come off and the width is split into
        // dayMin-1 steps. For example, 700 px and 1440 slots give (700-2)/1439, about 0.485.
        dataSpacing = (getWidth() - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight() - 2) / (dayMin - 1);

        // Symmetric mode centers the price range on preClose by mirroring the farther end. For
        // example, preClose 10 with max 12 and min 9 gives min 8; max 9.5 and min 9, both below
        // the close, give max 11.
        if (isVerticalSummetry == true) {
            if (upMaxData >= preClose && upMinData <= preClose) {
                if (upMaxData - preClose >= preClose - upMinData) {
                    upMinData = preClose - (upMaxData - preClose);
                } else {
                    upMaxData = preClose + (preClose - upMinData);
                }
            } else if (upMaxData >= preClose && upMinData >= preClose) {
                upMinData = preClose - (upMaxData - preClose);
            } else {
                upMaxData = preClose + (preClose - upMinData);
            }
        } else {
            // Otherwise the range is only stretched to include preClose, so the dashed
            // previous-close line stays inside the area.
            if (!(upMaxData >= preClose)) {
                upMaxData = preClose;
            }
            if (!(upMinData <= preClose)) {
                upMinData = preClose;
            }
        }

        // Pixels per price unit and per indicator unit; every y below is the area bottom minus
        // (value minus min) times the ratio.
        upDataRatio = upChartHeight / (upMaxData - upMinData);
        downDataRatio = downChartHeight / (downMaxData - downMinData);
        try {
            // Grid, labels and reference lines are drawn first. The paint is then reset before the
            // curves so no stroke width, color or path effect from those helpers carries over.
            if (isDrawLatitudes()) {
                drawLatitudes(canvas, paint);
            }
            if (isDrawLongitudes()) {
                drawLongitudes(canvas, paint, textPaint);
            }
            if (isDrawTime) {
                drawTime(canvas, textPaint, dateList);
            }
            if (!isVerticalSummetry) {
                // The dashed previous-close line is drawn only outside symmetric mode; in
                // symmetric mode drawLatitudes dashes the middle latitude instead.
                drawZeroLine(canvas, paint);
            }
            if (isDrawCostLine) {
                drawCostLine(canvas, paint);
            }
            if (isDrawLatestLine) {
                drawLatestLine(canvas, paint);
            }
            //清空画笔
            paint.reset();
            if (isDrawAvgLine) {
                drawAvgLine(canvas, paint);
            }

            drawCubicUpLine(canvas, paint);
            // Marker hit areas are rebuilt on every frame, so taps only match markers drawn in the
            // latest frame.
            dealRectFs.clear();
            if (isDrawDeal) {
                drawBuySellPoint(canvas, paint);
            }
            drawUpAxisXTitle(canvas, textPaint);
            if (isDrawVolume) {
                drawDownIndex(canvas, paint);
            }
            drawDownAxisXTitle(canvas, textPaint);
            // The crosshair and then the cover are drawn last so they lie over the data.
            if (isShowCross) {
                drawCrossLine(canvas, paint);
            }
            if (isShowDownCover) {
                drawDownCoverChart(canvas, paint);
            }
        } catch (Exception e) {
            // A failure anywhere in drawing is logged, and the rest of the frame is skipped rather
            // than thrown out of onDraw.
            AppLogger.warn(TAG, "onDraw", e);
        }
    }

    /**
     * @param canvas
     * @param paint
     */
    private void drawCubicUpLine(final Canvas canvas, Paint paint) {
        // Nothing is drawn without data; a single point is drawn as a 3 px dot.
        if (data == null || data.isEmpty()) {
            return;
        }
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);

        float startX = getStrokeWidth() + getStrokeLeft() + 1;
        // Point i sits at the left edge + 1 + dataSpacing*i, with its y mapped from price through
        // upMinData and upDataRatio.
        float startY = (float) (upChartBottom - (data.get(0).getPrice() - upMinData) * upDataRatio);
        float endX = 0;
        float endY = 0;

        paint.setColor(style.getTcvCloseLineColor());
        int lineCount = data.size();
        Path curvePath = new Path();       //曲线路径
        Path fillPath = new Path();        //填实路径
        if (lineCount == 1) {
            canvas.drawCircle(startX, startY, 3, paint);
        } else {
            curvePath.reset();
            curvePath.moveTo(startX, startY);     //设置path的起始点
            // Control points sit a 0.001 fraction along the neighbouring segments, so each cubic
            // is almost a straight line between points.
            float cx = 0.001f;              //控制点系数
            float cy = 0.001f;
            float oldStartX = startX;
            float oldStartY = startY;
            for (int i = 1; i < data.size() && i < dayMin; i++) {
                TimeData timeData = data.get(i);
                // Null points are skipped without advancing startX, so the next segment runs
                // straight across the gap.
                if (timeData != null) {
                    endX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
                    endY = (float) (upChartBottom - (timeData.getPrice() - upMinData) * upDataRatio);
                    //曲线
                    curvePath.cubicTo(startX + (startX - oldStartX) * cx, startY + (startY - oldStartY) * cy, endX - (endX - startX) * cx, endY - (endY - startY) * cy,
                            endX, endY);              //画贝塞尔曲线，需要两个控制点
                    oldStartX = startX;
                    oldStartY = startY;
                    startX = endX;
                    startY = endY;
                }
            }
            // 填实
            fillPath.reset();
            // The curve is copied into a separate path because drawFill appends the closing edges
            // to the path it receives; the stroked curve stays open.
            fillPath.addPath(curvePath);
            drawFill(canvas, paint, fillPath, getStrokeWidth() + getStrokeLeft() + 1, endX, endY, upChartBottom);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(curvePath, paint);
        }
    }

    /**
     * 填充曲线下方区域
     */
    public void drawFill(Canvas canvas, Paint paint, Path path, float startX, float endX, float endY, float bottom) {
        // Closes the curve down to the bottom at endX, back along the bottom to startX and up to
        // the first point, enclosing the area under the curve.
        path.lineTo(endX, bottom);
        path.lineTo(startX, bottom);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        try {
            // 华为且 API 26 及以上：用透明度填充代替渐变
            if (Build.MANUFACTURER.toLowerCase().contains("huawei") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                paint.setAlpha(38);
                canvas.drawPath(path, paint);
                paint.setAlpha(255);
            } else {
                // Vertical gradient from the last point's y down to the bottom, fading the style's
                // gradient color from alpha 38 to alpha 4. The shader is cleared afterwards so
                // later drawing is unaffected.
                paint.setShader(new LinearGradient(endX, endY, endX, bottom,
                        Color.argb(38, Color.red(style.getTcvGradientColor()), Color.green(style.getTcvGradientColor()), Color.blue(style.getTcvGradientColor())),
                        Color.argb(4, Color.red(style.getTcvGradientColor()), Color.green(style.getTcvGradientColor()), Color.blue(style.getTcvGradientColor())),
                        Shader.TileMode.CLAMP));
                canvas.drawPath(path, paint);
                paint.setShader(null);
            }
        } catch (Exception e) {
            AppLogger.logError("Exception", "drawFill", e);
        }
    }

    /**
     * Draws latitudesUpNum horizontal lines downward from the top of the upper area and
     * latitudesDownNum lines upward from the bottom of the lower area. Both loops start at index
     * 1, so the lines at the top of the upper area and the bottom of the lower area are not drawn
     * here.
     */
    private void drawLatitudes(Canvas canvas, Paint paint) {
        paint.setColor(latitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(null);
        paint.setColor(latitudesColor);

        if (isVerticalSummetry) {
            for (int i = 1; i <= latitudesUpNum; i++) {
                // In symmetric mode the line at half the count is dashed in the zero color; for an
                // even count that is the center line, where preClose sits.
                if (i == latitudesUpNum / 2) {
                    paint.setPathEffect(dashPathEffect);
                    paint.setColor(style.getZeroColor());
                } else {
                    paint.setPathEffect(null);
                    paint.setColor(latitudesColor);
                }
                canvas.drawLine(getStrokeLeft(), upLatitudesSpacing * i + getStrokeWidth() + getStrokeTop(), getWidth() - getStrokeRight(),
                        upLatitudesSpacing * i + getStrokeWidth() + getStrokeTop(), paint);
            }
            paint.setColor(latitudesColor);
            for (int j = 1; j <= latitudesDownNum; j++) {
                canvas.drawLine(getStrokeLeft(), getHeight() - getStrokeWidth() - getStrokeBottom() - downLatitudesSpacing * j, getWidth() - getStrokeRight(),
                        getHeight() - getStrokeWidth() - getStrokeBottom() - downLatitudesSpacing * j, paint);
            }
        } else {
            for (int i = 1; i <= latitudesUpNum; i++) {
                canvas.drawLine(getStrokeLeft(), upLatitudesSpacing * i + getStrokeWidth() + getStrokeTop(), getWidth() - getStrokeRight(),
                        upLatitudesSpacing * i + getStrokeWidth() + getStrokeTop(), paint);
            }
            for (int j = 1; j <= latitudesDownNum; j++) {
                canvas.drawLine(getStrokeLeft(), getHeight() - getStrokeWidth() - getStrokeBottom() - downLatitudesSpacing * j, getWidth() - getStrokeRight(),
                        getHeight() - getStrokeWidth() - getStrokeBottom() - downLatitudesSpacing * j, paint);
            }
        }
    }

    /**
     * Splits the plot width into longitudesNum + 1 equal columns and draws a divider between each
     * pair through both areas. With longitudesNum = multiDay - 1, each column is one trading day,
     * and longitudesSpacing is stored for drawTime, which runs after this.
     */
    private void drawLongitudes(Canvas canvas, Paint paint, TextPaint textPaint) {
        paint.setColor(longitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(null);
        longitudesSpacing = (getWidth() - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight() - 2) / (longitudesNum + 1);
        for (int i = 1; i <= longitudesNum; i++) {
            canvas.drawLine(getStrokeWidth() + getStrokeLeft() + longitudesSpacing * i, getStrokeWidth() + getStrokeTop(),
                    getStrokeWidth() + getStrokeLeft() + longitudesSpacing * i, getStrokeWidth() + getStrokeTop() + upLatitudesSpacing * latitudesUpNum, paint);
            canvas.drawLine(getStrokeWidth() + getStrokeLeft() + longitudesSpacing * i, getHeight() - getStrokeWidth() - getStrokeBottom(),
                    getStrokeWidth() + getStrokeLeft() + longitudesSpacing * i, getHeight() - getStrokeWidth() - getStrokeBottom() - downLatitudesSpacing * latitudesDownNum, paint);
        }
    }

    private void drawTime(Canvas canvas, TextPaint textPaint, List<String> times) {
        textPaint.setColor(style.getTcvDefaultColor());
        textPaint.setAntiAlias(true);
        float baseline = 0;
        // With a gap, labels sit one text height below the upper area; otherwise they sit at the
        // bottom of the view, in the margin onDraw reserved.
        if (spacing != 0) {
            baseline = upChartBottom + textSize;
        } else {
            baseline = getHeight();
        }
        if (times == null) {
            return;
        }
        // Only the last five dates are kept, one per column. Each is centered in column i at x =
        // left + spacing*i + (spacing - text width)/2.
        if (times.size() > 5) {
            times = times.subList(times.size() - 5, times.size());
        }
        for (int i = 0; i < times.size(); i++) {
            canvas.drawText(times.get(i), getStrokeWidth() + getStrokeLeft() + longitudesSpacing * i + (longitudesSpacing - textPaint.measureText(times.get(i))) / 2, baseline, textPaint);
        }
    }

    /**
     * Dashed line at the previous close, drawn 2 px thicker than the grid. Width, color and effect
     * are set back to the grid values afterwards.
     */
    private void drawZeroLine(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(latLongWidth + 2);
        paint.setAntiAlias(true);
        paint.setColor(style.getZeroColor());
        paint.setPathEffect(dashPathEffect);
        canvas.drawLine(getStrokeLeft(), upChartBottom - (preClose - upMinData) * upDataRatio, getWidth() - getStrokeRight(),
                upChartBottom - (preClose - upMinData) * upDataRatio, paint);
        paint.setStrokeWidth(latLongWidth);
        paint.setColor(latitudesColor);
        paint.setPathEffect(null);
    }

    private void drawCostLine(Canvas canvas, Paint paint) {
        // Skipped when no positive cost is set or when the cost lies below the visible range.
        if (costPrice <= 0 || costPrice < upMinData) {
            return;
        }
        paint.setStrokeWidth(latLongWidth + 1);
        paint.setAntiAlias(true);
        paint.setColor(style.getCostColor());
        paint.setPathEffect(dashPathEffect);
        canvas.drawLine(getStrokeLeft(), upChartBottom - (costPrice - upMinData) * upDataRatio, getWidth() - getStrokeRight(),
                upChartBottom - (costPrice - upMinData) * upDataRatio, paint);
        paint.setStrokeWidth(latLongWidth);
        paint.setColor(latitudesColor);
        paint.setPathEffect(null);
    }

    private void drawLatestLine(Canvas canvas, Paint paint) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The latest line uses the last point's price, with the same positive and lower-bound
        // checks as the cost line.
        float latestPrice = (float) data.get(data.size() - 1).getPrice();
        if (latestPrice <= 0 || latestPrice < upMinData) {
            return;
        }
        paint.setStrokeWidth(latLongWidth + 1);
        paint.setAntiAlias(true);
        paint.setColor(style.getLatestColor());
        paint.setPathEffect(dashPathEffect);
        canvas.drawLine(getStrokeLeft(), upChartBottom - (latestPrice - upMinData) * upDataRatio, getWidth() - getStrokeRight(),
                upChartBottom - (latestPrice - upMinData) * upDataRatio, paint);
        paint.setStrokeWidth(latLongWidth);
        paint.setColor(latitudesColor);
        paint.setPathEffect(null);
    }

    /**
     * 绘制均线
     */
    public void drawAvgLine(Canvas canvas, Paint paint) {
        // Connects average prices with straight segments at the same x positions as the price
        // curve; a single point becomes a 2 px dot.
        if (data == null || data.isEmpty()) {
            return;
        }
        paint.setColor(style.getTcvMeanLineColor());
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        float startX = getStrokeWidth() + getStrokeLeft() + 1;
        float startY = (float) (upChartBottom - (data.get(0).getAvgPrice() - upMinData) * upDataRatio);
        float endX = 0;
        float endY = 0;
        if (data.size() == 1) {
            canvas.drawCircle(startX, startY, 2, paint);
        } else {
            for (int index = 1; index < data.size() && index < dayMin; index++) {
                TimeData timeData = data.get(index);
                if (timeData != null) {
                    double price = timeData.getAvgPrice();
                    if (NumberFormatter.isZero(price)) { //均价为0时按最低值绘制
                        price = upMinData;
                    }
                    endX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * index;
                    endY = (float) (upChartBottom - (price - upMinData) * upDataRatio);
                    canvas.drawLine(startX, startY, endX, endY, paint);
                    startX = endX;
                    startY = endY;
                }
            }
        }
    }

    /**
     * 绘制下部指标及其描述
     */
    private void drawDownIndex(Canvas canvas, Paint paint) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mDownIndexType == IndicatorType.NO) {
            return;
        }
        // The label shows the crosshair point's values while the cross is visible, otherwise the
        // last point's. For VOL, KDJ and QRR the label is drawn after the chart; for MACD it is
        // drawn before.
        int index = isShowCross ? crossIndex : data.size() - 1;
        if (mDownIndexType == IndicatorType.VOL) {
            drawVOL(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getVol().name(), "", new String[]{"VOL"},
                    new double[]{data.get(index).getVol().getNum()}, style.getKcvVolMaColor());
        } else if (mDownIndexType == IndicatorType.MACD) {
            drawIndexText(canvas, textPaint, data.get(index).getMacd().name(), "",
                    data.get(index).getMacd().keys(), data.get(index).getMacd().values(), style.getKcvMacdDifdeaColor());
            drawMACD(canvas, paint);
        } else if (mDownIndexType == IndicatorType.KDJ) {
            drawKDJ(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getKdj().name(), "",
                    data.get(index).getKdj().keys(), data.get(index).getKdj().values(), style.getKcvKdjColor());
        } else if (mDownIndexType == IndicatorType.QRR) {
            drawQRR(canvas, paint);
            drawIndexText(canvas, textPaint, data.get(index).getQrr().name(), "",
                    data.get(index).getQrr().keys(), data.get(index).getQrr().values(), style.getTcvQrrColor());
        }
    }

    /**
     * 绘制KDJ
     */
    private void drawKDJ(Canvas canvas, Paint paint) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int[] kdjColors = style.getKcvKdjColor();
        paint.setStrokeWidth(2);
        // For each of K, D and J that is checked in the KDJ settings, draws a segment from point i
        // to point i+1. The x is offset by three eighths of dataSpacing, and y uses the lower-area
        // mapping.
        for (int i = 0; i < data.size() - 1 && i < dayMin; i++) {
            TimeData timeData = data.get(i);
            float startX = getStrokeWidth() + getStrokeLeft() + i * dataSpacing + dataSpacing * 0.75f / 2;
            float endX = getStrokeWidth() + getStrokeLeft() + (i + 1) * dataSpacing + dataSpacing * 0.75f / 2;
            if (SettingsManager.getChartRatio().getKdj().getK().isChecked()) {
                paint.setColor(kdjColors[0]);
                canvas.drawLine(startX, (float) (downChartBottom - (timeData.getKdj().getK() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (data.get(i + 1).getKdj().getK() - downMinData) * downDataRatio), paint);
            }
            if (SettingsManager.getChartRatio().getKdj().getD().isChecked()) {
                paint.setColor(kdjColors[1]);
                canvas.drawLine(startX, (float) (downChartBottom - (timeData.getKdj().getD() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (data.get(i + 1).getKdj().getD() - downMinData) * downDataRatio), paint);
            }
            // J is further limited to the KDJ indicator type.
            if (SettingsManager.getChartRatio().getKdj().getJ().isChecked() && mDownIndexType == IndicatorType.KDJ) {
                paint.setColor(kdjColors[2]);
                canvas.drawLine(startX, (float) (downChartBottom - (timeData.getKdj().getJ() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (data.get(i + 1).getKdj().getJ() - downMinData) * downDataRatio), paint);
            }
        }
    }

    /**
     * 绘制MACD
     */
    private void drawMACD(Canvas canvas, Paint paint) {
        AppLogger.debug(TAG, "drawMACD " + downMaxData + "," + downMinData);
        if (data == null || data.isEmpty()) {
            return;
        }
        int[] lineColors = style.getKcvMacdDifdeaColor();
        int[] barColors = style.getKcvMacdColor();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        // When enabled, each point's MACD value is drawn as a vertical bar from the zero axis.
        // Bars above zero, which have a smaller y, take barColors[0]; the rest take barColors[1].
        if (SettingsManager.getChartRatio().getMacd().getMacd().isChecked()) {
            for (int i = 0; i < data.size() && i < dayMin; i++) {
                TimeData timeData = data.get(i);
                float x = getStrokeWidth() + getStrokeLeft() + i * dataSpacing + dataSpacing * 0.75f / 2;
                float y = (float) (downChartBottom - (timeData.getMacd().getMacd() - downMinData) * downDataRatio);
                // 零轴位置
                float zeroY = downChartBottom - (0 - downMinData) * downDataRatio;
                if (y < zeroY) {
                    paint.setColor(barColors[0]);
                } else {
                    paint.setColor(barColors[1]);
                }
                canvas.drawLine(x, zeroY, x, y, paint);
            }
        }
        // DIF and DEA are joined point to point like the KDJ lines, each gated by its own setting.
        for (int i = 0; i < data.size() - 1 && i < dayMin; i++) {
            TimeData timeData = data.get(i);
            float startX = getStrokeWidth() + getStrokeLeft() + i * dataSpacing + dataSpacing * 0.75f / 2;
            float endX = getStrokeWidth() + getStrokeLeft() + (i + 1) * dataSpacing + dataSpacing * 0.75f / 2;
            if (SettingsManager.getChartRatio().getMacd().getDif().isChecked()) {
                paint.setColor(lineColors[0]);
                canvas.drawLine(startX, (float) (downChartBottom - (timeData.getMacd().getDiff() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (data.get(i + 1).getMacd().getDiff() - downMinData) * downDataRatio), paint);
            }
            if (SettingsManager.getChartRatio().getMacd().getDea().isChecked()) {
                paint.setColor(lineColors[1]);
                canvas.drawLine(startX, (float) (downChartBottom - (timeData.getMacd().getDea() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (data.get(i + 1).getMacd().getDea() - downMinData) * downDataRatio), paint);
            }
        }
    }

    /**
     * 绘制量比
     */
    private void drawQRR(Canvas canvas, Paint paint) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int[] qrrColors = style.getTcvQrrColor();
        paint.setStrokeWidth(2);
        // Joins consecutive QRR values with one line in the first QRR color.
        for (int i = 0; i < data.size() - 1 && i < dayMin; i++) {
            TimeData timeData = data.get(i);
            float startX = getStrokeWidth() + getStrokeLeft() + i * dataSpacing + dataSpacing * 0.75f / 2;
            float endX = getStrokeWidth() + getStrokeLeft() + (i + 1) * dataSpacing + dataSpacing * 0.75f / 2;
            paint.setColor(qrrColors[0]);
            canvas.drawLine(startX, (float) (downChartBottom - (timeData.getQrr().getQrr() - downMinData) * downDataRatio),
                    endX, (float) (downChartBottom - (data.get(i + 1).getQrr().getQrr() - downMinData) * downDataRatio), paint);
        }
    }

    /**
     * 绘制指标的描述
     */
    private void drawIndexDesc(boolean isStatic, Canvas canvas, TextPaint textPaint, float x, float y, String indexType, String defaultInfo, String[] keys, double[] values, int[] colors) {
        // Lays out, left to right on one baseline, the indicator title, then defaultInfo, then
        // each key:value pair in its own color. When the switch is enabled the title sits on a
        // filled box with a small down triangle. Each pair's x advances by the measured width of
        // all pairs drawn so far.
        if (!isDrawIndexDesc) {
            return;
        }
        float tempX = x;
        String title = "";
        if (isDrawIndexSwitch) {
            title = " " + indexType + "      ";
            textPaint.setTextSize(textSize - 1);
            textPaint.setColor(style.getKcvSwitchBgColor());
            RectF tempRect = new RectF(tempX, y - 5, tempX + textPaint.measureText(title), y + textSize + 2);
            canvas.drawRect(tempRect, textPaint);
            // The switch hit area is the title box grown by 20 px at the top, right and bottom;
            // onTouchEvent tests taps against it.
            indexSwitchDownRectF = new RectF(tempRect.left, tempRect.top - 20, tempRect.right + 20, tempRect.bottom + 20);
        } else {
            title = " " + indexType;
        }
        textPaint.setTextSize(textSize);
        textPaint.setColor(isDrawIndexSwitch ? style.getKcvSwitchTextColor() : style.getKcvDefaultColor());
        canvas.drawText(title, tempX, y + textSize - 2, textPaint);

        if (isDrawIndexSwitch) {
            Path trianglePath = new Path();//三角形
            // A downward triangle after the title text, with a base two thirds of the text size
            // wide and its apex a third of the text size below.
            trianglePath.moveTo(x + textPaint.measureText(" " + indexType + " "), y + textSize / 2);
            trianglePath.lineTo(x + textPaint.measureText(" " + indexType + " ") + textSize * 2 / 3, y + textSize / 2);
            trianglePath.lineTo(x + textPaint.measureText(" " + indexType + " ") + textSize / 3, y + textSize / 2 + textSize / 3);
            trianglePath.close();
            canvas.drawPath(trianglePath, textPaint);
        }

        textPaint.setColor(style.getKcvDefaultColor());
        String drawnValues = "";
        // isStatic suppresses defaultInfo; drawIndexText always passes false.
        if (isStatic) {
            defaultInfo = "";
        }
        canvas.drawText(defaultInfo, tempX + textPaint.measureText(title), y + textSize - 2, textPaint);

        for (int i = 0; i < keys.length; i++) {
            // QRR values show three decimals; the other indicators use decimalBitNum.
            String value = keys[i] + ":" + NumberFormatter.formatGrouped(values[i], mDownIndexType == IndicatorType.QRR ? 3 : decimalBitNum) + "   ";
            textPaint.setColor(colors[i]);
            // The x includes one textSize of space after the title and defaultInfo.
            canvas.drawText(value, tempX + textPaint.measureText(title) + textPaint.measureText(defaultInfo) + textSize + textPaint.measureText(drawnValues), y + textSize - 2, textPaint);
            drawnValues = drawnValues + value;
        }
    }

    /**
     * 绘制指标的描述
     * keys和values个数必须相等且必须具相关性
     *
     * @param canvas
     * @param textPaint
     * @param indexType 指标type
     * @param keys      显示指标参数
     * @param values    显示指标值
     * @param colors    显示指标颜色
     */
    private void drawIndexText(Canvas canvas, TextPaint textPaint, String indexType, String defaultInfo, String[] keys, double[] values, int[] colors) {
        // Places the indicator description at the left edge, two text heights below the upper area
        // minus 2 dp. keys, values and colors are indexed together, so they must have matching
        // lengths.
        if (!isDrawIndexDesc) {
            return;
        }
        drawIndexDesc(false, canvas, textPaint, getStrokeWidth() + getStrokeLeft(), upChartBottom + textSize * 2 - dp2px(2), indexType, defaultInfo, keys, values, colors);
    }

    /**
     * 绘制交易点
     */
    public void drawBuySellPoint(Canvas canvas, Paint paint) {
        // For each point with deals, the first deal is placed on the price curve, and its bitmap
        // is drawn centered horizontally with its bottom on the point. The bitmap bounds are
        // stored in dealRectFs under the point index for tap detection.
        if (data == null || data.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            TimeData timeData = data.get(i);
            if (timeData != null && timeData.getDeals() != null && !timeData.getDeals().isEmpty()) {
                Deal deal = timeData.getDeals().get(0);
                deal.setPoint(getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i, (float) (upChartBottom - (timeData.getPrice() - upMinData) * upDataRatio));
                Bitmap dealBitmap = getDealBitmap(deal.getType());
                float toX = deal.getX() - dealBitmap.getWidth() / 2.0f;
                float toY = deal.getY() - dealBitmap.getHeight();
                canvas.drawBitmap(dealBitmap, toX, toY, paint);
                RectF rectF = new RectF(toX, toY, toX + dealBitmap.getWidth(), toY + dealBitmap.getHeight());
                dealRectFs.put(i, rectF);
            }
        }
    }

    /**
     * 获取买卖的bitmap
     *
     * @param type 成交类型
     * @return 返回当前 bitmap
     */
    private Bitmap getDealBitmap(int type) {
        // Types 1 to 5 map to the buy, sell, buy-sell, sell-buy and buy-buy bitmaps; every other
        // type uses the sell-sell bitmap.
        if (type == 1) {
            return buyDrawable;
        } else if (type == 2) {
            return sellDrawable;
        } else if (type == 3) {
            return buySellDrawable;
        } else if (type == 4) {
            return sellBuyDrawable;
        } else if (type == 5) {
            return buyBuyDrawable;
        } else {
            return sellSellDrawable;
        }
    }

    /**
     * Maps each point index to its marker bounds from the latest frame; onDraw clears it before
     * markers are redrawn.
     */
    public Map<Integer, RectF> dealRectFs = new HashMap<>();

    /**
     * Labels the lower area from downMinData at the bottom upward, in equal steps of (max -
     * min)/latitudesDownNum; a range of 0 to 900 with 3 latitudes gives 0, 300, 600 and 900. The
     * bottom and top labels are always drawn, middle ones only when isDrawLatitudesDataCenter is
     * set. Inside mode draws at the plot's left edge; outside mode right-aligns 12 px left of it.
     */
    private void drawDownAxisXTitle(Canvas canvas, TextPaint textPaint) {
        textPaint.setColor(style.getTcvDefaultColor());
        textPaint.setAntiAlias(true);
        float top = downMinData;
        float distValue = (downMaxData - downMinData) / latitudesDownNum;
        if (!isDrawOutside()) {
            for (int j = 0; j < latitudesDownNum + 1; j++) {
                String title;
                // VOL uses large-number formatting with 2 decimals, QRR uses three decimals, and
                // the others use decimalBitNum.
                if (mDownIndexType == IndicatorType.VOL) {
                    title = NumberFormatter.formatLargeNumber(top, 2);
                } else if (mDownIndexType == IndicatorType.QRR) {
                    title = NumberFormatter.formatGrouped(top, 3);
                } else {
                    title = NumberFormatter.formatGrouped(top, decimalBitNum);
                }
                if (j == latitudesDownNum) {
                    canvas.drawText(title, getStrokeWidth() + getStrokeLeft() + 2, downChartBottom + textSize - downLatitudesSpacing * j, textPaint);
                } else if (j == 0) {
                    canvas.drawText(title, getStrokeWidth() + getStrokeLeft() + 2, downChartBottom - downLatitudesSpacing * j - 2, textPaint);
                } else {
                    if (isDrawLatitudesDataCenter) {
                        canvas.drawText(title, getStrokeWidth() + getStrokeLeft() + 2, downChartBottom + textSize / 2 - downLatitudesSpacing * j, textPaint);
                    }
                }
                top += distValue;
            }
        } else {
            for (int j = 0; j < latitudesDownNum + 1; j++) {
                String title;
                if (mDownIndexType == IndicatorType.VOL) {
                    title = NumberFormatter.formatLargeNumber(top, 2);
                } else if (mDownIndexType == IndicatorType.QRR) {
                    title = NumberFormatter.formatGrouped(top, 3);
                } else {
                    title = NumberFormatter.formatGrouped(top, decimalBitNum);
                }
                if (j == latitudesDownNum) {
                    canvas.drawText(title, getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(title), downChartBottom + textSize - downLatitudesSpacing * j, textPaint);
                } else if (j == 0) {
                    canvas.drawText(title, getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(title), downChartBottom - downLatitudesSpacing * j - 2, textPaint);
                } else {
                    if (isDrawLatitudesDataCenter) {
                        canvas.drawText(title, getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(title), downChartBottom + textSize / 2 - downLatitudesSpacing * j, textPaint);
                    }
                }
                top += distValue;
            }
        }
        // The full-screen icon sits near the right edge, two lower latitudes above the bottom, and
        // its bounds are saved for tap detection.
        if (fullImageDrawable != null && showFullImage) {
            float x = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - dp2px(25);
            float y = downChartBottom - downLatitudesSpacing * 2 + dp2px(5);
            canvas.drawBitmap(fullImageDrawable, x, y, textPaint);
            fullRectF = new RectF(x, y, x + fullImageDrawable.getWidth(), y + fullImageDrawable.getHeight());
        }
    }

    /**
     * Walks from upMaxData downward by (max - min)/latitudesUpNum per latitude, printing the price
     * on the left and the percent change from preClose on the right. For example, preClose 10, max
     * 11, min 9 and four latitudes give prices 11, 10.5, 10, 9.5, 9 and percents 10%, 5%, 0%, -5%,
     * -10%. Middle lines are labeled only in symmetric mode, and then only with
     * isDrawLatitudesDataCenter set or when latitudesUpNum / j is 2 in integer division.
     */
    private void drawUpAxisXTitle(Canvas canvas, TextPaint textPaint) {
        textPaint.setColor(style.getTcvDefaultColor());
        textPaint.setAntiAlias(true);

        float distValue = (upMaxData - upMinData) / latitudesUpNum;
        float top = upMaxData;
        if (!isDrawOutside()) {
            // With no previous close the percent stays 0.
            float upPercent = preClose != 0 ? ((top - preClose) / preClose * 100) : 0;
            for (int j = 0; j < latitudesUpNum + 1; j++) {
                String percentStr = NumberFormatter.formatGrouped(upPercent, 2) + "%";
                // A tiny negative value rounds to -0.00%, which is shown as 0.00%.
                if (("-0.00%").equals(percentStr)) {
                    percentStr = "0.00%";
                }
                // Inside mode colors each row by the sign of the rounded percent; outside mode
                // always uses the default color.
                if (NumberFormatter.roundDouble(upPercent, 2) < 0) {
                    textPaint.setColor(style.getTcvDecreaseColor());
                } else if (NumberFormatter.roundDouble(upPercent, 2) > 0) {
                    textPaint.setColor(style.getTcvIncreaseColor());
                } else {
                    textPaint.setColor(style.getTcvDefaultColor());
                }
                if (j == 0) {
                    // The first row prints upMaxData and the last row upMinData directly, rather
                    // than the running value, with the percent right-aligned at the plot edge.
                    canvas.drawText(NumberFormatter.formatGrouped(upMaxData, decimalBitNum), getStrokeWidth() + getStrokeLeft() + 2, getStrokeWidth() + getStrokeTop() + textSize, textPaint);
                    canvas.drawText(percentStr, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textPaint.measureText(percentStr) - 2, getStrokeWidth() + getStrokeTop() + textSize + upLatitudesSpacing * j, textPaint);
                } else if (j == latitudesUpNum) {
                    canvas.drawText(NumberFormatter.formatGrouped(upMinData, decimalBitNum), getStrokeWidth() + getStrokeLeft() + 2, getStrokeWidth() + getStrokeTop() + upLatitudesSpacing * latitudesUpNum - 2, textPaint);
                    canvas.drawText(percentStr, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textPaint.measureText(percentStr) - 2, getStrokeWidth() + getStrokeTop() + upLatitudesSpacing * j - 2, textPaint);
                } else {
                    if (isVerticalSummetry) {
                        if (isDrawLatitudesDataCenter || latitudesUpNum / j == 2) {
                            canvas.drawText(NumberFormatter.formatGrouped(top, decimalBitNum), getStrokeWidth() + getStrokeLeft() + 2, getStrokeWidth() + getStrokeTop() + textSize / 2 + upLatitudesSpacing * j, textPaint);
                            canvas.drawText(percentStr, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textPaint.measureText(percentStr) - 2, getStrokeWidth() + getStrokeTop() + textSize / 2 + upLatitudesSpacing * j, textPaint);
                        }
                    }
                }
                top -= distValue;
                if (preClose != 0) {
                    upPercent = (top - preClose) / preClose * 100;
                }
            }
        } else {
            float upPercent = preClose != 0 ? ((top - preClose) / preClose * 100) : 0;
            for (int j = 0; j < latitudesUpNum + 1; j++) {
                String percentStr = NumberFormatter.formatGrouped(upPercent, 2) + "%";
                if (("-0.00%").equals(percentStr)) {
                    percentStr = "0.00%";
                }
                textPaint.setColor(style.getTcvDefaultColor());
                if (j == 0) {
                    // Outside mode prints prices right-aligned 12 px left of the plot and percents
                    // 12 px right of it.
                    canvas.drawText(NumberFormatter.formatGrouped(top, decimalBitNum), getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(NumberFormatter.formatGrouped(top, decimalBitNum)), getStrokeWidth() + getStrokeTop() + textSize + upLatitudesSpacing * j, textPaint);
                    canvas.drawText(percentStr, getWidth() - getStrokeRight() + 12, getStrokeWidth() + getStrokeTop() + textSize + upLatitudesSpacing * j, textPaint);
                } else if (j == latitudesUpNum) {
                    canvas.drawText(NumberFormatter.formatGrouped(top, decimalBitNum), getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(NumberFormatter.formatGrouped(top, decimalBitNum)), getStrokeWidth() + getStrokeTop() + upLatitudesSpacing * j - 2, textPaint);
                    canvas.drawText(percentStr, getWidth() - getStrokeRight() + 12, getStrokeWidth() + getStrokeTop() + upLatitudesSpacing * j - 2, textPaint);
                } else {
                    if (isVerticalSummetry) {
                        if (isDrawLatitudesDataCenter || latitudesUpNum / j == 2) {
                            canvas.drawText(NumberFormatter.formatGrouped(top, decimalBitNum), getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(NumberFormatter.formatGrouped(top, decimalBitNum)), getStrokeWidth() + getStrokeTop() + textSize / 2 + upLatitudesSpacing * j, textPaint);
                            canvas.drawText(percentStr, getWidth() - getStrokeRight() + 12, getStrokeWidth() + getStrokeTop() + textSize / 2 + upLatitudesSpacing * j, textPaint);
                        }
                    }
                }
                top -= distValue;
                if (preClose != 0) {
                    upPercent = (top - preClose) / preClose * 100;
                }
            }
        }
    }

    /**
     * 绘制成交量
     *
     * @param canvas
     * @param paint
     */
    private void drawVOL(Canvas canvas, Paint paint) {
        // Draws one columnWidth-wide vertical bar per point with positive volume, rising from the
        // lower bottom by volume times downDataRatio. Color compares the price with the previous
        // drawn point's price, or preClose for the first: higher gets the increase color and lower
        // the decrease color. An equal price repeats the previous bar's color, which is color 0
        // before any bar is drawn.
        if (data == null || data.isEmpty()) {
            return;
        }
        paint.setStrokeWidth(columnWidth);
        paint.setAntiAlias(true);
        double close = preClose;
        int color = 0;
        for (int i = 0; i < data.size() && i < dayMin; i++) {
            TimeData timeData = data.get(i);
            if (timeData != null) {
                float value = (float) timeData.getVolume();
                if (value <= 0) {
                    continue;
                }
                if (timeData.getPrice() > close) {
                    paint.setColor(style.getTcvIncreaseColor());
                } else if (timeData.getPrice() < close) {
                    paint.setColor(style.getTcvDecreaseColor());
                } else {
                    paint.setColor(color);
                }
                close = timeData.getPrice();
                color = paint.getColor();
                float x = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
                try {
                    canvas.drawLine(x, downChartBottom, x, downChartBottom - value * downDataRatio, paint);
                } catch (Exception e) {
                    AppLogger.warn(TAG, "drawDownColumnChart", e);
                }

            }
        }
    }

    /**
     * 绘制左下角文字
     */
    private void drawVol(Canvas canvas, TextPaint textPaint) {
        // Writes VOL: followed by the crosshair or latest volume and the unit suffix, just above
        // the lower area.
        float x = getStrokeLeft() + getStrokeWidth() + 2;
        float y = upChartBottom + spacing - dp2px(5);
        if (data == null || data.isEmpty()) {
            return;
        }
        double volume;
        if (isShowCross) {
            volume = bottomData;
        } else {
            volume = data.get(data.size() - 1).getVolume();
        }
        String left = "VOL:" + NumberFormatter.formatCompactNumber(volume) + unit;
        textPaint.setColor(style.getTcvCloseLineColor());
        canvas.drawText(left, x, y, textPaint);
    }

    /**
     * Five-day average volume and trading day used by the QRR calculation; set them through
     * setFiveAverVolume before setTimesList so the task sees them.
     */
    public double fiveAverVolume = 0;
    public long tradingDay = 0;

    /**
     * 设置底部暗色层
     *
     * @param isShowDownCover
     */
    public void setIsShowDownCover(boolean isShowDownCover) {
        this.isShowDownCover = isShowDownCover;
    }

    /**
     * 绘制底部暗色层
     *
     * @param canvas
     * @param paint
     */
    public void drawDownCoverChart(Canvas canvas, Paint paint) {
        //清空画笔
        paint.reset();
        // Draws a stroke-colored separator just above the lower area, then fills everything from
        // there to the bottom of the view in white, covering the lower indicator.
        paint.setStrokeWidth(getStrokeWidth());
        paint.setColor(getStrokeColor());
        paint.setAntiAlias(true);
        canvas.drawLine(getStrokeLeft(), getHeight() - downChartHeight - getStrokeWidth() - 4, getWidth() - getStrokeRight(), getHeight() - downChartHeight - getStrokeWidth() - 4, paint);

        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, getHeight() - downChartHeight - getStrokeWidth() - 3, getWidth() - getStrokeRight(), getHeight() + getStrokeWidth(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that start outside the plot's horizontal range go to the default handling.
        // Inside it, ACTION_DOWN arms a long-press timer. Moving before the timer fires marks the
        // gesture as a scroll and lets the parent intercept, while moving after it fires drags the
        // crosshair. ACTION_UP or ACTION_CANCEL handles taps and schedules hiding the cross.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Every branch tests touchDownX, so later events of the gesture follow the
                // decision made on ACTION_DOWN.
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }
                movedX = touchDownX;
                movedY = touchDownY;
                isMoved = false;
                isReleased = false;
                isStartMoved = false;
                if (mRunnable != null) {
                    removeCallbacks(mRunnable);
                    // Any pending long press from before is removed, so only this gesture's timer
                    // runs.
                    postDelayed(mRunnable, ViewConfiguration.getLongPressTimeout());
                }
                // A pending hide is cancelled so the cross stays until this gesture ends; the next
                // ACTION_UP schedules it again.
                if (mDelayHideCrossRunnable != null) {
                    removeCallbacks(mDelayHideCrossRunnable);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }
                // Any non-zero movement before crosshair mode starts counts as a move, which also
                // stops mRunnable from starting crosshair mode.
                if ((Math.abs(Math.abs(event.getX()) - Math.abs(touchDownX)) > 0 || Math.abs(Math.abs(event.getY()) - Math.abs(touchDownY)) > 0) && !isStartMoved) {
                    isMoved = true;
                }
                AppLogger.error("BBB", "moveX: " + Math.abs(Math.abs(event.getX()) - Math.abs(touchDownX)) + " ," +
                        "moveY: " + Math.abs(Math.abs(event.getY()) - Math.abs(touchDownY)) + " ,"
                        + ViewConfiguration.getLongPressTimeout() + " ," +
                        "" + isMoved + " ,isStartMoved: " + isStartMoved);
                // In crosshair mode the cross follows the finger; otherwise the parent may
                // intercept, so a scrolling container can take the gesture.
                if (isStartMoved && !isMoved) {
                    movedX = event.getX();
                    movedY = event.getY();
                    viewCrossLineSimple();
                } else {
                    //移动滑动事件分发
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchDownX < getStrokeLeft() || touchDownX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }
                // A tap is a release with no movement and no crosshair mode, less than 30 px from
                // the down point on each axis.
                if (!isStartMoved && !isMoved && (Math.abs(event.getX() - touchDownX) < 30 && Math.abs(event.getY() - touchDownY) < 30)) {
                    boolean isClickDeal = false;
                    // Each marker containing the down point fires clickDeal with that point and a
                    // copy of the deal list.
                    for (Map.Entry<Integer, RectF> entry : dealRectFs.entrySet()) {
                        if (entry.getValue().contains(touchDownX, touchDownY)) {
                            if (data != null) {
                                TimeData timeData = data.get(entry.getKey());
                                if (onTimeListener != null) {
                                    onTimeListener.clickDeal(TimeChartViewMultiDay.this, timeData, new ArrayList(deals));
                                }
                                isClickDeal = true;
                            }
                        }
                    }
                    // Without a deal hit, a tap in the switch area fires clickSwitch, and a tap
                    // anywhere else fires click.
                    if (!isClickDeal) {
                        if (mOnTimeChartClickListener != null && indexSwitchDownRectF != null && indexSwitchDownRectF.contains(event.getX(), event.getY())) {
                            mOnTimeChartClickListener.clickSwitch(TimeChartViewMultiDay.this);
                        } else {
                            if (mOnTimeChartClickListener != null) {
                                mOnTimeChartClickListener.click(TimeChartViewMultiDay.this);
                            }
                        }
                    }

                    // The full-screen check runs separately from the deal and switch checks, so a
                    // tap on the icon fires clickFull in addition to whichever of those callbacks
                    // fired.
                    if (fullRectF != null && fullRectF.contains(touchDownX, touchDownY)) {
                        if (mOnTimeChartClickListener != null) {
                            mOnTimeChartClickListener.clickFull(TimeChartViewMultiDay.this);
                        }
                    }
                }

                // The long press is cancelled, and the cross is hidden one second later.
                removeCallbacks(mRunnable);
                postDelayed(mDelayHideCrossRunnable, 1000);
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:

                // A second finger is consumed without effect when the gesture started inside the
                // plot.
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
     * Switch hit area, set by drawIndexDesc when the switch is drawn; null before that.
     */
    public RectF indexSwitchDownRectF;

    /**
     * 绘制量的交叉线数据
     *
     * @param canvas
     * @param paint
     */
    private void drawCrossLine(Canvas canvas, Paint paint) {

        // Draws the crosshair through (crossX, crossY) with a 12 px gap on each side of the
        // center, clamped to the plot. The vertical line also runs through the lower area, and the
        // point is marked with a 6 px circle.
        paint.setStrokeWidth(1);
        paint.setColor(style.getCrosslineColor());
        paint.setAntiAlias(true);

        canvas.drawLine(getStrokeLeft() + getStrokeWidth(), crossY,
                crossX - 12 >= getStrokeLeft() + getStrokeWidth() ? crossX - 12 : getStrokeLeft() + getStrokeWidth(), //交叉点左部线
                crossY, paint);
        canvas.drawLine(crossX + 12 <= getWidth() - getStrokeWidth() - getStrokeRight() ? crossX + 12 : getWidth() - getStrokeWidth() - getStrokeRight(), //交叉点右部线
                crossY, getWidth() - getStrokeWidth() - getStrokeRight(), crossY, paint);

        canvas.drawLine(crossX, getStrokeWidth() + getStrokeTop(), crossX,
                crossY - 12 >= getStrokeWidth() + getStrokeTop() ? crossY - 12 : getStrokeWidth() + getStrokeTop(), //交叉点上部线
                paint);
        canvas.drawLine(crossX, crossY + 12 <= upChartBottom ? crossY + 12 : upChartBottom, crossX, //交叉点下部线
                upChartBottom, paint);
        canvas.drawLine(crossX, getHeight() - getStrokeWidth() - getStrokeBottom(), crossX, //交叉点量（主图） 下部线
                downChartBottom - downChartHeight, paint);

        Paint circlePaint = new Paint();
        circlePaint.setColor(style.getCrosslineCircleColor());
        circlePaint.setAntiAlias(true);
        circlePaint.setAlpha(255);
        canvas.drawCircle(crossX, crossY, 6, circlePaint);//交叉点那个圈

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(style.getCrosslineTextColor());
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);//字体加粗
        // The left label shows the price with decimalBitNum decimals; the right label shows the
        // rate with two decimals and a percent sign, and gains a plus sign when positive.
        String leftStr = NumberFormatter.formatGrouped(leftData, decimalBitNum);
        String rightStr = NumberFormatter.formatGrouped(rightData, 2) + "%";
        if (!isDrawOutside()) {
            float validCrossY = 0;
            // The label's center y is clamped so its box, textSize + 6 tall, stays within the
            // upper area.
            if (crossY - (textSize + 6) / 2 <= getStrokeTop() + getStrokeWidth()) {
                validCrossY = getStrokeTop() + getStrokeWidth() + (textSize + 6) / 2;
            } else {
                validCrossY = crossY;
            }
            if (validCrossY + (textSize + 6) / 2 >= upChartBottom) {       //十字线中点上下线过上下方块限制
                validCrossY = upChartBottom - (textSize + 6) / 2;
            }
            float padding = sp2px(10);
            float left = textPaint.measureText(leftStr);
            // Each label box is painted twice, first with the white round-rect paint and then with
            // the black one, before the text is drawn.
            canvas.drawRoundRect(new RectF(getStrokeLeft() + getStrokeWidth() / 2 + 1, validCrossY - (textSize + 6) / 2, getStrokeLeft() + getStrokeWidth() / 2 + left + padding, validCrossY + (textSize + 6) / 2)
                    , 5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(getStrokeLeft() + getStrokeWidth() / 2 + 1, validCrossY - (textSize + 6) / 2, getStrokeLeft() + getStrokeWidth() / 2 + left + padding, validCrossY + (textSize + 6) / 2)
                    , 5, 5, getBlackRoundRectPaint(paint));
            textPaint.setColor(leftRightDataColor[0]);
            canvas.drawText(leftStr, getStrokeLeft() + getStrokeWidth() / 2 + padding / 2, validCrossY + textSize / 2 - 3, textPaint);

            if (rightData > 0) {
                rightStr = "+" + rightStr;
            }

            textPaint.setColor(leftRightDataColor[2]);

            float dataWidth = textPaint.measureText(rightStr);
            canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight() - getStrokeWidth() / 2 - dataWidth - padding, validCrossY - (textSize + 6) / 2, getWidth() - getStrokeWidth() / 2 - getStrokeRight() - 1, validCrossY + (textSize + 6) / 2)
                    , 5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight() - getStrokeWidth() / 2 - dataWidth - padding, validCrossY - (textSize + 6) / 2, getWidth() - getStrokeWidth() / 2 - getStrokeRight() - 1, validCrossY + (textSize + 6) / 2)
                    , 5, 5, getBlackRoundRectPaint(paint));
            textPaint.setColor(leftRightDataColor[1]);
            canvas.drawText(rightStr, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - dataWidth - padding / 2, validCrossY + textSize / 2 - 3, textPaint);

            textPaint.setColor(leftRightDataColor[2]);
            // The volume box follows crossX at the bottom of the lower area and is clamped to the
            // plot edges; it is drawn only for the VOL indicator.
            String bottomVolStr = NumberFormatter.formatLargeNumber(bottomData, 2);
            float bottomVolDataWidth = textPaint.measureText(bottomVolStr);
            float tempBottomVolY = downChartBottom - textSize / 2 - 3;
            float tempBottomVolX = crossX - (bottomVolDataWidth + padding) / 2;
            if (tempBottomVolX <= getStrokeLeft() + getStrokeWidth() / 2) {
                tempBottomVolX = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (tempBottomVolX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomVolDataWidth - padding) {
                tempBottomVolX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomVolDataWidth - padding;
            }
            textPaint.setColor(style.getCrosslineTextColor());
            if (mDownIndexType == IndicatorType.VOL) {
                canvas.drawRoundRect(new RectF(tempBottomVolX, tempBottomVolY - textSize / 2 - 3, bottomVolDataWidth + tempBottomVolX + padding, downChartBottom)//数据框
                        , 5, 5, getWhiteRoundRectPaint(paint));
                canvas.drawRoundRect(new RectF(tempBottomVolX, tempBottomVolY - textSize / 2 - 3, bottomVolDataWidth + tempBottomVolX + padding, downChartBottom)//数据框
                        , 5, 5, getBlackRoundRectPaint(paint));
                canvas.drawText(bottomVolStr, tempBottomVolX + padding / 2, tempBottomVolY + textSize / 2, textPaint);
            }

            //X轴时间
            float bottomTimeDataWidth = textPaint.measureText(bottomTimeData);
            // In inside mode the time box hangs just below the upper area; in outside mode it sits
            // just above it.
            float tempBottomTimeY = upChartBottom + textSize / 2 + 3;
            float tempBottomTimeX = crossX - (bottomTimeDataWidth + padding) / 2;
            if (tempBottomTimeX <= getStrokeLeft() + getStrokeWidth() / 2) {
                tempBottomTimeX = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (tempBottomTimeX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomTimeDataWidth - padding) {
                tempBottomTimeX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomTimeDataWidth - padding;
            }
            canvas.drawRoundRect(new RectF(tempBottomTimeX, upChartBottom, tempBottomTimeX + bottomTimeDataWidth + padding, tempBottomTimeY + textSize / 2 + 3)//坐标框
                    , 5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(tempBottomTimeX, upChartBottom, tempBottomTimeX + bottomTimeDataWidth + padding, tempBottomTimeY + textSize / 2 + 3)//坐标框
                    , 5, 5, getBlackRoundRectPaint(paint));
            canvas.drawText(bottomTimeData, tempBottomTimeX + padding / 2, tempBottomTimeY + textSize / 2, textPaint);
        } else {
            // Outside mode puts the price box in the left margin, ending at the plot edge, and the
            // percent box in the right margin.
            float validCrossY = 0;
            if (crossY - (textSize + 6) / 2 <= getStrokeTop() + getStrokeWidth()) {
                validCrossY = getStrokeTop() + getStrokeWidth() + (textSize + 6) / 2;
            } else {
                validCrossY = crossY;
            }
            if (validCrossY + (textSize + 6) / 2 >= upChartBottom) {       //十字线中点上下线过上下方块限制
                validCrossY = upChartBottom - (textSize + 6) / 2;
            }
            float padding = sp2px(10);
            float left = textPaint.measureText(leftStr);
            canvas.drawRoundRect(new RectF(getStrokeLeft() - getStrokeWidth() / 2 - left - padding + 1, validCrossY - (textSize + 6) / 2, getStrokeLeft() - getStrokeWidth() / 2, validCrossY + (textSize + 6) / 2)
                    , 5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(getStrokeLeft() - getStrokeWidth() / 2 - left - padding + 1, validCrossY - (textSize + 6) / 2, getStrokeLeft() - getStrokeWidth() / 2, validCrossY + (textSize + 6) / 2)
                    , 5, 5, getBlackRoundRectPaint(paint));
            canvas.drawText(leftStr, getStrokeLeft() - getStrokeWidth() / 2 - left - padding / 2, validCrossY + textSize / 2 - 3, textPaint);

            if (rightData > 0) {
                rightStr = "+" + rightStr;
            }
            float dataWidth = textPaint.measureText(rightStr);
            canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight(), validCrossY - (textSize + 6) / 2, getWidth() - getStrokeRight() + dataWidth + padding, validCrossY + (textSize + 6) / 2 - 1)
                    , 5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight(), validCrossY - (textSize + 6) / 2, getWidth() - getStrokeRight() + dataWidth + padding, validCrossY + (textSize + 6) / 2 - 1)
                    , 5, 5, getBlackRoundRectPaint(paint));
            canvas.drawText(rightStr, getWidth() - getStrokeRight() + padding / 2, validCrossY + textSize / 2 - 3, textPaint);

            String bottomVolStr = NumberFormatter.formatLargeNumber(bottomData, 2);
            float bottomVolDataWidth = textPaint.measureText(bottomVolStr);
            float tempBottomVolY = downChartBottom - textSize / 2 - 3;
            float tempBottomVolX = crossX - (bottomVolDataWidth + padding) / 2;
            if (tempBottomVolX <= getStrokeLeft() + getStrokeWidth() / 2) {
                tempBottomVolX = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (tempBottomVolX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomVolDataWidth - padding) {
                tempBottomVolX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomVolDataWidth - padding;
            }
            textPaint.setColor(style.getCrosslineTextColor());
            if (mDownIndexType == IndicatorType.VOL) {
                canvas.drawRoundRect(new RectF(tempBottomVolX, tempBottomVolY - textSize / 2 - 3, bottomVolDataWidth + tempBottomVolX + padding, downChartBottom)//数据框
                        , 5, 5, getWhiteRoundRectPaint(paint));
                canvas.drawRoundRect(new RectF(tempBottomVolX, tempBottomVolY - textSize / 2 - 3, bottomVolDataWidth + tempBottomVolX + padding, downChartBottom)//数据框
                        , 5, 5, getBlackRoundRectPaint(paint));
                canvas.drawText(bottomVolStr, tempBottomVolX + padding / 2, tempBottomVolY + textSize / 2, textPaint);
            }

            //X轴时间
            float bottomTimeDataWidth = textPaint.measureText(bottomTimeData);
            float tempBottomTimeY = upChartBottom - textSize / 2 - 3;
            float tempBottomTimeX = crossX - (bottomTimeDataWidth + padding) / 2;
            if (tempBottomTimeX <= getStrokeLeft() + getStrokeWidth() / 2) {
                tempBottomTimeX = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (tempBottomTimeX >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomTimeDataWidth - padding) {
                tempBottomTimeX = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomTimeDataWidth - padding;
            }
            canvas.drawRoundRect(new RectF(tempBottomTimeX, tempBottomTimeY - textSize / 2 - 3, tempBottomTimeX + bottomTimeDataWidth + padding, upChartBottom)//坐标框
                    , 5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(tempBottomTimeX, tempBottomTimeY - textSize / 2 - 3, tempBottomTimeX + bottomTimeDataWidth + padding, upChartBottom)//坐标框
                    , 5, 5, getBlackRoundRectPaint(paint));
            canvas.drawText(bottomTimeData, tempBottomTimeX + padding / 2, tempBottomTimeY + textSize / 2, textPaint);
        }
    }

    /**
     * Maps movedX to the nearest point, stores its position and values for drawCrossLine, then
     * notifies the listener and redraws. For example, a left edge of 11 px, dataSpacing 0.5 and
     * movedX 111 give rint(100 / 0.5) = 200, which is then clamped to 0..size-1.
     */
    private void viewCrossLineSimple() {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The parent is told not to intercept while the cross is active, so horizontal drags move
        // the cross.
        getParent().requestDisallowInterceptTouchEvent(true);
        //十字线查看
        int index = (int) Math.rint((movedX - (getStrokeWidth() + getStrokeLeft() + 1)) / dataSpacing);
        if (index >= data.size() - 1) {
            index = data.size() - 1;
        } else if (index <= 0) {
            index = 0;
        }
        // An index past dayMin hides the cross instead of drawing it outside the slots.
        if (index > dayMin) {
            isShowCross = false;
            return;
        }
        crossIndex = index;
        TimeData timeData = data.get(index);
        isShowCross = true;
        crossX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * index;
        crossY = (float) (upChartBottom - (timeData.getPrice() - upMinData) * upDataRatio);

        leftData = (float) timeData.getPrice();
        rightData = (float) timeData.getRate();
        bottomData = (float) timeData.getVolume();
        // time is in seconds; the crosshair shows it as HH:mm.
        bottomTimeData = NumberFormatter.formatTimestamp("HH:mm", timeData.getTime() * 1000L);
        // A positive rate uses the increase color; zero or negative uses the decrease color.
        int pointColor = rightData > 0 ? style.getTcvIncreaseColor() : style.getTcvDecreaseColor();
        leftRightDataColor = new int[]{pointColor, pointColor, style.getTcvDefaultColor()};

        if (onTimeListener != null) {
            onTimeListener.listener(this, data, index);
            onTimeListener.isMove(this, isShowCross, crossX);
        }
        invalidate();
    }

    public OnTimeListener onTimeListener;

    public OnTimeChartClickListener mOnTimeChartClickListener;

    /**
     * Callbacks for crosshair movement, deal taps and changes in cross visibility; isMove also
     * fires with false when the cross is hidden.
     */
    public interface OnTimeListener {
        /**
         * 滑动十字线回调
         *
         * @param view      当前控件
         * @param data      返回当前时间分时实体
         * @param dataIndex 数据索引
         */
        void listener(View view, List<TimeData> data, int dataIndex);

        /**
         * 点击交易点回调
         *
         * @param view         当前控件
         * @param data         返回当前时间分时实体
         * @param sellBuyLists 买卖点集合
         */
        void clickDeal(View view, TimeData data, List<Deal> sellBuyLists);

        void isMove(View view, boolean isShowCross, float crossX);
    }

    /**
     * Tap callbacks: click for a plain tap, clickSwitch for the indicator switch area and
     * clickFull for the full-screen icon.
     */
    public interface OnTimeChartClickListener {
        void click(View view);

        void clickSwitch(View view);

        void clickFull(View view);
    }

    public void setOnTimeListener(OnTimeListener onTimeListener) {
        this.onTimeListener = onTimeListener;
    }

    public void setOnTimeChartClickListener(OnTimeChartClickListener onTimeChartClickListener) {
        mOnTimeChartClickListener = onTimeChartClickListener;
    }

    public void setDrawCostLine(boolean isDrawCostLine) {
        this.isDrawCostLine = isDrawCostLine;
    }

    /**
     * Returns the view's own list, not a copy.
     */
    public List<Deal> getDeals() {
        return deals;
    }

    /**
     * Null after cleanInvalidate and before the first data task has published.
     */
    public List<TimeData> getTimeData() {
        return data;
    }

    /**
     * Replaces the contents of the view's deal list with the given deals; null leaves it empty.
     * Points pick up the change when the next setTimesList task runs.
     */
    public void setDeals(List<Deal> lists) {
        if (!deals.isEmpty()) {
            deals.clear();
        }
        if (lists != null) {
            deals.addAll(lists);
        }
    }

    public void setDrawLatitudesDataCenter(boolean isDrawLatitudesDataCenter) {
        this.isDrawLatitudesDataCenter = isDrawLatitudesDataCenter;
    }

    public void setVerticalSummetry(boolean isVerticalSummetry) {
        this.isVerticalSummetry = isVerticalSummetry;
    }

    public void setCostPrice(float costPrice) {
        this.costPrice = costPrice;
    }

    public void setDrawAvgLine(boolean drawAvgLine) {
        isDrawAvgLine = drawAvgLine;
    }

    /**
     * Replaces the date labels directly; the next completed data task overwrites them with its
     * own.
     */
    public void setLongitudesTime(List<String> list) {
        dateList = list;
    }

    public void setDrawTime(boolean isDrawTime) {
        this.isDrawTime = isDrawTime;
    }

    /**
     * Turning volume off sets two upper latitudes, no lower latitudes and no gap, so onDraw
     * reserves the bottom margin for the time labels.
     */
    public void setDrawVolume(boolean drawVolume, String unit) {
        isDrawVolume = drawVolume;
        this.unit = unit;
        if (!isDrawVolume) {
            latitudesUpNum = 2;
            latitudesDownNum = 0;
            spacing = 0;
        }
    }

    public void setDrawDeal(boolean drawDeal) {
        isDrawDeal = drawDeal;
    }

    /**
     * Must be called before setLongitudesTheme, which reads it.
     */
    public void setMultiDay(int multiDay) {
        this.multiDay = multiDay;
    }

    /**
     * Total slots are points per day times days, plus one per day; 240 points over 5 days give
     * 1205 slots and 4 day dividers.
     */
    public void setLongitudesTheme(LongitudesTheme longitudesTheme) {
        this.dayMin = longitudesTheme.dayMin * multiDay + multiDay;
        this.longitudesNum = (multiDay - 1);
    }


    public void setDrawLatestLine(boolean drawLatestLine) {
        isDrawLatestLine = drawLatestLine;
    }

    /**
     * Queues the data task, and the chart updates when it finishes. The given list object itself
     * becomes the drawn data.
     */
    public void setTimesList(List<TimeData> temp, float upMaxData, float upMinData, float downMinData, float preClose, boolean isHighLow, IndicatorType indexType) {
        executorService.execute(new TimeListThread(temp, upMaxData, upMinData, downMinData, preClose, isHighLow, indexType));
    }

    /**
     * 设置五日均量和交易日
     *
     * @param fiveAverVolume 五日均量
     */
    public void setFiveAverVolume(double fiveAverVolume, long tradingDay) {
        this.fiveAverVolume = fiveAverVolume;
        this.tradingDay = tradingDay;
    }

    public void setDrawIndexDesc(boolean drawIndexDesc) {
        isDrawIndexDesc = drawIndexDesc;
    }

    public void setDrawIndexSwitch(boolean drawIndexSwitch) {
        isDrawIndexSwitch = drawIndexSwitch;
    }

    /**
     * Holds the number of points per trading day for setLongitudesTheme; getLongitudesThemeByCode
     * uses the code directly as that number.
     */
    public static class LongitudesTheme {
        public int dayMin;

        public LongitudesTheme(int dayMin) {
            this.dayMin = dayMin;
        }

        public static LongitudesTheme getLongitudesThemeByCode(int code) {
            return new LongitudesTheme(code);

        }

    }

    public void setShowFull(boolean showFull) {
        showFullImage = showFull;
    }

    /**
     * 初始化pic
     *
     */
    public void initBitmap() {
        // Decodes the marker and full-screen bitmaps named by style on the executor thread, so
        // they stay null until this job finishes.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                buyDrawable = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), style.getBuyDrawable());
                sellDrawable = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), style.getSellDrawable());
                buySellDrawable = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), style.getBuySellDrawable());
                sellBuyDrawable = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), style.getSellBuyDrawable());
                buyBuyDrawable = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), style.getBuyBuyDrawable());
                sellSellDrawable = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), style.getSellSellDrawable());
                fullImageDrawable = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), style.getFullImageDrawable());
            }
        });
    }

    /**
     * 清空脏数据
     */
    public void cleanInvalidate() {
        // Drops the data so each data-driven draw helper returns early, while the grid and labels
        // still draw.
        data = null;
        invalidate();
    }
}
