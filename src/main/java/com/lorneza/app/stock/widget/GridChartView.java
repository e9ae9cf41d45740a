package com.lorneza.app.stock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

/**
 * Base of the price charts: the chart frame and its margins (stroke left/right/top/bottom), the
 * grid settings the subclasses draw with (latitude and longitude counts, colors, dashes), the
 * split between the upper and lower chart (upRatio and spacing), the theme and the paints.
 * It draws the frame; the subclasses draw the grid, the data and the labels inside it.
 */
public class GridChartView extends View {
    public BaseTheme style;
    public Paint paint;
    public TextPaint textPaint;
    public PathEffect dashPathEffect;

    public float textSize;
    public int decimalBitNum = 2;
    /** Grid lines of the upper and the lower chart, and vertical grid lines. */
    public int latitudesUpNum = 4;
    public int latitudesDownNum = 2;
    public int longitudesNum = 4;
    public float latLongWidth = 1f;
    public int latitudesColor;
    public int longitudesColor;
    /** Share of the height that the upper chart takes, and the gap between the two charts. */
    public float upRatio = 0.75f;
    public float spacing;
    public int viewWidth;
    public int viewHeight;

    public boolean isLeftVisible = true;
    public boolean isRightVisible = true;
    public boolean isTopVisible = true;
    public boolean isBottomVisible = true;

    private float strokeWidth = 1f;
    private float strokeLeft;
    private float strokeRight;
    private float strokeTop;
    private float strokeBottom;
    private int strokeColor;
    private boolean drawOutside;
    private boolean drawLatitudes = true;
    private boolean drawLongitudes = true;
    private boolean drawLatitudesDataCenter;

    public GridChartView(Context context) {
        this(context, null);
    }

    public GridChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        style = ThemeFactory.createInstance(context).getDefaultTheme();
        textSize = sp2px(10);
        spacing = textSize + dp2px(6);
        strokeColor = style.getStrokeColor();
        latitudesColor = style.getLatitudeColor();
        longitudesColor = style.getLongitudeColor();
        dashPathEffect = new DashPathEffect(new float[]{dp2px(3), dp2px(3)}, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /** Draws the visible sides of the frame around the chart area. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        float half = strokeWidth / 2;
        float left = strokeLeft + half;
        float top = strokeTop + half;
        float right = viewWidth - strokeRight - half;
        float bottom = viewHeight - strokeBottom - half;
        if (isLeftVisible) {
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (isRightVisible) {
            canvas.drawLine(right, top, right, bottom, paint);
        }
        if (isTopVisible) {
            canvas.drawLine(left, top, right, top, paint);
        }
        if (isBottomVisible) {
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
    }

    public float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public float sp2px(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /** The paint set to fill a label's background. */
    public Paint getWhiteRoundRectPaint(Paint paint) {
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.getCrosslineBgColor());
        return paint;
    }

    /** The paint set to outline a label. */
    public Paint getBlackRoundRectPaint(Paint paint) {
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(style.getCrosslineColor());
        return paint;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getStrokeLeft() {
        return strokeLeft;
    }

    public float getStrokeRight() {
        return strokeRight;
    }

    public float getStrokeTop() {
        return strokeTop;
    }

    public float getStrokeBottom() {
        return strokeBottom;
    }

    public void setStrokeBottom(float strokeBottom) {
        this.strokeBottom = strokeBottom;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setDecimalBitNum(int decimalBitNum) {
        this.decimalBitNum = decimalBitNum;
        invalidate();
    }

    /**
     * Whether the axis labels are drawn outside the frame, in left and right margins of the given
     * widths; inside the frame the margins are those widths too (0 for none).
     */
    public void setDrawOutside(boolean drawOutside, float strokeLeft, float strokeRight) {
        this.drawOutside = drawOutside;
        this.strokeLeft = strokeLeft;
        this.strokeRight = strokeRight;
        invalidate();
    }

    public boolean isDrawOutside() {
        return drawOutside;
    }

    public void setDrawFrameVisible(boolean left, boolean top, boolean right, boolean bottom) {
        isLeftVisible = left;
        isTopVisible = top;
        isRightVisible = right;
        isBottomVisible = bottom;
        invalidate();
    }

    public boolean isDrawLatitudes() {
        return drawLatitudes;
    }

    public void setDrawLatitudes(boolean drawLatitudes) {
        this.drawLatitudes = drawLatitudes;
        invalidate();
    }

    public boolean isDrawLongitudes() {
        return drawLongitudes;
    }

    public void setDrawLongitudes(boolean drawLongitudes) {
        this.drawLongitudes = drawLongitudes;
        invalidate();
    }

    /** Whether the middle latitude of the upper chart is the data's center (the previous close). */
    public boolean isDrawLatitudesDataCenter() {
        return drawLatitudesDataCenter;
    }

    public void setDrawLatitudesDataCenter(boolean drawLatitudesDataCenter) {
        this.drawLatitudesDataCenter = drawLatitudesDataCenter;
        invalidate();
    }
}
