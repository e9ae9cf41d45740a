/*
 * Shows a margin-usage percentage against two thresholds taken from a Portfolio, restyling a level
 * label, icon and warning text and sliding a dot marker along a track. The constructor inflates
 * the layout and snapshots the label's original colour, text, icon, warning visibility and value
 * gravity; update() either applies alert styling or restores that snapshot. Dot placement needs
 * laid-out children, so it runs in a Runnable posted to the view's queue. The pending runnable is
 * removed before each update and on detach, so only the latest position is applied. A help icon
 * hands taps to a QuestionClickListener and records an analytics event.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.view.interfaces.QuestionClickListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TradeSaxoAccountRiskView extends LinearLayout {

    public TextView mTextWarn;
    public TextView mTextRiskLevel;
    public TextView mTextRiskValue;
    public TextView mText1Text;
    public TextView mText2Text;
    public ImageView mIconImage;
    public TextView mWaringTips;
    public QuestionClickListener mListener;
    public View mDotView;
    /**
     * Latest posted dot-positioning task. It is replaced on every update() and removed first, so a
     * position computed from older figures never lands after a newer one.
     */
    public Runnable mRiskRunnable;
    /**
     * These five fields hold the look inflated from the layout, captured once in the constructor
     * before any update(). The below-warning branch of update() uses them to undo the alert
     * styling.
     */
    private ColorStateList mSafeLevelColors;
    private CharSequence mSafeLevelText;
    private Drawable mSafeIcon;
    private int mSafeWarnVisibility;
    private int mSafeValueGravity;

    public TradeSaxoAccountRiskView(Context context) {
        this(context, null);
    }

    public TradeSaxoAccountRiskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeSaxoAccountRiskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.y5, this);

        mIconImage = (ImageView) findViewById(R.id.a4v);
        mDotView = findViewById(R.id.ayk);
        mTextRiskLevel = (TextView) findViewById(R.id.aix);
        mTextRiskValue = (TextView) findViewById(R.id.b9u);
        // Shows "0%" through the same format string that update() uses, so the value reads
        // sensibly before the first update.
        mTextRiskValue.setText(getResources().getString(R.string.ajg, "0" + "%"));
        mTextWarn = (TextView) findViewById(R.id.b9x);
        mText1Text = (TextView) findViewById(android.R.id.text1);
        mText2Text = (TextView) findViewById(android.R.id.text2);
        mSafeLevelColors = mTextRiskLevel.getTextColors();
        mSafeLevelText = mTextRiskLevel.getText();
        mSafeIcon = mIconImage.getDrawable();
        mSafeWarnVisibility = mTextWarn.getVisibility();
        // The cast assumes the value view's layout params are LinearLayout params, which holds
        // when its parent is a LinearLayout.
        mSafeValueGravity = ((LinearLayout.LayoutParams) mTextRiskValue.getLayoutParams()).gravity;

        mWaringTips = (TextView) findViewById(R.id.c2z);
        // Stores a URL built from a tooltip path as the view tag. The click listener receives this
        // view, so it can read the tag.
        setTag(UrlBuilder.buildMobileUrl("fdzq/Tooltip/ping-cang-feng-xian.html"));

        View view = findViewById(android.R.id.icon);
        view.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(null != mListener) {
                    mListener.onQuestionClicked(TradeSaxoAccountRiskView.this);
                }
                // Records a fixed event name with a name property taken from a string resource,
                // whether or not a listener is set.
                AnalyticsTracker.getInstance().track("FD_trade_nounsExplanation", EventProperties.ofName(getResources().getString(R.string.adr)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Resolves one colour attribute against the context theme, passing no AttributeSet. It returns
     * 0 when the attribute has no colour. The finally block recycles the TypedArray even if
     * getColor throws.
     */
    public int getThemeAttrColor(@AttrRes int attr) {
        TypedArray a = getContext().obtainStyledAttributes(null, new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops a dot-positioning task that is still pending, so it does not run against a
        // detached view.
        removeCallbacks(mRiskRunnable);
    }

    public void setListener(QuestionClickListener listener) {
        mListener = listener;
    }

    /**
     * Both overloads set the tip text and switch the warning label to one fixed string.
     */
    public void setWaringText(int resId) {
        mWaringTips.setText(resId);
        mTextWarn.setText(R.string.aji);
    }

    public void setWaringText(String text) {
        mWaringTips.setText(text);
        mTextWarn.setText(R.string.aji);
    }

    /**
     * The first threshold acts as the warning level and the second as the stop level. With warn 80
     * and stop 100: a pct of 90 gives the alert colour and label a94; 110 gives label a93; 40
     * keeps the safe look.
     */
    public void update(Portfolio mParameter , double mMarginPct) {
        double warnval = NumberFormatter.parseDouble(mParameter.getFirst_threshold());
        double stopval = NumberFormatter.parseDouble(mParameter.getSecond_threshold());

        // The double is concatenated as is, so 45.5 becomes "45.5%" with no rounding.
        mTextRiskValue.setText(getResources().getString(R.string.ajg, mMarginPct + "%"));

        // Final copies so the anonymous runnables can capture the values.
        final double pct = mMarginPct;
        final double first = warnval;
        final double second = stopval;

        // Cancels the previous task before this call replaces mRiskRunnable.
        removeCallbacks(mRiskRunnable);
        if(mMarginPct >= warnval) {
            mTextRiskLevel.setTextColor(getThemeAttrColor(R.attr.mj));
            mTextRiskLevel.setText(mMarginPct >= stopval ? R.string.a93 : R.string.a94);
            mIconImage.setImageResource(R.mipmap.rc);
            mTextWarn.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams)mTextRiskValue.getLayoutParams();
            mLayoutParams.gravity = Gravity.END;
            mTextRiskValue.setLayoutParams(mLayoutParams);
            // The safe branch moves the value with setX, which sets a translation. Resetting it to
            // 0 lets the END gravity take effect.
            mTextRiskValue.setTranslationX(0);
            mRiskRunnable = new Runnable() {
                @Override
                public void run() {
                    // Horizontal centres of the two labels, each computed from that label's left
                    // and right edges.
                    float LastSafety = mText1Text.getLeft() + (mText1Text.getRight()-mText1Text.getLeft())/2.0f;
                    float LastWarn = mText2Text.getLeft() + (mText2Text.getRight()-mText2Text.getLeft())/2.0f;
                    if (pct >= second) {
                        double moveX = pct - second;
                        // Past the stop level, the excess percentage points are used directly as a
                        // pixel offset, capped at 20. For example, pct 110 with stop 100 puts the
                        // dot 10 px right of the second label, and pct 130 puts it 20 px right.
                        if (moveX > 20){
                            moveX = 20;
                        }
                        mDotView.setX((float) (LastWarn + moveX));
                    }else{
                        // Linear interpolation between the two label centres. With warn 80, stop
                        // 100 and pct 90, the dot sits halfway between them.
                        mDotView.setX((float) (LastSafety + (pct - first) / (second - first) * (LastWarn - LastSafety)));
                    }
                }
            };
            post(mRiskRunnable);
        } else {
            mTextRiskLevel.setTextColor(mSafeLevelColors);
            mTextRiskLevel.setText(mSafeLevelText);
            mIconImage.setImageDrawable(mSafeIcon);
            mTextWarn.setVisibility(mSafeWarnVisibility);
            LinearLayout.LayoutParams mSafeParams = (LinearLayout.LayoutParams)mTextRiskValue.getLayoutParams();
            mSafeParams.gravity = mSafeValueGravity;
            mTextRiskValue.setLayoutParams(mSafeParams);
            // Below the warning level, the dot runs from x = 0 to the first label's centre in
            // proportion to pct / first.
            mRiskRunnable = new Runnable() {
                @Override
                public void run() {
                    double LastSafety = mText1Text.getLeft() + (mText1Text.getRight()-mText1Text.getLeft())/2.0f;
                    double MoveX = LastSafety * (pct / first);
                    mDotView.setX((float) MoveX);
                    // The ratio equals pct / first. With first 80, a pct of 40 gives 0.5 and the
                    // value text follows the dot; a pct of 75 gives 0.9375 and the value snaps to
                    // the end instead.
                    if (MoveX/LastSafety > 0.9) {
                        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams)mTextRiskValue.getLayoutParams();
                        mLayoutParams.gravity = Gravity.END;
                        mTextRiskValue.setLayoutParams(mLayoutParams);
                        mTextRiskValue.setTranslationX(0);
                    }else{
                        // setX places the value text's left edge at the dot's x position.
                        mTextRiskValue.setX((float) MoveX);
                    }
                }
            };
            post(mRiskRunnable);
        }
    }
}
