/*
 * Shows the signed-in account's dividend records for a start–end date range. onCreate sets the
 * default range to the last 30 days and creates the request helper, account manager and list
 * adapter. onActivityCreated then runs findViews, initViews and initData in that order, so views
 * are bound before listeners attach and before the first load. The initial load, the search
 * button, pull-to-refresh and the action-bar refresh button all call loadDividends. It reads
 * startDate and endDate at call time, and its loader switches the prompt view between loading,
 * content and message states. onDestroyView turns off the action-bar refresh and calls
 * unAllSubscription on the request helper.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.ui.adapter.DividendAdapter;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.trade.Dividend;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.DateTimePicker;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * 分红记录
 */
@NBSInstrumented
public class IBDividendFragment extends BaseContentFragment {
    /**
     * View references are assigned only in findViews, so they stay null until onActivityCreated
     * runs; listeners and loaders below assume they are set.
     */
    public TextView startDateView;
    public TextView endDateView;
    public TextView searchView;
    public PromptView promptView;
    public ListView listView;
    public SmartRefreshLayout refreshLayout;

    public AccountManager accountManager;
    public RxApiRequest apiRequest;
    /**
     * Date strings in the format TimeUtils produces; set in onCreate, changed only by the picker
     * callbacks, and read fresh by loadDividends on every request.
     */
    public String startDate;
    public String endDate;

    /**
     * Created in onCreate and attached to the list in initViews; a non-empty successful load
     * replaces its rows through clearAddAll.
     */
    public DividendAdapter adapter;

