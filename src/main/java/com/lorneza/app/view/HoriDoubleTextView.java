/*
 * Builds a horizontal row of two single-line text labels and configures them from XML attributes.
 * The constructor reads text, text appearance, size and weight for each label, falling back to
 * defaults, then adds the start label before the end label. Both labels have zero base width, so
 * the row's width is split between them by their weights. The setters change the live labels, and
 * the weight setters edit each label's existing layout params and apply them again.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.dlb.app.R;

public class HoriDoubleTextView extends LinearLayout {

    /**
     * Public, and also returned by the getters. Both are assigned in the constructor before any
     * setter can run.
     */
    public TextView mStartText, mEndText;

    public HoriDoubleTextView(Context context) {
        this(context,null,0);
    }

    public HoriDoubleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HoriDoubleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both texts are built from the context alone, so attributes set on this view stay on
        // this view.
        mStartText = new TextView(context);
        mEndText = new TextView(context);
        // Every attribute read below must happen before the recycle at the end of the constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.HoriDoubleTextView);
        // Ten dp of top padding, converted to pixels and truncated by the cast. At density 2.0
        // this gives 20px.
        setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,
                getResources().getDisplayMetrics()),0,0);
        setOrientation(HORIZONTAL);

        String startText = typedArray.getString(R.styleable.HoriDoubleTextView_hdtv_e_start_text);
        int startTextAppearance = typedArray.getResourceId(R.styleable.HoriDoubleTextView_hdtv_g_start_text_appearance, android.R.style.Widget_TextView);
        float startTextWeight = typedArray.getFloat(R.styleable.HoriDoubleTextView_hdtv_h_start_text_weight, 1.0f);
        // The default is 18sp in pixels, e.g. 54px at a scaled density of 3. The value is already
        // in pixels, so setTextSize below uses COMPLEX_UNIT_PX to avoid scaling it a second time.
        int startTextSize = typedArray.getDimensionPixelSize(R.styleable.HoriDoubleTextView_hdtv_f_start_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        // A zero width lets the weight decide the share of the row. With the default weight of 1.0
        // on both labels, each gets half.
        LayoutParams startTextLayoutPamas = new LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
        startTextLayoutPamas.weight = startTextWeight;
        mStartText.setTextAppearance(context,startTextAppearance);
        // Set after the appearance so that this size replaces any size the appearance style
        // carries.
        mStartText.setTextSize(TypedValue.COMPLEX_UNIT_PX,startTextSize);
        mStartText.setText(startText);
        mStartText.setSingleLine(true);
        // Added first, so it sits at the start of the horizontal row.
        addView(mStartText,startTextLayoutPamas);

        String endText = typedArray.getString(R.styleable.HoriDoubleTextView_hdtv_a_end_text);
        int endTextAppearance = typedArray.getResourceId(R.styleable.HoriDoubleTextView_hdtv_c_end_text_appearance, android.R.style.Widget_TextView);
        float endTextWeight = typedArray.getFloat(R.styleable.HoriDoubleTextView_hdtv_d_end_text_weight, 1.0f);
        int endTextSize = typedArray.getDimensionPixelSize(R.styleable.HoriDoubleTextView_hdtv_b_end_text_size,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        // Weights read from attributes are used as given, without the lower bound applied by
        // setEndTextWeight.
        LayoutParams endTextLayoutPamas = new LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
        endTextLayoutPamas.weight = endTextWeight;
        mEndText.setTextAppearance(context,endTextAppearance);
        mEndText.setTextSize(TypedValue.COMPLEX_UNIT_PX,endTextSize);
        mEndText.setText(endText);
        mEndText.setSingleLine(true);
        addView(mEndText,endTextLayoutPamas);
        typedArray.recycle();
    }
    public TextView getEndText(){
        return mEndText;
    }

    public TextView getStartText(){
        return mStartText;
    }

    public void setEndText(CharSequence title){
        mEndText.setText(title);
    }

    /**
     * Passing 0 selects the platform Widget_TextView style, which is the same default the
     * constructor uses. A size in the new style replaces the size set earlier.
     */
    public void setEndTextAppearance(@StyleRes int textaAppearance){
        if (textaAppearance!=0)
            mEndText.setTextAppearance(getContext(),textaAppearance);
        else
            mEndText.setTextAppearance(getContext(),android.R.style.Widget_TextView);
    }

    public void setEndTextWeight(float weight){
        // The cast holds because the constructor added this label with LinearLayout params.
        // Calling setLayoutParams again makes the row lay out with the new weight.
        LayoutParams layoutParams = (LayoutParams) mEndText.getLayoutParams();
        // Weights below 1 are raised to 1. For example, 0.5 becomes 1.0, while 2.5 is kept.
        if (weight<1.0f)
            layoutParams.weight = 1.0f;
        else
            layoutParams.weight = weight;
        mEndText.setLayoutParams(layoutParams);
    }

    public void setStartText(CharSequence title){
        mStartText.setText(title);
    }

    public void setStartTextAppearance(@StyleRes int textaAppearance){
        if (textaAppearance!=0)
            mStartText.setTextAppearance(getContext(),textaAppearance);
        else
            mStartText.setTextAppearance(getContext(),android.R.style.Widget_TextView);
    }

    public void setStartTextWeight(float weight){
        // The cast and relayout work as in setEndTextWeight. Weights below 1 are raised to 1 here
        // too.
        LayoutParams layoutParams = (LayoutParams) mStartText.getLayoutParams();
        if (weight<1.0f)
            layoutParams.weight = 1.0f;
        else
            layoutParams.weight = weight;
        mStartText.setLayoutParams(layoutParams);
    }
}
