/*
 * Turns touches on this frame into video-control callbacks through a GestureDetector. onDown
 * stores the listener's current value in baseValue. Each later scroll event reports baseValue plus
 * the horizontal drag as a share of the view width times 100, so a drag across the full width
 * moves the value by 100. Confirmed single taps and double taps go to the listener only while the
 * view is enabled; otherwise the default handling applies.
 */
package com.lorneza.app.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class VideoTapEventFrameView extends FrameLayout{
    public GestureDetector gestureDetector;
    public boolean scrolling;
    public int baseValue;

    public VideoTapEventListener listener;

    public VideoTapEventFrameView(Context context) {
        this(context, null);
    }

    public VideoTapEventFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTapEventFrameView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {


            @Override
            public boolean onDown(MotionEvent e) {
                // Captured once per gesture, so every scroll step is measured from the same
                // starting value instead of adding up. Returning true keeps the rest of the
                // gesture's events coming.
                baseValue = listener == null ? 0 : listener.getCurrentValue();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null && isEnabled()) {
                    listener.onSingleTap(VideoTapEventFrameView.this);
                    return true;
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 != null || e2 != null) {
                    scrolling = true;

                    // A missing event counts as x = 0. Example: width 1000 and a drag from 100 to
                    // 350 give factor 0.25; with baseValue 40 the listener gets (int)(40 + 25) =
                    // 65. A leftward drag lowers the value, and the cast truncates toward zero.
                    float eX = e2 == null ? 0 : e2.getX();
                    float sX = e1 == null ? 0 : e1.getX();
                    float factor = (eX - sX) / getWidth();

                    if (listener != null) {
                        listener.onValueScrolled((int)(baseValue + 100 * factor));
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null && isEnabled()) {
                    listener.onDoubleTap2(VideoTapEventFrameView.this);
                    return true;
                }
                return super.onDoubleTap(e);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch goes through the detector, and the detector's answer becomes this view's
        // result.
        boolean handled =  gestureDetector.onTouchEvent(ev);
        ev.getActionMasked();
        return handled;
    }

    public void setVideoTapEventListener(VideoTapEventListener listener) {
        this.listener = listener;
    }

    public interface VideoTapEventListener {
        void onDoubleTap2(VideoTapEventFrameView videoTapEventFrameView);
        void onSingleTap(VideoTapEventFrameView videoTapEventFrameView);
        int getCurrentValue();
        void onValueScrolled(int value);
    }
}
