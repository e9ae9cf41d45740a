package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Scroll view whose children tagged "sticky" stay pinned at the top once scrolled past: the last
 * sticky view above the scroll position is drawn again at the top edge.
 */
public class StickyScrollView extends ScrollView {
    public static final String STICKY_TAG = "sticky";

    private View mStickyView;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mStickyView = findStickyView(t);
        invalidate();
    }

    /** The last sticky child (of the content) whose top is at or above the scroll position. */
    View findStickyView(int scrollY) {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return null;
        }
        ViewGroup content = (ViewGroup) getChildAt(0);
        View found = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (STICKY_TAG.equals(child.getTag()) && child.getVisibility() == VISIBLE && child.getTop() <= scrollY) {
                found = child;
            }
        }
        return found;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mStickyView != null) {
            canvas.save();
            canvas.translate(mStickyView.getLeft(), getScrollY());
            mStickyView.draw(canvas);
            canvas.restore();
        }
    }
}
