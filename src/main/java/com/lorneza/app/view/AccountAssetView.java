/*
 * Shows an account's asset summary in HKD or in the other base currency. updateViews copies cash,
 * margin and withdrawal figures from a Portfolio as fixed two-decimal text. It computes the
 * floating profit itself by summing each product's (price − average cost) × quantity × contract
 * unit, after converting USD and non-USD positions into the account's currency with the USD/HKD
 * bid or ask rate. Total asset is available cash plus that profit. A tap on the icon is passed to
 * the QuestionClickListener together with this view.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.NumberFormatter;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.model.trade.Product;
import com.lorneza.app.model.trade.RateList;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.interfaces.QuestionClickListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AccountAssetView extends LinearLayout {
    public TextView mTitle;
    public TextView mTotalAsset;
    public TextView mCapitalBalance;
    public TextView mAvailMargin;
    public TextView mProfit;
    public TextView mOccupancyDeposit;
    public TextView mFreezeDeposit;
    public TextView mAvailWithdraw;
    public QuestionClickListener mListener;

    public AccountAssetView(Context context) {
        super(context);
        initViews();
    }

    public AccountAssetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AccountAssetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AccountAssetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // The inflated layout must contain every id looked up below, including android.R.id.icon,
        // because the icon gets a listener without a null check.
        inflate(getContext(), R.layout.xn, this);
        mTitle = (TextView) findViewById(R.id.d4);
        mTotalAsset = (TextView) findViewById(R.id.bv8);
        mCapitalBalance = (TextView) findViewById(R.id.bb6);
        mAvailMargin = (TextView) findViewById(R.id.baj);
        mProfit = (TextView) findViewById(R.id.bmg);
        mOccupancyDeposit = (TextView) findViewById(R.id.bl1);
        mFreezeDeposit = (TextView) findViewById(R.id.bev);
        mAvailWithdraw = (TextView) findViewById(R.id.bak);

        // The view carries this URL as its tag; onQuestionClicked receives the view itself, so a
        // listener can read the tag from there.
        setTag(UrlBuilder.buildMobileUrl("fdzq/Tooltip/zi-chan-xin-xi.html"));
        View icon = findViewById(android.R.id.icon);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Instrumentation enter/exit and analytics tracking surround the callback, and the
                // callback runs only when a listener has been set.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onQuestionClicked(AccountAssetView.this);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setListener(QuestionClickListener listener) {
        mListener = listener;
    }

    public void updateViews(Portfolio asset) {
        int type;
        String currency;

        // type 0 means the account's base currency is HKD. Any other base currency, including
        // null, gives type 1 and the second currency label.
        if (TextUtils.equals(asset.getBase_ccy(), "HKD")) {
            type = 0;
            currency = getContext().getString(R.string.bj9);
        } else {
            type = 1;
            currency = getContext().getString(R.string.bja);
        }

        // 币种
        mTitle.setText(getContext().getString(R.string.rh, currency));
        // 资金结余
        mCapitalBalance.setText(NumberFormatter.formatStringFixed(asset.getTotal_avail_cash(), 2));
        // 可用保证金
        mAvailMargin.setText(NumberFormatter.formatStringFixed(asset.getTotal_avail_margin(), 2));


        // Both asset and its rate list must be non-null. The two rates are read once and reused
        // for every product.
        RateList rate_list = asset.getRate_list();

        double usd2HkAsk = rate_list.getUsd2HkdAskNum();
        double usd2HkBid = rate_list.getUsd2HkdBidNum();

        // 盈亏
        double profit = 0;
        for (Product product : asset.getProducts()) {
            Stock stock = product.getStock();
            // Products without quote data add nothing to profit.
            if (stock == null) {
                continue;
            }

            double volume = product.getQtyNum();
            double last = stock.getLastPrice();
            double cost = product.getAvgCostNum();
            // The last price goes through NumberFormatter.roundDouble with the stock's decimal
            // count before the cost is subtracted. Example: last 10.5, cost 10, quantity 200 and
            // contract unit 1 give (10.5 − 10) × 200 × 1 = 100 in the product's own currency,
            // before any conversion.
            double curProfit = (NumberFormatter.roundDouble(last, stock.getDecimalBitNum()) - cost) * volume * product.getContractUnitNum();
            if (TextUtils.equals("USD", product.getCcy())) {
                // 美元处理
                if (type == 0) {
                    // Conversion happens only when the product currency differs from the
                    // account's. A USD gain of 100 in an HKD account with bid 7.8 becomes 780,
                    // while a loss is multiplied by the ask instead.
                    if (curProfit >= 0) {
                        // 求利润用bid
                        curProfit = curProfit * usd2HkBid;
                    } else {
                        // 求亏损用ask
                        curProfit = curProfit * usd2HkAsk;
                    }
                }
            } else {
                // 港币处理
                if (type == 1) {
                    // Non-USD amounts are divided by the USD/HKD rate to reach the USD account;
                    // with ask 7.8, a gain of 780 becomes 100, while a loss is divided by the bid.
                    if (curProfit >= 0) {
                        // 求利润用ask
                        curProfit = curProfit / usd2HkAsk;
                    } else {
                        // 求亏损用bid
                        curProfit = curProfit / usd2HkBid;
                    }
                }
            }
            profit += curProfit;
        }

        // Total asset is derived here rather than read from the portfolio: parsed available cash
        // plus the converted profit. For example, 10000 cash and 780 profit give 10780 before
        // formatting.
        double totalAsset = NumberFormatter.parseDouble(asset.getTotal_avail_cash()) + profit;
        // 总资产
        mTotalAsset.setText(NumberFormatter.formatGrouped(totalAsset, 2));
        // The theme picks the colour from the signed profit value, which is also shown with its
        // sign below.
        mProfit.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(profit));
        mProfit.setText(NumberFormatter.formatSignedGrouped(profit, 2));
        // 可用开仓保证金:initial_margin_available
        mOccupancyDeposit.setText(NumberFormatter.formatStringFixed(asset.getInitial_margin_available(), 2));
        // 已用保证金:used_margin_value
        mFreezeDeposit.setText(NumberFormatter.formatStringFixed(asset.getUsed_margin_value(), 2));
        // 可用提现:total_avail_withdraw
        mAvailWithdraw.setText(NumberFormatter.formatStringFixed(asset.getTotal_avail_withdraw(), 2));
    }
}
