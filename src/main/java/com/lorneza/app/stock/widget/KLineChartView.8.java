package com.lorneza.app.stock.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import app.format.AppLogger;

import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.ExDividend;
import com.lorneza.app.stock.model.KLineData;

import java.util.ArrayList;
import java.util.List;

public class KLineChartView extends GridChartView {
    public List<KLineData> data = new ArrayList<>();
    public List<com.lorneza.app.stock.model.Deal> deals = new ArrayList<>();
    public boolean hasMore = true;
    public boolean loadMoreing = false;
    public int position;
    public int candleNum = 60;
    public int maxCandleNum = 480;
    public int minCandleNum = 60;
    public float dataSpacing;
    public float downX;
    public float downY;
    public float moveX;
    public float moveY;
    public float crossX;
    public boolean isShowTime;
    public boolean isShowCrossLine;
    public boolean isMoved;
    public boolean isStartMoved;
    public boolean isReleased;
    public boolean fingerZoom = true;
    public boolean isDrawRF = false, isDrawQ = false;
    public boolean isDrawIndexDesc = false;
    public boolean isDrawIndexSwitch = false;
    public boolean isDrawCandle = true;
    public boolean isDrawDeal = true;
    public RectF indexSwitchUpRectF, indexSwitchDownRectF;
    public OnKLineChartClickListener clickL;
    public OnSlideEdgeListener slideL;
    public IndicatorType mDownIndexType;
    public float upChartBottom;
    public PointF mTouchPointCenter = new PointF();
    public PointF mTouchStartPoint = new PointF();

    public int mTouchPosition = -1; // k线中心点
    public int mTouchCandleNum = 15;
    public int mTouchStartPosition = 0;//启动时k线哪个位置

    public float mSavedXDist = 1f;
    public float mSavedDist = 1f; //缩放点
    public int touchMode;
    public float costPrice; // 成本价
    public boolean isDrawCostLine = false;

    //fling 参数
    public float mLastFlingDist = 0.f;
    public long mDecelerationLastTime = 0L;
    public PointF mDecelerationCurrentPoint = new PointF();
    public PointF mDecelerationVelocity = new PointF();
    public VelocityTracker mVelocityTracker;

    public Runnable mDelayHideCrossRunnable;
    public Runnable mRunnable;

    public int maSize = -1;
    public int volSize = -1;
    public Handler handler = new Handler();

    public KLineListener l;
    public boolean isDrawLatestLine = false;
    public int[] upColors;
    public int[] downColors;

    public boolean isDrawLatitudesDataCenter = true;
    public int drawGapNum = 0;
    public RectF fullRectF;
    public boolean isDrawHighLow = true;
    public boolean showFullImage = false;

    public interface OnKLineChartClickListener {
        void click(View chart, KLineData data);

        void click(View chart);

        void clickFull(View chart);

        void dragChart();

        void clickDeal(View chart, KLineData data, List<Deal> deals);

        void clickSwitch(View chart, boolean forward);
    }

    public interface OnSlideEdgeListener {
        void slideToLeftEnd();

        void slideToRightEnd();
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

    public void setCandleNum(int candleNum) {
        this.candleNum = candleNum;
        // Shows the newest candles: the window is set to end at the last item. If there are fewer
        // items than candleNum, it starts at 0.
        if (data != null && data.size() >= candleNum) {
            position = data.size() - candleNum;

        } else {
            position = 0;
        }
    }

