package com.lorneza.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownTextViewTest {

    @Test
    public void remainingTimeRoundsUpInEachFormat() {
        CountDownTextView view = new CountDownTextView(RuntimeEnvironment.getApplication());
        view.setTips("T ");
        view.setSpecialTextStyle(" S");
        view.setFormatSeconds(false);
        assertEquals("T 3s S", view.formatText(2300));
        view.setFormatSeconds(true);
        view.setFormatZh(false);
        assertEquals("T 1 01:01:01 S", view.formatText((86400 + 3661) * 1000L));
        view.setFormatZh(true);
        assertEquals("T 1\u52065\u79d2 S", view.formatText(65000));
        view.setOnFormatListener((d, h, m, s) -> d + "/" + h + "/" + m + "/" + s);
        assertEquals("T 2/0/0/1 S", view.formatText(2 * 86400 * 1000L + 1));
    }

    @Test
    public void countdownDisablesTheViewUntilItFinishes() {
        CountDownTextView view = new CountDownTextView(RuntimeEnvironment.getApplication());
        boolean[] finished = {false};
        view.setFormatSeconds(false);
        view.setOnCountDownListener(() -> finished[0] = true);
        view.starTimeByMillisInFuture(3000);
        assertFalse(view.isEnabled());
        assertEquals("3s", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(finished[0]);
    }
}
