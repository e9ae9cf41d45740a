/*
 * Shows a paged list of derivatives fetched from the stock API, with two sortable tab headers,
 * pull-to-refresh, an action-bar refresh button and load-more paging. Every path ends in loadList,
 * which reads the shared fields sortDesc, filter and pageIndex to build the request and passes the
 * result to showList. resetAndLoad restores the defaults (page 1, descending, empty filter, arrows
 * cleared) before it loads; a tab click flips the direction and a load-more advances the page.
 * onCreate builds the request helper, account manager and adapter, onActivityCreated binds views
 * and wires listeners, and each onStart reloads from page 1.
 */
package com.lorneza.app.fragment.derivative;

import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.util.UrlBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.DerivativeListHotAdapter;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.lorneza.app.model.markets.DerivativeWrapper;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class DerivativeHotListFragment extends BaseContentFragment {

    public RxApiRequest apiRequest;
    public SmartRefreshLayout refreshLayout;
    public PromptView promptView;
    public RecyclerView recyclerView;
    public DerivativeListHotAdapter adapter;
    public LoadMoreRecyclerAdapter<DerivativeWrapper> loadMoreAdapter;
    public FooterView footerView;
    public AccountManager accountManager;
    /**
     * Both tabs share this flag, so a click on either tab flips it, whichever tab was selected
     * before.
     */
    public boolean sortDesc = true;
    /**
     * Sent to derivativeAmount unchanged: "real" after a click on the tab tagged "stock_amount",
     * otherwise empty.
     */
    public String filter;
    /**
     * One-based page number, sent with a page size of 20. showList treats page 1 as the page that
     * replaces the list rather than appending to it.
     */
    public int pageIndex = 1;

    /**
     * updateTabArrows expects each tab's right-hand compound drawable (index 2) to be a
     * LevelListDrawable or null.
     */
    public TextView[] tabViews;

    @Override
    public void findViews(View v) {
        promptView = v.findViewById(R.id.az0);
        refreshLayout = v.findViewById(R.id.b5n);
        recyclerView = v.findViewById(R.id.b0n);
        footerView = v.findViewById(R.id.q8);
        tabViews = new TextView[]{
                v.findViewById(R.id.bfj),
                v.findViewById(R.id.bgd)
        };
        for (TextView view : tabViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Going back to page 1 makes showList clear the adapter before it adds the new
                    // rows.
                    sortDesc = !sortDesc;
                    pageIndex = 1;
                    // TextUtils.equals accepts a null tag, so any tag other than "stock_amount",
                    // including none, gives an empty filter.
                    if (TextUtils.equals((CharSequence) view.getTag(), "stock_amount")) {
                        filter = "real";
                    } else {
                        filter = "";
                    }
                    // isReset is false, so only the clicked tab shows an arrow and the other tab
                    // drops to level 0.
                    updateTabArrows((TextView) view, sortDesc, false);
                    // 重置为顶部
                    recyclerView.setSelected(true);
                    recyclerView.scrollToPosition(0);
                    // No loading view is shown, so the current rows stay visible until the new
                    // page arrives.
                    loadList(false);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Sets level 1 on the selected tab when descending and level 2 when ascending, and level 0 on
     * every other tab. With isReset every tab gets level 0, so selectTab may be null.
     */
    public final void updateTabArrows(TextView selectTab, boolean sortDesc, boolean isReset) {
        for (TextView tab : tabViews) {
            // A tab with no right-hand drawable yields null here and is skipped. A drawable of any
            // other type would fail the cast.
            LevelListDrawable drawable = (LevelListDrawable) tab.getCompoundDrawables()[2];
            if (drawable != null) {
                if (isReset) {
                    drawable.setLevel(0);
                } else if (tab.equals(selectTab)) {
                    drawable.setLevel(sortDesc ? 1 : 2);
                } else {
                    drawable.setLevel(0);
                }
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // onStart calls this, so every start resets the sort and filter and reloads page 1 with
        // the loading view.
        resetAndLoad(true);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.xr);
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Belongs to this listener only. Example: a click at t reloads, a click at t+1500 ms
            // is only logged, and a click at t+2500 ms reloads again.
            public long lastClickTime = 0L;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (System.currentTimeMillis() - lastClickTime > 2000L) {
                    resetAndLoad(false);
                    lastClickTime = System.currentTimeMillis();
                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The wrapper needs the adapter that onCreate built. It supplies the load-more trigger,
        // and the RecyclerView shows the wrapper, not the inner adapter.
        loadMoreAdapter = new LoadMoreRecyclerAdapter<>(adapter);
        loadMoreAdapter.setIsPullMode(true);
        loadMoreAdapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(loadMoreAdapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // Opens DerivativeListFragment for the tapped row, passing the stock as a
                // parcelable. The tap is ignored when isEnable() returns false.
                if (isEnable()) {
                    DerivativeWrapper stock = adapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", stock.toStock());
                    setContentFragment(DerivativeListFragment.class, DerivativeListFragment.class.getName(), bundle);
                }
            }
        });

        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request. A failed load steps pageIndex back in
                // onFailure, so the next load-more asks for the same page again.
                pageIndex += 1;
                loadList(false);
            }
        });

        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A tap on the prompt opens the search screen with no arguments.
                setContentFragment(MultipleSearchFragment.class, MultipleSearchFragment.class.getName(), null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Paging goes through loadMoreAdapter, so the refresh layout only handles pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                resetAndLoad(false);
            }
        });

        // The footer image stays hidden until a response decides its visibility in showList.
        footerView.setBmpVisibility(false);
    }

    /**
     * showLoading is true only for the load from initData. The refresh button and pull-to-refresh
     * pass false, so the current rows stay on screen while the request runs.
     */
    public final void resetAndLoad(boolean showLoading) {
        pageIndex = 1;
        sortDesc = true;
        filter = "";

        updateTabArrows(null, sortDesc, true);

        loadList(showLoading);
    }

    /**
     * Requests page pageIndex of 20 rows with the account token, the filter and "DESC" or "ASC"
     * from sortDesc. Results come back through the OnDataLoader callbacks.
     */
    public final void loadList(final boolean showLoading) {

        String sortType = "ASC";
        if (sortDesc) {
            sortType = "DESC";
        }

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApi2Url(), ApiService.class, false).derivativeAmount(accountManager.getToken(), sortType, filter, pageIndex, 20),
                "list", true, new OnDataLoader<List<DerivativeWrapper>>() {
                    @Override
                    public void onStart() {
                        Log.d(TAG, "derivativeAmount onStart");
                        if (isEnable() && showLoading) {
                            promptView.showLoading();
                        }
                        // The action-bar spinner starts on every load. Both onSuccess and
                        // onFailure stop it.
                        getCustomActionBar().refreshing(true);
                    }

                    @Override
                    public void onSuccess(List<DerivativeWrapper> data) {
                        Log.d(TAG, "derivativeAmount onSuccess ");

                        if (isEnable()) {
                            getCustomActionBar().refreshing(false);
                            refreshLayout.finishRefresh(true);
                            showList(data);
                            // Without HKEX level 2 this runs after showList, so it overrides a
                            // setHasMore(true) from a full page. Example: a first page of 20 rows
                            // still offers no load-more.
                            if (!accountManager.hasHkexLevel2()) {
                                loadMoreAdapter.setHasMore(false);
                                footerView.setBmpVisibility(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "derivativeAmount onFailure " + msg);
                        getCustomActionBar().refreshing(false);
                        // refreshLayout.e receives false on failure and true on success. The list
                        // is left as it was, and a failed later page steps pageIndex back.
                        refreshLayout.finishRefresh(false);
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        }
                        // Hides any loading view that onStart showed, so the screen does not stay
                        // on the spinner after a failed load.
                        promptView.showContent();
                    }
                });
    }

    /**
     * An empty result on page 1 shows the empty prompt. An empty later page keeps the rows already
     * shown. A non-empty page 1 clears the list first, and later pages append.
     */
    public final void showList(List<DerivativeWrapper> list) {

        if (ListUtils.isEmpty(list)) {
            if (pageIndex == 1) {
                promptView.showPrompt(R.string.b19);
            } else {
                promptView.showContent();
            }
        } else {
            if (pageIndex == 1) {
                adapter.clear();
            }
            loadMoreAdapter.addMoreData(list);
            promptView.showContent();
        }

        // The footer image shows exactly when the account lacks HKEX level 2.
        if (!accountManager.hasHkexLevel2()) {
            footerView.setBmpVisibility(true);
        } else {
            footerView.setBmpVisibility(false);
        }

        // Only a full page of 20 counts as "maybe more": 20 rows enables load-more, while 13 rows
        // or a null list disables it.
        if (list != null && list.size() == 20) {
            loadMoreAdapter.setHasMore(true);
        } else {
            loadMoreAdapter.setHasMore(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run before initViews, because initViews uses the view fields that
        // findViews fills.
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(DerivativeHotListFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        adapter = new DerivativeListHotAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(DerivativeHotListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(DerivativeHotListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeHotListFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e1, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(DerivativeHotListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeHotListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Turns off the action-bar refresh that initViews enabled, then asks apiRequest to drop
        // the subscriptions that loadList started.
        getCustomActionBar().enableRefresh(false);
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(DerivativeHotListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeHotListFragment");
        super.onStart();
        // Calling initData here reloads the list each time the fragment starts, not only the first
        // time.
        initData(null);
        NBSFragmentSession.fragmentStartEnd(DerivativeHotListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeHotListFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(DerivativeHotListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DerivativeHotListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeHotListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(DerivativeHotListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeHotListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, DerivativeHotListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
