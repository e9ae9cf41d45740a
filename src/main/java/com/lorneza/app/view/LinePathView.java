package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A signature pad: the finger draws strokes; creatBitmap gives the drawing, cut down to the strokes
 * plus a margin when asked. The TouchListener is told when drawing starts.
 */
public class LinePathView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap cache;
    private Canvas cacheCanvas;
    private boolean touched;
    private float lastX;
    private float lastY;
    private TouchListener touchListener;

    public interface TouchListener {
        void onTouch();
    }

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(10);
    }

    public void setOnTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public void setPaintWidth(int width) {
        paint.setStrokeWidth(width);
    }

    /** Whether anything has been drawn since the pad was cleared. */
    public boolean getTouched() {
        return touched;
    }

    public void clear() {
        if (cache != null) {
            cache.eraseColor(Color.TRANSPARENT);
        }
        path.reset();
        touched = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            Bitmap old = cache;
            cache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cache);
            if (old != null) {
                cacheCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                if (!touched) {
                    touched = true;
                    if (touchListener != null) {
                        touchListener.onTouch();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(path, paint);
                }
                path.reset();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cache != null) {
            canvas.drawBitmap(cache, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * The drawing; with clearBlank, cut down to the drawn pixels plus blank pixels of margin on
     * each side (within the pad).
     */
    public Bitmap creatBitmap(boolean clearBlank, int blank) {
        if (cache == null) {
            return null;
        }
        if (!clearBlank) {
            return Bitmap.createBitmap(cache);
        }
        int w = cache.getWidth();
        int h = cache.getHeight();
        int left = w;
        int top = h;
        int right = -1;
        int bottom = -1;
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            cache.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                if (row[x] != Color.TRANSPARENT) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return Bitmap.createBitmap(cache);
        }
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(w - 1, right + blank);
        bottom = Math.min(h - 1, bottom + blank);
        return Bitmap.createBitmap(cache, left, top, right - left + 1, bottom - top + 1);
    }
}
