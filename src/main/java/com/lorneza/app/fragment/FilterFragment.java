/*
 * Shows ranked boards, featured stock lists and screening strategies for one market tab, which the
 * exchange field selects. loadTab clears pending requests and starts four independent loaders. The
 * rank and strategy loaders redraw at once from the per-exchange cache in filterHome when they
 * can, and they store each fresh response back into it. The board-options loader fills session
 * option lists and patches conditionTypes. Featured stocks get live data through quotePresenter,
 * which is attached to the quote bridge in onStart and torn down in onStop. Every screen change
 * goes through openFragment, which sends logged-out users to login instead.
 */
package com.lorneza.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.util.AssetsUtils;
import app.util.DateUtil;
import app.util.LoginActionManager;
import app.util.UrlBuilder;
import app.format.DealUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.RankBoardPageAdapter;
import com.lorneza.app.fragment.adapter.RankBoardTextAdapter;
import com.lorneza.app.fragment.adapter.RankFeaturedAdapter;
import com.lorneza.app.fragment.adapter.RankFeaturedStockAdapter;
import com.lorneza.app.fragment.adapter.StrategyCustomAdapter;
import com.lorneza.app.fragment.adapter.StrategyFeaturedAdapter;
import com.lorneza.app.fragment.filter.RankBoardFragment;
import com.lorneza.app.fragment.filter.RankBoardStockFragment;
import com.lorneza.app.fragment.filter.RankFeaturedFragment;
import com.lorneza.app.fragment.filter.StrategyEditFragment;
import com.lorneza.app.fragment.filter.StrategyFeaturedFragment;
import com.lorneza.app.fragment.filter.StrategyFeaturedListFragment;
import com.lorneza.app.fragment.filter.StrategyResultFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.filter.FilterHome;
import com.lorneza.app.model.filter.IndustryBoard;
import com.lorneza.app.model.filter.RankBoard;
import com.lorneza.app.model.filter.RankFeatured;
import com.lorneza.app.model.filter.RankHome;
import com.lorneza.app.model.filter.RankStock;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.model.filter.StrategyCustom;
import com.lorneza.app.model.filter.StrategyHome;
import com.lorneza.app.model.filter.StrategyMapper;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.view.BlurringView;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.FilterTabView;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.viewpager.BasePagerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * Also acts as the quote subscriber's ConnectionListener: onStart registers it and onStop detaches
 * it, and only onConnected does any work.
 */
@NBSInstrumented
public class FilterFragment extends BaseContentFragment implements ConnectionListener {

    /**
     * Switched to content when the rank home loads, or to the failure message when it fails.
     */
    public PromptView promptView;
    /**
     * Pull-to-refresh forces a full reload of the tab. It is also the view blurred behind the
     * login overlay.
     */
    public SmartRefreshLayout refreshLayout;

    /**
     * Holds the request subscriptions; loadTab and onDestroyView clear them with
     * unAllSubscription.
     */
    public RxApiRequest apiRequest;
    public AccountManager userManager;
    /**
     * One subscriber per fragment instance, created in onCreate, registered with QuoteBridge in
     * onStart and destroyed and unregistered in onStop.
     */
    public QuoteSubscriber quotePresenter;

    /**
     * All adapters are created once in onCreate and bound to their views in initViews, so they
     * outlive view recreation.
     */
    public RankBoardPageAdapter boardPageAdapter;
    public RankBoardTextAdapter boardTextAdapter;
    public RankFeaturedAdapter featuredAdapter;
    public RankFeaturedStockAdapter featuredStockAdapter;
    public StrategyFeaturedAdapter strategyFeaturedAdapter;
    public StrategyCustomAdapter strategyCustomAdapter;

    /**
     * Condition list for the current exchange, reloaded from assets on every loadTab;
     * loadSelectBoards writes board options into its first type's second condition.
     */
    public List<Strategy.ConditionType> conditionTypes;
    /**
     * Per-exchange cache of the last rank home and strategy home responses; the loaders' onStart
     * and several click handlers read it.
     */
    public FilterHome filterHome;
    /**
     * Current tab key: it comes from the curTab argument, is defaulted in initViews and is
     * reassigned by the tab listener. Handlers read it at click time, not at setup.
     */
    public String exchange;

    /**
     * Login overlay: inflated on first use by updateLoginPrompt and hidden again once the user is
     * logged in.
     */
    public ViewStub viewStub;
    public FilterTabView tabView;
    public ViewPager viewPager;

