/*
 * Plots two float series as smoothed curves with a dashed previous-close line and its label.
 * setDataList copies both series and the close, high and low prices, then builds the label texts
 * and maps each series to screen points in mLeftPoints and mRightPoints. onDraw reads only those
 * precomputed points and prices, drawing the left curve, then the right curve, then the close
 * line. Geometry fields such as viewWidth, viewHeight, strokeWidth and textPadding are inherited
 * from FrameView.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 资金流向图
 */
public class CapitalFlowChartView extends FrameView {


    /**
     * Raw series values, replaced wholesale by setDataList; the right series also sets the
     * vertical range used for the close-price line.
     */
    public List<Float> mLeftData = new ArrayList<>();
    public List<Float> mRightData = new ArrayList<>();
    public double highPrice;
    public double lowPrice;
    public double closePrice;

    /**
     * Number of horizontal slots across the full width; x spacing divides by this, not by the
     * series length, so a shorter series covers only part of the width.
     */
    public int totalSize;
    public int capitalPriceColor;
    public int closePriceColor;
    public int decimalBitNum;
    /**
     * Screen coordinates derived from the data lists; they must be rebuilt whenever the data or
     * the view size changes.
     */
    public PointF[] mLeftPoints;
    public PointF[] mRightPoints;
    /**
     * Shared by both curves and the close line, so each draw step sets its own color and path
     * effect.
     */
    public Paint mPaint;
    /**
     * Preformatted labels returned through the getters, with "--" used when empty.
     */
    public String leftMinText;
    public String leftAvgText;
    public String rightMinText;

    public CapitalFlowChartView(Context context) {
        super(context);
        initView();
    }

    public CapitalFlowChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CapitalFlowChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Maps each left value to a point: x steps evenly from strokeWidth, and y is scaled so the
     * series minimum sits at viewHeight (bottom) and the maximum at 0 (top).
     */
    private PointF[] initLeftPoint() {
        if (totalSize == 0) {
            // Returns a one-element array holding null; the draw loop only reads pairs, so nothing
            // is drawn.
            return new PointF[1];
        }
        float yMax = Collections.max(mLeftData);
        float yMin = Collections.min(mLeftData);

        float xStep = viewWidth / totalSize;
        // A flat series would divide by zero, so yStep becomes 0 and every point lands on the
        // bottom edge.
        float yStep = yMax == yMin ? 0 : viewHeight / (yMax - yMin);
        float centerX = strokeWidth;

        PointF[] pointFs = new PointF[mLeftData.size()];
        for (int i = 0; i < mLeftData.size(); i++) {
            float centerY = mLeftData.get(i);
            // Example: yMin 10, yMax 30, viewHeight 200 gives yStep 10, so a value of 20 maps to
            // 200 - 10 * 10 = 100, mid-height.
            centerY = viewHeight - (centerY - yMin) * yStep;
            pointFs[i] = new PointF(centerX + xStep * i, centerY);
        }
        return pointFs;

    }

