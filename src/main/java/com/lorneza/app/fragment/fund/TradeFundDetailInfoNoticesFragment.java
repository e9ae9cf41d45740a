/*
 * Shows the fund notices as a PDF list inside the detail screen's second tab. It first fills the
 * list from cache, using a key built from the user id, broker type and the fund string passed in
 * its arguments. After that, it is filled again whenever the parent pushes a fresh detail through
 * renderNotices. Pull-to-refresh asks the parent fragment to reload instead of requesting anything
 * itself. PDF item clicks are sent to analytics once a detail is present.
 */
package com.lorneza.app.fragment.fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventProperties;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.model.trade.FundDetailInfo;
import com.lorneza.app.view.TradeFundPdfListView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.service.cache.CacheLoader;
import mobi.brisatia.mobile.service.cache.CacheManager;

@NBSInstrumented
public class TradeFundDetailInfoNoticesFragment extends BaseContentFragment{

    /**
     * Read from the arguments in onCreate and stays null when the fragment is created without
     * arguments.
     */
    public String dataIntent;
    public CacheManager cacheManager;
    public TradeFundPdfListView pdfListView;
    public SmartRefreshLayout refreshLayout;

    /**
     * Set by renderNotices and by the cache callback. It stays null until one of them supplies a
     * detail, which is why the PDF click handler checks it.
     */
    public FundDetailInfo fundDetail;
    public String cacheKey;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeFundDetailInfoNoticesFragment.class.getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            dataIntent = bundle.getString("fund.info.data_intent");
        }
        AccountManager sessionManager = AccountManager.get(getContext());
        // Example: with dataIntent "X" the key is "FundDetail_<uid>_<broker>_X". A null dataIntent
        // is formatted as the text "null", so every such fragment shares one key per user and
        // broker.
        cacheKey = String.format("FundDetail_%s_%s_%s", sessionManager.getUid(), sessionManager.getBrokerType(), dataIntent);
        // The cache service is looked up by name from the application object, and the cast
        // requires the application class to be a CoreApplication.
        cacheManager = (CacheManager) ((CoreApplication) getContext().getApplicationContext()).getAppService("CacheManager");
        NBSFragmentSession.fragmentOnCreateEnd(TradeFundDetailInfoNoticesFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFundDetailInfoNoticesFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundDetailInfoNoticesFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.gq, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFundDetailInfoNoticesFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundDetailInfoNoticesFragment");
        return view;
    }

    @Override
    public void findViews(View view) {
        // super.findViews is not called. The views bound here are used later by renderNotices.
        pdfListView = (TradeFundPdfListView) view.findViewById(R.id.re);
        
        pdfListView.setOnPdfItemClickListener(item -> {
            // Clicks are not tracked before any detail has arrived, or when the item is null.
            if (fundDetail == null || item == null) return;

            AnalyticsEvent event = new AnalyticsEvent();
            // The event title joins the notices label and the file name with a hyphen.
            event.setTitle(String.format("%s-%s", getString(R.string.bm7), item.getFile_name()));
            event.setPageName("可交易基金详情");
            event.setMarket("香港货基");
            event.setProductCode(fundDetail.getIsin());
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
        });
        
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.b5q);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        // The spinner stops when the parent's response reaches renderNotices through dispatchInfo.
        // That happens only if this tab is current at that time.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout1 -> {
            Fragment parent = getParentFragment();
            if (parent instanceof TradeFundDetailInfoFragment) {
                ((TradeFundDetailInfoFragment) parent).requestData();
            }
        });
        
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews is called here explicitly because initViews and initData are empty. It must
        // run before loadCache, since renderNotices uses refreshLayout and pdfListView.
        findViews(getView());

        loadCache(cacheKey);
    }
    
    public void renderNotices(FundDetailInfo fundDetailInfo) {
        // The refresh is ended before the null check, so the pull spinner stops even when no
        // detail is passed.
        refreshLayout.finishRefresh();
        if(fundDetailInfo == null){
            return;
        }
        
        fundDetail = fundDetailInfo;
        pdfListView.updateInfo(fundDetailInfo.getFundNotices());
    }

    public final void loadCache(final String key) {
        // TAG comes from the base class and is passed as the first argument to the cache lookup.
        cacheManager.getContent(TAG, key, new CacheLoader() {

            @Override
            public void loading() {

            }

            @Override
            public void returnContent(Object content) {
                // A null result leaves the list as it was.
                if (content != null) {
                    if(isEnable()){
                        // 转变后数据，notify父界面嗯新
                        fundDetail = (FundDetailInfo) content;
                        renderNotices(fundDetail);
                        // Updates the parent's title from the cached detail, using its product
                        // code as the second value.
                        notifyParentInfo(fundDetail.getCompany_name_sc(), fundDetail.getProduct_cd());
                    }
                }
            }
        });
    }

    public void notifyParentInfo(String companyName, String productCode) {
        Fragment fragment = getParentFragment();
        // When the fragment is not hosted by TradeFundDetailInfoFragment, or has no parent, the
        // instanceof check fails and the title is left alone.
        if(fragment instanceof TradeFundDetailInfoFragment) {
            ((TradeFundDetailInfoFragment) fragment).updateTitle(companyName, productCode);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance()
                .fragmentSessionPause(TradeFundDetailInfoNoticesFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each lifecycle override places tracing begin and end calls around the superclass call,
        // so the tracing covers the superclass work.
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFundDetailInfoNoticesFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundDetailInfoNoticesFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeFundDetailInfoNoticesFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundDetailInfoNoticesFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(TradeFundDetailInfoNoticesFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundDetailInfoNoticesFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFundDetailInfoNoticesFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundDetailInfoNoticesFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeFundDetailInfoNoticesFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
