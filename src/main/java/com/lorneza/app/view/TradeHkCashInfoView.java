/*
 * Lists an account's cash balances, with one inflated row per currency entry and optional exchange
 * and refund actions. The constructor inflates the frame and wires two taps: the help icon goes to
 * a QuestionClickListener and the exchange text goes to an ExchangeClickListener. showSwap, set
 * through setShowSwap, is shared state. updateViews reads it to pick the exchange text's
 * visibility and to decide whether rows get refund handling, and both exchange callbacks check it
 * again at tap time. It therefore needs to be set before updateViews runs.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.format.NumberFormatter;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.view.interfaces.QuestionClickListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TradeHkCashInfoView extends LinearLayout
{
    public LinearLayout mContentContainer;
    public TextView mExchangeText;
    public QuestionClickListener mListener;
    /**
     * Stays null until setExchangeClickListener is called; taps on the exchange text and refund
     * views do nothing without it.
     */
    public ExchangeClickListener mExchangeClickListener;
    /**
     * Defaults to false, which blocks both exchange callbacks and leaves refund views untouched in
     * updateViews.
     */
    public boolean showSwap;

    public TradeHkCashInfoView(Context context)
    {
        this(context, null);
    }

    public TradeHkCashInfoView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TradeHkCashInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.xy, this);
        mContentContainer = (LinearLayout) findViewById(R.id.j5);
        setTag(UrlBuilder.buildMobileUrl("fdzq/Tooltip/xian-jin.html"));
        findViewById(android.R.id.icon).setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null)
                {
                    mListener.onQuestionClicked(TradeHkCashInfoView.this);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mExchangeText = (TextView) findViewById(R.id.d2);
        mExchangeText.setOnClickListener(new OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener and showSwap are both checked at tap time, so clearing showSwap
                // stops the callback even if the text is still drawn.
                if (mExchangeClickListener != null && showSwap)
                {
                    mExchangeClickListener.onClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setExchangeClickListener(ExchangeClickListener listener)
    {
        mExchangeClickListener = listener;
    }

    public void setListener(QuestionClickListener listener)
    {
        mListener = listener;
    }

    public void setShowSwap(boolean showSwap)
    {
        this.showSwap = showSwap;
    }

    public void updateViews(Portfolio portfolio)
    {
        if (portfolio == null)
        {
            return;
        }
        // INVISIBLE, not GONE, so the exchange text keeps its space in the layout when swap is
        // off.
        mExchangeText.setVisibility(showSwap ? VISIBLE : INVISIBLE);
        List<Portfolio.Cash> cashList = portfolio.getCash();
        for (final Portfolio.Cash cash : cashList)
        {
            // Passing this as the parent with attachToRoot false lets the row's root layout
            // attributes resolve. The row itself is added to mContentContainer below.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.qt, this, false);
            TextView name = (TextView) inflate.findViewById(R.id.b6k);
            TextView refund = (TextView) inflate.findViewById(R.id.b1w);
            TextView amount = (TextView) inflate.findViewById(R.id.op);
            TextView hold = (TextView) inflate.findViewById(R.id.byh);

            name.setText(cash.getCcy_name());
            amount.setText(NumberFormatter.formatStringFixed(cash.getAmt(), 2));
            // An empty or zero held amount hides the hold line. Example: "0.00" parses to 0 and is
            // hidden, while "50" shows the formatted held amount inside the s8 string.
            if (TextUtils.isEmpty(cash.getHold_amt()) || NumberFormatter.parseDouble(cash.getHold_amt()) == 0)
            {
                hold.setVisibility(GONE);
            }
            else
            {
                hold.setText(getContext().getString(R.string.s8, NumberFormatter.formatStringFixed(cash.getHold_amt(), 2)));
                hold.setVisibility(VISIBLE);
            }
            if (showSwap)
            {
                // A refund is offered only for a non-empty negative balance in a currency other
                // than CNY, compared case-insensitively. Example: USD at -120.5 shows it, while
                // CNY at -120.5 or USD at 0 does not.
                if (!"CNY".equalsIgnoreCase(cash.getCcy()) && !TextUtils.isEmpty(cash.getAmt()) && NumberFormatter.parseDouble(cash.getAmt()) < 0)
                {
                    refund.setVisibility(VISIBLE);
                }
                else
                {
                    refund.setVisibility(GONE);
                }
                // The captured cash entry is handed back, so the listener knows which row was
                // tapped. When showSwap is false, neither the refund view's visibility nor a
                // listener is set.
                refund.setOnClickListener(new OnClickListener()
                {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v)
                    {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (mExchangeClickListener != null && showSwap)
                        {
                            mExchangeClickListener.onRefund(cash);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            // Each row fills the container's width and takes its own height.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mContentContainer.addView(inflate, layoutParams);
        }
    }

    /**
     * onClick serves the exchange text and onRefund serves a row's refund view; both fire only
     * while showSwap is true.
     */
    public interface ExchangeClickListener
    {
        void onClick();

        void onRefund(Portfolio.Cash cash);
    }
}
