/*
 * Draws the letters in equal-height cells down the view and maps a finger's height to a cell
 * index. Touch-downs and moves select the cell under the finger, repaint it bold and tell the
 * callback once per change of cell. Lifting or cancelling clears the highlight without a callback.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/** A column of index letters; touching or dragging over it selects the letter under the finger. */
public class SideBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] letters = new String[0];
    private int selected = -1;
    private ISideBarSelectCallBack callBack;

    public interface ISideBarSelectCallBack {
        void onSelectStr(int index, String str);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setDataResource(String[] letters) {
        this.letters = letters == null ? new String[0] : letters;
        invalidate();
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        this.callBack = callBack;
    }

    /** The letter index at height y, or -1 when there are no letters. */
    int indexAt(float y) {
        if (letters.length == 0 || getHeight() <= 0) {
            return -1;
        }
        // Example: 26 letters in a 520 px height with y 130 give 130 / 520 * 26 = 6.5, so cell 6;
        // the clamp keeps a drag above or below the view on the first or last letter.
        int index = (int) (y / getHeight() * letters.length);
        return Math.max(0, Math.min(letters.length - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int index = indexAt(event.getY());
            // Repeated moves within the same cell give no callback.
            if (index >= 0 && index != selected) {
                selected = index;
                invalidate();
                if (callBack != null) {
                    callBack.onSelectStr(index, letters[index]);
                }
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selected = -1;
            invalidate();
        }
        // Every event is consumed, so the view keeps receiving the moves of a drag.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float cell = getHeight() / (float) letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setFakeBoldText(i == selected);
            // Ascent is negative, so subtracting half of descent plus ascent puts the text's
            // visual middle on the cell centre.
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
