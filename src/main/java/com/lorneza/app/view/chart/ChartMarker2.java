package com.lorneza.app.view.chart;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Marker made of the given layout, which the page fills through the tap listener for the tapped
 * x value; shown centred above the tapped point and kept in the chart.
 */
public class ChartMarker2 extends MarkerView {
    private OnTapListener mOnTapListener;

    public ChartMarker2(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    public void setOnTapListener(OnTapListener listener) {
        this.mOnTapListener = listener;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (mOnTapListener != null) {
            mOnTapListener.onTap(e.getX(), this);
        }
        super.refreshContent(e, highlight);
        setOffset(-getWidth() / 2f, -getHeight());
    }

    public interface OnTapListener {
        void onTap(float value, View marker);
    }
}
