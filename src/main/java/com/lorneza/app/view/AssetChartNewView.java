/*
 * Draws an asset curve. The upper grid area gets a line with a gradient fill, an optional average
 * line, and labels at the highest, lowest and last points; a long press shows a crosshair.
 * setDataList hands the lists and bounds to a single-thread executor, whose DataListThread stores
 * them through updateData into the view's fields and posts a redraw. onDraw then reads those same
 * fields on the UI thread. onDraw first derives row spacing, point spacing and the value-to-pixel
 * ratio, and every drawing helper maps values with those results. onTouchEvent schedules runnable
 * on touch down, and viewCrossLineSimple turns the finger position into a data index for the
 * crosshair and the OnChartListener.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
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
 * 资产曲线
 */
public class AssetChartNewView extends GridChartView {

	public static final String TAG = "AssetChartView";
	/**
	 * Single worker thread, so data from successive setDataList calls is applied in the order of
	 * the calls.
	 */
	public ExecutorService executorService = Executors.newSingleThreadExecutor();

	public OnChartListener onChartListener;
	//数据集合
	public List<? extends ChartData> data = new ArrayList<>();
	/**
	 * 平均线、涨跌幅数据集合
	 */
	public List<? extends ChartData> data2 = new ArrayList<>();
	//上图最大最小值
	public float upMaxData;
	/**
	 * Together with upMaxData this sets the vertical scale: onDraw maps upMinData to upChartBottom
	 * and upMaxData to upChartHeight above it.
	 */
	public float upMinData;
	/**
	 * Bounds compared against the main values in drawTcvTextValue2 to pick which points get the
	 * max and min percentage labels; they do not move any point.
	 */
	public float upMaxData1;
	public float upMinData1;
	/**
	 * Bounds compared against data2 values in drawAvgTextValue to pick its max and min labels.
	 */
	public float upMaxData2;
	public float upMinData2;

	/**
	 * Horizontal pixel gap between neighbouring points, set in onDraw from the width and
	 * data.size(); data2 points use the same gap, so both lists line up by index.
	 */
	public float dataSpacing;
	/**
	 * 上图的最大高度
	 */
	public float upChartHeight;
	/**
	 * 上图底部
	 */
	public float upChartBottom;
	/**
	 * 下图的最大高度
	 */
	public float downChartHeight;
	/**
	 * 下图底部
	 */
	public float downChartBottom;
	/**
	 * 是否显示十字线
	 */
	public boolean isShowCross;
	/**
	 * Pixel position of the crosshair, snapped to a data point by viewCrossLineSimple.
	 */
	public float crossX;
	public float crossY;
	/**
	 * Where the current gesture began; the move, up and pointer-down branches still test
	 * touchDownX, so a gesture starting outside the plot's left and right edges is handed to super
	 * for every event.
	 */
	public float touchDownX;
	public float touchDownY;
	/**
	 * Long-press check posted on touch down and run after the system long-press timeout.
	 */
	public Runnable runnable;
	/**
	 * Finger position that viewCrossLineSimple maps to a data index; it equals the touch-down
	 * point until the crosshair starts following moves.
	 */
	public float movedX;
	public float movedY;
	/**
	 * Set once the long press has opened the crosshair; from then on moves update it and can no
	 * longer set isMoved.
	 */
	public boolean isStartMoved;
	/**
	 * Set when the finger travels more than 50 px in x or y before the long press fires, which
	 * cancels the crosshair for this gesture.
	 */
	public boolean isMoved;
	/**
	 * 横线间距
	 */
	public float latitudesSpacing;

	/**
	 * Set on up or cancel so a long-press check that is still pending does not open the crosshair
	 * afterwards.
	 */
	public boolean isReleased;
	public boolean isDrawAvgLine = false ;
	/**
	 * 是否垂直对称(以P=0的水平线为对称轴)
	 */
	public boolean isVerticalSummetry = false;


	public AssetChartNewView(Context context) {
		super(context);
		initValue();
	}

