package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/** A tab's text that grows to the select size while selected and shrinks back to the default size. */
public class SelectTextView extends AppCompatTextView {
    private float defaultTextSize;
    private float selectTextSize;

    public SelectTextView(Context context) {
        this(context, null);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultTextSize = getTextSize();
        selectTextSize = defaultTextSize;
    }

    /** Sizes in sp. */
    public void setDefaultTextSize(float sizeSp) {
        defaultTextSize = toPx(sizeSp);
        applySize();
    }

    public void setSelectTextSize(float sizeSp) {
        selectTextSize = toPx(sizeSp);
        applySize();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applySize();
    }

    private float toPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private void applySize() {
        // setSelected runs from the super constructor, before the sizes are set
        if (defaultTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelected() ? selectTextSize : defaultTextSize);
        }
    }
}
