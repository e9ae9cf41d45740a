package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: the finger draws smooth strokes in the pen colour and width; the drawing can be
 * cleared or taken as a bitmap, cropped to the strokes plus a blank margin if asked.
 */
public class LinePathView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mLastX, mLastY;
    private boolean mTouched;
    private TouchListener mTouchListener;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(10);
    }

    public void setPenColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setPaintWidth(int width) {
        mPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Called on each touch that draws, so the page can enable its buttons. */
    public void setOnTouchListener(TouchListener listener) {
        this.mTouchListener = listener;
    }

    /** Whether anything has been drawn since the last clear. */
    public boolean getTouched() {
        return mTouched;
    }

    public void clear() {
        mPath.reset();
        mTouched = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                mTouched = true;
                if (mTouchListener != null) {
                    mTouchListener.onTouch();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * The drawing on a transparent bitmap of the view's size; with {@code clearBlank} cropped to
     * the strokes plus {@code blank} pixels on each side (kept within the view).
     */
    public Bitmap creatBitmap(boolean clearBlank, int blank) {
        int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (getBackground() != null) {
            getBackground().draw(canvas);
        }
        canvas.drawPath(mPath, mPaint);
        if (!clearBlank || mPath.isEmpty()) {
            return bitmap;
        }
        RectF bounds = new RectF();
        mPath.computeBounds(bounds, true);
        float half = mPaint.getStrokeWidth() / 2 + blank;
        int left = (int) Math.max(0, bounds.left - half);
        int top = (int) Math.max(0, bounds.top - half);
        int right = (int) Math.min(w, Math.ceil(bounds.right + half));
        int bottom = (int) Math.min(h, Math.ceil(bounds.bottom + half));
        if (right <= left || bottom <= top) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    public interface TouchListener {
        void onTouch();
    }
}
