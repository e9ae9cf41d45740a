package com.lorneza.app.view.touchgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of zoomable images: while the current page's image is zoomed in, touches pan the
 * image and the pager does not turn the page.
 */
public class GalleryViewPager extends ViewPager {
    private TouchImageView mCurrentView;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentView(TouchImageView currentView) {
        this.mCurrentView = currentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mCurrentView != null && mCurrentView.isZoomed()) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // pointer index lost during a pinch
            return false;
        }
    }
}
