/*
 * Shows three rate values under three titles. The titles come from XML attributes at construction,
 * and the values come from updateInfo.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dlb.app.R;

public class TradeFundRuleRateView extends ConstraintLayout {
    /**
     * Value views filled by updateInfo, in the same order as the three titles.
     */
    public TextView textRate1;
    public TextView textRate2;
    public TextView textRate3;
    /**
     * Titles read from the tfrrv attributes; a missing one stays null, and the layout's own text
     * is kept for it.
     */
    public final String ruleTitle1;
    public final String ruleTitle2;
    public final String ruleTitle3;
    public TradeFundRuleRateView(Context context) {
        this(context, null);
    }

    public TradeFundRuleRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeFundRuleRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The titles must be read before initView, which applies them.
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.dlb.app.R.styleable.TradeFundRuleRateView);
        ruleTitle1 = attributes.getString(R.styleable.TradeFundRuleRateView_tfrrv_a_rule_title1);
        ruleTitle2 = attributes.getString(R.styleable.TradeFundRuleRateView_tfrrv_b_rule_title2);
        ruleTitle3 = attributes.getString(R.styleable.TradeFundRuleRateView_tfrrv_c_rule_title3);
        // Recycled once read, after the titles have been copied into the final fields.
        attributes.recycle();
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xt, this);
        TextView textRuleTitle1 = (TextView) findViewById(R.id.btv);
        TextView textRuleTitle2 = (TextView) findViewById(R.id.btw);
        TextView textRuleTitle3 = (TextView) findViewById(R.id.btx);
        // Only non-empty titles replace the text from the layout.
        if (!TextUtils.isEmpty(ruleTitle1)) textRuleTitle1.setText(ruleTitle1);
        if (!TextUtils.isEmpty(ruleTitle2)) textRuleTitle2.setText(ruleTitle2);
        if (!TextUtils.isEmpty(ruleTitle3)) textRuleTitle3.setText(ruleTitle3);

        textRate1 = (TextView) findViewById(R.id.bn4);
        textRate2 = (TextView) findViewById(R.id.bn5);
        textRate3 = (TextView) findViewById(R.id.bn6);
    }

    /**
     * Sets the three values in order. It works only after construction, because the views are
     * looked up in initView.
     */
    public void updateInfo(String rate1, String rate2, String rate3) {
        textRate1.setText(rate1);
        textRate2.setText(rate2);
        textRate3.setText(rate3);
    }
}
