/*
 * Renders a scrollable stock chart, either candles or a smoothed close-price line, with a price
 * pane on top and a switchable indicator pane below, and turns touch input into drag, pinch zoom,
 * long-press cross-line and fling scrolling. New candles arrive through setData or addMore, which
 * post a NotifyRunnable to the view's handler. That runnable merges them with the current list,
 * computes the selected indicators, assigns ex-dividend days and deal markers, adjusts the visible
 * window and swaps the list in before requesting a redraw. Each onDraw first recomputes pane
 * geometry, candle width and both panes' value ranges from the visible window, and every draw
 * helper and the touch-to-index mapping read those shared fields. The visible window is candleNum
 * candles starting at position; drag, zoom, fling, setCandleNum, reset and data loading move it.
 */
package com.lorneza.app.stock.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.VelocityTracker;
import android.view.View;

import app.chart.settings.SettingsManager;
import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.KLineData;

import java.util.ArrayList;
import java.util.List;
import android.text.TextPaint;
import com.lorneza.app.stock.widget.indicator.Gap;
import android.graphics.Path;
import base.common.app.quote.util.FormatUtils;
import com.lorneza.app.stock.settings.AbstractSet;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import app.format.AppLogger;
import com.lorneza.app.stock.model.ExDividend;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import app.quote.bridge.StockQuoteMapper;
import app.format.DealUtils;
import app.format.ExDividendUtils;
import app.format.IndicatorCalculator;
import com.lorneza.app.stock.settings.ChartRatio;

/**
 * 走势图
 */
public class KLineChartView extends GridChartView {

    public static final String TAG = "KLineChartView";

    /**
     * Starting window width in candles. The default bounds give a pinch range of 60 to 480
     * candles, so a fresh view can zoom out but cannot go below this count until setMinCandleNum
     * lowers the floor.
     */
    public static final int DEFAULT_CANDLE_NUM = 60;
    /**
     * Fraction of the price range that onDraw adds above and below the visible extremes so candles
     * do not touch the pane edges. With highs at 110 and lows at 100 the top becomes 110 + 10 ×
     * 0.085 = 110.85. The bottom is then widened against the already grown range: 100 − 10.85 ×
     * 0.085 ≈ 99.08.
     */
    public static final float DEFAULT_HEIGHT_DEX = 0.085f;
    /**
     * Selects the timestamp pattern for the cross-line time label and the bottom range labels:
     * "MM/dd HH:mm" when true, "yyyy/MM/dd" otherwise.
     */
    public boolean isShowTime;
    /**
     * Passed unchanged to the moving-average description helpers (ratios and visible) when the
     * upper description is drawn; -1 until setMaSize is called.
     */
    public int maSize = -1;
    /**
     * Passed unchanged to the volume description helpers in drawDownIndex; -1 until setVolSize is
     * called.
     */
    public int volSize = -1;
    /**
     * Deal list held by the view. NotifyRunnable adopts its tempDeals here only while this list is
     * empty, and a tap on a deal icon hands the listener a copy of it.
     */
    public List<Deal> deals = new ArrayList<>();
    /**
     * 触摸实体状态 拖拽
     */
    public static final int TOUCH_DRAG = 1;
    /**
     * 触摸实体状态 双指缩放
     */
    public static final int TOUCH_ZOOM = 2;
    /**
     * 触摸实体状态 单点吸附
     */
    public static final int TOUCH_ADSORPTION = 3;
    /**
     * Formatted time of the candle under the cross line. It is set in calculationCrossLineSimple
     * and measured in drawCrossLine.
     */
    public String bottomTimeData;


    /**
     * Receives the state that descriptions outside the view need: whether the cross line shows,
     * its x, the current indicator colours, the full candle list and the selected index.
     */
    public static interface KLineListener {

        /**
         * When the cross line is hidden, callers pass position + candleNum capped at the last list
         * index. With position 100, candleNum 60 and 300 candles that is 160, one past the last
         * visible candle.
         */
        void transferData(View view, boolean isShowCrossLine, float crossX, int[] upColor, int[] downColor, List<KLineData> list, int crossIndex, IndicatorType type);

    }

    /**
     * Notified on cross-line moves, the delayed cross-line hide, ACTION_CANCEL, notifyMa and each
     * completed data load; it may stay null.
     */
    public KLineListener kLineListener;

    /**
     * K线数据点击事件回调
     */
    public static interface OnKLineChartClickListener {
        /**
         * Fired on a tap near the bottom of the price pane when isDrawQ is on and the tapped
         * candle or one of its neighbours has an ex-dividend day.
         */
        void click(View view, KLineData kLineData);

        /**
         * Fired when a tap lands inside the deal icon rectangle stored on the tapped candle; the
         * list passed in is a copy of the view's deal list.
         */
        void clickDeal(View view, KLineData kLineData, List<Deal> data);

        /**
         * Fired on a short tap that does not hit either indicator switch rectangle.
         */
        void click(View view);

        /**
         * Fired by performDrag when a drag step moves less than half a candle width in either
         * direction.
         */
        void dragChart();

        /**
         * Fired when a tap lands on the full-screen icon rectangle recorded by drawDownAxisXTitle.
         */
        void clickFull(View view);

        /**
         * isUp is true for the price-pane switch box and false for the indicator-pane box.
         */
        void clickSwitch(View view, boolean isUp);
    }

    /**
     * K线数据边界回调
     */
    public static interface OnSlideEdgeListener {
        /**
         * Fired when dragging right reaches index 0, or when the list is shorter than one window,
         * but not while loadMoreing is set.
         */
        void slideToLeftEnd();

        /**
         * Fired when dragging left reaches the newest window, or when the list is shorter than one
         * window.
         */
        void slideToRightEnd();
    }

    /**
     * Candles indexed left to right as they are drawn. NotifyRunnable replaces the whole list, and
     * clean and reset empty it.
     */
    public List<KLineData> data = new ArrayList<>();
    /**
     * Number of candle slots across the plot width; dataSpacing is the plot width divided by this.
     * Pinch zoom keeps it between minCandleNum and maxCandleNum, while setCandleNum assigns it
     * directly.
     */
    public int candleNum = DEFAULT_CANDLE_NUM;
    public int maxCandleNum = DEFAULT_CANDLE_NUM * 8;
    public int minCandleNum = DEFAULT_CANDLE_NUM;

    /**
     * Vertical space reserved above each pane for the indicator description row. initValue sets it
     * to textSize × 1.2, onDraw forces it to 0 whenever isDrawIndexDesc is off, and
     * setDrawIndexDesc(true) restores it.
     */
    public float indexTextHeight;

    /**
     * Close price of the cross-line candle, shown in the left label of drawCrossLine.
     */
    public double leftData;
    /**
     * Volume of the cross-line candle, shown in the bottom label only when the lower pane is VOL.
     */
    public double bottomData;

    /**
     * K线上方图表
     */
    public float upChartBottom, upChartHeight;
    /**
     * Padded price range of the price pane, filled in onDraw. A price p maps to y = upChartBottom
     * − (p − upMinData) × upDataRatio.
     */
    public float upMinData, upMaxData;
    /**
     * upDataRatio is pixels per price unit. A 487.6 px pane over a padded range of 99.08 to 110.85
     * gives 487.6 / 11.77 ≈ 41.4 px per unit, so a close of 105 sits about 245 px above
     * upChartBottom.
     */
    public float upLatitudesSpacing, upDataRatio;

    /**
     * K线下方指标图
     */
    public float downChartBottom, downChartHeight;
    /**
     * Value range of the indicator pane, rebuilt in onDraw for the selected indicator. VOL fixes
     * the minimum at 0, and MACD makes the range symmetric around 0.
     */
    public float downMinData, downMaxData;

    /**
     * Indicator values map with y = downChartBottom − (v − downMinData) × downDataRatio, where the
     * ratio is the pane height over the range.
     */
    public float downLatitudesSpacing, downDataRatio;

    /**
     * Horizontal gap between vertical grid lines: the plot width divided by longitudesNum.
     */
    public float longitudesSpacing;

    /**
     * Width of one candle slot in pixels. Candle bodies and volume bars fill the left 75 percent
     * of a slot, and indicator lines pass through 0.375 of it. With a 600 px plot and 60 candles a
     * slot is 10 px, a body is 7.5 px, and a line point sits 3.75 px into the slot.
     */
    public float dataSpacing;
    /**
     * When false, a pinch still enters zoom mode but its move events are not applied.
     */
    public boolean fingerZoom = true;

    /**
     * Raw screen coordinates of the last applied drag step. performDrag measures each move from
     * here and resets it after every shift.
     */
    public float moveX, moveY;
    /**
     * View coordinates of the initial press. Every later event of the gesture checks downX to
     * decide between handling it here and passing it to the superclass.
     */
    public float downX, downY;

    /**
     * Price for the dashed cost line; 0 or a negative value hides it.
     */
    public float costPrice;
    /**
     * Set once the finger has moved enough to count as a gesture. The pending long-press runnable
     * checks it and then does not show the cross line.
     */
    public boolean isMoved;
    /**
     * Set by the long-press runnable; performAsorption moves the cross line only while it is true.
     */
    public boolean isStartMoved;

    /**
     * Whether drawCrossLine paints. In this class only calculationCrossLineSimple turns it on; the
     * release, cancel and data-load paths turn it off.
     */
    public boolean isShowCrossLine;
    /**
     * Pixel position of the cross line: x at 0.4 of the selected slot and y at the candle's close.
     */
    public float crossX, crossY;
    /**
     * Data index of the candle under the cross line. While the line is visible it also picks which
     * candle the descriptions show.
     */
    public int crossIndex;

    public OnKLineChartClickListener clickL;
    public KLineChartView.OnSlideEdgeListener slideL;

    /**
     * Midpoint between the two pinch fingers, captured at ACTION_POINTER_DOWN.
     */
    public PointF mTouchPointCenter = new PointF();
    public PointF mTouchStartPoint = new PointF();
    /**
     * Candle index under the pinch midpoint at the start of the pinch. It is -1 before any pinch,
     * and in that case performZoom leaves position alone.
     */
    public int mTouchPosition = -1;
    /**
     * candleNum at the start of the pinch. The zoom scale divides this value rather than the
     * current count, so repeated move events do not compound.
     */
    public int mTouchCandleNum = 15;
    /**
     * position at the start of the pinch, used with mTouchPosition to keep the pinched candle
     * under the fingers.
     */
    public int mTouchStartPosition = 0;

    /**
     * Deal icons decoded on a background thread by initBitmap. Each stays null until that task
     * assigns it, and the drawing code skips a null icon.
     */
    public Bitmap buyDrawable;
    public Bitmap sellDrawable;
    public Bitmap buyBuyDrawable; // 买买
    public Bitmap buySellDrawable; //买卖
    public Bitmap sellBuyDrawable; //卖买
    public Bitmap sellSellDrawable; //卖卖

    /**
     * Gesture state: 0 idle, TOUCH_DRAG, TOUCH_ZOOM or TOUCH_ADSORPTION. It is reset to 0 on
     * press, pointer up, cancel and the delayed hide.
     */
    public int touchMode;
    /**
     * Horizontal finger distance at pinch start; performZoom divides the current distance by it to
     * get the scale.
     */
    public float mSavedXDist = 1f;
    /**
     * Full finger distance at pinch start; zoom mode starts only when it exceeds 10 px.
     */
    public float mSavedDist = 1f;
    /**
     * Fling distance at which the last whole-candle shift was applied. A value of 0 makes the next
     * computeScroll call take the current distance as its baseline.
     */
    public float mLastFlingDist = 0f;
    /**
     * Animation time of the previous fling step, used to turn velocity into distance.
     */
    public long mDecelerationLastTime = 0;
    /**
     * Virtual finger position that each fling step advances.
     */
    public PointF mDecelerationCurrentPoint = new PointF();
    /**
     * Fling velocity in pixels per second. Its x is decayed each frame, and a zero x stops
     * computeScroll.
     */
    public PointF mDecelerationVelocity = new PointF();
    /**
     * Data index of the leftmost visible candle. Drag and fling keep it between 0 and data.size()
     * − candleNum.
     */
    public int position;
    /**
     * Created lazily on the first touch event and recycled after ACTION_UP or ACTION_CANCEL.
     */
    public VelocityTracker mVelocityTracker;

    /**
     * Set when the finger lifts or the gesture is cancelled, so a long-press runnable that fires
     * afterwards does not show the cross line.
     */
    public boolean isReleased;

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * created the view. setData, addMore and notifyMa run their work there.
     */
    public Handler handler = new Handler();

    /**
     * Long-press action, posted on every press with the system long-press timeout.
     */
    public Runnable mRunnable;
    /**
     * Posted one second after release to hide the cross line and report the visible window.
     */
    public Runnable mDelayHideCrossRunnable;
    /**
     * Colours of the current lower indicator. Each lower draw method and NotifyRunnable reassign
     * them, and they are passed to the listener.
     */
    public int[] downColors;
    /**
     * Colours of the current upper indicator, passed to the listener.
     */
    public int[] upColors;
    /**
     * Label colours for the cross line: index 0 for the price label, index 1 for the volume and
     * time labels.
     */
    public int[] leftRightDataColor;
    /**
     * 指标类型
     */
    public IndicatorType mUpIndexType;
    /**
     * initValue sets mDownIndexType to NO, so the lower pane draws nothing until a data load
     * assigns a type. mUpIndexType stays null until then, and any type other than BOLL or ENE
     * draws moving averages.
     */
    public IndicatorType mDownIndexType;
    /**
     * In inside mode the middle axis labels are drawn only when this is true. In outside mode the
     * centre label is drawn even when it is false.
     */
    public boolean isDrawLatitudesDataCenter = true;
    /**
     * Draws the fixed description text at the lower right of the price pane.
     */
    public boolean isDrawRF = false;
    /**
     * Draws ex-dividend circles and enables taps on them.
     */
    public boolean isDrawQ = false;
    /**
     * Master switch for description rows. When it is off, onDraw zeroes indexTextHeight so the
     * panes use that space.
     */
    public boolean isDrawIndexDesc = false;
    /**
     * Adds the tappable switch box and arrow to each description title.
     */
    public boolean isDrawIndexSwitch = false;
    /**
     * setDrawCandle toggles this together with isDrawCandle.
     */
    public boolean isDrawHighLow = true;
    public boolean isDrawLatestLine = false;
    public boolean isDrawCostLine = false;
    /**
     * Chooses candles over the smoothed close line. It also picks the anchor price for deal icons:
     * the high in candle mode, the close in line mode.
     */
    public boolean isDrawCandle = true;
    /**
     * Hit rectangles recorded by drawIndexDesc while drawing and tested on tap. They stay null
     * until a switch box has been drawn once.
     */
    public RectF indexSwitchUpRectF;
    public RectF indexSwitchDownRectF;
    /**
     * Hit rectangle of the full-screen icon, recorded while the icon is drawn.
     */
    public RectF fullRectF;
    public Bitmap fullImageDrawable;
    /**
     * Shows the full-screen icon in the lower pane once its bitmap has loaded.
     */
    public boolean showFullImage = false;

    /**
     * Value passed to the gap calculation during the next data load; 0 skips gap computation.
     */
    public int drawGapNum = 0;
    // 是否显示成交图标
    public boolean isDrawDeal = true;
    public boolean hasMore = true;
    /**
     * addMore sets this and the merge clears it. While it is set, reaching the left edge does not
     * call slideToLeftEnd again.
     */
    public boolean loadMoreing = false;

    /**
     * Each constructor runs initValue, which also starts icon decoding.
     */
    public KLineChartView(Context context) {
        super(context);
        initValue();
    }

