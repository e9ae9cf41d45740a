// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting): a marker made of an inflated layout, drawn at the highlight.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

public class MarkerView extends RelativeLayout implements IMarker {
    private MPPointF mOffset = new MPPointF();
    private final MPPointF mDrawOffset = new MPPointF();
    private WeakReference<Chart<?>> mChart;

    public MarkerView(Context context) {
        super(context);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        layoutSelf();
    }

    private void layoutSelf() {
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setOffset(MPPointF offset) {
        mOffset = offset == null ? new MPPointF() : offset;
    }

    public void setOffset(float offsetX, float offsetY) {
        mOffset = new MPPointF(offsetX, offsetY);
    }

    @Override
    public MPPointF getOffset() {
        return mOffset;
    }

    public void setChartView(Chart<?> chart) {
        mChart = new WeakReference<>(chart);
    }

    public Chart<?> getChartView() {
        return mChart == null ? null : mChart.get();
    }

    /** The offset, moved so that the marker stays inside the chart. */
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        mDrawOffset.x = offset.x;
        mDrawOffset.y = offset.y;
        Chart<?> chart = getChartView();
        float width = getWidth();
        float height = getHeight();
        if (posX + mDrawOffset.x < 0) {
            mDrawOffset.x = -posX;
        } else if (chart != null && posX + width + mDrawOffset.x > chart.getWidth()) {
            mDrawOffset.x = chart.getWidth() - posX - width;
        }
        if (posY + mDrawOffset.y < 0) {
            mDrawOffset.y = -posY;
        } else if (chart != null && posY + height + mDrawOffset.y > chart.getHeight()) {
            mDrawOffset.y = chart.getHeight() - posY - height;
        }
        return mDrawOffset;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        layoutSelf();
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
