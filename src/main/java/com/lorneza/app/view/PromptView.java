/*
 * A centred vertical container that switches between a loading layout and a tips layout with an
 * icon, a message, an optional action button and an optional bottom link. Both layouts are
 * inflated once in the constructor and added as children. The show methods toggle which layout is
 * visible and whether the container itself is visible, and showContent hides everything. Initial
 * visibility, message and action text come from XML attributes. Clicks on the message, the action
 * and the bottom link go to three separately set listeners, which are cleared on detach while the
 * children are removed, then restored on the next attach.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.util.DensityUtils;

import com.dlb.app.R;

public class PromptView extends LinearLayout {

    /**
     * Inflated with no parent and kept for the view's lifetime, so they can be removed on detach
     * and added again on attach.
     */
    public View loadingLayout, tipsLayout;
    public TextView loadingText, tipsText, tipsAction;
    public CardView layoutTipsAction;
    public TextView bottomJumpText;
    public ImageView tipsIcon;
    /**
     * Each stays null until set, and a click with no listener is ignored; all three are cleared on
     * detach.
     */
    public OnActionClickListener onActionClickListener;
    public OnBottomClickListener onBottomClickListener;
    public OnPromptClickListener onPromptClickListener;

    public PromptView(Context context) {
        this(context, null);
    }

    public PromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromptView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Missing attributes fall back to GONE visibility, a null message and a null action; the
        // array is recycled once all three are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.dlb.app.R.styleable.PromptView);
        int visibility = ta.getInt(R.styleable.PromptView_pv_b_visibility, GONE);
        String message = ta.getString(R.styleable.PromptView_pv_c_message);
        String action = ta.getString(R.styleable.PromptView_pv_a_action);
        ta.recycle();
        setVisibility(visibility);

        // No parent is passed, so the layouts get default LinearLayout params when added below,
        // with tips first and loading second.
        loadingLayout = inflate(context, R.layout.b4, null);
        tipsLayout = inflate(context, R.layout.b5, null);

        tipsText = (TextView) tipsLayout.findViewById(R.id.in);
        tipsIcon = (ImageView) tipsLayout.findViewById(R.id.il);
        tipsAction = (TextView) tipsLayout.findViewById(R.id.ik);
        layoutTipsAction = (CardView) tipsLayout.findViewById(R.id.afs);
        bottomJumpText = (TextView) tipsLayout.findViewById(R.id.baw);
        loadingText = (TextView) loadingLayout.findViewById(R.id.ij);

        tipsText.setText(message);
        // The action button is made visible here only when the attribute gives text; otherwise it
        // keeps the layout's own visibility until showTips decides from its text.
        if (!TextUtils.isEmpty(action)) {
            tipsAction.setText(action);
            tipsAction.setVisibility(VISIBLE);
        }

        addView(tipsLayout);
        addView(loadingLayout);

        setGravity(Gravity.CENTER);

        initListeners();
    }

    public void initListeners() {
        tipsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPromptClickListener != null) {
                    onPromptClickListener.onClick(view);
                }
            }
        });
        tipsAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionClickListener != null) {
                    onActionClickListener.onClick(v);
                }
            }
        });
        bottomJumpText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBottomClickListener != null) {
                    onBottomClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Hides both layouts and the container itself, leaving nothing of this view on screen.
     */
    public void showContent() {
        tipsLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        setVisibility(View.GONE);
    }

    /**
     * The text is set after the layout is shown and stays until another loading text replaces it.
     */
    public void showLoading(String text) {
        showLoading();
        loadingText.setText(text);
    }

    public void showLoading() {
        tipsLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        setVisibility(View.VISIBLE);
    }

    /**
     * Only changes the loading text; it does not show the loading layout or the container.
     */
    public void showLoading(int res) {
        loadingText.setText(res);
    }

    /**
     * The icon is the drawable that the theme's sk attribute points to; resourceId is 0 when the
     * theme lacks it, and getDrawable then throws.
     */
    public void showPrompt(String text) {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.sk, typedValue, true);
        showPrompt(text, getResources().getDrawable(typedValue.resourceId));
    }

    public void showPrompt(Spanned text) {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.sk, typedValue, true);
        showPrompt(text, getResources().getDrawable(typedValue.resourceId));
    }

    public void showPrompt(int res) {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.sk, typedValue, true);
        showPrompt(getResources().getString(res), getResources().getDrawable(typedValue.resourceId));
    }

    public void showPrompt(int res, int icon) {
        showPrompt(getResources().getString(res), ContextCompat.getDrawable(getContext(), icon));
    }

    /**
     * showPrompt runs showTips first, which may hide the action for lack of text, so the text is
     * set and the button shown afterwards.
     */
    public void showPrompt(int res, int icon, int action) {
        showPrompt(getResources().getString(res), ContextCompat.getDrawable(getContext(), icon));
        tipsAction.setText(action);
        tipsAction.setVisibility(VISIBLE);
    }

    /**
     * 展示带图标和背景的操作按钮样式
     */
    public void showPrompt1(int res, int icon, int action) {
        // The padding, the 25 dp corner radius, the 16 sp text, the leading icon, the colour and
        // the background all stay on the action button after this call, so later prompts keep this
        // style.
        showPrompt(getResources().getString(res), ContextCompat.getDrawable(getContext(), icon));

        int hPadding = DensityUtils.dpToPx(getContext(), 12);
        int vPadding = DensityUtils.dpToPx(getContext(), 8);
        layoutTipsAction.setRadius(DensityUtils.dpToPxFloat(getContext(), 25));
        tipsAction.setPadding(hPadding, vPadding, hPadding, vPadding);
        tipsAction.setText(action);
        tipsAction.setTextSize(16);
        tipsAction.setVisibility(VISIBLE);
        tipsAction.setTextColor(ContextCompat.getColor(getContext(), R.color.a3i));
        tipsAction.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.dq, 0, 0, 0);
        tipsAction.setBackgroundResource(R.drawable.m4);
    }

    public void showPrompt(String message, Drawable drawable) {
        showTips();
        tipsText.setText(message);
        tipsIcon.setImageDrawable(drawable);
    }

    public void showPrompt(Spanned message, Drawable drawable) {
        showTips();
        tipsText.setText(message);
        tipsIcon.setImageDrawable(drawable);
    }

    private void showTips() {
        // The action's visibility follows its current text, which persists across calls, so once
        // set, an action keeps showing in later prompts.
        if (TextUtils.isEmpty(tipsAction.getText())) {
            tipsAction.setVisibility(View.GONE);
        } else {
            tipsAction.setVisibility(VISIBLE);
        }

        tipsLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        setVisibility(View.VISIBLE);
    }

    /**
     * isShown is true only when the loading layout and every ancestor are visible and the view is
     * in a window, so a detached view reports false.
     */
    public boolean isLoading() {
        return loadingLayout.isShown();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again (a dialog shown once more) gets back the layouts that detach removed.
        if (getChildCount() == 0) {
            addView(tipsLayout);
            addView(loadingLayout);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Listeners are dropped and children removed on detach; onAttachedToWindow adds the tips and
        // loading layouts back, but a view attached again needs new listeners.
        onActionClickListener = null;
        onBottomClickListener = null;
        onPromptClickListener = null;
        removeAllViews();
        super.onDetachedFromWindow();
    }

    public void showBottomJump(boolean show) {
        if (show) {
            bottomJumpText.setVisibility(VISIBLE);
        } else {
            bottomJumpText.setVisibility(GONE);
        }
    }

    public void setBottomText(String text) {
        bottomJumpText.setText(text);
    }

    /**
     * Each setter replaces any earlier listener; passing null stops forwarding that click.
     */
    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    public void setOnPromptClickListener(OnPromptClickListener onPromptClickListener) {
        this.onPromptClickListener = onPromptClickListener;
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.onBottomClickListener = onBottomClickListener;
    }

    /**
     * Three interfaces with the same signature keep the message, action and bottom-link click
     * handlers apart.
     */
    public interface OnActionClickListener {
        void onClick(View v);
    }

    public interface OnPromptClickListener {
        void onClick(View v);
    }

    public interface OnBottomClickListener {
        void onClick(View v);
    }
}
