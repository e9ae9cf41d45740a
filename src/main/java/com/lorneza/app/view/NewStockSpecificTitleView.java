/*
 * Builds a centered title row in code: an exchange badge 16dp wide that shows at most two
 * characters, then a single-line title 150dp wide, ellipsized at the end. setTitleText fills the
 * title. setExchangeText fills the badge and picks its background from the market code.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dlb.app.R;

public class NewStockSpecificTitleView extends LinearLayout {

    public TextView mTitle;
    public TextView mExchange;

    public NewStockSpecificTitleView(Context context) {
        this(context, null, 0);
    }

    public NewStockSpecificTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewStockSpecificTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int heightDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, heightDimension);

        setGravity(Gravity.CENTER);

        mTitle = new TextView(context);
        mExchange = new TextView(context);

        mTitle.setTextAppearance(context, R.style.hb);
        mExchange.setTextAppearance(context, R.style.h1);

        mTitle.setMaxLines(1);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);

        // The length filter keeps only the first two characters of any text set later, so "HKEX"
        // shows as "HK". setExchangeText still chooses the background from the full code.
        mExchange.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(2)
        });
        mExchange.setGravity(Gravity.CENTER);

        // Widths are given in dp and converted to pixels through the display metrics. The title's
        // 5 left margin is in raw pixels, because setMargins takes pixels.
        LayoutParams exchangeLp = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
        addView(mExchange, exchangeLp);

        LayoutParams dlp = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
        dlp.setMargins(5, 0, 0, 0);
        addView(mTitle, dlp);
    }

    public void setTitleText(@NonNull CharSequence name) {
        mTitle.setText(name);
    }

    /**
     * Maps the market code to a number, then the number to a background: US gets cm; HK, HKEX and
     * HKSE share cg; SZA and SHA share ci. The match is case-sensitive, so "hk" or any other code
     * keeps the previous background. A null market throws, because switching on a String calls its
     * hashCode.
     */
    public void setExchangeText(@NonNull String market) {
        mExchange.setText(market);
        int exchangeEnum;
        switch (market) {
            case "HK":
                exchangeEnum = 1;
                break;
            case "US":
                exchangeEnum = 0;
                break;
            case "HKEX":
                exchangeEnum = 2;
                break;
            case "HKSE":
                exchangeEnum = 3;
                break;
            case "SZA":
                exchangeEnum = 4;
                break;
            case "SHA":
                exchangeEnum = 5;
                break;
            default:
                exchangeEnum = -1;
                break;
        }
        switch (exchangeEnum) {
            case 0:
                mExchange.setBackgroundResource(R.drawable.cm);
                break;
            case 1:
            case 2:
            case 3:
                mExchange.setBackgroundResource(R.drawable.cg);
                break;
            case 4:
            case 5:
                mExchange.setBackgroundResource(R.drawable.ci);
                break;
        }
    }


}
