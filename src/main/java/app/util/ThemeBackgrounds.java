/*
 * Paints short-lived trend cues on views, with colors read from the default theme on every call.
 * applyGradientBackground sets a left-to-right gradient in the increase or decrease color, fades
 * its alpha from 255 to 0 over 350 ms, and then puts a background resource back. flashBackground
 * animates a faint translucent color down to transparent. The weak map of running gradient
 * animators is shared across calls, so a new gradient call on a view cancels that view's earlier
 * fade before starting its own.
 */
package app.util;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.cardview.widget.CardView;

import java.util.Map;
import java.util.WeakHashMap;

import app.format.NumberFormatter;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

public class ThemeBackgrounds {

    /**
     * Holds at most one running gradient animator per view. Weak keys let an unreferenced view
     * drop out without explicit removal. An entry is put just before start and removed in the end
     * or cancel callback only while it still points at that same animator.
     */
    private static final Map<View, Animator> sGradientAnimators = new WeakHashMap<>();

    /**
     * Keeps the RGB channels of color and replaces its alpha, e.g. alpha 0x33 on opaque red
     * 0xFFFF0000 gives 0x33FF0000; no clamping of alpha is done here.
     */
    public static int withAlpha(int alpha, int color) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Specify the view's background by up/down trends.
     *
     * @param view    the given view to change the background.
     * @param defBackground the background resource restored when there is no change or the animation ends.
     * @param changes the change value; zero restores the default background.
     */
    public static void applyGradientBackground(View view, int defBackground, double changes) {
        if (view == null) {
            return;
        }

        final BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
        // A change that NumberFormatter.isZero treats as zero skips the animation and puts the
        // default resource back at once.
        if (NumberFormatter.isZero(changes)) {
            view.setBackgroundResource(defBackground);
            return;
        }
        // The four stops sit at 0, 1/3, 2/3 and the full width with alpha 0x19, 0x33, 0x66, 0x33,
        // so the tint is strongest two thirds across. A positive change picks the increase color
        // and a negative one the decrease color.
        final GradientDrawable mDrawable = changes > 0 ?
                new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                        withAlpha(0x19, theme.getIncreaseColor()),
                        withAlpha(0x33, theme.getIncreaseColor()),
                        withAlpha(0x66, theme.getIncreaseColor()),
                        withAlpha(0x33, theme.getIncreaseColor()),
                }) :
                new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                        withAlpha(0x19, theme.getDecreaseColor()),
                        withAlpha(0x33, theme.getDecreaseColor()),
                        withAlpha(0x66, theme.getDecreaseColor()),
                        withAlpha(0x33, theme.getDecreaseColor()),
                });
        // Detaching the old gradient's callback stops it from invalidating the view once it has
        // been replaced.
        if (view.getBackground() instanceof GradientDrawable) {
            view.getBackground().setCallback(null);
        }
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
        // Cancelling the earlier animator runs its cancel callback, which sets that call's default
        // resource on the view. The new gradient must be set after this step, or that callback
        // would overwrite it.
        final Animator previous = sGradientAnimators.remove(view);
        if (previous != null) {
            previous.cancel();
        }
        view.setBackgroundDrawable(mDrawable);
        // The ObjectAnimator drives the drawable's alpha property from 255 to 0, and the update
        // listener also applies each value directly.
        final ObjectAnimator animator = ObjectAnimator.ofInt(mDrawable, "alpha", 255, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // The animator was built with ofInt, so the animated value is an Integer and the
                // cast unboxes it.
                int value = (int) animation.getAnimatedValue();
                mDrawable.setAlpha(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // The guard keeps a newer animator for the same view in the map, because a later
                // call may already have replaced this entry.
                if (sGradientAnimators.get(view) == animation) {
                    sGradientAnimators.remove(view);
                }
                if (mDrawable != null) {
                    mDrawable.setCallback(null);
                }
                animation.removeAllListeners();
                // The view ends on defBackground, which replaces the fully faded gradient.
                view.setBackgroundResource(defBackground);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                // A cancel needs the same cleanup as an end, so a fade interrupted by a newer call
                // or by the caller still returns the view to its default resource.
                if (sGradientAnimators.get(view) == animation) {
                    sGradientAnimators.remove(view);
                }
                if (mDrawable != null) {
                    mDrawable.setCallback(null);
                }
                animation.removeAllListeners();
                view.setBackgroundResource(defBackground);
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }

        });
        animator.setDuration(350);
        // The animator is registered before start, so an end or cancel callback that fires finds
        // its own entry.
        sGradientAnimators.put(view, animator);
        animator.start();
    }

    /**
     * Flashing to the view's background color according to the specified values.
     *
     * @param view the view to change the background color.
     * @param flashZero should flashing when the change values equal to zero.
     * @param changes to be compared at zero.
     */
    public static void flashBackground(View view, boolean flashZero, double changes) {
        if (view == null) {
            return;
        }

        final BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
        final int mBaseColor;
        // An exact zero either returns with nothing changed, when flashZero is false, or flashes
        // the theme's default color. Negative changes flash the decrease color and positive ones
        // the increase color.
        if (Math.abs(changes) == 0) {
            if(!flashZero){
                return;
            }
            mBaseColor = theme.getDefaultColor();
        } else if (changes < 0) {
            mBaseColor = theme.getDecreaseColor();
        } else {
            mBaseColor = theme.getIncreaseColor();
        }

        // Alpha 50 of 255 makes a faint tint of the chosen color as the starting frame.
        int color = Color.argb(50, Color.red(mBaseColor), Color.green(mBaseColor), Color.blue(mBaseColor));

        // ArgbEvaluator interpolates every channel, alpha included, from the tint down to 0, so
        // the last frame leaves the background fully transparent.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), color, 0);
        animator.addUpdateListener(animation -> {
            Integer value = (Integer) animation.getAnimatedValue();
            // A CardView keeps its own card background color, so it is set through
            // setCardBackgroundColor; any other view gets a plain color background.
            if (view instanceof CardView) {
                ((CardView) view).setCardBackgroundColor(value);
            } else {
                view.setBackgroundColor(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(350);
        // Flashes are not tracked in the animator map, so two flashes on one view run side by
        // side, each setting the color on its own updates.
        animator.start();
    }

}
