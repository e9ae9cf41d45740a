/*
 * Keeps an end compound drawable as a clear button whose visibility follows focus and text, and
 * turns taps on it into clearing the text. The constructor picks the drawable and installs a text
 * watcher and an inner focus listener, which both recompute the button and then forward to the
 * caller's listeners. onTouchEvent checks finger-up positions against the button's area at the end
 * side: the right in left-to-right layouts and the left in right-to-left ones.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * A search box with a clear button at its end, shown while it has focus and text. Tapping the
 * button empties the box and tells the OnClearClickListener; text changes and focus changes go
 * to their listeners.
 */
public class SearchEditText extends AppCompatEditText {
    private final Drawable clearDrawable;
    private OnClearClickListener onClearClickListener;
    private OnTextChangedListener onTextChangedListener;
    private OnFocusChangeListener onFocusChangeListener;

    public interface OnClearClickListener {
        void OnClearClick();
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface OnFocusChangeListener {
        void onFocusChange(View view, boolean hasFocus);
    }

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable end = getCompoundDrawablesRelative()[2];
        // An end drawable given in the layout becomes the clear button; otherwise the platform's
        // clear icon is used.
        clearDrawable = end != null ? end : ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawablesRelative draws with the drawable's own bounds, so a drawable without
        // bounds is sized to a square of the text size to be visible.
        if (clearDrawable != null && clearDrawable.getBounds().isEmpty()) {
            int size = (int) getTextSize();
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Set on super, since this class's setOnFocusChangeListener takes its own listener type
        // and only stores it for forwarding.
        super.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButton();
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        // Sets the starting state, which hides a layout-supplied end drawable while the box has no
        // focus or no text.
        updateClearButton();
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        this.onClearClickListener = listener;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.onTextChangedListener = listener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.onFocusChangeListener = listener;
    }

    public boolean isClearButtonShown() {
        return getCompoundDrawablesRelative()[2] != null;
    }

    private void updateClearButton() {
        Drawable[] d = getCompoundDrawablesRelative();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // The start, top and bottom drawables are passed back unchanged, so only the end slot
        // toggles.
        setCompoundDrawablesRelative(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isClearButtonShown() && clearDrawable != null) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // The hit zone spans the drawable width plus drawable padding plus end padding. A 48
            // px icon, 8 px drawable padding and 16 px right padding give 72 px, so in a 600 px
            // wide left-to-right box, taps at x 528 or more count.
            int width = clearDrawable.getBounds().width() + getCompoundDrawablePadding() + (rtl ? getPaddingLeft() : getPaddingRight());
            boolean onButton = rtl ? event.getX() <= width : event.getX() >= getWidth() - width;
            if (onButton) {
                // Emptying the text runs the watcher, which hides the button and forwards the text
                // change, before OnClearClick is told.
                setText("");
                if (onClearClickListener != null) {
                    onClearClickListener.OnClearClick();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