    /**
     * Same mapping as initLeftPoint, but applied to mRightData with that series' own min and max,
     * so the two curves are scaled independently.
     */
    private PointF[] initRightPoint() {
        if (totalSize == 0) {
            return new PointF[1];
        }
        float yMax = Collections.max(mRightData);
        float yMin = Collections.min(mRightData);

        float xStep = viewWidth / totalSize;
        float yStep = yMax == yMin ? 0 : viewHeight / (yMax - yMin);
        float centerX = strokeWidth;

        PointF[] pointFs = new PointF[mRightData.size()];
        for (int i = 0; i < mRightData.size(); i++) {
            float centerY = mRightData.get(i);

            centerY = viewHeight - (centerY - yMin) * yStep;
            pointFs[i] = new PointF(centerX + xStep * i, centerY);
        }
        return pointFs;

    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public String getLeftMinText() {
        // Null or empty text falls back to "--".
        return TextUtils.isEmpty(leftMinText) ? "--" : leftMinText;
    }

    @Override
    public String getLeftAvgText() {
        return TextUtils.isEmpty(leftAvgText) ? "--" : leftAvgText;
    }

    @Override
    public String getRightMinText() {
        return TextUtils.isEmpty(rightMinText) ? "--" : rightMinText;
    }

    /**
     * Resolves a color attribute against the context's theme, returning 0 when the attribute is
     * unset; recycle runs in finally so the TypedArray is released even if getColor throws.
     */
    @ColorInt
    public int getThemeAttrColor(@AttrRes int id) {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        TypedArray a = getContext().obtainStyledAttributes(null, new int[]{id});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void init() {
        super.init();
        // strokeColor and labelTextColor are inherited; labelTextColor colors the close label,
        // closePriceColor the dashed line and capitalPriceColor the right curve.
        strokeColor = getThemeAttrColor(R.attr.qe);
        labelTextColor = getThemeAttrColor(R.attr.q1);
        closePriceColor = getThemeAttrColor(R.attr.qd);
        capitalPriceColor = getThemeAttrColor(R.attr.q3);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing order puts the close line and its label on top of both curves.
        drawLeftCubicTo(canvas);
        drawRightCubicTo(canvas);
        drawClosePrice(canvas);
    }

    /**
     * Each adjacent pair becomes its own subpath: both control points sit at the horizontal
     * midpoint, one at each endpoint's height, so the curve leaves and enters each point
     * horizontally.
     */
    private void drawLeftCubicTo(Canvas canvas) {
        if (mLeftPoints == null || mLeftPoints.length == 0) {
            return;
        }
        Path path = new Path();
        Path path1 = new Path();
        for (int i = 0; i < mLeftPoints.length - 1; i++) {
            PointF point0 = mLeftPoints[i];
            PointF point1 = mLeftPoints[i + 1];
            // Example: points at x 10 and x 30 give control points at x 20.
            float wt = (point0.x + point1.x) / 2;
            PointF point2 = new PointF();
            PointF point3 = new PointF();
            point2.y = point0.y;
            point2.x = wt;
            point3.y = point1.y;
            point3.x = wt;
            path.moveTo(point0.x, point0.y);
            path.cubicTo(point2.x, point2.y,
                    point3.x, point3.y,
                    point1.x, point1.y
            );
        }
        path1.reset();
        path1.addPath(path);
        // The left curve's color comes from a fixed color resource, not from the theme attributes
        // read in init.
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.e5));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, mPaint);
    }

    /**
     * Same midpoint cubic smoothing as drawLeftCubicTo, stroked in capitalPriceColor.
     */
    private void drawRightCubicTo(Canvas canvas) {
        if (mRightPoints == null || mRightPoints.length == 0) {
            return;
        }
        Path path = new Path();
        Path path1 = new Path();
        for (int i = 0; i < mRightPoints.length - 1; i++) {
            PointF point0 = mRightPoints[i];
            PointF point1 = mRightPoints[i + 1];
            float wt = (point0.x + point1.x) / 2;
            PointF point2 = new PointF();
            PointF point3 = new PointF();
            point2.y = point0.y;
            point2.x = wt;
            point3.y = point1.y;
            point3.x = wt;
            path.moveTo(point0.x, point0.y);
            path.cubicTo(point2.x, point2.y,
                    point3.x, point3.y,
                    point1.x, point1.y
            );
        }
        path1.reset();
        path1.addPath(path);
        mPaint.setColor(capitalPriceColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, mPaint);
    }


    /**
     * 画昨收虚线及其文字标签
     *
     * @param canvas
     */
    private void drawClosePrice(Canvas canvas) {
        // A close price of zero or below draws no line and no label.
        if (closePrice <= 0) return;

        // The close line is scaled against the right series' range, so it lines up with the right
        // curve.
        float maxValue = Collections.max(mRightData);
        float minValue = Collections.min(mRightData);
        float closePriceY = 0;

        // textView 高度(= getTextBounds())是根据text内容动态变化的
        int textHeight;
        int textWidth;
        float textX = 0, textY = 0;
        String text;
        // Out-of-range closes are clamped: at or above the maximum the line sits textPadding below
        // the top, and at or below the minimum it sits on the bottom. Example: min 10, max 20,
        // viewHeight 200, close 15 gives 200 - 20 * 5 = 100.
        if (closePrice >= maxValue) {
            closePriceY = textPadding;
        } else if (closePrice <= minValue) {
            closePriceY = viewHeight;
        } else {
            closePriceY = (float) (viewHeight - ((viewHeight / (maxValue - minValue)) * (closePrice - minValue)));
        }
        mPaint.setColor(closePriceColor);
        mPaint.setPathEffect(dashPathEffect);
        canvas.drawLine(0, closePriceY, viewWidth, closePriceY, mPaint);
        // The path effect is cleared because mPaint is shared and the curves on the next draw must
        // be solid.
        mPaint.setPathEffect(null);

        // When the close is at or above the high price, only a log entry is written and no label
        // is drawn.
        if (closePrice >= highPrice) {
            Log.e(TAG, "closePrice: " + closePrice + " , maxValue: " + maxValue);
        } else {
            textPaint.setColor(labelTextColor);
            text = "昨收:" + NumberFormatter.formatGrouped(closePrice, decimalBitNum);
            Rect bound = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bound);
            textWidth = bound.width();
            textHeight = bound.height();
            // The label is right-aligned with padding, and its baseline sits two paddings above
            // the line.
            textX = viewWidth - textWidth - textPadding;
            textY = closePriceY - textPadding * 2;
            // Example: closePriceY 20, textPadding 4, textHeight 12 gives textY 12, which is
            // raised to 16 so the glyphs stay inside the top edge.
            textY = textY < textHeight + textPadding ? textHeight + textPadding : textY;/*避免文字超出顶部*/

            // When the close is at or below the low, setDataList already put this exact text in
            // rightMinText, so it is not drawn a second time.
            if (!TextUtils.equals(text, rightMinText)) {
                canvas.drawText(text, textX, textY, textPaint);
            }
        }
    }

    /**
     * Stores the prices, copies both lists into the view's own lists, and builds the labels. Then
     * it maps the points and schedules a redraw. postInvalidate lets this be called off the UI
     * thread.
     */
    public void setDataList(List<Float> leftLine, List<Float> rightLine, double closePrice, double highPrice, double lowPrice, int totalSize, int decimalBitNum) {
        isEmpty = false;

        this.closePrice = closePrice;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
        this.totalSize = totalSize;
        this.decimalBitNum = decimalBitNum;

        mLeftData.clear();
        mLeftData.addAll(leftLine);
        mRightData.clear();
        mRightData.addAll(rightLine);
        leftMinText = NumberFormatter.formatCompactNumber(Collections.min(mLeftData));
        // The right-side minimum label shows the previous close when the close is at or below the
        // low, "--" when the low is 0, and the low itself otherwise.
        if (closePrice <= lowPrice) {
            rightMinText = "昨收:" + NumberFormatter.formatGrouped(closePrice, decimalBitNum);
        } else {
            if (lowPrice==0) {
                rightMinText = "--";
            }else{
                rightMinText = "最低:" + NumberFormatter.formatGrouped(lowPrice, decimalBitNum);
            }
        }

        // This "average" is the midpoint of the min and max, not the mean. Example: min 2 and max
        // 8 give 5.
        leftAvgText = NumberFormatter.formatCompactNumber(Float.valueOf((Collections.max(mLeftData) +
                Collections.min(mLeftData)) / 2));
        // Points are mapped only after every field above is set, because the mapping reads the
        // data lists and totalSize.
        mLeftPoints = initLeftPoint();
        mRightPoints = initRightPoint();
        postInvalidate();
    }

    /**
     * Only sets the flag and redraws; the stored data and points are kept.
     */
    public void setEmpty() {
        isEmpty = true;
        postInvalidate();
    }
}
