package com.lorneza.app.stock.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.chart.settings.SettingsManager;
import app.format.AppLogger;

import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.ExDividend;
import com.lorneza.app.stock.model.KLineData;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * K线走势图视图
 */
public class KLineChartView extends GridChartView {

	/************** fields ****************/
	/**
	 * k线数据
	 */
	public List<KLineData> data = new ArrayList<>();
	/**
	 * k线数据下面的点数据
	 */
	public List<Deal> deals = new ArrayList<>();
	/**
	 * 手指触摸有效区域内时的事件类型
	 */
	public int touchMode;
	/**
	 * 从第几条数据开始绘制
	 */
	public int position;
	/**
	 * K线默认画的条数
	 */
	public int candleNum = 60;
	/**
	 * K线最多画的条数
	 */
	public int maxCandleNum = 480;
	/**
	 * K线最少画的条数
	 */
	public int minCandleNum = 60;
	/**
	 * 是否显示十字线
	 */
	public boolean isShowCrossLine;
	/**
	 * 字符显示高度
	 */
	public float indexTextHeight;
	/**
	 * 点击down事件的X坐标位置
	 */
	public float downX;
	/**
	 * 十字开始位置X
	 */
	public float crossX;
	/**
	 * 坐标系X轴的高度
	 */
	public float upChartBottom;
	/**
	 * 指标系X轴的高度
	 */
	public float downChartBottom;
	/**
	 * 指标系的高度
	 */
	public float downChartHeight;
	/**
	 * 最小坐标系的值(上表值)
	 */
	public float upMinData;
	/**
	 * 最小坐标系的值(指标值)
	 */
	public float downMinData;
	/**
	 * k线正常状态时两点之间的间隙
	 */
	public float dataSpacing;
	/**
	 * k线与纵坐标比例关系(上表)
	 */
	public float upDataRatio;
	/**
	 * k线与纵坐标比例关系(下表)
	 */
	public float downDataRatio;
	/**
	 * k线接口回调
	 */
	public KLineListener l;
	/**
	 * 滑动边界接口回调
	 */
	public OnSlideEdgeListener slideL;
	/**
	 * 是否刚开始移动
	 */
	public boolean isStartMoved;
	/**
	 * 是否移动过
	 */
	public boolean isMoved;
	/**
	 * 手指松开标示
	 */
	public boolean isReleased;
	/**
	 * 上表颜色
	 */
	public int[] upColors;
	/**
	 * 下表颜色
	 */
	public int[] downColors;
	/**
	 * 上次移动点X
	 */
	public float moveX;
	/**
	 * 下表默认指标
	 */
	public IndicatorType mDownIndexType;
	/**
	 * 手指触摸有效区域内时的 延迟执行的线程
	 */
	public Runnable mRunnable;

	public Runnable mDelayHideCrossRunnable;

	/** bitmap **/
	public Bitmap buyDrawable, sellDrawable, buySellDrawable, sellBuyDrawable, buyBuyDrawable, sellSellDrawable,
			fullImageDrawable;

	/******************* 画布事件 **********************/
	/**
	 * 触摸的当前位置
	 */
	public PointF mTouchStartPoint = new PointF();
	/** 定义触摸状态：当前状态 **/
	public int mTouchPosition = -1;
	/**
	 * 定义触摸状态：当前K线条数
	 */
	public int mTouchCandleNum = 15;
	/**
	 * 定义触摸状态：K线初始位置
	 */
	public int mTouchStartPosition = 0;
	/**
	 * 记录放大倍数
	 */
	public float mSavedXDist = 1;
	/**
	 * fling Deceleration
	 */
	public float mLastFlingDist = 0;
	/**
	 * 上一次的操作时间
	 */
	public long mDecelerationLastTime = 0;
	/**
	 * 当前点
	 */
	public PointF mDecelerationCurrentPoint = new PointF();
	/**
	 * 追踪滑动
	 */
	public VelocityTracker mVelocityTracker;
	/**
	 * 当前速率
	 */
	public PointF mDecelerationVelocity = new PointF();

