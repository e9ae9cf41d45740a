/*
 * Builds a marker view holding a rounded, translucent box of four white text rows. Each time the
 * chart highlights an entry, refreshContent hands the entry's x value and the four rows to the
 * registered listener to fill. It then lets the base marker refresh and shifts the marker so it
 * sits centred above the point. With no listener set, the rows keep whatever text they last had.
 */
package com.lorneza.app.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Marker of the finance charts: a box of four text lines that the page fills, through the tap
 * listener, for the tapped x value; shown centred above the tapped point and kept in the chart.
 */
public class ChartMarker extends MarkerView {
    private final TextView[] mLines = new TextView[4];
    private OnTapListener mOnTapListener;

    public ChartMarker(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        // 6 dp converted to pixels; the same value is reused as the box's corner radius.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC333333);
        bg.setCornerRadius(pad);
        box.setBackground(bg);
        for (int i = 0; i < mLines.length; i++) {
            mLines[i] = new TextView(context);
            mLines[i].setTextColor(Color.WHITE);
            mLines[i].setTextSize(11);
            box.addView(mLines[i]);
        }
        addView(box);
    }

    public void setOnTapListener(OnTapListener listener) {
        this.mOnTapListener = listener;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (mOnTapListener != null) {
            // The listener fills the rows before the base refresh, which measures and lays out the
            // marker, so the size read below includes the new text.
            mOnTapListener.onTap(e.getX(), mLines[0], mLines[1], mLines[2], mLines[3]);
        }
        super.refreshContent(e, highlight);
        // Minus half the width and minus the full height put the box's bottom centre on the tapped
        // point; e.g. a 120 by 60 px box is drawn 60 px left of it and 60 px above it.
        setOffset(-getWidth() / 2f, -getHeight());
    }

    public interface OnTapListener {
        void onTap(float value, TextView first, TextView second, TextView third, TextView four);
    }
}
