// Stand-in for ExpandableLayout (com.github.aakira.expandablelayout): a vertical LinearLayout that expands to its
// full height or collapses to 0, animating the height. Starts collapsed.
package com.github.aakira.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {
    private static final int DURATION_MS = 300;
    private boolean mExpanded;
    /** Height shown while collapsed or animating; -1 shows the full height. */
    private int mShownHeight;
    private ValueAnimator mAnimator;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        // The library's XML attributes such as expanded state, duration and interpolator are not
        // read, so this layout always starts collapsed, stays vertical and animates for 300 ms.
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mShownHeight >= 0) {
            setMeasuredDimension(getMeasuredWidth(), mShownHeight);
        }
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void toggle() {
        if (mExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        mExpanded = true;
        int width = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int saved = mShownHeight;
        mShownHeight = -1;
        measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int full = getMeasuredHeight();
        mShownHeight = saved;
        animateTo(Math.max(saved, 0), full, true);
    }

    public void collapse() {
        mExpanded = false;
        animateTo(mShownHeight >= 0 ? mShownHeight : getHeight(), 0, false);
    }

    private void animateTo(int from, int to, boolean fullAtEnd) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(DURATION_MS);
        mAnimator.addUpdateListener(a -> {
            mShownHeight = (int) a.getAnimatedValue();
            if (fullAtEnd && a.getAnimatedFraction() >= 1f) {
                mShownHeight = -1;
            }
            requestLayout();
        });
        mAnimator.start();
    }
}
