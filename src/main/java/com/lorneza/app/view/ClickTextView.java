/*
 * Holds back a text view's click until it has been tapped enough times in a row, then passes one
 * click on and starts counting again.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ClickTextView extends AppCompatTextView {

    public long clickTime = 0;
    public int curClickTimes = 0;
    public int minClickTimes = 1;

    public ClickTextView(Context context) {
        super(context);
    }

    public ClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // Passing a click on and setting the tap count are the only things that change
        // curClickTimes; elapsed time never resets it here.
        if(System.currentTimeMillis() - clickTime < 5000){
            clickTime = System.currentTimeMillis();
        }else{
            clickTime = 0;
        }

        // Only pass the click on after enough taps have been counted
        if(curClickTimes < minClickTimes){
            curClickTimes++;
            return false;
        }else{
            clickTime = 0;
            curClickTimes = 0;
            return super.performClick();
        }

    }

    public void setClickTimes(int times){
        // A value of 0 lets every tap through; the value is read on the next tap, and the taps
        // already counted are kept.
        minClickTimes = times;
    }

}
