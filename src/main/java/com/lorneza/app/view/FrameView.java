package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A framed chart: it draws an outer rectangle and a middle line, with subclass-provided labels at
 * the bottom-left, middle-left and bottom-right.
 */
public abstract class FrameView extends View {
    public String TAG = getClass().getSimpleName();
    //The default color of the grid and label text
    public final static int DEFAULT_STROKE_COLOR = 0xff363d4c;
    //The default grid line width
    public final static float DEFAULT_STROKE_WIDTH = 1.0f;
    //The default padding between text and line
    public final static int DEFAULT_TEXT_PADDING = 5;

    //Default view width
    public float viewWidth;
    //Default control height
    public float viewHeight;
    //画笔（外框线），text，线
    public Paint gridPaint;
    public TextPaint textPaint;
    //Line color, text color
    public int strokeColor, labelTextColor;
    //The width of the grid line
    public float strokeWidth;
    public int textPadding; //The interval between the text and the line
    public DashPathEffect dashPathEffect;
    public boolean isEmpty;

    /**
     * This constructor runs init, so stroke width, colors, padding and the dash effect get their
     * defaults.
     */
    public FrameView(Context context) {
        super(context);
        init();
    }

    public FrameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        strokeWidth = DEFAULT_STROKE_WIDTH;
        strokeColor = DEFAULT_STROKE_COLOR;
        labelTextColor = DEFAULT_STROKE_COLOR;
        textPadding = DEFAULT_TEXT_PADDING;
        float[] div = {5, 5};
        dashPathEffect = new DashPathEffect(div, 0);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewHeight = getHeight();
        viewWidth = getWidth();
        // Paints are built lazily on the first draw, so stroke and color fields set before then
        // take effect. Later changes to those fields do not.
        if (null == gridPaint) {
            getGridPaint();
        }
        if (null == textPaint) {
            getTextPaint();
        }

        drawReactFrame(canvas);

        drawLeftDownText(canvas);

        drawLeftAvgText(canvas);

        drawRightDownText(canvas);

        if (isEmpty) {
            drawEmpty(canvas, "暂无数据");
        }

    }

    private void drawEmpty(Canvas canvas, String tipText) {
        // This resizes the shared text paint to 14sp for the tip and restores the label size
        // afterwards.
        float labelTextSize = textPaint.getTextSize();
        textPaint.setTextSize(sp2px(14));
        Rect textRect = new Rect();
        textPaint.getTextBounds(tipText, 0, tipText.length(), textRect);
        int tipWidth = textRect.width();
        int tipHeight = textRect.height();

        // The y value is the text baseline, so the text sits slightly above the true centre.
        canvas.drawText(tipText, (viewWidth - tipWidth) / 2, (viewHeight - tipHeight) / 2, textPaint);
        textPaint.setTextSize(labelTextSize);
    }

    private void drawReactFrame(Canvas canvas) {
        //draw out frame
        canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), gridPaint);
        //Draw the horizontal line in the middle
        canvas.drawLine(0, viewHeight / 2, viewWidth, viewHeight / 2, gridPaint);
    }

    private void drawLeftDownText(Canvas canvas) {
        //bottom left coordinate
        //draw text bottom Left
        String leftDownText = getLeftMinText();
        // Coordinates are baselines: the label sits textPadding above the bottom edge and
        // textPadding in from the left.
        canvas.drawText(leftDownText, textPadding, viewHeight - textPadding, textPaint);
    }

    private void drawLeftAvgText(Canvas canvas) {
        String middleLeftText = getLeftAvgText();
        canvas.drawText(middleLeftText, textPadding, (viewHeight / 2) - textPadding, textPaint);
    }


    private void drawRightDownText(Canvas canvas) {
        //draw text bottom right
        float bottomTextWidth = textPaint.measureText(getRightMinText());
        String rightBottomText = getRightMinText();
        canvas.drawText(rightBottomText, viewWidth - bottomTextWidth - textPadding, viewHeight - textPadding, textPaint);
    }

    public abstract String getLeftMinText();

    public abstract String getRightMinText();

    public abstract String getLeftAvgText();

    /**
     * Rounds to the nearest pixel. For example, 10sp at scaledDensity 2.75 gives 27.5 + 0.5 = 28
     * px.
     */
    public int sp2px(float spValue) {
        /*
        px = sp * scaledDensity
        scaledDensity refers to the scaling factor of font
        */
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private void getGridPaint() {
        gridPaint = new Paint();
        gridPaint.setStrokeWidth(strokeWidth);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(strokeColor);
        gridPaint.setAntiAlias(true);
    }

    private void getTextPaint() {
        textPaint = new TextPaint();
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(labelTextColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(sp2px(10));
    }

}
