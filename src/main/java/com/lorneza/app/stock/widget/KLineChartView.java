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

/**
 * 走势图
 */
public class KLineChartView extends GridChartView {

    public static final String TAG = "KLineChartView";

    public static final int DEFAULT_CANDLE_NUM = 60;
    public static final float DEFAULT_HEIGHT_DEX = 0.085f;
    public boolean isShowTime;
    public int maSize = -1;
    public int volSize = -1;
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
    public String bottomTimeData;


    public static interface KLineListener {

        void transferData(View view, boolean isShowCrossLine, float crossX, int[] upColor, int[] downColor, List<KLineData> list, int crossIndex, IndicatorType type);

    }

    public KLineListener l;

    /**
     * K线数据点击事件回调
     */
    public static interface OnKLineChartClickListener {
        void click(View view, KLineData kLineData);

        void clickDeal(View view, KLineData kLineData, List<Deal> data);

        void click(View view);

        void dragChart();

        void clickFull(View view);

        void clickSwitch(View view, boolean isUp);
    }

    /**
     * K线数据边界回调
     */
    public static interface OnSlideEdgeListener {
        void slideToLeftEnd();

        void slideToRightEnd();
    }

    public List<KLineData> data = new ArrayList<>();
    public int candleNum = DEFAULT_CANDLE_NUM;
    /**
     * Zooming out is capped at eight times the default, 480 candles. Zooming in stops at the
     * default of 60.
     */
    public int maxCandleNum = DEFAULT_CANDLE_NUM * 8;
    public int minCandleNum = DEFAULT_CANDLE_NUM;

    public float indexTextHeight;

    public double leftData;
    public double bottomData;

    /**
     * K线上方图表
     */
    public float upChartBottom, upChartHeight;
    public float upMinData, upMaxData;
    public float upLatitudesSpacing, upDataRatio;

    /**
     * K线下方指标图
     */
    public float downChartBottom, downChartHeight;
    public float downMinData, downMaxData;

    public float downLatitudesSpacing, downDataRatio;

    public float longitudesSpacing;

    public float dataSpacing;
    public boolean fingerZoom = true;

    public float moveX, moveY;
    public float downX, downY;

    public float costPrice;
    public boolean isMoved;
    public boolean isStartMoved;

    public boolean isShowCrossLine;
    public float crossX, crossY;
    public int crossIndex;

    public OnKLineChartClickListener clickL;
    public KLineChartView.OnSlideEdgeListener slideL;

    public PointF mTouchPointCenter = new PointF();
    public PointF mTouchStartPoint = new PointF();
    /**
     * -1 means no touch position has been taken yet.
     */
    public int mTouchPosition = -1;
    public int mTouchCandleNum = 15;
    public int mTouchStartPosition = 0;

    public Bitmap buyDrawable;
    public Bitmap sellDrawable;
    public Bitmap buyBuyDrawable; // 买买
    public Bitmap buySellDrawable; //买卖
    public Bitmap sellBuyDrawable; //卖买
    public Bitmap sellSellDrawable; //卖卖

    public int touchMode;
    /**
     * The saved distances start at 1 rather than 0, so a zoom ratio computed from them never
     * divides by zero before a real distance is stored.
     */
    public float mSavedXDist = 1f;
    public float mSavedDist = 1f;
    public float mLastFlingDist = 0f;
    public long mDecelerationLastTime = 0;
    public PointF mDecelerationCurrentPoint = new PointF();
    public PointF mDecelerationVelocity = new PointF();
    public int position;
    public VelocityTracker mVelocityTracker;

    public boolean isReleased;

    public Handler handler = new Handler();

    public Runnable mRunnable;
    public Runnable mDelayHideCrossRunnable;
    public int[] downColors;
    public int[] upColors;
    public int[] leftRightDataColor;
    /**
     * 指标类型
     */
    public IndicatorType mUpIndexType;
    public IndicatorType mDownIndexType;
    public boolean isDrawLatitudesDataCenter = true;
    public boolean isDrawRF = false;
    public boolean isDrawQ = false;
    public boolean isDrawIndexDesc = false;
    public boolean isDrawIndexSwitch = false;
    public boolean isDrawHighLow = true;
    public boolean isDrawLatestLine = false;
    public boolean isDrawCostLine = false;
    public boolean isDrawCandle = true;
    public RectF indexSwitchUpRectF;
    public RectF indexSwitchDownRectF;
    public RectF fullRectF;
    public Bitmap fullImageDrawable;
    public boolean showFullImage = false;

