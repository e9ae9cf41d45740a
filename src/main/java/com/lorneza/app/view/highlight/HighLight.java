/*
 * Collects highlight items through a fluent builder; show() then builds an overlay frame over the
 * anchor. Each item with a view becomes a rounded hole cut out of the mask colour. Each item's tip
 * layout is inflated into the overlay, with the gravity and margins set by its position callback.
 * Hole bounds are measured once, when show() runs, so the views must already be laid out. The
 * overlay stays until remove(); a tap on it goes to the click listener, or removes the overlay
 * when no listener is set.
 */
package com.lorneza.app.view.highlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide overlay: covers an anchor frame with a mask colour, leaves holes over the highlighted
 * views and shows each highlight's tip layout placed by its position callback; a tap on the
 * overlay goes to the click listener.
 */
public class HighLight {
    private final Context mContext;
    private FrameLayout mAnchor;
    /**
     * Default mask: black with alpha 0xCC, about 80 percent opaque.
     */
    private int mMaskColor = 0xCC000000;
    private final List<Item> mItems = new ArrayList<>();
    private View.OnClickListener mClickListener;
    /**
     * Non-null exactly while shown; show() and isShowing() both test it.
     */
    private OverlayView mOverlay;

    public HighLight(Context context) {
        this.mContext = context;
    }

    public HighLight anchor(FrameLayout anchor) {
        this.mAnchor = anchor;
        return this;
    }

    public HighLight maskColor(int color) {
        this.mMaskColor = color;
        return this;
    }

    /** Highlights {@code view}; the tip layout is placed by the callback. */
    public HighLight addHighLight(View view, View root, int tipLayoutId, OnPosCallback callback) {
        // Items are shown in insertion order, and later tips are drawn above earlier ones.
        mItems.add(new Item(view, tipLayoutId, callback));
        return this;
    }

    /** A tip layout with no hole, placed by the callback. */
    public HighLight addHighLight(int tipLayoutId, OnPosCallback callback) {
        // A null view gives the callback an empty rect at the origin and adds no hole.
        mItems.add(new Item(null, tipLayoutId, callback));
        return this;
    }

    public void setClickLisener(View.OnClickListener listener) {
        this.mClickListener = listener;
    }

    /** The view's bounds relative to the anchor. */
    private RectF boundsInAnchor(View view) {
        // Both positions are window coordinates, so their difference is the view's offset inside
        // the anchor; e.g. an anchor at (0,80) and a view at (16,200) give a rect starting at
        // (16,120).
        int[] anchorLoc = new int[2];
        int[] viewLoc = new int[2];
        mAnchor.getLocationInWindow(anchorLoc);
        view.getLocationInWindow(viewLoc);
        float left = viewLoc[0] - anchorLoc[0];
        float top = viewLoc[1] - anchorLoc[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    public void show() {
        // Does nothing without an anchor or while an overlay is shown, so repeated calls add no
        // second overlay.
        if (mAnchor == null || mOverlay != null) {
            return;
        }
        mOverlay = new OverlayView(mContext, mMaskColor);
        for (Item item : mItems) {
            RectF rect = item.view != null ? boundsInAnchor(item.view) : new RectF();
            MarginInfo marginInfo = new MarginInfo();
            if (item.callback != null) {
                // The callback gets the gaps from the hole's right and bottom edges to the
                // anchor's, plus the hole; e.g. an anchor 1080 px wide and a hole ending at 900
                // give 180. Without a view, these are the anchor's full width and height.
                item.callback.getPos(mAnchor.getWidth() - rect.right, mAnchor.getHeight() - rect.bottom, rect, marginInfo);
            }
            if (item.view != null) {
                mOverlay.holes.add(rect);
            }
            // Inflated with the overlay as parent, which supplies its layout params, but not
            // attached; it is added with the computed params below.
            View tip = LayoutInflater.from(mContext).inflate(item.tipLayoutId, mOverlay, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, marginInfo.gravity);
            // Margins are truncated to whole pixels.
            lp.leftMargin = (int) marginInfo.leftMargin;
            lp.topMargin = (int) marginInfo.topMargin;
            lp.rightMargin = (int) marginInfo.rightMargin;
            lp.bottomMargin = (int) marginInfo.bottomMargin;
            mOverlay.addView(tip, lp);
        }
        mOverlay.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            } else {
                // With no listener, a tap dismisses the overlay.
                remove();
            }
        });
        // Fills the anchor frame, so overlay coordinates match the anchor coordinates used for the
        // holes.
        mAnchor.addView(mOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return mOverlay != null;
    }

    public void remove() {
        if (mOverlay != null && mOverlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
        // Cleared even when the overlay is already detached, so a later show() can build a new
        // one.
        mOverlay = null;
    }

    private static final class Item {
        final View view;
        final int tipLayoutId;
        final OnPosCallback callback;

        Item(View view, int tipLayoutId, OnPosCallback callback) {
            this.view = view;
            this.tipLayoutId = tipLayoutId;
            this.callback = callback;
        }
    }

    private static final class OverlayView extends FrameLayout {
        final List<RectF> holes = new ArrayList<>();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mMaskColor;

        OverlayView(Context context, int maskColor) {
            super(context);
            mMaskColor = maskColor;
            setWillNotDraw(false);
            // CLEAR mode makes shapes drawn with this paint erase pixels instead of painting them.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // An offscreen layer limits the erase to the mask; without it, CLEAR would also wipe
            // what the anchor drew beneath.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(mMaskColor);
            for (RectF hole : holes) {
                // Each hole is a rectangle with 8 px rounded corners.
                canvas.drawRoundRect(hole, 8, 8, mPaint);
            }
            canvas.restoreToCount(layer);
            // Children are drawn after the layer is restored, so tips sit on top of the mask and
            // are not cut by the holes.
            super.dispatchDraw(canvas);
        }
    }

    /** Where a tip goes in the overlay: a gravity and margins. */
    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
        /**
         * By default a tip sits at the overlay's top-start corner, offset by the margins.
         */
        public int gravity = android.view.Gravity.TOP | android.view.Gravity.START;

        public void setLeftMargin(float leftMargin) {
            this.leftMargin = leftMargin;
        }

        public void setTopMargin(float topMargin) {
            this.topMargin = topMargin;
        }

        public void setRightMargin(float rightMargin) {
            this.rightMargin = rightMargin;
        }

        public void setBottomMargin(float bottomMargin) {
            this.bottomMargin = bottomMargin;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }

    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }
}
