/*
 * Shows a frameless dialog explaining frozen trade funds in up to three rows: outstanding buy
 * orders, IPO subscription holds and cash-out holds. newInstance packs the portfolio and a USD
 * flag into the arguments, and onCreate reads them back. onActivityCreated then runs findViews and
 * initViews. initViews shows a row only when its amount parses above zero and appends a currency
 * label chosen by the flag. The buttons either close the dialog or ask a parent
 * BaseContentFragment to open the IPO or fund-history screen, then dismiss.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.fragment.ipo.IPOFragment;
import com.lorneza.app.model.trade.CashUSDItemHK;
import com.lorneza.app.model.trade.Portfolio;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseDialogFragment;

/**
 * Description:交易资金冻结说明
 */
@NBSInstrumented
public class TradeFrozenFundsFragment extends BaseDialogFragment {

    /**
     * Read from the arguments in onCreate. When no arguments exist it stays null, and initViews
     * leaves every row as the layout defines it.
     */
    public Portfolio portfolio;
    public View osBuyContainer;
    public TextView osBuyText;
    public View ipoHoldContainer;//IPO 冻结资金
    public TextView ipoHoldText;//IPO 冻结资金
    public View cashOutContainer;
    public TextView cashOutText;
    /**
     * When true, initViews uses the USD getters and the R.string.aph suffix; otherwise it uses the
     * default getters and R.string.apc.
     */
    public boolean isUsd;//是否是美元账户

    /**
     * State goes into arguments rather than fields, so it survives the fragment being recreated
     * and is restored in onCreate.
     */
    public static TradeFrozenFundsFragment newInstance(Portfolio portfolio, boolean isUSD) {
        Bundle args = new Bundle();
        args.putParcelable("portfolio", portfolio);
        args.putBoolean("isUSD", isUSD);
        TradeFrozenFundsFragment fragment = new TradeFrozenFundsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void findViews(View view) {
        osBuyContainer = view.findViewById(R.id.a8g);
        osBuyText = (TextView) view.findViewById(R.id.bdi);

        ipoHoldContainer = view.findViewById(R.id.a9w);
        ipoHoldText = (TextView) view.findViewById(R.id.bih);

        cashOutContainer = view.findViewById(R.id.a98);
        cashOutText = (TextView) view.findViewById(R.id.bfb);

        view.findViewById(R.id.f2).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // The close event is tracked before dismissing, and only when isEnable() is
                    // true.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.popupClick("交易首页", "冻结资金解释弹窗", "关闭"));
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.bii).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    //去我的认购
                    if (getParentFragment() instanceof BaseContentFragment) {
                        ((BaseContentFragment) getParentFragment()).setContentFragment(IPOFragment.class, IPOFragment.class.getName(), null, 8);
                    }
                    dismiss();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.popupClick("交易首页", "冻结资金解释弹窗", "IPO我的认购"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.bfc).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    if (getParentFragment() instanceof BaseContentFragment) {
                        Bundle args = new Bundle();
                        // Passes tab index 1 to FundHistoryTabFragment under this key. Unlike the
                        // IPO button, this click sends no analytics event.
                        args.putInt("FundHistoryTabFragment_Tab", 1);
                        ((BaseContentFragment) getParentFragment()).setContentFragment(FundHistoryTabFragment.class, args);
                    }
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Without a portfolio no row's visibility or text is changed.
        if (portfolio == null) return;
        // Visibility is decided from the default os_buy value even in USD mode, where the shown
        // amount comes from the USD item. For example, os_buy of "0" hides the row whatever the
        // USD amount is.
        if (NumberFormatter.parseDouble(portfolio.getOs_buy()) > 0.0D) {
            osBuyContainer.setVisibility(View.VISIBLE);
            String text = "";
            if (isUsd) {
                // The amount string is shown as received, with the label appended directly after
                // it with no space between.
                text = String.format("%s%s", portfolio.getCashUsdItem(CashUSDItemHK.class).getOsBuyUsd(), getString(R.string.aph));
            } else {
                text = String.format("%s%s", portfolio.getOs_buy(), getString(R.string.apc));
            }
            osBuyText.setText(text);
        } else {
            osBuyContainer.setVisibility(View.GONE);
        }

        // As with the buy row, the default ipo_hold value decides visibility in both modes, while
        // USD mode displays ipo_hold_usd.
        if (NumberFormatter.parseDouble(portfolio.getIpo_hold()) > 0.0D) {
            ipoHoldContainer.setVisibility(View.VISIBLE);
            String text = "";
            if (isUsd) {
                text = String.format("%s%s", portfolio.getIpo_hold_usd(), getString(R.string.aph));
            } else {
                text = String.format("%s%s", portfolio.getIpo_hold(), getString(R.string.apc));
            }
            ipoHoldText.setText(text);
        } else {
            ipoHoldContainer.setVisibility(View.GONE);
        }

        // Unlike the two rows above, the cash-out row tests the same value it displays, parsing
        // the USD item's amount in USD mode.
        String text = "";
        double value = 0.0D;
        if (isUsd) {
            String cashOutHoldUsd = portfolio.getCashUsdItem(CashUSDItemHK.class).getCashOutHoldUsd();
            value = NumberFormatter.parseDouble(cashOutHoldUsd);
            text = String.format("%s%s", cashOutHoldUsd, getString(R.string.aph));
        } else {
            value = NumberFormatter.parseDouble(portfolio.getCash_out_hold());
            text = String.format("%s%s", portfolio.getCash_out_hold(), getString(R.string.apc));
        }
        // Only a strictly positive amount shows the row; 0 or a negative value hides it.
        if (value > 0.0D) {
            cashOutContainer.setVisibility(View.VISIBLE);
            cashOutText.setText(text);
        } else {
            cashOutContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens before initViews, which needs the containers and texts to set
        // visibility.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeFrozenFundsFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            portfolio = getArguments().getParcelable("portfolio");
            isUsd = getArguments().getBoolean("isUSD", false);
        }

        // The frameless style is applied in onCreate, before the dialog is built, so it takes
        // effect.
        setStyle(STYLE_NO_FRAME, R.style.ff);
        NBSFragmentSession.fragmentOnCreateEnd(TradeFrozenFundsFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFrozenFundsFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeFrozenFundsFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container; the base class result above is discarded.
        View view = inflater.inflate(R.layout.by, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFrozenFundsFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeFrozenFundsFragment");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeFrozenFundsFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFrozenFundsFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeFrozenFundsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeFrozenFundsFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeFrozenFundsFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(TradeFrozenFundsFragment.class.getName(),
                        "com.lorneza.app.fragment.trade.TradeFrozenFundsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFrozenFundsFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradeFrozenFundsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeFrozenFundsFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
