/*
 * Scrolls a single-line text once, by changing its scroll X, until its end shows. startScroll
 * cancels any earlier run, resets to the start and tells the listener. It then animates the scroll
 * X from 0 to overflow() at SPEED after a half-second delay. The animator's end callback clears
 * the field and reports the finish, and detaching from the window cancels a run in progress.
 */
package com.lorneza.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that, when started, scrolls once from its start to its end if it is wider than
 * the view, telling its listener when the scroll starts and when it has finished.
 */
public class MarqueeTextView extends AppCompatTextView {
    /** Pixels per second. */
    private static final float SPEED = 60f;
    private onScrollListener scrollListener;
    private ValueAnimator animator;

    public interface onScrollListener {
        void onStartScroll();

        void onFinishScroll();
    }

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // Horizontal scrolling lets the text lay out past the view's width, so scrollTo can reveal
        // the part that is cut off.
        setHorizontallyScrolling(true);
    }

    public void setScrollListener(onScrollListener listener) {
        this.scrollListener = listener;
    }

    /** How far the text reaches past the view's width. */
    int overflow() {
        float textWidth = getPaint().measureText(getText().toString());
        // Example: text 400 px wide in a 300 px view with 20 px padding on each side gives 400 -
        // 260 = 140; text that fits gives 0.
        return (int) Math.max(0, textWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    public void startScroll() {
        if (animator != null) {
            // cancel() also runs the old animator's end callback, so that run's onFinishScroll
            // comes before this run's onStartScroll.
            animator.cancel();
        }
        scrollTo(0, 0);
        if (scrollListener != null) {
            scrollListener.onStartScroll();
        }
        final int distance = overflow();
        animator = ValueAnimator.ofInt(0, distance);
        // 140 px at 60 px/s lasts 2333 ms; with 0 overflow the duration is 0, yet the end callback
        // still fires after the delay.
        animator.setDuration((long) (distance / SPEED * 1000));
        animator.setStartDelay(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                animator = null;
                if (scrollListener != null) {
                    scrollListener.onFinishScroll();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
