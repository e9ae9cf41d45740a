/*
 * Turns raw touch events into press-down, long-press, move-up and press-up callbacks for one
 * listener. ACTION_DOWN always reports press-down. When long press is enabled, it also marks the
 * button pressed and posts message 1 after minPressedTime. That message runs checkLongPressed,
 * which switches the label and reports the long press. A vertical drag past MIN_MOVE_UP sets
 * isMoveUp. Release or cancel resets the label, background and flags, and reports press-up only if
 * pressed was set.
 */
package mobi.brisatia.mobile.sdk.chat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.hyphenate.easeui.R;

import mobi.brisatia.mobile.logging.Log;

public class VoiceButton extends TextView {

    public OnPressListener onPressListener;
    public static final String TAG = "VoiceButton";

    /**
     * Becomes the cancel argument of onPressUp when the finger is lifted.
     */
    public boolean isMoveUp;
    public boolean pressed = false;
    public long pressedTime;
    /**
     * Delay in milliseconds between ACTION_DOWN and the long-press check.
     */
    public long minPressedTime = 500;
    public Handler handler = null;
    public int eventY = 0;
    public boolean enableLongPressed = false;
    /**
     * Distance in raw screen pixels. The absolute value is used, so a drag downward counts as well
     * as one upward.
     */
    public static final int MIN_MOVE_UP=150;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoiceButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public VoiceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceButton(Context context) {
        super(context);
        init();
    }

    private void checkLongPressed() {
        Log.d(TAG, "checkLongPressed pressed=" + pressed);
        if (pressed) {
            // pressedTime is set on ACTION_DOWN and the check runs minPressedTime later. For
            // example, a press at 10000 ms is checked at about 10500 ms, and 10500 > 10000 takes
            // the long-press branch.
            if (System.currentTimeMillis() > (pressedTime)) {
                Log.d(TAG, "checkLongPressed longPressed=true");
                handler.removeMessages(1);
                this.setBackgroundResource(R.drawable.im_voice_btn_pressed);
                setText(R.string.input_voice_press_up);
                notifyLongPress();
            } else {
                Log.d(TAG, "checkLongPressed timeshort=" + (System.currentTimeMillis() - pressedTime));
                notifyPressUp(true);
            }

        } else {
            handler.removeMessages(1);
            setText(R.string.input_voice_press_down);
            if (pressed) {
                notifyPressUp(true);
            }
            pressed = false;
        }
    }

    private void notifyLongPress() {
        Log.d(TAG, "notifyLongPress");
        if (null != onPressListener) onPressListener.onLongPress();
    }

    private void notifyMoveUp() {
        Log.d(TAG, "notifyMoveUp");
        if (null != onPressListener) onPressListener.onMoveUp();
    }

    private void notifyPressDown() {
        Log.d(TAG, "notifyPressDown");
        if (null != onPressListener) onPressListener.onPressDown();
    }

    /**
     * cancel is true when the release followed a move past the threshold, or when the gesture was
     * cancelled.
     */
    private void notifyPressUp(boolean cancel) {
        Log.d(TAG, "notifyPressUp");
        if (null != onPressListener) onPressListener.onPressUp(cancel);
    }

    public void init() {

        // The no-argument Handler binds to the Looper of the thread that builds the view, so
        // checkLongPressed runs on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    checkLongPressed();
                }
            }
        };
        this.setText(R.string.input_voice_press_down);
        this.setTextColor(getResources().getColor(android.R.color.black));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                Log.d(TAG, "onTouchEvent ACTION_CANCEL");
                handler.removeMessages(1);
                setText(R.string.input_voice_press_down);
                this.setBackgroundResource(R.drawable.im_voice_btn_default);
                if (pressed) {
                    notifyPressUp(true);
                }
                pressed = false;
                isMoveUp=false;
                break;
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouchEvent ACTION_DOWN");
                // Raw Y is in screen coordinates, so the measured drag does not depend on where
                // the view sits.
                eventY = (int) event.getRawY();
                notifyPressDown();
                // With long press disabled, pressed stays false, so ACTION_UP and ACTION_CANCEL
                // report no press-up. Only press-down and move-up reach the listener.
                if (enableLongPressed) {
                    pressed = true;
                    pressedTime = System.currentTimeMillis();
                    // Removes any check left from an earlier press before posting a new one, so
                    // only the current press is checked.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, minPressedTime);
                    this.setBackgroundResource(R.drawable.im_voice_btn_pressed);
                    setText(R.string.input_voice_press_up);
                }
                isMoveUp=false;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onTouchEvent ACTION_MOVE move=" + Math.abs(event.getRawY() - eventY));
                // For example, a press at rawY 800 that moves to 640 gives 160 > 150. Every later
                // move past the threshold calls notifyMoveUp again, and isMoveUp stays true until
                // UP or CANCEL even if the finger comes back.
                if (Math.abs(event.getRawY() - eventY) > MIN_MOVE_UP) {
                    isMoveUp=true;
                    notifyMoveUp();
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouchEvent ACTION_UP");
                handler.removeMessages(1);
                setText(R.string.input_voice_press_down);
                this.setBackgroundResource(R.drawable.im_voice_btn_default);
                // A release after moving far enough reports press-up as cancelled; otherwise it is
                // reported as a completed press.
                if (pressed) notifyPressUp(isMoveUp);
                pressed = false;
                isMoveUp=false;
                break;
            default:
                Log.d("onTouchEvent " + event.getAction());
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    public void setEnableLongPressed(boolean enableLongPressed) {
        this.enableLongPressed = enableLongPressed;
    }

    public void setOnPressListener(OnPressListener onPressListener) {
        this.onPressListener = onPressListener;
    }

    public interface OnPressListener {
        void onLongPress();

        void onPressDown();

        void onMoveUp();

        void onPressUp(boolean cancel);
    }
}