    public void setDrawCandle(boolean drawCandle) {
        // Candles and the high/low labels are switched together, and only a real change causes a
        // redraw.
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

    public void setKLineListener(KLineListener l) {
        this.l = l;
    }

    public void setDrawLatestLine(boolean drawLatestLine) {
        this.isDrawLatestLine = drawLatestLine;
    }

    public interface KLineListener {
        void transferData(View view, boolean isReleased, float v, int[] upColors, int[] downColors, List<KLineData> data, int i, IndicatorType itype);
    }

    /**
     * 设置是否显示指标描述
     */
    public void setDrawIndexDesc(boolean drawIndexDesc) {
        isDrawIndexDesc = drawIndexDesc;
    }

    /**
     * 设置是否显示指标切换按钮
     */
    public void setDrawIndexSwitch(boolean drawIndexSwitch) {
        isDrawIndexSwitch = drawIndexSwitch;
    }

    /**
     * Empties the list instead of replacing it, so anyone holding the same list sees it cleared.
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

    public void setData(List<KLineData> data, IndicatorType downIndexType, IndicatorType upIndexType) {
        // This overload passes no ex-dividend items and a latest price of 0.
        setData(data, downIndexType, upIndexType, null, 0);
    }

    public void setData(List<KLineData> data, IndicatorType downIndexType, IndicatorType upIndexType, List<ExDividend.Item> exDividend, int latestPrice) {
        // Data is applied on a later handler pass, not at once, so fields such as data stay
        // unchanged until that runnable runs.
        NotifyRunnable notifyRunnable = new NotifyRunnable();
        notifyRunnable.setAddMore(false);
        notifyRunnable.setData(data, downIndexType, upIndexType, exDividend, latestPrice);
        handler.post(notifyRunnable);
    }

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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        obtainVelocityTracker(event);

        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            releaseVelocityTracker();
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling still running by zeroing its velocity.
                if (data != null)
                    stopDeceleration();

                // 点击到k线区域
                downX = event.getX();
                downY = event.getY();

                // A touch that starts outside the plot's left and right strokes is passed to the
                // base view. Every later action checks the same downX, so the whole gesture stays
                // there.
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

                // Restarts the long-press timer from this down event, using the system long-press
                // timeout.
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

                if (event.getPointerCount() >= 2) {
                    mSavedXDist = ChartUtils.getXDist(event);
                    mSavedDist = ChartUtils.spacing(event);

                    // Pinch mode starts only when the two pointers are more than 10 px apart;
                    // closer pointers would give unstable zoom ratios.
                    if (mSavedDist > 10f) {
                        isMoved = true;
                        touchMode = 2; // 如果有两个点，则激活捏合
                    }

                    ChartUtils.midPoint(mTouchPointCenter, event);
                    // Saves the pinch centre candle, candle count and start position so zoom can
                    // be worked out against the state at the start of the pinch.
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

                // A mostly vertical move (over 50 px on y, under 150 px on x) while idle marks the
                // gesture as moved without entering drag mode.
                if (Math.abs(event.getRawY() - moveY) > 50 && Math.abs(event.getRawX() - moveX) < 150
                        && touchMode == 0) {
                    isMoved = true;
                }

                // Pinch (mode 2) is checked before the drag test, so a pinch already set up by
                // ACTION_POINTER_DOWN is never turned into a drag.
                if (touchMode == 2) {
                    // 激活捏合
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // If fingerZoom is off, the pinch is still held from the parent but returns
                    // false.
                    return fingerZoom && performZoom(event);
                } else if (Math.abs(Math.abs(event.getX()) - Math.abs(downX)) > 50
                        && Math.abs(Math.abs(event.getY()) - Math.abs(downY)) < 150 && touchMode == 0) {
                    // 仅在闲置状态下进入移动模式
                    isMoved = true;
                    touchMode = 1; // 移动模式
                }

                if (touchMode == 1) {
                    // 执行屏幕移动
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return performDrag(event);
                } else if (touchMode == 3) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return performAsorption(event.getX());
                }

                return true;

            case MotionEvent.ACTION_UP:
                if (downX < getStrokeLeft() || downX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }

                VelocityTracker mVelocityTracker = this.mVelocityTracker;

                int pointerId = event.getPointerId(0);
                // Velocity is in px per second, capped at the chart's maximum fling velocity.
                mVelocityTracker.computeCurrentVelocity(1000, ChartUtils.getMaximumFlingVelocity());
                float velocityY = mVelocityTracker.getYVelocity(pointerId);
                float velocityX = mVelocityTracker.getXVelocity(pointerId);

                mLastFlingDist = 0.f;

                // A fling only follows a drag (mode 1) whose horizontal speed is above the
                // minimum; its decay is driven by animation frames posted here.
                if (Math.abs(velocityX) > ChartUtils.getMinimumFlingVelocity() && touchMode == 1) {
                    mDecelerationLastTime = AnimationUtils.currentAnimationTimeMillis();
                    mDecelerationCurrentPoint = new PointF(event.getX(), event.getY());
                    mDecelerationVelocity = new PointF(velocityX, velocityY);
                    ChartUtils.postInvalidateOnAnimation(this);
                }

                // A tap is a touch that never entered a drag or pinch mode and moved less than 30
                // px on either axis from the down point; only then are the click callbacks tried.
                if (touchMode == 0 && Math.abs(downX - event.getX()) < 30 && Math.abs(downY - event.getY()) < 30) {
                    // 点击事件
                    if (data != null && clickL != null && isDrawQ) {
                        //deal和R / Q  都需要点击事件 ，  这里根据点击坐标判定大致区域 进行辅助   缩小范围  之后 再根据 Rect 进行精确查找
                        int clickPosition = (int) Math.floor(position
                                + (downX - (getStrokeWidth() + getStrokeLeft())) / dataSpacing);
                        // Marks are hit-tested only in a band from 60 px above to 30 px below
                        // upChartBottom, so the rough index is checked first and then its right
                        // and left neighbours are tried.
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
                        // A deal is matched only when the candle's stored deal rectangle holds the
                        // exact down point; the index only picks which rectangle to test.
                        if(clickPosition>position && clickPosition<data.size()) {  //当前点有交易详情就返回
                            KLineData currentKLineData = data.get(clickPosition);
                            if (null != currentKLineData.getDealRectF() && currentKLineData.getDealRectF().contains(downX, downY)) {
                                // The listener gets a new list built from deals, so later changes
                                // to deals do not alter the list it received.
                                List<Deal> copyDeals = new ArrayList<>(deals);
                                clickL.clickDeal(this, currentKLineData, copyDeals);
                            }
                        }
                    }

                    // The switch buttons take the tap before the generic click. The full-image
                    // check below is separate, so a tap there fires both click(View) and
                    // clickFull.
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

                // Hides the cross line one second after release; ACTION_DOWN removes this
                // callback, so a new touch keeps the line up.
                postDelayed(mDelayHideCrossRunnable, 1000);

                invalidate();
                releaseVelocityTracker();
                return true;

            case MotionEvent.ACTION_POINTER_UP:

                if (downX < getStrokeLeft() || downX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }

                touchMode = 0;

                // When a pointer of the pinch lifts, the mode goes back to idle, and the tracker
                // drops the lifted pointer so later velocity reads stay correct.
                ChartUtils.velocityTrackerPointerUpCleanUpIfNecessary(event, this.mVelocityTracker);
                return true;

            case MotionEvent.ACTION_CANCEL:

                if (downX < getStrokeLeft() || downX > getWidth() - getStrokeRight()) {
                    return super.onTouchEvent(event);
                }

                // On cancel, the tap test uses a narrower band (30 px above upChartBottom only)
                // than on ACTION_UP.
                mLastFlingDist = 0.f;
                AppLogger.debug("KLineChartView", "clickDeal "+event.getX()+","+event.getY());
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

                // Gives touch interception back to the parent now the gesture is over.
                getParent().requestDisallowInterceptTouchEvent(false);

                isReleased = true;
                isShowCrossLine = false;
                // Reports the last visible candle index, capped at the last item. For example,
                // with position 100, candleNum 60 and 150 items, it reports 149 instead of 160.
                if (l != null
                        && data != null)
                    l.transferData(this, false, crossX, upColors, downColors, data,
                            position + candleNum >= data.size() ? data.size() - 1
                                    : position + candleNum, mDownIndexType);
                invalidate();
                releaseVelocityTracker();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Zeroing the velocity is what stops the fling; the last fling time and point are left as they
     * are.
     */
    public void stopDeceleration() {
        mDecelerationVelocity = new PointF(0, 0);
    }
}
