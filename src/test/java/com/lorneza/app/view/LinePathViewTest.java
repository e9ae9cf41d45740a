/*
 * Lays out a 200 by 100 LinePathView and draws a horizontal stroke with synthetic touch events. It
 * checks the touched flag, the stroke listener, the sizes of the full and cropped bitmaps, and
 * that clear resets the flag. Native graphics mode makes the drawing produce real pixels, which
 * the cropped size depends on.
 */
package com.lorneza.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The account-opening signature pad. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinePathViewTest {

    private static void touch(View view, int action, float x, float y) {
        // onTouchEvent is called directly, so dispatch is skipped, and each event is recycled once
        // the view has handled it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aStrokeMarksThePadAndTheCroppedSignatureKeepsItsMargin() {
        LinePathView pad = new LinePathView(RuntimeEnvironment.getApplication());
        AtomicInteger starts = new AtomicInteger();
        pad.setOnTouchListener(starts::incrementAndGet);
        pad.setPaintWidth(4);
        pad.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 200, 100);
        assertFalse(pad.getTouched());

        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
        touch(pad, MotionEvent.ACTION_MOVE, 80, 50);
        touch(pad, MotionEvent.ACTION_MOVE, 100, 50);
        touch(pad, MotionEvent.ACTION_UP, 100, 50);
        assertTrue(pad.getTouched());
        // Down, two moves and up count once, so the listener fires per stroke rather than per move
        // event.
        assertEquals(1, starts.get());

        // Without cropping, the bitmap keeps the view's full 200 px width.
        Bitmap whole = pad.creatBitmap(false, 10);
        assertEquals(200, whole.getWidth());
        Bitmap cropped = pad.creatBitmap(true, 10);
        // the stroke spans x 50..100 and y 50 (4 px wide), plus 10 px each side
        assertEquals(50 + 4 + 20, cropped.getWidth(), 3);
        // The height is the 4 px line width plus 10 px above and below, and the delta of 3 px
        // allows for edge pixels of the stroke.
        assertEquals(4 + 20, cropped.getHeight(), 3);

        pad.clear();
        assertFalse(pad.getTouched());
    }
}
