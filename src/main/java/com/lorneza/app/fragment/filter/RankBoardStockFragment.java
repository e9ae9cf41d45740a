/*
 * Shows the detail page for one themed stock board: a header with the board's name, summary,
 * percentage change and a collapsible list of content entries; a RecyclerView of leader stocks;
 * and a paged ListView of constituent stocks, all kept live through one QuoteSubscriber. onCreate
 * reads the arguments and builds the helpers and adapters, onActivityCreated finds and wires the
 * views, and each onStart registers the subscriber and calls initData. initData binds any board
 * already known, requests the first constituent page and fetches the board detail over HTTP, which
 * can replace the board. Constituent codes arrive through loadBoardStocks, go to handleStockPage
 * for display and quote subscription, and get their names from loadStockInfos. The page number,
 * sort level, board and subscriber are shared fields that the click, scroll and network callbacks
 * all read and change.
 */
package com.lorneza.app.fragment.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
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
import app.common.core.task.BackgroundTask;
import app.ui.adapter.RankBoardAdapter;
import app.ui.adapter.StockAdapter;
import app.util.ImageUtils;
import app.util.ShareUtils;
import app.util.UrlBuilder;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.AbstractResult;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.RankBoardStockAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.filter.HotBoardDetail;
import com.lorneza.app.model.filter.RankBoard;
import com.lorneza.app.model.filter.RankStock;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.listview.LoadMoreAdapter;
import com.lorneza.app.view.listview.OnLoadMoreListener;
import com.lorneza.app.view.scrollview.MyScrollView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题材详情
 */
@NBSInstrumented
public class RankBoardStockFragment extends BaseContentFragment implements ConnectionListener {
    /**
     * Supplies the token sent with every HTTP call, plus the login state, US quote right and HK
     * level-2 flag that choose the list request mode and which stocks are marked delayed.
     */
    public AccountManager account;
    /**
     * Runs the screenshot job in shareScreenshot: call builds the bitmap and result receives it.
     */
    public BackgroundTask screenshotHelper;
    /**
     * Holds the HTTP subscriptions made by the load and watchlist methods; onDestroyView cancels
     * all of them with unAllSubscription.
     */
    public RxApiRequest apiRequest;

    // top
    public TextView nameView;
    public TextView summaryView;
    public TextView changeView;
    public TextView expandView;
    public ListView tagListView;
    public RankBoardAdapter tagAdapter;

    /**
     * Stays at 1 or 2 and mirrors the level of sortDrawable; loadBoardStocks sends 1 as the sort
     * flag when this is 1 and 0 otherwise.
     */
    public int sortLevel = 1;
    /**
     * The right-hand compound drawable of sortView; its level shows the current sort direction.
     */
    public LevelListDrawable sortDrawable;
    public TextView sortView;
    public PromptView promptView;
    public SmartRefreshLayout refreshLayout;

    /**
     * Holds the leader rows; it is filled from the board's extra quote stock list, and
     * subscribeRankQuotes updates its rows by position.
     */
    public RankBoardStockAdapter stockAdapter;
    public RecyclerView recyclerView;

    /**
     * Shows the constituent stocks, 20 per page, through listAdapter.
     */
    public ListView stockListView;
    public StockAdapter listAdapter;
    /**
     * Created in onCreate, registered with QuoteBridge in onStart, and destroyed and unregistered
     * in onStop; every quote and constituent-list request goes through it.
     */
    public QuoteSubscriber quoteSubscriber;

    /**
     * Taken from the "code" and "type" arguments, or from the board in initData when empty;
     * loadHotBoardDetail sends both.
     */
    public String boardCode;
    public String boardType;
    /**
     * Comes from the "board" argument or from the hot board detail reply; while it is null, the
     * navigation, sort and load-more handlers do nothing.
     */
    public RankBoard board;

    /**
     * One-based constituent page; when it is 1, handleStockPage clears the list and drops all
     * existing quote subscriptions before adding the new rows.
     */
    public int page = 1;
    /**
     * Wraps listAdapter and keeps the paging state (pull mode, hasMore, loading) that
     * loadMoreIfNeeded checks; new pages are appended through addMoreData.
     */
    public LoadMoreAdapter<Stock> loadMoreAdapter;