    public int drawGapNum = 0;
    // 是否显示成交图标
    public boolean isDrawDeal = true;
    public boolean hasMore = true;
    public boolean loadMoreing = false;

    public KLineChartView(Context context) {
        super(context);
        initValue();
    }

    /**
     * Maps a touch x to a candle and updates the cross line. Example: position 100, x 25 px past
     * the left stroke, dataSpacing 10 gives floor(100 + 2.5) = candle 102. The index is clamped to
     * the data range first, so an x past either edge snaps to the first or last candle.
     */
    private void calculationCrossLineSimple(float x) {
        int i = (int) Math.floor(position + (x - (getStrokeWidth() + getStrokeLeft())) / dataSpacing);
        if (i >= this.data.size() - 1) {
            i = this.data.size() - 1;
        } else if (i <= 0) {
            i = 0;
        }
        // A candle outside the visible window hides the cross line instead of moving it there.
        if (i < position || i > position + candleNum) {
            isShowCrossLine = false;
            return;
        }

        // Staying on the same candle returns early, so the listener and invalidate() run only when
        // the selected candle changes.
        if (i == crossIndex) {
            return;
        }

        KLineData kLineData = data.get(i);
        // Screen y grows downward. A smaller open y than close y means open is above close, so the
        // candle fell and gets the decrease color.
        float _y = upChartBottom - ((float) kLineData.getOpen() - upMinData) * upDataRatio;
        float y = upChartBottom - ((float) kLineData.getClose() - upMinData) * upDataRatio;

        crossIndex = i;
        // Puts the cross line 0.4 of a slot into the candle. This is a little left of the 0.375
        // slot point the indicator lines use.
        crossX = getStrokeWidth() + getStrokeLeft() + (dataSpacing * (i - position) + dataSpacing * 0.4f);
        isShowCrossLine = true;
        int tempColor;
        if (_y < y) {
            crossY = y;
            tempColor = style.getKcvDecreaseColor();

        } else if (_y > y) {
            crossY = y;
            tempColor = style.getKcvIncreaseColor();
        } else {
            crossY = _y;
            tempColor = style.getKcvDefaultColor();
        }
        leftData = kLineData.getClose();
        bottomData = kLineData.getVol().getNum();
        if (isShowTime)
            bottomTimeData = NumberFormatter.formatTimestamp("MM/dd HH:mm", kLineData.getTime() * 1000L);
        else
            bottomTimeData = NumberFormatter.formatTimestamp("yyyy/MM/dd", kLineData.getTime() * 1000L);
        // The first color follows the candle direction and the second is always the default color.
        leftRightDataColor = new int[]{tempColor, style.getKcvDefaultColor()};
        if (null != l) {
            // Passes the colors set by the last indicator draw, so upColors and downColors are
            // whatever drawBoll or the lower indicator draw stored.
            l.transferData(this, true, crossX, upColors, downColors, data, i, mDownIndexType);
        }
        invalidate();
    }

    /**
     * Same x-to-index mapping and clamping as the cross line, but it does not check the visible
     * window.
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
     * Draws each BIAS line as segments from candle index to index + 1. The loop stops one short of
     * both the data end and the window end because every step reads the next candle. Colors need
     * at least three entries.
     */
    private void drawBIAS(Canvas canvas, Paint paint) {
        int[] colors = style.getKcvBiasColor();
        downColors = colors;
        paint.setStrokeWidth(2.0f);
        int offset = 0;
        for (int index = position; index < data.size() - 1 && index < candleNum + position - 1; index++) {
            KLineData kLineData = data.get(index);
            KLineData next = data.get(index + 1);
            // Every point sits at 0.375 of a slot (0.75 / 2). Example: spacing 8 puts the point 3
            // px into each slot.
            float startX = getStrokeWidth() + getStrokeLeft() + offset * dataSpacing + dataSpacing * 0.75f / 2.0f;
            offset++;
            float endX = getStrokeWidth() + getStrokeLeft() + offset * dataSpacing + dataSpacing * 0.75f / 2.0f;
            // A line with period N starts at index N - 1, the first candle that has N values
            // behind it. An unchecked line is never drawn.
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
     * AR and BR share the period N. AR starts at index N - 1, and the nested check delays BR by
     * one more candle.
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
     * Unlike the lower indicators, this loop walks the whole visible window. The segment check
     * inside skips the last candle because it has no next point.
     */
    private void drawBoll(Canvas canvas, Paint paint) {
        if (data != null && data.size() >= position) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(2.0f);
            int[] colors = style.getKcvMaBollColor();
            upColors = colors;
            int offset = 0;
            // The loop stops at the data end or the window end, whichever comes first.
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
                // offset advances even when nothing is drawn, so later segments stay aligned with
                // their candles.
                offset++;
            }
        }
    }

