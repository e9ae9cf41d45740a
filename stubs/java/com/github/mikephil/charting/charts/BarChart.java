// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting): a chart that draws bars over x and y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // Unlike this stub, the library's BarChart init also sets a bar highlighter.
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }
}
