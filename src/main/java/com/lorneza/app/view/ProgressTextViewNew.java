/*
 * A progress bar with a text label; the bar's width is computed from the screen width, a reserve
 * that depends on a type code and a margin value, and its look is chosen from the sign of a rate.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.DensityUtils;

import com.dlb.app.R;

public class ProgressTextViewNew extends RelativeLayout {

    public ProgressBar mProgressView;
    public TextView mTextView;

    public ProgressTextViewNew(Context context) {
        super(context);
        initViews(context);
    }

    public ProgressTextViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ProgressTextViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.x6, this);
        mTextView = (TextView) findViewById(R.id.c2k);
        mProgressView = (ProgressBar) findViewById(R.id.c2b);
    }

    /**
     * 按屏幕宽度设置进度条宽度，type 为 "t1"、"t5" 时预留更大的边距
     */
    public void setProgress(int margin, double maxRate, String type) {
        int width = DensityUtils.getScreenWidth(getContext());

        double wid = 0;
        // Types t1 and t5 reserve 180 dp and all others 170 dp. Example: on a 1080 px screen, if
        // dpToPx turns 170 dp into 510 px, another type leaves 570 px; margin 50 then gives 570 *
        // 1.4 * 50 / 200 = 199.5, cast to 199 px. A margin of 100 yields 0.7 of the remaining
        // width.
        if (TextUtils.equals(type, "t1") || TextUtils.equals(type, "t5")) {
            wid = (width - DensityUtils.dpToPx(getContext(), 180)) * 1.4 * margin / 200.0;
        } else {
            wid = (width - DensityUtils.dpToPx(getContext(), 170)) * 1.4 * margin / 200.0;
        }
        // The cast assumes the bar's parent in the inflated layout is a LinearLayout, even though
        // this view itself is a RelativeLayout.
        LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) mProgressView.getLayoutParams();
        pp.width = (int) wid;
        mProgressView.setLayoutParams(pp);

        // A zero rate fills the bar to 100. A non-zero rate keeps the current progress and only
        // swaps the background: fg for a positive rate and fn for a negative one.
        if (maxRate == 0) {
            mProgressView.setProgress(100);
        } else {
            mProgressView.setBackgroundResource(maxRate > 0 ? R.drawable.fg : R.drawable.fn);
        }
    }

    public void setProgressText(String text) {
        mTextView.setText(text);
    }

}
