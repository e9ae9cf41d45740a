/*
 * Shows one market's quote page. It has a three-column grid of index cards, an up/down breadth
 * survey and grouped stock boards in a sticky-header list. For the CN market it also adds a footer
 * listing up to five AH pairs sorted by premium. Four REST loads (boards, market home, AH list,
 * survey) run together on start, pull-to-refresh, prompt retry and refreshAll, and each feeds an
 * apply method that fills a view or adapter. Live prices come from a QuoteSubscriber that is
 * registered with QuoteBridge on start and destroyed on stop, and index cards and AH premiums
 * update as its callbacks arrive. The subscriber is resumed or paused from the resumed state, the
 * user-visible hint and the hidden state of this fragment and its parent, and every subscriber
 * call is queued through postRunnable.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.util.DensityUtils;
import app.util.LoginActionManager;
import app.util.SortUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.MarketAHStockAdapter;
import com.lorneza.app.fragment.adapter.MarketListIndexAdapter;
import com.lorneza.app.fragment.adapter.MarketStockBoardGroupAdapter;
import com.lorneza.app.model.quote.AhListInfo;
import com.lorneza.app.model.quote.Industry;
import com.lorneza.app.model.quote.Market;
import com.lorneza.app.model.quote.MarketInfo;
import com.lorneza.app.model.quote.MarketStockBoard;
import com.lorneza.app.model.quote.MarketSurvey;
import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.DividerItemDecoration;
import com.lorneza.app.view.recyleview.RecyclerItemClickListener;
import com.lorneza.app.view.sub_form.StockFormListPortFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * Listens to the quote connection through ConnectionListener, but only onConnected acts;
 * connecting and disconnecting are ignored.
 */
@NBSInstrumented
@SuppressWarnings("rawtypes")
public class MarketCNListFragment extends BaseContentFragment implements ConnectionListener {

    /**
     * Inflated in findViews and attached as a footer of the sticky list, not as a header, so the
     * AH block scrolls in below the boards.
     */
    public View headerView;
    public RecyclerView ahRecycler;
    public ExpandableStickyListHeadersListView stickyListView;
    public MarketStockBoardGroupAdapter boardAdapter;

    /**
     * Taken from the "market" argument in onCreate; its exchange code picks the endpoints, request
     * types and AH visibility for every load.
     */
    public Market market;
    public MarketAHStockAdapter ahAdapter;
    public PromptView promptView;
    public SmartRefreshLayout refreshLayout;

    /**
     * Created once per fragment in onCreate, named from TAG plus the exchange so each market page
     * gets its own subscriber.
     */
    public QuoteSubscriber quoteSubscriber;
    /**
     * Owns every REST subscription started here, so onDestroyView can drop them all with one call.
     */
    public RxApiRequest apiRequest;
    public AccountManager userManager;

    /**
     * Cached market-home result; initData reuses it instead of refetching, while refreshes always
     * call loadMarketHome again.
     */
    public MarketInfo marketInfo;
    /**
     * Exchange-rate string from the AH list response, parsed on each premium calculation; it is
     * set only when the list is non-empty.
     */
    public String rate;
    public View indexPanel;
    public RecyclerView indexRecycler;
    public LinearLayout surveyLayout;
    public TextView upNumText;
    public TextView downNumText;
    public TextView overviewText;
    public MarketListIndexAdapter indexAdapter;
    public TextView upBar;
    public TextView downBar;
    public TextView balBar;
    public BaseTheme theme;

    public LinearLayout ahEmptyLayout;

    /**
     * Last AH response, forwarded as-is to AHListFragment when the "more" view is tapped; it stays
     * null until a load succeeds.
     */
    public AhListInfo ahListInfo;

    /**
     * Passed through unchanged to StockDetailsFragment when a board stock is opened.
     */
    public String fromWhere;

