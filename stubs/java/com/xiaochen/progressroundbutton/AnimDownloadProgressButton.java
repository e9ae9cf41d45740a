// Stand-in for ProgressRoundButton (com.xiaochen.progressroundbutton): a rounded button that shows a text, or a
// text with a download percentage and a fill as wide as the progress.
package com.xiaochen.progressroundbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AnimDownloadProgressButton extends TextView {
    public static final int NORMAL = 0;
    public static final int DOWNLOADING = 1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mBackgroundColor = 0xFF6699FF;
    private int mBackgroundSecondColor = 0xFFE0E0E0;
    private float mProgress;
    private int mState = NORMAL;

    public AnimDownloadProgressButton(Context context) {
        this(context, null);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackground(null);
    }

    public void setCurrentText(CharSequence text) {
        mState = NORMAL;
        setText(text);
        invalidate();
    }

    /** Shows text followed by the percentage, and fills that share of the button. */
    public void setProgressText(String text, float progress) {
        mState = DOWNLOADING;
        mProgress = Math.max(0f, Math.min(100f, progress));
        setText(text + (int) mProgress + "%");
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public int getState() {
        return mState;
    }

    /**
     * The radius is ignored, since onDraw always rounds the corners by half the height, whereas
     * the real button uses the given radius.
     */
    public void setButtonRadius(float radius) {
        invalidate();
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(mState == NORMAL ? mBackgroundColor : mBackgroundSecondColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (mState == DOWNLOADING) {
            int save = canvas.save();
            canvas.clipRect(0, 0, getWidth() * mProgress / 100f, getHeight());
            mPaint.setColor(mBackgroundColor);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            canvas.restoreToCount(save);
        }
        super.onDraw(canvas);
    }
}
