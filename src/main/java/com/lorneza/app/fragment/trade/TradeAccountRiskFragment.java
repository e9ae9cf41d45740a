/*
 * Shows the trading account's information page, choosing one of three layouts by the session's
 * broker type: 1, 4, or any other value. The arguments supply the starting Portfolio and an
 * optional risk level. onActivityCreated binds the cash-in button and fills the chosen layout
 * through showAccountViews. For broker type 1 it also requests fresh cash data, merges the reply
 * into the held portfolio and fills the layout again. The account views call back into
 * onQuestionClicked, which opens the explanation page and tracks which kind of view was tapped,
 * and the lifecycle overrides also report to performance instrumentation.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.model.trade.Product;
import com.lorneza.app.model.trade.RateList;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.AccountAssetView;
import com.lorneza.app.view.TradeAvailCashView;
import com.lorneza.app.view.TradeHkAssetView;
import com.lorneza.app.view.TradeHkCashInfoView;
import com.lorneza.app.view.TradeSaxoAccountRiskView;
import com.lorneza.app.view.TradeSaxoAssetView;
import com.lorneza.app.view.interfaces.QuestionClickListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class TradeAccountRiskFragment extends BaseContentFragment implements QuestionClickListener {

    /**
     * Account session, taken in onCreate; its broker type picks the layout and its token and trade
     * token sign the cash-info request.
     */
    public AccountManager tradeSession;

    public TextView cashInButton;

    /**
     * Starts as the "portfolio" argument and stays null when there are no arguments; loadCashInfo
     * later overwrites only its exchange flag, cash and rate list, and the rest keeps the
     * argument's data.
     */
    public Portfolio portfolio;

    /**
     * Value of the "Risk" argument; when non-empty it replaces the margin ratio computed for
     * broker type 4, and the other broker types never read it.
     */
    public String riskLevel;

    /**
     * Holds the subscription made by loadCashInfo; onDestroyView releases its subscriptions.
     */
    public RxApiRequest apiRequest;

    /**
     * The view inflated from the stub for broker type 1. Inflating replaces the stub in the
     * hierarchy, so later lookups of the stub return null and this saved reference is the only way
     * back to that layout.
     */
    private View brokerAccountView;

    @Override
    public void findViews(View v) {
        // Must run before initViews, which sets the click listener on this button.
        cashInButton = v.findViewById(R.id.bb8);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only broker type 1 refreshes cash data from the server; the other types show the
        // argument portfolio as it is.
        if (tradeSession.getBrokerType() == 1) {
            loadCashInfo();
        }
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("账户信息页"));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.bn1);
        cashInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Broker type 4 opens the cash-in page inside the app as a WebFragment with an
                // extra domain query; every other type passes the plain page to WebUtils.
                if (tradeSession.getBrokerType() == 4) {
                    Bundle args = new Bundle();
                    args.putString("web_url", UrlBuilder.buildMobilePageUrl("app-cash-in-out/global_cash_in.html?domain=fu"));
                    setContentFragment(WebFragment.class, args);
                }else {
                    WebUtils.openWeb(getActivity(), null, UrlBuilder.buildMobilePageUrl("app-cash-in-out/global_cash_in.html"), false);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Fills the layout from the argument portfolio right away; for broker type 1 a later
        // loadCashInfo reply fills it again.
        showAccountViews(portfolio);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View root = getView();
        // findViews, initViews and initData run in this order because the button must be found
        // before initViews binds it.
        findViews(root);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeAccountRiskFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Without arguments both portfolio and riskLevel stay null, and the steps in
        // showAccountViews under its portfolio null checks are skipped.
        if (getArguments() != null) {
            portfolio = getArguments().getParcelable("portfolio");
            riskLevel = getArguments().getString("Risk");
        }
        apiRequest = new RxApiRequest();
        tradeSession = AccountManager.get(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(TradeAccountRiskFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeAccountRiskFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountRiskFragment", container);
        // The base class result is discarded; the fragment returns its own layout, inflated
        // without attaching it to the container.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.gi, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeAccountRiskFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountRiskFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Turns off the action bar refresh and releases the request subscriptions before the base
        // class tears the view down.
        getCustomActionBar().enableRefresh(false);
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void onQuestionClicked(@NonNull View view) {
        Log.d(TAG, "Clicked view's tag: " + view.getTag());
        // The tapped view's tag must hold the explanation URL as a String, since it is cast
        // directly.
        WebUtils.openWeb(getActivity(), null, (String) view.getTag(), false);
        // After the page opens, one click event is tracked with a label chosen by view type. The
        // three asset view types share one label, while the cash view and the risk view each have
        // their own; any other view opens its page but is not tracked.
        if (view instanceof TradeHkAssetView) {
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("账户信息页", "资产信息解释问号"));
        } else if (view instanceof TradeHkCashInfoView) {
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("账户信息页", "我的现金解释问号"));
        } else if (view instanceof AccountAssetView) {
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("账户信息页", "资产信息解释问号"));
        } else if (view instanceof TradeSaxoAssetView) {
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("账户信息页", "资产信息解释问号"));
        } else if (view instanceof TradeSaxoAccountRiskView) {
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("账户信息页", "风控解释问号"));
        }
    }

    /**
     * Requests cash info from the trade base URL for the session's broker type, passing the
     * session token, the trade token and the value 1. Replies that arrive after the fragment stops
     * being enabled are ignored, and failures are only logged, so the shown data stays unchanged.
     */
    public final void loadCashInfo() {
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getTradeBaseUrl(tradeSession.getBrokerType()), ApiService.class, false)
                        .cashInfo(tradeSession.getToken(), tradeSession.getTradeToken(), 1),
                true,
                new OnDataLoader<Portfolio>() {
                    @Override
                    public void onStart() {
                        if (!isEnable()) {
                            return;
                        }
                    }

                    @Override
                    public void onSuccess(Portfolio portfolio) {
                        if (!isEnable()) {
                            return;
                        }
                        // Only the exchange flag, cash and rates come from the reply; the held
                        // portfolio's other fields keep their argument values, and the merged
                        // object is shown again.
                        TradeAccountRiskFragment.this.portfolio.setEnable_exchange(portfolio.getEnable_exchange());
                        TradeAccountRiskFragment.this.portfolio.setCash(portfolio.getCash());
                        TradeAccountRiskFragment.this.portfolio.setRate_list(portfolio.getRate_list());
                        showAccountViews(TradeAccountRiskFragment.this.portfolio);
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        Log.d(TAG, "portfolio onFailure code:" + errorCode + "," + msg);
                    }
                }
        );
    }

    /**
     * Inflates the ViewStub with the layout for the current broker type and fills it in. A
     * ViewStub can be inflated only once, so for broker type 1 a second call fills in the view the
     * first call inflated.
     */
    public final void showAccountViews(Portfolio portfolio) {
        // Returns null once the stub has been inflated.
        ViewStub stub = (ViewStub) findViewById(R.id.c1c);
        if (tradeSession.getBrokerType() == 1) {
            if (stub != null) {
                stub.setLayoutResource(R.layout.vk);
                brokerAccountView = stub.inflate();
            }
            View accountView = brokerAccountView;
            // Accounts of type "M" have the u4 entry hidden; all others get it as a link to the
            // margin update page.
            if (!TextUtils.equals(AccountManager.get(getContext()).getUser().getAccount_type(), "M")) {
                accountView.findViewById(R.id.u4).setOnClickListener(v -> {
                    WebUtils.openWeb(getActivity(), "", UrlBuilder.buildOpenFdUrl("/update_margin/index.html"), false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                accountView.findViewById(R.id.u4).setVisibility(View.GONE);
            }
            ((TextView) accountView.findViewById(R.id.b_z)).setText(getString(R.string.bmo, tradeSession.getTradeAccount()));
            TextView rate = accountView.findViewById(R.id.bdp);
            TradeHkAssetView hkAssetView = accountView.findViewById(R.id.c1p);
            TradeAvailCashView cashView = accountView.findViewById(R.id.c1r);
            hkAssetView.updateViews(portfolio);
            cashView.updateAvailCash(portfolio);
            cashView.setQuestionUrl(UrlBuilder.buildMobileUrl("examplebroker/Tooltip/my-cash.html"));
            cashView.setQuestionListener(this);
            // The hkd2usd flag is true exactly when the cash line's currency is not HKD, and the
            // refund amount is made positive, so an amount of "-1200.5" is passed as 1200.5.
            cashView.setOnCashReFundListener((v, cash) -> {
                Bundle args = new Bundle();
                args.putParcelable("portfolio", portfolio);
                args.putBoolean("hkd2usd", !"HKD".equals(cash.getCcy()));
                args.putDouble("refund", Math.abs(NumberFormatter.parseDouble(cash.getAmt())));
                setContentFragment(CurrencyExchangeFragment.class, args);
            });
            cashView.setOnExchangeClickListener(v -> {
                Bundle args = new Bundle();
                args.putParcelable("portfolio", portfolio);
                setContentFragment(CurrencyExchangeFragment.class, args);
            });
            if (portfolio != null) {
                StringBuilder builder = new StringBuilder();
                RateList rateList = portfolio.getRate_list();
                // The rate text has two lines, CNY then USD, each written as bid~ask from the rate
                // list.
                String cny = getResources().getString(R.string.apu, rateList.getCny2HkdBidNum() + "~" + rateList.getCny2HkdAskNum());
                String usd = getResources().getString(R.string.arb, rateList.getUsd2HkdBidNum() + "~" + rateList.getUsd2HkdAskNum());
                rate.setText(builder.append(cny).append("\n").append(usd));
            }
            hkAssetView.setListener(this);
        } else if (tradeSession.getBrokerType() == 4) {
            // Broker type 4 looks up its views on the whole fragment view, not on the inflated
            // stub.
            stub.setLayoutResource(R.layout.vj);
            stub.inflate();
            ((TextView) findViewById(R.id.b_z)).setText(getString(R.string.bmo, tradeSession.getTradeAccount()));
            TradeSaxoAccountRiskView riskView = (TradeSaxoAccountRiskView) findViewById(R.id.c2e);
            riskView.setListener(this);
            AccountAssetView hkAssetView = (AccountAssetView) findViewById(R.id.c1q);
            hkAssetView.setListener(this);
            TradeAvailCashView cashView = (TradeAvailCashView) findViewById(R.id.c1r);
            if (portfolio != null) {
                riskView.setWaringText(getString(R.string.ajm, portfolio.getThird_threshold()));
                List<Product> products = portfolio.getProducts();
                // pas sums the unrealised result of every product that has a stock; products
                // without one are skipped.
                double pas = 0;
                RateList rateList = portfolio.getRate_list();
                double ask = rateList.getUsd2HkdAskNum();
                double bid = rateList.getUsd2HkdBidNum();
                for (Product product : products) {
                    Stock stock = product.getStock();
                    if (stock == null) continue;
                    double volume = product.getQtyNum();
                    // Result per product = (last price rounded to the stock's decimal places minus
                    // average cost) × quantity × contract unit; with last 12, cost 10, quantity
                    // 100 and unit 1 this gives 200.
                    double profit = (NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum()) - product.getAvgCostNum()) * volume * product.getContractUnitNum();
                    // USD results are converted to HKD: gains at the bid rate, losses at the ask rate
                    if (TextUtils.equals("USD",
                            product.getCcy())) {
                        // Example: with bid 7.8 and ask 7.85, a USD result of 200 becomes 1560 and
                        // one of -200 becomes -1570; products in other currencies are added
                        // unconverted.
                        if (profit >= 0) {
                            profit = profit * bid;
                        } else {
                            profit = profit * ask;
                        }
                    }
                    pas += profit;
                }
                // Equity is total available cash plus pas. The ratio is the available initial
                // margin as a percentage of equity, rounded to two places, and equity 0 yields 0
                // instead of a division; for example, margin 5000 over equity 20000 gives 25.
                double equity = portfolio.getTotalAvailCashNum() + pas;
                double pct = equity == 0 ? 0 : NumberFormatter.roundDouble(NumberFormatter.parseDouble(portfolio.getInitial_margin_available()) / equity * 100, 2);
                // A non-empty riskLevel argument takes precedence over the computed ratio.
                if (TextUtils.isEmpty(riskLevel)) {
                    riskView.update(portfolio, pct);
                } else {
                    riskView.update(portfolio, NumberFormatter.parseDouble(riskLevel));
                }

                hkAssetView.updateViews(portfolio);
                cashView.setQuestionUrl(UrlBuilder.buildMobileUrl("examplebroker/Tooltip/money-balances.html"));
                cashView.updateAvailCash(portfolio);
                cashView.setQuestionListener(this);
                TextView rate = (TextView) findViewById(R.id.bdp);
                // Only the USD rate is shown here, as bid~ask.
                rate.setText(new StringBuilder().append(getResources().getString(R.string.arb, bid + "~" + ask)));
            }
        } else {
            // Any other broker type shows the portfolio's own margin percentage and the asset data
            // directly, with no local calculation.
            stub.setLayoutResource(R.layout.vl);
            View accountView = stub.inflate();
            TradeSaxoAccountRiskView riskView = (TradeSaxoAccountRiskView) accountView.findViewById(R.id.c2e);
            TradeSaxoAssetView hkAssetView = (TradeSaxoAssetView) accountView.findViewById(R.id.c1u);
            riskView.setListener(this);
            hkAssetView.setListener(this);
            if (portfolio != null) {
                riskView.update(portfolio, NumberFormatter.parseDouble(portfolio.getMargin_pct()));
                hkAssetView.update(portfolio);
            }
        }
    }

    /**
     * onPause, onResume, onStart and setUserVisibleHint only wrap the base behaviour with fragment
     * session instrumentation calls.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeAccountRiskFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeAccountRiskFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountRiskFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeAccountRiskFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountRiskFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeAccountRiskFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountRiskFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeAccountRiskFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountRiskFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeAccountRiskFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
