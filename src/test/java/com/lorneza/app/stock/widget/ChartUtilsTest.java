/*
 * Builds two-pointer MOVE events with Robolectric and checks ChartUtils' pinch geometry: the
 * straight-line distance between the fingers, the horizontal distance and the midpoint.
 */
package com.lorneza.app.stock.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pinch geometry of the K-line chart. */
@RunWith(RobolectricTestRunner.class)
public class ChartUtilsTest {

    /**
     * Gives the two pointers ids 0 and 1 at the given coordinates, because MotionEvent.obtain
     * needs a properties array and a coords array sized to the pointer count.
     */
    private static MotionEvent twoFingers(float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
        }
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void distancesAndMidPointOfTwoFingers() {
        MotionEvent event = twoFingers(10, 20, 40, 60);
        // From (10,20) to (40,60) the legs are 30 and 40, so the distance is sqrt(900+1600) = 50.
        assertEquals(50f, ChartUtils.spacing(event), 0.001f);
        // Pointer 0 is on the right here, yet the result is 30, so the horizontal distance does
        // not depend on finger order.
        assertEquals(30f, ChartUtils.getXDist(twoFingers(40, 0, 10, 0)), 0.001f);
        PointF mid = new PointF();
        ChartUtils.midPoint(mid, event);
        // The midpoint is the average of the two fingers: (10+40)/2 = 25 and (20+60)/2 = 40.
        assertEquals(25f, mid.x, 0.001f);
        assertEquals(40f, mid.y, 0.001f);
    }
}
