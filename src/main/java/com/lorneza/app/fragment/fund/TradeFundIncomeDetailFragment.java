/*
 * Lists the fund income records of the logged-in account for a window ending today, in a
 * RecyclerView with pull-to-refresh. onActivityCreated runs findViews, initViews and then
 * initData, and initData starts requestData. On success, showIncomeList appends marker entries and
 * hands the list to the adapter. The adapter's footer opens the purchase screen, passing along the
 * FundPurchaseRedemption received in the arguments. apiRequest holds the subscriptions, which are
 * dropped in onDestroyView.
 */
package com.lorneza.app.fragment.fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventProperties;
import app.util.DateUtil;
import app.util.UrlBuilder;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.TradeFundIncomeDetailAdapter;
import com.lorneza.app.model.trade.FundIncomeInfo;
import com.lorneza.app.model.trade.FundPurchaseRedemption;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class TradeFundIncomeDetailFragment extends BaseContentFragment{
    
    public SmartRefreshLayout refreshLayout;
    public TradeFundIncomeDetailAdapter adapter;
    /**
     * Created in onCreate and used for every request. Its subscriptions are released together in
     * onDestroyView.
     */
    public RxApiRequest apiRequest;
    /**
     * Taken from the arguments and passed unchanged to the purchase screen. It stays null when no
     * arguments were given.
     */
    public FundPurchaseRedemption purchaseRedemption;

    public AccountManager accountManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeFundIncomeDetailFragment.class.getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.purchaseRedemption = bundle.getParcelable("FundPurchaseRedemption");
        }
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(TradeFundIncomeDetailFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFundIncomeDetailFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundIncomeDetailFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.h4, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFundIncomeDetailFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundIncomeDetailFragment");
        return view;
    }

    @Override
    public void findViews(View view) {

        // Uses the base class findViewById rather than the passed view. A pull on this layout runs
        // requestData again.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.b5q);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout1 -> requestData());

        adapter = new TradeFundIncomeDetailAdapter(getContext());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.b0d);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The clicked fundIncomeInfo is ignored. The purchase screen always opens with action_type
        // "B" and the stored purchaseRedemption.
        adapter.setFooterListener(fundIncomeInfo -> {
            // 跳转基金购买
            Bundle bundle = new Bundle();
            bundle.putString("action_type", "B");
            bundle.putParcelable("FundPurchaseRedemption", purchaseRedemption);

            setContentFragment(TradeFundPurchaseRedemptionFragment.class, bundle);

        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.bnf);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: requestData, reached through initData, uses refreshLayout from
        // findViews and accountManager from onCreate.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The AppPageView event uses the same bnf string that initViews sets as the title.
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFundIncomeDetailFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundIncomeDetailFragment");
        super.onResume();
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = new AnalyticsEvent();
        event.setPageName(getString(R.string.bnf));
        tracker.track("AppPageView", EventProperties.jsonFromSource(event));
        NBSFragmentSession.fragmentSessionResumeEnd(TradeFundIncomeDetailFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundIncomeDetailFragment");
    }

    @Override
    public void onDestroyView() {
        // The action bar refresh is disabled and the request subscriptions are released before the
        // superclass removes the view.
        getCustomActionBar().enableRefresh(false);
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    public final void requestData() {

        // Only ends the pull when logged out, so the spinner stays off.
        if (!accountManager.isLoggedIn()) {
            refreshLayout.finishRefresh();
            return;
        }

        getCustomActionBar().refreshing(true);

        // The request covers the span from DateUtil's value for three months back up to the
        // current date, both formatted as yyyyMMdd strings.
        String end = DateUtil.formatNow("yyyyMMdd");
        String start = DateUtil.formatMonthsAgo(3, "yyyyMMdd");

        // Built against the broker's trade base URL for the current account. The result arrives in
        // the OnDataLoader below.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountManager.getBrokerType()), ApiService.class, false)
                .getFundIncome(accountManager.getAccountId(), start, end), null, true, new OnDataLoader<List<FundIncomeInfo>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<FundIncomeInfo> fundIncomeInfos) {
                // A late response after isEnable() turns false is dropped. The pull spinner is
                // then ended only by showIncomeList, so it is not ended here.
                if (!isEnable()) return;
                getCustomActionBar().refreshing(false);

                showIncomeList(fundIncomeInfos);
            }

            @Override
            public void onFailure(String error, String message) {
                // On failure both the action bar spinner and the pull spinner stop, and the
                // adapter keeps its previous rows.
                getCustomActionBar().refreshing(false);
                refreshLayout.finishRefresh();
                showToast(message);
            }
        });

    }

    /**
     * Example: two records from the server reach the adapter as three entries, the two plus a
     * marker built with 1. An empty list reaches it as two entries, markers built with -1 and then
     * 1.
     */
    public final void showIncomeList(List<FundIncomeInfo> list) {
        refreshLayout.finishRefresh();
        
        // A null list only ends the refresh and leaves the adapter's current rows in place.
        if (list == null) return;

        if(list.isEmpty()){
            // The marker built with -1 is added only when there are no records. The marker built
            // with 1 is then appended in every case.
            list.add(new FundIncomeInfo(-1));
        }
        list.add(new FundIncomeInfo(1));
        // Replaces the adapter's contents with the list received from the server, which this
        // method has just extended with the marker entries.
        adapter.clearAddAll(list);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance()
                .fragmentSessionPause(TradeFundIncomeDetailFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(TradeFundIncomeDetailFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundIncomeDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFundIncomeDetailFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundIncomeDetailFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The tracing hook sees the visibility change before the superclass handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeFundIncomeDetailFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
