/*
 * Extends the app bar's coordinator behavior only to report nested scroll starts and stops to one
 * listener, each after the stock handling has run. The collapse status is a plain value stored by
 * its setter and read back by its getter; this class never computes it.
 */
package com.lorneza.app.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The stock page's app bar behavior: it tells its listener when a nested scroll of the page
 * starts and stops, and keeps how far the bar is collapsed (0 open, -1 collapsed).
 */
public class ScrollListenerAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private OnNestScrollListener onNestScrollListener;
    /**
     * Set only through setAppBarLayoutStatus; the scroll callbacks don't change it.
     */
    private float appBarLayoutStatus;

    public interface OnNestScrollListener {
        void onStartNestedScroll();

        void onStopNestedScroll();
    }

    public ScrollListenerAppBarLayoutBehavior() {
    }

    public ScrollListenerAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNestScrollListener(OnNestScrollListener listener) {
        this.onNestScrollListener = listener;
    }

    public void setAppBarLayoutStatus(float status) {
        this.appBarLayoutStatus = status;
    }

    public float getAppBarLayoutStatus() {
        return appBarLayoutStatus;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child,
                                       @NonNull View directTargetChild, View target, int nestedScrollAxes, int type) {
        // The listener hears a start only for nested scrolls that the stock behavior accepts.
        boolean started = super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
        if (started && onNestScrollListener != null) {
            onNestScrollListener.onStartNestedScroll();
        }
        return started;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout abl, View target, int type) {
        // Super handles the stop before the listener is told.
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        if (onNestScrollListener != null) {
            onNestScrollListener.onStopNestedScroll();
        }
    }
}
