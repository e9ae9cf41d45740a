/*
 * Shows three step texts, each beside a dot sized once at construction from the tfrsv_a_dot_radius
 * attribute. The step setters format a time and a label into each text through one string
 * resource.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DensityUtils;

import com.dlb.app.R;

public class TradeFundRuleStepView extends ConstraintLayout {

    public TextView textStep1;
    public TextView textStep2;
    public TextView textStep3;
    /**
     * Size in pixels given to each dot as both width and height; it defaults to 10 dp when the
     * attribute is absent.
     */
    public float mDotRadius;

    public TradeFundRuleStepView(Context context) {
        this(context, null);
    }

    public TradeFundRuleStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeFundRuleStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.dlb.app.R.styleable.TradeFundRuleStepView);
        // Read before initView because setDotRadius uses it while sizing the dots.
        mDotRadius = attributes.getDimension(R.styleable.TradeFundRuleStepView_tfrsv_a_dot_radius,DensityUtils.dpToPx(getContext(),10.0F));
        attributes.recycle();
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xu, this);
        View dot1 = findViewById(R.id.mu);
        View dot2 = findViewById(R.id.mv);
        View dot3 = findViewById(R.id.mw);

        setDotRadius(dot1);
        setDotRadius(dot2);
        setDotRadius(dot3);

        textStep1 = (TextView) findViewById(R.id.b_e);
        textStep2 = (TextView) findViewById(R.id.b_h);
        textStep3 = (TextView) findViewById(R.id.b_i);
    }

    /**
     * Casting truncates, so 27.5 px becomes 27 px. This runs only during construction, so later
     * changes to mDotRadius do not resize the dots.
     */
    private void setDotRadius(View imageView) {
        if (imageView == null) return;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = (int) mDotRadius;
        layoutParams.width = (int) mDotRadius;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Formats string bll with time as the first argument and text as the second.
     */
    private void setStepText(TextView step,String time,String text) {
        step.setText(getContext().getString(R.string.bll,time,text));
    }

    public void setStep1Text(String time,String text) {
        setStepText(textStep1, time, text);
    }

    public void setStep2Text(String time,String text) {
        setStepText(textStep2, time, text);
    }

    public void setStep3Text(String time,String text) {
        setStepText(textStep3, time, text);
    }
}
