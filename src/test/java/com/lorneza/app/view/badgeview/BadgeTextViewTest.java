/*
 * Puts a badge on a view that sits in a LinearLayout. setTargetView replaces the view in its
 * parent with a FrameLayout that holds the view and then the badge. The wrapper keeps the target's
 * index and its layout params.
 */
package com.lorneza.app.view.badgeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message entry's badge is put over its icon. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTextViewTest {

    @Test
    public void targetIsWrappedWithTheBadgeOnTopInItsPlace() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout row = new LinearLayout(context);
        // A first child puts the target at index 1, which shows that the wrapper takes the
        // target's position rather than the end of the row.
        row.addView(new View(context));
        View target = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 30);
        row.addView(target, params);

        BadgeTextView badge = new BadgeTextView(context);
        badge.setTargetView(target);

        assertTrue(row.getChildAt(1) instanceof FrameLayout);
        FrameLayout frame = (FrameLayout) row.getChildAt(1);
        assertSame(params, frame.getLayoutParams());
        assertSame(target, frame.getChildAt(0));
        assertSame(badge, frame.getChildAt(1));
        // The row still has two children, because the wrapper replaces the target instead of being
        // added.
        assertEquals(2, row.getChildCount());
    }
}
