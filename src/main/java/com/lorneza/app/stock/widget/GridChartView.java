package com.lorneza.app.stock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
 * Base of the quote charts: holds the plot frame (stroke width and the margins around the plot),
 * the grid settings the subclasses draw with (latitude/longitude counts, colours, dash effect,
 * the share of the main chart) and the chart theme, and draws the frame's visible sides.
 */
public class GridChartView extends View implements ThemeFactory.OnThemeChangedListener {
    public BaseTheme style;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public PathEffect dashPathEffect = new DashPathEffect(new float[]{5, 5}, 0);

    public int viewWidth;
    public int viewHeight;
    public float textSize;
    /** Gap between the main and the sub chart. */
    public float spacing;
    /** Share of the plot height taken by the main chart. */
    public float upRatio = 0.7f;
    public int latitudesUpNum = 4;
    public int latitudesDownNum = 2;
    public int longitudesNum = 4;
    public float latLongWidth = 1f;
    public int latitudesColor;
    public int longitudesColor;
    public int decimalBitNum = 2;

    public boolean isLeftVisible = true;
    public boolean isTopVisible = true;
    public boolean isRightVisible = true;
    public boolean isBottomVisible = true;

    private float strokeWidth = 1f;
    private float strokeLeft;
    private float strokeTop;
    private float strokeRight;
    private float strokeBottom;
    private int strokeColor;
    private boolean drawOutside;
    private boolean drawLatitudes = true;
    private boolean drawLongitudes = true;
    private boolean drawLatitudesDataCenter = true;

    public GridChartView(Context context) {
        super(context);
        init(context);
    }

    public GridChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        textSize = sp2px(10);
        spacing = textSize * 1.5f;
        textPaint.setTextSize(textSize);
        applyTheme(ThemeFactory.createInstance(context.getApplicationContext() != null
                ? context.getApplicationContext() : context).getDefaultTheme());
    }

    private void applyTheme(BaseTheme theme) {
        style = theme;
        strokeColor = theme.getStrokeColor();
        latitudesColor = theme.getLatitudeColor();
        longitudesColor = theme.getLongitudeColor();
    }

    @Override
    public void onThemeChanged(int type) {
        applyTheme(ThemeFactory.instance().getDefaultTheme());
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeFactory.instance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeFactory.instance().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /** Draws the visible sides of the frame around the plot, inside the margins. */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (strokeWidth <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        float half = strokeWidth / 2;
        float left = strokeLeft + half;
        float top = strokeTop + half;
        float right = viewWidth - strokeRight - half;
        float bottom = viewHeight - strokeBottom - half;
        if (isLeftVisible) canvas.drawLine(left, top, left, bottom, paint);
        if (isTopVisible) canvas.drawLine(left, top, right, top, paint);
        if (isRightVisible) canvas.drawLine(right, top, right, bottom, paint);
        if (isBottomVisible) canvas.drawLine(left, bottom, right, bottom, paint);
    }

    /** Fill of a label box (the box is drawn twice: this fill, then the outline). */
    public Paint getWhiteRoundRectPaint(Paint paint) {
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        return paint;
    }

    /** Outline of a label box. */
    public Paint getBlackRoundRectPaint(Paint paint) {
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.BLACK);
        return paint;
    }

    public float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /** Axis labels go outside the frame, in margins of the given widths at the left and right. */
    public void setDrawOutside(boolean drawOutside, float left, float right) {
        this.drawOutside = drawOutside;
        this.strokeLeft = left;
        this.strokeRight = right;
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

    public void setDrawLatitudes(boolean drawLatitudes) {
        this.drawLatitudes = drawLatitudes;
    }

    public boolean isDrawLatitudes() {
        return drawLatitudes;
    }

    public void setDrawLongitudes(boolean drawLongitudes) {
        this.drawLongitudes = drawLongitudes;
    }

    public boolean isDrawLongitudes() {
        return drawLongitudes;
    }

    public void setDrawLatitudesDataCenter(boolean drawLatitudesDataCenter) {
        this.drawLatitudesDataCenter = drawLatitudesDataCenter;
    }

    public void setDecimalBitNum(int decimalBitNum) {
        this.decimalBitNum = decimalBitNum;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getStrokeLeft() {
        return strokeLeft;
    }

    public float getStrokeTop() {
        return strokeTop;
    }

    public float getStrokeRight() {
        return strokeRight;
    }

    public float getStrokeBottom() {
        return strokeBottom;
    }

    public void setStrokeBottom(float strokeBottom) {
        this.strokeBottom = strokeBottom;
    }
}
