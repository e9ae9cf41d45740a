/*
 * Adds a clear icon to an edit text, kept in the right compound-drawable slot. manageClearButton
 * decides whether the icon is shown, and runs on start-up, after every text change and when focus
 * is gained. A touch released over the icon's area clears the text and notifies the caller. Focus
 * and text events first update the icon, then go to the caller's own listeners held in the public
 * fields. Detaching drops those caller listeners and unregisters the watcher, and attaching
 * registers the watcher again.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.dlb.app.R;

public class ClearableEditText extends AppCompatEditText {

    /**
     * The clear icon comes from the cet_a_clear_drawable attribute or, failing that, from the
     * theme; init gives it bounds because setCompoundDrawables draws with whatever bounds the
     * drawable already has.
     */
    public Drawable imgX;
    /**
     * When true the icon is shown whatever the text is, but it is hidden on losing focus and right
     * after a clear.
     */
    public boolean alwaysDisplay = false;

    /**
     * This type is the nested OnFocusChangeListener, which shadows View's, so the public setter
     * stores the caller's listener here and leaves in place the View listener installed in init
     * that drives the icon.
     */
    public OnFocusChangeListener onFocusChangeListener;
    public OnTextChangedListener onTextChangedListener;
    public TextWatcher textWatcher;
    public OnIconClickListener onIconClickListener;

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * This constructor does not run init, so no icon, touch handling, watcher or focus listener is
     * installed.
     */
    public ClearableEditText(Context context) {
        super(context);
    }

    /**
     * Keeps the left, top and bottom drawables and puts imgX on the right; while an error is set,
     * the right slot is left as it is.
     */
    private void addClearButton () {
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                getError() == null ? imgX : getCompoundDrawables()[2],
                getCompoundDrawables()[3]
        );
    }

    private void init(Context context, AttributeSet attrs) {

        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.dlb.app.R.styleable.ClearableEditText);
            Drawable drawable = a.getDrawable(R.styleable.ClearableEditText_cet_a_clear_drawable);
            if (drawable != null) {
                imgX = drawable;
            } else {
                // Fall back to the clear icon defined by the theme
                TypedValue tv = new TypedValue();
                getContext().getTheme().resolveAttribute(R.attr.hm, tv, true);
                imgX = getResources().getDrawable(tv.resourceId);
            }
            a.recycle();
        }

        // Without bounds the icon would be drawn at zero size, because setCompoundDrawables does
        // not measure it.
        imgX.setBounds(0, 0, imgX.getIntrinsicWidth(), imgX.getIntrinsicHeight());

        // Sets the icon for the initial text before any text or focus event arrives.
        manageClearButton();

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                EditText et = ClearableEditText.this;

                // With no right-hand drawable there is nothing to hit, so the touch is left to
                // normal editing.
                if (et.getCompoundDrawables()[2] == null) {
                    return false;
                }

                // Only the release is tested; down and move events pass through so the cursor
                // still behaves.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                // Touch released over the clear icon on the right edge
                if (event.getX() > et.getWidth() - et.getPaddingRight() - imgX.getIntrinsicWidth()) {
                    // For example, with width 600, right padding 20 and a 48-wide icon, a release
                    // at any x above 532 reaches here.
                    et.setText("");
                    // Clearing fires the watcher, which puts the icon back when alwaysDisplay is
                    // set, so it must be removed after setText, not before.
                    if (alwaysDisplay) {
                        removeClearButton();
                    }
                    if(null!=onIconClickListener){
                        onIconClickListener.onClick(v);
                    }
                    // Returning true consumes the release so it is not also handled as a tap on
                    // the text.
                    return true;
                }
                return false;
            }
        });

        // Kept in a field so the attach and detach callbacks can unregister and re-register the
        // same instance.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                manageClearButton();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(onTextChangedListener != null){
                    onTextChangedListener.onTextChanged(s, start, before, count);
                }
            }
        };
        addTextChangedListener(textWatcher);

        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Without alwaysDisplay the icon stays after losing focus as long as the text is
                // not empty.
                if (!hasFocus) {
                    if (alwaysDisplay) {
                        removeClearButton();
                    }
                } else {
                    manageClearButton();
                }
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    /**
     * With alwaysDisplay false, empty text hides the icon and text such as "a" shows it; with
     * alwaysDisplay true it is always shown.
     */
    public void manageClearButton() {
        if (this.alwaysDisplay){
            addClearButton();
        }
        else if (TextUtils.isEmpty(this.getText())){
            removeClearButton();
        } else{
            addClearButton();
        }
    }

    /**
     * Adds the watcher back after a detach so the icon follows text changes again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Null only when the context-only constructor was used; removing before adding keeps the
        // watcher from being registered twice if attach runs without a detach in between.
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
            addTextChangedListener(textWatcher);
            manageClearButton();
        }
    }

    /**
     * Drops caller listeners and the watcher. The watcher is added back in onAttachedToWindow.
     */
    @Override
    public void onDetachedFromWindow() {

        // The watcher is restored on attach but these are not, so a caller must set them again
        // after the view is reattached.
        onFocusChangeListener = null;
        onTextChangedListener = null;
        onIconClickListener = null;

        removeTextChangedListener(textWatcher);

        super.onDetachedFromWindow();
    }

    /**
     * Mirror of addClearButton: empties the right slot unless an error is set.
     */
    public void removeClearButton() {
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                getError() == null ? null : getCompoundDrawables()[2],
                getCompoundDrawables()[3]
        );
    }

    /**
     * Only stores the flag; the icon changes at the next text change, focus change or
     * manageClearButton call.
     */
    public void setAlwaysDisplay(boolean alwaysDisplay) {
        this.alwaysDisplay = alwaysDisplay;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener){
        this.onTextChangedListener = onTextChangedListener;
    }

    public interface OnFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }
    public interface OnIconClickListener {
        void onClick(View v);
    }
}
