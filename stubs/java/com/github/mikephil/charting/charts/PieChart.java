// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting): a pie/donut chart: slices, hole, centre text, values, touch highlight.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieChart extends Chart<PieData> {
    protected RectF mCircleBox;
    protected boolean mUsePercentValues;
    protected boolean mDrawCenterText;
    protected CharSequence mCenterText;
    protected boolean mDrawEntryLabels;
    protected boolean mDrawSlicesUnderHole;
    protected boolean mDrawHole;
    protected float mHoleRadiusPercent;
    protected float mRotationAngle;
    protected Paint mSlicePaint;
    protected Paint mHolePaint;
    protected Paint mCenterTextPaint;
    protected Paint mEntryLabelsPaint;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mCircleBox = new RectF();
        mDrawCenterText = true;
        mCenterText = "";
        mDrawEntryLabels = true;
        mDrawHole = true;
        mHoleRadiusPercent = 50f;
        mRotationAngle = 270f;
        mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        calcCircleBox();
    }

    private void calcCircleBox() {
        float shift = mData == null || mData.getDataSet() == null ? 0f
                : Utils.convertDpToPixel(mData.getDataSet().getSelectionShift());
        float w = getWidth();
        float h = getHeight() - legendHeight();
        float r = Math.max(0f, Math.min(w, h) / 2f - shift);
        mCircleBox.set(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
    }

    public float getRadius() {
        return mCircleBox.width() / 2f;
    }

    /** The angle (degrees) each slice spans, scaled by the animation's y phase. */
    public float[] getDrawAngles() {
        // Recomputed on each call and scaled by the animation's phase Y. The library caches these
        // angles when the data changes and applies the phase only inside its renderer, so its
        // getDrawAngles returns the full angles during an animation.
        PieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null) {
            return new float[0];
        }
        float sum = mData.getYValueSum();
        float[] angles = new float[set.getEntryCount()];
        for (int i = 0; i < angles.length; i++) {
            angles[i] = sum == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getValue()) / sum * 360f * mAnimator.getPhaseY();
        }
        return angles;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcCircleBox();
        PieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        float[] angles = getDrawAngles();
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        float radius = getRadius();
        float holeRadius = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        int save = canvas.save();
        if (holeRadius > 0f && !mDrawSlicesUnderHole) {
            Path hole = new Path();
            hole.addCircle(cx, cy, holeRadius, Path.Direction.CW);
            canvas.clipOutPath(hole);
        }
        float start = mRotationAngle;
        for (int i = 0; i < angles.length; i++) {
            mSlicePaint.setColor(set.getColor(i));
            RectF box = mCircleBox;
            if (isHighlighted(i)) {
                float shift = Utils.convertDpToPixel(set.getSelectionShift());
                box = new RectF(mCircleBox.left - shift, mCircleBox.top - shift, mCircleBox.right + shift, mCircleBox.bottom + shift);
            }
            canvas.drawArc(box, start, angles[i], true, mSlicePaint);
            start += angles[i];
        }
        canvas.restoreToCount(save);
        if (holeRadius > 0f && Color.alpha(mHolePaint.getColor()) > 0) {
            canvas.drawCircle(cx, cy, holeRadius, mHolePaint);
        }
        drawValues(canvas, set, angles, holeRadius);
        drawCenterText(canvas, cx, cy);
        drawLegend(canvas);
    }

    private boolean isHighlighted(int index) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    private void drawValues(Canvas canvas, PieDataSet set, float[] angles, float holeRadius) {
        float radius = getRadius();
        float labelRadius = holeRadius > 0f ? (radius + holeRadius) / 2f : radius * 0.7f;
        float sum = mData.getYValueSum();
        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(set.getValueTextColor());
        valuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        float lineHeight = Utils.calcTextHeight(valuePaint);
        float start = mRotationAngle;
        for (int i = 0; i < angles.length; i++) {
            PieEntry e = set.getEntryForIndex(i);
            double mid = Math.toRadians(start + angles[i] / 2f);
            start += angles[i];
            float x = mCircleBox.centerX() + (float) (labelRadius * Math.cos(mid));
            float y = mCircleBox.centerY() + (float) (labelRadius * Math.sin(mid));
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues && sum != 0f ? Math.abs(e.getValue()) / sum * 100f : e.getValue();
                ValueFormatter f = set.getValueFormatter();
                canvas.drawText(f != null ? f.getPieLabel(value, e) : String.valueOf(value), x, y, valuePaint);
                y += lineHeight;
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                canvas.drawText(e.getLabel(), x, y, mEntryLabelsPaint);
            }
        }
    }

    private void drawCenterText(Canvas canvas, float cx, float cy) {
        if (!mDrawCenterText || mCenterText == null || mCenterText.length() == 0) {
            return;
        }
        // Splits on newlines and draws plain toString text, so styled spans are lost and long
        // lines do not wrap. The library lays the centre text out with a StaticLayout fitted
        // inside the hole.
        String[] lines = mCenterText.toString().split("\n");
        float lineHeight = Utils.calcTextHeight(mCenterTextPaint);
        float y = cy - lineHeight * (lines.length - 1) / 2f - (mCenterTextPaint.ascent() + mCenterTextPaint.descent()) / 2f;
        for (String line : lines) {
            canvas.drawText(line, cx, y, mCenterTextPaint);
            y += lineHeight;
        }
    }

    /** The slice under the touch point (inside the ring), or null. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null || !set.isHighlightEnabled()) {
            return null;
        }
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        float radius = getRadius();
        if (dist > radius || (mDrawHole && dist < radius * mHoleRadiusPercent / 100f)) {
            return null;
        }
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle + 720.0) % 360.0;
        float[] angles = getDrawAngles();
        float acc = 0f;
        for (int i = 0; i < angles.length; i++) {
            acc += angles[i];
            if (angle < acc) {
                Highlight h = new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
                h.setDraw(x, y);
                return h;
            }
        }
        return null;
    }

    @Override
    public void highlightValue(Highlight high, boolean callListener) {
        if (high != null && mData != null && mData.getDataSet() != null) {
            int i = (int) high.getX();
            if (i >= 0 && i < mData.getDataSet().getEntryCount()) {
                mIndicesToHighlight = new Highlight[]{high};
                if (callListener && mSelectionListener != null) {
                    mSelectionListener.onValueSelected(mData.getDataSet().getEntryForIndex(i), high);
                }
                invalidate();
                return;
            }
        }
        super.highlightValue(null, callListener);
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            mMarker.refreshContent(mData.getDataSet().getEntryForIndex((int) h.getX()), h);
            mMarker.draw(canvas, h.getDrawX(), h.getDrawY());
        }
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors, List<Legend.LegendForm> forms) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
            forms.add(set.getForm());
        }
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelsPaint.setColor(color);
    }

    public void setDrawSlicesUnderHole(boolean enabled) {
        mDrawSlicesUnderHole = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHolePaint.setColor(color);
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setRotationAngle(float angle) {
        // Stored exactly as passed, unlike the library, which normalizes the angle into 0 to 360
        // when it is set.
        mRotationAngle = angle;
    }
}
