/*
 * Shows a paged, sortable list of industry sector rows for one board on the US or HKEX market,
 * fetched 20 at a time through RxApiRequest. onCreate reads the exchange, board id and board type
 * from the arguments and builds the adapter. onActivityCreated then runs findViews, initViews and
 * initData in that order, since each step needs what the one before set up. Pull-to-refresh, the
 * action-bar refresh button and the sort toggle reset page to 1 and reload, while load-more
 * advances page. Every request goes through loadBoardDetail, whose success callback passes rows to
 * showSectors, which replaces or appends rows depending on page.
 */
package com.lorneza.app.fragment.quote;

import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.PlateAdapter;
import com.lorneza.app.model.quote.Sector;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;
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

@NBSInstrumented
public class PlateListFragment extends BaseContentFragment {
    /**
     * Created in onCreate; onDestroyView drops all its subscriptions so responses no longer reach
     * the views.
     */
    public RxApiRequest apiRequest;
    public AccountManager userManager;
    public PromptView promptView;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public PlateAdapter plateAdapter;
    public TextView sortButton;
    /**
     * Right-hand compound drawable of sortButton; level 1 goes with sortOrder 1 and level 2 with
     * sortOrder 0.
     */
    public LevelListDrawable sortDrawable;
    public int sortOrder = 1;//请求时提交的排序参数
    public int sortType;//排序图标的level
    public String exchange;
    public String boardType;
    public String boardId;
    /**
     * One-based; 1 means the result replaces the list, anything higher means it is appended.
     * Shared by every listener and rolled back by failed load-more requests.
     */
    public int page;
    public LoadMoreRecyclerAdapter<Sector.IndustrySector> loadMoreAdapter;

