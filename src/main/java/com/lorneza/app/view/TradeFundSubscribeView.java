/*
 * Shows a fund's name, code, seven-day rate and income per ten thousand units from a
 * FundDetailInfo, and forwards clicks to OnFunClickListener. The name, the code and one more view
 * share the detail callback, and a separate view sends the subscribe callback. Both callbacks need
 * a listener and non-null info, so clicks before setData are only tracked.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.FundDetailInfo;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TradeFundSubscribeView extends ConstraintLayout {
    public TextView mTextFundName;
    public TextView mTextFundCode;
    public TextView mText7DayProfit;
    public TextView mTextTenThousandCopiesProfit;
    public FundDetailInfo mDetailInfo;
    public OnFunClickListener mOnFunClickListener;
    /**
     * Theme taken once when the view is created; setData uses it to pick the rate's text color.
     */
    public BaseTheme mTheme = ThemeFactory.instance().getDefaultTheme();

    public TradeFundSubscribeView(Context context) {
        this(context,null);
    }

    public TradeFundSubscribeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeFundSubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.xv, this, true);
        mTextFundName = (TextView) findViewById(R.id.bf6);
        mTextFundCode = (TextView) findViewById(R.id.bez);
        mText7DayProfit = (TextView) findViewById(R.id.b_l);
        mTextTenThousandCopiesProfit = (TextView) findViewById(R.id.btj);

        // These three views all report the same detail click.
        mTextFundName.setOnClickListener(v-> onDetailInfoClick(v));
        mTextFundCode.setOnClickListener(v-> onDetailInfoClick(v));
        findViewById(R.id.x_).setOnClickListener(v-> onDetailInfoClick(v));

        // Subscribe click; apart from tracking, it is ignored until both the listener and the info
        // are set.
        findViewById(R.id.bee).setOnClickListener(v-> {
            if (mOnFunClickListener == null || mDetailInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mOnFunClickListener.onSubscribeClick(v, mDetailInfo);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setData(FundDetailInfo info){
        mDetailInfo = info;
        // A null info is still stored, which disables both click callbacks, but the texts from the
        // previous info stay on screen.
        if (mDetailInfo == null) return;
        final String fundId = info.getIsin();
        final String fundName = info.getCompany_name_sc();

        // Name and code are each wrapped in a string resource; the code shown is the ISIN.
        mTextFundName.setText(getContext().getString(R.string.bkc, fundName));
        mTextFundCode.setText(getContext().getString(R.string.bjc, fundId));

        //7日
        final double sevenDaysIncomeRate = info.getInterest_rate_7days_percent();
        // The same rate value drives this text and the color set below, so the two always agree.
        mText7DayProfit.setText(NumberFormatter.formatPercentSign(sevenDaysIncomeRate,4));
        //万份收益
        mTextTenThousandCopiesProfit.setText(NumberFormatter.formatAutoDecimals(info.getInterest_income_7days(),2));
        // The color is chosen by the theme from this rate value, so each setData refreshes both
        // the text and its color.
        mText7DayProfit.setTextColor(mTheme.getQuoteTextColor(sevenDaysIncomeRate));
    }

    @SensorsDataInstrumented
    private void onDetailInfoClick(View v) {
        if (mOnFunClickListener == null || mDetailInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        mOnFunClickListener.onDetailInfoClick(v,mDetailInfo);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public interface OnFunClickListener {
        void onSubscribeClick(View v, FundDetailInfo info);
        void onDetailInfoClick(View v, FundDetailInfo info);
    }

    public void setOnFunClickListener(OnFunClickListener listener) {
        this.mOnFunClickListener = listener;
    }
}