    /**
     * Maps a touch x to a candle and moves the cross line there. The index is floor(position + (x
     * − plotLeft) / dataSpacing), clamped to the list. With position 100, plotLeft 10, a 10 px
     * slot and x 57 it is floor(104.7) = 104. An index outside the visible window hides the line
     * instead.
     */
    private void calculationCrossLineSimple(float x) {
        int i = (int) Math.floor(position + (x - (getStrokeWidth() + getStrokeLeft())) / dataSpacing);
        if (i >= this.data.size() - 1) {
            i = this.data.size() - 1;
        } else if (i <= 0) {
            i = 0;
        }
        // The upper bound admits position + candleNum, one slot past the last visible candle.
        if (i < position || i > position + candleNum) {
            isShowCrossLine = false;
            return;
        }

        // Staying on the same candle while the line is shown returns early, so the listener and
        // invalidate() run only when the selected candle changes.
        if (i == crossIndex && isShowCrossLine) {
            return;
        }

        KLineData kLineData = data.get(i);
        float openY = upChartBottom - ((float) kLineData.getOpen() - upMinData) * upDataRatio;
        float y = upChartBottom - ((float) kLineData.getClose() - upMinData) * upDataRatio;

        crossIndex = i;
        crossX = getStrokeWidth() + getStrokeLeft() + (dataSpacing * (i - position) + dataSpacing * 0.4f);
        isShowCrossLine = true;
        int tempColor;
        // Colour follows direction. An open drawn above the close means a falling candle and the
        // decrease colour; equal values take the default colour.
        if (openY < y) {
            crossY = y;
            tempColor = style.getKcvDecreaseColor();

        } else if (openY > y) {
            crossY = y;
            tempColor = style.getKcvIncreaseColor();
        } else {
            crossY = openY;
            tempColor = style.getKcvDefaultColor();
        }
        // The labels are prepared here so drawCrossLine only has to measure and place them. Times
        // are stored in seconds and scaled to milliseconds for formatting.
        leftData = kLineData.getClose();
        bottomData = kLineData.getVol().getNum();
        if (isShowTime)
            bottomTimeData = NumberFormatter.formatTimestamp("MM/dd HH:mm", kLineData.getTime() * 1000L);
        else
            bottomTimeData = NumberFormatter.formatTimestamp("yyyy/MM/dd", kLineData.getTime() * 1000L);
        leftRightDataColor = new int[]{tempColor, style.getKcvDefaultColor()};
        // The listener gets the real selected index i, so descriptions outside the view can follow
        // the cross line.
        if (null != kLineListener) {
            kLineListener.transferData(this, true, crossX, upColors, downColors, data, i, mDownIndexType);
        }
        invalidate();
    }

    /**
     * Same index mapping as calculationCrossLineSimple, clamped to the list but with no
     * visible-window check. It finds the candle under a pinch midpoint.
     */
    private int calculationTouchPositionSimple(PointF point) {
        int i = (int) Math.floor(position + (point.x - (getStrokeWidth() + getStrokeLeft())) / dataSpacing);
        if (i >= this.data.size() - 1) {
            i = this.data.size() - 1;
        } else if (i <= 0) {
            i = 0;
        }
        return i;
    }