	/** 用于投递任务的Handler **/
	public Handler handler = new Handler();
	/**
	 * 是否显示坐标系中的横纵坐标标记及纵坐标中间横线
	 */
	public boolean isDrawLatitudesDataCenter = true;
	/**
	 * 是否绘制复权点
	 */
	public boolean isDrawRF = false;
	/**
	 * 是否绘制成本线
	 */
	public boolean isDrawCostLine = false;
	/**
	 * 是否是k线 绘制分时成交
	 */
	public boolean isDrawCandle = true;
	/**
	 * 是否还有更多数据
	 */
	public boolean hasMore = true;
	/**
	 * 是否正在加载更多数据
	 */
	public boolean loadMoreing = false;
	/**
	 * 所有持仓价格
	 */
	public float costPrice;

	public OnKLineChartClickListener clickL;

	public interface KLineListener {
		void transferData(View view, boolean isMoveWhenDown, float crossX, int[] upColors, int[] downColors,
				List<KLineData> datas, int mShowFirstDataIndex, IndicatorType downIndexType);
	}

	public interface OnKLineChartClickListener {
		/**
		 * 点击复权
		 *
		 * @param view
		 */
		void clickSwitch(View view, boolean isQFQ);

		void clickFull(View view);

		void clickDeal(View view, KLineData data, List<Deal> deals);

		void click(View view);

		void click(View view, KLineData data);

		void dragChart();
	}

	/**
	 * 当手指向左或右边滑动到无数据时回调
	 *
	 */
	public interface OnSlideEdgeListener {

		/**
		 * 滑动到最左边
		 */
		void slideToLeftEnd();

		/**
		 * 滑动到最右边
		 */
		void slideToRightEnd();
	}

	/**
	 * 添加更多数据
	 *
	 * @param list
	 * @param downIndexType 指标类型
	 */
	public void addMore(List<KLineData> list, IndicatorType upIndexType, IndicatorType downIndexType, List<ExDividend.Item> dividends, int others) {
		NotifyRunnable runnable = new NotifyRunnable();
		// 设置数据
		runnable.setAddMore(true);
		runnable.setData(list, upIndexType, downIndexType, dividends, others);
		// The flag is raised before posting, so drags that reach the left edge don't request more
		// data while this batch is being applied.
		setLoadMoreing(true);
		handler.post(runnable);
	}

	/**
	 * 清空k线数据
	 */
	public void clean() {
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

		int index = 0;
		// Each segment joins candle i to candle i+1. That is why the loop stops one short of both
		// the data end and the visible window.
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
		// Any type other than 1 to 5 falls back to the sell-sell icon.
		return sellSellDrawable;
	}