	public AssetChartNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initValue();
	}

	public AssetChartNewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initValue();
	}

	private void initValue() {
		upMaxData = 0;

		isShowCross = false;
		runnable = new Runnable() {
			@Override
			public void run() {
				// Opens the crosshair at the touch-down point only if the finger stayed within
				// tolerance and is still down; otherwise the parent is allowed to take over the
				// gesture, for example to scroll.
				if (!isMoved && !isReleased) {
					isStartMoved = true;
					viewCrossLineSimple();
				} else {
					// 请求父控件是否拦截touch事件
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
		// Height left for the grid rows, e.g. viewHeight 400, stroke width 1, top and bottom 10
		// gives 400 - 2 - 10 - 10 = 378.
		float uplatitudesHeight = viewHeight - getStrokeWidth() * 2 - getStrokeTop() - getStrokeBottom();

		// Rows are shared evenly by the upper and lower areas: with 4 upper and 2 lower rows, 378
		// / 6 = 63 px per row.
		this.latitudesSpacing = uplatitudesHeight / (latitudesUpNum + latitudesDownNum);
		// The upper area leaves one row free at the top, so upMaxData lands on the first grid
		// line: continuing the example, height 63 * 3 = 189 and bottom 10 + 1 + 63 * 4 = 263,
		// putting the maximum at y 74.
		this.upChartHeight = latitudesSpacing * (latitudesUpNum - 1);
		this.upChartBottom = getStrokeTop() + getStrokeWidth() + latitudesSpacing * latitudesUpNum;

		this.downChartHeight = latitudesSpacing * latitudesDownNum;
		this.downChartBottom = viewHeight - getStrokeBottom() - getStrokeWidth();

		// Points are spread from 1 px inside the left plot edge to 1 px inside the right one:
		// width 300, stroke 1, no side margins and 5 points give (300 - 2 - 2) / 4 = 74, so x runs
		// 2, 76, 150, 224, 298.
		dataSpacing = (getWidth() - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight() - 2) / (data.size() - 1);

		// Pixels per value unit; helpers compute y as upChartBottom - (value - upMinData) *
		// upRatio, e.g. bounds 0 and 100 with height 189 put 50 at 263 - 94.5 = 168.5.
		upRatio = upChartHeight / (this.upMaxData - this.upMinData);

		// Layers go back to front: grid, average line, main curve with fill, crosshair, then
		// labels on top; an exception anywhere is logged and the rest of the frame is skipped.
		try {

			if (isDrawLatitudes()) {
				drawLatitudes(canvas, paint);
			}

			// Clears what the grid left on the shared paint, such as a dash effect or color,
			// before the lines are drawn.
			paint.reset();

			// 绘制平均线
			if (isDrawAvgLine) drawAvgLine(canvas, paint);
			// 绘制上图数据
			drawCubicUpLine(canvas, paint);

			//绘制十字线
			if (isShowCross) drawCrossLine(canvas, paint);

			// 绘制tcv涨幅最高值，最低值
			drawHighLow(canvas, textPaint);

		} catch (Exception e) {
			Log.w(TAG, "onDraw", e);
		}

	}

	private void drawHighLow(Canvas canvas, TextPaint textPaint) {
		// Skipped for a single point; percentage labels are used while the average line is shown,
		// plain value strings otherwise.
		if (data != null && data.size()!=1) {
			if (isDrawAvgLine) {
				drawTcvTextValue2(canvas, textPaint);
				drawAvgTextValue(canvas, textPaint);
			} else {
				drawTcvTextValue(canvas, textPaint);
			}
		}
	}



	private void drawLatitudes(Canvas canvas, Paint paint) {

		paint.setColor(latitudesColor);
		paint.setStrokeWidth(latLongWidth);
		paint.setAntiAlias(true);
		paint.setPathEffect(null);
		paint.setColor(latitudesColor);
		//绘制横线
		if (isVerticalSummetry) {
			// In symmetric mode the upper line at index latitudesUpNum / 2 (the second of 4 rows)
			// is drawn dashed in the zero color as the zero line.
			for (int i = 1; i <= latitudesUpNum; i ++) {
				/*
				 * 绘制0线
				 */
				if (i == latitudesUpNum / 2) {
					paint.setPathEffect(dashPathEffect);
					paint.setColor(style.getZeroColor());
				} else {
					paint.setPathEffect(null);
					paint.setColor(latitudesColor);
				}

				canvas.drawLine(getStrokeLeft(), latitudesSpacing * i + getStrokeWidth() + getStrokeTop(), getWidth() - getStrokeRight(), latitudesSpacing * i + getStrokeWidth() + getStrokeTop(), paint);
			}
			paint.setColor(latitudesColor);
			// Lower-area lines are placed upward from the bottom edge, one row spacing apart.
			for (int i = 1; i <= latitudesDownNum; i ++ ) {
				canvas.drawLine(getStrokeLeft(), getHeight() - getStrokeWidth() - getStrokeBottom() - latitudesSpacing * i, getWidth() - getStrokeRight(), getHeight() - getStrokeWidth() - getStrokeBottom() - latitudesSpacing * i, paint);
			}

		} else {
			for (int i = 1; i <= latitudesUpNum; i ++) {
				canvas.drawLine(getStrokeLeft(), latitudesSpacing * i + getStrokeWidth() + getStrokeTop(), getWidth() - getStrokeRight(), latitudesSpacing * i + getStrokeWidth() + getStrokeTop(), paint);
			}
			for (int i = 1; i <= latitudesDownNum; i ++ ) {
				canvas.drawLine(getStrokeLeft(), getHeight() - getStrokeWidth() - getStrokeBottom() - latitudesSpacing * i, getWidth() - getStrokeRight(), getHeight() - getStrokeWidth() - getStrokeBottom() - latitudesSpacing * i, paint);
			}

		}

	}

	/**
	 * Labels the first point equal to upMinData with a leader line down-right and text to its
	 * right, and the first point equal to upMaxData with a line up-left and text ending 40 px left
	 * of it. The last point also gets a line down-left with its label. Matching is exact float
	 * equality after parsing, so when updateData has widened equal bounds no point matches them.
	 */
	private void drawTcvTextValue(Canvas canvas, TextPaint textPaint) {
		textPaint.setAntiAlias(true);
		boolean isDrawMaxTextValue = false;
		boolean isDrawMinTextValue = false;
		// 绘制上图
		for (int i = 0; i < data.size(); i++) {
			ChartData cd = data.get(i);
			float nV = NumberFormatter.parseFloat(cd.getChartValue());
			float x = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
			float y = upChartBottom - (nV - upMinData) * upRatio;
			float tcvTextWidth = textPaint.measureText(cd.getChartValue());
			if (nV == upMinData) {
				// The flag keeps repeated equal values from being labelled twice; only the first
				// occurrence counts.
				if (!isDrawMinTextValue) {
					isDrawMinTextValue = true;
					textPaint.setColor(style.getTcvDefaultColor());
					canvas.drawLine(x, y, x + 30, y + 20, textPaint);
					textPaint.setColor(style.getTcvCloseLineColor());
					canvas.drawText((cd.getChartValue()), x + 40, y + 20 + textSize/2, textPaint);
					Log.d(TAG, "drawTcvTextValue: " + nV);
				}

			}
			if (nV == upMaxData) {
				if (!isDrawMaxTextValue) {
					isDrawMaxTextValue = true;
					// draw max color and value
					textPaint.setColor(style.getTcvDefaultColor());
					canvas.drawLine(x, y, x - 30, y - 20, textPaint);
					textPaint.setColor(style.getTcvCloseLineColor());
					// Ends the text at the leader line by subtracting its measured width.
					canvas.drawText((cd.getChartValue()), x - 40 - tcvTextWidth, y - 20 + textSize/2, textPaint);
				}
			}
			if (i == data.size() - 1 && (nV != upMinData || nV != upMaxData)) {
				// draw last color and value
				textPaint.setColor(style.getTcvDefaultColor());
				canvas.drawLine(x, y, x - 30, y + 20, textPaint);
				textPaint.setColor(style.getTcvCloseLineColor());
				canvas.drawText((cd.getChartValue()), x - 40 - tcvTextWidth, y + 20 + textSize/2, textPaint);
			}
		}

	}

	/**
	 * Same layout as drawTcvTextValue, but min and max are found by comparing against upMinData1
	 * and upMaxData1, and values appear as percentages: 0.1234 becomes +12.34%, while a value that
	 * is not positive gets the %1s padding space in place of a plus, e.g. -0.05 becomes a space
	 * then -5.00%.
	 */
	private void drawTcvTextValue2(Canvas canvas, TextPaint textPaint) {
		textPaint.setAntiAlias(true);
		boolean isDrawMaxTextValue = false;
		boolean isDrawMinTextValue = false;


		// 绘制上图
		for (int i = 0; i < data.size(); i++) {

			ChartData cd = data.get(i);

			float nV = NumberFormatter.parseFloat(cd.getChartValue());
			float cmV = nV;

			float x = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
			float y = upChartBottom - (nV - upMinData) * upRatio;


			float tcvTextWidth = textPaint.measureText(cd.getChartValue());

			if (cmV == upMinData1) {
				if (!isDrawMinTextValue) {
					isDrawMinTextValue = true;
					textPaint.setColor(style.getTcvDefaultColor());
					canvas.drawLine(x, y, x + 30, y + 20, textPaint);
					textPaint.setColor(style.getTcvCloseLineColor());
					canvas.drawText(String.format(Locale.getDefault(), "%1s%.2f%%", (nV > 0) ? "+" : "", nV * 100), x + 40, y + 20 + textSize / 2, textPaint);
					Log.d(TAG, "drawTcvTextValue: " + nV);
				}

			}
			if (cmV == upMaxData1) {
				if (!isDrawMaxTextValue) {
					isDrawMaxTextValue = true;
					// draw max color and value
					textPaint.setColor(style.getTcvDefaultColor());
					canvas.drawLine(x, y, x - 30, y - 20, textPaint);
					textPaint.setColor(style.getTcvCloseLineColor());
					canvas.drawText(String.format(Locale.getDefault(), "%1s%.2f%%", (nV > 0) ? "+" : "", nV * 100), x - 40 - tcvTextWidth, y
							- 20 + textSize / 2, textPaint);
				}
			}
			if (i == data.size() - 1 && (nV != upMinData || nV != upMaxData)) {
				// draw last color and value
				textPaint.setColor(style.getTcvDefaultColor());
				canvas.drawLine(x, y, x - 30, y + 20, textPaint);
				textPaint.setColor(style.getTcvCloseLineColor());
				canvas.drawText(String.format(Locale.getDefault(), "%1s%.2f%%", (nV > 0) ? "+" : "",nV * 100), x - 40
						- tcvTextWidth, y + 20 + textSize / 2, textPaint);
			}
		}
	}

	/**
	 * Labels the average list's first minimum and first maximum, matched exactly against
	 * upMinData2 and upMaxData2, as signed percentages in the mean-line color, with no last-point
	 * label. Points use the main curve's dataSpacing and bounds, so labels sit on the drawn
	 * average line.
	 */
	private void drawAvgTextValue(Canvas canvas, TextPaint textPaint) {
		textPaint.setAntiAlias(true);
		boolean isDrawMaxTextValue = false;
		boolean isDrawMinTextValue = false;

		// 绘制上图
		for (int i = 0; i < data2.size(); i++) {
			ChartData cd = data2.get(i);
			float nV = NumberFormatter.parseFloat(cd.getChartValue());

			float x = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
			float y = upChartBottom - (nV - upMinData) * upRatio;

			float tcvTextWidth = textPaint.measureText(cd.getChartValue());

			if (nV == upMinData2) {
				if (!isDrawMinTextValue) {
					isDrawMinTextValue = true;
					textPaint.setColor(style.getTcvDefaultColor());
					canvas.drawLine(x, y, x + 30, y + 20, textPaint);
					textPaint.setColor(style.getTcvMeanLineColor());
					canvas.drawText(String.format(Locale.getDefault(), "%1s%.2f%%", (nV > 0) ? "+" : "", nV * 100), x + 40, y + 20 + textSize / 2, textPaint);
					Log.d(TAG, "drawAvgTextValue Min: " + nV);
				}

			}
			if (nV == upMaxData2) {
				if (!isDrawMaxTextValue) {
					isDrawMaxTextValue = true;
					// draw max color and value
					textPaint.setColor(style.getTcvDefaultColor());
					canvas.drawLine(x, y, x - 30, y - 20, textPaint);
					textPaint.setColor(style.getTcvMeanLineColor());
                    canvas.drawText(String.format(Locale.getDefault(), "%1s%.2f%%", (nV > 0) ? "+" : "" ,nV * 100), x - 40 - tcvTextWidth, y - 20 + textSize / 2, textPaint);
					Log.d(TAG, "drawAvgTextValue Max: " + nV);
				}
			}
		}

	}


	/**
	 * Draws data2 as straight segments in the mean-line color on the same scale as the main curve;
	 * a single point becomes a radius-2 dot.
	 */
	private void drawAvgLine(Canvas canvas, Paint paint) {
		if (data2 == null || data2.isEmpty()) return;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		paint.setColor(style.getTcvMeanLineColor());
		float lastPointX = getStrokeWidth() + getStrokeLeft() + 1;
		float lastPointY = upChartBottom - (NumberFormatter.parseFloat(data2.get(0).getChartValue()) - upMinData) * upRatio;
		if (data2.size() == 1) {
			canvas.drawCircle(lastPointX, lastPointY, 2, paint);
		} else {
			for (int i = 1; i < data2.size(); i++) {
				ChartData cd = data2.get(i);
				// A null entry is skipped, so the next segment joins the last drawn point straight
				// to the following one.
				if (cd == null) {
					continue;
				}
				float nowPointY =  upChartBottom - (NumberFormatter.parseFloat(cd.getChartValue()) - upMinData) * upRatio;
				float nowPointX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
				canvas.drawLine(lastPointX, lastPointY, nowPointX, nowPointY, paint);
				lastPointX = nowPointX;
				lastPointY = nowPointY;

			}
		}
	}

	/**
	 * Draws the vertical crosshair at crossX in three parts: from the top down to 12 px above
	 * crossY, from 12 px below it down to upChartBottom, each end clamped to the upper area, and
	 * across the whole lower area. The 12 px gap surrounds the radius-6 circle at crossY.
	 */
	private void drawCrossLine(Canvas canvas, Paint paint) {

		// 绘制垂直线
		paint.setStrokeWidth(1);
		paint.setColor(style.getCrosslineColor());
		paint.setAntiAlias(true);
		canvas.drawLine(crossX, getStrokeWidth() + getStrokeTop(), crossX, (crossY - 12) >= getStrokeWidth() + getStrokeTop() ? crossY - 12 : getStrokeWidth() + getStrokeTop(), paint);
		canvas.drawLine(crossX, (crossY + 12) <= upChartBottom ? crossY + 12 : upChartBottom, crossX, upChartBottom, paint);
		canvas.drawLine(crossX, getHeight() - getStrokeWidth() - getStrokeBottom(), crossX, downChartBottom - downChartHeight, paint);

		Paint crossCirclePaint = new Paint();
		crossCirclePaint.setColor(style.getCrosslineCircleColor());
		crossCirclePaint.setAntiAlias(true);
		crossCirclePaint.setAlpha(255);
		canvas.drawCircle(crossX, crossY, 6, crossCirclePaint);

		TextPaint crossPaint = new TextPaint();
		crossPaint.setColor(style.getCrosslineTextColor());
		crossPaint.setTextSize(textSize);
		crossPaint.setAntiAlias(true);
		crossPaint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/**
	 * Traces the main values with cubic segments whose control points lie within 0.1% of a
	 * segment's length of its ends, so the result looks like straight lines through the points; a
	 * single value becomes a radius-3 dot with no fill.
	 */
	private void drawCubicUpLine(Canvas canvas, Paint paint) {
		if (data == null || data.isEmpty())
			return;

		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);

		float lastPointX = getStrokeWidth() + getStrokeLeft() + 1;
		float lastPointY = upChartBottom - (NumberFormatter.parseFloat(data.get(0).getChartValue()) - upMinData) * upRatio;

		paint.setColor(style.getTcvCloseLineColor());
		int size = data.size();
		Path filledPath = new Path();
		Path mPath = new Path();
		if (size == 1) {
			canvas.drawCircle(lastPointX, lastPointY, 3, paint);
		} else {
			mPath.reset();
			mPath.moveTo(lastPointX, lastPointY);
			float x_pre = lastPointX;
			float y_pre = lastPointY;
			for (int i = 1; i < data.size(); i++) {
				float value = NumberFormatter.parseFloat(data.get(i).getChartValue());
				float x = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * i;
				float y =  upChartBottom - (value - upMinData) * upRatio;

				mPath.cubicTo(x_pre + (x_pre - lastPointX) * 0.001f, y_pre + (y_pre - lastPointY) * 0.001f,
						x - (x - x_pre) * 0.001f, y - (y - y_pre) * 0.001f, x, y);
				// lastPointX/Y trail one point behind x_pre/y_pre, so the first control point
				// continues the previous segment's direction.
				lastPointX = x_pre;
				lastPointY = y_pre;
				y_pre = y;
				x_pre = x;
			}
			// After the loop they hold the final point, where drawFill starts closing the shape.
			lastPointX = x_pre;
			lastPointY = y_pre;
			filledPath.reset();
			filledPath.addPath(mPath);
			// The fill works on a copy of the path and is drawn before the outline, so the outline
			// stays on top and mPath itself is not closed by drawFill.
			drawFill(canvas, paint, filledPath, getStrokeWidth() + getStrokeLeft() + 1, lastPointX, lastPointY, downChartBottom);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(mPath, paint);

		}

	}

	/**
	 * Closes the curve path down to downChartBottom, the bottom of the lower area, at the last
	 * point (lastPointX1), then back at the first point's x (passed as lastPointX), and fills it.
	 * The gradient runs vertically from the last point's y to that bottom, from alpha 38 down to 4
	 * of the gradient color.
	 */
	public void drawFill(Canvas canvas, Paint paint, Path filledPath, float lastPointX, float lastPointX1,
			float lastPointY1, float downChartBottom) {
		// 填充模式
		filledPath.lineTo(lastPointX1, downChartBottom);// 将最后一点连到底部
		filledPath.lineTo(lastPointX, downChartBottom);// 连到起点的底部，形成封闭区间
		filledPath.close();
		paint.setStyle(Paint.Style.FILL);
		try {
			// On devices whose manufacturer name contains huawei or honor and API 26 or later, a
			// flat fill at alpha 38 in the curve color replaces the gradient.
			if(!(Build.MANUFACTURER.toLowerCase().contains("huawei") || Build.MANUFACTURER.toLowerCase().contains("honor")) || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				//通过LinearGradient来设置渐变色，X0,Y0,X1,Y1 是渐变的方向，这里只在Y轴方向渐变
				//CLAMP：遇到边界就停止渐变，不再在边界外的范围继续渐变
				LinearGradient lg = new LinearGradient(
						lastPointX1,
						lastPointY1,
						lastPointX1,
						downChartBottom,
						Color.argb(38, Color.red(style.getTcvGradientColor()), Color.green(style.getTcvGradientColor()), Color.blue(style.getTcvGradientColor())),
						Color.argb(4, Color.red(style.getTcvGradientColor()), Color.green(style.getTcvGradientColor()), Color.blue(style.getTcvGradientColor())),
						Shader.TileMode.CLAMP);
				paint.setShader(lg);
				canvas.drawPath(filledPath, paint);
				// The shader and alpha are reset because the same paint then draws the outline.
				paint.setShader(null);
			} else {
				paint.setAlpha(38);
				canvas.drawPath(filledPath, paint);
				paint.setAlpha(255);
			}

		} catch (Exception e) {
			Log.w(TAG, "drawFill", e);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true at the end keeps the view receiving the rest of a gesture that began
		// inside the plot; gestures starting left of getStrokeLeft() or right of the right margin
		// go to super.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getX();
				touchDownY = event.getY();
				if (touchDownX < getStrokeLeft() || touchDownX > (getWidth() - getStrokeRight())) {
					return super.onTouchEvent(event);
				}
				movedX = touchDownX;
				movedY = touchDownY;
				isMoved = false;
				isReleased = false;
				isStartMoved = false;
				if (runnable != null) {
					// Removing a pending check first keeps only one scheduled per gesture.
					removeCallbacks(runnable);
					postDelayed(runnable, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchDownX < getStrokeLeft() || touchDownX > (getWidth() - getStrokeRight())) {
					return super.onTouchEvent(event);
				}
				// 判断滑动距离是否超过容忍距离
				if ((Math.abs(Math.abs(event.getX()) - Math.abs(touchDownX)) > 50
						|| Math.abs(Math.abs(event.getY()) - Math.abs(touchDownY)) > 50)) {
					// Travel of more than 50 px in x or y before the long press fires marks the
					// gesture as a move; once the crosshair is up this is ignored.
					if (isStartMoved == false) {
						isMoved = true;
					}
				}

				// While the crosshair is active it follows the finger; otherwise the parent may
				// intercept, for example to scroll.
				if (isStartMoved && !isMoved) {

					movedX = event.getX();
					movedY = event.getY();
					viewCrossLineSimple();
				} else {
					// 请求父控件是否拦截touch事件
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (touchDownX < getStrokeLeft() || touchDownX > (getWidth() - getStrokeRight())) {
					return super.onTouchEvent(event);
				}
				// Hides the crosshair, reports isMove with false and the last crossX, and redraws
				// to remove it from the screen.
				isReleased = true;
				isShowCross = false;
				isStartMoved = false;
				if (onChartListener != null){
					onChartListener.isMove(this, isShowCross, crossX);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (touchDownX < getStrokeLeft() || touchDownX > (getWidth() - getStrokeRight())) {
					return super.onTouchEvent(event);
				}
				break;
			default:
				return super.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * 显示十字线
	 */
	@SuppressWarnings("ResourceType")
	private void viewCrossLineSimple() {
		if (data == null || data.isEmpty()) return;

		// Stops the parent from intercepting while the crosshair is shown, so later moves reach
		// this view.
		getParent().requestDisallowInterceptTouchEvent(true);
		// Snaps the finger to the nearest point index: with first point x 2 and spacing 74, movedX
		// 120 gives rint(118 / 74) = rint(1.59) = 2, so crossX is 150. rint sends exact halves to
		// the even index, so 1.5 and 2.5 both give 2.
		int moveIndex = (int) Math.rint((movedX - (getStrokeWidth() + getStrokeLeft() + 1)) / dataSpacing);
		// Clamped to the first and last index, so a finger past either end stays on the end point.
		if (moveIndex >= data.size() - 1) {
			moveIndex = data.size() - 1;
		}else if (moveIndex <= 0) {
			moveIndex = 0;
		}
		if (moveIndex > data.size()) {
			isShowCross = false;
			return;
		}

		float value = NumberFormatter.parseFloat(data.get(moveIndex).getChartValue());
		isShowCross = true;
		crossX = getStrokeWidth() + getStrokeLeft() + 1 + dataSpacing * moveIndex;
		crossY =  upChartBottom - (value - upMinData) * upRatio;

		// Reports the index first, then the crosshair state and x, before the redraw.
		if (onChartListener != null) {
			onChartListener.listener(this, data, moveIndex);
			onChartListener.isMove(this, isShowCross, crossX);
		}
		invalidate();
	}

	/**
	 *
	 * 设置上下图数据
	 *
	 * @param dataList
	 * @param upMaxData 上图最大值
	 * @param upMinData 上图最小值
     *
     */
	public void setDataList(List<? extends ChartData> dataList,
			float upMaxData, float upMinData) {
		// Passes no average, so data2 keeps whatever an earlier call set; the view stores this
		// list object itself, on the executor thread.
		executorService
				.execute(new DataListThread(dataList, null, upMaxData, upMinData));
	}


	/**
	 *
	 * 设置上下图数据
	 *
	 * @param dataList
	 * @param upMaxData 上图最大值
	 * @param upMinData 上图最小值
	 *
	 */
	public void setDataList(List<? extends ChartData> dataList,
							List<? extends ChartData> average, float upMaxData, float upMinData) {
		executorService
				.execute(new DataListThread(dataList, average, upMaxData, upMinData));
	}

	/**
	 * 设置单边数据
	 * @param upData
	 * @param average
	 * @param upMaxData
	 * @param upMinData
	 * @param upMaxData1
	 * @param upMinData1
	 * @param upMaxData2
	 * @param upMinData2
	 */
	public void setDataList(List<? extends ChartData> upData, List<? extends ChartData> average, float upMaxData, float upMinData,
							float upMaxData1, float upMinData1, float upMaxData2, float upMinData2) {
		executorService
				.execute(new DataListThread(upData, average, upMaxData, upMinData, upMaxData1, upMaxData2, upMinData1, upMinData2));
	}


	public void cleanInvalidate() {
		// Empties the list held in data, which is the caller's own list from setDataList, and
		// leaves data2 and the bounds as they were.
		data.clear();
		postInvalidate();
	}

	public void setOnChartListener(OnChartListener onChartListener) {
		this.onChartListener = onChartListener;
	}

	/**
	 * @param drawAvgLine the isDrawAvgLine to set
	 */
	public void setDrawAvgLine(boolean drawAvgLine) {
		// Also switches the high and low labels between plain values and percentages; takes effect
		// on the next draw.
		isDrawAvgLine = drawAvgLine;
	}


    public void setVerticalSummetry(boolean verticalSummetry) {
	    // In symmetric mode drawLatitudes dashes one upper grid line as the zero line.
	    isVerticalSummetry = verticalSummetry;
    }

	public interface OnChartListener {
		/**
		 * 返回当前数据集合及x轴的索引
		 * @param view
		 * @param data
		 * @param moveIndex
		 */
		void listener(View view, List<? extends ChartData> data, int moveIndex);

		/**
		 * 返回当前是否显示十字线， 及x轴坐标
		 * @param view
		 * @param flag
		 * @param crossX
		 */
		void isMove(View view, boolean flag, float crossX);
	}

	/**
	 * Carries one setDataList call's lists and bounds to the executor thread.
	 */
	public class DataListThread implements Runnable {
		public List<? extends ChartData> data1;
		public List<? extends ChartData> data2;
		public float upMaxData;
		public float upMinData;
		public float upMaxData1;
		public float upMinData1;
		public float upMaxData2;
		public float upMinData2;

		public DataListThread(List<? extends ChartData> dataList,
				List<? extends ChartData> average, float upMaxData,
				float upMinData) {
			this.data1 = dataList;
			this.data2 = average;
			this.upMaxData = upMaxData;
			this.upMinData = upMinData;
			// With no bounds of their own, both lines' labels go by the shared bounds.
			this.upMaxData1 = this.upMaxData2 = upMaxData;
			this.upMinData1 = this.upMinData2 = upMinData;
		}

		public DataListThread(List<? extends ChartData> dataList,
							  List<? extends ChartData> average, float upMaxData,
							  float upMinData, float upMaxData1, float upMaxData2 ,float upMinData1, float upMinData2) {
			this.data1 = dataList;
			this.data2 = average;
			this.upMaxData = upMaxData;
			this.upMinData = upMinData;
			this.upMaxData1 = upMaxData1;
			this.upMaxData2 = upMaxData2;
			this.upMinData1 = upMinData1;
			this.upMinData2 = upMinData2;
		}

		@Override
		public void run() {
			updateData(data1, data2, upMaxData, upMinData, upMaxData1, upMinData1, upMaxData2, upMinData2);
			// While the crosshair is shown no redraw is posted; the new data appears on the next
			// redraw, such as the one a touch move or release triggers.
			if (!isShowCross)
				postInvalidate();
		}
	}

	/**
	 * Values are kept as strings and parsed with NumberFormatter.parseFloat each time they are
	 * drawn or picked; plain labels show the string as given.
	 */
	public static abstract class ChartData {
		public abstract String getChartValue();
	}

	private void updateData(List<? extends ChartData> chartData, List<? extends ChartData> averageData, float upMaxData,
														 float upMinData, float upMaxData1, float upMinData1,float upMaxData2,float upMinData2) {

		this.data =  chartData;

		// data2 is replaced only when an average list is given, so a null keeps the previous
		// average line.
		if (averageData != null) {
			this.data2 = averageData;
		}
		// When max equals min the range would be zero and upRatio in onDraw would divide by zero,
		// so the bounds are widened by 10% each way, e.g. 5 gives 5.5 and 4.5 and -5 gives -4.5 and
		// -5.5; with both at 0 they are widened by 1. The 1 and 2 bounds are left unchanged in this
		// branch.
		if (upMaxData == upMinData) {
			float widening = upMaxData == 0 ? 1 : Math.abs(upMaxData) * 0.1f;
			this.upMaxData = upMaxData + widening;
			this.upMinData = upMinData - widening;
		} else {
			// With distinct bounds, all six are taken as given.
			this.upMaxData = upMaxData;
			this.upMinData = upMinData;
			this.upMaxData1 = upMaxData1;
			this.upMaxData2 = upMaxData2;
			this.upMinData1 = upMinData1;
			this.upMinData2 = upMinData2;
		}
	}

	/**
	 * Takes only the shared bounds: with distinct bounds it copies them into the 1 bounds, and it
	 * leaves the 2 bounds unchanged in both branches.
	 */
	private void updateData(List<? extends ChartData> chartData, List<? extends ChartData> averageData, float upMaxData,
							float upMinData) {
		this.data =  chartData;
		if (averageData != null) {
			this.data2 = averageData;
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
}
