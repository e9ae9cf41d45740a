/*
 * Draws an intraday price chart with an optional lower indicator panel (VOL, MACD, KDJ or QRR) on
 * the grid supplied by GridChartView, and turns touches into a cross-line readout, taps and
 * deal-marker clicks. Data enters through setTimesList, which queues a TimeListThread on a
 * single-thread executor; it computes the value ranges and indicator series, then posts updateData
 * to the main looper and invalidates. onDraw derives panel geometry, value-to-pixel ratios and
 * per-minute spacing from maxDate (set by setLongitudesTheme), then calls the draw helpers in a
 * fixed order, with the cross line and optional cover drawn last. A long press posts a runnable
 * that starts cross mode, later moves snap the cross to the nearest data index, and release hides
 * the cross one second later. LongitudesTheme turns session times into axis offsets and labels.
 */
package com.lorneza.app.stock.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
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
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.chart.settings.SettingsManager;
import app.format.AppLogger;
import app.format.DealUtils;
import app.format.IndicatorCalculator;
import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.settings.ChartRatio;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 分时图
 */
public class TimeChartView extends GridChartView {

    /**
     * Tag passed to AppLogger when a draw helper, the fill or a whole frame throws and the
     * exception is swallowed.
     */
    public static final String TAG = "TimeChartView";

    /**
     * Readout values captured by viewCrossLineSimple for the selected entry and drawn by
     * drawCrossLine: leftData is the price, rightData the rate, bottomData the volume and
     * bottomTimeData the entry time formatted as HH:mm.
     */
    public float leftData;//左侧数据
    public float rightData;//右侧数据
    public float bottomData;//底部数据
    public String bottomTimeData;//底部时间数据
    /**
     * Pixel position of the selected data point, not of the finger: crossX is snapped to the index
     * grid and crossY is recomputed from that entry's price.
     */
    public float crossX;//点击点的x
    public float crossY;//点击点的Y
    /**
     * Index into data chosen by viewCrossLineSimple; drawDownIndex reads it while the cross is
     * shown so the caption row lists the values at the cross instead of at the last entry.
     */
    public int crossIndex;//十字线所在数据下标
    /**
     * Rebuilt on each selection: entries 0 and 1 follow the sign of rightData (increase color when
     * positive, decrease color otherwise) and entry 2 is the default text color.
     */
    public int[] leftRightDataColor;//十字线左、右、下侧文字颜色

    /**
     * Replaced as a whole on the main thread by updateData; it is null until the first update
     * arrives and an empty list after cleanInvalidate, and every draw helper returns early in both
     * cases.
     */
    public List<TimeData> data;//数据

    /**
     * Gesture flags for the long-press logic: isMoved is set by any movement before cross mode
     * starts, isReleased by the delayed hide; the long-press runnable starts cross mode only when
     * both are still false.
     */
    public boolean isMoved;
    public boolean isReleased;
    public boolean isStartMoved;//是否从长按启动移动
    /**
     * Latest finger position while in cross mode; viewCrossLineSimple converts movedX into a data
     * index, and ACTION_DOWN seeds it so the first selection uses the press position.
     */
    public float movedX;
    public float movedY;

    /**
     * Set true by viewCrossLineSimple and cleared by mDelayHideCrossRunnable; while true,
     * processed data is applied without an immediate invalidate.
     */
    public boolean isShowCross;//是否展示十字线
    /**
     * Stroke width of the VOL bars, recomputed in every onDraw as the plot width divided by
     * maxDate and capped at 2 pixels.
     */
    public float columnWidth;
    /**
     * Horizontal pixels between consecutive minute slots; entry i is drawn at x = strokeWidth +
     * strokeLeft + 1 + dataSpacing * i by the price, average, deal and VOL helpers.
     */
    public float dataSpacing;
    /**
     * Value ranges of the price panel (up) and the indicator panel (down); onDraw may still widen
     * the up range around preClose before the ratios are derived.
     */
    public float upMaxData;
    public float downMaxData;
    public float upMinData;
    public float downMinData;
    public float preClose;//昨收
    /**
     * Panel geometry, recomputed at the start of every onDraw from the view height, margins,
     * spacing and upRatio, then read by all draw helpers in that frame.
     */
    public float upChartBottom;
    public float upChartHeight;
    public float upLatitudesSpacing;
    public float downChartBottom;
    public float downChartHeight;
    public float downLatitudesSpacing;
    /**
     * A value v maps to y = upChartBottom - (v - upMinData) * upDataRatio in the price panel, and
     * likewise with downChartBottom, downMinData and downDataRatio in the lower panel.
     */
    public float upDataRatio;//上半部分数据比例
    public float downDataRatio;//下半部分数据比例

    //接口回调
    public OnTimeListener onTimeListener;
    /**
     * When true and volume is drawn, drawDownCoverChart paints over the lower panel after
     * everything else in onDraw, cross-line parts included.
     */
    public boolean isShowDownCover = false;

    //---------------属性-------------
    public float touchDownX;
    /**
     * Where the current gesture began; MOVE, POINTER_DOWN, UP and CANCEL all test this stored x
     * against the side margins, so a gesture that starts in a margin is handed to the superclass
     * from start to end.
     */
    public float touchDownY;
    /**
     * When false, onTouchEvent passes every event to the superclass, so no cross line, tap or deal
     * click is produced by this view.
     */
    public boolean canTouchMove = true;

    /**
     * Owned list that setDeals refills; TimeListThread distributes it over the time data, and a
     * deal click hands listeners a copy rather than this list.
     */
    public List<Deal> deals = new ArrayList<>();
    /**
     * Long-press runnable, posted on ACTION_DOWN after the platform long-press timeout and removed
     * on release.
     */
    public Runnable runnable;
    /**
     * Hides the cross; posted one second after every release and removed again by the next
     * ACTION_DOWN.
     */
    public Runnable mDelayHideCrossRunnable;
    /**
     * One worker thread runs bitmap decoding and every TimeListThread in submission order;
     * onDetachedFromWindow shuts it down and executor() creates a new one on the next
     * setTimesList.
     */
    public ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Indicator shown in the lower panel; starts as VOL and is replaced by the type of each
     * processed batch in updateData.
     */
    public IndicatorType mDownIndexType;

    /**
     * All three constructors end in initValue, which builds the two touch runnables and queues
     * bitmap decoding.
     */
    public TimeChartView(Context context) {
        super(context);
        initValue();
    }

