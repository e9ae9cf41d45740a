package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frosted cover over another view: draws the part of the blurred view under its own bounds,
 * shrunk eightfold and stretched back with filtering (which smears it), under a light veil.
 */
public class BlurringView extends View {
    static final int DOWNSAMPLE = 8;
    private static final int OVERLAY_COLOR = 0xAAFFFFFF;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View mBlurredView;
    private Bitmap mBitmap;

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView != null && getWidth() > 0 && getHeight() > 0) {
            int w = Math.max(1, getWidth() / DOWNSAMPLE), h = Math.max(1, getHeight() / DOWNSAMPLE);
            if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            mBitmap.eraseColor(0);
            Canvas small = new Canvas(mBitmap);
            int[] mine = new int[2];
            int[] theirs = new int[2];
            getLocationInWindow(mine);
            mBlurredView.getLocationInWindow(theirs);
            small.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            small.translate(theirs[0] - mine[0], theirs[1] - mine[1]);
            mBlurredView.draw(small);
            canvas.drawBitmap(mBitmap, null, new Rect(0, 0, getWidth(), getHeight()), mPaint);
        }
        canvas.drawColor(OVERLAY_COLOR);
    }
}