    public RecyclerView boardTextRecycler;
    public RecyclerView featuredRecycler;
    public RecyclerView featuredStockRecycler;
    public RecyclerView customRecycler;
    public RecyclerView strategyRecycler;

    /**
     * The stub and refresh layout are looked up on the passed root, the rest through the
     * fragment's own findViewById. It must run before initViews, which dereferences every one of
     * these fields.
     */
    @Override
    public void findViews(View view) {
        viewStub = view.findViewById(R.id.pl);
        refreshLayout = view.findViewById(R.id.b5n);
        promptView = findViewById(R.id.az0);
        tabView = findViewById(R.id.pm);
        viewPager = findViewById(R.id.awv);
        boardTextRecycler = findViewById(R.id.b0g);
        featuredRecycler = findViewById(R.id.b0i);
        featuredStockRecycler = findViewById(R.id.b0j);
        customRecycler = findViewById(R.id.b0l);
        strategyRecycler = findViewById(R.id.b1r);
    }

    /**
     * Loads the current tab, using cached data where present (isRefresh false), and logs a page
     * view. It runs from onActivityCreated and again from every onStart, so each call starts
     * loadTab over.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadTab(exchange, false);
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(""));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b_9);
        // Turns on the action bar refresh control; onDestroyView turns it off again.
        getCustomActionBar().enableRefresh(true, 5);
        // The action bar refresh button forces a reload, which clears the lists and shows the
        // spinner before the requests return.
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Lives on this listener instance; starting at 0 means the first click always passes
            // the time check.
            public long lastClickTime = 0;
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Instrumentation enter and exit bracket the whole body, so exit runs whether the
                // click was accepted or ignored.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // ignore repeated clicks within 1.2 seconds
                if (System.currentTimeMillis() - lastClickTime > 1200) {
                    loadTab(exchange, true);
                    // Only accepted clicks move the timestamp, so ignored taps do not extend the
                    // window.
                    lastClickTime = System.currentTimeMillis();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("",""));

                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Pull-to-refresh runs the same forced reload; loadBankHome's success and failure
        // callbacks call finishRefresh to end the gesture.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadTab(exchange, true);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("",""));

            }
        });

        // Without a curTab argument, the default tab depends on DateUtil.isBusinessHours().
        if (TextUtils.isEmpty(exchange)) {
            exchange = DateUtil.isBusinessHours() ? "" : "";
        }

        Log.d(TAG, "CurTab=" + exchange);
        // Maps the exchange key to tab index 3 or 5 for the first selection; the listener below
        // maps index 3 back to one key and any other index to the other.
        if ("".equalsIgnoreCase(exchange)) {
            tabView.selectTab(3);
        } else {
            tabView.selectTab(5);
        }
        // Both callbacks set exchange before calling loadTab, so later handlers and the loaders'
        // cache lookups see the new tab. onFinish forces a reload, while onSelected reuses cached
        // data when there is some.
        tabView.setOnTabSelectedListener(new FilterTabView.OnTabSelectedListener() {
            @Override
            public void onFinish(int index) {
                if (index == 3) {
                    exchange = "";
                } else {
                    exchange = "";
                }
                loadTab(exchange, true);
            }

            @Override
            public void onSelected(int index) {
                if (index == 3) {
                    exchange = "";
                } else {
                    exchange = "";
                }
                loadTab(exchange, false);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("","tab-"+(TextUtils.equals(exchange,"")?"":"")));

            }
        });

        // Board names scroll horizontally above the pager. Tapping a name selects it and moves the
        // pager, and paging selects and scrolls the name, so both stay on one index.
        boardTextRecycler.setAdapter(boardTextAdapter);
        boardTextRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        boardTextAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                boardTextAdapter.singleSelected(position);
                // Pages and names are filled from the same hot_board list in applyRankHome, so an
                // index that is valid for the names is also valid for the pages.
                if (position >= 0 && position < boardTextAdapter.getCount()) {
                    viewPager.setCurrentItem(position);
                }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("",boardTextAdapter.getItem(position).getName()+""));

            }
        });
        viewPager.setAdapter(boardPageAdapter);
        // Reverse direction of the sync: a page change highlights its name and scrolls the strip
        // to it.
        boardPageAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int position) {
                boardTextAdapter.singleSelected(position);
                if (position >= 0 && position < boardTextAdapter.getCount()) {
                    boardTextRecycler.smoothScrollToPosition(position);
                }
            }

        });
        // Tapping a board on a page opens its stock list, passing the RankBoard under "board".
        boardPageAdapter.setListener(new RankBoardPageAdapter.OnRankPageListener() {
            @Override
            public void onBoardClick(RankBoard item) {
                Log.d(TAG, "toDetail onItemClick " + item.getSymbol());
                Bundle bundle = new Bundle();
                bundle.putParcelable("board", item);
                openFragment(RankBoardStockFragment.class, bundle);
            }
        });

        // Selecting a featured list swaps the stock row below to that list's stocks and field
        // resolution, then restarts quote requests for them.
        featuredRecycler.setAdapter(featuredAdapter);
        featuredRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        featuredAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                RankFeatured item = featuredAdapter.getItem(position);
                Log.d(TAG, "stock size=" + item.getList().size());
                featuredAdapter.singleSelected(item);
                featuredStockAdapter.setFieldResolution(item.getField_resolution());
                featuredStockAdapter.clearAddAll(item.getList());
                // loadStockQuotes calls unSubscribeAll first, so requests for the previously shown
                // list are dropped before the new ones start.
                loadStockQuotes(item.getList());
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("",item.getName()+""));

            }
        });

        // Opens details with the Stock that the quote callbacks last wrote into that RankStock,
        // not the one from the original response.
        featuredStockRecycler.setAdapter(featuredStockAdapter);
        featuredStockRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        featuredStockAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                Stock item = featuredStockAdapter.getItem(position).getStock();
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", item);
                openFragment(StockDetailsFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEntranceProperties("","",item,false));

            }
        });

        // Custom strategy row; applyStrategyHome decides which item types it holds.
        customRecycler.setAdapter(strategyCustomAdapter);
        customRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        strategyCustomAdapter.setListener(new StrategyCustomAdapter.CustomListener() {
            @Override
            public void onAddClick() {
                // Reads the cache, not a fresh response; before the strategy home has loaded, home
                // is null and the editor receives an empty list.
                StrategyHome home = filterHome.getStrategyHome(exchange);
                ArrayList<Strategy> items = new ArrayList<>();
                if (home != null && home.getCustomization_strategy() != null) {
                    for (int i = 0; i < home.getCustomization_strategy().size(); i++) {
                        Strategy strategy = home.getCustomization_strategy().get(i).getStrategy();
                        // Uses the same exchange expression as the bundle's exchange below, so the
                        // templates and the editor agree on the market.
                        strategy.setExchange(TextUtils.equals(exchange, "") ? "HKEX" : "");
                        strategy.setId(null);
                        items.add(strategy);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("customPosition", -1);
                bundle.putParcelableArrayList("customList", items);
                bundle.putString("exchange", TextUtils.equals(exchange, "") ? "HKEX" : "");
                openFragment(StrategyEditFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("",""));

            }

            @Override
            public void onCustomClick(StrategyCustom item) {
                // A tap on a custom item asks for confirmation before deleting it.
                confirmDelete(item);
            }

            @Override
            public void onStrategyMoreClick(StrategyMapper strategy) {
                Log.d(TAG, "onLookClick " + strategy);
                StrategyHome home = filterHome.getStrategyHome(exchange);
                ArrayList<Strategy> items = new ArrayList<>();
                if (home != null && home.getCustomization_strategy() != null) {
                    for (int i = 0; i < home.getCustomization_strategy().size(); i++) {
                        Strategy s = home.getCustomization_strategy().get(i).getStrategy();
                        s.setExchange(strategy.getStrategy().getExchange());
                        s.setId(null);
                        items.add(s);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("customPosition", -1);
                bundle.putParcelableArrayList("customList", items);
                bundle.putString("strategyString", strategy.getStrategy().toString());
                bundle.putParcelable("strategy", strategy.getStrategy());
                bundle.putBoolean("from_edit", false);
                openFragment(StrategyResultFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("",""));

            }

            @Override
            public void onStrategyClick(StrategyMapper strategy) {
                Log.d(TAG, "onItemClick " + strategy.getExchange());
                StrategyHome home = filterHome.getStrategyHome(exchange);
                ArrayList<Strategy> items = new ArrayList<>();
                if (home != null && home.getCustomization_strategy() != null) {
                    for (int i = 0; i < home.getCustomization_strategy().size(); i++) {
                        Strategy s = home.getCustomization_strategy().get(i).getStrategy();
                        s.setExchange(strategy.getStrategy().getExchange());
                        s.setId(null);
                        items.add(s);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("customPosition", -1);
                bundle.putParcelableArrayList("customList", items);
                bundle.putString("strategyString", strategy.getStrategy().toString());
                bundle.putParcelable("strategy", strategy.getStrategy());
                bundle.putBoolean("from_edit", false);
                openFragment(StrategyResultFragment.class, bundle);

            }

            @Override
            public void onItemClick2(List<StrategyMapper> items, int position) {
                ArrayList<Strategy> strategyLists = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    Strategy s = items.get(i).getStrategy();
                    s.setExchange(TextUtils.equals(exchange, "") ? "HKEX" : "");
                    s.setId(null);
                    strategyLists.add(s);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("customPosition", position);
                bundle.putParcelableArrayList("customList", strategyLists);
                bundle.putString("exchange", TextUtils.equals(exchange, "") ? "HKEX" : "");
                openFragment(StrategyEditFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("","人气定制策略"));
            }

            @Override
            public void onResultClick(StrategyMapper.Result result) {
                Stock stock = result.toStock();
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", stock);
                openFragment(StockDetailsFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEntranceProperties("","",stock,false));

            }
        });

        strategyRecycler.setAdapter(strategyFeaturedAdapter);
        // Tapping a featured strategy card opens its detail screen, and tapping one of its result
        // rows opens that stock.
        strategyFeaturedAdapter.setListener(new StrategyFeaturedAdapter.FeaturedListener() {
            @Override
            public void onStrategyClick(int position) {
                StrategyMapper strategy = strategyFeaturedAdapter.getItem(position);
                // The item's exchange is set to match the current tab before it is parceled, so
                // the detail screen gets the market the user is viewing.
                strategy.setExchange(TextUtils.equals(exchange, "") ? "HKEX" : "");
                Bundle bundle = new Bundle();
                bundle.putParcelable("strategy", strategy);
                openFragment(StrategyFeaturedFragment.class, bundle);
            }

            @Override
            public void onResultClick(int position, int subIndex) {
                // position picks the card and subIndex a row in that card's result list; both come
                // from the adapter.
                StrategyMapper.Result result = strategyFeaturedAdapter.getItem(position).getList().get(subIndex);
                Stock stock = result.toStock();
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", stock);
                openFragment(StockDetailsFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEntranceProperties("","",stock,false));

            }
        });

        // This button and the next open the full board ranking with the raw exchange key,
        // unchanged.
        findViewById(R.id.wz).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putString("exchange", exchange);
                openFragment(RankBoardFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("",""));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.x0).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putString("exchange", exchange);
                openFragment(RankBoardFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("",""));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Unlike the board ranking, the featured list screen gets the exchange in the converted
        // form the strategy screens use.
        findViewById(R.id.x1).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putString("exchange", TextUtils.equals(exchange, "") ? "HKEX" : "");
                openFragment(RankFeaturedFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("",""));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The strategy list screen reads the tab under the key "country", not "exchange".
        findViewById(R.id.ya).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putString("country", exchange);
                openFragment(StrategyFeaturedListFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("",""));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * When isEnable() is false nothing is shown. Otherwise the left button only dismisses, and the
     * right one dismisses and then calls deleteStrategy.
     */
    public final void confirmDelete(StrategyCustom custom) {
        if (!isEnable()) {
            return;
        }
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(getString(R.string.z8));
        dialog.setLeftButtonInfo(getString(R.string.vs), (v)-> {
            dialog.dismiss();
        });
        dialog.setRightButtonInfo(getString(R.string.vv),(v)-> {
            dialog.dismiss();
            deleteStrategy(custom);
        });
        dialog.show();
    }

