/*
 * Loads a list of stocks from a REST endpoint, shows it in a pull-to-refresh ListView and keeps
 * each row updated from live quote streams. Each onStart registers the QuoteSubscriber with
 * QuoteBridge and reloads the list through initData and loadStockList. A successful load goes to
 * showStocks, which fills the adapter and calls bindStockListeners to subscribe every stock; each
 * stream update flashes its row, and price updates also re-sort by "rate". sortOrder, sortDrawable
 * and allStocks together hold the current sort state and the server order used to undo it. The
 * lifecycle and visibility callbacks pause or resume the subscriber, and onStop unsubscribes and
 * unregisters it.
 */
package com.lorneza.app.fragment.quote;

import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.event.EventProperties;
import app.analytics.AnalyticsTracker;
import app.ui.adapter.StockAdapter;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.util.SortUtils;
import app.util.UrlBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * Of the ConnectionListener callbacks, only onConnected does anything: it resumes quote delivery
 * once the quote connection is back.
 */
@NBSInstrumented
public class SubNewStockFragment extends BaseContentFragment implements ConnectionListener {
    public ListView listView;
    public TextView sortView;
    public RxApiRequest apiRequest;
    public AccountManager userSettings;
    public QuoteSubscriber quoteSubscriber;
    public StockAdapter adapter;
    public FooterView footerView;
    public PromptView promptView;

    /**
     * Read from the "fromWhere" argument in onCreate and passed unchanged to the stock detail
     * screen.
     */
    public String fromWhere;

    public SmartRefreshLayout refreshLayout;

    // 0 = unsorted, 1 and 2 = the two sort directions of the "rate" column
    public int sortOrder = 0;
    /**
     * The right-hand compound drawable of sortView; its level always matches the last value
     * applied to sortOrder.
     */
    public LevelListDrawable sortDrawable;

    /**
     * Last non-empty list handed to showStocks, in server order; applySort uses it to restore the
     * unsorted order when the order is 0.
     */
    public List<Stock> allStocks;

