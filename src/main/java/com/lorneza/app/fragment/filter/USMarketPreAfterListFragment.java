/*
 * Shows a paged list of US stocks for either the pre-market or the after-hours board, chosen by
 * the "type" argument, with a sort toggle, pull-to-refresh and load-more paging. onCreate reads
 * the argument and builds the request helpers. onActivityCreated then runs findViews, initViews
 * and initData in that order, because initData fills the adapters that initViews creates. Every
 * fetch goes through loadStocks, whose callbacks append rows to the shared stockList and update
 * the paging state. refreshData, which the sort toggle also calls, restarts from page 1 and bumps
 * requestGeneration so that replies to older requests are dropped.
 */
package com.lorneza.app.fragment.filter;

import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.util.UrlBuilder;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.RankMarketUSListAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class USMarketPreAfterListFragment extends BaseContentFragment{

    public SmartRefreshLayout refreshLayout;
    public TextView tabText;
    public TextView sortText;
    /**
     * Level drawable taken from the right-hand compound drawable of sortText; its level is set to
     * 1 - sortOrder, so its image changes on each sort toggle.
     */
    public LevelListDrawable sortDrawable;
    public RecyclerView recyclerView;
    public RankMarketUSListAdapter adapter;
    public LoadMoreRecyclerAdapter<StockBoard.StockBean> loadMoreAdapter;
    public RxApiRequest apiRequest;
    public AccountManager userManager;

    public int listType = 0; // listType: 0 盘前榜；1 盘后榜
    /**
     * Page number last requested: load-more increments it before each call, refreshData resets it
     * to 1, and onSuccess reads this field to decide whether more pages remain.
     */
    public int page = 1;
    /**
     * Sort flag sent with each request; it starts at 1 and the sort label toggles it between 0 and
     * 1.
     */
    public int sortOrder = 1;
    public boolean isPreMarket;
    /**
     * Rows accumulated across pages and handed to the load-more adapter, with the placeholder kept
     * as the last element after each successful load.
     */
    public ArrayList<StockBoard.StockBean> stockList = new ArrayList<>();
    public StockBoard.StockBean placeholder = new StockBoard.StockBean();
    /**
     * Counter bumped by refreshData; each loadStocks call captures the current value, and a reply
     * whose captured value no longer matches is discarded.
     */
    private int requestGeneration;

    @Override
    public void findViews(View parent) {
        refreshLayout = (SmartRefreshLayout) parent.findViewById(R.id.b5q);
        tabText = (TextView) parent.findViewById(R.id.bgq);
        sortText = (TextView) parent.findViewById(R.id.bgr);
        recyclerView = (RecyclerView) parent.findViewById(R.id.b0n);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        stockList.add(placeholder); // 加一个占位元素
        loadMoreAdapter.addData(stockList);
        getCustomActionBar().refreshing(true);
        loadStocks(page, sortOrder);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Any listType other than 0 is treated as the after-hours board; this flag picks the
        // labels here and the "pre" or "post" value that loadStocks sends.
        isPreMarket = listType == 0;

        tabText.setText(isPreMarket ? R.string.ai1 : R.string.ahu);
        sortText.setText(isPreMarket ? R.string.ai2 : R.string.ahv);
        adapter = new RankMarketUSListAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The RecyclerView displays this load-more wrapper around the row adapter, not the row
        // adapter itself.
        loadMoreAdapter = new LoadMoreRecyclerAdapter<>(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        loadMoreAdapter.setIsPullMode(true);
        loadMoreAdapter.setHasMore(true);
        loadMoreAdapter.setRecyclerView(recyclerView);
        // Load-more advances the page field before fetching, for example from 1 to 2, so onSuccess
        // compares the new page number against total_page.
        loadMoreAdapter.setOnLoadMoreListener(() -> {
            loadStocks(++page, sortOrder);
        });
        adapter.setOnItemClickListener((view, position) -> {
            if(!isEnable()){
                return;
            }
            // Positions at or beyond the row adapter's count are ignored; a valid row is converted
            // to a stock and passed to the details screen under the "stock" key.
            if (position < adapter.getCount()){
                StockBoard.StockBean item = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", item.toStock());
                setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);
            }
        });
        // 点击排序
        sortDrawable = (LevelListDrawable) sortText.getCompoundDrawables()[2];
        // Each tap flips sortOrder: from 1, the ++ gives 2 and % 2 gives 0, and the next tap gives
        // 1. The drawable level becomes 1 - sortOrder, so 0 shows level 1, and the list then
        // reloads from page 1.
        sortText.setOnClickListener(v -> {
            sortOrder = ++sortOrder % 2;
            sortDrawable.setLevel(1 - sortOrder);
            refreshData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 下拉刷新
        refreshLayout.setEnableLoadMore(false);
        // Paging comes from loadMoreAdapter, so the refresh layout's own load-more is turned off
        // and a pull only calls refreshData.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> refreshData());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be bound before initViews configures them, and initViews must create the
        // adapters before initData fills them.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NBS tracing calls wrap onCreate. Without arguments the method returns early, leaving
        // listType at 0 and apiRequest and userManager unset.
        NBSTraceEngine.startTracingInFragment(USMarketPreAfterListFragment.class.getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            NBSFragmentSession.fragmentOnCreateEnd(USMarketPreAfterListFragment.class.getName());
            return;
        }
        listType = bundle.getInt("type");
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(USMarketPreAfterListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(USMarketPreAfterListFragment.class.getName(),
                "com.lorneza.app.fragment.filter.USMarketPreAfterListFragment",container);
        // Inflates the layout without attaching it to container; the NBS calls before and after
        // this line mark the start and end of view creation.
        View view = inflater.inflate(R.layout.eg, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(USMarketPreAfterListFragment.class.getName(),
                "com.lorneza.app.fragment.filter.USMarketPreAfterListFragment");
        return view;
    }


    /**
     * Bumping requestGeneration makes any reply still in flight be ignored. Clearing stockList,
     * placeholder included, means the next successful reply rebuilds the list from its own rows
     * with the placeholder appended.
     */
    public void refreshData() {
        page = 1;
        requestGeneration++;
        stockList.clear();
        getCustomActionBar().refreshing(true);
        loadStocks(page, sortOrder);
    }

    /**
     * Requests one page of 20 US stocks for the current board, passing the user token, the given
     * page and sort order, and an empty final argument. Both callbacks stop the refresh
     * indicators. A successful reply appends rows, while a failure or a null body passes an empty
     * list to addMoreData.
     */
    public final void loadStocks(int page, int sortOrder) {
        final int generation = requestGeneration;
        apiRequest.subscriber4(
                apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).marketListBoardStockDetail(
                        userManager.getToken(), "us", isPreMarket ? "pre" : "post", page, 20, sortOrder, ""
                ),
                null,
                true,
                new OnDataLoader<StockBoard>() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onSuccess(StockBoard stockBoard) {
                        // Responses that arrive after the fragment is no longer enabled are
                        // ignored, as are responses to requests made before the last refresh.
                        if(!isEnable() || generation != requestGeneration){
                            return;
                        }
                        getCustomActionBar().refreshing(false);
                        refreshLayout.finishRefresh();
                        if (stockBoard == null) {
                            loadMoreAdapter.addMoreData(Collections.emptyList());
                            return;
                        }
                        // Moves the placeholder to the end: it is removed, the page's rows are
                        // appended, and it is added back, so 20 old rows plus 20 new ones give 40
                        // rows followed by the placeholder.
                        stockList.remove(placeholder);
                        stockList.addAll(stockBoard.getDetail_list());
                        stockList.add(placeholder);
                        loadMoreAdapter.addData(stockList);
                        // After page 3 with a total_page of "3", the check 3 < 3 is false, so
                        // load-more stops.
                        String totalPage = stockBoard.getPage_info().getTotal_page();
                        // The field page is compared, not the parameter; parseInt throws if
                        // total_page is not numeric.
                        loadMoreAdapter.setHasMore(USMarketPreAfterListFragment.this.page < Integer.parseInt(totalPage));
                    }
                    @Override
                    public void onFailure(String errorCode, String msg) {
                        if(!isEnable() || generation != requestGeneration){
                            return;
                        }
                        getCustomActionBar().refreshing(false);
                        refreshLayout.finishRefresh();
                        loadMoreAdapter.addMoreData(Collections.emptyList());
                    }
                });
    }

    @Override
    public void onPause() {
        // Reports the pause to the NBS session, with whether the fragment is visible, before the
        // superclass pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(USMarketPreAfterListFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume and start are each wrapped in NBS begin and end calls around the superclass call.
        NBSFragmentSession.fragmentSessionResumeBegin(USMarketPreAfterListFragment.class.getName(),
                "com.lorneza.app.fragment.filter.USMarketPreAfterListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(USMarketPreAfterListFragment.class.getName(),
                "com.lorneza.app.fragment.filter.USMarketPreAfterListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(USMarketPreAfterListFragment.class.getName(),
                "com.lorneza.app.fragment.filter.USMarketPreAfterListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(USMarketPreAfterListFragment.class.getName(),
                "com.lorneza.app.fragment.filter.USMarketPreAfterListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports a visibility hint change to the NBS session before the superclass records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser ,USMarketPreAfterListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