    private void drawCCI(Canvas canvas, Paint paint) {
        // Stores the CCI colors in downColors so the listener gets the colors of the lower chart
        // actually drawn.
        int[] colors = downColors = style.getKcvCciColor();
        paint.setStrokeWidth(2.0f);
        int offset = 0;
        for (int index = position; index < data.size() - 1 && index < candleNum + position - 1; index++) {
            KLineData kLineData = data.get(index);
            float startX = getStrokeWidth() + getStrokeLeft() + offset * dataSpacing + dataSpacing * 0.75f / 2.0f;
            offset++;
            float endX = getStrokeWidth() + getStrokeLeft() + offset * dataSpacing + dataSpacing * 0.75f / 2.0f;
            // The CCI start is half the period, using integer division. Example: N 14 gives 7, and
            // N 15 also gives 7.
            if (index >= SettingsManager.getChartRatio().getCci().getN().getValue() / 2 && SettingsManager.getChartRatio().getCci().getCci().isChecked()) {
                paint.setColor(colors[0]);
                canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getCci().getCci() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (data.get(index + 1).getCci().getCci() - downMinData) * downDataRatio), paint);
            }
        }
    }

    /**
     * Draws CR and its three moving averages. The colors need at least four entries, one per line.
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
            // CR starts at index N, one candle later than the BIAS and AR lines.
            if (index >= SettingsManager.getChartRatio().getCr().getN().getValue() && SettingsManager.getChartRatio().getCr().getCr().isChecked()) {
                paint.setColor(colors[0]);
                canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getCr().getCr() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (next.getCr().getCr() - downMinData) * downDataRatio), paint);
            }
            // 均线起点：N + M + (int) (M / 2.5 + 1) - 1
            int ma1Base = SettingsManager.getChartRatio().getCr().getN().getValue() + SettingsManager.getChartRatio().getCr().getMa1().getValue();
            double ma1Value = SettingsManager.getChartRatio().getCr().getMa1().getValue();
            // Example: N 26 and M 10 give 26 + 10 + (int)(10 / 2.5 + 1) - 1 = 36 + 5 - 1 = index
            // 40. The cast truncates, so M 6 adds (int) 3.4 = 3.
            if (index >= ma1Base + (int) (ma1Value * 1.0 / 2.5 + 1.0) - 1 && SettingsManager.getChartRatio().getCr().getMa1().isChecked()) {
                paint.setColor(colors[1]);
                canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getCr().getMa1() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (next.getCr().getMa1() - downMinData) * downDataRatio), paint);
            }
            int ma2Base = SettingsManager.getChartRatio().getCr().getN().getValue() + SettingsManager.getChartRatio().getCr().getMa2().getValue();
            double ma2Value = SettingsManager.getChartRatio().getCr().getMa2().getValue();
            // Same start rule as MA1, using the MA2 period.
            if (index >= ma2Base + (int) (ma2Value * 1.0 / 2.5 + 1.0) - 1 && SettingsManager.getChartRatio().getCr().getMa2().isChecked()) {
                paint.setColor(colors[2]);
                canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getCr().getMa2() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (next.getCr().getMa2() - downMinData) * downDataRatio), paint);
            }
            int ma3Base = SettingsManager.getChartRatio().getCr().getN().getValue() + SettingsManager.getChartRatio().getCr().getMa3().getValue();
            double ma3Value = SettingsManager.getChartRatio().getCr().getMa3().getValue();
            // Same start rule as MA1, using the MA3 period.
            if (index >= ma3Base + (int) (ma3Value * 1.0 / 2.5 + 1.0) - 1 && SettingsManager.getChartRatio().getCr().getMa3().isChecked()) {
                paint.setColor(colors[3]);
                canvas.drawLine(startX, (float) (downChartBottom - (kLineData.getCr().getMa3() - downMinData) * downDataRatio),
                        endX, (float) (downChartBottom - (next.getCr().getMa3() - downMinData) * downDataRatio), paint);
            }
        }
    }

}
