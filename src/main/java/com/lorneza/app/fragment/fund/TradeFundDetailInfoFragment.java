/*
 * Hosts a fund detail screen with two tabs, a data tab and a notices tab, that are child fragments
 * under a TabLayoutPageManager. Once the view exists, findViews wires the tabs to the pager and
 * initViews registers both tab classes, each given the same fundInfoData string. requestData
 * fetches the fund detail for the logged-in account and keeps the result in fundDetailInfo.
 * dispatchInfo then pushes that result into whichever tab is current. Lifecycle overrides wrap the
 * superclass calls with performance-tracing session calls, and onResume and trackTabClick send
 * analytics events.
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
import app.fund.tabs.FundDetailTabListener;
import app.fund.tabs.FundInfoTabListener;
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
public class TradeFundDetailInfoFragment extends TradeFundBaseInfoFragment{
    
    
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabLayoutPageManager pageManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeFundDetailInfoFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Uses the child fragment manager, so the tab fragments are children of this one and reach
        // it through getParentFragment(). Created here because findViews calls setUp on it and
        // needs it to exist first.
        pageManager = new TabLayoutPageManager(getChildFragmentManager());
        NBSFragmentSession.fragmentOnCreateEnd(TradeFundDetailInfoFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFundDetailInfoFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundDetailInfoFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.go, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFundDetailInfoFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundDetailInfoFragment");
        return view;
    }

    @Override
    public void findViews(View view) {
        super.findViews(view);
        tabLayout = view.findViewById(R.id.b8v);
        viewPager = view.findViewById(R.id.c27);
        pageManager.setUp(tabLayout, viewPager);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        
        // With a limit of 1 and only two tabs, the pager keeps both tab fragments alive, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(1);
        pageManager.setOnTabSelectedListener(new FundDetailTabListener(this));
        
        // Both tabs get the same fundInfoData value under the same key, and the notices tab builds
        // its cache key from it. The trailing flag is true only for the first tab.
        Bundle dataTabArgs = new Bundle();
        dataTabArgs.putString("fund.info.data_intent", fundInfoData);
        pageManager.addTab(0, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.bjf),
                TradeFundDetailInfoDataFragment.class, dataTabArgs, true);

        Bundle noticesTabArgs = new Bundle();
        noticesTabArgs.putString("fund.info.data_intent", fundInfoData);
        pageManager.addTab(1, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.bkf),
                TradeFundDetailInfoNoticesFragment.class, noticesTabArgs, false);

        pageManager.setOnTabSelectedListener(new FundInfoTabListener(this));
        
    }

    @Override
    public void requestData() {
        // The notices tab's pull-to-refresh also ends up here, through its parent lookup.
        loadFundDetail();
    }
    
    public final void loadFundDetail(){

        // When logged out, no request is made and the action bar spinner is never started.
        if (!sessionManager.isLoggedIn()){
            return;
        }
        getCustomActionBar().refreshing(true);
        // The service is built against the broker's trade base URL and asks for the detail of
        // fundInfoData for the current account. The outcome arrives in the OnDataLoader below.
        fundRequest.subscriber(fundRequest.api(UrlBuilder.getTradeBaseUrl(sessionManager.getBrokerType()),
                ApiService.class, false).getFundDetail(sessionManager.getAccountId(), fundInfoData), null, true, new OnDataLoader<FundDetailInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(FundDetailInfo fundDetailInfo) {
                // A response that arrives after isEnable() turns false is dropped before it
                // touches any state or view.
                if (!isEnable()) {
                    return;
                }
                // Kept so that refreshCurrentTab and trackTabClick can reuse the last response
                // without a new request.
                TradeFundDetailInfoFragment.this.fundDetailInfo = fundDetailInfo;
                getCustomActionBar().refreshing(false);
                updateTitle(fundDetailInfo.getCompany_name_sc(), fundDetailInfo.getIsin());

                // Only the tab that is current at this moment receives the data here.
                dispatchInfo(fundDetailInfo);

            }

            @Override
            public void onFailure(String error, String message) {
                // On failure any earlier fundDetailInfo stays in place, and the server message is
                // shown as a toast.
                getCustomActionBar().refreshing(false);
                showToast(message);
            }
        });
    }

    /**
     * Routes the detail by the runtime type of the current tab: the data tab gets updateContent
     * and the notices tab gets renderNotices. A null current tab fails both instanceof checks, so
     * nothing happens. Before the first load, fundDetailInfo is null, and the notices tab then
     * only ends its refresh and returns.
     */
    public final void dispatchInfo(FundDetailInfo fundDetailInfo) {
        Fragment fragment = pageManager.getCurrentTab();
        if (fragment instanceof TradeFundDetailInfoDataFragment) {
            ((TradeFundDetailInfoDataFragment) fragment).updateContent(fundDetailInfo);
        } else if (fragment instanceof TradeFundDetailInfoNoticesFragment) {
            ((TradeFundDetailInfoNoticesFragment) fragment).renderNotices(fundDetailInfo);
        }
    }

    // Pushes the already loaded detail to the newly shown tab.
    public void refreshCurrentTab(int position) {
        dispatchInfo(fundDetailInfo);
    }


    public void trackTabClick(int position) {
        // Position 0 maps to bjf, the same string as the first tab's label. Every other position
        // maps to bm7.
        String title = getString(position == 0 ? R.string.bjf : R.string.bm7);

        AnalyticsEvent event = new AnalyticsEvent();
        event.setTitle(title);
        event.setPageName("可交易基金详情");
        event.setMarket("香港货基");
        // The ISIN is sent only once a detail has loaded, because fundDetailInfo is null until the
        // first successful response.
        event.setProductCode(fundDetailInfo != null ? fundDetailInfo.getIsin() : null);
        // The event is serialised through EventProperties.jsonFromSource and sent under the
        // NativeAppClick name.
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
    }

    @Override
    public void onDestroyView() {

        // Releases the tab manager before the superclass tears down the view.
        if (pageManager != null) {
            pageManager.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFundDetailInfoFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundDetailInfoFragment");
        super.onResume();
        // Sends one AppPageView on every resume, including when the user returns from another
        // screen.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = new AnalyticsEvent();
        event.setPageName("可交易基金详情");
        tracker.track("AppPageView", EventProperties.jsonFromSource(event));
        NBSFragmentSession.fragmentSessionResumeEnd(TradeFundDetailInfoFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundDetailInfoFragment");
    }

    @Override
    public void onPause() {
        // Reports whether the fragment was visible at the moment of pausing.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeFundDetailInfoFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(TradeFundDetailInfoFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundDetailInfoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFundDetailInfoFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundDetailInfoFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The tracing hook is told of the visibility change before the superclass handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeFundDetailInfoFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
