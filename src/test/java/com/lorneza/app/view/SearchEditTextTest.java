/*
 * Lays out a SearchEditText 400 px wide in an activity, types into it while it has focus, and taps
 * near its right edge. It checks that the clear button shows only with text and focus, that the
 * tap empties the box, and the order of the text-change and clear callbacks.
 */
package com.lorneza.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search pages' input box. */
@RunWith(RobolectricTestRunner.class)
public class SearchEditTextTest {

    @Test
    public void clearButtonShowsWithTextAndFocusAndEmptiesTheBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchEditText box = new SearchEditText(activity);
        activity.setContentView(box, new FrameLayout.LayoutParams(400, 100));
        box.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 400, 100);
        List<String> seen = new ArrayList<>();
        box.setOnTextChangedListener((s, start, before, count) -> seen.add(s.toString()));
        box.setOnClearClickListener(() -> seen.add("cleared"));

        box.requestFocus();
        // Focus alone does not show the button while the box is empty.
        assertFalse(box.isClearButtonShown());
        box.setText("0700");
        assertTrue(box.isClearButtonShown());

        // x = 395 in a 400 px box falls in the right-hand area where the clear button sits.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 395, 50, 0);
        box.onTouchEvent(up);
        assertEquals("", box.getText().toString());
        assertFalse(box.isClearButtonShown());
        // Clearing first reports the empty text and then calls the clear listener.
        assertEquals("[0700, , cleared]", seen.toString());
    }
}