    /**
     * Draws the three BIAS lines as segments from each visible candle to the next. The loop stops
     * one short of both the list end and the window end, so index + 1 is always valid. A line
     * starts only once the absolute index reaches its period minus one, and it is skipped when its
     * setting is unchecked.
     */
    private void drawBIAS(Canvas canvas, Paint paint) {
        int[] colors = style.getKcvBiasColor();
        downColors = colors;
        paint.setStrokeWidth(2.0f);
        int offset = 0;
        for (int index = position; index < data.size() - 1 && index < candleNum + position - 1; index++) {
            KLineData kLineData = data.get(index);
            KLineData next = data.get(index + 1);
            // Segment ends sit 0.375 of a slot into the current and next slot; offset counts
            // visible candles from the left edge.
            float startX = getStrokeWidth() + getStrokeLeft() + offset * dataSpacing + dataSpacing * 0.75f / 2.0f;
            offset++;
            float endX = getStrokeWidth() + getStrokeLeft() + offset * dataSpacing + dataSpacing * 0.75f / 2.0f;
            if (index >= SettingsManager.getChartRatio().getBias().getN1().getValue() - 1 && SettingsManager.getChartRatio().getBias().getN1().isChecked()) {
                paint.setColor(colors[0]);
                canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getBias().getBias1() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (next.getBias().getBias1() - downMinData) * downDataRatio), paint);
            }
            if (index >= SettingsManager.getChartRatio().getBias().getN2().getValue() - 1 && SettingsManager.getChartRatio().getBias().getN2().isChecked()) {
                paint.setColor(colors[1]);
                canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getBias().getBias2() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (next.getBias().getBias2() - downMinData) * downDataRatio), paint);
            }
            if (index >= SettingsManager.getChartRatio().getBias().getN3().getValue() - 1 && SettingsManager.getChartRatio().getBias().getN3().isChecked()) {
                paint.setColor(colors[2]);
                canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getBias().getBias3() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (next.getBias().getBias3() - downMinData) * downDataRatio), paint);
            }
        }
    }

    /**
     * Draws AR and BR segments. Both wait until index N − 1, and BR waits one candle more. The
     * settings are reread on every iteration.
     */
    private void drawBRAR(Canvas canvas, Paint paint) {
        int[] colors = style.getKcvBrarColor();
        downColors = colors;
        paint.setStrokeWidth(2.0f);
        int offset = 0;
        for (int index = position; index < data.size() - 1 && index < candleNum + position - 1; index++) {
            KLineData kLineData = data.get(index);
            float startX = getStrokeWidth() + getStrokeLeft() + offset * dataSpacing + dataSpacing * 0.75f / 2.0f;
            offset++;
            float endX = getStrokeWidth() + getStrokeLeft() + offset * dataSpacing + dataSpacing * 0.75f / 2.0f;
            if (index >= SettingsManager.getChartRatio().getArbr().getN().getValue() - 1) {
                if (SettingsManager.getChartRatio().getArbr().getAr().isChecked()) {
                    paint.setColor(colors[0]);
                    canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getBrar().getAr() - downMinData) * downDataRatio),
                            endX, (float) (downChartBottom - (data.get(index + 1).getBrar().getAr() - downMinData) * downDataRatio), paint);
                }
                // BR 比 AR 晚一根开始
                if (index >= SettingsManager.getChartRatio().getArbr().getN().getValue() && SettingsManager.getChartRatio().getArbr().getBr().isChecked()) {
                    paint.setColor(colors[1]);
                    canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getBrar().getBr() - downMinData) * downDataRatio),
                            endX, (float) (downChartBottom - (data.get(index + 1).getBrar().getBr() - downMinData) * downDataRatio), paint);
                }
            }
        }
    }

    /**
     * Draws the BOLL upper, middle and lower bands over the price pane. offset advances for every
     * visible candle, including those too early to draw, so segments stay aligned with candles.
     * Drawing starts at absolute index N and stops one before the window end or list end.
     */
    private void drawBoll(Canvas canvas, Paint paint) {
        if (data != null && data.size() >= position) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(2.0f);
            int[] colors = style.getKcvMaBollColor();
            upColors = colors;
            int offset = 0;
            for (int index = position; index < data.size() && index < candleNum + position; index++) {
                KLineData kLineData = data.get(index);
                if (index < data.size() - 1 && index < candleNum + position - 1
                        && index >= SettingsManager.getChartRatio().getBoll().getN().getValue()) {
                    float startX = getStrokeWidth() + getStrokeLeft() + offset * dataSpacing + dataSpacing * 0.75f / 2.0f;
                    float endX = getStrokeWidth() + getStrokeLeft() + (offset + 1) * dataSpacing + dataSpacing * 0.75f / 2.0f;
                    if (SettingsManager.getChartRatio().getBoll().getUpper().isChecked()) {
                        float startY = upChartBottom - ((float) kLineData.getBoll().getUpper() - upMinData) * upDataRatio;
                        float endY = upChartBottom - ((float) data.get(index + 1).getBoll().getUpper() - upMinData) * upDataRatio;
                        paint.setColor(colors[0]);
                        canvas.drawLine(startX, startY, endX, endY, paint);
                    }
                    if (SettingsManager.getChartRatio().getBoll().getMid().isChecked()) {
                        float startY = upChartBottom - ((float) kLineData.getBoll().getmID() - upMinData) * upDataRatio;
                        float endY = upChartBottom - ((float) data.get(index + 1).getBoll().getmID() - upMinData) * upDataRatio;
                        paint.setColor(colors[1]);
                        canvas.drawLine(startX, startY, endX, endY, paint);
                    }
                    if (SettingsManager.getChartRatio().getBoll().getLower().isChecked()) {
                        float startY = upChartBottom - ((float) kLineData.getBoll().getLower() - upMinData) * upDataRatio;
                        float endY = upChartBottom - ((float) data.get(index + 1).getBoll().getLower() - upMinData) * upDataRatio;
                        paint.setColor(colors[2]);
                        canvas.drawLine(startX, startY, endX, endY, paint);
                    }
                }
                offset++;
            }
        }
    }

    /**
     * Draws the CCI line from half the period, using integer division: N = 14 and N = 15 both
     * start at index 7.
     */
    private void drawCCI(Canvas canvas, Paint paint) {
        int[] colors = downColors = style.getKcvCciColor();
        paint.setStrokeWidth(2.0f);
        int offset = 0;
        for (int index = position; index < data.size() - 1 && index < candleNum + position - 1; index++) {
            KLineData kLineData = data.get(index);
            float startX = getStrokeWidth() + getStrokeLeft() + offset * dataSpacing + dataSpacing * 0.75f / 2.0f;
            offset++;
            float endX = getStrokeWidth() + getStrokeLeft() + offset * dataSpacing + dataSpacing * 0.75f / 2.0f;
            if (index >= SettingsManager.getChartRatio().getCci().getN().getValue() / 2 && SettingsManager.getChartRatio().getCci().getCci().isChecked()) {
                paint.setColor(colors[0]);
                canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getCci().getCci() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (data.get(index + 1).getCci().getCci() - downMinData) * downDataRatio), paint);
            }
        }
    }

    /**
     * Draws CR and its three averages. Each average starts at N + M + (int)(M / 2.5 + 1) − 1; with
     * N = 26 and M = 10 that is 26 + 10 + 5 − 1 = 40.
     */
    private void drawCR(Canvas canvas, Paint paint) {
        int[] colors = style.getKcvCrColor();
        downColors = colors;
        paint.setStrokeWidth(2.0f);
        int offset = 0;
        for (int index = position; index < data.size() - 1 && index < candleNum + position - 1; index++) {
            KLineData kLineData = data.get(index);
            KLineData next = data.get(index + 1);
            float startX = getStrokeWidth() + getStrokeLeft() + offset * dataSpacing + dataSpacing * 0.75f / 2.0f;
            offset++;
            float endX = getStrokeWidth() + getStrokeLeft() + offset * dataSpacing + dataSpacing * 0.75f / 2.0f;
            if (index >= SettingsManager.getChartRatio().getCr().getN().getValue() && SettingsManager.getChartRatio().getCr().getCr().isChecked()) {
                paint.setColor(colors[0]);
                canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getCr().getCr() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (next.getCr().getCr() - downMinData) * downDataRatio), paint);
            }
            // 均线起点：N + M + (int) (M / 2.5 + 1) - 1
            int ma1Base = SettingsManager.getChartRatio().getCr().getN().getValue() + SettingsManager.getChartRatio().getCr().getMa1().getValue();
            double ma1Value = SettingsManager.getChartRatio().getCr().getMa1().getValue();
            if (index >= ma1Base + (int) (ma1Value * 1.0 / 2.5 + 1.0) - 1 && SettingsManager.getChartRatio().getCr().getMa1().isChecked()) {
                paint.setColor(colors[1]);
                canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getCr().getMa1() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (next.getCr().getMa1() - downMinData) * downDataRatio), paint);
            }
            int ma2Base = SettingsManager.getChartRatio().getCr().getN().getValue() + SettingsManager.getChartRatio().getCr().getMa2().getValue();
            double ma2Value = SettingsManager.getChartRatio().getCr().getMa2().getValue();
            if (index >= ma2Base + (int) (ma2Value * 1.0 / 2.5 + 1.0) - 1 && SettingsManager.getChartRatio().getCr().getMa2().isChecked()) {
                paint.setColor(colors[2]);
                canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getCr().getMa2() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (next.getCr().getMa2() - downMinData) * downDataRatio), paint);
            }
            int ma3Base = SettingsManager.getChartRatio().getCr().getN().getValue() + SettingsManager.getChartRatio().getCr().getMa3().getValue();
            double ma3Value = SettingsManager.getChartRatio().getCr().getMa3().getValue();
            if (index >= ma3Base + (int) (ma3Value * 1.0 / 2.5 + 1.0) - 1 && SettingsManager.getChartRatio().getCr().getMa3().isChecked()) {
                paint.setColor(colors[3]);
                canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getCr().getMa3() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (next.getCr().getMa3() - downMinData) * downDataRatio), paint);
            }
        }
    }

    /**
     * 绘制蜡烛线
     */
    private void drawCandleLine(Canvas canvas, Paint kPaint) {

        // Draws candles slot by slot; a slot spans startX to endX, the left 75 percent of
        // dataSpacing. Falling candles (open above close) are filled with colour 1. Rising candles
        // are stroked hollow with colour 0, and their wicks are drawn as two pieces that stop at
        // the body so they do not cross its interior. Bodies thinner than 1 px become a single
        // line.
        if (data == null)
            return;

        kPaint.setStrokeWidth(2);
        float startX = getStrokeWidth() + getStrokeLeft();

        for (int i = 0, index = position; index < data.size() && index < candleNum + position; i++, index++) {
            KLineData lineData = data.get(index);
            if (lineData == null)
                continue;

            float centerX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;

            float centerY = (float) (upChartBottom - ((isDrawCandle ? lineData.getHighPrice() : lineData.getClose()) - upMinData) * upDataRatio);
            float openY1 = upChartBottom - (float) (lineData.getOpen() - upMinData) * upDataRatio;
            float closeY1 = upChartBottom - (float) (lineData.getClose() - upMinData) * upDataRatio;
            float high = upChartBottom - (float) (lineData.getHighPrice() - upMinData) * upDataRatio;
            float low = upChartBottom - (float) (lineData.getLowPrice() - upMinData) * upDataRatio;
            float endX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (i + 1) - dataSpacing * 0.25f;
            if (openY1 < closeY1) {
                kPaint.setStyle(Paint.Style.FILL);
                kPaint.setColor(style.getKcvCandleColor()[1]);
                // openY1 − closeY1 above −1 means the body is less than one pixel tall.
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

                kPaint.setStyle(Paint.Style.FILL);
                canvas.drawLine(startX + (endX - startX) / 2, high, startX + (endX - startX) / 2, closeY1, kPaint);
                canvas.drawLine(startX + (endX - startX) / 2, low, startX + (endX - startX) / 2, openY1, kPaint);
            } else {
                // A flat candle is coloured by its open against the previous close: colour 0
                // above, colour 1 below, colour 2 equal.
                if (lineData.getOpen() > lineData.getPreClose()) {
                    kPaint.setColor(style.getKcvCandleColor()[0]);
                } else if (lineData.getOpen() < lineData.getPreClose()) {
                    kPaint.setColor(style.getKcvCandleColor()[1]);
                } else {
                    kPaint.setColor(style.getKcvCandleColor()[2]);
                }
                kPaint.setColor(style.getKcvCandleColor()[lineData.getOpen() > lineData.getPreClose() ? 0 : (lineData.getOpen() < lineData.getPreClose() ? 1 : 2)]);
                kPaint.setStyle(Paint.Style.FILL);
                canvas.drawLine(startX, openY1, endX, openY1, kPaint);

                canvas.drawLine(startX + (endX - startX) / 2, high, startX + (endX - startX) / 2, low, kPaint);
            }

            // The marker circle sits 8 px above the pane bottom, inside the band the tap handler
            // checks.
            if (isDrawQ && lineData.getExDividendDay() > 0) {
                textPaint.setColor(style.getTcvGradientColor());
                canvas.drawCircle(startX + (endX - startX) / 2 - 5 - kPaint.getStrokeWidth(), upChartBottom - 8, 10, textPaint);
            }

            // 绘制交易点
            if (isDrawDeal) {
                // Only the first deal on a candle is drawn. Its anchor is the slot's horizontal
                // middle at the high (or the close in line mode). The 36 × 51 px rectangle above
                // that point is stored on the candle for tap hit-testing in ACTION_UP.
                if (lineData.getDeals() != null && lineData.getDeals().isEmpty() == false) {
                    Deal deal = lineData.getDeals().get(0);
                    deal.setPoint(centerX + (endX - centerX) / 2, centerY);
                    lineData.setDealRectF(new RectF(deal.getX() - 18, deal.getY() - 51, deal.getX() + 18, deal.getY()));
                    // Icons load asynchronously. A missing bitmap skips drawing, but the hit
                    // rectangle is still recorded.
                    Bitmap bitmap = getDealBitmap(deal.getType());
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, deal.getX() - bitmap.getWidth() / 2.0f, deal.getY() - bitmap.getHeight(), kPaint);
                    }
                }
            }

            // A gap band runs from the candle's middle to the right edge of the plot, spanning the
            // gap's high to its low.
            Gap gap = lineData.getGap();
            if (gap != null) {
                kPaint.setColor(style.getGapColor());
                kPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(startX + (endX - startX) / 2, upChartBottom - (float) (gap.getHigh() - upMinData) * upDataRatio, getWidth() - getStrokeRight(), upChartBottom - (float) (gap.getLow() - upMinData) * upDataRatio, kPaint);
            }
            // Moving startX to the next slot boundary keeps each body aligned to i × dataSpacing.
            startX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (i + 1);
        }
    }


    /**
     * 绘制成本线
     */
    private void drawCostLine(Canvas canvas, Paint paint) {
        // Draws the dashed cost line across the full width. It is skipped when no positive cost is
        // set or when the cost lies below the visible minimum.
        if (!isDrawCostLine)
            return;

        if (costPrice <= 0 || costPrice < upMinData) {
            return;
        }

        // The shared paint's stroke width and path effect are restored afterwards because later
        // draw calls in onDraw reuse it.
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
        // Draws the cross line and its labels: price at the left edge, volume at the bottom of the
        // lower pane (VOL only), and time just below the price pane. The vertical line is split so
        // it skips the gap and description row between the panes.
        if (!isShowCrossLine) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.getCrosslineColor());

        paint.setStrokeWidth(1);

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
        // The price label is clamped to stay inside the price pane. With textSize 24 its half
        // height is 15, so a crossY within 15 px of the top moves the label centre to 15 px below
        // the top.
        if (y - (textSize + 6) / 2 <= getStrokeTop() + getStrokeWidth()) {
            y = getStrokeTop() + getStrokeWidth() + (textSize + 6) / 2;
        }
        if ((y + (textSize + 6) / 2) >= upChartBottom) {
            y = upChartBottom - (textSize + 6) / 2;
        }
        float leftTextWidth = textPaint.measureText(tmpLeftData);
        // isDrawOutside decides where the price label goes: inside the plot just right of the left
        // stroke, or in the margin left of it, right-aligned against the stroke.
        if (!isDrawOutside()) {
            // Each label box is painted twice, first with the white round-rect paint and then with
            // the black one, both supplied by the superclass.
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

        if (IndicatorType.VOL == mDownIndexType) {
            String tmpBottomData = NumberFormatter.formatLargeNumber(bottomData, 2);
            float bottomDataTextWidth = textPaint.measureText(tmpBottomData);

            float t = downChartBottom - textSize / 2 - 3;
            // The volume label is centred on crossX and then clamped so its box stays between the
            // left and right strokes.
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

        // In this class isShowCrossLine becomes true only in calculationCrossLineSimple, which
        // formats bottomTimeData at the same moment. The time label uses the same centring and
        // clamping as the volume label.
        float bottomTimeDataTextWidth = textPaint.measureText(bottomTimeData);
        float cleft = crossX - (bottomTimeDataTextWidth + padding) / 2;
        if (cleft <= getStrokeLeft() + getStrokeWidth() / 2)
            cleft = getStrokeLeft() + getStrokeWidth() / 2;
        else if (cleft >= getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomTimeDataTextWidth - padding)
            cleft = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - bottomTimeDataTextWidth - padding;

        canvas.drawRoundRect(new RectF(cleft, upChartBottom, cleft + bottomTimeDataTextWidth + padding, upChartBottom + textSize), 5, 5, getWhiteRoundRectPaint(paint));
        canvas.drawRoundRect(new RectF(cleft, upChartBottom, cleft + bottomTimeDataTextWidth + padding, upChartBottom + textSize), 5, 5, getBlackRoundRectPaint(paint));
        textPaint.setColor(leftRightDataColor[1]);
        canvas.drawText(bottomTimeData, cleft + padding / 2, upChartBottom + textSize, textPaint);
    }

    /**
     * 绘制DMA指标
     */
    private void drawDMA(Canvas canvas, Paint paint) {
        // DIF starts at index N2 − 1 and the AMA line N1 − 1 candles later; with N1 = 10 and N2 =
        // 50 they start at 49 and 58.
        downColors = style.getKcvDmaColor();

        paint.setStrokeWidth(2);
        for (int i = 0, index = position; index < data.size() - 1 && index < candleNum + position - 1; i++, index++) {
            KLineData lineData = data.get(index);

            float startX = getStrokeWidth() + getStrokeLeft() + dataSpacing * i + dataSpacing * 0.75f / 2;
            float endX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (i + 1) + dataSpacing * 0.75f / 2;

            if (index >= SettingsManager.getChartRatio().getDma().getN2().getValue() - 1) {
                if (SettingsManager.getChartRatio().getDma().getDdd().isChecked()) {
                    double value = lineData.getDma().getDif();
                    float downYBtm = (float) (downChartBottom - (value - downMinData) * downDataRatio);
                    float downYTop = (float) (downChartBottom - (data.get(index + 1).getDma().getDif() - downMinData) * downDataRatio);
                    paint.setColor(downColors[0]);
                    canvas.drawLine(startX, downYBtm, endX, downYTop, paint);
                }
            }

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
        // PDI and MDI start at index N and ADX at N + M − 1. With N = 14 and M = 6, ADX starts at
        // 19 and ADXR at 25.
        downColors = style.getKcvDmiColor();

        paint.setStrokeWidth(2);
        for (int i = 0, index = position; index < data.size() - 1 && index < candleNum + position - 1; i++, index++) {
            KLineData lineData = data.get(index);

            float startX = getStrokeWidth() + getStrokeLeft() + dataSpacing * i + dataSpacing * 0.75f / 2;
            float endX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (i + 1) + dataSpacing * 0.75f / 2;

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

            if (index >= SettingsManager.getChartRatio().getDmi().getN().getValue() + SettingsManager.getChartRatio().getDmi().getM().getValue() - 1) {
                if (SettingsManager.getChartRatio().getDmi().getAdx().isChecked()) {
                    double value = lineData.getDmi().getAdx();
                    float downYBtm = (float) (downChartBottom - (value - downMinData) * downDataRatio);
                    float downYTop = (float) (downChartBottom - (data.get(index + 1).getDmi().getAdx() - downMinData) * downDataRatio);
                    paint.setColor(downColors[2]);
                    canvas.drawLine(startX, downYBtm, endX, downYTop, paint);
                }
            }

            // ADXR starts M candles after ADX, at index N + 2M - 1.
            if (index >= (SettingsManager.getChartRatio().getDmi().getN().getValue() + 2 * SettingsManager.getChartRatio().getDmi().getM().getValue() - 1)) {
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
    /**
     * 绘制复权描述说明
     */
    private void drawDescText(Canvas canvas, TextPaint textPaint) {
        // Right-aligns a fixed description string 4 px from the right stroke, on the bottom line
        // of the price pane.
        textPaint.setTextSize(textSize);
        textPaint.setColor(style.getKcvDefaultColor());

        String descText = "不复权";
        float x = viewWidth - getStrokeWidth() - getStrokeRight() - textPaint.measureText(descText) - 4f;
        canvas.drawText(descText, x, upChartBottom - 4f, textPaint);

    }

    /**
     * Labels the lower pane's horizontal grid lines, starting at downMinData at the bottom and
     * stepping up by (max − min) / latitudesDownNum per line. The bottom label is lifted 2 px, the
     * top label is pushed down by textSize so it stays inside, and middle labels are centred on
     * their lines.
     */
    private void drawDownAxisXTitle(Canvas canvas, TextPaint textPaint) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(style.getKcvDefaultColor());
        float minData = downMinData;
        float stepData = (downMaxData - downMinData) / latitudesDownNum;
        if (!isDrawOutside()) {
            for (int i = 0; i < latitudesDownNum + 1; ) {

                String itemXTimeStr;
                // In inside mode only VOL uses the large-number format. In outside mode the listed
                // oscillator types use the grouped format and every other type uses the
                // large-number format.
                if (mDownIndexType == IndicatorType.VOL) {
                    //成交量
                    itemXTimeStr = NumberFormatter.formatLargeNumber(minData, 2);
                } else {
                    itemXTimeStr = NumberFormatter.formatGrouped(minData, decimalBitNum);
                }
                if (i == latitudesDownNum) {
                    canvas.drawText(itemXTimeStr, getStrokeWidth() + getStrokeLeft() + 2f, downChartBottom + textSize - (downLatitudesSpacing * i), textPaint);
                } else if (i == 0) {
                    canvas.drawText(itemXTimeStr, getStrokeWidth() + getStrokeLeft() + 2f, downChartBottom - (downLatitudesSpacing * i) - 2, textPaint);
                } else if (isDrawLatitudesDataCenter) {
                    canvas.drawText(itemXTimeStr, getStrokeWidth() + getStrokeLeft() + 2f, downChartBottom + (textSize / 2) - (downLatitudesSpacing * i), textPaint);
                }
                i++;
                minData += stepData;
            }
        } else {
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
        // The icon sits 25 dp left of the right stroke and two grid rows above the pane bottom
        // plus 5 dp. Its rectangle is stored for the tap handler.
        if (fullImageDrawable != null && showFullImage) {
            float left = getWidth() - getStrokeRight() - getStrokeWidth() / 2 - dp2px(25f);
            float top = downChartBottom - downLatitudesSpacing * 2 + dp2px(5f);
            canvas.drawBitmap(fullImageDrawable, left, top, textPaint);
            fullRectF = new RectF(left, top, left + fullImageDrawable.getWidth(), top + fullImageDrawable.getHeight());
        }
    }

    /**
     * Draws the selected lower indicator and its description row. The description shows the
     * cross-line candle when the line is visible, otherwise the last visible candle. With position
     * 100 and candleNum 60 that is index 149 for 150 candles and 159 for 300.
     */
    private void drawDownIndex(Canvas canvas, Paint paint) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mDownIndexType == IndicatorType.NO) {
            return;
        }

        int index = 0;
        if (isShowCrossLine) {
            index = crossIndex;
        } else {
            if ((position + candleNum) >= data.size()) {
                index = data.size() - 1;
            } else {
                index = (position + candleNum - 1);
            }
        }

        if (mDownIndexType == IndicatorType.VOL) {
            drawVOL(canvas, paint);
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

    /**
     * Draws the ENE upper, middle and lower lines. Candles at the window end or list end have no
     * next point, so they only advance index.
     */
    private void drawENE(Canvas canvas, Paint paint) {
        if (data == null || data.size() < position) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        //设置线的宽度
        paint.setStrokeWidth(2f);
        upColors = style.getKcvEneColor();
        int index = 0;
        for (int i = position; i < this.data.size(); i++) {
            if (i >= (candleNum + position)) {
                //超出
                break;
            }
            KLineData klineMinuteData = this.data.get(i);
            if (i >= (this.data.size() - 1) || i >= (candleNum + position - 1)) {
                //超出
                index++;
                continue;
            }
            if (SettingsManager.getChartRatio().getEne().getUpper().isChecked()) {
                //upper
                float upperX = getStrokeWidth() + getStrokeLeft() + index * dataSpacing + dataSpacing * 0.75f / 2;
                float upperY = upChartBottom - ((float) klineMinuteData.getEne().getUpper() - upMinData) * upDataRatio;

                float upperNextX = getStrokeWidth() + getStrokeLeft() + (index + 1) * dataSpacing + dataSpacing * 0.75f / 2;
                float upperNextY = upChartBottom - ((float) this.data.get(i + 1).getEne().getUpper() - upMinData) * upDataRatio;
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
     * Fills a gap band from left to the plot's right edge, between the gap's high and low prices.
     */
    private void drawGap(Canvas canvas, Paint paint, Gap gap, float left) {
        paint.setColor(style.getGapColor());
        paint.setStyle(Paint.Style.FILL);
        float top = upChartBottom - (float) (gap.getHigh() - upMinData) * upDataRatio;
        float right = getWidth() - getStrokeRight();
        float bottom = upChartBottom - (float) (gap.getLow() - upMinData) * upDataRatio;
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Labels the visible high and low with leader lines. A candle qualifies when its high lies in
     * the top 8.5 percent of the padded range, or its low in the bottom 8.5 percent, and only the
     * first qualifying candle from the left is labelled for each. With a range of 99.08 to 110.85
     * the high threshold is 110.85 − 11.77 × 0.085 ≈ 109.85, so the first candle reaching 109.85
     * gets the label even if a later one reaches 110.
     */
    private void drawHighLow(Canvas canvas, TextPaint paint) {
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

            float x = getStrokeWidth() + getStrokeLeft() + index * dataSpacing + dataSpacing * 0.25f;
            boolean high = (float) klineMinuteData.getHighPrice() >= (upMaxData - (upMaxData - upMinData) * 0.085f);
            boolean low = (float) klineMinuteData.getLowPrice() <= (upMinData + (upMaxData - upMinData) * 0.085f);
            index++;
            if (high && !isDrawHigh) {
                paint.setColor(style.getTcvDefaultColor());
                String text = NumberFormatter.formatGrouped(klineMinuteData.getHighPrice(), decimalBitNum);
                float width = paint.measureText(text);
                float y = (float) (upChartBottom - ((klineMinuteData.getHighPrice() - upMinData) * upDataRatio));
                // The label goes 50 px right of the candle unless it would run past the right
                // stroke; then it goes 50 px to the left. High labels sit just under the
                // description row, and low labels sit on the pane bottom.
                if (viewWidth - getStrokeRight() - width - 50 > x) {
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
    /**
     * UI描述
     */
    private void drawIndexDesc(boolean isUp, Canvas canvas, TextPaint textPaint, float left, float top, String title, String dateTime, String[] indexes, double[] datas, boolean[] visibles,
                               int[] colors) {
        // Draws one description row: an optional switch box with a downward arrow, the title, a
        // date text for the lower pane only, and then each visible value. Each value is placed
        // after the combined width of the title, the date, a textSize gap and every value already
        // drawn, which dateSpace accumulates.
        if (!isDrawIndexDesc) {
            return;
        }
        String titleText;

        // 绘制开关矩形
        if (isDrawIndexSwitch) {
            titleText = " " + title + "      ";
            textPaint.setTextSize(this.textSize - 1);
            textPaint.setColor(style.getKcvSwitchBgColor());
            RectF rectF = new RectF(left, top - 5, left + textPaint.measureText(titleText), top + this.textSize + 2);
            canvas.drawRect(rectF, textPaint);
            if (isUp) {
                // The stored switch rectangle is enlarged by 20 px upward, rightward and downward
                // so taps just outside the box still count.
                indexSwitchUpRectF = rectF;
                indexSwitchUpRectF = new RectF(rectF.left, rectF.top - 20, rectF.right + 20, rectF.bottom + 20);
            } else {
                indexSwitchDownRectF = rectF;
                indexSwitchDownRectF = new RectF(rectF.left, rectF.top - 20, rectF.right + 20, rectF.bottom + 20);
            }
        } else {
            titleText = " " + title;
        }

        // 绘制标题
        textPaint.setTextSize(this.textSize);
        textPaint.setColor(isDrawIndexSwitch ? style.getKcvSwitchTextColor() : style.getKcvDefaultColor());
        canvas.drawText(titleText, left, top + this.textSize - 2, textPaint);
        // 绘制开关标志（指向下）
        if (isDrawIndexSwitch) {
            Path path = new Path();
            path.moveTo((left + textPaint.measureText(" " + title + " ")), top + this.textSize / 2);
            path.lineTo((left + textPaint.measureText(" " + title + " ") + this.textSize * 2 / 3), top + this.textSize / 2);
            path.lineTo((left + textPaint.measureText(" " + title + " ") + this.textSize / 3), (top + this.textSize / 2) + this.textSize / 3);
            path.close();
            canvas.drawPath(path, textPaint);
        }
        textPaint.setColor(style.getKcvDefaultColor());

        // 绘制日期
        String dateText = isUp ? "" : dateTime;
        canvas.drawText(dateText, left + textPaint.measureText(titleText), top + this.textSize - 2, textPaint);
        // 绘制多个指标
        String dateSpace = "";
        for (int i = 0; i < indexes.length; i++) {
            if (!visibles[i]) {
                continue;
            }
            String valueText;
            // VOL values use a unit-suffixed format with 2 decimals; all other values use plain
            // 2-decimal formatting.
            if ("VOL".equalsIgnoreCase(indexes[i])) {
                valueText = indexes[i] + ":" + FormatUtils.formatWithUnit(datas[i], 2) + "   ";
            } else {
                valueText = indexes[i] + ":" + FormatUtils.formatDecimal(datas[i], 2) + "   ";
            }
            textPaint.setColor(colors[i]);
            canvas.drawText(valueText
                    , left + textPaint.measureText(titleText) + textPaint.measureText(dateText) + this.textSize + textPaint.measureText(dateSpace), top + this.textSize - 2,
                    textPaint);
            dateSpace += valueText;
        }
    }

    /**
     * 绘制下半图指标描述
     */
    private void drawIndexText(Canvas canvas, TextPaint textPaint, String title, String dateTime, String[] indexes, double[] datas, boolean[] visibles, int[] colors) {
        // Places the lower description row with its top at upChartBottom + spacing −
        // indexTextHeight.
        if (!isDrawIndexDesc) {
            return;
        }
        drawIndexDesc(false, canvas, textPaint, getStrokeLeft() + getStrokeWidth(), upChartBottom + spacing - indexTextHeight, title, dateTime, indexes, datas, visibles, colors);
    }

    /**
     * 绘制KDJ
     */
    private void drawKDJ(Canvas canvas, Paint paint) {
        // Draws K, D and J for every visible candle that has a next point; J also requires the
        // pane type to be KDJ.
        int[] colors = style.getKcvKdjColor();
        downColors = colors;
        paint.setStrokeWidth(2f);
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
        // KD lines begin at absolute index N.
        int[] colors = style.getKcvKdjColor();
        downColors = colors;
        paint.setStrokeWidth(2f);
        for (int i = position, j = 0; i < data.size() - 1 && i < candleNum + position - 1; i++, j++) {
            KLineData kLineData = data.get(i);
            float x = getStrokeLeft() + getStrokeWidth() + j * dataSpacing + dataSpacing * 0.75f / 2;
            float nextX = getStrokeLeft() + getStrokeWidth() + (j + 1) * dataSpacing + dataSpacing * 0.75f / 2;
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
        // Draws a dashed line at the last close in the whole list, not the last visible close, so
        // it stays at the same price while scrolling. It is skipped for a non-positive price or
        // one below the visible minimum.
        if (!isDrawLatestLine) {
            return;
        }
        float latest = 0;
        if (data != null && !data.isEmpty()) {
            latest = (float) data.get(data.size() - 1).getClose();
        }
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
        paint.setStrokeWidth(latLongWidth);
        paint.setPathEffect(null);
    }

    /**
     * 绘制收盘价走势图
     */
    private void drawLinearLine(Canvas canvas, Paint paint) {
        // Draws the close-price line as cubic segments whose control points lie 0.001 of a segment
        // from the ends, so the curve is nearly straight, then fills beneath it. A one-candle list
        // shows a dot at its close. The first segment runs from the start point to itself, because
        // beginX equals the first slot's x.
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
            for (int i = position, p = 0; i < data.size() && i < candleNum + position; i++, p++) {
                KLineData item = data.get(i);
                if (null == item) continue;
                lastX = getStrokeLeft() + getStrokeWidth() + 1 + dataSpacing * p;
                lastY = (float) (upChartBottom - (item.getClose() - upMinData) * upDataRatio);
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
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 绘制K线图的水平指示线
     */
    private void drawLatitudes(Canvas canvas, Paint paint) {
        // Upper grid lines run from the top of the price pane downward and lower lines from the
        // bottom of the view upward, latitudesUpNum + 1 and latitudesDownNum + 1 lines
        // respectively.
        paint.setColor(latitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setPathEffect(null);
        for (int i = 0; i <= latitudesUpNum; i++) {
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
        // Each vertical grid line is drawn in two parts, one per pane, leaving out the gap and
        // description row between them.
        paint.setColor(longitudesColor);
        paint.setStrokeWidth(latLongWidth);
        paint.setPathEffect(null);
        for (int i = 0; i <= longitudesNum; i++) {
            canvas.drawLine(getStrokeLeft() + i * longitudesSpacing, getStrokeTop() + getStrokeWidth() / 2 + indexTextHeight,
                    getStrokeLeft() + i * longitudesSpacing, upChartBottom,
                    paint);
            canvas.drawLine(getStrokeLeft() + i * longitudesSpacing, upChartBottom + spacing + indexTextHeight,
                    getStrokeLeft() + i * longitudesSpacing, downChartBottom,
                    paint);
        }
    }

    /**
     * 绘制坐标上的均线
     */
    private void drawMa(Canvas canvas, Paint paint) {
        // Draws one line per moving average in the shown list, starting where its period is filled
        // (absolute index value − 1). The colour index is the number after "ma" in the name minus
        // one, so a name "ma3" picks colours[2].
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
                if (i < data.size() - 1 && i < candleNum + position - 1 && i >= ratio.getValue() - 1) {
                    float startY = upChartBottom - ((float) item.getMa().getMaValue(ratio.getName()) - upMinData) * upDataRatio;
                    float nextStartY = upChartBottom - ((float) data.get(i + 1).getMa().getMaValue(ratio.getName()) - upMinData) * upDataRatio;
                    float x = getStrokeLeft() + getStrokeWidth() + j * dataSpacing;
                    float nectX = getStrokeLeft() + getStrokeWidth() + (j + 1) * dataSpacing;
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
        // Draws the MACD histogram as vertical lines from the zero level, colour 0 above zero and
        // colour 1 below, then the DIF and DEA lines. The zero level comes from the symmetric
        // range that onDraw builds.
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
                float zeroDataY = downChartBottom - (0 - downMinData) * downDataRatio;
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
                             // 是否显示时间

    /**
     * 绘制副图VOL柱体
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private void drawVOL(Canvas canvas, Paint paint) {
        // Draws volume bars from the zero level up to each volume: hollow in colour 0 when the
        // close is at least the open, filled in colour 1 otherwise. The volume averages are drawn
        // afterwards.
        int[] volColor = style.getKcvVolColor();
        if (data != null && data.size() >= position) {
            int num = 0;
            for (int p = position; p < data.size() && p < candleNum + position; p++) {
                KLineData data = this.data.get(p);

                // 当前价大于开盘价, 绘制空心柱, 否则绘制实心柱
                if (data.getClose() >= data.getOpen()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(volColor[0]);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(volColor[1]);
                }
                // 当前数据的横坐标开始计算值
                float start = getStrokeWidth() + getStrokeLeft() + dataSpacing * num;
                // 当前数据的横坐标结束计算值
                float end = getStrokeWidth() + getStrokeLeft() + dataSpacing * (num + 1);
                canvas.drawRect(start, downChartBottom - ((float) data.getVol().getNum() - downMinData) * downDataRatio,
                        end - dataSpacing * 0.25f, downChartBottom - (0 - downMinData) * downDataRatio, paint);
                num++;
            }
            // 绘制成交量平均线
            drawVOLMA(canvas, paint);
        }
    }

    /**
     * 绘制成交量均线
     *
     * @param canvas
     * @param paint
     */
    private void drawVOLMA(Canvas canvas, Paint paint) {
        // Draws up to three volume averages. Each starts at its period minus one and can be
        // switched off in settings.
        int[] volMaColor = style.getKcvVolMaColor();
        downColors = volMaColor;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        int num = 0;
        for (int p = position; p < data.size() - 1 && p < candleNum + position - 1; p++) {
            KLineData data = this.data.get(p);
            float cX = getStrokeWidth() + getStrokeLeft() + dataSpacing * num + dataSpacing * 0.75f / 2;
            float fX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (num + 1) + dataSpacing * 0.75f / 2;
            num++;

            double cManum, fManum;
            if (p >= SettingsManager.getChartRatio().getVolume().getMavol1().getValue() - 1
                    && SettingsManager.getChartRatio().getVolume().getMavol1().isChecked()) {
                cManum = data.getVol().getMaVol1();
                fManum = this.data.get(p + 1).getVol().getMaVol1();
                paint.setColor(volMaColor[0]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), paint);
            }

            if (p >= SettingsManager.getChartRatio().getVolume().getMavol2().getValue() - 1
                    && SettingsManager.getChartRatio().getVolume().getMavol2().isChecked()) {
                cManum = data.getVol().getMaVol2();
                fManum = this.data.get(p + 1).getVol().getMaVol2();
                paint.setColor(volMaColor[1]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), paint);
            }

            if (p >= SettingsManager.getChartRatio().getVolume().getMavol3().getValue() - 1
                    && SettingsManager.getChartRatio().getVolume().getMavol3().isChecked()) {
                cManum = data.getVol().getMaVol3();
                fManum = this.data.get(p + 1).getVol().getMaVol3();
                paint.setColor(volMaColor[2]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), paint);
            }
        }
    }

    /**
     * 绘制RSI曲线
     *
     * @param canvas
     * @param paint
     */
    private void drawRSI(Canvas canvas, Paint paint) {
        // RSI lines start at their own period N.
        int[] rsiColor = style.getKcvRsiColor();
        downColors = rsiColor;
        paint.setStrokeWidth(2);
        int num = 0;
        for (int p = position; p < data.size() - 1 && p < candleNum + position - 1; p++) {
            KLineData data = this.data.get(p);
            float cX = getStrokeWidth() + getStrokeLeft() + dataSpacing * num + dataSpacing * 0.75f / 2;
            float fX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (num + 1) + dataSpacing * 0.75f / 2;
            num++;

            double cManum, fManum;
            if (p >= SettingsManager.getChartRatio().getRsi().getN1().getValue()
                    && SettingsManager.getChartRatio().getRsi().getN1().isChecked()) {
                cManum = data.getRsi().getRsi1();
                fManum = this.data.get(p + 1).getRsi().getRsi1();
                paint.setColor(rsiColor[0]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), paint);
            }

            if (p >= SettingsManager.getChartRatio().getRsi().getN2().getValue()
                    && SettingsManager.getChartRatio().getRsi().getN2().isChecked()) {
                cManum = data.getRsi().getRsi2();
                fManum = this.data.get(p + 1).getRsi().getRsi2();
                paint.setColor(rsiColor[1]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), paint);
            }

            if (p >= SettingsManager.getChartRatio().getRsi().getN3().getValue()
                    && SettingsManager.getChartRatio().getRsi().getN3().isChecked()) {
                cManum = data.getRsi().getRsi3();
                fManum = this.data.get(p + 1).getRsi().getRsi3();
                paint.setColor(rsiColor[2]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), paint);
            }
        }
    }

    /**
     * 绘制TRIX线
     *
     * @param canvas
     * @param paint
     */
    private void drawTRIX(Canvas canvas, Paint paint) {
        // TRIX starts at 3 × (N − 1) and its average M − 1 candles later; N = 12 and M = 9 give 33
        // and 41.
        int[] trixColor = style.getKcvTrixColor();
        downColors = trixColor;
        paint.setStrokeWidth(2);
        int num = 0;
        for (int p = position; p < data.size() - 1 && p < candleNum + position - 1; p++) {
            KLineData data = this.data.get(p);
            float cX = getStrokeWidth() + getStrokeLeft() + dataSpacing * num + dataSpacing * 0.75f / 2;
            float fX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (num + 1) + dataSpacing * 0.75f / 2;
            num++;

            double cManum, fManum;
            if (p >= (SettingsManager.getChartRatio().getTrix().getN().getValue() - 1) * 3
                    && SettingsManager.getChartRatio().getTrix().getN().isChecked()) {
                cManum = data.getTrix().getTrix();
                fManum = this.data.get(p + 1).getTrix().getTrix();
                paint.setColor(trixColor[0]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), paint);
            }

            if (p >= (SettingsManager.getChartRatio().getTrix().getN().getValue() - 1) * 3
                    + (SettingsManager.getChartRatio().getTrix().getM().getValue() - 1)
                    && SettingsManager.getChartRatio().getTrix().getM().isChecked()) {
                cManum = data.getTrix().getMaTrix();
                fManum = this.data.get(p + 1).getTrix().getMaTrix();
                paint.setColor(trixColor[1]);
                canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                        fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), paint);
            }
        }
    }

    /**
     * 绘制PSY线
     *
     * @param canvas
     * @param paint
     */
    private void drawPSY(Canvas canvas, Paint paint) {
        // PSY starts at period N. Candles that are too early, or all candles when the line is
        // unchecked, are skipped with continue.
        int[] psyColor = style.getKcvPsyColor();
        downColors = psyColor;
        paint.setStrokeWidth(2);
        int num = 0;
        for (int p = position; p < data.size() - 1 && p < candleNum + position - 1; p++) {
            KLineData data = this.data.get(p);
            float cX = getStrokeWidth() + getStrokeLeft() + dataSpacing * num + dataSpacing * 0.75f / 2;
            float fX = getStrokeWidth() + getStrokeLeft() + dataSpacing * (num + 1) + dataSpacing * 0.75f / 2;
            num++;

            double cManum = 0, fManum = 0;
            if (p >= SettingsManager.getChartRatio().getPsy().getN().getValue()
                    && SettingsManager.getChartRatio().getPsy().getPsy().isChecked()) {
                cManum = data.getPsy().getPsy();
                fManum = this.data.get(p + 1).getPsy().getPsy();
            } else
                continue;
            paint.setColor(psyColor[0]);
            canvas.drawLine(cX, (float) (downChartBottom - (cManum - downMinData) * downDataRatio),
                    fX, (float) (downChartBottom - (fManum - downMinData) * downDataRatio), paint);
        }
    }

    /**
     * 绘制底部时间栏
     *
     * @param canvas 画布
     * @param font   画笔
     */
    private void drawTime(Canvas canvas, TextPaint font) {
        // Writes the times of the first and last visible candles under the price pane. Both show
        // "00:00" when there is no data or position is out of range. The last visible index is
        // min(position + candleNum, size) − 1.
        font.setColor(style.getKcvDefaultColor());
        font.setTextSize(textSize);
        String start = "00:00";
        String end = "00:00";
        if (data != null && data.size() > position && position >= 0) {
            if (isShowTime) {
                start = NumberFormatter.formatTimestamp("MM/dd HH:mm", data.get(position).getTime() * 1000l);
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
        canvas.drawText(end, (getWidth() - getStrokeRight() - getStrokeWidth() - font.measureText(end) - 2), upChartBottom + textSize, font);
    }

    /**
     * 绘制主图y轴刻度
     *
     * @param canvas 画布
     * @param font   画笔
     */
    private void drawUpAxisXTitle(Canvas canvas, TextPaint font) {
        // Draws price labels from upMaxData at the top, stepping down by range / latitudesUpNum.
        // In outside mode they are right-aligned 12 px left of the left stroke; otherwise they are
        // left-aligned inside it. The top and bottom labels are nudged to stay within the pane.
        font.setTextSize(textSize);
        font.setColor(style.getKcvDefaultColor());
        if (isDrawOutside()) {
            float data = upMaxData;
            float spacing = (upMaxData - upMinData) / latitudesUpNum;
            for (int i = 0; i < latitudesUpNum + 1; i++) {
                if (i == 0) {
                    canvas.drawText(NumberFormatter.formatGrouped(upMaxData, decimalBitNum),
                            getStrokeLeft() - getStrokeWidth() / 2 - 12 - font.measureText(NumberFormatter.formatGrouped(upMaxData, decimalBitNum)),
                            getStrokeTop() + getStrokeWidth() + indexTextHeight + textSize + upLatitudesSpacing * i,
                            font);
                } else if (i == latitudesUpNum) {
                    canvas.drawText(NumberFormatter.formatGrouped(data, decimalBitNum),
                            getStrokeLeft() - getStrokeWidth() / 2 - 12 - font.measureText(NumberFormatter.formatGrouped(data, decimalBitNum)),
                            getStrokeTop() + getStrokeWidth() + indexTextHeight + upLatitudesSpacing * latitudesUpNum - 2,
                            font);
                } else {
                    if (isDrawLatitudesDataCenter || latitudesUpNum / i == 2)
                        canvas.drawText(NumberFormatter.formatGrouped(data, decimalBitNum),
                                getStrokeLeft() - getStrokeWidth() / 2 - 12 - font.measureText(NumberFormatter.formatGrouped(data, decimalBitNum)),
                                getStrokeTop() + getStrokeWidth() + indexTextHeight + textSize / 2f + upLatitudesSpacing * i,
                                font);
                }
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
        // Picks the cross-line candle or the last visible one and draws the upper description for
        // the current upper indicator. Any type other than BOLL or ENE describes moving averages.
        if (!isDrawIndexDesc)
            return;
        int pos;
        if (isShowCrossLine)
            pos = crossIndex;
        else {
            if (position + candleNum >= data.size())
                pos = data.size();
            else
                pos = position + candleNum;
            pos -= 1;
        }

        // pos is −1 for an empty list, and this check rejects it.
        if (data != null && data.size() > pos && pos >= 0) {
            float indexStartX = getStrokeLeft() + getStrokeWidth(), indexStartY = getStrokeTop() + getStrokeWidth() - 2;
            KLineData temp = this.data.get(pos);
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
     * @param paint
     */
    private void drawUpLine(Canvas canvas, Paint paint) {
        // BOLL and ENE have their own drawing; every other value, including null before the first
        // load, draws moving averages.
        if (mUpIndexType == IndicatorType.BOLL)
            drawBoll(canvas, paint);
        else if (mUpIndexType == IndicatorType.ENE)
            drawENE(canvas, paint);
        else
            drawMa(canvas, paint);

    }
	/**
	 * 添加更多数据
	 *
	 * @param list
	 * @param downIndexType 指标类型
	 */
	public void addMore(List<KLineData> list, IndicatorType upIndexType, IndicatorType downIndexType, List<ExDividend.Item> dividends, int others) {
		// Posts a merge of older candles. loadMoreing is set before posting, so drags reaching the
		// left edge stop requesting more until the runnable clears it after merging.
		NotifyRunnable runnable = new NotifyRunnable();
		// 设置数据
		runnable.setAddMore(true);
		runnable.setData(list, upIndexType, downIndexType, dividends, others);
		setLoadMoreing(true);
		handler.post(runnable);
	}

	/**
	 * 清空k线数据
	 */
	public void clean() {
		// Empties the list without resetting position or redrawing; reset does both.
		if (data != null) {
			data.clear();
		}
	}

	/**
	 * 绘制WR指标
	 * @param canvas
	 */
	private void drawWR(Canvas canvas, Paint paint) {
		// 获取指标颜色
		int[] volColors = style.getKcvWrColor();
		// 下表显示颜色（用户k线分析）
		downColors = volColors;

		// 画线设置
		paint.setStrokeWidth(2f);

		// WR1 and WR2 are drawn for every visible candle that has a next point, with no
		// period-based start.
		int index = 0;
		for (int i = position; i < data.size() - 1 && i < candleNum + position - 1; i++, index++) {
			KLineData klineData = data.get(i);

			// X轴
			float startX = getStrokeWidth() + getStrokeLeft() + index * dataSpacing + dataSpacing * 0.75f / 2;
			float stopX = getStrokeWidth() + getStrokeLeft() + (index + 1) * dataSpacing + dataSpacing * 0.75f / 2;

			// WR1
			if (SettingsManager.getChartRatio().getWr().getWr1().isChecked()) {
				float startY = (float) (downChartBottom - (klineData.getWr().getWr1() - downMinData) * downDataRatio);
				float stopY = (float) (downChartBottom - (data.get(i + 1).getWr().getWr1() - downMinData) * downDataRatio);
				paint.setColor(volColors[0]);
				canvas.drawLine(startX, startY, stopX, stopY, paint);
			}
			// WR2
			if (SettingsManager.getChartRatio().getWr().getWr2().isChecked()) {
				float startY = (float) (downChartBottom - (klineData.getWr().getWr2() - downMinData) * downDataRatio);
				float stopY = (float) (downChartBottom - (data.get(i + 1).getWr().getWr2() - downMinData) * downDataRatio);
				paint.setColor(volColors[1]);
				canvas.drawLine(startX, startY, stopX, stopY, paint);
			}
		}
	}

	/**
	 * 根据买卖点类型获取对应图标
	 */
	private Bitmap getDealBitmap(int type) {
		// Maps a deal type to its icon: 1 buy, 2 sell, 3 buy-sell, 4 sell-buy, 5 buy-buy, and any
		// other value sell-sell. The result is null while icons are still loading.
		if (type == 1) {
			return buyDrawable;
		}
		if (type == 2) {
			return sellDrawable;
		}
		if (type == 3) {
			return buySellDrawable;
		}
		if (type == 4) {
			return sellBuyDrawable;
		}
		if (type == 5) {
			return buyBuyDrawable;
		}
		return sellSellDrawable;
	}

	/**
	 * 初始化
	 */
	private void initValue() {
		// 空闲状态
		touchMode = 0;
		// Resets gesture state, reserves the description height and builds the two touch
		// runnables. It also hides all four border sides and ends by starting icon decoding.
		position = 0;
		isShowCrossLine = false;
		indexTextHeight = textSize * 1.2f;
		mDownIndexType = IndicatorType.NO;
		// Long-press action. If the finger has neither moved nor lifted, it enters cross-line mode
		// at the press x; otherwise it lets the parent intercept touches again.
		mRunnable = new Runnable() {
			@Override
			public void run() {
				// 长按且手指没有移动、没有放开就显示十字线
				if (!isMoved && !isReleased) {
					// 设置已经现实十字线
					isStartMoved = true;
					// 设置触摸状态为十字线状态
					touchMode = TOUCH_ADSORPTION;
					// 十字开始
					performAsorption(downX);
					return;
				}
				// 还原拖拽手势
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
		};

		// Delayed hide after release. It returns to idle, releases the parent, hides the cross
		// line and reports the window end, so descriptions outside the view show the latest
		// visible candle again.
		mDelayHideCrossRunnable = new Runnable() {

			@Override
			public void run() {
				touchMode = 0;
				getParent().requestDisallowInterceptTouchEvent(false);
				isReleased = true;
				// 隐藏指定指标竖线和其他几个框
				isShowCrossLine = false;

				// 回调接口传递状态 显示当前区域
				if (kLineListener != null && data != null) {
					int nextIndex = position + candleNum >= data.size() ? data.size() - 1 : position + candleNum;
					kLineListener.transferData(KLineChartView.this, false, crossX, upColors, downColors, data,
							nextIndex, mDownIndexType);
				}
				// 隐藏十字线
				invalidate();
			}
		};

		isLeftVisible = false;
		isRightVisible = false;
		isTopVisible = false;
		isBottomVisible = false;

		initBitmap();
	}

	/**
	 * Decodes the deal icons and the full-screen icon on a new single-thread executor. shutdown
	 * lets the queued task finish and then ends the thread. The fields are assigned from that
	 * thread, which is why the draw paths check the bitmaps for null.
	 */
	public void initBitmap() {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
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
		executor.shutdown();
	}

	/**
	 * 十字点的获取
	 *
	 * @param x
	 * @return
	 */
	private boolean performAsorption(float x) {
		// Moves the cross line only after the long press has started it. It returns true so the
		// view keeps receiving the gesture.
		if (isStartMoved && this.data != null && !this.data.isEmpty()) {
			calculationCrossLineSimple(x);
		}
		return true;
	}

	/**
	 * 拖拽时刷新以及边界判定
	 *
	 * @param event
	 * @return
	 */
	private boolean performDrag(MotionEvent event) {
		// Applies a drag step measured in raw x since the last applied step. A step under half a
		// candle in either direction changes nothing and notifies dragChart. Larger steps move at
		// least one candle: with 10 px slots, −27 px moves 2 candles toward the end of the list
		// and −6 px moves 1.
		float distance = event.getRawX() - moveX;
		//防止误点击
		if (distance < 0 - dataSpacing / 2) {
			moveX = event.getRawX();
			isMoved = true;

			// With fewer candles than a window there is nothing to scroll, so only the edge
			// listener fires.
			if (data.size() < candleNum) {
				if (slideL != null) {
					slideL.slideToRightEnd();
				}
				return false;
			}

			int candleShift = (int) Math.abs(distance / dataSpacing);
			if (candleShift == 0) {
				candleShift = 1;
			}

			position = position + candleShift;

			//滑动到右边临近点
			if (position >= data.size() - candleNum) {
				// Clamped to the last full window, which is also where the right-edge listener
				// fires.
				position = data.size() - candleNum;
				if (slideL != null) {
					slideL.slideToRightEnd();
				}
			}
			invalidate();
			return true;
		} else if (distance > dataSpacing / 2) {
			moveX = event.getRawX();
			isMoved = true;
			if (data.size() < candleNum) {
				if (slideL != null && !loadMoreing) {
					slideL.slideToLeftEnd();
				}
				return false;
			}
			// 有移动就至少移动一单位 数据点就至少移动一个
			int candleShift = (int) Math.abs(distance / dataSpacing);
			if (candleShift == 0) {
				candleShift = 1;
			}

			// Dragging right reveals earlier candles. position is clamped at 0, where
			// slideToLeftEnd asks for more unless a load is already running.
			position = position - candleShift;

			// 滑动到左边临近点
			if (position <= 0) {
				position = 0;
			}

			//滑动到左边临近点
			if (position == 0) {
				if (slideL != null && !loadMoreing) {
					slideL.slideToLeftEnd();
				}
			}
			invalidate();
			return true;
		} else {
			if (clickL != null) {
				clickL.dragChart();
			}
		}
		return true;
	}

	/**
	 * Zooms around the pinch midpoint. scale is the current horizontal finger distance over the
	 * distance at pinch start, and a scale below 1 widens the window. candleNum becomes the
	 * starting count divided by scale, and position is chosen so the candle under the fingers
	 * stays put. Start position 100, touched candle 130 and scale 0.5 give position 130 − 30 / 0.5
	 * = 70 and 60 / 0.5 = 120 candles.
	 */
	private boolean performZoom(MotionEvent event) {
		if (event.getPointerCount() >= 2 && ChartUtils.spacing(event) > 10f) {
			float mXDist = ChartUtils.getXDist(event);
			float scaleX = mXDist / mSavedXDist;
			// Zoom stops once the window is at its limit in the requested direction, and the event
			// reports false.
			if (scaleX < 1) {
				if (candleNum < maxCandleNum) {
					isMoved = true;
				} else {
					return false;
				}
			} else {
				if (candleNum > minCandleNum) {
					isMoved = true;
				} else {
					return false;
				}
			}

			if (mTouchPosition != -1) {
				position = (int) (mTouchPosition - (mTouchPosition - mTouchStartPosition) / scaleX);
			}
			if (position < 0) {
				position = 0;
			}
			// 重新计算蜡烛数量
			candleNum = (int) (mTouchCandleNum / scaleX);
			// Clamping after the division keeps, for example, a scale of 4 on 60 candles from
			// dropping to 15 when the minimum is 60.
			if (candleNum > maxCandleNum) candleNum = maxCandleNum;
			if (candleNum < minCandleNum) candleNum = minCandleNum;
			invalidate();
		}
		return true;
	}

	/**
	 * Deceleration
	 */
	@Override
	public void computeScroll() {
		// Runs one fling frame. Velocity is multiplied by 0.9 on each call, and the elapsed time
		// turns it into distance: 2000 px/s over 16 ms becomes 1800 px/s and 28.8 px. Distance
		// accumulates since the last applied shift, each whole dataSpacing moves position by one
		// candle within the valid range, and frames are requested until |velocity| drops below 1.
		if (data == null) {
			return;
		}

		int dataSize = data.size();
		if (mDecelerationVelocity.x == 0) {
			// 没有惯性速度时不滚动
			return;
		}
		long currentTime = AnimationUtils.currentAnimationTimeMillis();
		mDecelerationVelocity.x *= 0.9;
		float timeInterval = (float) (currentTime - mDecelerationLastTime) / 1000;
		float distanceX = mDecelerationVelocity.x * timeInterval;
		mDecelerationCurrentPoint.x += distanceX;
		// The synthetic move event only carries the advanced x back through getX.
		MotionEvent event = MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_MOVE,
				mDecelerationCurrentPoint.x, mDecelerationCurrentPoint.y, 0);

		float distance = event.getX() - mTouchStartPoint.x;
		// The first frame after a release records the starting distance as the baseline.
		if (mLastFlingDist == 0) {
			mLastFlingDist = distance;
		}
		float mMoveDist = distance - mLastFlingDist;
		float mDistAbs = Math.abs(mMoveDist);
		// Shifts wait until the accumulated movement exceeds one slot. The loop then applies
		// floor(|distance| / dataSpacing) steps, so −25 px with 10 px slots moves 2 candles.
		if (mDistAbs > dataSpacing) {
			mLastFlingDist = distance;
			// Negative movement moves toward the end of the list, like dragging left; positive
			// movement moves toward index 0.
			if (mMoveDist < 0) {
				isMoved = true;
				if (dataSize < candleNum) {
					return;
				}
				for (int j = (int) Math.abs(mMoveDist / dataSpacing) - 1; j >= 0; j--) {
					position = position + 1;
					if (position >= dataSize - candleNum) {
						position = dataSize - candleNum;
						invalidate();
						break;
					}
					invalidate();
				}
			} else {
				isMoved = true;
				if (dataSize < candleNum) {
					return;
				}
				for (int i = (int) Math.abs(mMoveDist / dataSpacing) - 1; i >= 0; i--) {
					position = position - 1;
					if (position <= 0) {
						position = 0;
						invalidate();
						break;
					}
					invalidate();
				}
			}
		}
		event.recycle();

		mDecelerationLastTime = currentTime;
		if (Math.abs(mDecelerationVelocity.x) >= 1) {
			ChartUtils.postInvalidateOnAnimation(KLineChartView.this);
		} else {
			stopDeceleration();
		}
	}

	/**
	 * 执行滑动
	 *
	 * @param event
	 */
	private void obtainVelocityTracker(MotionEvent event) {
		// Creates the tracker on demand and feeds it every touch event.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 释放速率追踪事件
	 */
	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * 绘制买卖点
	 *
	 * @param canvas
	 * @param paint
	 */
	public void drawBuySellPoint(Canvas canvas, Paint paint) {
		// Draws the first deal of each visible candle the same way drawCandleLine does and records
		// each icon's hit rectangle; candles without deals are skipped.
		int index = 0;
		for (int i = position; i < data.size() && i < candleNum + position; i++, index++) {
			KLineData klineData = data.get(i);
			if (klineData != null) {
				float left = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * index;
				float y = (float) (upChartBottom - ((isDrawCandle ? klineData.getHighPrice() : klineData.getClose()) - upMinData) * upDataRatio);
				float right = getStrokeWidth() + getStrokeLeft() + ((index + 1) * dataSpacing - dataSpacing * 0.25f);
				if (klineData.getDeals() != null && !klineData.getDeals().isEmpty()) {
					Deal deal = klineData.getDeals().get(0);
					deal.setPoint(left + (right - left) / 2, y);
					klineData.setDealRectF(new RectF(deal.getX() - 18, deal.getY() - 51, deal.getX() + 18, deal.getY()));
					Bitmap dealBitmap = getDealBitmap(deal.getType());
					// 图标在后台线程加载，可能尚未就绪
					if (dealBitmap != null) {
						canvas.drawBitmap(dealBitmap, deal.getX() - dealBitmap.getWidth() / 2f,
								deal.getY() - dealBitmap.getHeight(), paint);
					}
				}
			}
		}
	}

	/**
	 * 填充折线下方的封闭区域
	 */
	public void drawFill(Canvas canvas, Paint paint, Path path, float startX, float stopX, float startY, float stopY) {
		// Closes the line path down to stopY and back to startX, then fills it. startY, the y of
		// the last point, becomes the gradient's top, and the gradient fades the colour's alpha
		// from 38 to 4. On one manufacturer's devices at API 26 or later a flat alpha-38 fill is
		// used instead. Paint alpha and shader are restored because the paint is shared; failures
		// are logged and the fill is skipped.
		path.lineTo(stopX, stopY);
		path.lineTo(startX, stopY);
		path.close();
		paint.setStyle(Paint.Style.FILL);//填充封闭区域
		try {
			if (Build.MANUFACTURER.toLowerCase().contains("huawei") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				paint.setAlpha(38);
				canvas.drawPath(path, paint);
				paint.setAlpha(0xFF);
			} else {
				paint.setShader(new LinearGradient(stopX, startY, stopX, stopY,
						Color.argb(38, Color.red(style.getTcvGradientColor()), Color.green(style.getTcvGradientColor()), Color.blue(style.getTcvGradientColor())),
						Color.argb(4, Color.red(style.getTcvGradientColor()), Color.green(style.getTcvGradientColor()), Color.blue(style.getTcvGradientColor())),
						Shader.TileMode.CLAMP));
				canvas.drawPath(path, paint);
				paint.setShader(null);
			}
		} catch (Exception e) {
			AppLogger.warn("KLineChartView", "drawFill", e);
		}
	}

	public List<KLineData> getData() {
		return data;
	}

	public List<Deal> getDeals() {
		return deals;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public boolean isLoadMoreing() {
		return loadMoreing;
	}

	public boolean isDrawCostLine() {
		return isDrawCostLine;
	}

	public float getCostPrice() {
		return costPrice;
	}

	public boolean isDrawLatitudesDataCenter() {
		return isDrawLatitudesDataCenter;
	}

	public boolean isDrawRF() {
		return isDrawRF;
	}

	public float getDownChartHeight() {
		return downChartHeight;
	}

	public float getUpChartBottom() {
		return upChartBottom;
	}

	/**
	 * 延迟回调当前显示区域的数据
	 */
	public void notifyMa() {
		// Reports the visible window end to the listener after 500 ms, with the cross line marked
		// hidden and crossX 0.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 回调接口传递状态 显示当前区域
				if (kLineListener != null && data != null) {
					int nextIndex = position + candleNum >= data.size() ? data.size() - 1 : position + candleNum;
					kLineListener.transferData(KLineChartView.this, false, 0, upColors, downColors,
							data,
							nextIndex, mDownIndexType);
				}
			}
		}, 500);

	}
// 是否画蜡烛图，否则画折线

	@Override
	public void onDraw(Canvas canvas) {
		// Recomputes layout on every frame. The usable height left after strokes, margins and the
		// pane spacing is split by upRatio, and the description height comes out of the upper
		// share.
		super.onDraw(canvas);
		if (!isDrawIndexDesc) indexTextHeight = 0.0f;
		// 计算主图区域高度及底部Y坐标值
		upChartHeight = (viewHeight - getStrokeWidth() * 2 - getStrokeTop()
				- getStrokeBottom() - spacing)
				* upRatio - indexTextHeight;
		// With an 800 px view, 1 px strokes, 10 px top and bottom, 40 px spacing, upRatio 0.7 and
		// a 29 px row, the usable height is 738. The price pane is then 487.6 px ending at 527.6,
		// and the lower pane is 221.4 px ending at 789.
		upChartBottom = upChartHeight + getStrokeWidth() + getStrokeTop()
				+ indexTextHeight;
		// 计算经度间距
		longitudesSpacing = (viewWidth - (getStrokeWidth() * 2 + getStrokeLeft() + getStrokeRight()))
				/ longitudesNum;
		// 计算上纬度间距
		upLatitudesSpacing = upChartHeight / latitudesUpNum;

		// 计算副图区域高度及底部Y坐标值
		downChartHeight = (viewHeight - getStrokeWidth() * 2 - getStrokeTop()
				- getStrokeBottom() - spacing)
				* (1 - upRatio);
		// The lower pane ends at the bottom stroke; its top therefore falls spacing pixels below
		// upChartBottom.
		downChartBottom = viewHeight - getStrokeWidth() - getStrokeBottom();
		// 计算下纬度间距
		downLatitudesSpacing = downChartHeight / latitudesDownNum;
		// 计算K线之间的宽度
		dataSpacing = (viewWidth - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight()) / candleNum;
		// 最大最小值初始化
		upMaxData = 0.0f;
		// The ranges start at 0, so an empty or out-of-range window still yields defined values.
		upMinData = 0.0f;
		downMaxData = 0.0f;
		// Scans the visible window. The price range covers highs, lows and the visible upper
		// indicator values. BOLL bands count only from absolute index 25, and each moving average
		// only once its period is filled.
		if (data != null && !data.isEmpty() && data.size() > position && position >= 0) {
			// 计算最大，最小值
			upMaxData = Float.valueOf((float) data.get(position).getHighPrice());
			upMinData = Float.valueOf((float) data.get(position).getLowPrice());
			for (int i = position; i < data.size() && i < position + candleNum; i++) {
				KLineData klineData = data.get(i);
				if (null == klineData) continue;
				upMaxData = upMaxData < (float) klineData.getHighPrice() ? (float) klineData.getHighPrice() : upMaxData;
				upMinData = upMinData < klineData.getLowPrice() ? upMinData : (float) klineData.getLowPrice();
				if (mUpIndexType == IndicatorType.BOLL) {//主图布林线
					if (null != klineData.getBoll() && i >= 25) {//数据足够计算BOLL之后
						upMaxData = upMaxData < (float) klineData.getBoll().getUpper() ? (float) klineData.getBoll().getUpper() : upMaxData;
						upMinData = upMinData < klineData.getBoll().getLower() ? upMinData : (float) klineData.getBoll().getLower();
					}
				} else if (mUpIndexType == IndicatorType.ENE) {//主图ENE指标
					if (null != klineData.getEne()) {
						upMaxData = upMaxData < (float) klineData.getEne().getUpper() ? (float) klineData.getEne().getUpper() : upMaxData;
						upMinData = upMinData < klineData.getEne().getLower() ? upMinData : (float) klineData.getEne().getLower();
					}
				} else {
					if (null != klineData.getMa()) {//均线
						List<AbstractSet.Ratio> mMaRatioList = SettingsManager.getChartRatio().getMa().getShowList();
						for (int j = 0, size = mMaRatioList.size(); j < size; j++) {
							AbstractSet.Ratio maValue = mMaRatioList.get(j);
							if (i >= maValue.getValue() - 1) {
								upMaxData = (float) (upMaxData < klineData.getMa().getMaValue(maValue.getName()) ? klineData.getMa().getMaValue(maValue.getName()) : upMaxData);
								upMinData = (float) (upMinData < klineData.getMa().getMaValue(maValue.getName()) ? upMinData : klineData.getMa().getMaValue(maValue.getName()));
							}
						}
					}
				}
			}
			// The VOL range runs from 0 to the largest volume or volume average.
			if (mDownIndexType == IndicatorType.VOL) {//成交量
				if (data.get(position).getVol() != null)
					downMaxData = (float) data.get(position).getVol().getNum();
				downMinData = 0.00f;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getVol() != null) {
						downMaxData = (float) (downMaxData < klineData.getVol().getNum() ? klineData.getVol().getNum() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getVol().getMaVol1() ? klineData.getVol().getMaVol1() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getVol().getMaVol2() ? klineData.getVol().getMaVol2() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getVol().getMaVol3() ? klineData.getVol().getMaVol3() : downMaxData);
					}
				}
			} else if (mDownIndexType == IndicatorType.MACD) {//MACD
				// The MACD range covers DIF, DEA and the histogram and is made symmetric around
				// zero, once per candle and again after the loop. A maximum of 0.8 and a minimum
				// of −0.3 become ±0.8.
				if (data.get(position).getMacd() != null)
					downMaxData = (float) data.get(position).getMacd().getDiff();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getMacd() != null) {
						downMaxData = (float) (downMaxData < klineData.getMacd().getDiff() ? klineData.getMacd().getDiff() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getMacd().getDea() ? klineData.getMacd().getDea() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getMacd().getMacd() ? klineData.getMacd().getMacd() : downMaxData);

						downMinData = (float) (downMinData > klineData.getMacd().getDiff() ? klineData.getMacd().getDiff() : downMinData);
						downMinData = (float) (downMinData > klineData.getMacd().getDea() ? klineData.getMacd().getDea() : downMinData);
						downMinData = (float) (downMinData > klineData.getMacd().getMacd() ? klineData.getMacd().getMacd() : downMinData);
						// 使范围关于0轴对称
						if (((downMaxData >= 0.00) && (downMinData <= 0.00)) || ((downMaxData >= 0.00) && (downMinData >= 0.00))) {
							if (Math.abs(downMaxData - 0.00f) >= Math.abs(0.00f - downMinData)) {
								downMinData = 0.00f - Math.abs(downMaxData - 0.00f);
							} else {
								downMaxData = 0.00f + Math.abs(0.00f - downMinData);
							}
						} else {
							if (downMaxData >= 0.00f && downMinData >= 0.00f) {
								downMinData = 0.00f - Math.abs(downMaxData - 0.00f);
							} else {
								downMaxData = 0.00f + Math.abs(0.00f - downMinData);
							}
						}
					}
				}
				// The final pass mirrors the larger magnitude, so the zero level always sits in
				// the middle of the pane.
				float max = Math.abs(downMaxData - 0.00f);
				float min = Math.abs(downMinData - 0.00f);
				if (max > min) {
					downMinData = 0.00f - max;
				} else {
					downMaxData = 0.00f + min;
				}
			} else if (mDownIndexType == IndicatorType.KDJ) {//KDJ
				if (data.get(position).getKdj() != null)
					downMaxData = (float) data.get(position).getKdj().getK();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getKdj() != null) {
						downMaxData = (float) (downMaxData < klineData.getKdj().getK() ? klineData.getKdj().getK() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getKdj().getD() ? klineData.getKdj().getD() : downMaxData);

						downMinData = (float) (downMinData > klineData.getKdj().getK() ? klineData.getKdj().getK() : downMinData);
						downMinData = (float) (downMinData > klineData.getKdj().getD() ? klineData.getKdj().getD() : downMinData);

						downMaxData = (float) (downMaxData < klineData.getKdj().getJ() ? klineData.getKdj().getJ() : downMaxData);
						downMinData = (float) (downMinData > klineData.getKdj().getJ() ? klineData.getKdj().getJ() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.KD) {//KD
				if (data.get(position).getKd() != null)
					downMaxData = (float) data.get(position).getKd().getK();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getKd() != null) {
						downMaxData = (float) (downMaxData < klineData.getKd().getK() ? klineData.getKd().getK() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getKd().getD() ? klineData.getKd().getD() : downMaxData);

						downMinData = (float) (downMinData > klineData.getKd().getK() ? klineData.getKd().getK() : downMinData);
						downMinData = (float) (downMinData > klineData.getKd().getD() ? klineData.getKd().getD() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.RSI) {//RSI
				if (data.get(position).getRsi() != null)
					downMaxData = (float) data.get(position).getRsi().getRsi1();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getRsi() != null) {
						downMaxData = (float) (downMaxData < klineData.getRsi().getRsi1() ? klineData.getRsi().getRsi1() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getRsi().getRsi2() ? klineData.getRsi().getRsi2() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getRsi().getRsi3() ? klineData.getRsi().getRsi3() : downMaxData);

						downMinData = (float) (downMinData > klineData.getRsi().getRsi1() ? klineData.getRsi().getRsi1() : downMinData);
						downMinData = (float) (downMinData > klineData.getRsi().getRsi2() ? klineData.getRsi().getRsi2() : downMinData);
						downMinData = (float) (downMinData > klineData.getRsi().getRsi3() ? klineData.getRsi().getRsi3() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.BIAS) {//BIAS
				if (data.get(position).getBias() != null)
					downMaxData = (float) data.get(position).getBias().getBias1();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getBias() != null) {
						downMaxData = (float) (downMaxData < klineData.getBias().getBias1() ? klineData.getBias().getBias1() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getBias().getBias2() ? klineData.getBias().getBias2() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getBias().getBias3() ? klineData.getBias().getBias3() : downMaxData);

						downMinData = (float) (downMinData > klineData.getBias().getBias1() ? klineData.getBias().getBias1() : downMinData);
						downMinData = (float) (downMinData > klineData.getBias().getBias2() ? klineData.getBias().getBias2() : downMinData);
						downMinData = (float) (downMinData > klineData.getBias().getBias3() ? klineData.getBias().getBias3() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.ARBR) {//ARBR
				if (data.get(position).getBrar() != null)
					downMaxData = (float) data.get(position).getBrar().getBr();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position
						+ candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getBrar() != null) {
						downMaxData = (float) (downMaxData < klineData.getBrar().getBr() ? klineData.getBrar().getBr() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getBrar().getAr() ? klineData.getBrar().getAr() : downMaxData);

						downMinData = (float) (downMinData > klineData.getBrar().getBr() ? klineData.getBrar().getBr() : downMinData);
						downMinData = (float) (downMinData > klineData.getBrar().getAr() ? klineData.getBrar().getAr() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.CCI) {//CCI
				if (data.get(position).getCci() != null)
					downMaxData = (float) data.get(position).getCci().getCci();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getCci() != null) {
						downMaxData = (float) (downMaxData < klineData.getCci().getCci() ? klineData.getCci().getCci() : downMaxData);
						downMinData = (float) (downMinData > klineData.getCci().getCci() ? klineData.getCci().getCci() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.DMI) {//DMI
				if (data.get(position).getDmi() != null)
					downMaxData = (float) data.get(position).getDmi().getPdi();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getDmi() != null) {
						downMaxData = (float) (downMaxData < klineData.getDmi().getPdi() ? klineData.getDmi().getPdi() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getDmi().getMdi() ? klineData.getDmi().getMdi() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getDmi().getAdx() ? klineData.getDmi().getAdx() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getDmi().getAdxr() ? klineData.getDmi().getAdxr() : downMaxData);

						downMinData = (float) (downMinData > klineData.getDmi().getPdi() ? klineData.getDmi().getPdi() : downMinData);
						downMinData = (float) (downMinData > klineData.getDmi().getMdi() ? klineData.getDmi().getMdi() : downMinData);
						downMinData = (float) (downMinData > klineData.getDmi().getAdx() ? klineData.getDmi().getAdx() : downMinData);
						downMinData = (float) (downMinData > klineData.getDmi().getAdxr() ? klineData.getDmi().getAdxr() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.CR) {//CR
				if (data.get(position).getCr() != null)
					downMaxData = (float) data.get(position).getCr().getCr();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getCr() != null) {
						downMaxData = (float) (downMaxData < klineData.getCr().getCr() ? klineData.getCr().getCr() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getCr().getMa1() ? klineData.getCr().getMa1() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getCr().getMa2() ? klineData.getCr().getMa2() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getCr().getMa3() ? klineData.getCr().getMa3() : downMaxData);

						downMinData = (float) (downMinData > klineData.getCr().getCr() ? klineData.getCr().getCr() : downMinData);
						downMinData = (float) (downMinData > klineData.getCr().getMa1() ? klineData.getCr().getMa1() : downMinData);
						downMinData = (float) (downMinData > klineData.getCr().getMa2() ? klineData.getCr().getMa2() : downMinData);
						downMinData = (float) (downMinData > klineData.getCr().getMa3() ? klineData.getCr().getMa3() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.PSY) {//PSY
				if (data.get(position).getPsy() != null)
					downMaxData = (float) data.get(position).getPsy().getPsy();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getPsy() != null) {
						downMaxData = (float) (downMaxData < klineData.getPsy().getPsy() ? klineData.getPsy().getPsy() : downMaxData);
						downMinData = (float) (downMinData > klineData.getPsy().getPsy() ? klineData.getPsy().getPsy() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.DMA) {//DMA
				if (data.get(position).getDma() != null)
					downMaxData = (float) data.get(position).getDma().getDif();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getDma() != null) {
						downMaxData = (float) (downMaxData < klineData.getDma().getDif() ? klineData.getDma().getDif() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getDma().getAma() ? klineData.getDma().getAma() : downMaxData);

						downMinData = (float) (downMinData > klineData.getDma().getDif() ? klineData.getDma().getDif() : downMinData);
						downMinData = (float) (downMinData > klineData.getDma().getAma() ? klineData.getDma().getAma() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.TRIX) {//TRIX
				if (data.get(position).getTrix() != null)
					downMaxData = (float) data.get(position).getTrix().getTrix();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getTrix() != null) {
						downMaxData = (float) (downMaxData < klineData.getTrix().getTrix() ? klineData.getTrix().getTrix() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getTrix().getMaTrix() ? klineData.getTrix().getMaTrix() : downMaxData);

						downMinData = (float) (downMinData > klineData.getTrix().getTrix() ? klineData.getTrix().getTrix() : downMinData);
						downMinData = (float) (downMinData > klineData.getTrix().getMaTrix() ? klineData.getTrix().getMaTrix() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.WR) {//WR
				if (data.get(position).getWr() != null)
					downMaxData = (float) data.get(position).getWr().getWr1();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getWr() != null) {
						downMaxData = (float) (downMaxData < klineData.getWr().getWr1() ? klineData.getWr().getWr1() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getWr().getWr2() ? klineData.getWr().getWr2() : downMaxData);

						downMinData = (float) (downMinData > klineData.getWr().getWr1() ? klineData.getWr().getWr1() : downMinData);
						downMinData = (float) (downMinData > klineData.getWr().getWr2() ? klineData.getWr().getWr2() : downMinData);
					}
				}
			}
		}
		/**
		 * 主图价格坐标及图表绘制区域
		 */
		// 加大坐标显示范围
		upMaxData = upMaxData + (upMaxData - upMinData) * DEFAULT_HEIGHT_DEX;

		// The lower padding uses the range that already includes the upper padding.
		upMinData = upMinData - (upMaxData - upMinData) * DEFAULT_HEIGHT_DEX;

		// Pixels per price unit for the padded range.
		upDataRatio = (upChartHeight) / (upMaxData - upMinData);

		/**
		 * 副图价格坐标及图表绘制区域
		 */
		downDataRatio = (downChartHeight)
				/ (downMaxData - downMinData);

		// 设置抗锯齿
		paint.setAntiAlias(true);
		// The drawing order matters: grid first, then descriptions, time labels, the price series,
		// markers, indicator lines, the lower pane and axis labels, with the cross line last so it
		// overlays everything. Any exception is logged and the rest of the frame is skipped.
		try {
			// 画网格线
			drawLatitudes(canvas, paint);
			drawLongitudes(canvas, paint);

			// reset clears the grid colour and width before the series drawing sets its own.
			paint.reset();
			// 画主图指标
			drawUpIndex(canvas, textPaint);
			//画横轴时间
			drawTime(canvas, textPaint);
			// 画复权标志
			if(isDrawRF)
				drawDescText(canvas,textPaint);
			// K线图
			if (isDrawCandle) {
				drawCandleLine(canvas, paint);
			} else {
				drawLinearLine(canvas, paint);
			}
			if (isDrawHighLow) {
				drawHighLow(canvas, textPaint);
			}
			if (isDrawCostLine) drawCostLine(canvas, paint);
			if (isDrawLatestLine) drawLatestLine(canvas, paint);
			// 画主图指标线
			drawUpLine(canvas, paint);

			// 画副图上指标值
			drawDownIndex(canvas, paint);


			// 画主图纵坐标
			drawUpAxisXTitle(canvas, textPaint);
			// 画副图纵坐标
			drawDownAxisXTitle(canvas, textPaint);


			// 画十字交叉线
			drawCrossLine(canvas, paint, textPaint);
		} catch (Exception e) {
			AppLogger.d("KLineChartView", "onDraw", e);
		}
	}
    public KLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValue();
    }

    public KLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initValue();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoadMoreing(boolean loadMoreing) {
        this.loadMoreing = loadMoreing;
    }

    /**
     * Sets the window size and jumps to the newest window, or to 0 when the list is shorter. No
     * redraw is requested, and the min and max limits are not applied.
     */
    public void setCandleNum(int candleNum) {
        this.candleNum = candleNum;
        if (data != null && data.size() >= candleNum) {
            position = data.size() - candleNum;

        } else {
            position = 0;
        }
    }

    /**
     * Candle mode turns the high and low labels on and line mode turns them off; a redraw happens
     * only on change.
     */
    public void setDrawCandle(boolean drawCandle) {
        if (isDrawCandle != drawCandle) {
            isDrawCandle = drawCandle;
            if (isDrawCandle) {
                isDrawHighLow = true;
            } else {
                isDrawHighLow = false;
            }
            invalidate();
        }
    }

    /**
     * 设置是否绘制除权除息和财报 Q,R标记
     *
     * @param isDrawRF 是否绘制
     */
    public void setDrawRF(boolean isDrawRF) {
        this.isDrawRF = isDrawRF;
    }

    /**
     * 设置是否绘制除权除息和财报 Q,R标记
     *
     * @param isDrawQ 是否绘制
     */
    public void setDrawQ(boolean isDrawQ) {
        this.isDrawQ = isDrawQ;
    }

    public void setFingerZoom(boolean fingerZoom) {
        this.fingerZoom = fingerZoom;
    }

    public void setOnKLineChartClickListener(OnKLineChartClickListener clickL) {
        this.clickL = clickL;
    }

    public void setOnSlideEdgeListener(OnSlideEdgeListener slideL) {
        this.slideL = slideL;
    }

    public void setCostPrice(float costPrice) {
        this.costPrice = costPrice;
    }

    public void setDrawCostLine(boolean drawCostLine) {
        this.isDrawCostLine = drawCostLine;
    }

    public void setMaxCandleNum(int maxCandleNum) {
        this.maxCandleNum = maxCandleNum;
    }

    public void setMinCandleNum(int minCandleNum) {
        this.minCandleNum = minCandleNum;
    }

    public void setKLineListener(KLineListener kLineListener) {
        this.kLineListener = kLineListener;
    }

    public void setDrawLatestLine(boolean drawLatestLine) {
        this.isDrawLatestLine = drawLatestLine;
    }

    /**
     * 设置是否显示指标描述
     */
    public void setDrawIndexDesc(boolean drawIndexDesc) {
        // Restores the description height if an earlier onDraw zeroed it.
        isDrawIndexDesc = drawIndexDesc;
        if (drawIndexDesc && indexTextHeight == 0.0f) indexTextHeight = textSize * 1.2f;
    }

    /**
     * 设置是否显示指标切换按钮
     */
    public void setDrawIndexSwitch(boolean drawIndexSwitch) {
        isDrawIndexSwitch = drawIndexSwitch;
    }

    /**
     * Empties data, returns to the first candle and redraws.
     */
    public void reset() {
        if (data != null) {
            data.clear();
        }
        position = 0;
        invalidate();
    }

    // 是否显示y轴标尺
    public void setDrawLatitudesDataCenter(boolean latitudesDataCenter) {
        isDrawLatitudesDataCenter = latitudesDataCenter;
    }

    /**
     * Shortcut that posts a load with no ex-dividend items and 0 as the last argument.
     */
    public void setData(List<KLineData> data, IndicatorType downIndexType, IndicatorType upIndexType) {
        setData(data, downIndexType, upIndexType, null, 0);
    }

    /**
     * Posts a replacing load to the handler. The data field changes only when the runnable runs,
     * and the last argument reaches the merge and assignment helpers as periodType.
     */
    public void setData(List<KLineData> data, IndicatorType downIndexType, IndicatorType upIndexType, List<ExDividend.Item> exDividend, int latestPrice) {
        NotifyRunnable notifyRunnable = new NotifyRunnable();
        notifyRunnable.setAddMore(false);
        notifyRunnable.setData(data, downIndexType, upIndexType, exDividend, latestPrice);
        handler.post(notifyRunnable);
    }

    /**
     * Same as the previous overload, but also hands over a deal list; the runnable adopts it only
     * while the view has no deals yet.
     */
    public void setData(List<KLineData> data, List<Deal> deals, IndicatorType downIndexType, IndicatorType upIndexType, List<ExDividend.Item> exDividend, int latestPrice) {
        NotifyRunnable notifyRunnable = new NotifyRunnable();
        notifyRunnable.setAddMore(false);
        notifyRunnable.setData(data,deals, downIndexType, upIndexType, exDividend, latestPrice);
        handler.post(notifyRunnable);
    }



    /**
     * 是否绘制交易点标记
     * @param drawDeal 是否绘制
     */
    public void setDrawDeal(boolean drawDeal){
        this.isDrawDeal = drawDeal;
    }
    // 设置y轴间隔
    public void setDrawGap(int drawGapNum) {
        // Read by the next data load; a value of 0 or less skips gap computation.
        this.drawGapNum = drawGapNum;
    }

    public void setDrawHighLow(boolean showHighLow) {
        isDrawHighLow = showHighLow;
    }

    public void setShowFull(boolean showFull) {
        this.showFullImage = showFull;
    }

    // 是否显示日k等
    public void setShowTime(boolean showTime) {
        this.isShowTime = showTime;
    }

    public void setMaSize(int maSize) {
        this.maSize = maSize;
    }

    public void setVolSize(int volSize) {
        this.volSize = volSize;
    }

    /**
     * Turns touches into gestures. Each press records its position, resets state and schedules the
     * long-press runnable. A second finger starts zoom, horizontal movement over 50 px starts a
     * drag, and a long press without movement starts the cross line. On release, a fast drag
     * starts a fling, a short tap is routed to the click listener and the cross line is hidden one
     * second later. Presses left of the left stroke or right of the right stroke go to the
     * superclass for the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        obtainVelocityTracker(event);

        // Cancellation drops the tracker before the switch; the ACTION_CANCEL branch then handles
        // the rest.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            releaseVelocityTracker();
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // A new press stops any running fling.
                if (data != null)
                    stopDeceleration();

                // 点击到k线区域
                downX = event.getX();
                downY = event.getY();

                if (downX < getStrokeLeft() || downX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }

                moveX = event.getRawX();
                moveY = event.getRawY();

                mTouchStartPoint.set(event.getX(), event.getY());

                touchMode = 0; // 闲置
                isMoved = false; // 是否移动
                isReleased = false; // 是否松开
                isStartMoved = false; // 是否开始移动

                // A pending long press from an earlier touch is removed before the new one is
                // scheduled. The pending hide is also cancelled, so a cross line survives a quick
                // re-touch.
                if (mRunnable != null) {
                    removeCallbacks(mRunnable);
                    postDelayed(mRunnable, ViewConfiguration.getLongPressTimeout());
                }

                if (mDelayHideCrossRunnable != null) {
                    removeCallbacks(mDelayHideCrossRunnable);
                }

                return true;

            case MotionEvent.ACTION_POINTER_DOWN:

                if (downX < getStrokeLeft() || downX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }

                if (data == null)
                    return false;

                // Snapshot of finger distances, the candle under the midpoint, candleNum and
                // position, which performZoom scales from.
                if (event.getPointerCount() >= 2) {
                    mSavedXDist = ChartUtils.getXDist(event);
                    mSavedDist = ChartUtils.spacing(event);

                    if (mSavedDist > 10f) {
                        isMoved = true;
                        touchMode = TOUCH_ZOOM; // 如果有两个点，则激活捏合
                    }

                    ChartUtils.midPoint(mTouchPointCenter, event);
                    mTouchPosition = calculationTouchPositionSimple(mTouchPointCenter);
                    mTouchCandleNum = candleNum;
                    mTouchStartPosition = position;
                }

                return true;

            case MotionEvent.ACTION_MOVE:
                if (downX < getStrokeLeft() || downX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }

                if (data == null)
                    return false;

                // In idle mode, a mostly vertical move of more than 50 px marks the gesture as
                // moved, so the pending long press does not start the cross line.
                if (Math.abs(event.getRawY() - moveY) > 50 && Math.abs(event.getRawX() - moveX) < 150
                        && touchMode == 0) {
                    isMoved = true;
                }

                if (touchMode == TOUCH_ZOOM) {
                    // 激活捏合
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // While zooming, the result depends on fingerZoom and on whether performZoom
                    // accepted the step.
                    return fingerZoom && performZoom(event);
                } else if (Math.abs(Math.abs(event.getX()) - Math.abs(downX)) > 50
                        && Math.abs(Math.abs(event.getY()) - Math.abs(downY)) < 150 && touchMode == 0) {
                    // 仅在闲置状态下进入移动模式
                    isMoved = true;
                    touchMode = TOUCH_DRAG; // 移动模式
                }

                // During drag and cross-line mode the parent is told not to intercept, so
                // horizontal gestures stay in the chart.
                if (touchMode == TOUCH_DRAG) {
                    // 执行屏幕移动
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return performDrag(event);
                } else if (touchMode == TOUCH_ADSORPTION) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return performAsorption(event.getX());
                }

                return true;

            case MotionEvent.ACTION_UP:
                if (downX < getStrokeLeft() || downX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }

                // The local variable refers to the tracker fed at the top of this method.
                VelocityTracker mVelocityTracker = this.mVelocityTracker;

                int pointerId = event.getPointerId(0);
                mVelocityTracker.computeCurrentVelocity(1000, ChartUtils.getMaximumFlingVelocity());
                float velocityY = mVelocityTracker.getYVelocity(pointerId);
                float velocityX = mVelocityTracker.getXVelocity(pointerId);

                // Clearing the fling baseline lets computeScroll measure from the release point.
                mLastFlingDist = 0.f;

                // Only a drag released faster than the minimum fling velocity starts deceleration,
                // which computeScroll then drives.
                if (Math.abs(velocityX) > ChartUtils.getMinimumFlingVelocity() && touchMode == TOUCH_DRAG) {
                    mDecelerationLastTime = AnimationUtils.currentAnimationTimeMillis();
                    mDecelerationCurrentPoint = new PointF(event.getX(), event.getY());
                    mDecelerationVelocity = new PointF(velocityX, velocityY);
                    ChartUtils.postInvalidateOnAnimation(this);
                }

                // A tap is a release within 30 px of the press while still idle.
                if (touchMode == 0 && Math.abs(downX - event.getX()) < 30 && Math.abs(downY - event.getY()) < 30) {
                    // 点击事件
                    if (data != null && clickL != null && isDrawQ) {
                        //deal和R / Q  都需要点击事件 ，  这里根据点击坐标判定大致区域 进行辅助   缩小范围  之后 再根据 Rect 进行精确查找
                        int clickPosition = (int) Math.floor(position
                                + (downX - (getStrokeWidth() + getStrokeLeft())) / dataSpacing);
                        // Ex-dividend taps count from 60 px above to 30 px below the pane bottom.
                        // The candle under the finger, then its right neighbour, then its left
                        // neighbour are tried in that order.
                        if (downY < (upChartBottom + 30) && downY > (upChartBottom - 60)) {
                            if (data.size() > clickPosition && data.get(clickPosition).getExDividendDay() > 0) {
                                clickL.click(this, data.get(clickPosition));
                            } else if (data.size() > (clickPosition + 1) && data.get(clickPosition + 1).getExDividendDay() > 0) {
                                clickL.click(this, data.get(clickPosition + 1));
                            } else if (data.size() > clickPosition && clickPosition > 1 && data.get(clickPosition - 1).getExDividendDay() > 0) {
                                clickL.click(this, data.get(clickPosition - 1));
                            }
                        }
                    }
                    if(clickL!=null && isDrawDeal){
                        int clickPosition = (int) Math.floor(position
                                + (downX - (getStrokeWidth() + getStrokeLeft())) / dataSpacing);
                        // The deal hit test uses the rectangle recorded the last time this candle
                        // was drawn.
                        if(clickPosition>=position && clickPosition<data.size()) {  //当前点有交易详情就返回
                            KLineData currentKLineData = data.get(clickPosition);
                            if (null != currentKLineData.getDealRectF() && currentKLineData.getDealRectF().contains(downX, downY)) {
                                List<Deal> copyDeals = new ArrayList<>(deals);
                                clickL.clickDeal(this, currentKLineData, copyDeals);
                            }
                        }
                    }

                    // A hit on either switch box replaces the generic click. The full-screen check
                    // runs separately, so it can fire together with the generic click.
                    if (clickL != null && indexSwitchUpRectF != null
                            && indexSwitchUpRectF.contains(event.getX(), event.getY())) {
                        clickL.clickSwitch(this, true);
                    } else if (clickL != null && indexSwitchDownRectF != null
                            && indexSwitchDownRectF.contains(event.getX(), event.getY())) {
                        clickL.clickSwitch(this, false);
                    } else {
                        if (clickL != null)
                            clickL.click(this);
                    }
                    if (fullRectF != null && fullRectF.contains(downX, downY)) {
                        if (clickL != null)
                            clickL.clickFull(this);
                    }
                }

                // Release cancels a pending long press and schedules the cross line to hide after
                // one second.
                removeCallbacks(mRunnable);
                postDelayed(mDelayHideCrossRunnable, 1000);

                invalidate();
                releaseVelocityTracker();
                return true;

            case MotionEvent.ACTION_POINTER_UP:

                if (downX < getStrokeLeft() || downX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }

                // Lifting one pinch finger ends zoom mode.
                touchMode = 0;

                ChartUtils.velocityTrackerPointerUpCleanUpIfNecessary(event, this.mVelocityTracker);
                return true;

            case MotionEvent.ACTION_CANCEL:

                if (downX < getStrokeLeft() || downX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }

                mLastFlingDist = 0.f;
                AppLogger.debug("KLineChartView", "clickDeal "+event.getX()+","+event.getY());
                // Cancel uses the same ex-dividend tap routing as release, but only in the 30 px
                // band above the pane bottom. It then hides the cross line immediately instead of
                // after a delay.
                if (touchMode == 0 && Math.abs(downX - event.getX()) < 30 && Math.abs(downY - event.getY()) < 30
                        && clickL != null && isDrawQ) {
                    //deal和R / Q  都需要点击事件 ，  这里根据点击坐标判定大致区域 进行辅助   缩小范围  之后 再根据 Rect 进行精确查找
                    if (downY < upChartBottom && downY > (upChartBottom - 30)) {
                        int clickPosition = (int) Math.floor(position
                                + (downX - (getStrokeWidth() + getStrokeLeft())) / dataSpacing);
                        if (data.size() > clickPosition && data.get(clickPosition).getExDividendDay() > 0) {
                            clickL.click(this, data.get(clickPosition));
                        } else if (data.size() > (clickPosition + 1) && data.get(clickPosition + 1).getExDividendDay() > 0) {
                            clickL.click(this, data.get(clickPosition + 1));
                        } else if (data.size() > clickPosition && clickPosition > 1 && data.get(clickPosition - 1).getExDividendDay() > 0) {
                            clickL.click(this, data.get(clickPosition - 1));
                        }
                    }
                }

                touchMode = 0;

                getParent().requestDisallowInterceptTouchEvent(false);

                isReleased = true;
                isShowCrossLine = false;
                if (kLineListener != null
                        && data != null)
                    kLineListener.transferData(this, false, crossX, upColors, downColors, data,
                            position + candleNum >= data.size() ? data.size() - 1
                                    : position + candleNum, mDownIndexType);
                invalidate();
                releaseVelocityTracker();
                break;
            default:
                break;
        }

        // Cancel and any unhandled action fall through to the superclass.
        return super.onTouchEvent(event);
    }

    /**
     * A zero x velocity makes computeScroll return at once.
     */
    public void stopDeceleration() {
        mDecelerationVelocity = new PointF(0, 0);
    }
    /**
     * 重新组织数据并刷新界面
     */
    public class NotifyRunnable implements Runnable {

        /**
         * Carries one pending load. addMore selects the merge order and how position is adjusted
         * afterwards.
         */
        public boolean addMore;
        public List<KLineData> temp = null;
        public List<Deal> tempDeals = null;

        public IndicatorType upType;
        public IndicatorType downType = IndicatorType.NO;
        public List<ExDividend.Item> event;
        /**
         * 是否往前加载数据，当加载更多数据时应当设为true,其它应设为false
         */
        public boolean isAddMore() {
            return addMore;
        }

        /**
         * Passed to the merge, ex-dividend and deal helpers.
         */
        public int periodType;//周期类型
        public void setAddMore(boolean addMore) {
            this.addMore = addMore;
        }

        public void setData(List<KLineData> temp, IndicatorType upType, IndicatorType downType, List<ExDividend.Item> event,int periodType) {
            this.temp = temp;
            this.upType = upType;
            this.downType = downType;
            this.event = event;
            this.periodType = periodType;
        }

        public void setData(List<KLineData> temp, List<Deal> tempDeals,  IndicatorType upType, IndicatorType downType, List<ExDividend.Item> event,int periodType) {
            this.temp = temp;
            this.tempDeals = tempDeals;
            this.upType = upType;
            this.downType = downType;
            this.event = event;
            this.periodType = periodType;
        }

        /**
         * Locks on this runnable instance; each setData or addMore call builds its own instance.
         * An exception before the swap is logged and leaves the data field unchanged.
         */
        @Override
        public synchronized void run() {
            try{
                if (temp == null) {
                    return;
                }
                if (addMore) {
                    // When loading more, the new list is passed first and the current list second;
                    // a replacing load passes the current list first.
                    temp = StockQuoteMapper.mergeKlineData(temp, getData(),periodType);
                } else {
                    temp = StockQuoteMapper.mergeKlineData(getData(), temp,periodType);
                }

                //计算技术指标
                if (upType == IndicatorType.MA) {
                    // Only the selected upper indicator is computed. MA and ENE have their own
                    // calculations, and any other value computes BOLL.
                    upColors = style.getKcvMaColor();
                    IndicatorCalculator.calcMa(temp, SettingsManager.getChartRatio().getMa());
                } else if (upType == IndicatorType.ENE) {
                    upColors = style.getKcvEneColor();
                    ChartRatio.EneSet ene = SettingsManager.getChartRatio().getEne();
                    IndicatorCalculator.calcEne(temp, ene.getN().getValue(), ene.getM1().getValue(), ene.getM2().getValue());
                } else {
                    upColors = style.getKcvMaBollColor();
                    ChartRatio.BollSet boll = SettingsManager.getChartRatio().getBoll();
                    IndicatorCalculator.calcBoll(temp, boll.getN().getValue(), boll.getM().getValue());
                }

                // Only the selected lower indicator is computed, with its periods read from the
                // settings at this moment.
                if (downType == IndicatorType.VOL) {
                    IndicatorCalculator.calcVolumeMa(temp, SettingsManager.getChartRatio().getVolume());
                    downColors = style.getKcvVolMaColor();
                } else if (downType == IndicatorType.MACD) {
                    downColors = style.getKcvMacdDifdeaColor();
                    ChartRatio.MacdSet macd = SettingsManager.getChartRatio().getMacd();
                    IndicatorCalculator.calcMacd(temp, macd.getN1().getValue(), macd.getN2().getValue(), macd.getM().getValue());
                } else if (downType == IndicatorType.KDJ) {
                    downColors = style.getKcvKdjColor();
                    ChartRatio.KdjSet kdj = SettingsManager.getChartRatio().getKdj();
                    IndicatorCalculator.calcKdj(temp, kdj.getN().getValue(), kdj.getM1().getValue(), kdj.getM2().getValue());
                } else if (downType == IndicatorType.KD) {
                    downColors = style.getKcvKdjColor();
                    ChartRatio.KdSet kd = SettingsManager.getChartRatio().getKd();
                    IndicatorCalculator.calcKd(temp, kd.getN().getValue(), kd.getM().getValue());
                } else if (downType == IndicatorType.RSI) {
                    downColors = style.getKcvRsiColor();
                    ChartRatio.RsiSet rsi = SettingsManager.getChartRatio().getRsi();
                    IndicatorCalculator.calcRsi(temp, rsi.getN1().getValue(), rsi.getN2().getValue(), rsi.getN3().getValue());
                } else if (downType == IndicatorType.BIAS) {
                    downColors = style.getKcvBiasColor();
                    ChartRatio.BiasSet bias = SettingsManager.getChartRatio().getBias();
                    IndicatorCalculator.calcBias(temp, bias.getN1().getValue(), bias.getN2().getValue(), bias.getN3().getValue());
                } else if (downType == IndicatorType.ARBR) {
                    downColors = style.getKcvBrarColor();
                    ChartRatio.ArbrSet arbr = SettingsManager.getChartRatio().getArbr();
                    IndicatorCalculator.calcArbr(temp, arbr.getN().getValue());
                } else if (downType == IndicatorType.CCI) {
                    downColors = style.getKcvCciColor();
                    ChartRatio.CciSet cci = SettingsManager.getChartRatio().getCci();
                    IndicatorCalculator.calcCci(temp, cci.getN().getValue());
                } else if (downType == IndicatorType.DMI) {
                    downColors = style.getKcvDmiColor();
                    ChartRatio.DmiSet dmi = SettingsManager.getChartRatio().getDmi();
                    IndicatorCalculator.calcDmi(temp, dmi.getN().getValue(), dmi.getM().getValue());
                } else if (downType == IndicatorType.CR) {
                    downColors = style.getKcvCrColor();
                    ChartRatio.CrSet cr = SettingsManager.getChartRatio().getCr();
                    IndicatorCalculator.calcCr(temp, cr.getN().getValue(), cr.getMa1().getValue(),
                            cr.getMa2().getValue(), cr.getMa3().getValue());
                } else if (downType == IndicatorType.PSY) {
                    downColors = style.getKcvPsyColor();
                    ChartRatio.PsySet psy = SettingsManager.getChartRatio().getPsy();
                    IndicatorCalculator.calcPsy(temp, psy.getN().getValue());
                } else if (downType == IndicatorType.DMA) {
                    downColors = style.getKcvDmaColor();
                    ChartRatio.DmaSet dma = SettingsManager.getChartRatio().getDma();
                    IndicatorCalculator.calcDma(temp, dma.getN1().getValue(), dma.getN2().getValue(), dma.getDddma().getValue());
                } else if (downType == IndicatorType.TRIX) {
                    downColors = style.getKcvTrixColor();
                    ChartRatio.TrixSet trix = SettingsManager.getChartRatio().getTrix();
                    IndicatorCalculator.calcTrix(temp, trix.getN().getValue(), trix.getM().getValue());
                } else if (downType == IndicatorType.WR) {
                    downColors = style.getKcvTrixColor();
                    ChartRatio.WrSet wr = SettingsManager.getChartRatio().getWr();
                    IndicatorCalculator.calcWr(temp, wr.getWr1().getValue(), wr.getWr2().getValue());
                }

                //计算除权除息点
                if (event!=null && !event.isEmpty()){
                    // Ex-dividend days are assigned only when items were supplied.
                    ExDividendUtils.assignExDividendDays(temp,event,periodType);
                }

                // When the view already holds deals, those are reassigned and tempDeals is
                // ignored.
                if(isDrawDeal){
                    //计算成交点
                    if(!deals.isEmpty()){
                        DealUtils.assignDealsToKLines(temp,deals,periodType);
                    }else {
                        if(tempDeals!=null){
                            deals = tempDeals;
                            DealUtils.assignDealsToKLines(temp,deals,periodType);
                        }
                    }
                }

                //计算缺口
                if (drawGapNum > 0 && temp != null && !temp.isEmpty() && temp.size() > position && position >= 0) {
                    // Gaps are searched only within the window at the current position, before
                    // position is updated, and use the pixel ratio from the last drawn frame.
                    IndicatorCalculator.calcGaps(upDataRatio, drawGapNum, temp.subList(position, Math.min(temp.size(), candleNum + position)));
                }
                // The types are applied here, so the next onDraw builds ranges for them.
                mDownIndexType = downType;
                mUpIndexType = upType;
                if (addMore) {
                    if (getData() == null) {
                        if(temp != null && temp.size() >= candleNum){
                            position = temp.size() - candleNum;
                        }else {
                            position = 0;
                        }
                    } else {
                        // Loading more keeps the same candles in view by shifting position by the
                        // growth: 300 candles merged into 500 with position 0 gives position 200.
                        position += temp.size() - getData().size();
                    }
                } else {
                    if (getData() == null) {
                        if(temp != null && temp.size() >= candleNum){
                            position = temp.size() - candleNum;
                        }else {
                            position = 0;
                        }
                    } else {
                        if(temp != null && temp.size() >= candleNum){
                            // A replacing load follows the newest data only if the view was at the
                            // newest window. With candleNum 60, 300 candles and position 240 grow
                            // to 301 and position becomes 241, while position 100 stays at 100; a
                            // list shorter than a window resets position to 0.
                            if (position >= getData().size() - candleNum) {
                                position = temp.size() - candleNum;
                            }
                        }else {
                            position = 0;
                        }
                    }
                }
                AppLogger.debug("KLineChartView","position=" + position);
                // The merged list is swapped in only after all indicator and marker work is done.
                data = temp;
                // During drag or zoom the cross line and listener are left alone. Otherwise the
                // line is hidden, a redraw is posted and the listener receives the new window end.
                if (touchMode == 0 || touchMode == TOUCH_ADSORPTION) {
                    isShowCrossLine = false;
                    postInvalidate();
                    if (kLineListener != null && temp != null) {
                        kLineListener.transferData(KLineChartView.this, false, crossX, upColors, downColors, temp, position + candleNum >= temp.size() ? temp.size() - 1 : position + candleNum, mDownIndexType);
                    }

                }
                // Clearing the flag lets the next left-edge drag request more data again.
                if(addMore){
                    loadMoreing = false;
                }
            }catch (Exception e){
                AppLogger.error("KLineChartView","run",e);
            }
        }

    }
}