	/**
	 * 初始化
	 */
	private void initValue() {
		// 空闲状态
		touchMode = 0;
		position = 0;
		isShowCrossLine = false;
		indexTextHeight = textSize * 1.2f;
		mDownIndexType = IndicatorType.NO;
		mRunnable = new Runnable() {
			@Override
			public void run() {
				// 长按且手指没有移动、没有放开就显示十字线
				if (!isMoved && !isReleased) {
					// 设置已经现实十字线
					isStartMoved = true;
					// 设置触摸状态为十字线状态
					touchMode = 3;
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

		mDelayHideCrossRunnable = new Runnable() {

			@Override
			public void run() {
				touchMode = 0;
				// Unlike mRunnable, this does not check getParent() for null.
				getParent().requestDisallowInterceptTouchEvent(false);
				isReleased = true;
				// 隐藏指定指标竖线和其他几个框
				isShowCrossLine = false;

				// 回调接口传递状态 显示当前区域
				if (l != null && data != null) {
					// The index passed on is the first candle after the visible window, clamped to
					// the last element when the window reaches the end.
					int nextIndex = position + candleNum >= data.size() ? data.size() - 1 : position + candleNum;
					l.transferData(KLineChartView.this, false, crossX, upColors, downColors, data,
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

	public void initBitmap() {
		// The bitmaps are decoded off the UI thread. Drawing code must treat them as possibly null
		// until this finishes.
		Executors.newSingleThreadExecutor().execute(new Runnable() {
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
	 * 十字点的获取
	 *
	 * @param x
	 * @return
	 */
	private boolean performAsorption(float x) {
		// The cross line is only computed after the long-press has set isStartMoved, and only when
		// there is data.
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
		float distance = event.getRawX() - moveX;
		//防止误点击
		if (distance < 0 - dataSpacing / 2) {
			moveX = event.getRawX();
			isMoved = true;

			// When there are fewer candles than the window holds, there is nothing to scroll, so
			// the edge callback fires instead.
			if (data.size() < candleNum) {
				if (slideL != null) {
					slideL.slideToRightEnd();
				}
				return false;
			}

			// The number of candles shifted is the drag distance in whole candle widths, with at
			// least 1. For example, a 25 px drag at 10 px spacing shifts 2 candles.
			int data_n = (int) Math.abs(distance / dataSpacing);
			if (data_n == 0) {
				data_n = 1;
			}

			position = position + data_n;

			//滑动到右边临近点
			if (position >= data.size() - candleNum) {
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
				// Left-end loading is suppressed while a load-more is already running, so requests
				// are not repeated.
				if (slideL != null && !loadMoreing) {
					slideL.slideToLeftEnd();
				}
				return false;
			}
			// 有移动就至少移动一单位 数据点就至少移动一个
			int data_n = (int) Math.abs(distance / dataSpacing);
			if (data_n == 0) {
				data_n = 1;
			}

			position = position - data_n;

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

	private boolean performZoom(MotionEvent event) {
		if (event.getPointerCount() >= 2 && ChartUtils.spacing(event) > 10f) {
			float mXDist = ChartUtils.getXDist(event);
			// A scale above 1 means the fingers moved apart. That zooms in to fewer candles, down
			// to minCandleNum. A scale below 1 zooms out, up to maxCandleNum.
			float scaleX = mXDist / mSavedXDist;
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
				// Keeps the candle under the pinch anchored. With a start of 100, a touch at 130
				// and a scale of 2, position becomes 130 - 30/2 = 115.
				position = (int) (mTouchPosition - (mTouchPosition - mTouchStartPosition) / scaleX);
			}
			if (position < 0) {
				position = 0;
			}
			// 重新计算蜡烛数量
			candleNum = (int) (mTouchCandleNum / scaleX);
			invalidate();
		}
		return true;
	}

	/**
	 * Deceleration
	 */
	@Override
	public void computeScroll() {
		if (data == null) {
			return;
		}

		int int_data_n = data.size();
		if (mDecelerationVelocity.x == 0) {
			// 没有惯性速度时不滚动
			return;
		}
		long currentTime = AnimationUtils.currentAnimationTimeMillis();
		// Decays the fling speed by 10% per frame; once its magnitude drops below 1 the fling
		// stops, so a start of 1000 px/s ends after about 66 frames.
		mDecelerationVelocity.x *= 0.9;
		// The elapsed time is in seconds because the velocity is in pixels per second; a 16 ms
		// frame at 500 px/s moves the point by 8 px.
		float timeInterval = (float) (currentTime - mDecelerationLastTime) / 1000;
		float distanceX = mDecelerationVelocity.x * timeInterval;
		mDecelerationCurrentPoint.x += distanceX;
		MotionEvent event = MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_MOVE,
				mDecelerationCurrentPoint.x, mDecelerationCurrentPoint.y, 0);

		float distance = event.getX() - mTouchStartPoint.x;
		// On the first fling frame the baseline is taken from the current offset, so the first
		// frame never shifts the chart.
		if (mLastFlingDist == 0) {
			mLastFlingDist = distance;
		}
		float mMoveDist = distance - mLastFlingDist;
		float mDistAbs = Math.abs(mMoveDist);
		// The chart only shifts once the finger-equivalent point has moved more than one candle
		// width, and then by whole candles.
		if (mDistAbs > dataSpacing) {
			mLastFlingDist = distance;
			if (mMoveDist < 0) {
				isMoved = true;
				if (int_data_n < candleNum) {
					return;
				}
				// Moving left advances position one candle at a time and stops at data.size() -
				// candleNum, so the last candle stays at the right edge.
				for (int j = (int) Math.abs(mMoveDist / dataSpacing) - 1; j >= 0; j--) {
					position = position + 1;
					if (position >= int_data_n - candleNum) {
						position = int_data_n - candleNum;
						invalidate();
						break;
					}
					invalidate();
				}
			} else {
				isMoved = true;
				if (int_data_n < candleNum) {
					return;
				}
				// Moving right moves position back one candle at a time and never below 0.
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
		// The synthetic event comes from obtain, so it must be recycled. The early returns above
		// skip this.
		event.recycle();

		mDecelerationLastTime = currentTime;
		// Keeps the animation running while the decayed speed is at least 1 px/s.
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
		int index = 0;
		for (int i = position; i < data.size() && i < candleNum + position; i++, index++) {
			KLineData klineData = data.get(i);
			if (klineData != null) {
				float left = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * index;
				// Candle mode anchors the marker at the high price. Otherwise it anchors at the
				// close, which is the point of the line chart.
				float y = (float) (upChartBottom - ((isDrawCandle ? klineData.getHighPrice() : klineData.getClose()) - upMinData) * upDataRatio);
				float right = getStrokeWidth() + getStrokeLeft() + ((index + 1) * dataSpacing - dataSpacing * 0.25f);
				if (klineData.getDeals() != null && !klineData.getDeals().isEmpty()) {
					// Only the first deal of a candle is drawn.
					Deal deal = (Deal) klineData.getDeals().get(0);
					deal.setPoint(left + (right - left) / 2, y);
					// The tap target is 36 px wide and 51 px tall, sitting above the anchor point.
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
		// The path is expected to hold the polyline already. This closes it down to stopY to form
		// the area under the line.
		path.lineTo(stopX, stopY);
		path.lineTo(startX, stopY);
		path.close();
		paint.setStyle(Paint.Style.FILL);//填充封闭区域
		try {
			// On Huawei devices with Android O or later, the fill uses a flat alpha of 38 instead
			// of the gradient. The gradient goes from alpha 38 down to 4 from top to bottom.
			if (Build.MANUFACTURER.toLowerCase().contains("huawei") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				paint.setAlpha(38);
				canvas.drawPath(path, paint);
				// Restores full opacity, because the paint is shared with later drawing.
				paint.setAlpha(0xFF);
			} else {
				paint.setShader(new LinearGradient(stopX, startY, stopX, stopY,
						Color.argb(38, Color.red(style.getTcvGradientColor()), Color.green(style.getTcvGradientColor()), Color.blue(style.getTcvGradientColor())),
						Color.argb(4, Color.red(style.getTcvGradientColor()), Color.green(style.getTcvGradientColor()), Color.blue(style.getTcvGradientColor())),
						Shader.TileMode.CLAMP));
				canvas.drawPath(path, paint);
				// Clears the shader so later strokes drawn with this paint are not tinted.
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
		// A 500 ms delay lets pending data updates settle before the visible range is reported.
		// The cross position is passed as 0.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 回调接口传递状态 显示当前区域
				if (l != null && data != null) {
					int nextIndex = position + candleNum >= data.size() ? data.size() - 1 : position + candleNum;
					l.transferData(KLineChartView.this, false, 0, upColors, downColors,
							data,
							nextIndex, mDownIndexType);
				}
			}
		}, 500);

	}
}
