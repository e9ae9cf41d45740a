/*
 * Lays out a horizontal bar with a bold name line and a result line on the left, followed by four
 * text buttons. Each button forwards its tap to the action listener when one is set. The page
 * pushes state in through the update methods and can hide the expand and preview buttons. The
 * expand button keeps its own toggle flag, swaps its label between + and -, and tells the listener
 * whether it now expands or collapses.
 */
package com.lorneza.app.view.condition;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneza.app.model.filter.Strategy;

/**
 * Bar under the strategy screens: the strategy's name, how many conditions are chosen and how
 * many stocks match (or that the count is loading), with edit, expand/collapse, preview and save
 * actions for the page.
 */
public class StrategyResultView extends LinearLayout {
    private TextView mNameText;
    private TextView mResultText;
    private TextView mEditButton;
    private TextView mExpandButton;
    private TextView mPreviewButton;
    private TextView mSaveButton;
    /**
     * Starts false, so the first tap on the expand button reports an expand.
     */
    private boolean mExpanded;
    private OnActionClickListener mListener;

    public StrategyResultView(Context context) {
        super(context);
        init();
    }

    public StrategyResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        mNameText = new TextView(getContext());
        mNameText.setTypeface(null, Typeface.BOLD);
        mResultText = new TextView(getContext());
        texts.addView(mNameText);
        texts.addView(mResultText);
        // Width 0 with weight 1 gives the texts all the width the buttons, at their natural size,
        // leave free.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mEditButton = addButton("Edit", v -> {
            if (mListener != null) mListener.onEditClick();
        });
        mExpandButton = addButton("+", v -> {
            // The flag flips even with no listener set, so the label and later reports stay in
            // step.
            mExpanded = !mExpanded;
            mExpandButton.setText(mExpanded ? "-" : "+");
            if (mListener != null) {
                if (mExpanded) mListener.onExpandClick();
                else mListener.onCollapseClick();
            }
        });
        mPreviewButton = addButton("Preview", v -> {
            if (mListener != null) mListener.onPreviewClick();
        });
        mSaveButton = addButton("Save", v -> {
            if (mListener != null) mListener.onSaveClick();
        });
    }

    private TextView addButton(String label, View.OnClickListener click) {
        TextView button = new TextView(getContext());
        button.setText(label);
        // 8 dp converted to pixels, which widens each button's tap area.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(click);
        // Buttons are appended in call order, so they read Edit, +, Preview, Save from left to
        // right.
        addView(button);
        return button;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.mListener = listener;
    }

    public void updateStrategy(Strategy strategy) {
        // A null strategy or null name clears the line.
        mNameText.setText(strategy == null || strategy.getName() == null ? "" : strategy.getName());
    }

    /** "n conditions: m stocks". */
    public void updateStrategyResult(int conditionCount, int stockCount) {
        // Example: 3 conditions and 120 stocks show as "3 / 120".
        mResultText.setText(conditionCount + " / " + stockCount);
    }

    public void updateStrategyResultLoading() {
        // Stays until the next updateStrategyResult call replaces it.
        mResultText.setText("...");
    }

    public void updateSaveEnable(boolean enable) {
        mSaveButton.setEnabled(enable);
        // Alpha 0.4 makes the disabled state visible on the button.
        mSaveButton.setAlpha(enable ? 1f : 0.4f);
    }

    public void hideExpand() {
        // GONE also frees the button's width for the texts.
        mExpandButton.setVisibility(GONE);
    }

    public void hidePreview() {
        mPreviewButton.setVisibility(GONE);
    }

    public interface OnActionClickListener {
        void onEditClick();

        void onSaveClick();

        void onPreviewClick();

        void onCollapseClick();

        void onExpandClick();
    }
}
