/*
 * One segment of a step indicator, with a dot whose enabled state is switched and a progress bar
 * set to the fixed values 0, 50 or 100.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.dlb.app.R;

public class LineStepView extends LinearLayout {
    public ProgressBar progressBar;
    public View dot;

    public LineStepView(Context context) {
        this(context, null);
    }

    public LineStepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.jo, this);
        dot = findViewById(R.id.mt);
        progressBar = (ProgressBar) findViewById(R.id.ayk);
    }



    /**
     * Only the enabled state changes, which the dot's drawables can use for their look; it stays
     * visible.
     */
    public void setStepEnable(boolean enabled){
        dot.setEnabled(enabled);
    }

    public void setProgressBarReset(){
        progressBar.setProgress(0);
    }
    public void setProgressDone(){
        progressBar.setProgress(50);
    }
    public void setProgressDoneFull(){
        progressBar.setProgress(100);
    }
    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the bar only.
     */
    public void setProgressVisible(int v){
        progressBar.setVisibility(v);
    }

}
