/*
 * Line chart that shades a horizontal band between two left-axis values whenever the left axis has
 * limit lines, and gives the grid a light gray background. setLimitArea stores the band's bounds
 * and color, and onDraw reads them on every draw.
 */
package com.lorneza.app.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.format.AppLogger;

import com.github.mikephil.charting.charts.LineChart;

import java.util.Arrays;

public class DetailLineChart extends LineChart {
    public static final String TAG = "DetailLineChart";
    public Paint mYAxisLimitPaint;

    public float mLimitAreaTop, mLimitAreaBottom;

    public DetailLineChart(Context context) {
        super(context);
    }

    public DetailLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        super.init();
        mYAxisLimitPaint = new Paint();
        mYAxisLimitPaint.setStyle(Paint.Style.FILL);

        mGridBackgroundPaint.setColor(Color.rgb(0xF0, 0xF0, 0xF0));
    }

    /**
     * Both bounds are in left-axis data units, not pixels. The color goes onto the paint that init
     * creates, so init must already have run.
     */
    public void setLimitArea(float mLimitAreaTop, float mLimitAreaBottom, int color) {
        this.mLimitAreaTop = mLimitAreaTop;
        this.mLimitAreaBottom = mLimitAreaBottom;
        mYAxisLimitPaint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        AppLogger.debug(TAG, "onDraw :" + mViewPortHandler.contentLeft() + "->" + mViewPortHandler.contentRight());
        if (!mAxisLeft.getLimitLines().isEmpty()) {
            // Fill the band between the limit values before the chart itself is drawn
            float[] floats = new float[4];
            floats[1] = mLimitAreaTop;
            floats[3] = mLimitAreaBottom;
            // Only the y entries matter: they are turned from axis values into screen pixels. The
            // left and right edges come from the content area, so the band spans the full plot
            // width.
            mLeftAxisTransformer.pointValuesToPixel(floats);
            AppLogger.debug(TAG, "1floats " + Arrays.toString(floats));
            canvas.drawRect(mViewPortHandler.contentLeft(), floats[1], mViewPortHandler.contentRight(), floats[3], mYAxisLimitPaint);
        }
        // Drawing the band before super.onDraw puts it beneath whatever the chart draws
        // afterwards.
        super.onDraw(canvas);
    }
}
