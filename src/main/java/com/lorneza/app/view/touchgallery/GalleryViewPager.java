package com.lorneza.app.view.touchgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager of zoomable images: while the current page's image is zoomed, pinches and drags go to
 * the image, and the pager turns the page only once the image has reached its edge.
 */
public class GalleryViewPager extends ViewPager {
    private TouchImageView currentView;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentView(TouchImageView view) {
        this.currentView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (currentView != null && currentView.isZoomed() && event.getPointerCount() > 1) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // a pinch's second pointer can leave the pager's drag tracking without its pointer
            return false;
        }
    }

    @Override
    protected boolean canScroll(android.view.View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
