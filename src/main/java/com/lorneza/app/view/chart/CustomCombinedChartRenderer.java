package com.lorneza.app.view.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Combined bar and line renderer for the finance charts: a tapped period is marked by one band
 * over the whole height of its column (bars and line together), and the marker is put at the
 * band's top.
 */
public class CustomCombinedChartRenderer extends CombinedChartRenderer {
    private final Paint mBandPaint = new Paint();

    public CustomCombinedChartRenderer(CombinedChart chart, ChartAnimator animator,
                                       com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mBandPaint.setStyle(Paint.Style.FILL);
        mBandPaint.setColor(Color.argb(40, 0, 0, 0));
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData bars = mChart.getBarData();
        float width = bars == null ? 0.8f : bars.getBarWidth();
        Transformer t = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        for (Highlight h : indices) {
            float left = t.valueToPixelX(h.getX() - width / 2);
            float right = t.valueToPixelX(h.getX() + width / 2);
            c.drawRect(left, mViewPortHandler.contentTop(), right, mViewPortHandler.contentBottom(), mBandPaint);
            h.setDraw((left + right) / 2, mViewPortHandler.contentTop());
        }
    }
}
