// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting): base chart view: data, components, touch highlight, marker, legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    protected T mData;
    protected ViewPortHandler mViewPortHandler;
    protected ChartAnimator mAnimator;
    protected XAxis mXAxis;
    protected Legend mLegend;
    protected Description mDescription;
    protected DataRenderer mRenderer;
    protected IMarker mMarker;
    protected boolean mDrawMarkers;
    protected Highlight[] mIndicesToHighlight;
    protected OnChartValueSelectedListener mSelectionListener;
    protected boolean mTouchEnabled;
    protected String mNoDataText;
    protected Paint mInfoPaint;
    protected Paint mLabelPaint;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mViewPortHandler = new ViewPortHandler();
        mAnimator = new ChartAnimator(a -> postInvalidate());
        mXAxis = new XAxis();
        mLegend = new Legend();
        mDescription = new Description();
        mDrawMarkers = true;
        mTouchEnabled = true;
        mNoDataText = "No chart data available.";
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setData(T data) {
        mData = data;
        // The library's setData also gives data sets without a value formatter a default one sized
        // to the data's range, which this stub does not.
        mIndicesToHighlight = null;
        if (data != null) {
            notifyDataSetChanged();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /** Recomputes the bounds after the data changed. */
    public abstract void notifyDataSetChanged();

    /** The value under a touch point, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Draws the data, components and marker; called only when there is data. */
    protected abstract void drawChart(Canvas canvas);

    /** Legend rows as (label, color, form) for the data. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors, List<Legend.LegendForm> forms);

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        drawChart(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // This stub stores the dimensions for any size, whereas the library keeps only sizes above
        // 0 and below 10000.
        mViewPortHandler.setChartDimens(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
        if (mData != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * This stub lays out no child views, whereas the library's Chart lays each child over the
     * whole view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This stub's touch handling only highlights on down and move, whereas the library's touch
        // listener also drags, pinch-zooms, flings and double-tap zooms, and clears a highlight
        // when the same value is tapped again.
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            if (h != null) {
                highlightValue(h, true);
            } else if (action == MotionEvent.ACTION_DOWN) {
                highlightValue(null, true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return true;
    }

    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null || mData == null ? null : mData.getEntryForHighlight(high);
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
            }
        }
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight()) {
            return;
        }
        // This stub draws a marker for every highlight, whereas the library skips entries the x
        // animation phase has not reached and marker positions outside the content area.
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e != null) {
                mMarker.refreshContent(e, h);
                mMarker.draw(canvas, h.getDrawX(), h.getDrawY());
            }
        }
    }

    protected void drawDescription(Canvas canvas) {
        String text = mDescription.getText();
        if (!mDescription.isEnabled() || text == null || text.isEmpty()) {
            return;
        }
        mLabelPaint.setColor(mDescription.getTextColor());
        mLabelPaint.setTextSize(Utils.convertDpToPixel(mDescription.getTextSize()));
        mLabelPaint.setTextAlign(Paint.Align.RIGHT);
        // This stub measures from the view's bottom-right edge, whereas the library offsets from
        // the content area and honours a custom description position.
        canvas.drawText(text, getWidth() - Utils.convertDpToPixel(mDescription.getXOffset()),
                getHeight() - Utils.convertDpToPixel(mDescription.getYOffset()), mLabelPaint);
    }

    /** Height the legend takes at the bottom, 0 when it is off. */
    protected float legendHeight() {
        return mLegend.isEnabled() && mData != null
                ? Utils.calcTextHeight(legendPaint()) + Utils.convertDpToPixel(mLegend.getYOffset() * 2) : 0f;
    }

    private Paint legendPaint() {
        mLabelPaint.setTextSize(Utils.convertDpToPixel(mLegend.getTextSize()));
        mLabelPaint.setColor(mLegend.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        return mLabelPaint;
    }

    /**
     * This stub always draws one unwrapped row at the bottom left, whereas the library honours the
     * legend's alignment, orientation and word wrap.
     */
    protected void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<String> labels = new java.util.ArrayList<>();
        List<Integer> colors = new java.util.ArrayList<>();
        List<Legend.LegendForm> forms = new java.util.ArrayList<>();
        collectLegend(labels, colors, forms);
        Paint paint = legendPaint();
        float form = Utils.convertDpToPixel(mLegend.getFormSize());
        float gap = Utils.convertDpToPixel(mLegend.getXOffset());
        float baseline = getHeight() - Utils.convertDpToPixel(mLegend.getYOffset());
        float x = gap;
        Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < labels.size(); i++) {
            Legend.LegendForm f = forms.get(i) == Legend.LegendForm.DEFAULT ? mLegend.getForm() : forms.get(i);
            if (f == Legend.LegendForm.NONE) {
                continue;
            }
            formPaint.setColor(colors.get(i));
            float cy = baseline - form / 2f;
            if (f == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2f, cy, form / 2f, formPaint);
            } else if (f == Legend.LegendForm.LINE) {
                formPaint.setStrokeWidth(Utils.convertDpToPixel(3f));
                canvas.drawLine(x, cy, x + form, cy, formPaint);
            } else if (f != Legend.LegendForm.EMPTY) {
                canvas.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, formPaint);
            }
            x += form + gap / 2f;
            String label = labels.get(i);
            if (label != null && !label.isEmpty()) {
                canvas.drawText(label, x, baseline, paint);
                x += paint.measureText(label) + gap * 2;
            }
        }
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimator.animateXY(durationMillisX, durationMillisY);
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setRenderer(DataRenderer renderer) {
        if (renderer != null) {
            mRenderer = renderer;
        }
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public boolean isDrawMarkersEnabled() {
        return mDrawMarkers;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }
}
