/*
 * A RecyclerView that halts any running scroll or fling the moment a finger touches down, before
 * normal touch dispatch.
 */
package com.lorneza.app.view.sub_form.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView fling 后手动按一下，停在当前位置
 */
public class TouchStopFlingRecyclerView extends RecyclerView {
    public TouchStopFlingRecyclerView(@NonNull Context context) {
        super(context);
    }

    public TouchStopFlingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchStopFlingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN){
            // 在滚动过程中，手动停止滚动，而不是等待 fling 停止
            stopScroll();
        }
        // The DOWN event is still passed on, so the same touch can start a new drag or a tap.
        return super.dispatchTouchEvent(e);
    }
}
