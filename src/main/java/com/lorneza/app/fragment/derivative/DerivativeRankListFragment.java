/*
 * Shows one ranking page of derivatives, sorted by the sortType and sortDirect strings taken from
 * the fragment arguments. onCreate reads both values and builds the adapter with sortType, and
 * initViews picks the header text from sortType. Each onStart calls reload, which fetches page 1
 * of 10 rows and replaces the list. Tapping a row opens the stock details screen and records an
 * analytics click event; tapping the prompt opens search.
 */
package com.lorneza.app.fragment.derivative;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.util.UrlBuilder;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.DerivativeListRankAdapter;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.markets.DerivativeWrapper;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class DerivativeRankListFragment extends BaseContentFragment {

    public RxApiRequest apiRequest;
    public PromptView promptView;
    public RecyclerView recyclerView;
    public DerivativeListRankAdapter adapter;
    public TextView titleView;

    public String sortType;//排序类型
    public String sortDirect;//排序方式
    /**
     * reload resets this to 1 before every request.
     */
    public int pageIndex = 1;

    @Override
    public void findViews(View v) {
        promptView = v.findViewById(R.id.az0);
        recyclerView = v.findViewById(R.id.b0n);
        FooterView footerView = v.findViewById(R.id.q8);
        titleView = v.findViewById(R.id.bgd);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        reload();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // TextUtils.equals accepts null, so any sortType other than "AMOUNT", including a missing
        // argument, gets the second title.
        if (TextUtils.equals("AMOUNT", sortType)) {
            titleView.setText(R.string.av0);
        } else {
            titleView.setText(R.string.av4);
        }

        // The adapter is set directly, with no load-more wrapper, so only the fetched page is
        // shown.
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // Ignored when isEnable() returns false. Otherwise it opens the stock details
                // screen for the row and sends a "NativeAppClick" event built from the same stock.
                if (isEnable()) {
                    DerivativeWrapper stock = adapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", stock.toStock());
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.build("轮证中心", "轮证中心-轮证排行", stock.toStock()));
                }
            }
        });

        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setContentFragment(MultipleSearchFragment.class, MultipleSearchFragment.class.getName(), null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Always restarts from page 1. onStart calls it through initData, so the ranking refreshes on
     * every start.
     */
    public void reload() {
        pageIndex = 1;
        loadRankList();
    }

    public final void loadRankList() {

        // Unlike the hot list, this request sends no account token and asks for 10 rows per page.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApi2Url(), ApiService.class, false).derivativeSort(sortDirect, sortType, pageIndex, 10),
                "list", true, new OnDataLoader<List<DerivativeWrapper>>() {
                    @Override
                    public void onStart() {
                        Log.d(TAG, "derivativeAmount onStart");
                        // The loading view appears on every load whenever isEnable() is true;
                        // there is no flag to keep the current rows visible.
                        if (isEnable()) {
                            promptView.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(List<DerivativeWrapper> data) {
                        Log.d(TAG, "derivativeAmount onSuccess ");

                        if (isEnable()) {
                            showList(data);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "derivativeAmount onFailure " + msg);
                        // Swaps the loading view for the content view and leaves any earlier rows
                        // in place.
                        promptView.showContent();
                    }
                });
    }

    /**
     * A non-empty list replaces all rows through clearAddAll. An empty or null list shows the
     * empty prompt without clearing the adapter.
     */
    public final void showList(List<DerivativeWrapper> list) {

        if (ListUtils.isEmpty(list)) {
            promptView.showPrompt(R.string.b19);
        } else {
            adapter.clearAddAll(list);
            promptView.showContent();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(DerivativeRankListFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Without arguments, sortType and sortDirect stay null and are passed as null to the
        // adapter and to the request.
        if (getArguments() != null) {
            sortType = getArguments().getString("sortType");
            sortDirect = getArguments().getString("sortDirect");
            Log.e("AAAA", "sortType: " + sortType + " ,sortDirect: " + sortDirect);
        }
        apiRequest = new RxApiRequest();
        AccountManager accountManager = AccountManager.get(getContext());
        // The adapter takes sortType at construction, so the arguments must be read before this
        // line.
        adapter = new DerivativeListRankAdapter(getContext(), sortType);
        NBSFragmentSession.fragmentOnCreateEnd(DerivativeRankListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(DerivativeRankListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeRankListFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e2, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(DerivativeRankListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeRankListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Asks apiRequest to drop its pending subscriptions before the view is released.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(DerivativeRankListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeRankListFragment");
        super.onStart();
        initData(null);
        NBSFragmentSession.fragmentStartEnd(DerivativeRankListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeRankListFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(DerivativeRankListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DerivativeRankListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeRankListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(DerivativeRankListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeRankListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, DerivativeRankListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