    @Override
    public void findViews(View view) {
        startDateView = view.findViewById(R.id.blk);
        endDateView = view.findViewById(R.id.blm);
        searchView = view.findViewById(R.id.bll);
        promptView = view.findViewById(R.id.az0);
        listView = view.findViewById(R.id.aic);
        refreshLayout = view.findViewById(R.id.b8f);
        // The stub's layout must be set before inflate, and a ViewStub can be inflated only once,
        // so findViews must not run twice on the same view.
        ViewStub viewStub = view.findViewById(R.id.c1f);
        viewStub.setLayoutResource(R.layout.ma);
        viewStub.inflate();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs last in onActivityCreated, so the adapter and prompt view are already wired when
        // the first response arrives.
        loadDividends();
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.withName("分红记录页"));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        setTitle(R.string.bnb);
        // Shows the defaults computed in onCreate (30 days back, and today) until the user picks
        // other dates.
        startDateView.setText(startDate);
        endDateView.setText(endDate);

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DateTimePicker.setDate(getContext(), endDate, new DateTimePicker.OnDateSetListener() {
                    @Override
                    public void OnDateSet(String date) {
                        // A date after today is clamped to today, so picking a date two days ahead
                        // stores and displays today's date instead.
                        if (TimeUtils.convertToDate(date).after(TimeUtils.convertToDate(TimeUtils.getCurrentDate()))) {
                            date = TimeUtils.getCurrentDate();
                        }
                        endDateView.setText(date);
                        // Choosing a date only updates the label and field; no request is sent
                        // until search or a refresh is triggered.
                        endDate = date;
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DateTimePicker.setDate(getContext(), startDate, new DateTimePicker.OnDateSetListener() {
                    @Override
                    public void OnDateSet(String date) {
                        // Same clamp as the end date: future start dates become today.
                        if (TimeUtils.convertToDate(date).after(TimeUtils.convertToDate(TimeUtils.getCurrentDate()))) {
                            date = TimeUtils.getCurrentDate();
                        }
                        startDateView.setText(date);
                        startDate = date;
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Because after() is strict, equal start and end dates pass and load a one-day
                // range; a start later than the end shows a toast and sends no request.
                if (TimeUtils.convertToDate(startDate).after(TimeUtils.convertToDate(endDate))) {
                    showToast(R.string.bp6);
                } else {
                    loadDividends();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reuses the current date range; the loader's callbacks end the
                // refresh animation.
                loadDividends();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.withName("点击刷新"));
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // A null item returns early, but only after the matching exit calls, so every
                // instrumentation enter is paired with an exit.
                Dividend dividend = (Dividend) listView.getItemAtPosition(position);
                if (dividend == null) {
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // The stock built from the dividend row is passed as the "stock" argument to the
                // details screen.
                Stock stock = dividend.toStock();
                Bundle arguments = new Bundle();
                arguments.putParcelable("stock", stock);
                // Only a valid stock opens the details fragment; otherwise a toast is shown, and
                // the two analytics events below fire in both cases.
                if (stock.isValid()) {
                    setContentFragment(StockDetailsFragment.class, arguments);
                } else {
                    showToast(getString(R.string.b4n));
                }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.withPageElementAndValue("分红记录页", "行情", stock.getSymbol()));
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.withPageElementAndStock("分红记录页", "分红记录点击行情按钮", stock));
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Time of the last accepted click, kept per listener instance; starting at 0 makes the
            // first click always pass.
            public long lastClickTime = 0;

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Clicks less than 1200 ms apart are dropped: clicks at 0 ms and 1000 ms load
                // once, while a third at 1300 ms after the first loads again.
                if (System.currentTimeMillis() - lastClickTime > 1200) {
                    Log.d("OnRefreshClick ");
                    lastClickTime = System.currentTimeMillis();
                    loadDividends();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.withPageAndElement("分红记录页", "点击刷新"));
                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is the view returned by onCreateView, which has already run by this point.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(IBDividendFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Default range runs from 30 days before today up to today.
        startDate = TimeUtils.addDay(TimeUtils.getCurrentDate(), -30);
        endDate = TimeUtils.getCurrentDate();

        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        adapter = new DividendAdapter(getActivity());
        NBSFragmentSession.fragmentOnCreateEnd(IBDividendFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(IBDividendFragment.class.getName(), "com.lorneza.app.fragment.trade.IBDividendFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dc, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(IBDividendFragment.class.getName(), "com.lorneza.app.fragment.trade.IBDividendFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Turns off the shared action bar's refresh button that initViews enabled.
        getCustomActionBar().enableRefresh(false);
        // Called on every view teardown with the subscriptions made by loadDividends; apiRequest
        // itself lives as long as the fragment.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    /**
     * Can be called repeatedly; each call builds a new loader and a new request from the current
     * dates, broker type and token.
     */
    public final void loadDividends() {
        OnDataLoader<List<Dividend>> onDataLoader = new OnDataLoader<List<Dividend>>() {
            @Override
            public void onSuccess(List<Dividend> result) {
                Log.d("Fetch_Dividend_Success", "Result: " + result);
                // isEnable guards the view updates, but finishRefresh below runs either way so the
                // pull-to-refresh indicator is always released.
                if (isEnable()) {
                    // A null or empty result shows the empty prompt. It leaves the adapter's rows
                    // as they were; the refresh is finished below either way.
                    if (result == null || result.isEmpty()) {
                        promptView.showPrompt(R.string.a0b);
                    } else {
                        adapter.clearAddAll(result);
                        promptView.showContent();
                    }
                }
                // Passing true marks the refresh as successful, even when the list came back
                // empty.
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                Log.d("Fetch_Dividend_Fail", "Result: " + msg);
                // Unlike onSuccess, this path has no isEnable check and shows the server's message
                // text instead of a string resource.
                promptView.showPrompt(msg);
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onStart() {
                if (isEnable()) {
                    promptView.showLoading();
                }
            }
        };
        // Looked up on each call and made visible with the a4n text before the request is sent.
        TextView tvProgress = (TextView) findViewById(R.id.bts);
        tvProgress.setVisibility(View.VISIBLE);
        tvProgress.setText(R.string.a4n);
        // The base URL is chosen from the account's broker type, and the dates and token are sent
        // as request parameters; the "list" key and true flag go to subscriber unchanged with the
        // loader.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountManager.getBrokerType()), ApiService.class).saxoDividendReport(startDate, endDate, accountManager.getToken()), "list", true, onDataLoader);
    }

    @Override
    public void onPause() {
        // Instrumentation hooks wrap the lifecycle calls; this one reports the pause together with
        // the current visibility.
        NBSFragmentSession.getInstance().fragmentSessionPause(IBDividendFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(IBDividendFragment.class.getName(), "com.lorneza.app.fragment.trade.IBDividendFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(IBDividendFragment.class.getName(), "com.lorneza.app.fragment.trade.IBDividendFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(IBDividendFragment.class.getName(), "com.lorneza.app.fragment.trade.IBDividendFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(IBDividendFragment.class.getName(), "com.lorneza.app.fragment.trade.IBDividendFragment");
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // Reports the visibility change to instrumentation before passing it on to the superclass.
        NBSFragmentSession.setUserVisibleHint(visible, IBDividendFragment.class.getName());
        super.setUserVisibleHint(visible);
    }
}
