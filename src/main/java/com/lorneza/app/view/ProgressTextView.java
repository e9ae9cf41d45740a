/*
 * A bar whose pixel width is a fraction of the screen width left after reserving room for its
 * text, shown with a text label. setProgressTextMin changes the reserved widths and the label's
 * minimum width, and only later setProgress calls use the new values.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.format.AppLogger;

import com.dlb.app.R;

/**
 * 进度条可动态设置宽度
 */
public class ProgressTextView extends LinearLayout {

    public View mProgressView;
    public TextView mTextView;

    /**
     * Reserved widths in dp, subtracted from the screen width before the fraction is applied; the
     * defaults reserve 144 dp in total.
     */
    public int mTextWidthMinDp = 60;
    public int mSpaceDp = 84;

    public ProgressTextView(Context context) {
        super(context);
        initViews(context);
    }

    public ProgressTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ProgressTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.x5, this);
        mTextView = (TextView) findViewById(R.id.c2k);
        mProgressView = (View) findViewById(R.id.c2b);
    }


    private void updateProgress(float progress) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        // This measure pass with exact zero specs only feeds the logged width; its result does not
        // affect the bar width computed below.
        measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        AppLogger.log("getMeasuredWidth " + getMeasuredWidth());

        // Example: a 1080 px screen at density 3 with the defaults leaves 1080 - 252 - 180 = 648
        // px, and progress 0.5 then gives 324 px. The width is truncated to int before the
        // multiply, and the result is in pixels.
        float widthPixels = dm.widthPixels - mSpaceDp * dm.density - mTextWidthMinDp * dm.density;
        int widthDp = (int) ((int) widthPixels * progress);

        // The cast holds only while the bar's parent in the inflated layout is a LinearLayout.
        LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) mProgressView.getLayoutParams();
        pp.width = widthDp;
        mProgressView.setLayoutParams(pp);
    }

    public void setProgress(float value) {
        updateProgress(value);
    }

    public void setProgressDrawable(Drawable drawable) {
        mProgressView.setBackground(drawable);
    }

    public void setProgressColor(int color) {
        mProgressView.setBackgroundColor(color);
    }

    public void setProgressText(String text) {
        mTextView.setText(text);
    }

    public void setProgressTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * Both arguments are in dp. Setting them does not resize a bar that is already drawn, so call
     * this before setProgress.
     */
    public void setProgressTextMin(int textWidth, int spaceWidth) {
        mTextWidthMinDp = textWidth;
        mSpaceDp = spaceWidth;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        mTextView.setMinWidth((int) (textWidth * dm.density));
    }
}
