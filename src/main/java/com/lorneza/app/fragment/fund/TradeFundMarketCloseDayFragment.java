/*
 * Shows a list of market holiday dates, given as strings, which it fetches from the trade API for
 * the logged-in account. onCreate builds the request helper and the account manager, and
 * onCreateView inflates the layout. onActivityCreated then wires the views and makes the first
 * requestData call, and pull-to-refresh calls requestData again. A successful response goes to
 * showHolidays, which stops the refresh spinner and fills the adapter. Each lifecycle method is
 * wrapped in NBS instrumentation calls placed around its super call.
 */
package com.lorneza.app.fragment.fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.util.DateUtil;
import app.util.UrlBuilder;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.TradeFundMarketCloseDayAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 交易市场休市日
 */

@NBSInstrumented
public class TradeFundMarketCloseDayFragment extends BaseContentFragment {

    public SmartRefreshLayout refreshLayout;
    public TradeFundMarketCloseDayAdapter adapter;
    /**
     * Created in onCreate, so it exists before onActivityCreated makes the first requestData call;
     * onDestroyView calls unAllSubscription on it.
     */
    public RxApiRequest apiRequest;
    public AccountManager accountManager;

    @Override
    public void findViews(View view) {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.b5q);
        // The holidays come back in one response with no paging parameters, so only
        // pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        // the cast picks the listener overload of the refresh layout
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> requestData());

        adapter = new TradeFundMarketCloseDayAdapter(getContext());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.b0f);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run before initData, because requestData and showHolidays use the
        // refreshLayout and adapter that it assigns.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the whole creation, including the request
        // helper setup, falls between this call and fragmentOnCreateEnd.
        NBSTraceEngine.startTracingInFragment(TradeFundMarketCloseDayFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(TradeFundMarketCloseDayFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFundMarketCloseDayFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundMarketCloseDayFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.gu, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFundMarketCloseDayFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundMarketCloseDayFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        getCustomActionBar().enableRefresh(false);
        // unAllSubscription runs on the same RxApiRequest that requestData subscribes through, and
        // it runs before the base class tears down the view.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    public final void requestData() {
        // Without a login no request is sent: only the pull-to-refresh spinner is stopped, and the
        // action bar spinner is never started.
        if (!accountManager.isLoggedIn()) {
            refreshLayout.finishRefresh();
            return;
        }
        // Both onSuccess and onFailure turn this spinner off again.
        getCustomActionBar().refreshing(true);

        // The range bounds come from DateUtil's year-end and year-start helpers, and both are
        // formatted as eight-digit year, month and day strings.
        String end = DateUtil.formatYearEnd("yyyyMMdd");
        String start = DateUtil.formatYearStart("yyyyMMdd");

        // The base URL depends on the account's broker type, and the account token is sent
        // together with the start and end bounds.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountManager.getBrokerType()), ApiService.class, false)
                .getMarketHoliday(accountManager.getToken(), start, end), null, true, new OnDataLoader<List<String>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<String> data) {
                // All UI work is skipped when isEnable() reports false, so in that case both
                // spinners keep their current state.
                if (!isEnable()) {
                    return;
                }

                getCustomActionBar().refreshing(false);
                showHolidays(data);
            }

            // On failure, both the action bar spinner and the pull-to-refresh spinner are
            // stopped.
            @Override
            public void onFailure(String code, String msg) {
                if (!isEnable()) {
                    return;
                }

                getCustomActionBar().refreshing(false);
                refreshLayout.finishRefresh();
            }
        });
    }

    public final void showHolidays(List<String> list) {
        // The spinner stops on every call, even when the list is null or empty.
        refreshLayout.finishRefresh();

        // Null or empty data keeps the rows already shown. For example, a refresh that returns
        // three dates replaces the list with those three, while a refresh that returns none leaves
        // the previous rows in place.
        if (list != null && !list.isEmpty()) {
            adapter.clearAddAll(list);
        }
    }

    @Override
    public void onPause() {
        // The pause is reported with the current isVisible() value before the base class handles
        // onPause.
        NBSFragmentSession.getInstance()
                .fragmentSessionPause(TradeFundMarketCloseDayFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFundMarketCloseDayFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundMarketCloseDayFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeFundMarketCloseDayFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundMarketCloseDayFragment");
    }

    @Override
    public void onStart() {
        // The start is reported before super.onStart and its end after it, so the base class work
        // falls between the two calls.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(TradeFundMarketCloseDayFragment.class.getName(),
                        "com.lorneza.app.fragment.fund.TradeFundMarketCloseDayFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFundMarketCloseDayFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundMarketCloseDayFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeFundMarketCloseDayFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