    /**
     * Gate for every navigation on this screen: a logged-out user gets the login flow reset, the
     * target is not opened and the bundle is discarded.
     */
    public final void openFragment(Class<? extends BaseContentFragment> clazz, Bundle bundle) {
        if (!userManager.isLoggedIn()) {
            LoginActionManager.getInstance().resetLogin();
        } else {
            setContentFragment(clazz, bundle);
        }
    }

    /**
     * Clears pending requests, reloads condition types from assets and starts the loaders, whose
     * callbacks may finish in any order. The parameter shadows the field, and callbacks capture
     * it, so a late result is cached under the tab it was requested for.
     */
    public final void loadTab(final String exchange, boolean isRefresh) {
        apiRequest.unAllSubscription();
        conditionTypes = AssetsUtils.getStrategyConditionTypeList(getContext(), exchange);
        loadBankHome(exchange, isRefresh);
        loadStrategyHome(exchange, isRefresh);
        // Board options are fetched with fixed keys rather than the tab parameter; onSuccess
        // applies them to conditionTypes only when its key matches the current tab.
        loadSelectBoards("", isRefresh);
        loadSelectBoards("", isRefresh);
    }

    /**
     * Order matters: initViews needs the views that findViews found, and initData relies on
     * initViews having defaulted exchange.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Creates the request holder, presenter, adapters and cache once per instance. Missing
     * arguments leave exchange null, which initViews treats as empty and replaces with a default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(FilterFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        quotePresenter = new QuoteSubscriber(TAG);
        boardPageAdapter = new RankBoardPageAdapter(getContext());
        boardTextAdapter = new RankBoardTextAdapter(getContext());
        featuredAdapter = new RankFeaturedAdapter(getContext());
        featuredStockAdapter = new RankFeaturedStockAdapter(getContext());
        strategyCustomAdapter = new StrategyCustomAdapter(getContext());
        strategyFeaturedAdapter = new StrategyFeaturedAdapter(getContext());
        filterHome = new FilterHome();

        if (getArguments() != null) {
            exchange = getArguments().getString("curTab");
        }
        NBSFragmentSession.fragmentOnCreateEnd(FilterFragment.class.getName());
    }

    /**
     * The base onCreateView result is ignored; this layout is inflated with attachToRoot false so
     * the fragment manager attaches it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(FilterFragment.class.getName(), "com.lorneza.app.fragment.FilterFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.d0, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(FilterFragment.class.getName(), "com.lorneza.app.fragment.FilterFragment");
        return view;
    }

    /**
     * Clears pending requests before the views are destroyed and turns off the refresh control
     * that initViews enabled.
     */
    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }

        getCustomActionBar().enableRefresh(false);
        super.onDestroyView();
    }

    /**
     * Pausing the presenter is posted with postRunnable rather than done inline.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FilterFragment.class.getName(), isVisible());
        super.onPause();
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (quotePresenter != null) {
                    quotePresenter.pause();
                }
            }
        });
    }

    /**
     * The login overlay is re-evaluated on every resume, so a login made on another screen removes
     * it on return.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FilterFragment.class.getName(), "com.lorneza.app.fragment.FilterFragment");
        super.onResume();
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (quotePresenter != null) {
                    quotePresenter.resume();
                }
            }
        });
        updateLoginPrompt();
        NBSFragmentSession.fragmentSessionResumeEnd(FilterFragment.class.getName(), "com.lorneza.app.fragment.FilterFragment");
    }

    /**
     * The connection listener is attached before the posted registration with QuoteBridge; the tab
     * is then reloaded on every start.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(FilterFragment.class.getName(), "com.lorneza.app.fragment.FilterFragment");
        super.onStart();
        if (quotePresenter != null) {
            quotePresenter.setConnectionListener(this);
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(quotePresenter);
            }
        });
        initData(null);

        NBSFragmentSession.fragmentStartEnd(FilterFragment.class.getName(), "com.lorneza.app.fragment.FilterFragment");
    }

    /**
     * Teardown mirrors onStart: the listener is detached and cleared first, then destroy and
     * unregister run in one posted task, in that order.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (quotePresenter != null) {
            quotePresenter.setConnectionListener((ConnectionListener) null);
        }

        if (quotePresenter != null) {
            quotePresenter.clearListeners();
        }

        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (quotePresenter != null) {
                    quotePresenter.destroy();
                }
                QuoteBridge.getInstance().unregisterSubscriber(quotePresenter);
            }
        });
    }

    /**
     * Logged in, the stub is hidden. Otherwise it is shown and the overlay wired again, replacing
     * earlier listeners. A ViewStub made VISIBLE inflates itself and leaves its parent, and
     * inflate throws when there is no parent, so the check skips that call. Later setVisibility
     * calls reach the inflated view.
     */
    public final void updateLoginPrompt() {
        if (userManager.isLoggedIn()) {
            viewStub.setVisibility(View.GONE);
        } else {
            viewStub.setVisibility(View.VISIBLE);
            if (viewStub.getParent() != null) {
                viewStub.inflate();
            }
            // Blurs the refresh layout beneath the overlay so the screen shows through unreadably.
            BlurringView blurringView = findViewById(R.id.e8);
            blurringView.setBlurredView(refreshLayout);
            findViewById(R.id.f5).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Starts the login flow only while isEnable() holds.
                    if (isEnable()) {
                        LoginActionManager.getInstance().resetLogin();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // swallow touches so the blurred content below cannot be used
            findViewById(R.id.a8s).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * When the quote connection comes up while the fragment is visible to the user, a posted task
     * resumes the presenter, provided it is still activated.
     */
    @Override
    public void onConnected() {
        if (getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quotePresenter != null && quotePresenter.isActivated()) {
                        quotePresenter.resume();
                    }
                }
            });
        }
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnecting() {

    }


    /**
     * Sends a delete request with the user's token and the saved strategy's id. The loading dialog
     * lives on this callback object and is created only when isEnable() holds in onStart, so the
     * later dismissals check it for null.
     */
    public final void deleteStrategy(StrategyCustom custom) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class).deleteStrategy(userManager.getToken(), "delete", custom.getStrategy().getId()), true, new OnDataLoader<String>() {

            public CommonLoadingDialog loadingDialog;

            @Override
            public void onStart() {
                Log.d("doDeleteStrategy onStart");
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext());
                }
            }

            @Override
            public void onSuccess(String s) {
                Log.d("doDeleteStrategy onSuccess " + s);
                if (isEnable()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // After removing the item with no custom entries left, a type-0 entry built
                    // from the cached customization templates goes in at index 0, as in
                    // applyStrategyHome's empty case.
                    strategyCustomAdapter.remove(custom);
                    if (!strategyCustomAdapter.hasCustomItem()) {
                        StrategyCustom temp = new StrategyCustom(0, filterHome.getStrategyHome(exchange).getCustomization_strategy(), null);
                        strategyCustomAdapter.getItems().add(0, temp);
                    }
                    strategyCustomAdapter.notifyDataSetChanged();
                    // The toast text comes from getParserResult(), not from the response string s.
                    showToast(getParserResult().getMessage());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "doDeleteStrategy onFailure errorCode:" + code + "," + msg);
                if (isEnable()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    showToast(msg);
                }
            }
        });
    }

    /**
     * In onStart, a cached home without a forced refresh is drawn at once while the request
     * continues. Otherwise the spinner starts, the pager goes back to page 0 and all four rank
     * adapters are cleared.
     */
    public final void loadBankHome(final String exchange, boolean isRefresh) {

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).getBankHome(userManager.getToken(), exchange), null, true, new OnDataLoader<RankHome>() {
            @Override
            public void onStart() {
                Log.d("getBankHome onStart");
                if (isEnable()) {
                    RankHome home = filterHome.getRankHome(exchange);
                    if (isRefresh || home == null) {
                        getCustomActionBar().refreshing(true);
                        viewPager.setCurrentItem(0);
                        boardTextAdapter.clear();
                        boardPageAdapter.clear();
                        featuredAdapter.clear();
                        featuredStockAdapter.clear();
                    } else {
                        applyRankHome(home);
                    }
                }
            }

            @Override
            public void onSuccess(RankHome rankHome) {
                // Cached before the isEnable check, so a response that arrives after the fragment
                // is gone still fills the cache for the next visit.
                filterHome.setRankHome(exchange, rankHome);
                Log.d("getBankHome onSuccess:" + rankHome);
                if (isEnable()) {
                    applyRankHome(rankHome);
                    promptView.showContent();
                    getCustomActionBar().refreshing(false);
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "getBankHome onFailure code:" + code + "," + msg);
                if (isEnable()) {
                    showToast(msg);
                    // On failure promptView shows the message, and both refresh indicators are
                    // stopped as on success.
                    promptView.showPrompt(msg);
                    getCustomActionBar().refreshing(false);
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Hot boards feed both the pager and the name strip, so their indices line up, and the first
     * board and first featured list are selected. The stock row and quotes change only when the
     * featured list is non-empty.
     */
    public final void applyRankHome(RankHome bankHome) {
        if (isEnable() && bankHome != null) {
            viewPager.setCurrentItem(0);

            boardPageAdapter.clearAddAll(bankHome.getHot_board());
            boardTextAdapter.clearAddAll(bankHome.getHot_board());
            boardTextAdapter.singleSelected(0);

            featuredAdapter.clearAddAll(bankHome.getSelected_list());
            featuredAdapter.singleSelected(0);
            if (bankHome.getSelected_list() != null && !bankHome.getSelected_list().isEmpty()) {
                RankFeatured item = bankHome.getSelected_list().get(0);
                List<RankStock> items = item.getList();
                featuredStockAdapter.setFieldResolution(item.getField_resolution());
                featuredStockAdapter.clearAddAll(items);
                loadStockQuotes(items);
            }

            if (bankHome.getHeader() != null) {
                // The header's hk and us values go to the tab view.
                tabView.updateViews(bankHome.getHeader().getHk(), bankHome.getHeader().getUs());
            }
        }
    }

    /**
     * Runs posted: it unsubscribes all quotes first, even when the new list is empty or the
     * fragment is disabled, then requests five kinds of data per stock. Each callback writes into
     * the RankStock at the same index and redraws that one row.
     */
    public final void loadStockQuotes(final List<RankStock> stocks) {
        // 获取行情信息
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                quotePresenter.unSubscribeAll();
                if (stocks.isEmpty() || !isEnable()) {
                    return;
                }

                for (int i = 0, size = stocks.size(); i < size; i++) {
                    Stock stock = stocks.get(i).getStock();
                    // A US-exchange stock is marked delayed when the user's US right equals "0";
                    // all other stocks are marked not delayed.
                    stock.setDelay(stock.isUsExchange() && TextUtils.equals(userManager.getUsRight(), "0"));
                    // Captured per iteration; the size check in each callback skips results for
                    // rows that no longer exist, for example three stocks replaced by a list of
                    // two.
                    final int position = i;
                    quotePresenter.requestInstrumentStatus(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int resultCode, Stock stock) {
                            if (isEnable() && position < featuredStockAdapter.getItemCount()) {
                                RankStock rank = featuredStockAdapter.getItem(position);
                                rank.setStock(stock);
                                featuredStockAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                    quotePresenter.requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int resultCode, Stock stock) {
                            if (isEnable() && position < featuredStockAdapter.getItemCount()) {
                                RankStock rank = featuredStockAdapter.getItem(position);
                                rank.setStock(stock);
                                featuredStockAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                    quotePresenter.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int resultCode, Stock stock) {
                            if (isEnable() && position < featuredStockAdapter.getItemCount()) {
                                RankStock rank = featuredStockAdapter.getItem(position);
                                rank.setStock(stock);
                                featuredStockAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                    quotePresenter.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int resultCode, Stock stock) {
                            if (isEnable() && position < featuredStockAdapter.getItemCount()) {
                                RankStock rank = featuredStockAdapter.getItem(position);
                                rank.setStock(stock);
                                featuredStockAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                    // The requestMin result is stored with setTimeData, leaving the RankStock's
                    // Stock untouched.
                    quotePresenter.requestMin(stock, null, new ReceiveListener<List<TimeData>>() {
                        @Override
                        public void onResult(int resultCode, List<TimeData> timeData) {
                            if (isEnable() && position < featuredStockAdapter.getItemCount()) {
                                RankStock rank = featuredStockAdapter.getItem(position);
                                rank.setTimeData(timeData);
                                featuredStockAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same cache-first onStart as loadBankHome, without the spinner. onSuccess caches the response
     * and then builds a Strategy for every saved and customization mapper from a deep copy of its
     * exchange's condition list, so no two mappers share condition objects.
     */
    public final void loadStrategyHome(final String exchange, boolean isRefresh) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).getStrategyHome(userManager.getToken(), exchange), null, true, new OnDataLoader<StrategyHome>() {

            @Override
            public void onStart() {
                Log.d("getStrategyHome onStart");
                if (isEnable()) {
                    StrategyHome home = filterHome.getStrategyHome(exchange);
                    if (isRefresh || home == null) {
                        strategyCustomAdapter.clear();
                        strategyFeaturedAdapter.clear();
                    } else {
                        applyStrategyHome(home);
                    }
                }
            }

            @Override
            public void onSuccess(StrategyHome strategyHome) {
                Log.d("getStrategyHome onSuccess:" + strategyHome);
                filterHome.setStrategyHome(exchange, strategyHome);
                if (isEnable()) {
                    // Both lists are loaded from assets with fixed keys; each mapper picks one by
                    // comparing its own exchange.
                    final List<Strategy.ConditionType> types = AssetsUtils.getStrategyConditionTypeList(getContext(), "");
                    final List<Strategy.ConditionType> typesHK = AssetsUtils.getStrategyConditionTypeList(getContext(), "");
                    // An exception stops the conversion of the remaining mappers, but
                    // applyStrategyHome still runs with whatever was converted.
                    try {
                        // 处理数据结构
                        StrategyMapper mapper;

                        for (int i = 0; i < strategyHome.getMy_strategy().size(); i++) {
                            mapper = strategyHome.getMy_strategy().get(i);
                            mapper.setStrategy(mapper.toStrategy(DealUtils.deepCopy(TextUtils.equals(mapper.getExchange(), "") ? types : typesHK)));
                        }
                        for (int i = 0; i < strategyHome.getCustomization_strategy().size(); i++) {
                            mapper = strategyHome.getCustomization_strategy().get(i);
                            mapper.setStrategy(mapper.toStrategy(DealUtils.deepCopy(TextUtils.equals(mapper.getExchange(), "") ? types : typesHK)));
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "onItemClick ", e);
                    }

                    applyStrategyHome(strategyHome);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "getStrategyHome onFailure code:" + code + "," + msg);
                if (isEnable()) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * With saved strategies the row is one type-1 item each and then a type-2 item, so three saved
     * give [1,1,1,2]. With none it is [0,2], where the type-0 item holds the customization
     * templates. The featured list is replaced by selection_strategy.
     */
    public final void applyStrategyHome(StrategyHome strategyHome) {
        if (isEnable() && strategyHome != null) {
            List<StrategyCustom> items = new ArrayList<>();
            List<StrategyMapper> my_strategy = strategyHome.getMy_strategy();
            if (my_strategy != null && !strategyHome.getMy_strategy().isEmpty()) {
                for (int i = 0; i < strategyHome.getMy_strategy().size(); i++) {
                    items.add(new StrategyCustom(1, null, strategyHome.getMy_strategy().get(i)));
                }
                items.add(new StrategyCustom(2, null, null));
            } else {
                items.add(new StrategyCustom(0, strategyHome.getCustomization_strategy(), null));
                items.add(new StrategyCustom(2, null, null));
            }
            strategyCustomAdapter.clearAddAll(items);

            strategyFeaturedAdapter.clearAddAll(strategyHome.getSelection_strategy());
        }
    }

    /**
     * The session key first gets the bundled asset options, so readers have a value before or
     * without the network. Success replaces it with server boards, and failure leaves the asset
     * options in place.
     */
    public final void loadSelectBoards(final String exchange, boolean isRefresh) {

        final String cacheKey = "sectorcode_options:" + exchange;
        List<Strategy.Option> localOptions = AssetsUtils.getStrategyOptions(getContext(), exchange);
        getSession().put(cacheKey, localOptions);
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class).getSelectBoardList(userManager.getToken(), exchange), "list", true, new OnDataLoader<List<IndustryBoard>>() {

            @Override
            public void onStart() {
                Log.d("getSelectBoardList onStart");
            }

            @Override
            public void onSuccess(List<IndustryBoard> industryBoards) {
                Log.d("getSelectBoardList onSuccess:" + industryBoards);
                if (isEnable()) {
                    List<Strategy.Option> options = new ArrayList<>();
                    // Each IndustryBoard becomes an Option: code as field, name as name and
                    // capital as pinyin.
                    for (int i = 0; i < industryBoards.size(); i++) {
                        IndustryBoard board = industryBoards.get(i);
                        Strategy.Option option = new Strategy.Option();
                        option.setField(board.getCode());
                        option.setName(board.getName());
                        option.setPinyin(board.getCapital());
                        options.add(option);
                    }
                    getSession().put(cacheKey, options);

                    if (TextUtils.equals(exchange, FilterFragment.this.exchange)) {
                        // Writes into the first condition type's second condition, which depends
                        // on the layout of the asset condition list.
                        conditionTypes.get(0).getConditions().get(1).setOptions(options);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "getSelectBoardList onFailure code:" + code + "," + msg);
            }
        });
    }

    /**
     * Reports visibility changes to the instrumentation; onConnected reads the same hint through
     * getUserVisibleHint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FilterFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
