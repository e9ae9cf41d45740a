/*
 * Shows a paged list of strategy results sorted on "Change", filtered by the exchange and price
 * tag passed in the fragment arguments. onCreate reads the arguments and builds the inner adapter.
 * onActivityCreated then runs findViews, initViews and initData in that order, so the views,
 * drawable and adapters exist before the first fetch. fetchStrategies requests a page; its
 * callback hands the rows to applyResults, decides whether more pages can load, and reports the
 * total to a parent MarketOverviewFragment. The page, sortLevel and descending fields are shared
 * by the title click, the load-more listener and these callbacks.
 */
package com.lorneza.app.fragment.quote;

import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.ApiPage;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.MarketOverViewNewAdapter;
import com.lorneza.app.model.filter.StrategyResult;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class MarketOverview52wkFragment extends BaseContentFragment {

    private TextView titleView;
    private PromptView promptView;
    private RecyclerView recyclerView;
    private FooterView footerView;

    /**
     * Wraps the inner adapter to add load-more paging; new rows are appended through this wrapper,
     * while clearing goes to the inner adapter.
     */
    private LoadMoreRecyclerAdapter<StrategyResult> loadMoreAdapter;
    /**
     * Right-hand compound drawable of the title, whose level (1 or 2) shows the current sort
     * direction.
     */
    private LevelListDrawable sortDrawable;
    private RxApiRequest apiRequest;
    private AccountManager marketManager;

    /**
     * One-based page of the latest request; it is raised before a load-more fetch and lowered
     * again if that fetch fails.
     */
    private int page = 1;
    private int sortLevel = 1;// 1 or 2
    /**
     * Kept in step with sortLevel: level 1 goes with true (sends "DESC") and level 2 with false
     * (sends "ASC"), and every toggle flips both.
     */
    private boolean descending = true;
    /**
     * Both are sent as filters on every request; exchange "HKEX" also changes the paging and
     * footer rules, and a priceTag containing "high52" selects tab 0 in the parent.
     */
    private String exchange;
    private String priceTag;

    private MarketOverViewNewAdapter adapter;

    public MarketOverview52wkFragment() {
    }

    @Override
    public void findViews(View view) {
        titleView = view.findViewById(R.id.bgr);
        promptView = view.findViewById(R.id.az0);
        recyclerView = view.findViewById(R.id.aic);
        footerView = view.findViewById(R.id.q8);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        page = 1;
        fetchStrategies(page, descending);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Index 2 of getCompoundDrawables is the right-hand drawable, so the layout must put a
        // level-list drawable there or this cast fails.
        sortDrawable = (LevelListDrawable) titleView.getCompoundDrawables()[2];
        sortDrawable.setLevel(sortLevel);

        // The inner adapter was created in onCreate, which runs before this method.
        loadMoreAdapter = new LoadMoreRecyclerAdapter<>(adapter);
        loadMoreAdapter.setIsPullMode(true);
        loadMoreAdapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                if (isEnable()) {
                    // The row is converted to a Stock and passed under the key "stock"; the
                    // exchange decides which market label the tracking event carries.
                    StrategyResult strategyResult = adapter.getItem(position);
                    Stock stock = strategyResult.toStock();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", strategyResult.toStock());
                    setContentFragment(StockDetailsFragment.class, bundle);
                    //埋点
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleEntranceStockProperties("行情-市场", TextUtils.equals(exchange, "HKEX") ? "港股-市场概况" : "美股-市场概况", stock));
                }
            }
        });
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is bumped before the request, and onFailure steps it back if this page
                // does not load.
                page++;
                fetchStrategies(page, descending);
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isEnable()) {
                    // From the default (level 1, descending), a click gives level 2 with
                    // descending false, so the reload sends "ASC" for page 1.
                    sortLevel = (sortLevel == 1) ? 2 : 1;
                    descending = !descending;
                    updateSortLevel(sortLevel);
                    // Restarting at page 1 makes applyResults clear the old rows when the first
                    // reply arrives.
                    page = 1;
                    fetchStrategies(page, descending);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be found before initViews uses them, and initViews must build the adapters
        // before initData fetches.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(MarketOverview52wkFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Every request in this fragment is subscribed through this object, and onDestroyView
        // calls unAllSubscription on it.
        apiRequest = new RxApiRequest();
        marketManager = AccountManager.get(getContext());
        if (getArguments() != null) {
            exchange = getArguments().getString("exchange", "");
            priceTag = getArguments().getString("priceTag", "");
            Log.e("qa_user", "mExchange: " + exchange + " , price :" + priceTag);
        }
        adapter = new MarketOverViewNewAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(MarketOverview52wkFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MarketOverview52wkFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MarketOverview52wkFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ed, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(MarketOverview52wkFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MarketOverview52wkFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    /**
     * The null check lets this run even if initViews has not yet set the drawable.
     */
    private void updateSortLevel(int sortLevel) {
        if (sortDrawable != null) {
            sortDrawable.setLevel(sortLevel);
        }
    }

    /**
     * Restores the default descending sort and reloads page 1; unlike updateSortLevel it uses
     * sortDrawable without a null check, so it must run after initViews.
     */
    public void resetToFirstPage() {
        page = 1;
        descending = true;
        sortLevel = 1;
        sortDrawable.setLevel(sortLevel);
        fetchStrategies(page, true);
    }

    /**
     * An empty first page shows the empty prompt; an empty later page leaves the list as it is, so
     * if page 3 returns no rows the first two pages stay visible; a non-empty first page replaces
     * the old rows and a later page is appended.
     */
    private void applyResults(List<StrategyResult> strategyResultList) {
        if (strategyResultList == null || strategyResultList.isEmpty()) {
            if (page == 1) {
                int promptRes = R.string.b1c;
                promptView.showPrompt(promptRes, getAttrTypedValue(R.attr.st).resourceId);
            } else {
                promptView.showContent();
            }
        } else {
            if (page == 1) {
                adapter.clear();
            }
            loadMoreAdapter.addMoreData(strategyResultList);
            promptView.showContent();
        }
    }

    /**
     * The descending parameter hides the field, so resetToFirstPage can force a descending
     * request; the page number is sent as a string.
     */
    private void fetchStrategies(final int requestPage, boolean descending) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).getStrategyResult("Change",
                descending ? "DESC" : "ASC", requestPage + "", exchange, priceTag, "",
                "", "", "", "", "",
                "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", null), "list", true, new OnDataLoader<List<StrategyResult>>() {
            @Override
            public void onSuccess(List<StrategyResult> data) {
                Log.d("getStrategyResult onSuccess: " + data.size());
                if (isEnable()) {
                    // Paging data comes from the parser result and arrives as strings, so the
                    // total and the current page are parsed into ints.
                    final ApiPage apiPage = (ApiPage) getParserResult().getPage();
                    int total = NumberFormatter.parseInt(apiPage.getTotal());
                    applyResults(data);
                    int currentPage = NumberFormatter.parseInt(apiPage.getPage());
                    //只有延时行情的港股显示提示文案
                    if ("HKEX".equals(exchange) && !marketManager.hasHkexLevel2()) {
                        // For this case paging always stops after the reply, and the footer
                        // graphic is shown only when the total is big enough.
                        loadMoreAdapter.setHasMore(false);
                        // 总条数至少超过这个数才显示
                        if (total >= 20) {
                            footerView.setBmpVisibility(true);
                        }
                    } else {
                        // With currentPage 2 and a page sum of 5 more pages can load; at
                        // currentPage 5 loading stops.
                        loadMoreAdapter.setHasMore(currentPage < apiPage.getPageSum());
                    }
                    // The parent shows the raw total string on tab 0 for "high52" tags and on tab
                    // 1 for any other tag.
                    if (null != getParentFragment() && getParentFragment() instanceof MarketOverviewFragment) {
                        ((MarketOverviewFragment) getParentFragment()).setTabText(priceTag.contains("high52") ? 0 : 1, apiPage.getTotal());
                    }
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                Log.d(TAG, "getStrategyResult onFailure errorCode:" + errorNo + "," + strMsg);
                // If loading page 3 fails while page is still 3, it goes back to 2 so the next
                // load-more asks for 3 again; if a sort click has already reset page to 1, the two
                // differ and page is left alone.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                if (isEnable()) {
                    showToast(strMsg);
                    // Only a failed first page replaces the list with the error prompt; a failed
                    // later page keeps the rows already shown.
                    if (requestPage == 1) {
                        promptView.showPrompt(strMsg);
                    }
                }
            }

            @Override
            public void onStart() {
                Log.d("getStrategyResult onStart");
                if (isEnable()) {
                    // The loading state is shown only for a first page, so loading later pages
                    // does not hide the rows already listed.
                    if (requestPage == 1) {
                        promptView.showLoading();
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        // The pause is reported to the tracing session, with the current visibility, before the
        // base fragment pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(MarketOverview52wkFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The tracing begin and end calls wrap super.onResume so the resume is measured around the
        // base class work.
        NBSFragmentSession.fragmentSessionResumeBegin(MarketOverview52wkFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MarketOverview52wkFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MarketOverview52wkFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MarketOverview52wkFragment");
    }

    @Override
    public void onStart() {
        // The start is bracketed the same way as the resume, with tracing calls before and after
        // super.onStart.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(MarketOverview52wkFragment.class.getName(),
                        "com.lorneza.app.fragment.quote.MarketOverview52wkFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MarketOverview52wkFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MarketOverview52wkFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The tracing session is told of the visibility change before the base fragment handles
        // it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MarketOverview52wkFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
