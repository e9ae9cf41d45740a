package com.lorneza.app.view.highlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dlb.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Places a 100 by 40 target at left and top margins of 30 and 50 inside a 400 by 600 FrameLayout,
 * then shows a HighLight overlay over it with a tip layout. It checks the values the position
 * callback receives and the layout params the callback sets on the tip. It also checks that a tap
 * on the overlay runs the click listener, which removes the overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class HighLightTest {

    @Test
    public void tipIsPlacedFromTheTargetBoundsAndTheOverlayGoesOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        View target = new View(activity);
        anchor.addView(target, new FrameLayout.LayoutParams(100, 40));
        ((FrameLayout.LayoutParams) target.getLayoutParams()).leftMargin = 30;
        ((FrameLayout.LayoutParams) target.getLayoutParams()).topMargin = 50;
        activity.setContentView(anchor, new FrameLayout.LayoutParams(400, 600));
        // The anchor is measured and laid out by hand, so the target has bounds before show reads
        // them.
        anchor.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        anchor.layout(0, 0, 400, 600);

        float[] seen = new float[6];
        // The callback receives the space to the right of and below the target, the target's rect,
        // and the tip's margin info to fill in.
        HighLight highLight = new HighLight(activity).anchor(anchor).maskColor(0xB2000000)
                .addHighLight(target, anchor, R.layout.wk, (right, bottom, rect, info) -> {
                    seen[0] = right;
                    seen[1] = bottom;
                    seen[2] = rect.left;
                    seen[3] = rect.top;
                    info.setGravity(Gravity.BOTTOM);
                    info.setLeftMargin(rect.left);
                    info.setBottomMargin(120);
                });
        int[] clicks = {0};
        // The click count shows that a tap on the overlay reaches this listener exactly once.
        highLight.setClickLisener(v -> {
            clicks[0]++;
            highLight.remove();
        });
        highLight.show();

        // The right space is 400 - (30+100) = 270, and the bottom space is 600 - (50+40) = 510.
        assertEquals(270f, seen[0], 0.01f);
        assertEquals(510f, seen[1], 0.01f);
        // The rect's left and top equal the target's margins, because the target is measured
        // relative to the anchor.
        assertEquals(30f, seen[2], 0.01f);
        assertEquals(50f, seen[3], 0.01f);
        assertTrue(highLight.isShowing());
        // The overlay is added as the anchor's second child, and its first child is the tip, laid
        // out with the info set in the callback.
        FrameLayout overlay = (FrameLayout) anchor.getChildAt(1);
        FrameLayout.LayoutParams tip = (FrameLayout.LayoutParams) overlay.getChildAt(0).getLayoutParams();
        assertEquals(Gravity.BOTTOM, tip.gravity);
        assertEquals(30, tip.leftMargin);
        assertEquals(120, tip.bottomMargin);

        overlay.performClick();
        assertEquals(1, clicks[0]);
        assertFalse(highLight.isShowing());
        // After removal only the target is left in the anchor.
        assertEquals(1, anchor.getChildCount());
    }
}
