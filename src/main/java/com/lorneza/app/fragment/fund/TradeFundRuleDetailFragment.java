/*
 * Shows one fund's rules in four tabs and feeds the loaded fund detail to the tab that is on
 * screen. onCreate makes the tab manager on the child fragment manager, findViews binds it to the
 * tab strip and pager, and initViews adds the tabs. requestData loads the detail only for a
 * logged-in session, stores it in the inherited fundDetailInfo, updates the title and pushes it to
 * the current tab. FundRuleTabListener calls reportTabSelected on tab changes, which pushes the
 * stored detail again and records an analytics click, so tabs shown later still get the data.
 */
package com.lorneza.app.fragment.fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventProperties;
import app.fund.tabs.FundRuleTabListener;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.model.trade.FundDetailInfo;
import com.lorneza.app.view.TabLayoutPageManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class TradeFundRuleDetailFragment extends TradeFundBaseInfoFragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabLayoutPageManager tabPageManager;

    @Override
    public void findViews(View view) {
        // tabPageManager must already exist (made in onCreate) before setUp links it to the tab
        // strip and pager found here.
        super.findViews(view);
        tabLayout = view.findViewById(R.id.b8w);
        viewPager =  view.findViewById(R.id.c27);
        tabPageManager.setUp(tabLayout, viewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeFundRuleDetailFragment.class.getName());
        super.onCreate(savedInstanceState);
        // The child fragment manager makes the tab pages nested fragments owned by this one.
        tabPageManager = new TabLayoutPageManager(getChildFragmentManager());
        NBSFragmentSession.fragmentOnCreateEnd(TradeFundRuleDetailFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFundRuleDetailFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundRuleDetailFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.gz, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFundRuleDetailFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundRuleDetailFragment");
        return view;
    }

    @Override
    public void requestData() {
        // The base class's data request is routed to loadFundDetail.
        loadFundDetail();
    }

    @Override
    public boolean isRefreshEnabled() {
        // Turns off the base class's refresh for this page.
        return false;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The title placeholder is turned on before the base initViews runs. updateTitle fills the
        // title once the detail has loaded.
        titleView.showPlaceHolder(true);
        super.initViews(savedInstanceState);

        // The pager keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // Tab indexes here must match the position checks in reportTabSelected. Tabs 0 and 1 use
        // the same fragment class: tab 0 gets no extras, and tab 1 sets "trade.fund.is_redeem" to
        // true. Only tab 0 passes true as the last argument.
        tabPageManager.addTab(0, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.a3r), TradeRedeemSubscribeRuleFragment.class, null, true);
        Bundle extras = new Bundle();
        extras.putBoolean("trade.fund.is_redeem", true);
        tabPageManager.addTab(1, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.a3x), TradeRedeemSubscribeRuleFragment.class, extras, false);
        tabPageManager.addTab(2, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.a3p), TradeFundManageRateFragment.class, null, false);
        tabPageManager.addTab(3, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.a3t), TradeFundMarketCloseDayFragment.class, null, false);
        tabPageManager.setOnTabSelectedListener(new FundRuleTabListener(this));
    }

    public void reportTabSelected(int position) {
        // Pushes the stored detail to the newly selected tab. Before loading finishes this value
        // is null, and it is handed on as null.
        dispatchToCurrentTab(fundDetailInfo);

        int resId;
        // Positions 0–2 map to their tab titles, and every other position, including 3, falls to
        // the last title.
        if (position == 0) {
            //认购规则
            resId = R.string.a3r;
        } else if (position == 1) {
            //赎回规则
            resId = R.string.a3x;
        } else if (position == 2) {
            //管理费费率
            resId = R.string.a3p;
        } else {
            //市场休市日
            resId = R.string.a3t;
        }

        AnalyticsEvent event = new AnalyticsEvent();
        // The element name joins two strings with a hyphen, in the form "R.string.blj text-tab
        // title".
        event.setElementName(String.format("%s-%s", getString(R.string.blj), getString(resId)));
        event.setPageName("可交易基金详情");
        event.setCategory("香港货基");
        // Product code is null until the fund detail has loaded.
        event.setProductCode(fundDetailInfo != null ? fundDetailInfo.getIsin() : null);
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));

    }

    public final void dispatchToCurrentTab(FundDetailInfo fundDetailInfo) {
        Fragment tab = tabPageManager.getCurrentTab();
        // Only the rule tabs and the management-rate tab take the detail. Other tabs, such as the
        // market-close-day tab, get nothing from here.
        if (tab instanceof TradeRedeemSubscribeRuleFragment) {
            TradeRedeemSubscribeRuleFragment subscribeRuleFragment = (TradeRedeemSubscribeRuleFragment) tab;
            subscribeRuleFragment.showRuleInfo(fundDetailInfo);
        } else if (tab instanceof TradeFundManageRateFragment) {
            TradeFundManageRateFragment manageRateFragment = (TradeFundManageRateFragment) tab;
            manageRateFragment.bindFundDetail(fundDetailInfo);
        }
    }

    /**
     * 拉取基金详情
     */
    public final void loadFundDetail() {
        // With no logged-in session, this returns without starting the indicator or sending a
        // request.
        if(!sessionManager.isLoggedIn()){
            return;
        }
        getCustomActionBar().refreshing(true);
        // The request uses the broker-specific trade base URL, the account id and the inherited
        // fundInfoData. The indicator is started just above because this loader's onStart does
        // nothing.
        fundRequest.subscriber(fundRequest.api(UrlBuilder.getTradeBaseUrl(sessionManager.getBrokerType()), ApiService.class, false).getFundDetail(sessionManager.getAccountId(), fundInfoData)
                , null, true, new OnDataLoader<FundDetailInfo>() {
            @Override
            public void onSuccess(final FundDetailInfo fundDetailInfo) {
                if (!isEnable()) {
                    return;
                }
                // Saved before the dispatch so later tab switches in reportTabSelected can pass
                // the same detail to newly shown tabs.
                TradeFundRuleDetailFragment.this.fundDetailInfo = fundDetailInfo;
                getCustomActionBar().refreshing(false);
                updateTitle(fundDetailInfo.getCompany_name_sc(),fundDetailInfo.getIsin());
                dispatchToCurrentTab(fundDetailInfo);
            }

            @Override
            public void onFailure(String code, String message) {
                getCustomActionBar().refreshing(false);
                // On failure the server message is shown as a toast, and the tabs keep whatever
                // detail they had.
                showToast(message);
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void onPause() {
        // Remaining overrides only add instrumentation calls around the superclass behaviour.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeFundRuleDetailFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeFundRuleDetailFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFundRuleDetailFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundRuleDetailFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeFundRuleDetailFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundRuleDetailFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeFundRuleDetailFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundRuleDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFundRuleDetailFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundRuleDetailFragment");
    }

}
