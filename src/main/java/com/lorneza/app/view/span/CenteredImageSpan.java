/*
 * Draws a resource image inside text so that the image's middle lines up with the middle of the
 * font's ascent-to-descent band instead of sitting on the baseline.
 */
package com.lorneza.app.view.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 图片居中的Span
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int resImgId) {
        super(context, resImgId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 通过图片来设置对齐方式，形成dy
        int dy = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;

        // dy is the text's centre minus half of bounds.bottom; e.g. baseline y 100, ascent -30,
        // descent 8 and bounds bottom 40 give (108 + 70) / 2 - 20 = 69. save and restore stop this
        // translation from carrying over to later drawing.
        canvas.save();
        canvas.translate(x, dy);
        drawable.draw(canvas);
        canvas.restore();
    }
}
