/*
 * Checks CountDownTextView's text for a remaining time in several forms: Chinese units, colon
 * form, a custom listener form, and plain seconds with tips and a special style. It then runs a
 * countdown on Robolectric's main looper and checks the per-second text and the finish callback.
 */
package com.lorneza.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The SMS-code and launch-ad countdowns. */
@RunWith(RobolectricTestRunner.class)
public class CountDownTextViewTest {

    @Test
    public void formatsTheTimeLeftInTheChosenForm() {
        CountDownTextView view = new CountDownTextView(RuntimeEnvironment.getApplication());
        // This is 26 hours, 3 minutes and 4 seconds in milliseconds; a whole 24 hours goes into
        // the day field and 2 hours are left.
        assertEquals("1天2时3分4秒", view.formatTime(((24 + 2) * 3600 + 3 * 60 + 4) * 1000L));
        // 4001 ms shows as 5 seconds, so a partial second is rounded up, not dropped.
        assertEquals("5秒", view.formatTime(4001));
        view.setFormatZh(false);
        assertEquals("01:00:00", view.formatTime(3600_000));
        view.setOnFormatListener((d, h, m, s) -> d + "/" + h + "/" + m + "/" + s);
        // 61 seconds reach the listener as 0 days, 0 hours, 1 minute and 1 second.
        assertEquals("0/0/1/1", view.formatTime(61_000));
        view.setFormatSeconds(false);
        view.setTips("wait ");
        // With seconds formatting off, 60 s is not split into minutes, and the tips text goes
        // before the count.
        assertEquals("wait 60s", view.formatTime(60_000));
        view.setSpecialTextStyle("(%d)");
        // The special style wraps only the number, and 2500 ms rounds up to 3.
        assertEquals("wait (3)", view.formatTime(2500));
    }

    @Test
    public void countsDownEachSecondAndTellsTheListenerAtZero() {
        CountDownTextView view = new CountDownTextView(RuntimeEnvironment.getApplication());
        view.setFormatSeconds(false);
        view.setFormatZh(false);
        AtomicBoolean finished = new AtomicBoolean();
        view.setOnCountDownListener(() -> finished.set(true));
        view.starTimeByMillisInFuture(3000);
        assertEquals("3s", view.getText().toString());
        // Advancing the looper by 1.1 s runs one tick, which moves the text from 3s to 2s.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("2s", view.getText().toString());
        // Three more seconds carry the count past zero, so the listener fires and the text stays
        // at 0s.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(finished.get());
        assertEquals("0s", view.getText().toString());
    }
}
