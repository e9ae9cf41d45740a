// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting): charts with x and y axes: ranges, grid, limit lines, labels, nearest-value highlight.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected Paint mGridBackgroundPaint;
    protected Paint mBorderPaint;
    protected Paint mAxisPaint;
    protected boolean mDrawGridBackground;
    protected boolean mDrawBorders;
    protected boolean mDragEnabled;
    protected boolean mScaleEnabled;
    protected boolean mPinchZoomEnabled;
    protected boolean mDoubleTapToZoomEnabled;
    protected float mMinOffset;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDragEnabled = true;
        mScaleEnabled = true;
        mDoubleTapToZoomEnabled = true;
        mMinOffset = Utils.convertDpToPixel(15f);
    }

    public LineData getLineData() {
        return mData instanceof LineData ? (LineData) mData
                : mData instanceof CombinedData ? ((CombinedData) mData).getLineData() : null;
    }

    public BarData getBarData() {
        return mData instanceof BarData ? (BarData) mData
                : mData instanceof CombinedData ? ((CombinedData) mData).getBarData() : null;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only the data and the axis ranges and offsets are refreshed here, whereas the library
        // also re-inits the renderer buffers and recomputes the axis renderers and the legend.
        if (mData == null) {
            return;
        }
        mData.notifyDataChanged();
        calcMinMax();
        calculateOffsets();
    }

    /** Axis ranges from the data; bars widen the x range by half a bar on each side. */
    protected void calcMinMax() {
        float xMin = mData.getXMin();
        float xMax = mData.getXMax();
        BarData bars = getBarData();
        // This stub always widens by half a bar, whereas the library's BarChart does so only after
        // setFitBars(true) and otherwise pads the x axis by 0.5.
        if (bars != null && bars.getEntryCount() > 0) {
            xMin = Math.min(xMin, bars.getXMin() - bars.getBarWidth() / 2f);
            xMax = Math.max(xMax, bars.getXMax() + bars.getBarWidth() / 2f);
        }
        if (mData.getEntryCount() == 0) {
            xMin = 0f;
            xMax = 1f;
        }
        mXAxis.calculate(xMin, xMax);
        boolean empty = mData.getEntryCount() == 0;
        mAxisLeft.calculate(empty ? 0f : mData.getYMin(YAxis.AxisDependency.LEFT), empty ? 1f : mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(empty ? 0f : mData.getYMin(YAxis.AxisDependency.RIGHT), empty ? 1f : mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    private float labelTextSize(AxisBase axis) {
        mAxisPaint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
        return Utils.calcTextHeight(mAxisPaint);
    }

    private float maxLabelWidth(YAxis axis) {
        mAxisPaint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
        float max = 0f;
        for (int i = 0; i < axis.mEntries.length; i++) {
            max = Math.max(max, mAxisPaint.measureText(axis.getFormattedLabel(i)));
        }
        return max + Utils.convertDpToPixel(axis.getXOffset()) * 2;
    }

    /** Content area: the view less the room the axis labels and the legend need. */
    protected void calculateOffsets() {
        float left = mMinOffset;
        float right = mMinOffset;
        float top = mMinOffset;
        float bottom = mMinOffset + legendHeight();
        if (mAxisLeft.needsOffset()) {
            left += maxLabelWidth(mAxisLeft);
        }
        if (mAxisRight.needsOffset()) {
            right += maxLabelWidth(mAxisRight);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float h = labelTextSize(mXAxis) + Utils.convertDpToPixel(mXAxis.getYOffset());
            XAxis.XAxisPosition p = mXAxis.getPosition();
            if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += h;
            }
            if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED) {
                top += h;
            }
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        // This stub recomputes ranges and offsets on every draw, whereas the library does so on
        // data changes and redoes the y range per frame only with auto-scale enabled.
        calcMinMax();
        calculateOffsets();
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }
        drawGrid(canvas);
        drawLimitLines(canvas, true);
        if (mRenderer != null) {
            int save = canvas.save();
            canvas.clipRect(content);
            mRenderer.drawData(canvas);
            canvas.restoreToCount(save);
        }
        drawLimitLines(canvas, false);
        if (mRenderer != null && valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        drawAxes(canvas);
        if (mDrawBorders) {
            canvas.drawRect(content, mBorderPaint);
        }
        if (mRenderer != null) {
            mRenderer.drawValues(canvas);
            mRenderer.drawExtras(canvas);
        }
        drawLegend(canvas);
    }

    private void drawGrid(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        mAxisPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mAxisPaint.setColor(mXAxis.getGridColor());
            mAxisPaint.setStrokeWidth(Utils.convertDpToPixel(mXAxis.getGridLineWidth()));
            for (float v : mXAxis.mEntries) {
                float x = mLeftAxisTransformer.valueToPixelX(v);
                if (x >= c.left - 0.5f && x <= c.right + 0.5f) {
                    canvas.drawLine(x, c.top, x, c.bottom, mAxisPaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            Transformer t = getTransformer(axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(axis.getGridColor());
                mAxisPaint.setStrokeWidth(Utils.convertDpToPixel(axis.getGridLineWidth()));
                for (float v : axis.mEntries) {
                    float y = t.valueToPixelY(v);
                    canvas.drawLine(c.left, y, c.right, y, mAxisPaint);
                }
            }
            if (axis.isDrawZeroLineEnabled()) {
                mAxisPaint.setColor(axis.getZeroLineColor());
                mAxisPaint.setStrokeWidth(Utils.convertDpToPixel(axis.getZeroLineWidth()));
                float y = t.valueToPixelY(0f);
                canvas.drawLine(c.left, y, c.right, y, mAxisPaint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas, boolean behind) {
        RectF c = mViewPortHandler.getContentRect();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (AxisBase axis : new AxisBase[]{mXAxis, mAxisLeft, mAxisRight}) {
            if (axis.isDrawLimitLinesBehindDataEnabled() != behind) {
                continue;
            }
            Transformer t = axis == mAxisRight ? mRightAxisTransformer : mLeftAxisTransformer;
            for (LimitLine l : axis.getLimitLines()) {
                if (!l.isEnabled()) {
                    continue;
                }
                p.setStyle(Paint.Style.STROKE);
                p.setColor(l.getLineColor());
                p.setStrokeWidth(Utils.convertDpToPixel(l.getLineWidth()));
                p.setPathEffect(l.getDashPathEffect());
                boolean vertical = axis == mXAxis;
                float pos = vertical ? t.valueToPixelX(l.getLimit()) : t.valueToPixelY(l.getLimit());
                android.graphics.Path path = new android.graphics.Path();
                if (vertical) {
                    path.moveTo(pos, c.top);
                    path.lineTo(pos, c.bottom);
                } else {
                    path.moveTo(c.left, pos);
                    path.lineTo(c.right, pos);
                }
                canvas.drawPath(path, p);
                drawLimitLabel(canvas, l, vertical, pos, p);
            }
        }
    }

    private void drawLimitLabel(Canvas canvas, LimitLine l, boolean vertical, float pos, Paint p) {
        String label = l.getLabel();
        if (label == null || label.isEmpty()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        p.setPathEffect(null);
        p.setStrokeWidth(0.5f);
        p.setStyle(l.getTextStyle());
        p.setColor(l.getTextColor());
        p.setTextSize(Utils.convertDpToPixel(l.getTextSize()));
        float h = Utils.calcTextHeight(p);
        float dx = Utils.convertDpToPixel(l.getXOffset());
        float dy = Utils.convertDpToPixel(l.getYOffset());
        LimitLine.LimitLabelPosition lp = l.getLabelPosition();
        boolean left = lp == LimitLine.LimitLabelPosition.LEFT_TOP || lp == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
        boolean top = lp == LimitLine.LimitLabelPosition.LEFT_TOP || lp == LimitLine.LimitLabelPosition.RIGHT_TOP;
        p.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
        if (vertical) {
            p.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(label, left ? pos - dx : pos + dx, top ? c.top + dy + h : c.bottom - dy, p);
        } else {
            canvas.drawText(label, left ? c.left + dx : c.right - dx, top ? pos - dy - p.descent() : pos + dy + h, p);
        }
    }

    private void drawAxes(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled()) {
            XAxis.XAxisPosition p = mXAxis.getPosition();
            boolean bottom = p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTTOM_INSIDE;
            boolean both = p == XAxis.XAxisPosition.BOTH_SIDED;
            if (mXAxis.isDrawAxisLineEnabled()) {
                axisLinePaint(mXAxis);
                if (bottom || both) {
                    canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mAxisPaint);
                }
                if (!bottom || both) {
                    canvas.drawLine(c.left, c.top, c.right, c.top, mAxisPaint);
                }
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                labelPaint(mXAxis, Paint.Align.CENTER);
                float h = Utils.calcTextHeight(mAxisPaint);
                float off = Utils.convertDpToPixel(mXAxis.getYOffset());
                float y = p == XAxis.XAxisPosition.BOTTOM || both ? c.bottom + off + h - mAxisPaint.descent()
                        : p == XAxis.XAxisPosition.BOTTOM_INSIDE ? c.bottom - off - mAxisPaint.descent()
                        : p == XAxis.XAxisPosition.TOP_INSIDE ? c.top + off + h - mAxisPaint.descent()
                        : c.top - off - mAxisPaint.descent();
                for (int i = 0; i < mXAxis.mEntries.length; i++) {
                    float x = mLeftAxisTransformer.valueToPixelX(mXAxis.mEntries[i]);
                    if (x < c.left - 0.5f || x > c.right + 0.5f) {
                        continue;
                    }
                    String label = mXAxis.getFormattedLabel(i);
                    // This stub clamps every label inside the view, whereas the library shifts
                    // only the first and last labels.
                    if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                        float half = mAxisPaint.measureText(label) / 2f;
                        x = Math.max(half, Math.min(getWidth() - half, x));
                    }
                    canvas.drawText(label, x, y, mAxisPaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean leftSide = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            float lineX = leftSide ? c.left : c.right;
            if (axis.isDrawAxisLineEnabled()) {
                axisLinePaint(axis);
                canvas.drawLine(lineX, c.top, lineX, c.bottom, mAxisPaint);
            }
            if (!axis.isDrawLabelsEnabled()) {
                continue;
            }
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            labelPaint(axis, leftSide == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float dx = Utils.convertDpToPixel(axis.getXOffset());
            float x = leftSide == outside ? lineX - dx : lineX + dx;
            float dy = Utils.calcTextHeight(mAxisPaint) / 2.5f + Utils.convertDpToPixel(axis.getYOffset());
            Transformer t = getTransformer(axis.getAxisDependency());
            int last = axis.isDrawTopYLabelEntryEnabled() ? axis.mEntries.length : axis.mEntries.length - 1;
            for (int i = 0; i < last; i++) {
                canvas.drawText(axis.getFormattedLabel(i), x, t.valueToPixelY(axis.mEntries[i]) + dy, mAxisPaint);
            }
        }
    }

    private void axisLinePaint(AxisBase axis) {
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setColor(axis.getAxisLineColor());
        mAxisPaint.setStrokeWidth(Utils.convertDpToPixel(axis.getAxisLineWidth()));
    }

    private void labelPaint(AxisBase axis, Paint.Align align) {
        mAxisPaint.setStyle(Paint.Style.FILL);
        mAxisPaint.setColor(axis.getTextColor());
        mAxisPaint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
        mAxisPaint.setTypeface(axis.getTypeface());
        mAxisPaint.setTextAlign(align);
    }

    /** The entry nearest to the touch point in x (then y) over the line and bar data. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        List<ChartData<?>> parts = new ArrayList<>();
        if (mData instanceof CombinedData) {
            parts.addAll(((CombinedData) mData).getAllData());
        } else if (mData != null) {
            parts.add(mData);
        }
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int d = 0; d < parts.size(); d++) {
            List<? extends DataSet<? extends Entry>> sets = parts.get(d).getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                DataSet<? extends Entry> set = sets.get(s);
                if (!set.isHighlightEnabled()) {
                    continue;
                }
                Transformer t = getTransformer(set.getAxisDependency());
                Entry e = set.getEntryForXValue(t.pixelToValueX(x));
                if (e == null) {
                    continue;
                }
                float px = t.valueToPixelX(e.getX());
                float py = t.valueToPixelY(e.getY());
                float dx = Math.abs(px - x);
                float dy = Math.abs(py - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s);
                    best.setDataIndex(mData instanceof CombinedData ? d : -1);
                    best.setDraw(px, py);
                }
            }
        }
        return best;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors, List<Legend.LegendForm> forms) {
        // This stub gives one row per data set, whereas the library's legend also adds a row for
        // each color of a multi-color or stacked set.
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
            forms.add(set.getForm());
        }
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(width));
    }

    /**
     * This stub only stores the drag, scale, pinch-zoom and double-tap flags and no gesture acts
     * on them, whereas the library's touch listener pans and zooms by them.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setMinOffset(float minOffsetDp) {
        mMinOffset = Utils.convertDpToPixel(minOffsetDp);
    }
}