    /**
     * Runs from onActivityCreated before initViews, which dereferences every field set here, so a
     * missing id in the layout fails at the first listener.
     */
    @Override
    public void findViews(View contentView) {
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.b5n);
        promptView = (PromptView) contentView.findViewById(R.id.az0);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.b0n);
        FooterView footerView = (FooterView) contentView.findViewById(R.id.q8);
        nameView = (TextView) findViewById(R.id.bms);
        changeView = (TextView) findViewById(R.id.bmu);
        expandView = (TextView) findViewById(R.id.bmr);
        tagListView = (ListView) findViewById(R.id.apf);
        summaryView = (TextView) findViewById(R.id.bmw);
        stockListView = (ListView) findViewById(R.id.apg);
        sortView = (TextView) contentView.findViewById(R.id.bgr);
    }

    /**
     * Runs on every onStart and on pull-to-refresh, so the constituents are always reloaded from
     * page 1. With a board already present, the header is bound at once, a missing code or type is
     * copied from the board, and the first page is requested.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        page = 1;
        if (board != null) {
            bindBoard(board);
            if (TextUtils.isEmpty(boardCode)) {
                boardCode = board.getSymbol();
            }
            if (TextUtils.isEmpty(boardType)) {
                boardType = board.getBoard_type();
            }
            loadBoardStocks(board, page);
        }
        // Called even when board is null; the code and type then come only from the arguments, and
        // the success path loads the first page itself once it has a board.
        loadHotBoardDetail(boardCode, boardType);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The header is on screen at first, so the action bar starts transparent and overlaid; the
        // scroll listener below switches it when the header leaves view.
        applyActionBarStyle(true);
        // Index 2 of getCompoundDrawables is the right-hand drawable; the cast needs a level-list
        // drawable there in the layout.
        sortDrawable = (LevelListDrawable) sortView.getCompoundDrawables()[2];
        sortDrawable.setLevel(sortLevel);
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (board != null) {
                    if (sortDrawable != null) {
                        // Flips the level: 1 becomes 2 and any other level becomes 1, and the same
                        // value is kept in sortLevel for the next request.
                        if (sortDrawable.getLevel() == 1) {
                            sortLevel = 2;
                        } else {
                            sortLevel = 1;
                        }
                        sortDrawable.setLevel(sortLevel);
                    }
                    // A new sort order restarts at page 1, so handleStockPage replaces the rows
                    // instead of appending and unsubscribes the old quotes.
                    page = 1;
                    stockListView.setSelected(true);
                    stockListView.setSelection(0);
                    loadBoardStocks(board, page);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(stockAdapter);
        // Watchlist add and remove send an HTTP request and log an analytics event; tapping a
        // leader opens its detail page.
        stockAdapter.setListener(new RankBoardStockAdapter.OnRankStockListener() {
            @Override
            public void onOptionRemove(RankStock rankStock) {
                deleteOptional(rankStock);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("热点题材", "删自选"));
            }

            @Override
            public void onOptionAdd(RankStock rankStock) {
                addOptional(rankStock);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("热点题材", "加自选"));
            }

            @Override
            public void onStockClick(RankStock rankStock) {
                // Builds a Stock from the RankStock's name, symbol, exchange and market with the
                // index flag 0 and the ETF flag parsed from is_etf, then passes it to
                // StockDetailsFragment under the "stock" key.
                Stock stock = new Stock();
                stock.setName(rankStock.getName());
                stock.setSymbol(rankStock.getSymbol());
                stock.setExchange(rankStock.getExchange());
                stock.setMarket(rankStock.getMarket());
                stock.setIsIndex(0);
                stock.setIsEtf(NumberFormatter.parseInt(rankStock.getIs_etf()));
                Bundle params = new Bundle();
                params.putParcelable("stock", stock);
                setContentFragment(StockDetailsFragment.class, params);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEntranceProperties("选股首页", "热点题材-龙头股", stock, false));
            }
        });

        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The board name, the change value and the separate header view further down all
                // open the board itself as a stock detail page, built from the board's fields in
                // the same way.
                if (isEnable() && board != null) {
                    Stock stock = new Stock();
                    stock.setName(board.getName());
                    stock.setSymbol(board.getSymbol());
                    stock.setExchange(board.getExchange());
                    stock.setMarket(board.getMarket());
                    stock.setIsIndex(0);
                    stock.setIsEtf(NumberFormatter.parseInt(board.getIs_etf()));
                    Bundle params = new Bundle();
                    params.putParcelable("stock", stock);
                    setContentFragment(StockDetailsFragment.class, params);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable() && board != null) {
                    Stock stock = new Stock();
                    stock.setName(board.getName());
                    stock.setSymbol(board.getSymbol());
                    stock.setExchange(board.getExchange());
                    stock.setMarket(board.getMarket());
                    stock.setIsIndex(0);
                    stock.setIsEtf(NumberFormatter.parseInt(board.getIs_etf()));
                    Bundle params = new Bundle();
                    params.putParcelable("stock", stock);
                    setContentFragment(StockDetailsFragment.class, params);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The refresh layout's own load-more is turned off; paging is driven by the scroll view
        // reaching its bottom through handleScroll.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // reset data
                initData(null);
                // The refresh indicator stops right away; loadHotBoardDetail also calls
                // finishRefresh when its reply arrives.
                RankBoardStockFragment.this.refreshLayout.finishRefresh();
            }
        });
        //上拉加载更多
        final MyScrollView scrollView = (MyScrollView) findViewById(R.id.b2u);
        // handleScroll takes a NestedScrollView, so MyScrollView has to be one for this call to
        // compile.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (!isEnable()) return;
                handleScroll(scrollView);
            }
        });

        // The wrapper pages over listAdapter; handleStockPage adds each page's rows to it and sets
        // hasMore from the page size.
        loadMoreAdapter = new LoadMoreAdapter<>(listAdapter);
        loadMoreAdapter.setAbsListView(stockListView);
        loadMoreAdapter.setShowEnd(true);
        stockListView.setAdapter(loadMoreAdapter);
        stockListView.setAdapter(listAdapter);
        stockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (isEnable()) {
                    // The clicked Stock comes straight from listAdapter by position and is opened
                    // with its class name as the tag.
                    Stock stock = listAdapter.getItem(position);
                    Bundle params = new Bundle();
                    params.putParcelable("stock", stock);
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), params);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEntranceProperties("选股首页", "热点题材-成份股", stock, false));
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // loadmore
        loadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Increments the shared page before the request, so handleStockPage, which reads
                // the field, treats the reply as an appended page: after page 1 (rows 0 to 19),
                // page 2 requests rows 20 to 39.
                if (isEnable() && board != null) {
                    page++;
                    loadBoardStocks(board, page);
                }
            }
        });

        tagListView.setAdapter(tagAdapter);
        // A tap on a content entry only reports the click to the analytics hooks; nothing is
        // opened.
        tagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Toggles whether tagAdapter shows every content entry, switches the label and
                // arrow icon to match, and logs which way it went.
                if (tagAdapter.isShowAll()) {
                    tagAdapter.setShowAll(false);
                    expandView.setText(R.string.s_);
                    expandView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.c_, 0);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("热点题材", "收起动态"));
                } else {
                    tagAdapter.setShowAll(true);
                    expandView.setText(R.string.s9);
                    expandView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ca, 0);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("热点题材", "展开动态"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.bmq).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable() && board != null) {
                    Stock stock = new Stock();
                    stock.setName(board.getName());
                    stock.setSymbol(board.getSymbol());
                    stock.setExchange(board.getExchange());
                    stock.setMarket(board.getMarket());
                    stock.setIsIndex(0);
                    stock.setIsEtf(NumberFormatter.parseInt(board.getIs_etf()));
                    Bundle params = new Bundle();
                    params.putParcelable("stock", stock);
                    setContentFragment(StockDetailsFragment.class, params);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEntranceProperties("选股首页", "热点题材-查看热点历史走势", stock, true));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the action
        // bar keeps its initial style while scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(R.id.b2u).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                // Starts true to match the transparent style that initViews applies first.
                public boolean lastVisible = true;

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Rect scrollBounds = new Rect(0, 0, 0, 0);
                    View topView = findViewById(R.id.vp);
                    // getLocalVisibleRect is true while any part of the header view is on screen;
                    // the action bar style is reapplied only when that visibility changes, not on
                    // every scroll event.
                    boolean visibleRect = topView.getLocalVisibleRect(scrollBounds);
                    if (lastVisible != visibleRect) {
                        applyActionBarStyle(visibleRect);
                        lastVisible = visibleRect;
                    }
                }
            });
        }

    }

    /**
     * Views are found and wired only once the fragment's view exists; onStart, which runs later,
     * then uses them through initData.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onConnecting() {

    }

    /**
     * After a reconnect, quotes resume only if the fragment is visible to the user and the
     * subscriber is still activated; the work is posted rather than run inline.
     */
    @Override
    public void onConnected() {
        if (getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null && quoteSubscriber.isActivated()) {
                        quoteSubscriber.resume();
                    }
                }
            });
        }
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * The helpers and all three adapters are created here, before the views exist, because
     * initViews attaches the adapters and the subscriber that loads quotes for them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment("com.lorneza.app.fragment.filter.RankBoardStockFragment");
        super.onCreate(savedInstanceState);
        screenshotHelper = new BackgroundTask();
        apiRequest = new RxApiRequest();
        account = AccountManager.get(getContext());
        quoteSubscriber = new QuoteSubscriber(TAG);
        if (getArguments() != null) {
            board = getArguments().getParcelable("board");
            boardCode = getArguments().getString("code");
            boardType = getArguments().getString("type");
        }
        stockAdapter = new RankBoardStockAdapter(getContext());
        listAdapter = new StockAdapter(getContext());
        tagAdapter = new RankBoardAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd("com.lorneza.app.fragment.filter.RankBoardStockFragment");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin("com.lorneza.app.fragment.filter.RankBoardStockFragment", "com.lorneza.app.fragment.filter.RankBoardStockFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.f0, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd("com.lorneza.app.fragment.filter.RankBoardStockFragment", "com.lorneza.app.fragment.filter.RankBoardStockFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // The activity's action bar outlives this view, so it goes back to the solid style;
        // pending HTTP replies are then cancelled so none of them reach views that are gone.
        applyActionBarStyle(false);
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Adds the single share item that onMenuActionSelected answers with shareScreenshot.
        menu.addMenu(R.id.at8, R.string.p2, getAttrTypedValue(R.attr.m5).resourceId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        if (item.getId() == R.id.at8) {
            shareScreenshot();
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("热点题材", "分享"));
        }
        return super.onMenuActionSelected(item);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause("com.lorneza.app.fragment.filter.RankBoardStockFragment", isVisible());
        super.onPause();
        // Quote updates pause while the fragment is paused; onResume resumes them, both through
        // posted runnables.
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null) {
                    quoteSubscriber.pause();
                }
            }
        });
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin("com.lorneza.app.fragment.filter.RankBoardStockFragment", "com.lorneza.app.fragment.filter.RankBoardStockFragment");
        super.onResume();
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null) {
                    quoteSubscriber.resume();
                }
            }
        });
        NBSFragmentSession.fragmentSessionResumeEnd("com.lorneza.app.fragment.filter.RankBoardStockFragment", "com.lorneza.app.fragment.filter.RankBoardStockFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted("com.lorneza.app.fragment.filter.RankBoardStockFragment", "com.lorneza.app.fragment.filter.RankBoardStockFragment");
        super.onStart();
        // The connection listener is set before registration so onConnected can resume quotes;
        // registration is posted, while initData runs at once and posts its own constituent
        // request afterwards.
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
        NBSFragmentSession.fragmentStartEnd("com.lorneza.app.fragment.filter.RankBoardStockFragment", "com.lorneza.app.fragment.filter.RankBoardStockFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Connection callbacks and result listeners are detached at once; destroying and
        // unregistering the subscriber are posted so they run after work already queued.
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
     * Null or empty data shows the empty prompt and leaves the current leader rows alone;
     * otherwise the rows are replaced and quotes are subscribed for the same list, so row
     * positions match the positions the quote callbacks update.
     */
    public final void showRankStocks(List<RankStock> data) {
        if (data == null || data.isEmpty()) {
            promptView.showPrompt(R.string.w3);
        } else {
            stockAdapter.clearAddAll(data);
            subscribeRankQuotes(data);
            promptView.showContent();
        }
    }

    public void loadMoreIfNeeded() {
        // All three checks are needed because scrolling can reach the bottom repeatedly; a page is
        // requested only in pull mode, while more pages remain and no load is running.
        if (loadMoreAdapter.isPullMode() && loadMoreAdapter.hasMore() && !loadMoreAdapter.isLoading()) {
            loadMoreAdapter.loadMore();
        }
    }

    /**
     * Takes one page of constituents: page 1 clears the list before appending, later pages only
     * append. The next subscriptions are made for this page and again for all leader rows.
     */
    public final void handleStockPage(List<Stock> data) {
        if (data != null && !data.isEmpty()) {
            if (page == 1) {
                listAdapter.clear();
            }
            loadMoreAdapter.addMoreData(data);
        }
        // A page shorter than 20 ends paging: 20 rows keep hasMore true, 13 rows or an empty list
        // set it false. A null page sets hasMore true.
        if (data != null && data.size() < 20) {
            loadMoreAdapter.setHasMore(false);
        } else {
            loadMoreAdapter.setHasMore(true);
        }
        if (page == 1) {
            // unSubscribeAll on page 1 also drops the leader subscriptions, which is why
            // subscribeRankQuotes runs again below for every leader row.
            quoteSubscriber.unSubscribeAll();
        }
        subscribeStockQuotes(data);
        subscribeRankQuotes(stockAdapter.getItems());
    }

    public final void applyActionBarStyle(boolean topView) {
        // True gives the overlay look while the header is visible: empty title, transparent status
        // bar, full-screen system UI and a transparent bar. False gives the board name as title
        // (the title is left unchanged when board is null) and a solid theme-colored bar and
        // status bar.
        if (topView) {
            getActionBarActivity().setTitle("");
            getActionBarActivity().setActionbarOverlay(true);
            getActionBarActivity().setStatusBarTransparent();
            getActionBarActivity().setSystemUiFloatFullScreen(true);
            getCustomActionBar().setBackgroundColor(Color.TRANSPARENT);
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.aj));
        } else {
            if (board != null) {
                getActionBarActivity().setTitle(board.getName());
            }
            getActionBarActivity().setActionbarOverlay(false);
            getActionBarActivity().setSystemUiFloatFullScreen(false);
            getActionBarActivity().setStatusBarTintColor(getThemeAttrColor(R.attr.at));
            getCustomActionBar().setBackgroundColor(getThemeAttrColor(R.attr.at));
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.aj));
        }
    }

    public final void shareScreenshot() {

        // The dialog is shown before the job starts and is dismissed in result whether or not a
        // bitmap came back.
        final CommonLoadingDialog loadingDialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
        loadingDialog.show();

        screenshotHelper.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public void result(Bitmap data) {
                // The loading dialog is dismissed first, and the result is dropped when the
                // fragment is no longer enabled.
                loadingDialog.dismiss();
                // The dialog is always dismissed first; the bitmap is dropped once the fragment is
                // no longer enabled.
                if (!isEnable()) return;

                if (data == null) {
                    showToast(R.string.ary);
                } else {
                    shareBitmap(data);
                }
            }

            @Override
            public Bitmap call(String arg) {
                // The image is built in order: one view's capture, a second view's capture merged
                // onto it, then the watermark merged last.
                Bitmap bitmap = ImageUtils.captureView(findViewById(R.id.ag4));
                Bitmap refreshBitmap = ImageUtils.captureView(findViewById(R.id.a81));
                bitmap = ImageUtils.mergeBitmaps(bitmap, refreshBitmap, 0);
                Bitmap watermark = ImageUtils.loadWatermark(getContext());
                bitmap = ImageUtils.mergeBitmaps(bitmap, watermark, 0);
                return bitmap;
            }
        });
    }


    /**
     * Handle scrollview scroll
     */
    public final void handleScroll(NestedScrollView scrollView) {
        // Bottom means the last child's bottom equals the viewport height plus scrollY: a child
        // bottom of 2400 with height 1600 and scrollY 800 gives 0 and loads more, while scrollY
        // 799 gives 1 and does nothing.
        if (!isEnable()) return;
        // scrolled to the bottom
        if (scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom()
                - (scrollView.getHeight() + scrollView.getScrollY()) == 0) {
            loadMoreIfNeeded();
        }
    }

    /**
     * Bind header data
     */
    public final void bindBoard(RankBoard board) {
        // Ignores a null board, so loadHotBoardDetail can call this with whatever it holds.
        if (board != null) {

            // 名字
            nameView.setText(board.getName());
            // 简介
            if (!TextUtils.isEmpty(board.getSummary())) {
                summaryView.setText(board.getSummary());
                summaryView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the summary's space in the layout when there is no text.
                summaryView.setVisibility(View.INVISIBLE);
            }
            // 动态
            tagAdapter.updateContents(false, board.getContent_array());
            // The expand row is hidden when there are zero or one content entries, because
            // collapsing would change nothing.
            findViewById(R.id.ab2).setVisibility(board.getContent_array().size() <= 1 ? View.GONE : View.VISIBLE);

            // 涨跌幅
            if (board.getExtra_quote() != null) {
                // up_down is a fraction, so 0.0345 becomes 3.45 and is shown with two decimals and
                // a sign; the theme picks the color from the sign, with a theme attribute color as
                // the fallback.
                double upDown = NumberFormatter.parseDouble(board.getExtra_quote().getUp_down()) * 100;
                changeView.setText(NumberFormatter.formatSignedPercent(upDown, 2));
                changeView.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(upDown, getThemeAttrColor(R.attr.mi)));
                // Leader rows are filled from the board only while the adapter is empty, so
                // binding again on refresh or after the detail reply does not replace rows that
                // are already receiving quotes.
                if (stockAdapter.getCount() == 0) {
                    showRankStocks(board.getExtra_quote().getStock());
                }
            }
        }
    }

    // 订阅成份股行情
    public final void subscribeStockQuotes(final List<Stock> stocks) {
        // Returns at once when the fragment is not enabled. Otherwise, on a posted runnable, each
        // stock is marked delayed or not, then requests static, statistics and dynamic data; US
        // stocks also get pre-market and post-market statistics and snapshots. Every reply flashes
        // that stock's row in listAdapter.
        if (!isEnable()) return;
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                for (int i = 0; i < stocks.size(); ++i) {
                    Stock stock = stocks.get(i);
                    // 设置延迟
                    stock.setDelay((stock.isUsExchange() && TextUtils.equals(account.getUsRight(), "0"))
                            || (stock.isHkExchange() && page > 1 && !account.hasHkexLevel2()));
                    // 静态数据
                    quoteSubscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int id, Stock stock) {
                            if (isEnable()) {
                                listAdapter.flashChangedRow(stockListView, stock);
                            }
                        }
                    });
                    // 统计
                    quoteSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int id, Stock stock) {
                            if (isEnable()) {
                                listAdapter.flashChangedRow(stockListView, stock);
                            }
                        }
                    });
                    // 动态
                    quoteSubscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int id, Stock stock) {
                            if (isEnable()) {
                                listAdapter.flashChangedRow(stockListView, stock);
                            }
                        }
                    });
                    // 订阅美股盘前统计
                    if (stock.isUsExchange()) {
                        quoteSubscriber.requestPreStatistics(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int id, Stock stock) {
                                if (isEnable()) {
                                    listAdapter.flashChangedRow(stockListView, stock);
                                }

                            }
                        });
                    }

                    // 订阅美股盘前动态快照
                    if (stock.isUsExchange()) {
                        quoteSubscriber.requestDynaPre(stock, new ReceiveListener<Stock>() {

                            @Override
                            public void onResult(int id, Stock stock) {
                                if (isEnable()) {
                                    listAdapter.flashChangedRow(stockListView, stock);
                                }
                            }
                        });
                    }

                    // 订阅美股盘后统计
                    if (stock.isUsExchange()) {
                        quoteSubscriber.requestPostStatistics(stock, new ReceiveListener<Stock>() {

                            @Override
                            public void onResult(int id, Stock stock) {
                                if (isEnable()) {
                                    listAdapter.flashChangedRow(stockListView, stock);
                                }
                            }
                        });
                    }

                    // 订阅美股盘后动态快照
                    if (stock.isUsExchange()) {
                        quoteSubscriber.requestDynaPost(stock, new ReceiveListener<Stock>() {

                            @Override
                            public void onResult(int id, Stock stock) {
                                if (isEnable()) {
                                    listAdapter.flashChangedRow(stockListView, stock);
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Removes the stock by its nested Stock's exchange-qualified symbol; on success is_option
     * becomes "0" so the row redraws as not in the watchlist, and the server's message is shown.
     */
    public final void deleteOptional(final RankStock rankStock) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                .optionalDelete(account.getToken(), rankStock.getStock().getSymbolExchange()), true, new OnDataLoader<String>() {

            public CommonLoadingDialog loadingDialog;

            @Override
            public void onStart() {
                Log.d("optionalDelete onStart");
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext());
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.d("optionalDelete onSuccess");
                if (isEnable()) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    rankStock.setIs_option("0");
                    stockAdapter.notifyDataSetChanged();
                    showToast(getParserResult().getMessage());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "optionalDelete onFailure code:" + errorCode + "," + errorMsg);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showToast(errorMsg);
                }
            }
        });
    }


    /**
     * When no board is known yet, the reply supplies it and the first constituent page is loaded;
     * when one exists, it is replaced only if the reply carries a detail. Either way, the header
     * is bound again and both refresh indicators stop.
     */
    public final void loadHotBoardDetail(String code, String type) {
        Log.d(TAG, "getHotBoardDetail  code=" + code + ",type" + type);
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .getHotBoarDetail(account.getToken(), code, type), null, true, new OnDataLoader<HotBoardDetail>() {
            @Override
            public void onStart() {
                Log.d("getHotBoardDetail onStart");
            }

            @Override
            public void onSuccess(HotBoardDetail data) {
                Log.d("getHotBoardDetail onSuccess:" + data);
                if (isEnable()) {
                    if (board == null) {
                        if (data != null) {
                            board = data.getHot_board_detail();
                        }
                        if (board != null) {
                            loadBoardStocks(board, page);
                        }
                    } else {
                        if (data != null && data.getHot_board_detail() != null) {
                            board = data.getHot_board_detail();
                        }
                    }
                    bindBoard(board);
                    promptView.showContent();
                    getCustomActionBar().refreshing(false);
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "getHotBoardDetail onFailure code:" + errorCode + "," + errorMsg);
                if (isEnable()) {
                    showToast(errorMsg);
                    // The error prompt replaces the content only when there is no board to show;
                    // with a board, only the toast appears.
                    if (board == null) {
                        promptView.showPrompt(errorMsg);
                    }
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * The board and page parameters hide the fields and are captured at call time, while
     * handleStockPage reads the page field when the reply arrives.
     */
    public final void loadBoardStocks(final RankBoard board, final int page) {
        Log.d(TAG, "getBoardStock  code=" + board.getSymbol() + ",market=" + board.getMarket() + ",page=" + page);
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                //获取目录下的股票Code信息
                quoteSubscriber.subscribeInstrumentList(!account.isLoggedIn() && TextUtils.equals(board.getStockMarket(), "US"), board.getMarket(), board.getSymbol(), (page - 1) * 20, page * 20 - 1, sortLevel == 1 ? 1 : 0, new ReceiveListener<List<String>>() {
                    @Override
                    public void onResult(int id, List<String> result) {
                        Log.d(TAG, "getBoardStock  onSuccess=" + result);
                        // The list request is a single answer, so its subscription is removed as
                        // soon as the reply arrives, even if the fragment is no longer enabled.
                        quoteSubscriber.unSubscribe(id);
                        if (!isEnable()) return;
                        StringBuilder symbols = new StringBuilder();
                        List<Stock> stocks = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            // Each entry splits on the first two dot-separated parts, which go to
                            // the Stock constructor; the exchange is then taken from the board and
                            // the symbol replaced with the display code.
                            String[] symbol = result.get(i).split("\\.");
                            Stock stock = new Stock("", symbol[0], symbol[1]);
                            stock.setExchange(board.getExchange());
                            stock.setSymbol(stock.getDisplayCode());
                            stocks.add(stock);
                            symbols.append(stock.getSymbolExchange());
                            // Joins the exchange-qualified symbols with commas and no trailing
                            // comma, so three stocks give "a,b,c" for loadStockInfos.
                            if (i != result.size() - 1) {
                                symbols.append(",");
                            }
                        }
                        // handleStockPage runs even for an empty result so paging stops; the name
                        // lookup runs only when there is at least one stock.
                        handleStockPage(stocks);
                        if (!stocks.isEmpty()) {
                            loadStockInfos(stocks, symbols.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the raw JSON from the parser rather than the typed result: data.list is keyed by
     * exchange-qualified symbol, and each matching stock in datas gets its name and level. Stocks
     * missing from the list keep empty names, and a JSON error is logged without changing the
     * rows.
     */
    public final void loadStockInfos(final List<Stock> datas, String symbols) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .stockInfos(account.getToken(), symbols), null, true, new OnDataLoader<Object>() {
            @Override
            public void onStart() {
                Log.d(TAG, "getStockInfos onStart");
            }

            @Override
            public void onSuccess(Object result) {
                Log.d(TAG, "getStockInfos onSuccess " + result);
                if (isEnable()) {
                    AbstractResult parser = getParserResult();
                    try {
                        JSONObject data = new JSONObject(parser.getSource()).getJSONObject("data");
                        if (data != null && data.has("list")) {
                            JSONObject list = data.getJSONObject("list");
                            for (int i = 0; i < datas.size(); i++) {
                                Stock stock = datas.get(i);
                                if (list.has(stock.getSymbolExchange())) {
                                    JSONObject object = list.getJSONObject(stock.getSymbolExchange());
                                    stock.setName(object.getString("name"));
                                    stock.setLevel(object.getString("level"));
                                }
                            }
                        }
                        // The names are written into the same Stock objects the list already
                        // holds, so a data-changed notice is enough to redraw them.
                        listAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        Log.e(TAG, "JSONException", e);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "getStockInfos onFailure " + errorMsg);
                if (isEnable()) showToast(errorMsg);
            }
        });
    }

    public final void addOptional(final RankStock rankStock) {
        // Unlike the delete call, this sends the RankStock's own symbol and exchange as two
        // separate values.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                .optionalAdd(account.getToken(), rankStock.getSymbol(), rankStock.getExchange()), true, new OnDataLoader<String>() {

            public CommonLoadingDialog loadingDialog;

            @Override
            public void onStart() {
                Log.d("optionalAdd onStart");
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext());
                }
            }

            @Override
            public void onSuccess(String data) {
                Log.d("optionalAdd onSuccess " + data);
                if (isEnable()) {
                    // Marking the row "1" before the redraw makes the leader row show as in the
                    // watchlist without reloading the board.
                    rankStock.setIs_option("1");
                    stockAdapter.notifyDataSetChanged();
                    if (loadingDialog != null) loadingDialog.dismiss();
                    showToast(getParserResult().getMessage());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "optionalAdd onFailure errorCode:" + errorCode + "," + errorMsg);
                if (isEnable()) {
                    if (loadingDialog != null) loadingDialog.dismiss();
                    showToast(errorMsg);
                }
            }
        });
    }

    /**
     * On a posted runnable, each leader stock is marked delayed only when it is a US stock and the
     * account's US right is "0". Each stock then requests instrument status, statistics, static
     * and dynamic data and intraday time data; nothing is requested when the list is empty or the
     * fragment is not enabled.
     */
    public final void subscribeRankQuotes(final List<RankStock> rankStocks) {
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (!rankStocks.isEmpty() && isEnable()) {
                    int length = rankStocks.size();
                    for (int i = 0; i < length; ++i) {
                        // Each callback captures its own loop index and writes the reply into the
                        // adapter item at that position, so the list passed in must be in the
                        // adapter's order, as it is from showRankStocks and handleStockPage.
                        final int position = i;
                        Stock stock = rankStocks.get(i).getStock();
                        stock.setDelay(stock.isUsExchange() && TextUtils.equals(account.getUsRight(), "0"));
                        // 判断龙头股订阅行情类型-INSTRUMENT_STATUS
                        quoteSubscriber.requestInstrumentStatus(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int id, Stock data) {
                                if (isEnable()) {
                                    stockAdapter.getItem(position).setStock(data);
                                    stockAdapter.notifyItemChanged(position);
                                }
                            }
                        });
                        // 统计
                        quoteSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int id, Stock data) {
                                if (isEnable()) {
                                    stockAdapter.getItem(position).setStock(data);
                                    stockAdapter.notifyItemChanged(position);
                                }
                            }
                        });
                        // 静态数据
                        quoteSubscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int id, Stock data) {
                                if (isEnable()) {
                                    stockAdapter.getItem(position).setStock(data);
                                    stockAdapter.notifyItemChanged(position);
                                }
                            }
                        });
                        // 动态
                        quoteSubscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int id, Stock data) {
                                if (isEnable()) {
                                    stockAdapter.getItem(position).setStock(data);
                                    stockAdapter.notifyItemChanged(position);
                                }
                            }
                        });
                        // 订阅分时数据
                        quoteSubscriber.requestMin(stock, null, new ReceiveListener<List<TimeData>>() {
                            @Override
                            public void onResult(int id, List<TimeData> data) {
                                if (isEnable()) {
                                    // The time-data reply goes into the row's own time-data field,
                                    // separate from the Stock quote the other replies replace.
                                    stockAdapter.getItem(position).setTimeData(data);
                                    stockAdapter.notifyItemChanged(position);
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, "com.lorneza.app.fragment.filter.RankBoardStockFragment");
        // onConnected reads this hint to decide whether to resume quotes after a reconnect.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Share bitmap
     */
    public void shareBitmap(Bitmap bitmap) {
        // A screenshot that finishes after the fragment is no longer enabled is not shared.
        if (!isEnable()) {
            return;
        }

        String title = getString(R.string.qz);
        // The share text is built by filling one format resource with the title, a fixed label and
        // another string resource; the callback's state is shown through showToast only while the
        // fragment is enabled.
        ShareUtils.shareBitmap(getActionBarActivity(), title, String.format(getString(R.string.b04), title, "分享文本", title, getString(R.string.as0)), getString(R.string.as0), bitmap, false, false, false, true, ThemeFactory.instance().getDefaultThemeType(), null, new ShareUtils.ResultCallback<Integer, Integer>() {
            @Override
            public void invoke(Integer platform, Integer state) {
                if (isEnable()) showToast(state.intValue());
            }
        });
    }

}
