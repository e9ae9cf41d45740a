/*
 * Builds a horizontal row of step items from XML attributes: a list of step names and a current
 * step index. initViews reads the attributes, inflates one item per name and styles each one
 * through initStepViews. An item is selected when its index is at or below the step, and the bar
 * linking it to the next item is filled when its index is below the step. setStep restyles the
 * items already built.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dlb.app.R;

import java.util.ArrayList;
import java.util.List;

public class StepProgressView extends LinearLayout {
    /**
     * Set only from XML. It is null when attrs is null or the attribute is absent, and then no
     * items are built and setStep does nothing.
     */
    public String[] mNames;
    /**
     * Zero-based current step read from XML, with 0 as the default; it is used only when the items
     * are first built.
     */
    public int mStep;
    public int[] mIcons;
    /**
     * One inflated item per name, in the same order, so item i matches mNames[i].
     */
    public List<View> mViews;

    public StepProgressView(Context context) {
        super(context);
        initViews(context, null);
    }

    public StepProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public StepProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StepProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    /**
     * Converts the XML text array to Strings. A null input returns null, so the caller's null
     * check skips building items.
     */
    private String[] toStringArray(CharSequence[] cs) {
        if (cs != null) {
            String[] array = new String[cs.length];
            for (int i = 0; i < cs.length; i++) {
                array[i] = cs[i].toString();
            }
            return array;
        }
        return null;
    }

    /**
     * Example with three names and mStep 1: items 0 and 1 are selected, item 0's bar gets progress
     * 1, item 1's bar gets 0, and item 2's bar is GONE because it is the last item.
     */
    private void initStepViews(View view, String name, int index) {
        ImageView ivIcon = view.findViewById(android.R.id.icon);
        TextView tvName = view.findViewById(android.R.id.text1);
        ProgressBar progressBar = view.findViewById(android.R.id.progress);
        tvName.setText(name);
        ivIcon.setSelected(mStep >= index);
        tvName.setSelected(mStep >= index);
        progressBar.setProgress(mStep > index ? 1 : 0);
        progressBar.setVisibility(index == mNames.length - 1 ? GONE : VISIBLE);
    }

    private void initViews(Context context, @Nullable AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.dlb.app.R.styleable.StepProgressView);
            mNames = toStringArray(typedArray.getTextArray(R.styleable.StepProgressView_spv_a_names));
            mStep = typedArray.getInt(R.styleable.StepProgressView_spv_b_step, 0);
            // The TypedArray is recycled here, so every attribute must be read above this line.
            typedArray.recycle();
        }
        if (mNames != null && mNames.length > 0) {
            mViews = new ArrayList<>();
            for (int i = 0; i < mNames.length; i++) {
                // Inflated with no parent; the addView call below supplies the layout params.
                View view = LinearLayout.inflate(getContext(), R.layout.oj, null);
                mViews.add(view);
                // Every item except the last gets weight 1, so those items split the row's
                // leftover width equally. The last item wraps its content with weight 0, so the
                // row ends at the final icon and label.
                addView(view, new LayoutParams((i == mNames.length - 1 ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT)
                        , LayoutParams.WRAP_CONTENT, (i == mNames.length - 1 ? 0 : 1)));
                initStepViews(view, mNames[i], i);
            }
        }
    }

    public void setStep(int step) {
        // Nothing is updated when no step views were built from XML attributes. Each item is
        // recomputed from the given step with the same rules as initStepViews.
        if (mViews == null) {
            return;
        }
        for (int i = 0; i < mViews.size(); i++) {
            ImageView ivIcon = mViews.get(i).findViewById(android.R.id.icon);
            TextView tvName = mViews.get(i).findViewById(android.R.id.text1);
            ProgressBar progressBar = mViews.get(i).findViewById(android.R.id.progress);
            tvName.setText(mNames[i]);
            ivIcon.setSelected(step >= i);
            tvName.setSelected(step >= i);
            progressBar.setProgress(step > i ? 1 : 0);
            progressBar.setVisibility(i == mNames.length - 1 ? GONE : VISIBLE);
        }
    }
}
