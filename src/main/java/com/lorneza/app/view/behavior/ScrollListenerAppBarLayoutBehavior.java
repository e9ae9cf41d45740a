package com.lorneza.app.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar behaviour that tells a listener when a nested (content) scroll starts and stops, and
 * keeps how far the bar is collapsed (0 open, -1 fully collapsed), given by the page.
 */
public class ScrollListenerAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private OnNestScrollListener mListener;
    private float mAppBarLayoutStatus;
    private boolean mNestedScrolling;

    public ScrollListenerAppBarLayoutBehavior() {
    }

    public ScrollListenerAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNestScrollListener(OnNestScrollListener listener) {
        this.mListener = listener;
    }

    public void setAppBarLayoutStatus(float status) {
        this.mAppBarLayoutStatus = status;
    }


    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child,
                                       @NonNull View directTargetChild, View target, int nestedScrollAxes, int type) {
        boolean started = super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
        if (started && !mNestedScrolling) {
            mNestedScrolling = true;
            if (mListener != null) {
                mListener.onStartNestedScroll();
            }
        }
        return started;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout abl,
                                   View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        if (mNestedScrolling) {
            mNestedScrolling = false;
            if (mListener != null) {
                mListener.onStopNestedScroll();
            }
        }
    }

    public interface OnNestScrollListener {
        void onStartNestedScroll();

        void onStopNestedScroll();
    }
}
