package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a blurred, dimmed copy of another view behind its own content: the view is drawn at an
 * eighth of its size and scaled back up, which smears it.
 */
public class BlurringView extends View {
    private static final int DOWNSCALE = 8;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View blurredView;

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View view) {
        blurredView = view;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView == null || blurredView.getWidth() < DOWNSCALE || blurredView.getHeight() < DOWNSCALE) {
            return;
        }
        Bitmap small = Bitmap.createBitmap(blurredView.getWidth() / DOWNSCALE, blurredView.getHeight() / DOWNSCALE,
                Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        smallCanvas.scale(1f / DOWNSCALE, 1f / DOWNSCALE);
        blurredView.draw(smallCanvas);
        canvas.save();
        canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
        canvas.scale(DOWNSCALE, DOWNSCALE);
        canvas.drawBitmap(small, 0, 0, paint);
        canvas.restore();
        canvas.drawColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        small.recycle();
    }
}