    /**
     * Guards the AH top-five render so it happens once per AH load; cleared when the AH request
     * starts, set when the last row's premium is computed.
     */
    public boolean premiumReady;


    /**
     * Binds every view used later; it needs the layout from onCreateView, and onActivityCreated
     * runs it before initViews.
     */
    @Override
    public void findViews(View view) {
        promptView = view.findViewById(R.id.az0);
        refreshLayout = view.findViewById(R.id.b8f);

        headerView = getLayoutInflater().inflate(R.layout.m1, null);
        ahEmptyLayout = headerView.findViewById(R.id.a7t);
        TextView ahMoreView = headerView.findViewById(R.id.cl);
        ahRecycler = headerView.findViewById(R.id.b0o);
        // The AH recycler lives inside the list footer, so nested scrolling is turned off to let
        // the outer list own the scroll.
        ahRecycler.setNestedScrollingEnabled(false);
        stickyListView = view.findViewById(R.id.aic);
        stickyListView.addFooterView(headerView);
        // The stub must be inflated before the index panel and its children are looked up below,
        // or those lookups would find nothing.
        ViewStub viewStub = view.findViewById(R.id.c1f);
        viewStub.setLayoutResource(R.layout.mg);
        viewStub.inflate();

        indexPanel = view.findViewById(R.id.a9l);
        indexRecycler = indexPanel.findViewById(R.id.b0n);
        surveyLayout = indexPanel.findViewById(R.id.asd);
        overviewText = indexPanel.findViewById(R.id.b8e);

        upNumText = indexPanel.findViewById(R.id.c0q);
        downNumText = indexPanel.findViewById(R.id.n0);

        upBar = indexPanel.findViewById(R.id.c0r);
        downBar = indexPanel.findViewById(R.id.n1);
        balBar = indexPanel.findViewById(R.id.ab_);

        // Three columns, so the index cards fill rows of three in adapter order.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3,GridLayoutManager.VERTICAL,false);
        indexRecycler.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                0, R.drawable.hj);
        indexRecycler.addItemDecoration(dividerItemDecoration);

        ahMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // ahListInfo may still be null here if the AH load has not succeeded yet; it is
                // passed along anyway together with the exchange.
                Bundle args = new Bundle();
                args.putString("exchange", market.getExchange());
                args.putParcelable("ahListInfo", ahListInfo);
                setContentFragment(AHListFragment.class, AHListFragment.class.getName(), args);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.create("行情-市场-沪深",  "AH股"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        overviewText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // Only a logged-in user reaches the overview page; a guest gets a reset login flow
                // instead. The click is tracked in both cases.
                if (isEnable()) {

                    if (userManager.isLoggedIn()) {
                        Bundle args = new Bundle();
                        args.putString("exchange", market.getExchange());
                        setContentFragment(MarketOverviewFragment.class,
                                MarketOverviewFragment.class.getName(), args);
                    } else {
                        LoginActionManager.getInstance().resetLogin();
                    }

                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.create("行情-市场-沪深", "市场概况"));
                }

                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Called from onStart on every start, so returning to the page reloads boards, AH list and
     * survey. Market home is fetched only when no cached marketInfo exists.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        loadBoardStock(market.getExchange());

        if (marketInfo == null) {
            loadMarketHome(market.getExchange());
        } else {
            applyMarketInfo(marketInfo);
        }

