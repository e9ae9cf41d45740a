package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Tab title that grows and turns bold when selected: the default size (sp) when not selected, the
 * select size when selected.
 */
public class SelectTextView extends AppCompatTextView {
    private float mDefaultTextSize;
    private float mSelectTextSize;

    public SelectTextView(Context context) {
        super(context);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultTextSize(float size) {
        mDefaultTextSize = size;
        applySelection();
    }

    public void setSelectTextSize(float size) {
        mSelectTextSize = size;
        applySelection();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applySelection();
    }

    private void applySelection() {
        float size = isSelected() ? mSelectTextSize : mDefaultTextSize;
        if (size > 0) {
            setTextSize(size);
        }
        setTypeface(null, isSelected() ? Typeface.BOLD : Typeface.NORMAL);
    }
}
