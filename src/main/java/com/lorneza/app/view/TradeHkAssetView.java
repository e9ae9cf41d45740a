/*
 * Shows a summary of a trading account's assets in Hong Kong dollars. The constructor inflates the
 * layout, caches its text views and sends taps on the help icon to a QuestionClickListener.
 * updateViews then fills the views from a Portfolio. For each position it works out market value,
 * unrealised profit and margin, converting positions on the US exchange and on the exchange
 * flagged by isHsExchange with the portfolio's USD and CNY rates. Financing rows are shown or
 * hidden according to the logged-in user's account type.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AccountManager;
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

import java.util.List;

public class TradeHkAssetView extends LinearLayout
{
    /**
     * Receives help icon taps. It stays null until setListener is called, and until then taps do
     * nothing.
     */
    public QuestionClickListener mListener;
    public TextView mTitle;
    public TextView mText1;
    public TextView mText2;
    public TextView mText3;
    public TextView mText4;
    public TextView mText5;
    public TextView mText6;
    public TextView mText7;
    public TextView mText8;
    public TextView mText9;
    public TextView mText10;
    public TextView mText11;

    public TradeHkAssetView(Context context)
    {
        this(context, null);
    }

    public TradeHkAssetView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TradeHkAssetView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.xx, this);
        mTitle = findViewById(R.id.d4);
        mText1 = findViewById(R.id.b9u);
        mText2 = findViewById(R.id.b9x);
        mText3 = findViewById(R.id.b9y);
        mText4 = findViewById(R.id.b9z);
        mText5 = findViewById(R.id.b_0);
        mText6 = findViewById(R.id.b_1);
        mText7 = findViewById(R.id.b_4);
        mText8 = findViewById(R.id.b_5);
        mText9 = findViewById(R.id.b_6);
        mText10 = findViewById(R.id.b9v);
        mText11 = findViewById(R.id.b9w);
        // Stores the asset tooltip page URL as this view's tag, next to the view instance that
        // onQuestionClicked receives.
        setTag(UrlBuilder.buildMobileUrl("fdzq/Tooltip/zi-chan-xin-xi.html"));

        findViewById(android.R.id.icon).setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is read at tap time, so a listener set after construction still
                // takes effect.
                if (mListener != null)
                {
                    mListener.onQuestionClicked(TradeHkAssetView.this);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setListener(QuestionClickListener listener)
    {
        mListener = listener;
    }

    /**
     * Does nothing for a null portfolio. Otherwise every total is a local that starts at zero, so
     * each call recomputes the display from the portfolio it is given.
     */
    public void updateViews(Portfolio portfolio)
    {
        if (portfolio == null)
        {
            return;
        }
        mTitle.setText(getContext().getString(R.string.rh, getResources().getString(R.string.bj9)));
        mText3.setText(NumberFormatter.formatStringFixed(portfolio.getAvail_pp(), 2));
        mText5.setText(NumberFormatter.formatStringFixed(portfolio.getTotal_avail_cash(), 2));
        mText6.setText(NumberFormatter.formatStringFixed(portfolio.getUsed_pp(), 2));

        List<Product> products = portfolio.getProducts();
        RateList rateList = portfolio.getRate_list();
        // Ask and bid rates are read once, before the loop. In both converted branches a gain uses
        // the bid rate, a loss uses the ask rate, and market value always converts at the bid.
        double rateUsd2HkAsk = rateList.getUsd2HkdAskNum();
        double rateUsd2HkBid = rateList.getUsd2HkdBidNum();
        double rateCny2HkAsk = rateList.getCny2HkdAskNum();
        double rateCny2HkBid = rateList.getCny2HkdBidNum();

        // The three per-market totals keep each position's value in its own currency; they are
        // converted to HKD once, after the loop.
        double sg_total_value = 0.0;
        double us_total_value = 0.0;
        double hk_total_value = 0.0;
        double total_profit = 0.0;
        double total_margin = 0.0;

        for (Product product : products)
        {
            Stock stock = product.getStock();
            // A position without stock data is skipped, so it adds nothing to value, profit or
            // margin.
            if (stock == null)
            {
                continue;
            }
            double market_value = product.getQtyNum() * stock.getLastPrice();
            long qty = NumberFormatter.parseLong(product.getQty());
            // Holds the per-share gain: the last price after roundDouble with the stock's decimal
            // count, minus the average cost. Example: price 12.00, cost 10.00 and qty 100 give a
            // profit of 200.
            double avgCost = NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum()) - product.getAvgCostNum();
            double profit = avgCost * qty;
            //港美分开算
            if(product.isUsExchange()){
                // us_total_value takes the value before market_value is converted to HKD below.
                // The converted market_value is used only for the margin.
                us_total_value += market_value;
                // Zero counts as a gain. Example: a gain of 200 becomes 200 times the USD bid
                // rate, while a loss of 200 is multiplied by the ask rate.
                if (profit >= 0)
                {
                    profit *= rateUsd2HkBid;
                }
                else
                {
                    profit *= rateUsd2HkAsk;
                }
                //港币市值=市值*USDHKD
                market_value *= rateUsd2HkBid;
            }else if(product.isHsExchange()){
                hk_total_value += market_value;
                if (profit >= 0)
                {
                    profit *= rateCny2HkBid;
                }
                else
                {
                    profit *= rateCny2HkAsk;
                }
                //港币市值=市值*CNYHKD
                market_value *= rateCny2HkBid;
            }else{
                // Positions on any other exchange are neither converted in value nor in profit.
                sg_total_value += market_value;
            }

            total_profit += profit;
            // Margin applies to every level except "N", and a null level also counts. Example: an
            // HKD market value of 1,000 with a loan percent of 40 adds 400.
            if (!TextUtils.equals(product.getLevel(), "N"))
            {
                double margin = market_value * (product.getLoanPercentNum() / 100.0);
                total_margin += margin;
            }
        }
        // Cash plus used purchasing power. The HKD stock value is added to this for the total
        // shown in mText1.
        double total_assets = portfolio.getTotalAvailCashNum() + portfolio.getUsedPpNum();
        // Multiplication binds first, so only the two foreign totals are converted. Example: a US
        // total of 100 at a USD bid of 7.8 adds 780 to the unconverted sg total.
        double stock_hkd = sg_total_value+hk_total_value * rateCny2HkBid + us_total_value * rateUsd2HkBid;
        mText1.setText(NumberFormatter.formatGrouped(total_assets + stock_hkd, 2));
        mText2.setText(NumberFormatter.formatGrouped(stock_hkd, 2));
        // The colour comes from the default theme's quote colour for the total profit value, set
        // before the signed text.
        mText4.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(total_profit));
        mText4.setText(NumberFormatter.formatSignedGrouped(total_profit, 2));
        mText7.setText(NumberFormatter.formatStringFixed(portfolio.getTotal_avail_withdraw(), 2));

        // The account type is re-read on every update, so the hidden rows follow the current user.
        // Rows hidden for a C account are shown again for other account types.
        if (TextUtils.equals(AccountManager.get(getContext()).getUser().getAccount_type(), "C"))
        {
            // C账户不显示融资额度、持仓保证金、利息
            findViewById(R.id.a6o).setVisibility(GONE);
            findViewById(R.id.a6p).setVisibility(GONE);
            findViewById(R.id.a6j).setVisibility(GONE);
            findViewById(R.id.a6k).setVisibility(GONE);
        }
        else
        {
            findViewById(R.id.a6o).setVisibility(VISIBLE);
            findViewById(R.id.a6p).setVisibility(VISIBLE);
            findViewById(R.id.a6j).setVisibility(VISIBLE);
            // The financing-limit row appears only when the parsed limit is non-zero; otherwise it
            // is hidden even for non-C accounts.
            double loanAmount = NumberFormatter.parseDouble(portfolio.getLimit_loan_e()); //可融资额度
            if(loanAmount!=0.0){
                findViewById(R.id.a6k).setVisibility(VISIBLE);
                mText11.setText(NumberFormatter.formatGrouped(loanAmount, 2));
            }else{
                findViewById(R.id.a6k).setVisibility(GONE);
            }
            mText8.setText(NumberFormatter.formatGrouped(total_margin, 2));
            mText9.setText(NumberFormatter.formatStringFixed(portfolio.getUsed_margin_value(), 2));
            mText10.setText(NumberFormatter.formatStringFixed(portfolio.getAccrued_interest(), 2));
        }
    }
}
