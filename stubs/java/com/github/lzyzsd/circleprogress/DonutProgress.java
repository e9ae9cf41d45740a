// Stand-in for CircleProgress (com.github.lzyzsd.circleprogress): a ring whose finished arc shows progress/max,
// with the percentage in the middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
    private final Paint mFinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    private int mMax = 100;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library's XML attributes for colors, stroke widths, text size, progress and max are
        // not read; these fixed values are always used.
        float density = context.getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{mFinishedPaint, mUnfinishedPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(10 * density);
        }
        mFinishedPaint.setColor(0xFF4286F4);
        mUnfinishedPaint.setColor(0xFFCCCCCC);
        mTextPaint.setColor(0xFF4286F4);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(18 * density);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public int getMax() {
        return mMax;
    }

    /** The finished arc's sweep in degrees. */
    public float getProgressAngle() {
        return mProgress * 360f / mMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mFinishedPaint.getStrokeWidth() / 2f;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mOval, -90f + getProgressAngle(), 360f - getProgressAngle(), false, mUnfinishedPaint);
        canvas.drawArc(mOval, -90f, getProgressAngle(), false, mFinishedPaint);
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mProgress * 100 / mMax + "%", getWidth() / 2f, y, mTextPaint);
    }
}