    @Override
    public void findViews(View view) {
        promptView = view.findViewById(R.id.az0);
        recyclerView = view.findViewById(R.id.aic);
        refreshLayout = view.findViewById(R.id.b8f);
        // The stub is inflated before sortButton is looked up, because a ViewStub's layout is not
        // in the hierarchy until inflate runs.
        ViewStub stub = (ViewStub) view.findViewById(R.id.c1f);
        stub.setLayoutResource(R.layout.mn);
        stub.inflate();
        sortButton = view.findViewById(R.id.bg0);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        page = 1;
        loadBoardDetail(exchange, boardId);
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        setTitle(boardType);
        // Index 2 is the right drawable; the cast requires the layout to supply a
        // LevelListDrawable. Level 1 matches the initial sortOrder of 1.
        sortDrawable = (LevelListDrawable) sortButton.getCompoundDrawables()[2];
        sortDrawable.setLevel(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Wraps plateAdapter, which onCreate must already have created.
        loadMoreAdapter = new LoadMoreRecyclerAdapter<>(plateAdapter);
        loadMoreAdapter.setIsPullMode(true);
        loadMoreAdapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(loadMoreAdapter);
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request so loadBoardDetail reads the new value.
                // On failure it is rolled back so the same page is requested again.
                page = page + 1;
                loadBoardDetail(exchange, boardId);
            }
        });
        plateAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // Ignores clicks once isEnable reports false, before any navigation happens.
                if (!isEnable()) {
                    return;
                }
                Sector.IndustrySector sector = plateAdapter.getItem(position);
                if (sector != null) {
                    Bundle args = new Bundle();
                    args.putParcelable("stock", sector.toStock());
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), args);
                    // The tracking label depends on the exchange: HKEX gives 港股-行业板块, anything
                    // else gives 美股-行业板块.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEntranceStockProperties("行情-市场",
                            (TextUtils.equals(exchange, "HKEX") ? "港股-" : "美股-") + "行业板块", sector.toStock()));
                }
            }
        });
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Per-listener throttle. The first click always passes because the field starts at 0.
            // A second click 1500 ms later is dropped, and one at 2500 ms is accepted. Dropped
            // clicks do not move the timestamp.
            private long lastClickTime = 0;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    lastClickTime = System.currentTimeMillis();
                    // A manual refresh also restores the default sort, keeping the icon level and
                    // the request parameter in step.
                    page = 1;
                    sortType = 1;
                    sortOrder = 1;
                    sortDrawable.setLevel(sortType);
                    loadBoardDetail(exchange, boardId);
                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Same reset as the action-bar refresh, but without the throttle.
                page = 1;
                sortOrder = 1;
                sortType = 1;
                sortDrawable.setLevel(sortType);
                loadBoardDetail(exchange, boardId);
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The toggle reads the drawable level, not sortType. Level 1 switches to level 2
                // with sortOrder 0; any other level switches back to 1 and 1.
                if (sortDrawable.getLevel() == 1) {
                    sortType = 2;
                    sortOrder = 0;
                } else {
                    sortType = 1;
                    sortOrder = 1;
                }
                sortDrawable.setLevel(sortType);
                // A new sort order makes the loaded pages stale, so loading restarts at page 1.
                page = 1;
                loadBoardDetail(exchange, boardId);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views come from getView(), so this runs only after onCreateView has returned the
        // inflated layout.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(PlateListFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        // Without arguments, exchange stays null and loadBoardDetail returns at once, so nothing
        // is ever requested.
        if (getArguments() != null) {
            exchange = getArguments().getString("exchange");
            boardId = getArguments().getString("board_id");
            boardType = getArguments().getString("board_type");
        }
        plateAdapter = new PlateAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(PlateListFragment.class.getName());
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(PlateListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.PlateListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.f3, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(PlateListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.PlateListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Turns off the shared action-bar refresh button that initViews enabled.
        getCustomActionBar().enableRefresh(false);
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    public final void loadBoardDetail(final String exchange, String boardId) {
        // An empty exchange or CN returns before onStart, so no loading state is shown and no
        // callback runs.
        if (TextUtils.isEmpty(exchange) || TextUtils.equals(exchange, "CN")) {
            return;
        }
        // Any exchange other than US or HKEX still sends a request, with market left empty.
        String market = "";
        if (TextUtils.equals(exchange, "US")) {
            market = "us";
        } else if (TextUtils.equals(exchange, "HKEX")) {
            market = "hk";
        }
        // Captures the page this request is for, so onFailure can tell whether page was changed
        // while the request was in flight.
        final int requestPage = page;
        // The page size of 20 must match the check in showSectors that decides whether more pages
        // exist.
        apiRequest.subscriber4(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .marketListBoardDetail(userManager.getToken(), market, boardId, page, 20, sortOrder), null, true, new OnDataLoader<Sector>() {
            @Override
            public void onSuccess(Sector data) {
                Log.d(PlateListFragment.this.exchange + " BoardDetail onSuccess:" + data);
                // View updates happen only while isEnable holds. The page rollback below runs
                // either way.
                if (isEnable()) {
                    getCustomActionBar().refreshing(false);
                    refreshLayout.finishRefresh(true);
                    showSectors(data.getDetail_list());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, PlateListFragment.this.exchange + " BoardDetail onFailure code:" + code + "," + msg);
                if (isEnable()) {
                    getCustomActionBar().refreshing(false);
                    refreshLayout.finishRefresh(true);
                    // Uses the current page, not requestPage, so a failure that arrives after a
                    // reset to page 1 still shows the prompt.
                    if (page == 1) {
                        promptView.showPrompt(R.string.pq, getAttrTypedValue(R.attr.sk).resourceId);
                    }
                }
                // Only a failed load-more is undone. If page 3 fails, page goes back to 2 and the
                // next load-more asks for 3 again. If a refresh has already set page to 1, page
                // differs from requestPage and is left alone.
                if (page == requestPage && requestPage > 1) {
                    page = requestPage - 1;
                }
            }

            @Override
            public void onStart() {
                Log.d(PlateListFragment.this.exchange + " BoardDetail onStart");
                getCustomActionBar().refreshing(true);
                // The full-screen loading state appears only for a first page, not while
                // appending.
                if (page == 1) {
                    promptView.showLoading();
                }
            }
        });
    }

    public final void showSectors(List<Sector.IndustrySector> stocks) {
        // An empty first page shows the prompt. An empty later page keeps the rows already shown.
        if (stocks == null || stocks.isEmpty()) {
            if (page == 1) {
                promptView.showPrompt(R.string.pq, getAttrTypedValue(R.attr.sk).resourceId);
            } else {
                promptView.showContent();
            }
        } else {
            if (page == 1) {
                // Clearing happens only when a non-empty first page arrives, just before the new
                // rows are added.
                plateAdapter.clear();
            }
            loadMoreAdapter.addMoreData(stocks);
            promptView.showContent();
        }
        // A full page of 20 suggests more may follow. With exactly 20 results in total, one more
        // request runs and returns empty, which turns load-more off.
        if (stocks != null && stocks.size() == 20) {
            loadMoreAdapter.setHasMore(true);
        } else {
            loadMoreAdapter.setHasMore(false);
        }
    }

    @Override
    public void onPause() {
        // Reports pause to the NBS session before the base class handles it.
        NBSFragmentSession.getInstance().fragmentSessionPause(PlateListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The NBS resume begin and end calls bracket super.onResume so the session times the base
        // class's work.
        NBSFragmentSession.fragmentSessionResumeBegin(PlateListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.PlateListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(PlateListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.PlateListFragment");
    }

    @Override
    public void onStart() {
        // The NBS start calls bracket super.onStart in the same way as in onResume.
        NBSFragmentSession.getInstance().fragmentSessionStarted(PlateListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.PlateListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(PlateListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.PlateListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes visibility changes to the NBS session before the base class records them.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, PlateListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
