package com.lorneza.app.view.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Red badge: a dot, or a pill with an unread count ("99+" above 99). Placed in a layout, or laid
 * over the top-right corner of a target view with {@link #setTargetView}, inset by the top and
 * right paddings. Hidden until shown.
 */
public class BadgeTextView extends AppCompatTextView {
    private final GradientDrawable mBackground = new GradientDrawable();
    private int mDefaultTopPadding;
    private int mDefaultRightPadding;

    public BadgeTextView(Context context) {
        super(context);
        init();
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBackground.setCornerRadius(dp(9));
        mBackground.setColor(Color.RED);
        setBackground(mBackground);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setBadgeColor(int color) {
        mBackground.setColor(color);
        invalidate();
    }

    /** Shows the count; zero or less hides the badge. */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            setBadgeShown(false);
            return;
        }
        setText(count > 99 ? "99+" : String.valueOf(count));
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        setPadding(dp(4), 0, dp(4), 0);
        setVisibility(VISIBLE);
    }

    /** Shows or hides the badge; shown without a count it is a dot. */
    public void setBadgeShown(boolean shown) {
        if (shown && getText().length() == 0) {
            setMinWidth(dp(8));
            setMinHeight(dp(8));
            setPadding(0, 0, 0, 0);
        }
        setVisibility(shown ? VISIBLE : GONE);
    }

    public void setmDefaultTopPadding(int topPadding) {
        mDefaultTopPadding = topPadding;
        applyMargins();
    }

    public void setmDefaultRightPadding(int rightPadding) {
        mDefaultRightPadding = rightPadding;
        applyMargins();
    }

    private void applyMargins() {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.topMargin = mDefaultTopPadding;
            lp.rightMargin = mDefaultRightPadding;
            setLayoutParams(lp);
        }
    }

    /**
     * Puts the target and this badge in a frame that takes the target's place in its parent, the
     * badge at the frame's top right.
     */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout frame;
        if (parent instanceof FrameLayout && parent.getTag() == BadgeTextView.class) {
            frame = (FrameLayout) parent;
        } else {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            frame = new FrameLayout(getContext());
            frame.setTag(BadgeTextView.class);
            parent.addView(frame, index, targetParams);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.topMargin = mDefaultTopPadding;
        lp.rightMargin = mDefaultRightPadding;
        frame.addView(this, lp);
    }
}
