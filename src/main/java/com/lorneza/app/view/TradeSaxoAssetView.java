/*
 * Fills an asset summary panel from a Portfolio. It sets a title carrying a currency label, and
 * shows P/L, cash, margin figures and the margin percentage to two decimals. When the portfolio's
 * ext map is present, it also shows net asset value, investment value and a holdings total split
 * into securities and CFD plus futures, each holdings figure tinted by the default theme. Views
 * are bound once in the constructor, and update() can be called repeatedly. A help icon forwards
 * taps to a QuestionClickListener and records an analytics event.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.interfaces.QuestionClickListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

public class TradeSaxoAssetView extends LinearLayout {

    public TextView mTitleText;
    public TextView mAssetText;
    public TextView mText1Text;
    public TextView mText2Text;
    public TextView mText3Text;
    public TextView mText4Text;
    public TextView mText5Text;
    public TextView mText8Text;
    public TextView mText9Text;
    public TextView mText10Text;
    public TextView mText11Text;
    public TextView mTextView;
    /**
     * Receives this view when the help icon is tapped; set through setListener.
     */
    public QuestionClickListener mListener;

    public TradeSaxoAssetView(Context context) {
        this(context, null);
    }

    public TradeSaxoAssetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeSaxoAssetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.y4, this);
        mTitleText = (TextView) findViewById(android.R.id.title);
        mAssetText = (TextView) findViewById(R.id.bv8);
        mText1Text = (TextView) findViewById(R.id.b9u);
        mText2Text = (TextView) findViewById(R.id.b9x);
        mText3Text = (TextView) findViewById(R.id.b9y);
        mText4Text = (TextView) findViewById(R.id.b9z);
        mText5Text = (TextView) findViewById(R.id.b_0);
        mText8Text = (TextView) findViewById(R.id.c0g);
        mText9Text = (TextView) findViewById(R.id.c0h);
        mText10Text = (TextView) findViewById(R.id.b9v);
        mText11Text = (TextView) findViewById(R.id.b9w);
        mTextView = (TextView) findViewById(R.id.b9t);
        // The tag holds a URL built from a tooltip path. The listener receives this view, so it
        // can read the tag.
        setTag(UrlBuilder.buildMobileUrl("fdzq/Tooltip/zi-chan-xin-xi.html"));

        View view = findViewById(android.R.id.icon);
        view.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(null != mListener) {
                    mListener.onQuestionClicked(TradeSaxoAssetView.this);
                }
                AnalyticsTracker.getInstance().track("FD_trade_nounsExplanation", EventProperties.ofName(getResources().getString(R.string.adq))
                );
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setListener(QuestionClickListener listener) {
        mListener = listener;
    }

    public void update(Portfolio mParameter) {
        // TextUtils.equals also accepts null, so a null base currency or any value other than
        // "HKD" picks the second string.
        String mCurrency = TextUtils.equals(mParameter.getBase_ccy(), "HKD")
                ? getResources().getString(R.string.bj9)
                : getResources().getString(R.string.bja);

        //资产
        mTitleText.setText(getResources().getString(R.string.rh, mCurrency));

        //未实现盈亏
        mText5Text.setText(NumberFormatter.formatStringFixed(mParameter.getUnrealized_margin_pl(), 2));
        //现金
        mText8Text.setText(NumberFormatter.formatStringFixed(mParameter.getTotal_avail_cash(), 2));             //总可用现金
        //保证金使用
        mText9Text.setText(NumberFormatter.formatStringFixed(mParameter.getTotal_avail_margin(), 2));           //总可用保证金
        mText10Text.setText(NumberFormatter.formatStringFixed(mParameter.getUsed_margin_value(), 2));           //保证金使用值
        mText11Text.setText(NumberFormatter.formatStringFixed(mParameter.getMargin_available_for_trading(), 2));//可用于交易的保证金
        // The margin percentage comes as a string; it is parsed to a double and then formatted as
        // a percent with two decimals.
        mTextView.setText(NumberFormatter.formatPercent(NumberFormatter.parseDouble(mParameter.getMargin_pct()), 2));                            //保证金占用

        Map<String, String> mAssetInfo = mParameter.getExt();
        // Without the ext map, the views in this block keep whatever text they held before.
        if(mAssetInfo != null) {
            //资产净值
            mAssetText.setText(NumberFormatter.formatStringFixed(mAssetInfo.get("totalAssetValue"), 2));            //总资产净值

            //投资资产
            mText4Text.setText(NumberFormatter.formatStringFixed(mAssetInfo.get("totalValue"), 2));                 //投资资产

            // A missing key counts as "0.0" so the sums below still work. For example, hold
            // "1200.5", no holdCFD and holdFutures "-300" give a total of 900.5.
            String hold = (mAssetInfo.get("hold") == null ? "0.0" : mAssetInfo.get("hold"));
            String holdFutures = (mAssetInfo.get("holdFutures") == null ? "0.0" : mAssetInfo.get("holdFutures"));
            String holdCFD = (mAssetInfo.get("holdCFD") == null ? "0.0" : mAssetInfo.get("holdCFD"));
            double value = Double.parseDouble(hold) + Double.parseDouble(holdCFD) + Double.parseDouble(holdFutures);
            //持仓金额
            mText1Text.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(value));
            // The total is formatted from the summed double, while the securities line is
            // formatted from the raw string.
            mText1Text.setText(NumberFormatter.formatGrouped(value, 2));
            //证券(股票)
            mText2Text.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(Double.parseDouble(hold)));
            mText2Text.setText(NumberFormatter.formatStringFixed(hold, 2));
            //差价合约及期货
            mText3Text.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(Double.parseDouble(holdCFD) + Double.parseDouble(holdFutures)));
            mText3Text.setText(NumberFormatter.formatGrouped((Double.parseDouble(holdCFD) + Double.parseDouble(holdFutures)), 2));
        }
    }
}
