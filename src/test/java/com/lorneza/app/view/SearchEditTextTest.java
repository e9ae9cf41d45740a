package com.lorneza.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchEditTextTest {

    @Test
    public void clearIconShowsWithFocusedTextAndEmptiesTheBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchEditText edit = new SearchEditText(activity);
        activity.setContentView(edit);
        int[] cleared = {0};
        StringBuilder typed = new StringBuilder();
        edit.setOnClearClickListener(() -> cleared[0]++);
        edit.setOnTextChangedListener((s, start, before, count) -> typed.append(s).append(';'));

        edit.setText("abc");
        assertFalse(edit.isClearIconShown());
        edit.requestFocus();
        assertTrue(edit.isClearIconShown());

        edit.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, 400, 100);
        long now = SystemClock.uptimeMillis();
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 395, 50, 0));

        assertEquals("", edit.getText().toString());
        assertEquals(1, cleared[0]);
        assertFalse(edit.isClearIconShown());
        assertEquals("abc;;", typed.toString());
    }
}