    @Override
    public void findViews(View view) {
        // Inflated with no parent and added as the list's last row; onSuccess toggles its bitmap
        // when the list is capped.
        footerView = (FooterView) ViewGroup.inflate(getContext(), R.layout.m6, null);
        promptView = (PromptView) view.findViewById(R.id.az0);
        listView = (ListView) view.findViewById(R.id.aic);
        listView.setDividerHeight(0);
        listView.addFooterView(footerView);

        refreshLayout = view.findViewById(R.id.b8f);

        // The stub is inflated before sortView is looked up, so views from the inflated layout can
        // be found by id.
        ViewStub stub = (ViewStub) view.findViewById(R.id.c1f);
        stub.setLayoutResource(R.layout.ms);
        stub.inflate();
        sortView = (TextView) view.findViewById(R.id.bgr);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // onStart calls this with null, so the list reloads every time the fragment starts.
        loadStockList();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b_h);
        // The adapter is created in onCreate, so it already exists when this runs.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(v, position, this);
                if (isEnable() && !adapter.getItems().isEmpty()) {
                    List<Stock> stocks = adapter.getItems();
                    // The footer counts as a row, so tapping it gives position == size; clamping
                    // maps it to the last stock, e.g. 20 stocks and footer position 20 gives index
                    // 19.
                    int trigerStockPos = Math.min(position, stocks.size() - 1);
                    Bundle bundle = new Bundle();
                    // The whole visible list and the tapped index are passed, not just the tapped
                    // stock.
                    bundle.putParcelableArrayList("stocks", (ArrayList) stocks);
                    bundle.putInt("position", trigerStockPos);
                    bundle.putString("fromWhere", fromWhere);
                    setContentFragment(StockDetailsTabFragment.class, StockDetailsTabFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEntranceStockProperties("行情-次新股", null, stocks.get(trigerStockPos)));
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, v, position);
            }
        });

        // Index 2 of getCompoundDrawables() is the right-side drawable; the cast needs the layout
        // to supply a LevelListDrawable there.
        sortDrawable = (LevelListDrawable) sortView.getCompoundDrawables()[2];
        // Restores the arrow to the remembered sortOrder when the views are rebuilt.
        if (sortDrawable.getLevel() != sortOrder) {
            sortDrawable.setLevel(sortOrder);
        }
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The next state comes from the drawable's current level and cycles 0 → 1 → 2 → 0
                // on each click.
                if (sortDrawable.getLevel() == 0) {
                    sortOrder = 1;
                } else if (sortDrawable.getLevel() == 1) {
                    sortOrder = 2;
                } else {
                    sortOrder = 0;
                }
                sortDrawable.setLevel(sortOrder);

                // After sorting, the list scrolls back to the first row so the top of the new
                // order is in view.
                applySort("rate", sortOrder);
                listView.setSelected(true);
                listView.setSelection(0);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
        // The whole list arrives in one request, so only pull-to-refresh is enabled; it reloads
        // the list and logs an analytics event.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadStockList();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("行情-次新股", "下拉刷新"));
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up and wired here, after the fragment's view exists.
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onConnected() {
        // Resumes only when this page is visible and its parent fragment is showing, and only if
        // the subscriber is already activated; the work is posted rather than run inline.
        if (getUserVisibleHint() && getParentFragment() != null && !getParentFragment().isHidden()) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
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
    public void onConnecting() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Objects created here live for the whole fragment, across view re-creation; the
        // subscriber is named with TAG.
        NBSTraceEngine.startTracingInFragment(SubNewStockFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromWhere = getArguments().getString("fromWhere");
        }
        apiRequest = new RxApiRequest();
        userSettings = AccountManager.get(getContext());
        quoteSubscriber = new QuoteSubscriber(TAG);
        adapter = new StockAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(SubNewStockFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SubNewStockFragment.class.getName(), "com.lorneza.app.fragment.quote.SubNewStockFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.e9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(SubNewStockFragment.class.getName(), "com.lorneza.app.fragment.quote.SubNewStockFragment");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the action-bar spinner and drops pending API subscriptions, so callbacks from
        // loadStockList do not reach views being destroyed.
        getCustomActionBar().refreshing(false);
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // Resumes only when all visibility conditions hold; any other case, including becoming
        // hidden, pauses the stream.
        if (isResumed() && getUserVisibleHint() && !hidden && getParentFragment() != null && !getParentFragment().isHidden()) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.resume();
                    }
                }
            });
        } else {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.pause();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(SubNewStockFragment.class.getName(), isVisible());
        super.onPause();

        // Pausing is needed only when this page was the visible one.
        if (quoteSubscriber != null && getUserVisibleHint()) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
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
     * Action-bar refresh path; the spinner started here is stopped in loadStockList's onSuccess or
     * onFailure.
     */
    public void onRefresh() {
        getCustomActionBar().refreshing(true);
        loadStockList();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SubNewStockFragment.class.getName(), "com.lorneza.app.fragment.quote.SubNewStockFragment");
        super.onResume();

        // Same visibility test as onHiddenChanged, plus this fragment's own hidden flag; failing
        // it pauses the stream.
        if (getUserVisibleHint() && !isHidden() && getParentFragment() != null && !getParentFragment().isHidden()) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.resume();
                    }
                }
            });
        } else {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.pause();
                    }
                }
            });
        }

        NBSFragmentSession.fragmentSessionResumeEnd(SubNewStockFragment.class.getName(), "com.lorneza.app.fragment.quote.SubNewStockFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SubNewStockFragment.class.getName(), "com.lorneza.app.fragment.quote.SubNewStockFragment");
        super.onStart();
        if (quoteSubscriber != null) {
            // The connection listener is set before registration, so onConnected can act as soon
            // as the bridge connects.
            quoteSubscriber.setConnectionListener((ConnectionListener) this);
        }
        // Registration is posted, so it runs after the initData call below has already started the
        // list request.
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(quoteSubscriber);
            }
        });
        // Reloads on every start; the subscriptions themselves are made later in
        // bindStockListeners.
        initData(null);
        NBSFragmentSession.fragmentStartEnd(SubNewStockFragment.class.getName(), "com.lorneza.app.fragment.quote.SubNewStockFragment");
    }

    @Override
    public void onStop() {
        // Reverses onStart: the listener is cleared at once, and destroy plus unregister run on a
        // posted runnable.
        super.onStop();
        if (quoteSubscriber != null) {
            quoteSubscriber.setConnectionListener(null);
        }
        if (quoteSubscriber != null) {
            quoteSubscriber.clearListeners();
        }
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null) {
                    quoteSubscriber.destroy();
                }
                QuoteBridge.getInstance().unregisterSubscriber(quoteSubscriber);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SubNewStockFragment.class.getName());
        // The old value is read before super updates it, so pause or resume happens only on a real
        // change while resumed.
        boolean oldVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && quoteSubscriber != null && isVisibleToUser != oldVisible) {
            if (isVisibleToUser) {
                postRunnable(new BaseFragment.StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (quoteSubscriber != null) {
                            quoteSubscriber.resume();
                        }
                    }
                });
            } else {
                postRunnable(new BaseFragment.StaticInnerRunnable() {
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

    public final void showStocks(List<Stock> stocks) {
        // Unpauses the adapter and finishes any pull-refresh first, whether or not the result has
        // rows.
        adapter.setPaused(false);
        refreshLayout.finishRefresh(true);
        // On an empty result the previous rows and allStocks stay as they are, and only the prompt
        // changes.
        if (stocks != null && !stocks.isEmpty()) {
            this.allStocks = stocks;
            adapter.clearAddAll(stocks);
            promptView.showContent();
        } else {
            promptView.showPrompt(R.string.w3);
        }
        // Called for empty lists too; the bind first unsubscribes everything, so an empty result
        // leaves no live streams.
        bindStockListeners(stocks);
    }

    public final void loadStockList() {
        // The request carries the user's token; results are delivered through the OnDataLoader
        // callbacks below.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApi2Url(), ApiService.class, false).selectList(userSettings.getToken(), "6", "all", 1, 0), "list", true, new OnDataLoader<List<Stock>>() {
            @Override
            public void onSuccess(List<Stock> stocks) {
                Log.d(TAG, userSettings.hasHkexLevel2() + " getSelectList onSuccess " + stocks.size());
                if (isEnable()) {
                    getCustomActionBar().refreshing(false);
                    // Without HK level-2 rights only the first 20 stocks are shown
                    if (!userSettings.hasHkexLevel2()) {
                        footerView.setBmpVisibility(true);
                        // subList returns a view of the first entries: 35 stocks gives 20 shown,
                        // 12 stocks gives all 12.
                        showStocks(stocks.subList(0, stocks.size() <= 20 ? stocks.size() : 20));
                    } else {
                        showStocks(stocks);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                Log.d(TAG, "getSelectList onFailure code:" + errorCode + "," + msg);
                if (isEnable()) {
                    getCustomActionBar().refreshing(false);
                    // A failed load ends the refresh as unsuccessful and shows whatever rows were
                    // already loaded instead of an error prompt.
                    refreshLayout.finishRefresh(false);
                    promptView.showContent();
                }
            }

            @Override
            public void onStart() {
                Log.d(TAG, "getSelectList onStart");
                // The loading prompt appears only when the load was not started by a pull-down,
                // which shows its own header.
                if (isEnable() && refreshLayout.getState() != RefreshState.Refreshing) {
                    promptView.showLoading();
                }
            }
        });
    }

    public final void applySort(String field, int order) {
        Log.d(field + " order by " + order);
        // Keeps the arrow in step when the sort comes from a quote update rather than a click.
        if (sortView != null && order != sortDrawable.getLevel()) {
            sortDrawable.setLevel(order);
        }
        // Order 0 restores server order from allStocks; if none has been stored yet, the current
        // items go to SortUtils with order 0.
        if (order == 0 && allStocks != null && !allStocks.isEmpty()) {
            adapter.clearAddAll(allStocks);
        } else {
            SortUtils.sortStocks(adapter.getItems(), field, order);
        }
        // Needed because both branches change the adapter's items without redrawing on their own.
        adapter.notifyDataSetChanged();
    }

    public final void bindStockListeners(final List<Stock> stocks) {
        // Skips binding entirely when the fragment is not usable; the check runs before the work
        // is posted.
        if (!isEnable()) {
            return;
        }
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                // Dropping the old subscriptions first keeps repeated loads from piling callbacks
                // onto stocks no longer listed.
                quoteSubscriber.unSubscribeAll();
                // Counts the HK stocks seen so far, including the current one, so the threshold
                // applies by HK position and not by list position.
                int hkexStockCount = 0;
                for (int i = 0; i < stocks.size(); i++) {
                    final Stock stock = stocks.get(i);
                    if (stock.isHkExchange()) {
                        hkexStockCount += 1;
                    }
                    // Delayed quotes: US stocks without US rights, HK stocks past the 20th without level-2 rights
                    stock.setDelay((stock.isUsExchange() && TextUtils.equals(userSettings.getUsRight(), "0")) || (stock.isHkExchange() && hkexStockCount > 20 && !userSettings.hasHkexLevel2()));
                    // Requests the trading status; the result callback does nothing with it.
                    quoteSubscriber.requestInstrumentStatus(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int error, Stock result) {
                        }
                    });
                    // Static and statistics updates only flash the changed row.
                    quoteSubscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int error, Stock stock) {
                            if (isEnable()) {
                                adapter.flashChangedRow(listView, stock);
                            }
                        }
                    });
                    quoteSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int error, Stock stock) {
                            if (isEnable()) {
                                adapter.flashChangedRow(listView, stock);
                            }
                        }
                    });
                    // Price updates are the only ones that re-sort, and only while this page is
                    // visible, so ranking by rate follows live data.
                    quoteSubscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int error, Stock result) {
                            if (isEnable() && getUserVisibleHint()) {
                                adapter.flashChangedRow(listView, result);
                                applySort("rate", sortOrder);
                            }
                        }
                    });
                    // The four blocks below add pre- and post-market statistics and price streams
                    // for US stocks only, each just flashing the row.
                    if (stock.isUsExchange()) {
                        quoteSubscriber.requestPreStatistics(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int error, Stock result) {
                                if (isEnable()) {
                                    adapter.flashChangedRow(listView, result);
                                }
                            }
                        });
                    }
                    if (stock.isUsExchange()) {
                        quoteSubscriber.requestDynaPre(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int error, Stock result) {
                                if (isEnable()) {
                                    adapter.flashChangedRow(listView, result);
                                }
                            }
                        });
                    }
                    if (stock.isUsExchange()) {
                        quoteSubscriber.requestPostStatistics(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int error, Stock result) {
                                if (isEnable()) {
                                    adapter.flashChangedRow(listView, result);
                                }
                            }
                        });
                    }
                    if (stock.isUsExchange()) {
                        quoteSubscriber.requestDynaPost(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int error, Stock result) {
                                if (isEnable()) {
                                    adapter.flashChangedRow(listView, result);
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