        loadAhList(market.getExchange());
        loadSurvey();

    }

    /**
     * Wires adapters and listeners; it depends on the adapters made in onCreate and the views
     * bound in findViews, hence the order in onActivityCreated.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {

        indexAdapter.setItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {

                // Position comes from the grid, so it indexes the same list that applyMarketInfo
                // passed to clearAddAll.
                Stock stock = indexAdapter.getItem(position);

                Bundle args = new Bundle();
                args.putParcelable("stock", stock);
                setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), args);

                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.createWithStock("行情-市场", "顶部三宫格", stock));

            }
        });

        indexRecycler.setAdapter(indexAdapter);
        stickyListView.setAdapter(boardAdapter);

        // Retry from the prompt does the same work as pull-to-refresh: it queues a subscriber
        // reset, then restarts all four loads. Only the market-home load changes the prompt state.
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The reset is queued, while the loads start right away; fresh quote requests come
                // later from the apply methods' own postRunnable calls.
                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (quoteSubscriber != null) {
                            quoteSubscriber.reset();
                        }
                    }
                });

                loadBoardStock(market.getExchange());
                loadMarketHome(market.getExchange());
                loadAhList(market.getExchange());
                loadSurvey();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (quoteSubscriber != null) {
                            quoteSubscriber.reset();
                        }
                    }
                });

                loadBoardStock(market.getExchange());
                loadMarketHome(market.getExchange());
                loadAhList(market.getExchange());
                loadSurvey();

                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.create("行情-市场", "下拉刷新"));

            }
        });

        // A group tap opens the board's full list using its name and label; a stock tap opens
        // details. Both act only while isEnable holds.
        boardAdapter.setListener(new MarketStockBoardGroupAdapter.GroupActionListener() {
            @Override
            public void onGroupClicked(String name, String label) {

                if (isEnable()) {
                    Bundle args = new Bundle();
                    args.putString("boardName", name);
                    args.putString("boardType", label);
                    args.putString("exchange", market.getExchange());
                    setContentFragment(StockFormListPortFragment.class,
                            StockFormListPortFragment.class.getName(), args);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.create("行情-市场-沪深",  label));
                }


            }

            @Override
            public void onStockBeanClicked(StockBoard.StockBean stockBean) {
                if (isEnable()) {
                    Bundle args = new Bundle();
                    args.putParcelable("stock", stockBean.toStock());
                    args.putString("fromWhere", fromWhere);
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), args);

                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.createWithStock("行情-市场",  "沪深-"+stockBean.getGroupName(), stockBean.toStock()));

                }
            }
        });

        // Builds the detail pager list from the HK side of every row the adapter currently shows
        // (at most five), so position lines up with the tapped row. Each hk_stock was set in
        // applyAhList.
        ahAdapter.setListener(new MarketAHStockAdapter.OnAhItemClickListener() {
            @Override
            public void onAhItemClicked(AhListInfo.AhInfo item, int position) {
                if (isEnable()) {
                    List<AhListInfo.AhInfo> items = ahAdapter.getItems();

                    ArrayList<Stock> stocks = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        stocks.add(items.get(i).getHk_stock());
                    }
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("stocks", stocks);
                    args.putInt("position", position);
                    setContentFragment(StockDetailsTabFragment.class, StockDetailsTabFragment.class.getName(), args);


                    // stocks.get(position) relies on the adapter's items matching the row
                    // positions it reports.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.createWithStock("行情-市场",  "AH股", stocks.get(position)));

                }
            }
        });
        ahRecycler.setAdapter(ahAdapter);
        ahRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixes the AH list height at 280 dp converted to pixels; for example, density 3 gives 840
        // px. It is skipped when the view has no layout params yet.
        ViewGroup.LayoutParams lp = ahRecycler.getLayoutParams();
        if (lp != null) {
            lp.height = (int) (DeviceInfo.getDensity(getContext()) * 280);
            ahRecycler.setLayoutParams(lp);
        }

    }

    /**
     * Binding and wiring happen here rather than in onCreateView, so getView() already returns the
     * inflated layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    /**
     * Resumes quotes after a reconnect only when the page is user-visible, the parent is shown and
     * the subscriber reports itself active. A paused or inactive subscriber is left alone.
     */
    @Override
    public void onConnected() {

        if (getUserVisibleHint() && !getParentFragment().isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null && quoteSubscriber.isActive()) {
                        quoteSubscriber.resume();
                    }
                }
            });
        }
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Reads the arguments and builds the per-market objects that the view callbacks later use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(MarketCNListFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        theme = ThemeFactory.instance().getDefaultTheme();

        Bundle args = getArguments();
        if (args != null) {
            // The "market" argument is required: the subscriber name below dereferences market
            // even when no arguments were supplied.
            market = args.getParcelable("market");
            fromWhere = args.getString("fromWhere");
            Log.i(TAG, "market name" + market.getName() + market.getExchange());
        }

        // The adapters are created here, before any view exists, so initViews can attach them and
        // the load callbacks can fill them.
        quoteSubscriber = new QuoteSubscriber(TAG + market.getExchange());
        ahAdapter = new MarketAHStockAdapter(getContext());
        boardAdapter = new MarketStockBoardGroupAdapter(getContext());
        indexAdapter = new MarketListIndexAdapter(getActivity());
        NBSFragmentSession.fragmentOnCreateEnd(MarketCNListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MarketCNListFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketCNListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e7, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(MarketCNListFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketCNListFragment");
        return view;
    }

    /**
     * Stops the action-bar spinner and drops all pending requests, so no load callback outlives
     * the views it writes to.
     */
    @Override
    public void onDestroyView() {
        getCustomActionBar().refreshing(false);
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    /**
     * Resumes only when this fragment is resumed, user-visible, not hidden and inside a visible
     * parent; any other combination pauses. Hiding the parent alone does not reach here, which is
     * why onResume and onConnected also check the parent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed() && getUserVisibleHint() && !hidden &&
                getParentFragment() != null && !getParentFragment().isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        Log.i(TAG, "MarketCN: AAAonHiddenChanged resume");
                        quoteSubscriber.resume();
                    }
                }
            });

        } else {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        Log.i(TAG, "MarketCN: AAAonHiddenChanged pause");
                        quoteSubscriber.pause();
                    }
                }
            });
        }
    }

    /**
     * Pauses quotes only when the page was user-visible; an invisible page is already paused by
     * setUserVisibleHint or onResume.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MarketCNListFragment.class.getName(), isVisible());
        super.onPause();

        if (quoteSubscriber != null && getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.pause();
                    }
                }
            });
        }
    }

    /**
     * Applies the same visibility test as onHiddenChanged, so a page resumed behind another tab or
     * a hidden parent starts paused.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MarketCNListFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketCNListFragment");
        super.onResume();

        if (getUserVisibleHint() && !isHidden() &&
                getParentFragment() != null && !getParentFragment().isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.resume();
                    }
                }
            });
        } else {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.pause();
                    }
                }
            });
        }

        NBSFragmentSession.fragmentSessionResumeEnd(MarketCNListFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketCNListFragment");
    }

    /**
     * Attaches the connection listener, then queues registration with QuoteBridge, then starts the
     * loads. The quote requests those loads trigger are also queued, so they run after the
     * registration.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MarketCNListFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketCNListFragment");
        super.onStart();

        if (quoteSubscriber != null) {
            quoteSubscriber.setConnectionListener(this);
        }

        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(quoteSubscriber);
            }
        });

        initData(null);

        NBSFragmentSession.fragmentStartEnd(MarketCNListFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketCNListFragment");
    }

    /**
     * Undoes onStart: it detaches the connection listener and the receive listeners right away,
     * then queues destroy and unregistration. Nothing from the old subscription reaches the UI
     * after stop.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (quoteSubscriber != null) {
            quoteSubscriber.setConnectionListener(null);
        }

        if (quoteSubscriber != null) {
            quoteSubscriber.clearListeners();
        }

        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null) {
                    quoteSubscriber.destroy();
                }
                QuoteBridge.getInstance().unregisterSubscriber(quoteSubscriber);
            }
        });
    }

    /**
     * The old hint is read before super updates it, so a real change can be detected. Only a
     * resumed fragment acts here; before that, onResume makes the choice.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MarketCNListFragment.class.getName());
        boolean oldVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            if (quoteSubscriber != null && isVisibleToUser != oldVisible) {
                if (isVisibleToUser) {
                    postRunnable(new StaticInnerRunnable() {
                        @Override
                        public void run() {
                            if (quoteSubscriber != null) {
                                quoteSubscriber.resume();
                            }
                        }
                    });
                } else {
                    postRunnable(new StaticInnerRunnable() {
                        @Override
                        public void run() {
                            if (quoteSubscriber != null) {
                                quoteSubscriber.pause();
                            }
                        }
                    });
                }
            }
        }


    }

    /**
     * Reloads only on request and only when the page is visible to the user; otherwise the call
     * does nothing.
     */
    public void refreshAll(boolean reLoad) {
        if (reLoad && isVisible() && getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.reset();
                    }
                }
            });

            loadBoardStock(market.getExchange());
            loadMarketHome(market.getExchange());
            loadAhList(market.getExchange());
            loadSurvey();

        }
    }

    /**
     * Maps the exchange code to the board request type: "US" to us, "HKEX" to hk, and anything
     * else, null included, to cn. Results replace the board list only while isEnable holds.
     */
    public final void loadBoardStock(String exchange) {

        String type = "cn";
        if (TextUtils.equals(exchange, "US")) {
            type = "us";
        } else if (TextUtils.equals(exchange, "HKEX")) {
            type = "hk";
        }

        // The first argument after the call is null and the flag is true, the same as every other
        // request here; failures are only logged.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .marketListBoardStock(userManager.getToken(), type, "app_home"), null, true, new OnDataLoader<MarketStockBoard>() {
            @Override
            public void onStart() {
                Log.d(market.getExchange() +" marketListBoardStock " + "onStart");
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, market.getExchange() +" marketListBoardStock " + "onFailure" + " code:" + code + "," + message);

            }

            @Override
            public void onSuccess(MarketStockBoard data) {
                Log.d(market.getExchange() +" marketListBoardStock " + "onSuccess" + ":" + data);
                if (isEnable()) {
                    applyBoardStock(data);
                }
            }
        });

    }

    /**
     * The only load that drives the prompt view, the pull-to-refresh state and the action-bar
     * spinner, so a refresh finishes when this request ends, whatever the other three do.
     */
    public final void loadMarketHome(String exchange) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .marketHome(userManager.getToken(), exchange), null, true, new OnDataLoader<MarketInfo>() {

            @Override
            public void onStart() {
                Log.d(market.getExchange() + " marketList " + "onStart");
                if (isEnable()) {
                    // During a pull-to-refresh the refresh header already shows progress, so the
                    // full-page loading view is skipped.
                    if (refreshLayout.getState() != RefreshState.Refreshing) {
                       promptView.showLoading();
                    }
                    getCustomActionBar().refreshing(true);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, market.getExchange() + " marketList " + "onFailure" + " code:" + code + "," + message);
                if (isEnable()) {
                    promptView.showPrompt(message);
                    refreshLayout.finishRefresh(false);
                    getCustomActionBar().refreshing(false);
                    showToast(message);
                }
            }

            @Override
            public void onSuccess(MarketInfo data) {
                Log.d(market.getExchange() +" marketList " + "onSuccess");
                if (isEnable()) {
                    promptView.showContent();
                    refreshLayout.finishRefresh(true);
                    getCustomActionBar().refreshing(false);
                    applyMarketInfo(data);
                }
            }
        });

    }

    /**
     * Maps "HKEX", "US" and "CN" to hk, us and cn. Any other exchange returns with no request and
     * leaves the survey panel unchanged.
     */
    public final void loadSurvey() {

        String type = "";

        if (TextUtils.equals(market.getExchange(), "HKEX")) {
            type = "hk";
        } else if (TextUtils.equals(market.getExchange(), "US")) {
            type = "us";
        } else if (TextUtils.equals(market.getExchange(), "CN")) {
            type = "cn";
        } else {
            return;
        }

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .getQuoteUpDownInfo(userManager.getToken(), type), null, true, new OnDataLoader<MarketSurvey>() {
            @Override
            public void onStart() {
                Log.d(TAG, "getQuoteUpDownInfo onStart");
            }

            @Override
            public void onFailure(String code, String message) {

                // A failed survey hides the panel instead of showing an error.
                Log.d(TAG, "getQuoteUpDownInfo onFailure " + message);
                // 返回错误忽略
                if (isEnable()) {
                    surveyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(MarketSurvey data) {
                Log.d(TAG, "getQuoteUpDownInfo onSuccess : " + data);
                if (isEnable()) {
                    applySurvey(data);
                }
            }
        });

    }

    /**
     * Asks the subscriber for static, statistics and dyna data for each index stock. Each reply
     * refreshes one grid cell, passing the new bean as the change payload. An empty or null list
     * returns before anything is queued.
     */
    public final void subscribeQuotes(List<Stock> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    final Stock stock = list.get(i);
                    // Copies the loop index into a final local, because the callbacks run later
                    // and need the row they were created for.
                    final int position = i;
                    quoteSubscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int tag, Stock bean) {
                            if (isEnable()) {
                                indexAdapter.notifyItemChanged(position,bean);

                            }
                        }
                    });
                    quoteSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int tag, Stock bean) {
                            if (isEnable()) {
                                indexAdapter.notifyItemChanged(position,bean);

                            }
                        }
                    });
                    quoteSubscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int tag, Stock bean) {
                            if (isEnable()) {
                                indexAdapter.notifyItemChanged(position,bean);

                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Only the CN exchange has an AH list; for every other exchange, empty or null included, no
     * request is made and the footer keeps whatever it last showed.
     */
    public final void loadAhList(String exchange) {
        if (!TextUtils.isEmpty(exchange)) {
            if (TextUtils.equals(exchange, "CN")) {
                apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                        .marketAHList(userManager.getToken()), null, true, new OnDataLoader<AhListInfo>() {
                    @Override
                    public void onStart() {
                        Log.d(market.getExchange() + " getAhlist " + "onStart");
                        if (isEnable()) {
                            // Clears the once-per-load guard so the coming premium pass can render
                            // the top five again.
                            premiumReady = false;
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d(TAG, market.getExchange() + " getAhlist " + "onFailure" + " code:" + code + "," + message);
                        if (isEnable()) {
                            applyAhList(null);
                        }
                    }

                    @Override
                    public void onSuccess(AhListInfo data) {
                        Log.d(market.getExchange() + " getAhlist " + "onSuccess");
                        if (isEnable()) {
                            applyAhList(data);
                        }
                    }
                });
            }
        }

    }

    /**
     * Builds an HK Stock and an A-share Stock for each AH row, then starts the premium pass. A
     * null response changes nothing; a response with an empty or null list hides ahEmptyLayout and
     * stops there.
     */
    public final void applyAhList(AhListInfo data) {
        if (!isEnable()) {
            return;
        }

        if (data != null) {
            // Kept even when the list is empty, so the "more" page still gets the latest response.
            ahListInfo = data;
            final List<AhListInfo.AhInfo> list = data.getList();
            if (list != null && !list.isEmpty()) {

                rate = data.getRate();

                for (AhListInfo.AhInfo item : list) {
                    Stock hk = new Stock();
                    hk.setMarket(item.getMarket());
                    hk.setName(item.getName());
                    hk.setExchange(item.getExchange());
                    hk.setSymbol(item.getSymbol());
                    // The HK side is marked delayed when it trades on the HK exchange and the user
                    // lacks HK level-2 rights.
                    hk.setDelay(hk.isHkExchange() && !userManager.hasHkexLevel2());
                    item.setHk_stock(hk);

                    Stock hs = new Stock();
                    hs.setMarket(item.getA_market());
                    hs.setName(item.getA_name());
                    hs.setExchange(item.getA_exchange());
                    hs.setSymbol(item.getA_symbol());

                    item.setHs_stock(hs);
                }

                calculatePremiums(list);

                return;
            }

            ahEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Subscribes both legs of every row and computes that row's premium when its A-share dyna
     * reply arrives. The last row's result triggers one sort and render.
     */
    public final void calculatePremiums(final List<AhListInfo.AhInfo> list) {
        if (!isEnable()) {
            return;
        }

        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    AhListInfo.AhInfo ah = list.get(i);
                    final Stock hkStock = ah.getHk_stock();
                    final Stock hsStock = ah.getHs_stock();
                    final int position = i;


                    // Only the A-share dyna callback below does any work; the other five callbacks
                    // keep the subscriptions alive but ignore their replies.
                    quoteSubscriber.requestStatic(hkStock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int i, Stock stock) {
                            if (isEnable()) {

                            }
                        }
                    });

                    quoteSubscriber.requestStatistics(hkStock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int i, Stock stock) {
                            if (isEnable()) {

                            }
                        }
                    });

                    quoteSubscriber.requestDyna(hkStock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int i, Stock stock) {
                            if (isEnable()) {

                            }
                        }
                    });

                    quoteSubscriber.requestStatic(hsStock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int i, Stock stock) {
                            if (isEnable()) {

                            }
                        }
                    });

                    quoteSubscriber.requestStatistics(hsStock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int i, Stock stock) {
                            if (isEnable()) {

                            }
                        }
                    });

                    quoteSubscriber.requestDyna(hsStock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int i, Stock inStock) {
                            if (isEnable()) {

                                //   根据最新股价，换算得到溢价率 = (港股最新交易价 / 汇率) / 沪股最新交易价 - 1

                                if (NumberFormatter.isZero(hkStock.getLastPrice())
                                        || NumberFormatter.isZero(hsStock.getLastPrice())) {
                                    return;
                                }
                                // The rate divides the HK price before it is compared with the
                                // A-share price. For example, HK 11.00, rate 1.1 and A-share 8.00
                                // give (10 - 8) / 8 = 0.25, stored as 25.0 after scaling, rounded
                                // to the HK stock's decimal count.
                                Double result = (hkStock.getLastPrice() / NumberFormatter.parseDouble(rate) - hsStock.getLastPrice())
                                        / hsStock.getLastPrice();
                                result = result * 100;
                                result = NumberFormatter.roundDouble(result, hkStock.getDecimalBitNum());
                                ah.setPremium(result);


                                // Only the last row's computed premium triggers the render, once
                                // per load. Rows whose premium arrives later keep their value, but
                                // the list is not re-sorted for them.
                                if (!premiumReady && position == list.size() - 1) {
                                    premiumReady = true;
                                    // Posted to the recycler so the adapter is changed from that
                                    // view's message queue rather than directly from the quote
                                    // callback.
                                    ahRecycler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            applyAhSubset(list);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sorts the whole list in place through SortUtils with mode 0, then shows the first five rows,
     * or all of them if fewer. For example, eight rows show five and three rows show three.
     */
    public final void applyAhSubset(List<AhListInfo.AhInfo> list) {

        SortUtils.sortAhByPremium(list, 0);
        List<AhListInfo.AhInfo> subList = list.subList(0, Math.min(5, list.size()));

        ahAdapter.clearAddAll(subList);
        ahRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Caches the response, turns each index-list entry (each must be an Industry) into a Stock for
     * the grid, and subscribes quotes for them. It needs a non-null item with an index list.
     */
    public final void applyMarketInfo(MarketInfo item) {
        marketInfo = item;

        List<Stock> stocks = new ArrayList<>();
        for (int i = 0; i < marketInfo.getIndex_list().size(); i++) {
            stocks.add(((Industry) marketInfo.getIndex_list().get(i)).toStock());
        }

        indexAdapter.clearAddAll(stocks);
        // Subscribed after clearAddAll, so each callback position points at the row just shown.
        subscribeQuotes(stocks);

    }

    /**
     * Flattens every board's detail list into one bean list. Each bean is tagged with its board
     * name and label so the sticky list can group them and click tracking can name the group. A
     * null response leaves the list unchanged.
     */
    public final void applyBoardStock(MarketStockBoard marketStockBoard) {

        if (marketStockBoard == null) {
            return;
        }

        List<StockBoard> list = marketStockBoard.getList();
        List<StockBoard.StockBean> beans = new ArrayList<>();
        for (StockBoard searchStockBoard : list) {
            String searchName = searchStockBoard.getName();
            String label = searchStockBoard.getLabel();
            List<StockBoard.StockBean> detailList = searchStockBoard.getDetail_list();
            for (StockBoard.StockBean bean : detailList) {
                bean.setGroupName(searchName);
                bean.setGroupLabel(label);
                beans.add(bean);
            }
        }
        boardAdapter.clearAddAll(beans);
    }

    /**
     * Fills the breadth panel: the counts go into the texts, and three bars get widths in
     * proportion to up, down and flat counts over their sum. A null survey hides the panel.
     */
    public final void applySurvey(MarketSurvey data) {

        if (data == null) {
            surveyLayout.setVisibility(View.GONE);
        } else {
            surveyLayout.setVisibility(View.VISIBLE);
            upNumText.setText(getString(R.string.az9, data.getUp_num()));
            downNumText.setText(getString(R.string.ayd, data.getDown_num()));

            // The theme decides whether rising is shown in red or green, so the two text colors
            // and both bar drawables swap together.
            if (theme.isRedUpGreenDown()) {
                upNumText.setTextColor(getThemeAttrColor(R.attr.j8));
                downNumText.setTextColor(getThemeAttrColor(R.attr.jk));
                upBar.setBackgroundResource(R.drawable.l2);
                downBar.setBackgroundResource(R.drawable.jo);
            } else {
                upNumText.setTextColor(getThemeAttrColor(R.attr.jk));
                downNumText.setTextColor(getThemeAttrColor(R.attr.j8));
                upBar.setBackgroundResource(R.drawable.jp);
                downBar.setBackgroundResource(R.drawable.l3);
            }
            // For example, 60 up, 30 down and 10 flat give a total of 100 and proportions 0.6, 0.3
            // and 0.1 for the three bars.
            int total = NumberFormatter.parseInt(data.getUp_num()) + NumberFormatter.parseInt(data.getDown_num()) + NumberFormatter.parseInt(data.getBal_num());
            double up = NumberFormatter.parseDouble(data.getUp_num()) / total;
            double down = NumberFormatter.parseDouble(data.getDown_num()) / total;
            double dash = NumberFormatter.parseDouble(data.getBal_num()) / total;
            setBarWidth(upBar, up);
            setBarWidth(downBar, down);
            setBarWidth(balBar, dash);
        }

    }

    /**
     * The available width is the screen width minus 130 dp; the bar gets its share of that, with a
     * 20 dp minimum. At density 3 on a 1080 px screen that is 690 px, so 0.6 gives 414 px. A share
     * of 0.05 gives 34 px, which is raised to 60 px.
     */
    public final void setBarWidth(View bar, double prop) {
        double totalWidth = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 130);
        // Casts to LinearLayout params, so every bar passed in must sit directly inside a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bar.getLayoutParams();
        int layoutWidth = (int) (totalWidth * prop);
        layoutParams.width = layoutWidth < DensityUtils.dpToPx(getContext(), 20) ?
                DensityUtils.dpToPx(getContext(), 20) : layoutWidth;
        bar.setLayoutParams(layoutParams);
    }


}
