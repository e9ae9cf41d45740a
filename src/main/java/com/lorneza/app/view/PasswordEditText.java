/*
 * Provides a password field that starts masked with a toggle icon at its right edge. init picks
 * one of two icon pairs from a styleable boolean, sets their bounds, and installs a touch
 * listener. A touch release over the icon area calls hideShowPassword, which swaps the
 * transformation method between PasswordTransformationMethod and HideReturnsTransformationMethod
 * and swaps the icon to match. An optional OnActionClickListener is told of each toggle and is
 * cleared when the view is detached.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.dlb.app.R;

/**
 * 输入密码 输入框
 */

public class PasswordEditText extends AppCompatEditText {


    /**
     * Shown on the right while the text is masked; showDrawable is shown while it is readable.
     */
    public Drawable hideDrawable;

    public Drawable showDrawable;
    /**
     * Cleared in onDetachedFromWindow, so it must be set again if the view is attached anew.
     */
    public OnActionClickListener onActionClickListener;

    public PasswordEditText(Context context) {
        super(context);
        init(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * 初始化 图标资源，并设置 右侧图标的点击切换
     */
    public void init(Context context, @Nullable AttributeSet attrs) {
        // Views built in code pass null attrs and get the same icon pair as the transparent
        // default.
        if (attrs != null) {
            // When the attribute is absent the transparent icon pair is used.
            TypedArray attrsStyle = context.obtainStyledAttributes(attrs, com.dlb.app.R.styleable.PasswordEditText);
            boolean isTransparent = attrsStyle.getBoolean(R.styleable.PasswordEditText_pet_a_transparent, true);
            if (isTransparent) {
                hideDrawable = getResources().getDrawable(R.mipmap.nc);
                showDrawable = getResources().getDrawable(R.mipmap.ne);
            } else {
                hideDrawable = getResources().getDrawable(R.mipmap.nd);
                showDrawable = getResources().getDrawable(R.mipmap.nf);
            }
            // The TypedArray is recycled only after the boolean has been read.
            attrsStyle.recycle();
        } else {
            hideDrawable = getResources().getDrawable(R.mipmap.nc);
            showDrawable = getResources().getDrawable(R.mipmap.ne);
        }

        // setCompoundDrawables draws using each drawable's own bounds, so without these calls the
        // icons would have zero size and not appear.
        hideDrawable.setBounds(0, 0, hideDrawable.getIntrinsicWidth(), hideDrawable.getIntrinsicHeight());
        showDrawable.setBounds(0, 0, showDrawable.getIntrinsicWidth(), showDrawable.getIntrinsicHeight());
        // The icon is set before masking so that the masked state and the hideDrawable icon start
        // out together.
        showPassword();
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                EditText editText = PasswordEditText.this;
                // With no right drawable, for example while an error icon has been cleared,
                // touches are not consumed and editing works as usual.
                if (editText.getCompoundDrawables()[2] == null) return false;
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;
                // The hit area is the strip right of width minus right padding minus the
                // hideDrawable width; for example width 600, padding 20 and icon 48 means x above
                // 532, and this width is used for both icons.
                if (motionEvent.getX() > editText.getWidth() - editText.getPaddingRight() - hideDrawable.getIntrinsicWidth()) {
                    hideShowPassword();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 右侧图标设为 hideDrawable（有错误提示时不变）
     */
    private void showPassword() {
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], getError() == null ? hideDrawable : getCompoundDrawables()[2], getCompoundDrawables()[3]);
    }


    /**
     * 右侧图标设为 showDrawable（有错误提示时不变）
     */
    private void hidePassword() {
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], getError() == null ? showDrawable : getCompoundDrawables()[2], getCompoundDrawables()[3]);
    }


    /**
     * 显示与隐藏 图标切换
     */
    private void hideShowPassword() {
        // The identity check against the shared instance treats any other transformation method as
        // readable, so the next toggle masks it.
        if (getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
            hidePassword();
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Revealing calls onClick and then onHide(false); masking calls onClick and then
            // onHide(true).
            if (onActionClickListener != null) {
                onActionClickListener.onClick();
                onActionClickListener.onHide(false);
            }
        } else {
            showPassword();
            setTransformationMethod(PasswordTransformationMethod.getInstance());
            if (onActionClickListener != null) {
                onActionClickListener.onClick();
                onActionClickListener.onHide(true);
            }
        }
    }

    /**
     * 设置 图片点击事件
     */
    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    @Override
    public void onDetachedFromWindow() {
        // Dropping the listener before the superclass call stops a toggle from reaching a listener
        // whose view is gone.
        onActionClickListener = null;
        super.onDetachedFromWindow();
    }

    public interface OnActionClickListener {
        /**
         * 点击事件
         */
        void onClick();

        /**
         * @param isHidePass true为隐藏，false为显示
         */
        void onHide(boolean isHidePass);

    }
}