    public TimeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValue();
    }

    public TimeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initValue();
    }

    /**
     * Resets the ranges and cross state, builds the long-press and delayed-hide runnables that
     * onTouchEvent posts, and starts bitmap decoding last.
     */
    private void initValue() {
        upMaxData = 0;
        downMaxData = 0;
        isShowCross = false;
        mDownIndexType = IndicatorType.VOL;
        runnable = new Runnable() {
            @Override
            public void run() {
                // Runs after the long-press timeout: if the finger has neither moved nor lifted,
                // cross mode starts at the press position; otherwise the parent is allowed to
                // intercept touches again so it can scroll.
                if ((!isMoved) && (!isReleased)) {
                    isStartMoved = true;
                    viewCrossLineSimple();
                } else {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        };

        mDelayHideCrossRunnable = new Runnable() {
            @Override
            public void run() {
                // Ends cross mode; setting isReleased also stops a long-press runnable that is
                // still pending from starting it, and listeners get isMove with isShow false and
                // the last crossX.
                isReleased = true;
                isShowCross = false;
                isStartMoved = false;
                if (onTimeListener != null) {
                    onTimeListener.isMove(TimeChartView.this, isShowCross, crossX);
                }
                invalidate();
            }
        };

        // Decoding runs on the executor thread, so the bitmap fields stay null until that task has
        // finished.
        initBitmap();
    }

    /**
     * Applies a processed batch on the main thread. When the highest and lowest price both equal
     * preClose the range would be zero, so it is widened by 10% each way: 10, 10, 10 becomes max
     * 11 and min 9. The down range and indicator type are copied as given.
     */
    private void updateData(List<TimeData> times, float upMaxData, float upMinData, float downMaxData, float downMinData, float preClose,
                            IndicatorType indexType) {
        data = times;
        if (upMaxData == upMinData && upMinData == preClose) {
            this.upMaxData = upMaxData * 1.1f;
            this.upMinData = upMinData * 0.9f;
        } else {
            this.upMaxData = upMaxData;
            this.upMinData = upMinData;
        }
        this.downMinData = downMinData;
        this.downMaxData = downMaxData;
        this.preClose = preClose;
        this.mDownIndexType = indexType;
    }

    /**
     * Time-axis layout: totalHour is the session length in hours, longitudesList holds cumulative
     * hour offsets of segment boundaries starting at 0, and dateList holds the axis labels.
     */
    public static class LongitudesTheme {
        public float totalHour;
        public List<Float> longitudesList;
        public List<String> dateList;

        /**
         * Turns per-segment durations into running offsets: getTheme0's {0, 24} gives offsets [0,
         * 24] and totalHour 24. Labels are taken as given, with no check that their count matches
         * the offsets.
         */
        public LongitudesTheme(float[] duration, String[] dateList) {
            List<Float> offsets = new ArrayList<>();
            float total = 0f;
            for (int i = 0; i < duration.length; i++) {
                offsets.add(duration[i] + total);
                total += duration[i];
            }
            this.totalHour = total;
            this.longitudesList = offsets;
            this.dateList = Arrays.asList(dateList);
        }

        /**
         * Expects times as hour * 100 + minute in start/end pairs, so 930 stands for 9:30; a null
         * or empty list leaves every field null, which drawTime and setLongitudesTheme do not
         * accept.
         */
        public LongitudesTheme(List<Long> list) {
            if (list == null || list.isEmpty()) { return; }

            //只有一段时间时，在中间插入分段点
            if (list.size() == 2) {
                // A single session gets a split point inserted into the caller's own list, at
                // 18:00 when it spans more than 12 hours and at 12:00 otherwise: [930, 1500]
                // becomes [930, 1200, 1200, 1500], so a later call with that list sees four
                // entries and inserts nothing.
                long hourStart = list.get(0) / 100;
                long hourEnd = list.get(1) / 100;
                if (Math.abs(hourEnd) - Math.abs(hourStart) > 12) {
                    list.add(1, 1800L);
                    list.add(2, 1800L);
                } else {
                    list.add(1, 1200L);
                    list.add(2, 1200L);
                }
            }
            List<Float> tempList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Converts each time to fractional hours, taking the absolute value: 1130 becomes
                // 11 + 30 / 60 = 11.5.
                Float minutePart = (float) (list.get(i) % 100) / 60;
                tempList.add(Math.abs((float) (list.get(i) / 100) + minutePart));
            }

            List<Float> longitudesList = new ArrayList<>();
            List<String> timeList = new ArrayList<>();

            //第一个坐标值肯定为0
            longitudesList.add(0f);
            //第一个时间肯定为开始时间
            //做一层转换，小时数超过24时减去24
            long startHour = Math.abs(list.get(0) / 100) > 24 ? Math.abs(list.get(0) / 100) - 24 : Math.abs(list.get(0) / 100);
            // The first label is the session start, with hours above 24 reduced by 24, so 2530
            // prints as 01:30; the first offset is always 0.
            timeList.add(String.format("%02d:%02d", startHour, Math.abs(list.get(0) % 100)));
            float hourOffset = 0;

            // Walks start/end pairs, so the list needs an even length. Each pair adds its length
            // to hourOffset and one boundary offset; between pairs the label is the shared time if
            // the end equals the next start, "end/start" if the gap is at least an hour, else
            // empty; after the last pair it is the end time. [930, 1130, 1300, 1500] gives offsets
            // [0, 2, 4], labels 09:30, 11:30/13:00, 15:00, totalHour 4.
            for (int i = 0; i < tempList.size(); ) {
                hourOffset += Math.abs(tempList.get(i + 1)) - Math.abs(tempList.get(i));
                longitudesList.add(hourOffset);
                i += 2;
                if (i < tempList.size()) {
                    //上一段结束时间和下一段开始时间相等
                    if (tempList.get(i - 1).equals(tempList.get(i))) {
                        timeList.add(String.format("%02d:%02d", Math.abs(list.get(i - 1) / 100) > 24 ? Math.abs(list.get(i - 1) / 100) - 24 : Math.abs(list.get(i - 1) / 100), Math.abs(list.get(i - 1) % 100)));
                        //下一段开始时间减上一段结束时间 >=1小时
                    } else if ((tempList.get(i) - tempList.get(i - 1)) >= 1) {
                        timeList.add(
                                String.format("%02d:%02d/%02d:%02d",
                                        Math.abs(list.get(i - 1) / 100) > 24 ? Math.abs(list.get(i - 1) / 100) - 24 : Math.abs(list.get(i - 1) / 100),
                                        Math.abs(list.get(i - 1) % 100),
                                        Math.abs(list.get(i) / 100) > 24 ? Math.abs(list.get(i) / 100) - 24 : Math.abs(list.get(i) / 100),
                                        Math.abs(list.get(i) % 100)));
                    } else {
                        timeList.add("");
                    }
                } else {
                    timeList.add(String.format("%02d:%02d",
                            Math.abs(list.get(i - 1) / 100) > 24 ? Math.abs(list.get(i - 1) / 100) - 24 : Math.abs(list.get(i - 1) / 100),
                            Math.abs(list.get(i - 1) % 100)));

                }
            }
            // With four or more labels the one at index 2 is emptied; drawTime prints only the
            // first and last label in any case.
            if (timeList.size() > 3) {
                timeList.set(2, "");
            }
            // totalHour sums only the session lengths, so breaks between sessions take no width on
            // the axis.
            this.totalHour = hourOffset;
            this.longitudesList = longitudesList;
            this.dateList = timeList;
        }

        /**
         * 静态获取方法
         */
        public static LongitudesTheme getTheme0() {
            // Fallback covering 24 hours with blank labels; setLongitudesTheme turns it into 1440
            // minute slots.
            float[] duration = new float[]{0f, 24};
            String[] dateList = new String[]{"", ""};
            return new LongitudesTheme(duration, dateList);
        }

        /**
         * 根据条件动态创建LongitudesTheme
         */
        public static LongitudesTheme getLongitudesThemeByCode(Stock stock, int ext) {
            // ext -1 selects getPreDuration, ext 1 selects getPostDuration and any other value the
            // regular duration; a null stock or a missing pre or post list falls back to
            // getTheme0.
            if (stock == null) { return LongitudesTheme.getTheme0(); }
            if ((ext == -1 && stock.getPreDuration() == null) || (ext == 1 && stock.getPostDuration() == null)) {
                return LongitudesTheme.getTheme0();
            }

            LongitudesTheme theme = null;
            if (ext == -1) {
                theme = new LongitudesTheme(stock.getPreDuration());
                if (stock.isHsExchange() || stock.isHkExchange()) {
                    // For stocks where isHsExchange or isHkExchange is true one minute is added,
                    // giving setLongitudesTheme one more slot: a 4-hour day becomes (int)(4.0167 *
                    // 60) = 241 points.
                    theme.totalHour += 1f / 60f;
                }
                return theme;
            } else if (ext == 1) {
                theme = new LongitudesTheme(stock.getPostDuration());
                if (stock.isHsExchange() || stock.isHkExchange()) {
                    theme.totalHour += 1f / 60f;
                }
                return theme;
            } else {
                return getLongitudesThemeByCode(stock);
            }
        }

        public static LongitudesTheme getLongitudesThemeByCode(Stock stock) {
            LongitudesTheme theme;
            // Regular-session variant: a null stock or null duration gives getTheme0, otherwise
            // the same one-minute extension as above applies.
            if (stock == null || stock.getDuration() == null) {
                theme = LongitudesTheme.getTheme0();
            } else {
                theme = new LongitudesTheme(stock.getDuration());
                if (stock.isHsExchange() || stock.isHkExchange()) {
                    theme.totalHour += 1f / 60f;
                }
            }
            return theme;
        }
    }

    //总刻度，如果负责显示时间刻度
    public static final int MAX_DATE = 240 * 6;
    /**
     * Number of minute slots across the width; it sets dataSpacing and columnWidth, and entries
     * from this index on are not drawn. It stays at MAX_DATE, 1440, until setLongitudesTheme
     * replaces it.
     */
    public int maxDate = MAX_DATE;
    public boolean isDrawAvgLine = true;
    /**
     * When true every inner grid level gets a value label; otherwise only the level where the
     * integer quotient latitudesNum / i equals 2.
     */
    public boolean isDrawLatitudesDataCenter = false;
    /**
     * When true, onDraw makes the price range symmetric around preClose, and drawLatitudes dashes
     * the middle grid line in place of drawZeroLine.
     */
    public boolean isVerticalSummetry = false;
    /**
     * A TimeListThread that finds this set returns without processing its batch; it is cleared in
     * that run's finally block.
     */
    public boolean handleDating = false;//正在处理数据
    public boolean isDrawLatestLine = false;//是否绘制最新价格线
    public boolean isDrawCostLine = false;//是否绘制成本
    /**
     * Drawn by drawCostLine only when positive and not below upMinData.
     */
    public float costPrice;
    /**
     * True between the flash animator's start and end callbacks; drawCubicUpLine draws the flash
     * point only then.
     */
    public boolean isAnimStart;
    /**
     * Must be set through setLongitudesTheme before drawing, since drawTime reads its label list
     * without a null check on the theme.
     */
    public LongitudesTheme longitudesTheme;
    public boolean isDrawVolume = true;
    /**
     * Suffix appended to the volume text built by drawVol.
     */
    public String unit = "";

    public void setDrawCostLine(boolean drawCostLine) {
        this.isDrawCostLine = drawCostLine;
    }

    public void setCostPrice(float costPrice) {
        this.costPrice = costPrice;
    }

    public boolean isDrawTime = true;

    public void setDrawTime(boolean drawTime) {
        isDrawTime = drawTime;
    }

    public boolean isAxisColor = true;

    public void setAxisColor(boolean axisColor) {
        isAxisColor = axisColor;
    }

    public void setDrawLatestLine(boolean drawLatestLine) {
        isDrawLatestLine = drawLatestLine;
    }

    /**
     * Takes effect on the next onDraw, which rebuilds the symmetric or preClose-covering range
     * from the current up values.
     */
    public void setVerticalSummetry(boolean verticalSummetry) {

        this.isVerticalSummetry = verticalSummetry;
    }

    public boolean isDrawAxisValue = true;//是否展示坐标轴数据
    public boolean isDrawZeroLine = true;
    public boolean isDrawIndexDesc = true;
    public boolean isDrawIndexSwitch = true;
    public boolean isDrawDeal = true;

    /**
     * 设置副图显示信息
     */
    public void setDrawIndexDesc(boolean show) {
        isDrawIndexDesc = show;
    }

    /**
     * 设置副图是否可以切换
     */
    public void setDrawIndexSwitch(boolean show) {
        isDrawIndexSwitch = show;
    }

    /**
     * 是否需要显示分时坐标轴信息
     */
    public void setDrawAxisValue(boolean show) {
        isDrawAxisValue = show;
    }

    /**
     * 是否绘制0轴虚线
     */
    public void setDrawZeroLine(boolean draw) {
        isDrawZeroLine = draw;
    }

    /**
     * 清空数据并重绘
     */
    public void cleanInvalidate() {
        // An empty list rather than null; the draw helpers return early on it, leaving only grid
        // and labels.
        data = new ArrayList<>();
        invalidate();
    }

    public void setCanTouchMove(boolean canTouchMove) {
        this.canTouchMove = canTouchMove;
    }

    /**
     * 是否展示成交信息
     */
    public void setDrawDeal(boolean drawDeal) {
        isDrawDeal = drawDeal;
    }

    /**
     * 是否绘制均价线
     */
    public void setDrawAvgLine(boolean drawAvgLine) {
        isDrawAvgLine = drawAvgLine;
    }

    /**
     * 设置底部是否展示数据
     */
    public void setDrawVolume(boolean draw, String vUnit) {
        // Turning volume off gives the whole height to the price panel: two price bands, no lower
        // grid lines, no gap and upRatio 1. Passing true changes only the flag and unit, so those
        // layout values keep whatever was set last.
        isDrawVolume = draw;
        unit = vUnit;
        if (!isDrawVolume) {
            latitudesUpNum = 2;
            latitudesDownNum = 0;
            spacing = 0f;
            upRatio = 1f;
        }
    }

    /**
     * Draws latitudesUpNum lines below the top border at multiples of upLatitudesSpacing, the last
     * of them on upChartBottom, and latitudesDownNum lines upward from the bottom border.
     */
    private void drawLatitudes(Canvas canvas, Paint paint) {
        //画纬线
        paint.setColor(latitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(null);

        if(isVerticalSummetry) {
            //画上半部分纬线
            for (int i = 1; i <= latitudesUpNum; i++) {
                if (i == latitudesUpNum / 2) {
                    paint.setPathEffect(dashPathEffect);
                    paint.setColor(style.getZeroColor());
                } else {
                    paint.setPathEffect(null);
                    paint.setColor(latitudesColor);
                }
                canvas.drawLine(getStrokeLeft(), getStrokeWidth() + i * upLatitudesSpacing + getStrokeTop(),
                        getWidth() - getStrokeRight(), getStrokeWidth() + i * upLatitudesSpacing + getStrokeTop(), paint);
            }

            paint.setColor(latitudesColor);
            //画下半部分纬线
            for (int i = 1; i <= latitudesDownNum; i++) {
                canvas.drawLine(getStrokeLeft(), getHeight() - getStrokeWidth() - getStrokeBottom() - i * downLatitudesSpacing,
                        getWidth() - getStrokeRight(), getHeight() - getStrokeWidth() - getStrokeBottom() - i * downLatitudesSpacing, paint);
            }
        }else{
            //画上半部分纬线
            for (int i = 1; i <= latitudesUpNum; i++) {
                canvas.drawLine(getStrokeLeft(), getStrokeWidth() + i * upLatitudesSpacing + getStrokeTop(),
                        getWidth() - getStrokeRight(), getStrokeWidth() + i * upLatitudesSpacing + getStrokeTop(), paint);
            }

            //画下半部分纬线
            for (int i = 1; i <= latitudesDownNum; i++) {
                canvas.drawLine(getStrokeLeft(), getHeight() - getStrokeWidth() - getStrokeBottom() - i * downLatitudesSpacing,
                        getWidth() - getStrokeRight(), getHeight() - getStrokeWidth() - getStrokeBottom() - i * downLatitudesSpacing, paint);
            }
        }
    }

    /**
     * Places a vertical line at each inner boundary of the theme, scaling hour offsets by plot
     * width / totalHour: width 960 and totalHour 4 put offset 2 at 480 pixels. The first and last
     * offsets are skipped as they fall on the borders; textPaint is only prepared, no text is
     * drawn.
     */
    private void drawLongitudes(Canvas canvas, Paint paint, TextPaint textPaint) {
        //画经线
        paint.setColor(longitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(null);

        float total = getWidth() - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight() - 2f;
        //画经线
        if (longitudesTheme.longitudesList != null && !longitudesTheme.longitudesList.isEmpty()) {
            for (int i = 1; i < longitudesTheme.longitudesList.size() - 1; i++) {
                float offsetX = (total / longitudesTheme.totalHour) * (longitudesTheme.longitudesList.get(i));
                canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + offsetX, getStrokeWidth() + getStrokeTop(),
                        getStrokeLeft() + getStrokeWidth() / 2 + offsetX, getStrokeWidth() + upLatitudesSpacing * latitudesUpNum + getStrokeTop(), paint);
                canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + offsetX, getHeight() - getStrokeWidth() - getStrokeBottom(),
                        getStrokeLeft() + getStrokeWidth() / 2 + offsetX, getHeight() - getStrokeWidth() - getStrokeBottom() - downLatitudesSpacing * latitudesDownNum, paint);
            }

            textPaint.setColor(style.getTcvDefaultColor());
            textPaint.setAntiAlias(true);
        }
    }

    /**
     * Unlike drawLongitudes it ignores the theme and splits the width into longitudesNum equal
     * parts, drawing the longitudesNum - 1 inner lines in both panels; onDraw uses this variant.
     */
    private void drawLongitudes2(Canvas canvas, Paint paint, TextPaint textPaint) {
        //画经线
        paint.setColor(longitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setAntiAlias(true);
        paint.setPathEffect(null);

        float total = getWidth() - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight() - 2f;
        //画经线
        for (int i = 1; i < longitudesNum; i++) {
            canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + total / longitudesNum * i,
                    getStrokeWidth() + getStrokeTop(),
                    getStrokeLeft() + getStrokeWidth() / 2 + total / longitudesNum * i,
                    getStrokeWidth() + upLatitudesSpacing * latitudesUpNum + getStrokeTop(), paint);
            canvas.drawLine(getStrokeLeft() + getStrokeWidth() / 2 + total / longitudesNum * i,
                    getHeight() - getStrokeWidth() - getStrokeBottom(),
                    getStrokeLeft() + getStrokeWidth() / 2 + total / longitudesNum * i,
                    getHeight() - getStrokeWidth() - getStrokeBottom() - downLatitudesSpacing * latitudesDownNum, paint);
        }

        textPaint.setColor(style.getTcvDefaultColor());
        textPaint.setAntiAlias(true);
    }

    /**
     * Joins the average prices with straight segments, with x taken from each entry's index. A
     * null entry is skipped without breaking the line, so the next segment spans the gap; a single
     * entry is drawn as a 2-pixel circle.
     */
    private void drawAvgLine(Canvas canvas, Paint paint) {
        //画均价线
        if (data == null || data.isEmpty()) { return; }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(latLongWidth + 1);
        paint.setAntiAlias(true);
        paint.setColor(style.getTcvMeanLineColor());
        float x = getStrokeWidth() + getStrokeLeft() + 1;
        float y = (float) (upChartBottom - (data.get(0).getAvgPrice() - upMinData) * upDataRatio);

        //如果只有一条数据
        if (data.size() == 1) {
            canvas.drawCircle(x, y, 2f, paint);
            return;
        }

        for (int i = 1; i < data.size() && i < maxDate; i++) {
            TimeData timeData = data.get(i);
            if (timeData != null) {
                float stopX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
                float stopY = (float) (upChartBottom - (timeData.getAvgPrice() - upMinData) * upDataRatio);
                canvas.drawLine(x, y, stopX, stopY, paint);

                //这里必须要加上来 不然画不出来
                x = stopX;
                y = stopY;
            }
        }
    }

    /**
     * Dashed horizontal line at costPrice in the price panel; width, color and path effect are put
     * back afterwards because the same paint goes on to later helpers.
     */
    private void drawCostLine(Canvas canvas, Paint paint) {
        //成本线
        if (costPrice <= 0 || costPrice < upMinData) { return; }

        paint.setStrokeWidth(latLongWidth + 1);
        paint.setAntiAlias(true);
        paint.setColor(style.getCostColor());
        paint.setPathEffect(dashPathEffect);
        canvas.drawLine(getStrokeLeft(), upChartBottom - (costPrice - upMinData) * upDataRatio,
                getWidth() - getStrokeRight(), upChartBottom - (costPrice - upMinData) * upDataRatio, paint);
        paint.setStrokeWidth(latLongWidth);
        paint.setColor(latitudesColor);
        paint.setPathEffect(null);
    }

    /**
     * Same as drawCostLine but at the last entry's price, skipped when that price is not positive
     * or lies below upMinData.
     */
    private void drawLatestLine(Canvas canvas, Paint paint) {
        //最新价格线
        if (data == null || data.isEmpty()) { return; }

        float latestPrice = (float) data.get(data.size() - 1).getPrice();
        if (latestPrice <= 0 || latestPrice < upMinData) { return; }

        paint.setStrokeWidth(latLongWidth + 1);
        paint.setAntiAlias(true);
        paint.setColor(style.getLatestColor());
        paint.setPathEffect(dashPathEffect);
        canvas.drawLine(getStrokeLeft(), upChartBottom - (latestPrice - upMinData) * upDataRatio,
                getWidth() - getStrokeRight(), upChartBottom - (latestPrice - upMinData) * upDataRatio, paint);
        paint.setStrokeWidth(latLongWidth);
        paint.setColor(latitudesColor);
        paint.setPathEffect(null);
    }

    /**
     * Builds the price line as one path through every non-null entry up to maxDate, fills the area
     * beneath it, strokes it, and adds the flash dot at the last point.
     */
    private void drawCubicUpLine(Canvas canvas, Paint paint) {
        //画价格线
        if (data == null || data.isEmpty()) { return; }

        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);

        float x = getStrokeWidth() + getStrokeLeft() + 1;
        float y = (float) (upChartBottom - (data.get(0).getPrice() - upMinData) * upDataRatio);
        paint.setColor(style.getTcvCloseLineColor());

        int lineCount = data.size();

        // path is stroked as the price line; targetPath receives a copy that drawFill closes down
        // to the baseline, so the stroked line itself stays open.
        Path path = new Path();
        Path targetPath = new Path();

        //如果只有一条数据
        if (lineCount == 1) {
            canvas.drawCircle(x, y, 3f, paint);
            return;
        }

        float oldStopX = 0f;
        float oldStartX = x;
        float oldStartY = y;
        float oldStopY = 0f;

        path.reset();

        //起点
        path.moveTo(x, y);

        float stopX;
        float stopY;
        float startX = x;
        float startY = y;
        // Null entries are skipped and the next point connects from the last drawn one, as in
        // drawAvgLine.
        for (int i = 1; i < data.size() && i < maxDate; i++) {

            TimeData timeData = data.get(i);
            if (timeData != null) {

                stopX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
                stopY = (float) (upChartBottom - (timeData.getPrice() - upMinData) * upDataRatio);

                //贝塞尔 曲线调节系数
                float sx = 0.001f;
                // With a factor of 0.001 the control points lie within a thousandth of a segment
                // from its ends, so each cubic looks like a straight segment; a larger factor
                // would round the corners.
                float sy = 0.001f;
                //控点1沿上一段方向略微延伸，控点2沿本段方向略微回缩
                path.cubicTo(startX + (startX - oldStartX) * sx, startY + (startY - oldStartY) * sy,
                        stopX - (stopX - startX) * sx, stopY - (stopY - startY) * sy, stopX, stopY);

                // The previous segment's start is kept so the next first control point can extend
                // along this segment's direction.
                oldStartX = startX;
                oldStartY = startY;

                oldStopY = stopY;
                startY = stopY;
                oldStopX = stopX;
                startX = stopX;

                y = stopY;
            }
        }
        targetPath.reset();
        targetPath.addPath(path);

        // The fill runs from the first x to the last drawn point and is closed along
        // upChartBottom; oldStopY, the last price's y, becomes the top of the gradient.
        drawFill(canvas, paint, targetPath,
                getStrokeWidth() + getStrokeLeft() + 1,
                oldStopX,
                oldStopY,
                upChartBottom);

        //重新设置颜色
        paint.setStyle(Paint.Style.STROKE);
        //画线
        canvas.drawPath(path, paint);

        // The flash dot sits on the last drawn point while the animation runs; startAnim fades its
        // color to transparent.
        if (isShowFlash && isAnimStart) {
            drawFlashPoint(canvas, startX, y);
        }

    }

    /**
     * 填充价格线下方的渐变区域
     */
    public void drawFill(Canvas canvas, Paint paint, Path path, float startX, float endX, float topY, float bottomY) {
        // Closes the given path along bottomY, so callers pass a copy. The fill is a vertical
        // gradient in the style's gradient color, alpha 38 at topY fading to 4 at bottomY.
        path.lineTo(endX, bottomY);
        path.lineTo(startX, bottomY);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        try {
            //华为、荣耀 Android 8.0 及以上机型改用透明度填充
            if ((!Build.MANUFACTURER.toLowerCase().contains("huawei") && !Build.MANUFACTURER.toLowerCase().contains("honor"))
                    || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                paint.setShader(new LinearGradient(endX, topY, endX, bottomY,
                        Color.argb(38, Color.red(style.getTcvGradientColor()), Color.green(style.getTcvGradientColor()),
                                Color.blue(style.getTcvGradientColor())),
                        Color.argb(4, Color.red(style.getTcvGradientColor()), Color.green(style.getTcvGradientColor()),
                                Color.blue(style.getTcvGradientColor())),
                        Shader.TileMode.CLAMP));
                canvas.drawPath(path, paint);
                // Clearing the shader keeps the stroke that drawCubicUpLine draws next from taking
                // the gradient.
                paint.setShader(null);
            } else {
                // The fallback uses the paint's current color, which drawCubicUpLine set to the
                // price line color, at a flat alpha of 38, then restores full opacity for the
                // stroke.
                paint.setAlpha(38);
                canvas.drawPath(path, paint);
                paint.setAlpha(255);
            }
        } catch (Exception e) {
            // A failed fill is logged and skipped so the price line is still stroked.
            AppLogger.warn(TAG, "drawFill", e);
        }
    }

    /**
     * 绘制买卖点，并记录每个点的点击区域
     */
    public void drawBuySellPoint(Canvas canvas, Paint paint) {
        //绘制买卖点
        if (data == null || data.isEmpty()) { return; }
        // Refills dealRectFs, keyed by data index, which onDraw clears just before; ACTION_UP
        // tests these rectangles to detect taps on markers.
        for (int i = 0; i < data.size(); i++) {
            TimeData timeData = data.get(i);
            if (timeData != null && timeData.getDeals() != null && !timeData.getDeals().isEmpty()) {
                //这里只绘制成交排到最前面的进行显示
                Deal deal = timeData.getDeals().get(0);
                // The marker bitmap sits bottom-centred on the price point: a 40 by 50 bitmap at
                // (100, 200) covers x 80 to 120 and y 150 to 200.
                float x = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
                float y = (float) (upChartBottom - (timeData.getPrice() - upMinData) * upDataRatio);
                // The computed position is also stored on the deal through setPoint, and the
                // bitmap is placed from the deal's own getX and getY.
                deal.setPoint(x, y);
                Bitmap bitmap = getDealBitmap(deal.getType());
                float bitmapStartX = deal.getX() - bitmap.getWidth() / 2f;
                float bitmapStartY = deal.getY() - bitmap.getHeight();
                canvas.drawBitmap(bitmap, bitmapStartX, bitmapStartY, paint);
                RectF rectF = new RectF(bitmapStartX, bitmapStartY, bitmapStartX + bitmap.getWidth(), bitmapStartY + bitmap.getHeight());
                dealRectFs.put(i, rectF);
            }
        }
    }

    /**
     * Labels latitudesUpNum + 1 levels from upMaxData down in steps of (upMaxData - upMinData) /
     * latitudesUpNum, each with its change from preClose: max 11, min 9, 4 bands and preClose 10
     * give 11, 10.5, 10, 9.5, 9 with 10%, 5%, 0%, -5%, -10%. Prices go left and percents right,
     * inside the plot or, with isDrawOutside, in the margins.
     */
    private void drawUpAxisXTitle(Canvas canvas, TextPaint textPaint) {
        textPaint.setColor(style.getTcvDefaultColor());
        textPaint.setAntiAlias(true);

        if (!isDrawOutside()) {
            float value = upMaxData;
            // A preClose of 0 gives a percent of 0 for every level instead of a division by zero.
            float percent = preClose != 0 ? (value - preClose) / preClose * 100 : 0;
            float upPriceLatitudeValue = (upMaxData - upMinData) / latitudesUpNum;
            for (int i = 0; i < latitudesUpNum + 1; i++) {//上半部分

                String rateStr = NumberFormatter.formatGrouped(percent, 2) + "%";
                // A small negative change that rounds to zero would print with a minus sign, so it
                // is shown as plain 0.00%.
                if ("-0.00%".equals(rateStr)) {
                    rateStr = "0.00%";
                }

                // The color follows the sign of the percent rounded to 2 places, so a value that
                // rounds to zero uses the default color; with isAxisColor false every label uses
                // the default color.
                if (isAxisColor) {
                    if (NumberFormatter.roundDouble(percent, 2) < 0) {
                        textPaint.setColor(style.getTcvDecreaseColor());
                    } else if (NumberFormatter.roundDouble(percent, 2) > 0) {
                        textPaint.setColor(style.getTcvIncreaseColor());
                    } else {
                        textPaint.setColor(style.getTcvDefaultColor());
                    }
                } else {
                    textPaint.setColor(style.getTcvDefaultColor());
                }

                // The top label's baseline is one textSize below the top border so it stays inside
                // the panel; the bottom label sits 2 pixels above upChartBottom.
                if (i == 0) {
                    //最高值放在边线位置
                    canvas.drawText(NumberFormatter.formatGrouped(upMaxData, decimalBitNum),
                            getStrokeWidth() + getStrokeLeft() + 2,
                            getStrokeWidth() + getStrokeTop() + textSize, textPaint);
                    canvas.drawText(rateStr, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textPaint.measureText(rateStr) - 2,
                            getStrokeWidth() + getStrokeTop() + textSize + i * upLatitudesSpacing, textPaint);
                } else if (i == latitudesUpNum) {
                    canvas.drawText(NumberFormatter.formatGrouped(upMinData, decimalBitNum),
                            getStrokeWidth() + getStrokeLeft() + 2,
                            getStrokeWidth() + getStrokeTop() + upLatitudesSpacing * latitudesUpNum - 2f, textPaint);
                    canvas.drawText(rateStr, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textPaint.measureText(rateStr) - 2,
                            getStrokeWidth() + getStrokeTop() + i * upLatitudesSpacing - 2, textPaint);
                } else {
                    // Integer division labels only the middle band: with 4 bands, i = 2 gives 4 /
                    // 2 == 2 while i = 1 gives 4 and i = 3 gives 1; with 5 bands it is i = 2.
                    if (isDrawLatitudesDataCenter || (latitudesUpNum / i) == 2) {//数据放到中心点
                        canvas.drawText(NumberFormatter.formatGrouped(value, decimalBitNum),
                                getStrokeWidth() + getStrokeLeft() + 2,
                                getStrokeWidth() + getStrokeTop() - 4 + upLatitudesSpacing * i, textPaint);
                        canvas.drawText(rateStr, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - textPaint.measureText(rateStr) - 2,
                                getStrokeWidth() + getStrokeTop() - 4 + i * upLatitudesSpacing, textPaint);
                    }
                }

                // Stepping after drawing keeps each value and percent aligned with its line; the
                // percent is only recomputed when preClose is not zero.
                value -= upPriceLatitudeValue;
                if (preClose != 0) {
                    percent = (value - preClose) / preClose * 100;
                }
            }
        } else { // 外部绘制 需要涵盖多个问题
            // Same levels and middle-band rule, drawn in the margins 12 pixels from the plot;
            // prices are measured so their right end stops there. Unlike the inside branch, colors
            // here always follow the percent sign.
            float value = upMaxData;
            float percent = preClose != 0 ? (value - preClose) / preClose * 100 : 0;
            float upPriceLatitudeValue = (upMaxData - upMinData) / latitudesUpNum;
            for (int i = 0; i < latitudesUpNum + 1; i++) {//上半部分

                String rateStr = NumberFormatter.formatGrouped(percent, 2) + "%";
                if ("-0.00%".equals(rateStr)) {
                    rateStr = "0.00%";
                }

                if (NumberFormatter.roundDouble(percent, 2) < 0) {
                    textPaint.setColor(style.getTcvDecreaseColor());
                } else if (NumberFormatter.roundDouble(percent, 2) > 0) {
                    textPaint.setColor(style.getTcvIncreaseColor());
                } else {
                    textPaint.setColor(style.getTcvDefaultColor());
                }

                if (i == 0) {
                    //最高值放在边线位置
                    canvas.drawText(NumberFormatter.formatGrouped(value, decimalBitNum),
                            getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(NumberFormatter.formatGrouped(value, decimalBitNum)),
                            getStrokeWidth() + getStrokeTop() + textSize + i * upLatitudesSpacing, textPaint);
                    canvas.drawText(rateStr, getWidth() - getStrokeRight() + 12,
                            getStrokeWidth() + getStrokeTop() + textSize + i * upLatitudesSpacing, textPaint);
                } else if (i == latitudesUpNum) {
                    canvas.drawText(NumberFormatter.formatGrouped(value, decimalBitNum),
                            getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(NumberFormatter.formatGrouped(value, decimalBitNum)),
                            getStrokeWidth() + getStrokeTop() + i * upLatitudesSpacing - 2f, textPaint);
                    canvas.drawText(rateStr, getWidth() - getStrokeRight() + 12,
                            getStrokeWidth() + getStrokeTop() + i * upLatitudesSpacing - 2, textPaint);
                } else {
                    if (isDrawLatitudesDataCenter || (latitudesUpNum / i) == 2) {//数据放到中心点
                        canvas.drawText(NumberFormatter.formatGrouped(value, decimalBitNum),
                                getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(NumberFormatter.formatGrouped(value, decimalBitNum)),
                                getStrokeWidth() + getStrokeTop() + 4 + i * upLatitudesSpacing, textPaint);
                        canvas.drawText(rateStr, getWidth() - getStrokeRight() + 12,
                                getStrokeWidth() + getStrokeTop() + 4 + i * upLatitudesSpacing, textPaint);
                    }
                }

                value -= upPriceLatitudeValue;
                if (preClose != 0) {
                    percent = (value - preClose) / preClose * 100;
                }
            }
        }
    }

    /**
     * Labels latitudesDownNum + 1 levels from downMinData upward; VOL values use formatLargeNumber
     * with 2 decimals, QRR 3 grouped decimals and the other indicators decimalBitNum.
     */
    private void drawDownAxisXTitle(Canvas canvas, TextPaint textPaint) {
        textPaint.setColor(style.getTcvDefaultColor());
        textPaint.setAntiAlias(true);

        if (!isDrawOutside()) {
            float volumeValue = downMinData;
            float downPriceLatitudeValue = (downMaxData - downMinData) / latitudesDownNum;
            for (int i = 0; i < latitudesDownNum + 1; i++) {//下半部分
                String volumeValueStr;
                if (mDownIndexType == IndicatorType.VOL) {
                    volumeValueStr = NumberFormatter.formatLargeNumber(volumeValue, 2);
                } else if (mDownIndexType == IndicatorType.QRR) {
                    volumeValueStr = NumberFormatter.formatGrouped(volumeValue, 3);
                } else {
                    volumeValueStr = NumberFormatter.formatGrouped(volumeValue, decimalBitNum);
                }
                // The top level's baseline is textSize below the lower panel's top line, and level
                // 0 sits 2 pixels above downChartBottom, so both stay within the panel.
                if (i == latitudesDownNum) {
                    //最高值放在顶部边线位置
                    canvas.drawText(volumeValueStr,
                            getStrokeWidth() + getStrokeLeft() + 2,
                            downChartBottom + textSize - i * downLatitudesSpacing, textPaint);
                } else if (i == 0) {
                    //最低值放在底部边线位置
                    canvas.drawText(volumeValueStr,
                            getStrokeWidth() + getStrokeLeft() + 2,
                            downChartBottom - i * downLatitudesSpacing - 2f, textPaint);
                } else {
                    // Inside the plot, middle levels are labelled only with
                    // isDrawLatitudesDataCenter; the outside branch also labels the level where
                    // latitudesDownNum / i == 2.
                    if (isDrawLatitudesDataCenter) {
                        canvas.drawText(volumeValueStr,
                                getStrokeWidth() + getStrokeLeft() + 2,
                                downChartBottom + textSize / 2 - i * downLatitudesSpacing, textPaint);
                    }
                }
                volumeValue += downPriceLatitudeValue;
            }
        } else { //外部绘制 适配各个问题
            float volumeValue = downMinData;
            float downPriceLatitudeValue = (downMaxData - downMinData) / latitudesDownNum;
            for (int i = 0; i < latitudesDownNum + 1; i++) {//下半部分
                String volumeValueStr;
                if (mDownIndexType == IndicatorType.VOL) {
                    volumeValueStr = NumberFormatter.formatLargeNumber(volumeValue, 2);
                } else if (mDownIndexType == IndicatorType.QRR) {
                    volumeValueStr = NumberFormatter.formatGrouped(volumeValue, 3);
                } else {
                    volumeValueStr = NumberFormatter.formatGrouped(volumeValue, decimalBitNum);
                }
                if (i == latitudesDownNum) {
                    //最高值放在顶部边线位置
                    canvas.drawText(volumeValueStr,
                            getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(volumeValueStr),
                            downChartBottom + textSize - i * downLatitudesSpacing, textPaint);
                } else if (i == 0) {
                    //最低值放在底部边线位置
                    canvas.drawText(volumeValueStr,
                            getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(volumeValueStr),
                            downChartBottom - i * downLatitudesSpacing - 2f, textPaint);
                } else {
                    if (isDrawLatitudesDataCenter || (latitudesDownNum / i) == 2) {
                        canvas.drawText(volumeValueStr,
                                getStrokeLeft() - getStrokeWidth() / 2 - 12 - textPaint.measureText(volumeValueStr),
                                downChartBottom + textSize / 2 - i * downLatitudesSpacing, textPaint);
                    }
                }
                volumeValue += downPriceLatitudeValue;
            }
        }

        //全屏按钮
        if (fullImageDrawable != null && showFullImage) {
            // The full-screen bitmap goes 25 dp from the right border and 5 dp below the line two
            // bands above downChartBottom; fullRectF records its bounds for ACTION_UP. It is drawn
            // only when volume and axis values are drawn and the bitmap has loaded.
            float x = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - dp2px(25);
            float y = downChartBottom - downLatitudesSpacing * 2 + dp2px(5);
            canvas.drawBitmap(fullImageDrawable, x, y, textPaint);
            fullRectF = new RectF(x, y, x + fullImageDrawable.getWidth(), y + fullImageDrawable.getHeight());
        }
    }

    /**
     * Shows the cross volume while the cross is visible, else the last entry's volume, compact
     * formatted with the unit suffix, just above the lower panel at upChartBottom + spacing - 5
     * dp.
     */
    private void drawVol(Canvas canvas, TextPaint textPaint) {
        float x = getStrokeLeft()+getStrokeWidth()+2;
        float y = upChartBottom + spacing - dp2px(5);
        //画成交量
        if (data == null || data.isEmpty()) { return; }


        String text = "VOL:" + NumberFormatter.formatCompactNumber(isShowCross ? bottomData : data.get(data.size() - 1).getVolume()) + unit;
        textPaint.setColor(style.getTcvCloseLineColor());
        canvas.drawText(text, x, y, textPaint);
    }

    private void drawDownIndex(Canvas canvas, Paint paint) {
        if (data == null || data.isEmpty()) { return; }
        if (mDownIndexType == IndicatorType.NO) { return; }

        // While the cross is shown the caption describes the selected entry, otherwise the newest
        // one.
        int pos;
        if (isShowCross) {
            pos = crossIndex;
        } else {
            pos = data.size() - 1;
        }

        // Each branch draws its chart and then a caption row from the entry at pos; that entry's
        // indicator object must have been filled by the matching calculation in TimeListThread.
        // IndicatorType.NO and any type without a branch draw nothing.
        if (mDownIndexType == IndicatorType.VOL) {
            drawVOL(canvas, paint);
            drawIndexText(
                    canvas,
                    textPaint,
                    data.get(pos).getVol().name(),
                    "",
                    new String[]{"VOL"},
                    new double[]{data.get(pos).getVol().getNum()},
                    style.getKcvVolMaColor());
        } else if (mDownIndexType == IndicatorType.MACD) {
            drawMACD(canvas, paint);
            drawIndexText(
                    canvas,
                    textPaint,
                    data.get(pos).getMacd().name(),
                    "",
                    data.get(pos).getMacd().keys(),
                    data.get(pos).getMacd().values(),
                    style.getKcvMacdDifdeaColor());
        } else if (mDownIndexType == IndicatorType.KDJ) {
            drawKDJ(canvas, paint);
            drawIndexText(
                    canvas,
                    textPaint,
                    data.get(pos).getKdj().name(),
                    "",
                    data.get(pos).getKdj().keys(),
                    data.get(pos).getKdj().values(),
                    style.getKcvKdjColor());
        } else if (mDownIndexType == IndicatorType.QRR) {
            drawQRR(canvas, paint);
            drawIndexText(
                    canvas,
                    textPaint,
                    data.get(pos).getQrr().name(),
                    "",
                    data.get(pos).getQrr().keys(),
                    data.get(pos).getQrr().values(),
                    style.getTcvQrrColor());
        }
    }

    /**
     * 绘制副图指标名称（可带切换按钮）及各项数值
     */
    private void drawIndexDesc(boolean hideDesc, Canvas canvas, TextPaint textPaint, float x, float y, String name, String desc,
                               String[] keys, double[] values, int[] colors) {
        // Draws the caption row: indicator name, optionally inside a switch button with a down
        // triangle, then an optional description and one "key:value" item per key, each in its own
        // color.
        if (!isDrawIndexDesc) { return; }

        String title;
        if (isDrawIndexSwitch) {
            // The trailing spaces widen the button so the triangle drawn after the name fits
            // inside its background.
            title = " " + name + "      ";
            textPaint.setTextSize(textSize - 1);
            textPaint.setColor(style.getKcvSwitchBgColor());
            // The background is measured at textSize - 1; the tap area stored in
            // indexSwitchDownRectF extends 20 pixels above, right and below it, but not to the
            // left.
            RectF rectF = new RectF(x, y - 5, textPaint.measureText(title) + x, y + textSize + 2);
            canvas.drawRect(rectF, textPaint);
            //扩大切换按钮的点击区域
            indexSwitchDownRectF = new RectF(rectF.left, rectF.top - 20, rectF.right + 20, rectF.bottom + 20);
        } else {
            title = " " + name;
        }
        // The text size is restored after measuring the button, since every later measurement in
        // this row uses the normal size.
        textPaint.setTextSize(textSize);
        textPaint.setColor(isDrawIndexSwitch ? style.getKcvSwitchTextColor() : style.getKcvDefaultColor());
        canvas.drawText(title, x, y + textSize - 2, textPaint);
        if (isDrawIndexSwitch) {
            //切换按钮的下拉三角
            Path path = new Path();
            // A downward triangle after " name ", 2/3 textSize wide and 1/3 high: with textSize 24
            // it is 16 wide and 8 tall, apex 8 pixels in.
            path.moveTo(textPaint.measureText(" " + name + " ") + x, y + textSize / 2);
            path.lineTo(textPaint.measureText(" " + name + " ") + x + textSize * 2 / 3, y + textSize / 2);
            path.lineTo(textPaint.measureText(" " + name + " ") + x + textSize / 3, y + textSize / 2 + textSize / 3);
            path.close();
            canvas.drawPath(path, textPaint);
        }

        textPaint.setColor(style.getKcvDefaultColor());
        String drawnText = "";
        String descText = hideDesc ? "" : desc;
        canvas.drawText(descText, textPaint.measureText(title) + x, y + textSize - 2, textPaint);
        // Items run left to right: each starts after the title, the description, a gap of textSize
        // and all earlier items; values and colors need at least as many entries as keys.
        for (int i = 0; i < keys.length; i++) {
            String item = keys[i] + ":"
                    + NumberFormatter.formatGrouped(values[i], mDownIndexType == IndicatorType.QRR ? 3 : decimalBitNum)
                    + "   ";
            textPaint.setColor(colors[i]);
            canvas.drawText(item,
                    textPaint.measureText(title) + x + textPaint.measureText(descText) + textSize + textPaint.measureText(drawnText),
                    y + textSize - 2, textPaint);
            drawnText = drawnText + item;
        }
    }

    /**
     * Places the caption row at the plot's left edge, with its top at upChartBottom + 2 * textSize
     * - 2 dp, in the gap above the lower panel.
     */
    private void drawIndexText(Canvas canvas, TextPaint textPaint, String name, String desc, String[] keys, double[] values,
                               int[] colors) {
        if (!isDrawIndexDesc) { return; }

        drawIndexDesc(false, canvas, textPaint, getStrokeWidth() + getStrokeLeft(),
                upChartBottom + textSize * 2 - dp2px(2), name, desc, keys, values, colors);
    }

    /**
     * VOL图形
     */
    private void drawVOL(Canvas canvas, Paint paint) {
        // Draws one vertical bar per positive volume, rising from downChartBottom by volume *
        // downDataRatio and colored by the price move against the previous bar.
        if (data == null || data.isEmpty()) { return; }

        paint.setStrokeWidth(columnWidth);
        paint.setAntiAlias(true);

        // The first bar compares against preClose, so a first price above preClose draws in the
        // increase color.
        double prePrice = preClose;
        int preColor = 0;
        for (int i = 0; i < data.size() && i < maxDate; i++) {
            TimeData timeData = data.get(i);
            if (timeData != null) {
                float stopY = (float) timeData.getVolume();
                // Zero or negative volumes draw nothing and do not update prePrice or preColor, so
                // the next bar compares with the last drawn one.
                if (stopY <= 0) {
                    continue;
                }

                if (timeData.getPrice() > prePrice) {
                    paint.setColor(style.getTcvIncreaseColor());
                } else if (timeData.getPrice() < prePrice) {
                    paint.setColor(style.getTcvDecreaseColor());
                } else {
                    // An unchanged price reuses the previous bar's color; before any colored bar
                    // that is 0, a fully transparent color.
                    paint.setColor(preColor);
                }
                prePrice = timeData.getPrice();
                preColor = paint.getColor();

                float startX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;

                try {
                    // A failed bar is logged and the loop carries on with the next entry.
                    canvas.drawLine(startX, downChartBottom, startX, downChartBottom - stopY * downDataRatio, paint);
                } catch (Exception e) {
                    AppLogger.warn(TAG, "drawDownColumnChart", e);
                }
            }
        }
    }

    //画中间轴X轴主要刻度
    private void drawTime(Canvas canvas, TextPaint textPaint) {
        // Prints only the first and last theme labels, at the left and right borders; the baseline
        // is textSize below the price panel when a gap exists, or the view's bottom edge when
        // spacing is 0, for which onDraw reserves textSize of bottom margin.
        float tempWidth = getWidth();
        float rawStrokeWidth = getStrokeWidth();
        float strokeLeft = getStrokeLeft();
        float strokeRight = getStrokeRight();

        //该处没有副图的时候需要绘制在底部
        float y = (spacing != 0) ? upChartBottom + textSize : getHeight();
        LongitudesTheme themes = longitudesTheme;
        List<Float> longitudesList = themes.longitudesList;
        List<String> times = themes.dateList;

        if (times == null || times.isEmpty()) { return; }

        for (int i = 0; i < times.size(); i++) {
            if (i == times.size() - 1) {
                canvas.drawText(times.get(i), getWidth() - getStrokeWidth() - getStrokeRight() - 2 - textPaint.measureText(times.get(i)), y, textPaint);
            } else if (i == 0) {
                canvas.drawText(times.get(i), getStrokeLeft() + getStrokeWidth() + 2, y, textPaint);
            }
        }
    }

    /**
     * Draws the cross lines with a 12-pixel gap around (crossX, crossY), a dot of radius 6, and
     * boxed readouts: price on the left, signed rate on the right, volume in the lower panel (VOL
     * only) and time at upChartBottom, either inside the plot or, with isDrawOutside, in the
     * margins.
     */
    private void drawCrossLine(Canvas canvas, Paint paint) {
        //画十字虚线
        paint.setStrokeWidth(1);
        paint.setColor(style.getCrosslineColor());
        paint.setAntiAlias(true);

        //画横向虚线
        int radius = 12;
        // Each gap end is clamped to the plot borders so a cross near an edge does not draw past
        // it.
        canvas.drawLine(getStrokeLeft() + getStrokeWidth(), crossY,
                (crossX - radius) >= (getStrokeLeft() + getStrokeWidth()) ? crossX - radius : getStrokeLeft() + getStrokeWidth(), crossY, paint);
        canvas.drawLine(
                (crossX + radius) <= (getWidth() - getStrokeWidth() - getStrokeRight()) ? crossX + radius : (getWidth() - getStrokeWidth() - getStrokeRight()),
                crossY,
                getWidth() - getStrokeWidth() - getStrokeRight(),
                crossY, paint);

        //画垂直虚线
        canvas.drawLine(crossX, getStrokeWidth() + getStrokeTop(), crossX, (crossY - radius) >= (getStrokeWidth() + getStrokeTop()) ? crossY - radius : getStrokeWidth() + getStrokeTop(), paint);
        canvas.drawLine(crossX, (crossY + radius) <= (upChartBottom) ? crossY + radius : upChartBottom, crossX, upChartBottom, paint);
        // In the lower panel the vertical line runs the full panel height, from the bottom border
        // up to downChartBottom - downChartHeight.
        canvas.drawLine(crossX, getHeight() - getStrokeWidth() - getStrokeBottom(), crossX, downChartBottom - downChartHeight, paint);

        //画一个实心交点
        Paint tempPaint = new Paint();
        // A fresh fully opaque paint keeps the dot independent of whatever the shared paint was
        // left with.
        tempPaint.setColor(style.getCrosslineCircleColor());
        tempPaint.setAntiAlias(true);
        tempPaint.setAlpha(0xFF);
        canvas.drawCircle(crossX, crossY, 6, tempPaint);

        //画交点的文字信息
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(style.getCrosslineTextColor());
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        String priceText = NumberFormatter.formatGrouped(leftData, decimalBitNum);
        String rateStr = NumberFormatter.formatGrouped(rightData, 2) + "%";
        float padding = sp2px(10);
        if (!isDrawOutside()) {
            float labelY = crossY;
            // Label boxes are textSize + 6 tall, centred on crossY but kept inside the price
            // panel: with textSize 24 the half height is 15, so a cross 5 pixels below the top has
            // its labels centred 15 pixels below it.
            if ((crossY - ((textSize + 6) / 2)) <= (getStrokeTop() + getStrokeWidth())) {
                labelY = getStrokeTop() + getStrokeWidth() + ((textSize + 6) / 2);
            }
            if ((labelY + ((textSize + 6) / 2)) >= (upChartBottom)) {
                labelY = upChartBottom - ((textSize + 6) / 2);
            }

            //左侧
            float width = textPaint.measureText(priceText);
            canvas.drawRoundRect(new RectF(getStrokeLeft() + getStrokeWidth() / 2 + 1, labelY - ((textSize + 6) / 2), getStrokeLeft() + getStrokeWidth() / 2 + width + padding, labelY + ((textSize + 6) / 2)), 5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(getStrokeLeft() + getStrokeWidth() / 2 + 1, labelY - ((textSize + 6) / 2), getStrokeLeft() + getStrokeWidth() / 2 + width + padding, labelY + ((textSize + 6) / 2)), 5, 5, getBlackRoundRectPaint(paint));
            textPaint.setColor(leftRightDataColor[0]);
            canvas.drawText(priceText, getStrokeLeft() + getStrokeWidth() / 2 + padding / 2, (textSize / 2) + labelY - 3f, textPaint);

            //右侧
            textPaint.setColor(leftRightDataColor[2]);
            // A plus sign is added only for positive rates; negative rates already carry their
            // minus and zero stays unsigned.
            if (rightData > 0) {
                rateStr = "+" + rateStr;
            }

            width = textPaint.measureText(rateStr);
            canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight() - getStrokeWidth() / 2 - width - padding, labelY - ((textSize + 6) / 2), getWidth() - getStrokeWidth() / 2 - getStrokeRight() - 1, labelY + ((textSize + 6) / 2)), 5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight() - getStrokeWidth() / 2 - width - padding, labelY - ((textSize + 6) / 2), getWidth() - getStrokeWidth() / 2 - getStrokeRight() - 1, labelY + ((textSize + 6) / 2)), 5, 5, getBlackRoundRectPaint(paint));
            textPaint.setColor(leftRightDataColor[1]);
            canvas.drawText(rateStr, getWidth() - getStrokeRight() - getStrokeWidth() / 2 - width - padding / 2, (textSize / 2) + labelY - 3f, textPaint);

            //下侧
            textPaint.setColor(leftRightDataColor[2]);
            String volumeText;
            volumeText = NumberFormatter.formatLargeNumber(bottomData, 2);
            float labelWidth = textPaint.measureText(volumeText);
            float boxCenterY = downChartBottom - (textSize / 2) - 3f;
            // The volume box is centred on crossX and pushed inward when it would cross either
            // border.
            float boxLeft = crossX - (labelWidth + padding) / 2;
            if (boxLeft <= getStrokeLeft() + getStrokeWidth() / 2) {
                boxLeft = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (boxLeft >= (getWidth() - getStrokeRight() - getStrokeWidth() / 2 - labelWidth - padding)) {
                boxLeft = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - labelWidth - padding;
            }

            textPaint.setColor(style.getCrosslineTextColor());
            if (mDownIndexType == IndicatorType.VOL) {
                canvas.drawRoundRect(new RectF(boxLeft,
                        boxCenterY - (textSize / 2) - 3f, boxLeft + labelWidth + padding, downChartBottom), 5, 5, getWhiteRoundRectPaint(paint));
                canvas.drawRoundRect(new RectF(boxLeft,
                        boxCenterY - (textSize / 2) - 3f, boxLeft + labelWidth + padding, downChartBottom), 5, 5, getBlackRoundRectPaint(paint));
                canvas.drawText(volumeText, boxLeft + padding / 2, boxCenterY + textSize / 2, textPaint);
            }

            //时间
            labelWidth = textPaint.measureText(bottomTimeData);
            // The time box hangs from upChartBottom, clamped horizontally like the volume box.
            boxCenterY = upChartBottom + textSize / 2 + 3f;
            boxLeft = crossX - (labelWidth + padding) / 2;
            if (boxLeft <= getStrokeLeft() + getStrokeWidth() / 2) {
                boxLeft = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (boxLeft >= (getWidth() - getStrokeRight() - getStrokeWidth() / 2 - labelWidth - padding)) {
                boxLeft = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - labelWidth - padding;
            }

            canvas.drawRoundRect(new RectF(boxLeft,
                    upChartBottom, boxLeft + labelWidth + padding, boxCenterY + textSize / 2 + 3f), 5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(boxLeft,
                    upChartBottom, boxLeft + labelWidth + padding, boxCenterY + textSize / 2 + 3f), 5, 5, getBlackRoundRectPaint(paint));
            canvas.drawText(bottomTimeData, boxLeft + padding / 2, boxCenterY + textSize / 2, textPaint);
        } else { // 外部绘制
            // Outside variant: the price box ends at the left margin, the rate box starts at the
            // right margin, and the time box sits above upChartBottom; all text keeps the
            // crossline text color rather than leftRightDataColor.
            float labelY = crossY;
            if ((crossY - ((textSize + 6) / 2)) <= (getStrokeTop() + getStrokeWidth())) {
                labelY = getStrokeTop() + getStrokeWidth() + ((textSize + 6) / 2);
            }
            if ((labelY + ((textSize + 6) / 2)) >= (upChartBottom)) {
                labelY = upChartBottom - ((textSize + 6) / 2);
            }

            //左侧
            float width = textPaint.measureText(priceText);
            canvas.drawRoundRect(new RectF(getStrokeLeft() - getStrokeWidth() / 2 - width - padding + 1, labelY - ((textSize + 6) / 2), getStrokeLeft() - getStrokeWidth() / 2, labelY + ((textSize + 6) / 2)), 5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(getStrokeLeft() - getStrokeWidth() / 2 - width - padding + 1, labelY - ((textSize + 6) / 2), getStrokeLeft() - getStrokeWidth() / 2, labelY + ((textSize + 6) / 2)), 5, 5, getBlackRoundRectPaint(paint));
            canvas.drawText(priceText, getStrokeLeft() - getStrokeWidth() / 2 - width - padding / 2, (textSize / 2) + labelY - 3f, textPaint);

            //右侧
            if (rightData > 0) {
                rateStr = "+" + rateStr;
            }

            width = textPaint.measureText(rateStr);
            canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight(), labelY - ((textSize + 6) / 2), getWidth() - getStrokeRight() + width + padding, labelY + ((textSize + 6) / 2) - 1), 5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight(), labelY - ((textSize + 6) / 2), getWidth() - getStrokeRight() + width + padding, labelY + ((textSize + 6) / 2) - 1), 5, 5, getBlackRoundRectPaint(paint));
            canvas.drawText(rateStr, getWidth() - getStrokeRight() + padding / 2, (textSize / 2) + labelY - 3f, textPaint);

            //下侧
            String volumeText;
            volumeText = NumberFormatter.formatLargeNumber(bottomData, 2);
            float labelWidth = textPaint.measureText(volumeText);
            textPaint.setColor(style.getCrosslineTextColor());
            float boxCenterY = downChartBottom - (textSize / 2) - 3f;
            float boxLeft = crossX - (labelWidth + padding) / 2;

            if (mDownIndexType == IndicatorType.VOL) {
                if (boxLeft <= getStrokeLeft() + getStrokeWidth() / 2) {
                    boxLeft = getStrokeLeft() + getStrokeWidth() / 2;
                } else if (boxLeft >= (getWidth() - getStrokeRight() - getStrokeWidth() / 2 - labelWidth - padding)) {
                    boxLeft = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - labelWidth - padding;
                }

                canvas.drawRoundRect(new RectF(boxLeft,
                        boxCenterY - (textSize / 2) - 3f, boxLeft + labelWidth + padding, downChartBottom), 5, 5, getWhiteRoundRectPaint(paint));
                canvas.drawRoundRect(new RectF(boxLeft,
                        boxCenterY - (textSize / 2) - 3f, boxLeft + labelWidth + padding, downChartBottom), 5, 5, getBlackRoundRectPaint(paint));
                canvas.drawText(volumeText, boxLeft + padding / 2, boxCenterY + textSize / 2, textPaint);
            }

            //时间
            labelWidth = textPaint.measureText(bottomTimeData);
            boxCenterY = upChartBottom - (textSize / 2) - 3f;
            boxLeft = crossX - (labelWidth + padding) / 2;
            if (boxLeft <= getStrokeLeft() + getStrokeWidth() / 2) {
                boxLeft = getStrokeLeft() + getStrokeWidth() / 2;
            } else if (boxLeft >= (getWidth() - getStrokeRight() - getStrokeWidth() / 2 - labelWidth - padding)) {
                boxLeft = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - labelWidth - padding;
            }

            canvas.drawRoundRect(
                    new RectF(boxLeft, boxCenterY - (textSize / 2) - 3f, boxLeft + labelWidth + padding, upChartBottom),
                    5, 5, getWhiteRoundRectPaint(paint));
            canvas.drawRoundRect(
                    new RectF(boxLeft, boxCenterY - (textSize / 2) - 3f, boxLeft + labelWidth + padding, upChartBottom),
                    5, 5, getBlackRoundRectPaint(paint));
            canvas.drawText(bottomTimeData, boxLeft + padding / 2, boxCenterY + textSize / 2, textPaint);
        }
    }

    private void drawZeroLine(Canvas canvas, Paint paint) {
        //0轴
        paint.setStrokeWidth(latLongWidth + 1);
        paint.setAntiAlias(true);
        paint.setColor(style.getZeroColor());
        paint.setPathEffect(dashPathEffect);
        // When upMaxData equals upMinData the ratio is infinite (height / 0), so the line goes to
        // the panel's middle instead of preClose's y.
        if(upDataRatio == Float.NEGATIVE_INFINITY || upDataRatio == Float.POSITIVE_INFINITY){
            canvas.drawLine(getStrokeLeft(), upChartBottom - upChartHeight / 2,
                      getWidth() - getStrokeRight(), upChartBottom - upChartHeight / 2, paint);
        }else {
            canvas.drawLine(getStrokeLeft(), upChartBottom - (preClose - upMinData) * upDataRatio,
                    getWidth() - getStrokeRight(), upChartBottom - (preClose - upMinData) * upDataRatio, paint);
        }
        paint.setStrokeWidth(latLongWidth);
        paint.setColor(latitudesColor);
        paint.setPathEffect(null);
    }

    /**
     * 绘制闪点
     */
    private void drawFlashPoint(Canvas canvas, float cx, float cy) {
        // Uses the shared paint field, not a paint argument, so the fill style set here carries
        // into whatever is drawn next with it.
        try {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(flashColor);
            canvas.drawCircle(cx, cy, flashRadius, paint);
        } catch (Exception e) {
            AppLogger.error("Exception", "drawFlashPoint", e);
        }
    }

    /**
     * 用白色遮盖副图区域
     */
    public void drawDownCoverChart(Canvas canvas, Paint paint) {
        paint.reset();
        paint.setStrokeWidth(getStrokeWidth());
        paint.setColor(getStrokeColor());
        paint.setAntiAlias(true);
        canvas.drawLine(
                getStrokeLeft(),
                getHeight() - downChartHeight - getStrokeWidth() - 4,
                getWidth() - getStrokeRight(),
                getHeight() - downChartHeight - getStrokeWidth() - 4,
                paint);

        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0,
                getHeight() - downChartHeight - getStrokeWidth() - 3,
                getWidth() - getStrokeRight(),
                getHeight() + getStrokeWidth(), paint);
    }

    /**
     * Joins neighbouring QRR values with segments; x is offset by 0.375 of dataSpacing, and every
     * entry before the last needs a non-null getQrr() as does its successor.
     */
    private void drawQRR(Canvas canvas, Paint paint) {
        //画QRR
        if (data == null || data.isEmpty()) { return; }

        int[] color = style.getTcvQrrColor();
        paint.setStrokeWidth(2);

        for (int i = 0; i < data.size() - 1 && i < maxDate; i++) {
            TimeData timeData = data.get(i);
            // The 0.375 offset (0.75 / 2) is the same for QRR, MACD and KDJ, so their points line
            // up with each other.
            float startX = getStrokeWidth() + getStrokeLeft() + dataSpacing * i + (dataSpacing * 0.75f / 2);
            float stopX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (i + 1) + (dataSpacing * 0.75f / 2);

            float startY = (float) (downChartBottom - (timeData.getQrr().getQrr() - downMinData) * downDataRatio);
            float stopY = (float) (downChartBottom - (data.get(i + 1).getQrr().getQrr() - downMinData) * downDataRatio);

            paint.setColor(color[0]);
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    /**
     * Draws MACD bars from the zero line plus diff and dea lines, each gated by its checkbox from
     * SettingsManager.getChartRatio().getMacd(); values outside the down range are skipped, not
     * clipped.
     */
    private void drawMACD(Canvas canvas, Paint paint) {
        //画Macd
        if (data == null || data.isEmpty()) { return; }

        int[] colorDiffDea = style.getKcvMacdDifdeaColor();
        int[] colorMacd = style.getKcvMacdColor();

        //1.画柱
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);

        if (SettingsManager.getChartRatio().getMacd().getMacd().isChecked()) {
            for (int i = 0; i < data.size() && i < maxDate; i++) {
                TimeData timeData = data.get(i);
                if ((timeData.getMacd().getMacd() < downMinData)
                        || (timeData.getMacd().getMacd() > downMaxData)) {
                    continue;
                }

                float startX = getStrokeWidth() + getStrokeLeft() + dataSpacing * i + (dataSpacing * 0.75f / 2);

                float startY = (float) (downChartBottom - (timeData.getMacd().getMacd() - downMinData) * downDataRatio);
                // Zero's y in the lower panel; a bar whose end is above it (a positive value) uses
                // colorMacd[0], otherwise colorMacd[1]. With the range made symmetric by
                // TimeListThread, zero is at the panel's middle.
                float startYZero = downChartBottom - (0 - downMinData) * downDataRatio;
                if (startY < startYZero) {
                    paint.setColor(colorMacd[0]);
                } else {
                    paint.setColor(colorMacd[1]);
                }

                canvas.drawLine(startX, startYZero, startX, startY, paint);
            }
        }

        for (int i = 0; i < data.size() - 1 && i < maxDate; i++) {
            TimeData timeData = data.get(i);

            // An out-of-range diff skips the rest of this index, so its dea segment is not drawn
            // either.
            if ((timeData.getMacd().getDiff() < downMinData)
                    || (timeData.getMacd().getDiff() > downMaxData)) {
                continue;
            }

            float startX = getStrokeWidth() + getStrokeLeft() + dataSpacing * i + (dataSpacing * 0.75f / 2);
            float stopX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (i + 1) + (dataSpacing * 0.75f / 2);
            // Only the start value is range-checked; the segment's end at i + 1 is drawn wherever
            // it falls.
            if (SettingsManager.getChartRatio().getMacd().getDif().isChecked()) {
                //diff
                double startRawY = downChartBottom - (timeData.getMacd().getDiff() - downMinData) * downDataRatio;
                double stopRawY = downChartBottom - (data.get(i + 1).getMacd().getDiff() - downMinData) * downDataRatio;

                float startY = (float) startRawY;
                float stopY = (float) stopRawY;
                paint.setColor(colorDiffDea[0]);
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            }

            //dea
            if ((timeData.getMacd().getDea() < downMinData)
                    || (timeData.getMacd().getDea() > downMaxData)) {
                continue;
            }

            if (SettingsManager.getChartRatio().getMacd().getDea().isChecked()) {
                double startRawDeaY = downChartBottom - (timeData.getMacd().getDea() - downMinData) * downDataRatio;
                double stopRawDeaY = downChartBottom - (data.get(i + 1).getMacd().getDea() - downMinData) * downDataRatio;
                float startDeaY = (float) startRawDeaY;
                float stopDeaY = (float) stopRawDeaY;

                paint.setColor(colorDiffDea[1]);
                canvas.drawLine(startX, startDeaY, stopX, stopDeaY, paint);
            }
        }
    }

    /**
     * Draws K, D and J segments between neighbouring entries, each gated by its checkbox from
     * getKdj(); every entry used needs a non-null getKdj().
     */
    private void drawKDJ(Canvas canvas, Paint paint) {
        if (data == null || data.isEmpty()) { return; }
        //画KDJ
        int[] kdjColor = style.getKcvKdjColor();

        paint.setStrokeWidth(2);
        //画K、D、J线
        for (int i = 0; i < data.size() - 1 && i < maxDate; i++) {
            TimeData timeData = data.get(i);
            float startX = getStrokeWidth() + getStrokeLeft() + dataSpacing * i + (dataSpacing * 0.75f / 2);
            float stopX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (i + 1) + (dataSpacing * 0.75f / 2);

            if (SettingsManager.getChartRatio().getKdj().getK().isChecked()) {
                double startRawKY = downChartBottom - (timeData.getKdj().getK() - downMinData) * downDataRatio;
                double stopRawKY = downChartBottom - (data.get(i + 1).getKdj().getK() - downMinData) * downDataRatio;
                float startKY = (float) startRawKY;
                float stopKY = (float) stopRawKY;
                paint.setColor(kdjColor[0]);
                canvas.drawLine(startX, startKY, stopX, stopKY, paint);
            }

            if (SettingsManager.getChartRatio().getKdj().getD().isChecked()) {
                double startRawDY = downChartBottom - (timeData.getKdj().getD() - downMinData) * downDataRatio;
                double stopRawDY = downChartBottom - (data.get(i + 1).getKdj().getD() - downMinData) * downDataRatio;
                float startDY = (float) startRawDY;
                float stopDY = (float) stopRawDY;
                paint.setColor(kdjColor[1]);
                canvas.drawLine(startX, startDY, stopX, stopDY, paint);
            }

            // The J line additionally requires the panel type to be KDJ.
            if (SettingsManager.getChartRatio().getKdj().getJ().isChecked() && (mDownIndexType == IndicatorType.KDJ)) {
                double startRawJY = downChartBottom - (timeData.getKdj().getJ() - downMinData) * downDataRatio;
                double stopRawJY = downChartBottom - (data.get(i + 1).getKdj().getJ() - downMinData) * downDataRatio;
                float startJY = (float) startRawJY;
                float stopJY = (float) stopRawJY;
                paint.setColor(kdjColor[2]);
                canvas.drawLine(startX, startJY, stopX, stopJY, paint);
            }
        }
    }

    /**
     * Marker and button bitmaps, assigned on the executor thread by initBitmap; they stay null
     * until decoding completes.
     */
    public Bitmap buyDrawable;
    public Bitmap sellDrawable;
    public Bitmap buySellDrawable;
    public Bitmap sellBuyDrawable;
    public Bitmap sellSellDrawable;
    public Bitmap buyBuyDrawable;
    public Bitmap fullImageDrawable;

    /**
     * 初始化图片资源
     */
    public void initBitmap() {
        // Queued on the same single worker as data processing, so a TimeListThread submitted later
        // runs only after all seven bitmaps are decoded from the style's resource ids.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                buyDrawable = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),style.getBuyDrawable());
                sellDrawable = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),style.getSellDrawable());
                buySellDrawable = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),style.getBuySellDrawable());
                sellBuyDrawable = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),style.getSellBuyDrawable());
                buyBuyDrawable = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),style.getBuyBuyDrawable());
                sellSellDrawable = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),style.getSellSellDrawable());
                fullImageDrawable = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),style.getFullImageDrawable());
            }
        });
    }

    /**
     * Types 1 to 5 map to the five named bitmaps; any other value, 0 or negative included, gets
     * sellSellDrawable.
     */
    private Bitmap getDealBitmap(int type) {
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

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //重置控件占比
        if (spacing == 0) {
            // With no gap between panels, the bottom margin becomes textSize so drawTime's labels
            // at getHeight() have room.
            setStrokeBottom(textSize);
        }

        // Example: viewHeight 600, stroke 1, top 0, bottom 20, spacing 40 and upRatio 0.75 leave
        // 600 - 2 - 20 - 40 = 538 pixels, of which the price panel gets 403.5 and the lower panel
        // 134.5.
        upChartHeight = (viewHeight - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom() - spacing) * upRatio;
        upChartBottom = upChartHeight + getStrokeWidth() + getStrokeTop();
        upLatitudesSpacing = upChartHeight / latitudesUpNum;

        downChartHeight = (viewHeight - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom() - spacing) * (1 - upRatio);
        downChartBottom = viewHeight - getStrokeBottom() - getStrokeWidth();
        downLatitudesSpacing = downChartHeight / latitudesDownNum;

        // Width 964 with stroke 1, no side margins and maxDate 241 gives 962 / 241, about 3.99,
        // capped to 2 pixels.
        columnWidth = (getWidth() - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight()) / maxDate;
        if (columnWidth > 2) {
            columnWidth = 2;
        }

        // Same example: (964 - 2 - 2) / 240 = 4 pixels, so the last index 240 lands at x = 1 + 1 +
        // 4 * 240 = 962, just inside the right border at 963.
        dataSpacing = (getWidth() - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight() - 2f) / (maxDate - 1);

        // The range is stretched to include preClose so the zero line always falls inside the
        // panel: max 9.9, min 9.5 and preClose 10 give max 10.
        if(!isVerticalSummetry) {
            if (!(upMaxData >= preClose)) {
                upMaxData = preClose;
            }
            if (!(upMinData <= preClose)) {
                upMinData = preClose;
            }
        }else{
            // The nearer side is mirrored from the farther one: max 10.5, min 9.8 and preClose 10
            // give min 9.5; both above mirrors min from max, both below mirrors max from min. A
            // symmetric result stays unchanged on later frames.
            if (upMaxData>=preClose && upMinData<=preClose) {
                if ((upMaxData-preClose) >= (preClose-upMinData)) {
                    upMinData = preClose-(upMaxData-preClose);
                }else{
                    upMaxData = preClose+(preClose-upMinData);
                }
            } else if (upMaxData>=preClose && upMinData>=preClose) {
                upMinData = preClose-(upMaxData-preClose);
            }else {
                upMaxData = preClose+(preClose-upMinData);
            }
        }

        //返回一个比例值
        upDataRatio = upChartHeight / (upMaxData - upMinData);
        // For VOL downMinData is 0, so a volume v draws a bar v * downDataRatio pixels tall.
        downDataRatio = downChartHeight / (downMaxData - downMinData);
        // Any exception from a helper is logged and ends this frame's drawing, so helpers after it
        // are skipped until the next invalidate.
        try {
            if (isDrawLatitudes()) {
                drawLatitudes(canvas, paint);
            }

            if (isDrawLongitudes()) {
                drawLongitudes2(canvas, paint, textPaint);
            }

            if (isDrawTime) {
                drawTime(canvas, textPaint);
            }

            // In symmetric mode preClose is marked by the dashed middle grid line instead.
            if(!isVerticalSummetry) {
                if (isDrawZeroLine) {
                    drawZeroLine(canvas, paint);
                }
            }

            if (isDrawCostLine) {
                drawCostLine(canvas, paint);
            }

            if (isDrawLatestLine) {
                drawLatestLine(canvas, paint);
            }

            // Clears the path effect, widths and colors left by earlier helpers before the price
            // lines are drawn.
            paint.reset();
            if (isDrawAvgLine) {
                drawAvgLine(canvas, paint);
            }

            drawCubicUpLine(canvas, paint);// 绘制价格线
            // Cleared every frame so marker tap areas only exist for markers drawn in the latest
            // frame; with isDrawDeal false no marker can be tapped.
            dealRectFs.clear();
            if (isDrawDeal) {
                drawBuySellPoint(canvas, paint);
            }

            if (isDrawAxisValue) {
                drawUpAxisXTitle(canvas, textPaint);
            }

            if (isDrawVolume) {
                drawDownIndex(canvas, paint);
            }

            if (isDrawVolume && isDrawAxisValue) {
                drawDownAxisXTitle(canvas, textPaint);
            }

            // Drawn after the charts and labels so the cross and its boxes lie on top.
            if (isShowCross) {
                drawCrossLine(canvas, paint);
            }

            if (isDrawVolume && isShowDownCover) {
                drawDownCoverChart(canvas, paint);
            }
        } catch (Exception e) {
            AppLogger.warn(TAG, "onDraw", e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All gesture state below is kept in fields, so each action relies on the fields set by
        // the ACTION_DOWN of the same gesture.
        if (!canTouchMove) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // A press in the left or right margin goes to the superclass, and so do later
                // actions of the same gesture since they test the same stored x.
                if ((touchDownX < getStrokeLeft()) || (touchDownX > getWidth() - getStrokeRight()))
                //返回父类点击事件
                { return super.onTouchEvent(event); }

                movedX = touchDownX;
                movedY = touchDownY;
                isMoved = false;
                isReleased = false;
                isStartMoved = false;

                // Re-posting after removal keeps only one long-press pending per press.
                if (runnable != null) {
                    removeCallbacks(runnable);
                    postDelayed(runnable, ViewConfiguration.getLongPressTimeout());
                }
                // Removing the pending hide keeps a visible cross on screen when a new touch
                // follows within a second.
                if (mDelayHideCrossRunnable != null) {
                    removeCallbacks(mDelayHideCrossRunnable);
                }
                // Returning true keeps MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if ((touchDownX < getStrokeLeft()) || (touchDownX > getWidth() - getStrokeRight()))
                //返回父类点击事件
                { return super.onTouchEvent(event); }

                // Any displacement from the press point, even one pixel, before cross mode marks
                // the gesture as moved, which makes the long-press runnable give up; once cross
                // mode has started, isMoved stays false and movement drives the cross.
                if ((Math.abs(Math.abs(event.getX()) - Math.abs(touchDownX)) > 0) || (Math.abs(Math.abs(event.getY()) - Math.abs(touchDownY)) > 0)) {
                    if (!isStartMoved) {
                        isMoved = true;
                    }
                }
                if (isStartMoved && (!isMoved)) {
                    movedX = event.getX();
                    movedY = event.getY();
                    viewCrossLineSimple();
                } else {
                    // Outside cross mode the parent may intercept again, so it can scroll.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if ((touchDownX < getStrokeLeft()) || (touchDownX > getWidth() - getStrokeRight())) {
                    return super.onTouchEvent(event);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if ((touchDownX < getStrokeLeft()) || (touchDownX > getWidth() - getStrokeRight())) {
                    return super.onTouchEvent(event);
                }

                // A tap is a gesture that never moved and never entered cross mode, released
                // within 30 pixels of the press.
                if (!isStartMoved && !isMoved) {
                    if (Math.abs(event.getX() - touchDownX) < 30 && Math.abs(event.getY() - touchDownY) < 30) {
                        boolean isContain = false;
                        // Each marker rectangle containing the press point reports clickDeal with
                        // the entry at its index and a copy of the deals list; overlapping markers
                        // each report.
                        for (Map.Entry<Integer, RectF> entry : dealRectFs.entrySet()) {
                            if (entry.getValue().contains(touchDownX, touchDownY)) {
                                if (data != null) {
                                    TimeData timeData = data.get(entry.getKey());
                                    if (onTimeListener != null) {
                                        List<Deal> rstDeal = new ArrayList<>(deals);
                                        onTimeListener.clickDeal(this, timeData, rstDeal);
                                    }
                                    isContain = true;
                                }
                            }
                        }
                        // Without a marker hit, a press in the enlarged switch area reports
                        // clickSwitch and anything else reports click.
                        if (!isContain) {
                            if ((indexSwitchDownRectF != null) && (indexSwitchDownRectF.contains(event.getX(), event.getY()))) {
                                if (mOnTimeChartClickListener != null) {
                                    mOnTimeChartClickListener.clickSwitch(TimeChartView.this);
                                }
                            } else {
                                if (mOnTimeChartClickListener != null) {
                                    mOnTimeChartClickListener.click(TimeChartView.this);
                                }
                            }
                        }
                        // Checked separately, so a tap on the full-screen button reports click
                        // first and then clickFull.
                        if (fullRectF != null && (fullRectF.contains(touchDownX, touchDownY))) {
                            if (mOnTimeChartClickListener != null) {
                                mOnTimeChartClickListener.clickFull(TimeChartView.this);
                            }
                        }
                    }
                }

                // Every release cancels a pending long press, requests the cross to hide one
                // second later and redraws.
                removeCallbacks(runnable);
                postDelayed(mDelayHideCrossRunnable, 1000);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void viewCrossLineSimple() {
        if ((data == null) || (data.isEmpty())) { return; }

        getParent().requestDisallowInterceptTouchEvent(true);

        // Rounds the finger's offset to the nearest slot: dataSpacing 4 with stroke 1 and no
        // margin gives (43 - 2) / 4 = 10.25, index 10; exact halves go to the even neighbour, so
        // 10.5 also gives 10. The result is clamped to 0 through size - 1.
        int i = (int) Math.rint((movedX - (getStrokeWidth() + getStrokeLeft() + 1)) / dataSpacing);
        if (i >= data.size() - 1) {
            i = data.size() - 1;
        } else if (i <= 0) {
            i = 0;
        }

        // After the clamp this holds only when data has more than maxDate + 1 entries; the cross
        // is then hidden.
        if (i > maxDate) {
            isShowCross = false;
            return;
        }

        crossIndex = i;
        TimeData timeData = data.get(i);
        if (timeData != null) {
            isShowCross = true;
            // crossX is the slot's x, so the cross snaps to the data point rather than following
            // the finger exactly.
            crossX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
            crossY = (float) (upChartBottom - (timeData.getPrice() - upMinData) * upDataRatio);
            leftData = (float) timeData.getPrice();
            rightData = (float) timeData.getRate();
            bottomData = (float) timeData.getVolume();
            // The entry time is multiplied by 1000, so it is read as seconds and formatted as
            // hours and minutes.
            bottomTimeData = NumberFormatter.formatTimestamp("HH:mm", timeData.getTime() * 1000L);
            //十字线文字颜色
            int left;
            // A rate of exactly zero takes the decrease color.
            if (rightData > 0) {
                left = style.getTcvIncreaseColor();
            } else {
                left = style.getTcvDecreaseColor();
            }
            int bottom = style.getTcvDefaultColor();
            leftRightDataColor = new int[]{left, left, bottom};

            // listener gets the whole list and the index on every selection change, followed by
            // isMove with isShow true.
            if (onTimeListener != null) {
                onTimeListener.listener(TimeChartView.this, data, i);
                onTimeListener.isMove(TimeChartView.this, isShowCross, crossX);
            }
        }

        invalidate();
    }

    /**
     * Only a running animator is cancelled; its end callback then clears isAnimStart. A created
     * but not yet started animator is left in place.
     */
    public void cancelAnimator() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    /**
     * Tap areas of drawn deal markers keyed by data index, rebuilt in each onDraw.
     */
    public Map<Integer, RectF> dealRectFs = new HashMap<>();
    public RectF indexSwitchDownRectF;
    public RectF fullRectF;

    /**
     * Processes a batch with VOL as the lower indicator. The boolean reaches TimeListThread as
     * isHighLow: when true the given up range is kept, and when false it is widened to cover every
     * price as well.
     */
    public void setTimesList(final List<TimeData> list, float upMax, float upMin, float downMin, float preClose, boolean isHSHK) {
        executor().execute(new TimeListThread(list, upMax, upMin, downMin, preClose, isHSHK, IndicatorType.VOL));
    }

    /**
     * Replaces the executor when it was shut down, so data set after a detach and reattach is
     * still processed.
     */
    private ExecutorService executor() {
        if (executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        return executorService;
    }

    @Override
    protected void onDetachedFromWindow() {
        // shutdown lets already queued tasks run but refuses new ones until executor() makes a
        // replacement.
        executorService.shutdown();
        super.onDetachedFromWindow();
    }

    /**
     * Same as the six-argument form but with the lower indicator chosen by indexType.
     */
    public void setTimesList(
            final List<TimeData> list,
            float upMax,
            float upMin,
            float downMin,
            float preClose,
            boolean isHSHK,
            IndicatorType indexType) {

        executor().execute(new TimeListThread(list, upMax, upMin, downMin, preClose, isHSHK, indexType));
    }

    public List<TimeData> getTimeData() {
        return data;
    }

    /**
     * Computes ranges and indicator series for one batch off the main thread. Its fields shadow
     * the view's fields of the same names, and these copies are what updateData receives.
     */
    public class TimeListThread implements Runnable {
        public List<TimeData> temp;
        public float upMaxData;
        public float downMaxData;
        public float upMinData;
        public float downMinData;
        public float preClose;
        public boolean isHighLow;
        public IndicatorType indexType;

        private TimeListThread(List<TimeData> list, float upMax, float upMin, float downMin, float preClose, boolean isHighLow, IndicatorType indexType) {
            this.temp = list;
            this.upMaxData = upMax;
            this.upMinData = upMin;
            this.downMinData = downMin;
            this.preClose = preClose;
            this.isHighLow = isHighLow;
            this.indexType = indexType;
        }

        @Override
        public void run() {
            // A null batch is dropped with no redraw.
            if (temp == null) { return; }
            if (handleDating) { return; }
            handleDating = true;
            try {

            if (!temp.isEmpty()) {
                TimeData timeDataTemp = temp.get(0);
                if (timeDataTemp != null) {//赋初始值
                    // A non-positive given bound is replaced by the first price, so 0 acts as "not
                    // provided".
                    upMaxData = (upMaxData > 0) ? upMaxData : (float) timeDataTemp.getPrice();
                    upMinData = (upMinData > 0) ? upMinData : (float) timeDataTemp.getPrice();
                }
                //最高、最低数据
                for (int i = 0; i < temp.size() && i < maxDate; i++) {
                    TimeData timeData = temp.get(i);
                    if (timeData != null) {
                        // When recomputing, the result covers both the seeded bounds and every
                        // price up to maxDate: seeds 10 and 10 with prices 9.8 and 10.4 give 10.4
                        // and 9.8.
                        if (!isHighLow) {
                            //如果是移动最高 最低法则需要重新一个个的计算
                            upMaxData = (float) (timeData.getPrice() < upMaxData ? upMaxData : timeData.getPrice());
                            upMinData = (float) (timeData.getPrice() > upMinData ? upMinData : timeData.getPrice());
                        }
                    }
                }
            } else {//数据为空的情况下，赋初值为昨收
                // Without data the whole price range collapses onto preClose, which updateData
                // then widens by 10% each way.
                upMaxData = upMinData = preClose;
            }

            // The chosen calculation fills each entry's indicator object in place, before the
            // ranges below read them.
            if (indexType == IndicatorType.VOL) {
                IndicatorCalculator.calcTimeVol(temp);
            } else if (indexType == IndicatorType.MACD) {
                ChartRatio.MacdSet macdSet = SettingsManager.getChartRatio().getMacd();
                IndicatorCalculator.calcTimeMacd(
                        temp,
                        macdSet.getN1().getValue(),
                        macdSet.getN2().getValue(),
                        macdSet.getM().getValue());

            } else if (indexType == IndicatorType.KDJ) {
                ChartRatio.KdjSet kdjSet = SettingsManager.getChartRatio().getKdj();
                IndicatorCalculator.calcTimeKdj(
                        temp,
                        kdjSet.getN().getValue(),
                        kdjSet.getM1().getValue(),
                        kdjSet.getM2().getValue());
            } else if (indexType == IndicatorType.QRR) {
                // QRR needs fiveAverVolume and tradingDay, set earlier through setFiveAverVolume.
                IndicatorCalculator.calcTimeQrr(false,temp,fiveAverVolume,tradingDay);
            }

            if (temp != null && !temp.isEmpty()) {
                if (indexType == IndicatorType.VOL) {
                    // VOL bars start from 0, so only the maximum volume is searched.
                    downMaxData = (float) temp.get(0).getVol().getNum();
                    downMinData = 0;
                    for (int i = 0; i < temp.size() && i < maxDate; i++) {
                        TimeData timeData = temp.get(i);
                        if (timeData != null && timeData.getVol() != null) {
                            //成交量从0开始计算
                            downMaxData = (float) (downMaxData < timeData.getVol().getNum() ? timeData.getVol().getNum() : downMaxData);
                        }
                    }
                } else if (indexType == IndicatorType.MACD) {
                    // The range is seeded from the first diff and then covers diff, dea and macd
                    // of every later entry, then is made symmetric about zero.
                    downMaxData = (float) temp.get(0).getMacd().getDiff();
                    downMinData = downMaxData;
                    //首个数据已作为初始值
                    for (int i = 1; i < temp.size() && i < maxDate; i++) {
                        TimeData timeData = temp.get(i);
                        if (timeData != null && timeData.getMacd() != null) {
                            //diff
                            downMaxData = (float) (downMaxData < timeData.getMacd().getDiff() ? timeData.getMacd().getDiff() : downMaxData);

                            //dea
                            downMaxData = (float) (downMaxData < timeData.getMacd().getDea() ? timeData.getMacd().getDea() : downMaxData);

                            //macd
                            downMaxData = (float) (downMaxData < timeData.getMacd().getMacd() ? timeData.getMacd().getMacd() : downMaxData);


                            //diff
                            downMinData = (float) (downMinData > timeData.getMacd().getDiff() ? timeData.getMacd().getDiff() : downMinData);

                            //dea
                            downMinData = (float) (downMinData > timeData.getMacd().getDea() ? timeData.getMacd().getDea() : downMinData);

                            //macd
                            downMinData = (float) (downMinData > timeData.getMacd().getMacd() ? timeData.getMacd().getMacd() : downMinData);

                            // After each entry the range is made symmetric about zero: max 0.3
                            // with min -0.1 becomes min -0.3, and an all-positive range is
                            // mirrored downward.
                            if (downMaxData >= 0 && downMinData <= 0) {
                                if (downMaxData - 0 >= 0 - downMinData) {
                                    downMinData = 0 - (downMaxData - 0);
                                } else {
                                    downMaxData = 0 - downMinData + 0;
                                }
                            } else if (downMaxData >= 0 && downMinData >= 0) {
                                downMinData = 0 - (downMaxData - 0);
                            } else {
                                downMaxData = 0 - downMinData + 0;
                            }
                        }
                    }

                    // A final pass makes the range symmetric by the larger magnitude, so zero sits
                    // at the panel's middle.
                    if (Math.abs(downMaxData - 0) > Math.abs(downMinData - 0)) {
                        downMinData = 0 - Math.abs(downMaxData - 0);
                    } else {
                        downMaxData = 0 + Math.abs(downMinData - 0);
                    }
                } else if (indexType == IndicatorType.KDJ) {
                    // The range covers K, D and J of every entry up to maxDate, seeded from the
                    // first K.
                    downMaxData = (float) temp.get(0).getKdj().getK();
                    downMinData = downMaxData;
                    for (int i = 0; i < temp.size() && i < maxDate; i++) {
                        TimeData timeData = temp.get(i);
                        if (timeData != null && timeData.getKdj() != null) {
                            //k
                            downMaxData = (float) (downMaxData < timeData.getKdj().getK() ? timeData.getKdj().getK() : downMaxData);
                            //d
                            downMaxData = (float) (downMaxData < timeData.getKdj().getD() ? timeData.getKdj().getD() : downMaxData);

                            //k
                            downMinData = (float) (downMinData > timeData.getKdj().getK() ? timeData.getKdj().getK() : downMinData);
                            //d
                            downMinData = (float) (downMinData > timeData.getKdj().getD() ? timeData.getKdj().getD() : downMinData);

                            //j
                            downMaxData = (float) (downMaxData < timeData.getKdj().getJ() ? timeData.getKdj().getJ() : downMaxData);
                            downMinData = (float) (downMinData > timeData.getKdj().getJ() ? timeData.getKdj().getJ() : downMinData);
                        }
                    }
                } else if (indexType == IndicatorType.QRR) {
                    // The range covers every QRR value up to maxDate, seeded from the first.
                    downMaxData = (float) temp.get(0).getQrr().getQrr();
                    downMinData = downMaxData;
                    for (int i = 0; i < temp.size() && i < maxDate; i++) {
                        TimeData timeData = temp.get(i);
                        if (timeData != null && timeData.getQrr() != null) {
                            downMaxData = (float) (downMaxData < timeData.getQrr().getQrr() ? timeData.getQrr().getQrr() : downMaxData);
                            downMinData = (float) (downMinData > timeData.getQrr().getQrr() ? timeData.getQrr().getQrr() : downMinData);
                        }
                    }
                }
            }

            //设置买卖点数据
            if (!deals.isEmpty() && isDrawDeal) {
                // Deals are spread over the batch only when some exist and markers are enabled.
                DealUtils.assignDealsToTimeData(temp, deals);
            }

            // View fields are changed only on the main thread, inside this posted task;
            // handleDating is cleared right after posting, possibly before the task has run.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateData(temp, upMaxData, upMinData, downMaxData, downMinData, preClose, indexType);

                    // While the cross is shown no redraw is requested here; the next touch-driven
                    // invalidate draws the new data.
                    if (!isShowCross) {
                        invalidate();
                    }
                }
            });
            } finally {
                handleDating = false;
            }
        }
    }

    //动画颜色
    public int flashColor;
    //半径
    public int flashRadius = 10;
    //动画
    public ValueAnimator valueAnimator;
    //是否绘制波纹
    public boolean isShowFlash;

    public void setShowFlash(boolean flash) {
        this.isShowFlash = flash;
    }

    /**
     * Restarts the fade of the flash dot: any running animation is cancelled, a new one runs over
     * 350 ms, and each frame stores the interpolated color and redraws.
     */
    public void startAnim() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        // The fade starts from the current flashColor; after a finished run that is transparent,
        // so setFlashColor must be called before each start for the dot to show.
        valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), flashColor, Color.TRANSPARENT);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                flashColor = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimStart = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimStart = true;
            }
        });

        valueAnimator.setDuration(350);
        // The start is posted to the view's queue; the null check covers a cancelAnimator call in
        // between.
        if (!valueAnimator.isRunning()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (valueAnimator != null) {
                        valueAnimator.start();
                    }
                }
            });
        }
    }

    public void setFlashColor(int flashColor) {
        this.flashColor = flashColor;
    }

    public void setIsShowDownCover(boolean isShowDownCover) {
        this.isShowDownCover = isShowDownCover;
    }

    /**
     * One slot per minute of totalHour: a 4-hour session plus the one-minute extension gives 241
     * slots. The theme must not be null.
     */
    public void setLongitudesTheme(LongitudesTheme longitudesTheme) {
        this.longitudesTheme = longitudesTheme;
        maxDate = (int) (longitudesTheme.totalHour * 60);
    }

    public void setOnTimeListener(OnTimeListener onTimeListener) {
        this.onTimeListener = onTimeListener;
    }

    /**
     * Copies into the owned list, so later changes to the caller's list have no effect; null just
     * empties it. Markers follow only after the next setTimesList processes a batch.
     */
    public void setDeals(List<Deal> deals) {
        if (!this.deals.isEmpty()) {
            this.deals.clear();
        }
        if (deals != null) {
            this.deals.addAll(deals);
        }
    }

    /**
     * Returns the live internal list; changes to it affect the next processed batch.
     */
    public List<Deal> getDeals() {
        return deals;
    }

    public OnTimeChartClickListener mOnTimeChartClickListener;

    public void setOnTimeChartClickListener(OnTimeChartClickListener onTimeChartClickListener) {
        mOnTimeChartClickListener = onTimeChartClickListener;
    }

    /**
     * Tap callbacks from ACTION_UP: click for a plain tap, clickSwitch for the indicator switch
     * area, clickFull for the full-screen button.
     */
    public interface OnTimeChartClickListener {
        public void click(View view);

        public void clickSwitch(View view);

        public void clickFull(View view);
    }

    /**
     * Callbacks for cross mode and marker taps; isMove comes on every cross update and on the
     * delayed hide.
     */
    public interface OnTimeListener {
        /**
         * 左右滑动，点击回调接口
         *
         * @param isShow true 展示 false 关闭
         */
        void isMove(View view, boolean isShow, float move);

        /**
         * 左右滑动的回调接口
         *
         * @param index 当前所在那一个点
         */
        void listener(View view, List<TimeData> list, int index);

        /**
         * 点击成交点回调
         */
        void clickDeal(View view, TimeData data, List<Deal> deals);
    }

    /**
     * 是否展示全屏按钮
     */
    public void setShowFull(boolean showFullImage) {
        // The button is drawn only while this is true, its bitmap has loaded and the lower axis
        // labels are drawn.
        this.showFullImage = showFullImage;
    }

    // 是否展示全屏
    public boolean showFullImage = false;
    /**
     * Inputs to calcTimeQrr, read when a QRR batch is processed, so they need to be set before
     * that batch is submitted.
     */
    public double fiveAverVolume = 0;
    public long tradingDay = 0;
    public void setFiveAverVolume(double fiveAverVolume,long tradingDay){
        this.fiveAverVolume = fiveAverVolume;
        this.tradingDay = tradingDay;
    }

}
