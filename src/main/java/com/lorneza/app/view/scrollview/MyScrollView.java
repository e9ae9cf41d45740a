/*
 * Forwards each scroll change to one optional listener as the new vertical offset in pixels,
 * whether the change comes from a drag, a fling or a programmatic scroll.
 */
package com.lorneza.app.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** A scroll view that reports its vertical scroll position as it changes. */
public class MyScrollView extends NestedScrollView {
    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener runs after the superclass has handled the change and gets only t; the
        // horizontal and old positions are dropped.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }
}
