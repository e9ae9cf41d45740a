package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index down the side of a list: the letters share the height equally; touching or
 * sliding over one highlights it and reports its index and text.
 */
public class SideBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] mLetters = new String[0];
    private int mChoose = -1;
    private ISideBarSelectCallBack mCallBack;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setDataResource(String[] letters) {
        mLetters = letters == null ? new String[0] : letters;
        mChoose = -1;
        requestLayout();
        invalidate();
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        this.mCallBack = callBack;
    }

    /** Index of the letter at height y, clamped to the letters. */
    int indexAt(float y) {
        if (mLetters.length == 0 || getHeight() == 0) {
            return -1;
        }
        int index = (int) (y / getHeight() * mLetters.length);
        return Math.max(0, Math.min(mLetters.length - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.length == 0) {
            return;
        }
        float cell = getHeight() / (float) mLetters.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? Color.rgb(0x33, 0x99, 0xff) : Color.GRAY);
            float baseline = cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mLetters[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = indexAt(event.getY());
                if (index >= 0 && index != mChoose) {
                    mChoose = index;
                    invalidate();
                    if (mCallBack != null) {
                        mCallBack.onSelectStr(index, mLetters[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface ISideBarSelectCallBack {
        void onSelectStr(int index, String selectStr);
    }
}
