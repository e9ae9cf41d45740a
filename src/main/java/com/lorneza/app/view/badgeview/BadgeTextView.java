package com.lorneza.app.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with a badge at its top right corner: a dot, or a number when the count is set. Placed
 * over another view with setTargetView, it shows only the badge, at that view's corner.
 * The paddings move the badge in from the corner.
 */
public class BadgeTextView extends AppCompatTextView {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean badgeShown;
    private int badgeCount;
    private int mDefaultTopPadding;
    private int mDefaultRightPadding;

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgePaint.setColor(Color.RED);
        countPaint.setColor(Color.WHITE);
        countPaint.setTextAlign(Paint.Align.CENTER);
        countPaint.setTextSize(dp(9));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public boolean isBadgeShown() {
        return badgeShown;
    }

    public void setBadgeShown(boolean shown) {
        badgeShown = shown;
        invalidate();
    }

    /** Shows the count in the badge; 0 or less shows a dot. */
    public void setBadgeCount(int count) {
        badgeCount = count;
        invalidate();
    }

    public void setBadgeColor(int color) {
        badgePaint.setColor(color);
        invalidate();
    }

    public void setmDefaultTopPadding(int padding) {
        mDefaultTopPadding = padding;
        invalidate();
    }

    public void setmDefaultRightPadding(int padding) {
        mDefaultRightPadding = padding;
        invalidate();
    }

    /**
     * Puts this badge over target: target's place in its parent is taken by a frame holding
     * target and, on top, this badge at the same size.
     */
    public void setTargetView(View target) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        if (parent instanceof FrameLayout && parent.getChildCount() == 1 && targetParams != null
                && targetParams.width == ViewGroup.LayoutParams.MATCH_PARENT
                && targetParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!badgeShown) {
            return;
        }
        float radius = badgeCount > 0 ? dp(7) : dp(3);
        float cx = getWidth() - mDefaultRightPadding - radius;
        float cy = mDefaultTopPadding + radius;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        if (badgeCount > 0) {
            String text = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
            canvas.drawText(text, cx, cy - (countPaint.descent() + countPaint.ascent()) / 2, countPaint);
        }
    }
}
