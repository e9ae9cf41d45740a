/*
 * Everything goes through one Matrix. resetZoom sets it to fit the drawable, zoomBy and the drag
 * in onScroll post scale and translation onto it, and applyMatrix then moves the image back so it
 * covers or centers in the view. scale tracks zoom relative to the fitted size, and isZoomed and
 * the 4x cap are checked against it. GalleryViewPager reads isZoomed and canScrollHorizontally to
 * decide whether a gesture belongs to the image or to the pager.
 */
package com.lorneza.app.view.touchgallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that fits the view and can be zoomed (pinch, or double tap to toggle 2x) up to 4x and
 * dragged while zoomed. A single tap is a click.
 */
public class TouchImageView extends AppCompatImageView {
    static final float MAX_SCALE = 4f;
    /**
     * Holds fit, zoom and pan together; scale is kept separately because the matrix's own scale
     * also contains the fit factor.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * 1 is the fitted size; zoomBy keeps it within [1, MAX_SCALE].
     */
    private float scale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    resetZoom();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isZoomed()) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public boolean isZoomed() {
        // The small margin above 1 makes a scale that is a rounding error over 1 still count as
        // not zoomed.
        return scale > 1.01f;
    }

    /** Whether the zoomed image can still move by dx (negative: towards its right edge). */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = imageRect();
        if (!isZoomed() || rect == null) {
            return false;
        }
        // The 1 px margins stop an image edge that sits on the view edge, give or take rounding,
        // from counting as scrollable.
        return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps a gesture's move and up events
        // coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a resize drops any zoom.
        resetZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can set a drawable from XML before this class's field
        // initializers run, while matrix is still null.
        if (matrix != null) {
            resetZoom();
        }
    }

    /** Back to the whole image, centered in the view. */
    public void resetZoom() {
        Drawable d = getDrawable();
        scale = 1f;
        matrix.reset();
        // Without a laid-out view or a drawable with an intrinsic size there is nothing to fit,
        // and the matrix stays identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The factor is recomputed from the clamped target so the matrix and scale agree: at scale
        // 3 a factor of 2 gives target 4 and applies 4 / 3.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        // Scaling around the focus keeps the point under the fingers or the double tap in place
        // before applyMatrix corrects the position.
        matrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private RectF imageRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Keeps the image over the view: centered where it is smaller, edge to edge where larger. */
    private void applyMatrix() {
        RectF rect = imageRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            if (rect.width() <= getWidth()) {
                // Example: an 800 px wide image at left 50 in a 1000 px view gets dx = 100 - 50 =
                // 50, which centers it at left 100.
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }
}
