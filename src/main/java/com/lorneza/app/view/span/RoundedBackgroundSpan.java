/*
 * Draws a run of text on a rounded rectangle. draw paints the background between ascent and
 * descent, then draws the text at a smaller size. getSize reserves the text width plus padding on
 * both sides.
 */
package com.lorneza.app.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A span which rounds the corners of the background.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {
    /**
     * Static, so a single value applies to every instance.
     */
    public static int CORNER_RADIUS = 8;
    public int             backgroundColor = 0;
    public int             textColor = 0;
    public int             padding = 12;

    public RoundedBackgroundSpan(int backgroundColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }


    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float fontSize = paint.getTextSize();
        // The width uses the text measured at full size plus 2 × padding; e.g. 40.4 px of text
        // gives a 64.4 px rectangle, while getSize reports 40 + 24 = 64.
        RectF rect = new RectF(x, y + paint.ascent(), x + measureText(paint, text, start, end) + padding * 2, y + paint.descent());
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
        paint.setColor(textColor);
        // The text is drawn 6 px smaller than it was measured. The size is reset afterwards so
        // that later drawing with the same paint uses the original size.
        paint.setTextSize(fontSize - 6f);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setTextSize(fontSize);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        return Math.round(paint.measureText(text, start, end)) + padding * 2;
    }
}
