/*
 * ViewPager whose swiping can be switched off through isCanScroll, and which catches and logs
 * IllegalArgumentException from the base touch handling.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import mobi.brisatia.mobile.logging.Log;

public class ViewPagerFixed extends ViewPager {
    private static final String TAG = "ViewPagerFixed";


    public boolean isCanScroll = true;
    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // When scrolling is off, the base class is never called, so the pager neither
            // intercepts nor consumes touches. An IllegalArgumentException is logged and treated
            // as not handled.
            return isCanScroll && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException", e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return isCanScroll && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onTouchEvent", e);
            return false;
        }

    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }
}
