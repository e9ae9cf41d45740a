/*
 * Swaps the layout's background between two styleable colors while a finger is down.
 * dispatchTouchEvent sets the pressed color on ACTION_DOWN and restores the normal color on
 * ACTION_UP or ACTION_CANCEL, then always passes the event on, so child and click handling are
 * unchanged.
 */
package com.lorneza.app.view.sub_form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dlb.app.R;

/**
 * 点击改变 ConstraintLayout 背景色 的 view
 */
public class PressAlphaConstraintLayout extends ConstraintLayout {

    public final int normalBackground;
    public final int pressedBackground;

    /**
     * Fallback for both color attributes, so a layout that sets neither stays transparent whether
     * pressed or not.
     */
    public final int defaultPressColor = Color.TRANSPARENT;

    public PressAlphaConstraintLayout(Context context) {
        this(context, null);
    }

    public PressAlphaConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PressAlphaConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PressAlphaConstraintLayout);
        normalBackground = array.getColor(R.styleable.PressAlphaConstraintLayout_pacl_a_normal_background, defaultPressColor);
        pressedBackground = array.getColor(R.styleable.PressAlphaConstraintLayout_pacl_b_pressed_background, defaultPressColor);
        array.recycle();
        setBackgroundColor(normalBackground);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The color changes before super is called, so it changes even when a child consumes the
        // event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            setAlphaPressed(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL){
            setAlphaPressed(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setAlphaPressed(boolean isPressed) {
        if (isPressed){
            setBackgroundColor(pressedBackground);
        } else {
            setBackgroundColor(normalBackground);
        }
    }
}
