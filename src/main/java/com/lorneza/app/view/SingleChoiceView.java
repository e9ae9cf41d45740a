/*
 * Wraps an inflated CheckedTextView in a RelativeLayout and forwards the Checkable calls and the
 * text to it, so the whole row reports and changes the checked state of that one child.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.dlb.app.R;

public class SingleChoiceView extends RelativeLayout implements Checkable {
    public CheckedTextView checkedTextView;

    public SingleChoiceView(Context context) {
        super(context);
        initView(context);
    }

    public SingleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public SingleChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Passing true attaches the layout to this view, so the lookup searches this view's own
        // children; every constructor calls this before the other methods use checkedTextView.
        View view = LayoutInflater.from(context).inflate(R.layout.s2, this, true);
        checkedTextView = (CheckedTextView) view.findViewById(R.id.hv);
    }

    /**
     * The checked state is kept only in the child view, so this view stores nothing of its own.
     */
    @Override
    public boolean isChecked() {
        return checkedTextView.isChecked();
    }
    @Override
    public void setChecked(boolean checked) {
        checkedTextView.setChecked(checked);
    }
    @Override
    public void toggle() {
        checkedTextView.toggle();
    }
    public void setContent(String content) {
        checkedTextView.setText(content);
    }

}
