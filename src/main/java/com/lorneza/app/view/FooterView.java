/*
 * Builds a footer by inflating a layout into this LinearLayout and wiring two of its child views.
 * The first is a text view that starts hidden, gets a background color resolved from the theme and
 * HTML-styled text, and on click passes the context to CustomerServiceHelper. The second opens a
 * web page whose URL UrlBuilder builds from a relative path. Every constructor runs initViews, so
 * both fields are set before setBmpVisibility can show or hide the text view.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import app.util.CustomerServiceHelper;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FooterView extends LinearLayout {

    public TextView mHkTextView;
    public View mCopyRightView;

    public FooterView(Context context) {
        super(context);
        initViews(context);
    }

    public FooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as root attaches the inflated children to this view, so the findViewById
        // lookups below must come after it.
        LayoutInflater.from(context).inflate(R.layout.m0, this);
        mCopyRightView = (View) findViewById(R.id.bbu);
        mHkTextView = (TextView) findViewById(R.id.bhr);

        // Hidden until a caller passes true to setBmpVisibility.
        mHkTextView.setVisibility(GONE);
        mHkTextView.setBackgroundColor(getThemeAttrColor(R.attr.ku));
        // Html.fromHtml turns markup in the string resource into styled text.
        mHkTextView.setText(Html.fromHtml(context.getString(R.string.b6h)));
        mHkTextView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The handler body runs between the enter and exit instrumentation calls, and the
                // click is reported to the tracking helper last.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CustomerServiceHelper.callCustomerService(getContext(), "");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mCopyRightView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("fdzq/Account/market-disclaimer.html"), false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Resolves the attribute against the context theme; if it cannot be resolved, getColor returns
     * the default 0, a fully transparent color.
     */
    @ColorInt
    public int getThemeAttrColor(@AttrRes int attr) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(null, new int[]{attr});
        try {
            return obtainStyledAttributes.getColor(0, 0);
        } finally {
            // Runs after the return value is read, and also if getColor throws.
            obtainStyledAttributes.recycle();
        }
    }

    public void setBmpVisibility(boolean show) {
        mHkTextView.setVisibility(show ? VISIBLE : GONE);
    }

}
