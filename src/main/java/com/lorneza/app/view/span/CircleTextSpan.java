/*
 * Replaces a run of text with a filled circle in one colour and the same text drawn over it in
 * another. The circle's diameter is the text width plus padding on each side, and getSize reports
 * that same width to layout.
 */
package com.lorneza.app.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 圆形背景Span
 */

public class CircleTextSpan extends ReplacementSpan {
    public final int backgroundColor;
    public final int textColor;
    public final int padding;

    public CircleTextSpan(int backgroundColor, int textColor, int padding) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.padding = padding;
    }

    /**
     * Gives the span's width; e.g. text 20 px wide with padding 4 gives 28, which draw uses as the
     * circle's diameter.
     */
    private float measureWidth(Paint paint, CharSequence text, int start, int end){
        // 测量文字所占宽度，两侧各加上 padding
        float measureText = paint.measureText(text, start, end);
        return measureText + padding * 2;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        paint.setColor(backgroundColor);
        // 画圆形背景
        float circleWidth = measureWidth(paint, text, start, end);
        float cx = x + circleWidth / 2f;
        // This is the absolute vertical centre of the line box, so it holds on every line.
        float cy = top + (bottom - top) / 2f ;
        // The radius is half the measured width, so the circle spans exactly the width getSize
        // reserved.
        canvas.drawCircle(cx, cy, circleWidth/2f, paint);
        // The shared paint's colour is switched for each pass and is not put back. The text sits
        // on the line baseline, shifted right by padding so that it is centred across the circle.
        paint.setColor(textColor);
        // 画圆形文字
        float ty = y;
        canvas.drawText(text, start, end, x + padding, ty, paint);
    }

    /**
     * Rounding the same measurement keeps the layout width in step with the circle that draw
     * paints.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // 字体总大小
        return Math.round(measureWidth(paint, text, start, end));
    }

}
