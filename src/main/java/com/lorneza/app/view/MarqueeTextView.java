package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One-line text that, once started, scrolls leftwards once until it has passed out of the view,
 * telling the listener when it starts and finishes.
 */
public class MarqueeTextView extends View {
    private static final long FRAME_MS = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private float mOffset;
    private float mSpeed;
    private boolean mScrolling;
    private onScrollListener mScrollListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mScrolling) {
                return;
            }
            mOffset += mSpeed;
            invalidate();
            if (mOffset >= mPaint.measureText(mText)) {
                stopScroll();
            } else {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        setTextSize(14);
        mSpeed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(int sp) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setScrollListener(onScrollListener listener) {
        this.mScrollListener = listener;
    }

    public boolean isScrolling() {
        return mScrolling;
    }

    public void startScroll() {
        removeCallbacks(mTick);
        mOffset = 0;
        mScrolling = true;
        if (mScrollListener != null) {
            mScrollListener.onStartScroll();
        }
        postDelayed(mTick, FRAME_MS);
    }

    private void stopScroll() {
        mScrolling = false;
        mOffset = 0;
        invalidate();
        if (mScrollListener != null) {
            mScrollListener.onFinishScroll();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        int w = (int) Math.ceil(mPaint.measureText(mText)) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mText, getPaddingLeft() - mOffset, baseline, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        mScrolling = false;
        super.onDetachedFromWindow();
    }

    public interface onScrollListener {
        void onStartScroll();

        void onFinishScroll();
    }
}
