/*
 * Shows one stock's trade-by-trade (tick) list under a quote header, fed by a QuoteSubscriber that
 * is registered with QuoteBridge in onStart and destroyed and unregistered in onStop.
 * onActivityCreated binds views and wires listeners. onStart then calls initData, which picks a
 * session tab and calls requestDeals. requestDeals drops earlier subscriptions, asks for status,
 * static, statistics and dyna data that each redraw the header through updateQuoteView, and loads
 * the latest ticks; loadTicks then appends newer ticks, while pull-to-refresh prepends older ones
 * through subscribeTickMoreHistory. The shared tabIndex (-1, 0 or 1) selects the session in every
 * by-type request.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.util.DateUtil;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.AreaDealAdapter;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.Tick;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.google.android.material.tabs.TabLayout;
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
public class DealDetailFragment extends BaseContentFragment implements ConnectionListener {
    /**
     * Holds the tick rows: requestDeals replaces its contents, loadTicks appends to it and
     * subscribeTickMoreHistory inserts at its front.
     */
    public AreaDealAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Read from the "stock" argument; findViews and initViews dereference it directly, while
     * initData and requestDeals return early when it is null.
     */
    public Stock stock;
    public TextView nameView;
    public TextView lastPriceView;
    public TextView changeView;
    public TextView statusView;
    public TextView rateView;
    /**
     * Tapped to open a help page; shown only for Hong Kong stocks.
     */
    public View typeTipView;
    /**
     * Tapped to open the trade-direction help page.
     */
    public View directionTipView;

    //盘前盘后
    public View extendedHoursView;
    /**
     * Label, price, change and rate views of the extended-hours block; updateQuoteView fills them
     * from the -1 or 1 session figures.
     */
    public TextView extendedLabelView;
    public TextView extendedPriceView;
    public TextView extendedChangeView;
    public TextView extendedRateView;

    /**
     * Created in onCreate; its subscriptions are dropped in onDestroyView.
     */
    public RxApiRequest apiRequest;
    /**
     * Every quote and tick request in this class goes through this subscriber; requestDeals clears
     * its subscriptions before issuing a new set.
     */
    public QuoteSubscriber tickManager;
    public BaseTheme theme;
    public SmartRefreshLayout refreshLayout;
    /**
     * Session selector passed to the by-type requests: tab 0 maps to -1, tab 1 to 0 and tab 2 to
     * 1; updateQuoteView reads its pre-market figures with -1 and post-market ones with 1. Starts
     * from the "status" argument, or 0 when that key is absent.
     */
    public int tabIndex;
    public TabLayout tabLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(DealDetailFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        // The result of AccountManager.get is discarded; only the call itself is made here.
        AccountManager.get(getContext());
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("status", 0);
            stock = getArguments().getParcelable("stock");
        }
        // Built with TAG, before any view exists, so the later lifecycle methods can rely on it
        // being non-null.
        tickManager = new QuoteSubscriber(TAG);
        theme = ThemeFactory.instance().getDefaultTheme();
        adapter = new AreaDealAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(DealDetailFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(DealDetailFragment.class.getName(),
                "com.lorneza.app.fragment.quote.DealDetailFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, as the container attaches it; view lookups wait until
        // onActivityCreated.
        View view = inflater.inflate(R.layout.cu, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(DealDetailFragment.class.getName(),
                "com.lorneza.app.fragment.quote.DealDetailFragment");
        return view;
    }

    @Override
    public void findViews(View view) {
        // Called from onActivityCreated with the inflated root; a missing "stock" argument makes
        // the visibility check below throw.
        recyclerView = (RecyclerView) view.findViewById(R.id.aic);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.b8f);
        nameView = (TextView) view.findViewById(R.id.brt);
        lastPriceView = (TextView) view.findViewById(R.id.bs0);
        changeView = (TextView) view.findViewById(R.id.bpu);
        rateView = (TextView) view.findViewById(R.id.bs7);
        statusView = (TextView) view.findViewById(R.id.bsh);

        extendedLabelView = (TextView) view.findViewById(R.id.brx);
        extendedPriceView = (TextView) view.findViewById(R.id.bry);
        extendedChangeView = (TextView) view.findViewById(R.id.brw);
        extendedRateView = (TextView) view.findViewById(R.id.brz);

        typeTipView = view.findViewById(R.id.bub);
        directionTipView = view.findViewById(R.id.bd9);
        // The trade-type tip appears only for Hong Kong stocks, matching setShowTradeType in
        // initViews.
        typeTipView.setVisibility(stock.isHkExchange() ? View.VISIBLE : View.GONE);
        tabLayout = view.findViewById(R.id.b98);
        extendedHoursView = view.findViewById(R.id.aab);


    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(getString(R.string.r8));
        // Lot mode is on only for Hs-exchange stocks; decimal places follow the stock so tick
        // prices match the header.
        adapter.setLotMode(stock.isHsExchange());
        // 港股显示交易类型，其他市场不显示；
        adapter.setShowTradeType(stock.isHkExchange());
        adapter.setDecimalPlaces(stock.getDecimalBitNum());
        // Direction arrows show for Hong Kong, US and Fu-exchange stocks only.
        adapter.setShowArrow(stock.isHkExchange() || stock.isUsExchange() || stock.isFuExchange());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Kept in the listener object, so the debounce spans clicks on this action bar only.
            private long lastClickTime = 0L;

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Debounce: a click at 0 ms reloads, one at 1500 ms is logged and ignored, and one
                // at 2100 ms reloads again, since more than 2000 ms have passed.
                if (System.currentTimeMillis() - lastClickTime > 2000L) {
                    lastClickTime = System.currentTimeMillis();
                    requestDeals(stock);
                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Pull-to-refresh asks for ticks older than the first row currently in the adapter.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                subscribeTickMoreHistory(adapter.getItems());
            }
        });


        typeTipView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // isEnable is checked before opening the page, as in every callback here that
                // touches the UI.
                if (isEnable()) {
                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("fdzq/Tooltip/detail-by-detail-type.html"), false);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        directionTipView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("fdzq/Tooltip/detail-by-detail-direction.html"), false);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The back control pops this fragment off the back stack.
        findViewById(R.id.xw).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                popBackStack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SensorsDataInstrumented
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d(TAG, "onTabSelected " + tab.getPosition());
                // Converts tab position to session: 0 gives -1, 1 gives 0, and 2 or higher gives
                // 1; requestDeals then reloads header and ticks for that session.
                if (tab.getPosition() == 0) {
                    tabIndex = -1;
                } else if (tab.getPosition() == 1) {
                    tabIndex = 0;
                } else {
                    tabIndex = 1;
                }
                requestDeals(stock);
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs from onStart on each start, so coming back to the screen reselects a tab and
        // reloads everything; with no stock it does nothing.
        if (stock == null) {
            return;
        }
        nameView.setText(stock.getName());
        // The extended-hours block and the session tabs are shown only for US stocks.
        extendedHoursView.setVisibility(stock.isUsExchange() ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(stock.isUsExchange() ? View.VISIBLE : View.GONE);
        if (stock.isUsExchange()) {
            // Reverse of the listener's mapping: -1 selects tab 0, 1 selects tab 2, and any other
            // value selects tab 1. Non-US stocks always get tab 1, that is session 0.
            if (tabIndex == -1) {
                tabLayout.getTabAt(0).select();
            } else if (tabIndex == 1) {
                tabLayout.getTabAt(2).select();
            } else {
                tabLayout.getTabAt(1).select();
            }
        } else {
            tabLayout.getTabAt(1).select();
        }
        // Sets the third tab's title before the first quote arrives; updateQuoteView refreshes it
        // later for US stocks.
        updateTabTitle(stock);
        requestDeals(stock);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before initViews installs the adapter and listeners, and both must
        // finish before onStart calls initData, which uses the tabs.
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(DealDetailFragment.class.getName(),
                "com.lorneza.app.fragment.quote.DealDetailFragment");
        super.onStart();
        if (tickManager != null) {
            // Lets onConnected resume this subscriber once the quote connection is up.
            tickManager.setConnectionListener(this);
        }
        // Registration is queued through postRunnable, like every other subscriber call in this
        // class.
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(tickManager);
            }
        });
        // Loads data on every start, after the subscriber has been queued for registration.
        initData(null);
        NBSFragmentSession.fragmentStartEnd(DealDetailFragment.class.getName(),
                "com.lorneza.app.fragment.quote.DealDetailFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (tickManager != null) {
            // Listeners are cleared at once so that no result reaches the views after stop;
            // destroy and unregister are queued after that.
            tickManager.clearListeners();
            tickManager.setConnectionListener(null);
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (tickManager != null) {
                        tickManager.destroy();
                    }
                    QuoteBridge.getInstance().unregisterSubscriber(tickManager);
                }
            });
        }
    }


    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnected() {
        // Resumes only while the fragment is visible to the user and the subscriber reports itself
        // activated.
        if (getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (tickManager != null && tickManager.isActivated()) {
                        tickManager.resume();
                    }
                }
            });
        }
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(DealDetailFragment.class.getName(), isVisible());
        super.onPause();
        // Pauses only when visible to the user, mirroring the condition in onResume.
        if (tickManager != null && getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (tickManager != null) {
                        tickManager.pause();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DealDetailFragment.class.getName(),
                "com.lorneza.app.fragment.quote.DealDetailFragment");
        super.onResume();
        if (tickManager != null && getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (tickManager != null) {
                        tickManager.resume();
                    }
                }
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(DealDetailFragment.class.getName(),
                "com.lorneza.app.fragment.quote.DealDetailFragment");
    }


    @Override
    public void onDestroyView() {
        getCustomActionBar().enableRefresh(false);
        // Drops pending API subscriptions so their results do not arrive after the view is gone.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        if (tabLayout != null) {
            // Removing tab listeners keeps a tab change from calling requestDeals after the view
            // is destroyed.
            tabLayout.clearOnTabSelectedListeners();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, DealDetailFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * US stocks get one label resource and all other markets another; it ends the status line.
     */
    public final String getExchangeLabel(Stock stock) {
        if (stock.isUsExchange()) {
            return getContext().getString(R.string.b4c);
        } else {
            return getContext().getString(R.string.b4b);
        }
    }


    /**
     * Uses the stock passed in for every request, while loadTicks is later given the fragment's
     * own stock field.
     */
    public final void requestDeals(final Stock stock) {
        if (stock == null) {
            return;
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                // Clears earlier subscriptions so that results for a previous tab or stock do not
                // mix with the new ones.
                tickManager.unSubscribeAll();
                // 获取状态
                tickManager.requestInstrumentStatus(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int reqId, Stock st) {
                        if (isEnable()) {
                            updateQuoteView(st, tabIndex);
                        }
                    }
                });
                // 获取静态信息
                tickManager.requestStatic(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int reqId, Stock st) {
                        if (isEnable()) {
                            updateQuoteView(st, tabIndex);
                        }
                    }
                });
                // 获取统计信息
                tickManager.requestStatistics(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int reqId, Stock st) {
                        if (isEnable()) {
                            updateQuoteView(st, tabIndex);
                        }
                    }
                });

                //获取交易信息
                tickManager.requestDyna(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int reqId, Stock st) {
                        if (isEnable()) {
                            updateQuoteView(st, tabIndex);
                        }
                    }
                });

                //按盘前盘后类型获取统计信息
                tickManager.requestStatisticsByType(tabIndex, stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int reqId, Stock st) {
                        if (isEnable()) {
                            updateQuoteView(st, tabIndex);
                        }
                    }
                });

                // Session-specific dyna data is requested only for US stocks outside session 0.
                if (stock.isUsExchange() && tabIndex != 0) {
                    tickManager.requestDynaByType(tabIndex, stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int reqId, Stock st) {
                            if (isEnable()) {
                                updateQuoteView(st, tabIndex);
                            }
                        }
                    });
                }


                // 获取最近的tick
                tickManager.requestTickBeforeByType(tabIndex, stock, 0L, new ReceiveListener<List<Tick>>() {
                    @Override
                    public void onResult(final int reqId, List<Tick> ticks) {
                        tickManager.unSubscribe(reqId);
                        if (isEnable() && adapter != null) {
                            adapter.clearAddAll(ticks);
                            // 滚到底部
                            if (!ticks.isEmpty()) {
                                recyclerView.smoothScrollToPosition(ticks.size() - 1);
                            }
                            loadTicks(ticks, DealDetailFragment.this.stock);
                        }
                    }
                });
            }
        });

    }

    public final void updateTabTitle(Stock info) {
        // Quote status 12 and any unlisted status use the HTML string b4_, while 4 and 13 use b49;
        // updateQuoteView uses the same codes to choose pre- or post-market figures.
        if (info.getQuoteStatus() == 12) {
            tabLayout.getTabAt(2).setText(Html.fromHtml(getString(R.string.b4_)));
        } else if (info.getQuoteStatus() == 4 || info.getQuoteStatus() == 13) {
            tabLayout.getTabAt(2).setText(getString(R.string.b49));
        } else {
            tabLayout.getTabAt(2).setText(Html.fromHtml(getString(R.string.b4_)));
        }
    }


    public final void updateQuoteView(Stock stock, final int tabIndex) {
        // Price, change and rate all take their colour from the sign of getChange through the
        // theme, so the three stay the same colour.
        lastPriceView.setText(NumberFormatter.formatGrouped(stock.getLastPrice(), stock.getDecimalBitNum()));
        lastPriceView.setTextColor(theme.getQuoteTextColor(stock.getChange()));
        changeView.setText(NumberFormatter.formatSignedGrouped(stock.getChange(), stock.getDecimalBitNum()));
        changeView.setTextColor(theme.getQuoteTextColor(stock.getChange()));
        rateView.setText(NumberFormatter.formatSignedPercent(stock.getRate(), 2));
        rateView.setTextColor(theme.getQuoteTextColor(stock.getChange()));

        // Hong Kong IPO stocks with ipoStatus of 4 or more get the b32 prefix. The rest of the
        // line is status text, time and exchange label; getTime is in seconds, so 60 becomes 60000
        // ms for formatMonthDayTime.
        final String status = stock.isHkExchange() && stock.isIpo() && stock.getIpoStatus() >= 4
                ? getResources().getString(R.string.b32) + getQuoteStatusText(stock) + " " + NumberFormatter.formatMonthDayTime(stock.getTime() * 1000L) + " " + getExchangeLabel(stock)
                : getQuoteStatusText(stock) + " " + NumberFormatter.formatMonthDayTime(stock.getTime() * 1000L) + " " + getExchangeLabel(stock);
        statusView.setText(status);


        //配置盘前盘后tab
        if (stock.isUsExchange()) {
            updateTabTitle(stock);
        }

        // Status 12 with a non-zero pre-market price shows session -1 figures under label b4a;
        // status 4 or 13 with a non-zero post-market price shows session 1 figures under b49.
        // Otherwise the block is hidden.
        if (stock.isUsExchange() && stock.getQuoteStatus() == 12 && !NumberFormatter.isZero(stock.getPreMarketPrice())) {
            extendedHoursView.setVisibility(View.VISIBLE);
            extendedLabelView.setText(R.string.b4a);
            extendedPriceView.setText(NumberFormatter.formatGrouped(stock.getLastPrice(-1), stock.getDecimalBitNum()));
            extendedPriceView.setTextColor(theme.getQuoteTextColor(stock.getChange(-1)));
            extendedChangeView.setText(NumberFormatter.formatSignedGrouped(stock.getChange(-1), stock.getDecimalBitNum()));
            extendedChangeView.setTextColor(theme.getQuoteTextColor(stock.getChange(-1)));
            extendedRateView.setText(NumberFormatter.formatSignedPercent(stock.getRate(-1), 2));
            extendedRateView.setTextColor(theme.getQuoteTextColor(stock.getChange(-1)));
        } else if (stock.isUsExchange() && (stock.getQuoteStatus() == 4 ||
                stock.getQuoteStatus() == 13) && !NumberFormatter.isZero(stock.getPostMarketPrice())) {
            extendedHoursView.setVisibility(View.VISIBLE);
            extendedLabelView.setText(R.string.b49);
            extendedPriceView.setText(NumberFormatter.formatGrouped(stock.getLastPrice(1), stock.getDecimalBitNum()));
            extendedPriceView.setTextColor(theme.getQuoteTextColor(stock.getChange(1)));
            extendedChangeView.setText(NumberFormatter.formatSignedGrouped(stock.getChange(1), stock.getDecimalBitNum()));
            extendedChangeView.setTextColor(theme.getQuoteTextColor(stock.getChange(1)));
            extendedRateView.setText(NumberFormatter.formatSignedPercent(stock.getRate(1), 2));
            extendedRateView.setTextColor(theme.getQuoteTextColor(stock.getChange(1)));
        } else {
            // The label is reset to b48 even though the block is hidden.
            extendedLabelView.setText(R.string.b48);
            extendedHoursView.setVisibility(View.GONE);
        }

    }

    public final String getQuoteStatusText(Stock stock) {
        // Uses the status as an index into array c4; a negative status, or one equal to or above
        // the array length, gives an empty string.
        if (stock.getQuoteStatus() >= 0 && stock.getQuoteStatus() < getResources().getStringArray(R.array.c4).length) {
            return getResources().getStringArray(R.array.c4)[stock.getQuoteStatus()];
        } else {
            return "";
        }
    }

    public final boolean isScrolledToBottom(RecyclerView recyclerView) {
        // Assumes the LinearLayoutManager set in initViews. With 50 items, 6 children and the last
        // visible row at 45, 50-1-45=4 is less than 6, which counts as the bottom; with the last
        // visible row at 40, 9 is not, so it does not.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        int scrollState = recyclerView.getScrollState();
        // Also needs the list to be idle, so a fling in progress never counts as being at the
        // bottom.
        return (totalItemCount - 1 - lastVisibleItemPosition) < visibleItemCount && scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * 获取列表最后一条之后的tick数据并追加到列表
     */
    public final void loadTicks(List<Tick> ticks, final Stock stock) {
        // Starts after the last tick shown: a last id of 120 gives fromId 121, and a null or empty
        // list gives 0.
        if (!isEnable()) {
            return;
        }
        long fromId = (ticks == null || ticks.isEmpty()) ? 0 : (ticks.get(ticks.size() - 1).getId() + 1L);
        tickManager.requestTickStartByType(tabIndex, stock, fromId, new ReceiveListener<List<Tick>>() {
            @Override
            public void onResult(int reqId, List<Tick> result) {
                if (isEnable()) {
                    if (result != null) {
                        // If the adapter's last tick and the newest result fall on different days,
                        // the old rows are cleared before appending, so the list holds one day
                        // only.
                        if (adapter.getCount() > 0 && !result.isEmpty()) {
                            Tick tick = adapter.getItem(adapter.getCount() - 1);
                            Tick lastTick = result.get(result.size() - 1);
                            if (!DateUtil.isSameDay((tick.getTime() * 1000L), (lastTick.getTime() * 1000L))) {
                                adapter.clear();
                            }
                        }
                        // The bottom check is taken before appending, so the list follows new
                        // ticks only when the user was already at the end.
                        boolean atBottom = isScrolledToBottom(recyclerView);
                        adapter.addAll(result);
                        if (!result.isEmpty() && atBottom) {
                            recyclerView.smoothScrollToPosition(adapter.getCount() - 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取更早的tick历史数据，由下拉刷新触发
     */
    public final void subscribeTickMoreHistory(List<Tick> ticks) {
        // Asks for ticks before the first row: a first id of 350 gives fromId 349, and a null or
        // empty list gives 0.
        if (!isEnable() || stock == null) {
            return;
        }
        long fromId = (ticks == null || ticks.isEmpty()) ? 0 : (ticks.get(0).getId() - 1L);
        Log.d(TAG, "subscribeTickMoreHistory " + fromId);
        // Below 100 the spinner is stopped at once (for example a first id of 50 gives 49), but
        // the request below is still sent.
        if (fromId < 100) {
            refreshLayout.finishRefresh();
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                // Uses the tabIndex current when the runnable runs, so older ticks come from the
                // session on screen.
                tickManager.requestTickBeforeByType(tabIndex, stock, fromId, new ReceiveListener<List<Tick>>() {
                    @Override
                    public void onResult(int reqId, List<Tick> ticks) {
                        Log.d(TAG, "subscribeTickMoreHistory onSuccess " + ticks.size());
                        if (isEnable()) {
                            // Older ticks go to the front of the list returned by getItems,
                            // followed by a full data-set notification and the end of the refresh
                            // spinner.
                            adapter.getItems().addAll(0, ticks);
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                        }
                    }
                });

            }
        });
    }
}
