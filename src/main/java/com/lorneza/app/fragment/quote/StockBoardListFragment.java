/*
 * Shows a paged, sortable list of stocks for one board, fetched 20 rows at a time. onCreate reads
 * boardType, boardName and exchange from the arguments and builds the adapter. onActivityCreated
 * then runs findViews, initViews and initData in that order. The fields page, ascending and
 * sortField are shared by the sort tabs, pull-to-refresh, the action-bar refresh button and
 * load-more, and each calls requestBoardStocks after changing them. Replies go to appendStocks,
 * which replaces the list on page 1 and appends on later pages.
 */
package com.lorneza.app.fragment.quote;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.MarketStockBoardListAdapter;
import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.listview.LoadMoreAdapter;
import com.lorneza.app.view.listview.OnLoadMoreListener;
import com.lorneza.app.view.sub_form.StockFormListLandFragment;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class StockBoardListFragment extends BaseContentFragment {

    public SmartRefreshLayout refreshLayout;
    public ListView listView;
    public RxApiRequest apiRequest;
    public AccountManager dataManager;
    public MarketStockBoardListAdapter adapter;
    public LoadMoreAdapter<StockBoard.StockBean> loadMoreAdapter;
    public PromptView promptView;
    public FooterView footerView;
    /**
     * Two header views whose tag holds the sort field name sent to the server. A tab tagged
     * LAST_PRICE is never sortable and never gets an arrow.
     */
    public TextView[] sortViews;

    public String boardType;
    public String boardName;
    public String exchange;
    /**
     * Page numbers start at 1. Page 1 means replace the list and cancel pending requests; a higher
     * page means append. Load-more increments it; sort, refresh and the first load reset it to 1.
     */
    public int page = 1;
    public boolean ascending = true;
    public String sortField = "UPDOWN";

    @Override
    public void findViews(View view) {
        promptView = view.findViewById(R.id.az0);
        refreshLayout = view.findViewById(R.id.b8f);
        listView = view.findViewById(R.id.aic);
        // The footer is added here, before initViews calls setAdapter; older Android versions
        // require that order for ListView footers.
        footerView = (FooterView) FooterView.inflate(getContext(), R.layout.m6, null);
        listView.addFooterView(footerView);
        ViewStub mViewStub = view.findViewById(R.id.c1f);
        mViewStub.setLayoutResource(R.layout.mx);
        mViewStub.inflate();
        sortViews = new TextView[2];
        sortViews[0] = view.findViewById(R.id.bgq);
        sortViews[1] = view.findViewById(R.id.bgr);
        // Sets the initial arrows: the second tab shows ascending (level 1) and every other
        // sortable tab shows level 0.
        updateSortArrows(sortViews[1], ascending);
        for (final TextView tab : sortViews) {
            tab.setOnClickListener(new View.OnClickListener() {
                // Each tab's listener keeps its own lastClickTime, so the 2000 ms throttle applies
                // per tab, not across tabs.
                public long lastClickTime = 0;

                @Override
                public void onClick(View v) {
                    if ("LAST_PRICE".equalsIgnoreCase((String) tab.getTag())) {
                        return;
                    }
                    if ((System.currentTimeMillis() - lastClickTime) > 2000) {
                        // Tapping the active field toggles direction, and a new field starts
                        // ascending. For example, UPDOWN ascending, tapped again, becomes
                        // descending; tapping the other tab then sorts it ascending.
                        if (TextUtils.equals(sortField, (String) v.getTag())) {
                            ascending = !ascending;
                        } else {
                            ascending = true;
                        }
                        sortField = (String) v.getTag();
                        updateSortArrows((TextView) v, ascending);
                        listView.setSelected(true);
                        listView.scrollTo(0, 0);
                        // Resetting to page 1 makes requestBoardStocks cancel in-flight requests
                        // and makes appendStocks clear the old rows.
                        page = 1;
                        requestBoardStocks(exchange, ascending, sortField);
                        lastClickTime = System.currentTimeMillis();
                    } else {
                        Log.d("click too quick");
                    }
                }
            });
        }
        // Opens StockFormListLandFragment inside DynamicActivity with this fragment's own argument
        // bundle, so it receives the same board, type and exchange.
        view.findViewById(R.id.yf).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), DynamicActivity.class);
            intent.putExtra("class", StockFormListLandFragment.class.getName());
            intent.putExtra("args", getArguments());
            startActivity(intent);
        });
    }

    @Override
    public void initData(Bundle arg0) {
        page = 1;
        requestBoardStocks(exchange, ascending, sortField);
    }

    @Override
    public void initViews(Bundle arg0) {
        setTitle(boardType);
        // The wrapper adds rows through addMoreData and drives paging, while appendStocks clears
        // the inner adapter directly.
        loadMoreAdapter = new LoadMoreAdapter<StockBoard.StockBean>(adapter);
        loadMoreAdapter.setAbsListView(listView);
        loadMoreAdapter.setIsPullMode(true);
        listView.setAdapter(loadMoreAdapter);
        adapter.setListener(new MarketStockBoardListAdapter.ItemClickListener() {
            @Override
            public void onPositionClicked(int position) {
                // Clicks at positions at or beyond the adapter's row count are ignored.
                if (isEnable() && position < adapter.getCount()) {
                    StockBoard.StockBean stock = adapter.getItem(position);
                    Bundle args = new Bundle();
                    args.putParcelable("stock", stock.toStock());
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), args);

                    // The analytics label depends only on exchange: exactly "HKEX" gives the Hong
                    // Kong prefix, and any other value, including null, gives the US prefix.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEntranceStockProperties("行情-市场", TextUtils.equals(exchange, "HKEX") ? "港股-" + "行业板块" : "美股-" + "行业板块", stock.toStock()));
                }
            }
        });
        loadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request. After page 1's 20 rows, the next
                // load-more asks for page 2.
                page++;
                requestBoardStocks(exchange, ascending, sortField);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                requestBoardStocks(exchange, ascending, sortField);
            }
        });

        // The refresh button is enabled here and disabled again in onDestroyView.
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            public long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                if ((System.currentTimeMillis() - lastClickTime) > 2000) {
                    // A tap during a pull refresh sends nothing but still records the click time,
                    // so the next tap is throttled as well.
                    if (refreshLayout.getState() != RefreshState.Refreshing) {
                        page = 1;
                        requestBoardStocks(exchange, ascending, sortField);
                    }
                    lastClickTime = System.currentTimeMillis();
                } else {
                    Log.d("click too quick");
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initViews uses listView and refreshLayout from findViews, and
        // initData's reply reaches appendStocks, which needs loadMoreAdapter from initViews.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockBoardListFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        dataManager = AccountManager.get(getContext());
        // Without arguments these fields stay null; a null exchange later maps to market "cn" and
        // the US analytics prefix.
        if (getArguments() != null) {
            boardType = getArguments().getString("boardType");
            boardName = getArguments().getString("boardName");
            exchange = getArguments().getString("exchange");
        }
        // The adapter is built before any view exists, so initViews can wrap it and set its
        // listener.
        adapter = new MarketStockBoardListAdapter(getContext(), dataManager.getUsRight());
        NBSFragmentSession.fragmentOnCreateEnd(StockBoardListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockBoardListFragment.class.getName(), "com.lorneza.app.fragment.quote.StockBoardListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The view returned by super.onCreateView is discarded; this layout is what findViews
        // searches.
        View view = inflater.inflate(R.layout.e9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockBoardListFragment.class.getName(), "com.lorneza.app.fragment.quote.StockBoardListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels every outstanding request so that no callback runs against views being torn
        // down.
        apiRequest.unAllSubscription();
        getCustomActionBar().enableRefresh(false);
        super.onDestroyView();
    }

    public final void requestBoardStocks(String exchange, boolean ascending, String sortField) {
        // Exact, case-sensitive match: "US" becomes us, "HKEX" becomes hk, and anything else,
        // including null, becomes cn.
        String market = "cn";
        if (TextUtils.equals(exchange, "US")) {
            market = "us";
        } else if (TextUtils.equals(exchange, "HKEX")) {
            market = "hk";
        }

        if (page == 1) {
            // A new first page cancels older requests, including load-more ones, so a stale page
            // cannot be appended onto the fresh list.
            apiRequest.unAllSubscription();
        }
        // Sends the token, market, board name, page, page size 20, sort order (1 ascending, 0
        // descending) and sort field. The size 20 must match the full-page check in appendStocks.
        apiRequest.subscriber4(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).marketListBoardStockDetail(dataManager.getToken(), market, boardName, page, 20, ascending ? 1 : 0, sortField), null, true, new OnDataLoader<StockBoard>() {

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, exchange + " marketListBoardStockDetail onFailure code:" + code + "," + msg);
                getCustomActionBar().refreshing(false);
                refreshLayout.finishRefresh(true);
                // A failure on a later page keeps the rows already shown; only page 1 falls back
                // to the prompt.
                if(page==1){
                    promptView.showPrompt(R.string.pq, getAttrTypedValue(R.attr.sk).resourceId);
                }
            }

            @Override
            public void onStart() {
                Log.d(exchange + " marketListBoardStockDetail onStart " + page);
                getCustomActionBar().refreshing(true);
                // Only the first page covers the list with the loading view; later pages load
                // behind the existing rows.
                if(page == 1) {
                    promptView.showLoading();
                }
            }

            @Override
            public void onSuccess(StockBoard data) {
                Log.d(exchange + " marketListBoardStockDetail onSuccess:" + data);
                // Only this callback checks isEnable; onStart and onFailure touch the views
                // without it.
                if(isEnable()) {
                    getCustomActionBar().refreshing(false);
                    refreshLayout.finishRefresh(true);
                    appendStocks(data.getDetail_list());
                    // Runs after appendStocks and overrides its paging decision. For Hong Kong
                    // boards without Level2 access, a full page of 20 still stops load-more and
                    // shows the footer image.
                    if ("HKEX".equalsIgnoreCase(exchange) && !dataManager.hasHkexLevel2()) {
                        loadMoreAdapter.setHasMore(false);
                        footerView.setBmpVisibility(true);
                    }
                }
            }
        });
    }

    public final void appendStocks(List<StockBoard.StockBean> detailList) {
        // A non-empty page 1 clears the old rows first; later pages are appended.
        if (detailList != null && !detailList.isEmpty()) {
            if (page == 1) {
                this.adapter.clear();
            }
            loadMoreAdapter.addMoreData(detailList);
            promptView.showContent();
        } else {
            // An empty first page shows the prompt, while an empty later page keeps the existing
            // content.
            if (page == 1) {
                promptView.showPrompt(R.string.pq, getAttrTypedValue(R.attr.sk).resourceId);
            } else {
                promptView.showContent();
            }
        }
        // A page of exactly 20 rows is taken to mean there is more: 20 rows sets hasMore true, 13
        // rows or a null list sets it false. A final page of exactly 20 therefore triggers one
        // more request, which returns empty and ends paging.
        if (detailList != null && detailList.size() == 20) {
            loadMoreAdapter.setHasMore(true);
        } else {
            loadMoreAdapter.setHasMore(false);
        }
    }

    /**
     * Sets the right-hand compound drawable of each sortable tab: level 1 for ascending, 2 for
     * descending on v, and 0 on the others. Nothing changes while v is not visible, and a right
     * drawable that is not a LevelListDrawable throws on the cast.
     */
    public final void updateSortArrows(TextView v, boolean ascending) {
        for (TextView tab : sortViews) {
            if ("LAST_PRICE".equalsIgnoreCase((String) tab.getTag())) {
                continue;
            }
            if (v.getVisibility() == View.VISIBLE) {
                Drawable[] drawables = tab.getCompoundDrawables();
                LevelListDrawable drawable = (LevelListDrawable) drawables[2];
                if (drawable != null) {
                    if (tab.equals(v)) {
                        drawable.setLevel(ascending ? 1 : 2);
                    } else {
                        drawable.setLevel(0);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockBoardListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockBoardListFragment.class.getName(), "com.lorneza.app.fragment.quote.StockBoardListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockBoardListFragment.class.getName(), "com.lorneza.app.fragment.quote.StockBoardListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockBoardListFragment.class.getName(), "com.lorneza.app.fragment.quote.StockBoardListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockBoardListFragment.class.getName(), "com.lorneza.app.fragment.quote.StockBoardListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockBoardListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
