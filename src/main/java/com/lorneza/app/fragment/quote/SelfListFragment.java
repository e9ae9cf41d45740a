/*
 * Shows a user's watchlist for one market tab, or every market when `exchange` is empty, as a
 * sortable list or a chart list, and feeds each row from live quote pushes. Lists come in through
 * `showOptionalData`, `onDbDataLoaded` or `saveSelfListToDb`. `filterData` cuts each list down to
 * the tab's market, `updateViews` fills both adapters, and `subscribeStockData` subscribes every
 * row. Delete and pin-to-top changes go to the server first and are then written to the local
 * cache, with `stockList` holding the unfiltered list they all edit. When the watchlist is empty,
 * a grid of recommended stocks is shown instead and can be batch-added. `onStart` and `onStop`
 * register and destroy the quote subscriber, and the visibility callbacks pause and resume it.
 */
package com.lorneza.app.fragment.quote;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.cache.OptionalStockCache;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.common.core.task.BackgroundTask;
import app.ui.adapter.StockListAdapter;
import app.ui.adapter.StockQuoteAdapter2;
import app.util.DensityUtils;
import app.util.LoginActionManager;
import app.util.SortUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;
import lib.common.util.collection.ListUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.FilterFragment;
import com.lorneza.app.fragment.adapter.SelfListAdapter;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.view.AllGridView;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * Fragment for one watchlist tab. `onCreate` builds the adapters and helpers, and
 * `onActivityCreated` then finds and wires the views, so view code must not run before both have
 * happened. It also implements the quote connection callbacks so subscriptions can resume after a
 * reconnect.
 */
@NBSInstrumented
public class SelfListFragment extends BaseContentFragment implements ConnectionListener {
    public View footerView;
    public View addButton;
    public View disclaimerView;
    public View headerView;
    public ImageView toggleIcon;
    public TextView sortLabel;
    public TextView emptyText;
    public ListView listView;
    public PromptView promptView;
    public SmartRefreshLayout refreshLayout;
    public OptionalStockCache localDb;
    public View gridContainer;
    public AllGridView gridView;
    public StockListAdapter selectionAdapter;
    public RxApiRequest apiRequest;
    public AccountManager accountManager;
    public SelfListAdapter listAdapter;
    public StockQuoteAdapter2 chartAdapter;
    /**
     * Long-press menu for a row. `dismissLongPressWindow` dismisses it and sets it back to null,
     * so at most one is open at a time.
     */
    public PopupWindow longPressWindow;
    public QuoteSubscriber quoteSubscriber;
    public TextView filterButton;
    public TextView skipButton;
    public TextView confirmButton;
    /**
     * Built once in `initViews` and set to null by `dismissGuideWindow`, so after a dismiss
     * `showGuideTip` shows nothing until the view is rebuilt.
     */
    public PopupWindow guideWindow;
    public BackgroundTask taskExecutor;
    /**
     * Grid positions mapped to their selected state, recorded only while logged out. While it is
     * non-empty, `showGridData` keeps the user's picks instead of selecting everything again.
     */
    public Map<Integer, Boolean> itemSelectionMap;
    /**
     * Market code taken from the arguments. When empty, the tab shows all markets: `filterData`
     * passes lists through unfiltered, `showGuideTip` may show, and `onStop` saves the adapter
     * items to the local cache.
     */
    public String exchange;
    public String sortKey;
    /**
     * Full unfiltered watchlist. Delete, pin and save operations reorder or replace it, and the
     * adapters only ever hold its filtered view.
     */
    public List<Stock> stockList;
    /**
     * Sort state 0, 1 or 2, cycled by taps on the sort label. It is saved in the session under
     * "self_" plus `exchange` in `onDestroyView` and read back in `findViews`. It is also the
     * level shown on the sort arrow.
     */
    public int sortMode = 0;
    /**
     * Item field passed to `SortUtils`, derived from `sortKey` by `setSortKey`. It defaults to ""
     * until `setSortKey` runs.
     */
    public String sortField = "";

    /**
     * Called from `onActivityCreated` with the fragment's root view. The footer is inflated
     * without a parent so it can be attached to the list in `initViews`.
     */
    @Override
    public void findViews(View rootView) {
        toggleIcon = rootView.findViewById(R.id.icon_mode);
        headerView = rootView.findViewById(R.id.self_list_header);
        sortLabel = (TextView) rootView.findViewById(R.id.tv_sort);
        promptView = rootView.findViewById(R.id.layout_prompt);
        listView = rootView.findViewById(R.id.listview);
        refreshLayout = rootView.findViewById(R.id.swipelayout);
        footerView = ViewGroup.inflate(getContext(), R.layout.self_list_footer, null);
        addButton = footerView.findViewById(R.id.btn_add_optional);
        disclaimerView = footerView.findViewById(R.id.tv_disclaimer);

        emptyText = rootView.findViewById(R.id.empty);
        gridContainer = rootView.findViewById(R.id.select_layout);
        filterButton = rootView.findViewById(R.id.lyt_filter);
        skipButton = rootView.findViewById(R.id.skip_text);
        confirmButton = rootView.findViewById(R.id.confirm_text);
        gridView = rootView.findViewById(R.id.gv_search);
        // Must run after `sortLabel` is found, because `setSortKey` returns early while it is
        // null. A null `sortKey` falls to the default branch, which sorts by "rate".
        setSortKey(sortKey);
        // Restores the sort mode saved for this market tab, so each tab keeps its own mode. It
        // falls back to 0 the first time.
        sortMode = getSession().getInt("self_" + exchange, 0);
    }

    /**
     * Also runs from `onStart` on every start. When logged out, the null list sends
     * `onDbDataLoaded` down its empty branch, so the list hides and the empty text shows.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (!accountManager.isLoggedIn()) {
            onDbDataLoaded(null, false);
        }
    }

    /**
     * Wires every listener and picks the starting adapter. It relies on the adapters made in
     * `onCreate` and the views found in `findViews`.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        listAdapter.setSortName(sortKey);
        // Adding the footer makes `ListView` wrap whatever adapter is set in a
        // `HeaderViewListAdapter`. `applyTopChange` depends on that when it casts
        // `listView.getAdapter()`.
        listView.addFooterView(footerView);
        listView.setAdapter(listAdapter);
        listView.setFooterDividersEnabled(false);
        listAdapter.setListener(new SelfListAdapter.OnSortChangeListener() {
            @Override
            public void onSortChanged(String sortName) {
                if (isEnable()) {
                    // Stores the new key and maps it to `sortField`, then re-sorts with the
                    // current `sortMode`, so changing the shown column keeps the same sort
                    // direction state.
                    setSortKey(sortName);
                    sortAndRefresh(sortField, sortMode, "itemChange");
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("行情-自选",
                            "自选列表", "色块切换"));
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (isEnable()) {
                    // `openStockDetail` rejects positions beyond the adapter's own count, so a
                    // click on the footer row does nothing.
                    openStockDetail(position);
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isEnable()) {
                    return false;
                }
                // Positions at or past the item count belong to the footer, which gets no menu.
                // The long press is still consumed because the method returns true.
                if (position < listAdapter.getItems().size()) {
                    showLongPressMenu(view, listAdapter.getItem(position));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("行情-自选",
                            "自选列表", "长按"));
                }
                return true;
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    setContentFragment(MultipleSearchFragment.class, null);
                }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("行情-自选",
                        "自选列表", "添加自选"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        disclaimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("demo/Account/market-disclaimer.html"), false);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    setContentFragment(MultipleSearchFragment.class, null);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sortLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // Cycles the mode through 0, 1, 2 and back to 0. For example, from 2 the value
                    // becomes 3 % 3 = 0. Both adapters are then re-sorted and the arrow level is
                    // updated.
                    sortMode = (sortMode + 1) % 3;
                    sortAndRefresh(sortField, sortMode, "sort");
                    listView.setSelected(true);
                    // Scrolls back to the first row so the user sees the top of the newly sorted
                    // order.
                    listView.setSelection(0);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // The icon's tag records the mode: null means list mode and true means chart
                    // mode. Swapping the adapter keeps the footer, since footers belong to the
                    // `ListView`, not the adapter. The column header is hidden because the chart
                    // rows do not use it.
                    if (v.getTag() == null) {
                        headerView.setVisibility(View.INVISIBLE);
                        toggleIcon.setImageResource(R.mipmap.ic_self_chart_mode);
                        v.setTag(true);
                        listView.setAdapter(chartAdapter);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("行情-自选", "切换至图表模式"));
                    } else {
                        headerView.setVisibility(View.VISIBLE);
                        toggleIcon.setImageResource(R.mipmap.ic_self_list_mode);
                        v.setTag(null);
                        listView.setAdapter(listAdapter);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("行情-自选", "切换至列表模式"));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    setContentFragment(MultipleSearchFragment.class, null);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // When logged in, the refresh is handed to the parent tab, and the spinner is
                // stopped later by `showOptionalData` or `finishLoadingContent`. When logged out
                // there is nothing to load, so the spinner is stopped at once as a success.
                if (accountManager.isLoggedIn()) {
                    if (getParentFragment() instanceof SelfTabFragment) {
                        ((SelfTabFragment) getParentFragment()).loadOptionalList();
                    }
                } else {
                    refreshLayout.finishRefresh(true);
                }
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("行情-自选", "下拉刷新"));
            }
        });

        bindGridListeners();
        showExchangeIndex(exchange);
        // The guide popup is created here but shown only by `showGuideTip`, which checks that it
        // is not null.
        guideWindow = CommonPopupWindow.build(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.inflate(getContext(), R.layout.popup_self_guide, null), 1.0f);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found and wired here rather than in `onCreateView`, so the adapters from
        // `onCreate` already exist when `initViews` uses them.
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected");
        // Resumes only when this tab is visible and not hidden, and only a subscriber that
        // `isActivated` reports true for. Hidden tabs stay paused after a reconnect.
        if (getUserVisibleHint() && !isHidden()) {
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
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(SelfListFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Without arguments `exchange` stays null, which `TextUtils.isEmpty` treats as the
        // all-markets tab.
        if (getArguments() != null) {
            exchange = getArguments().getString("exchange");
            Log.e(TAG, "mCurTab:" + exchange);
        }
        // Everything created here lives until the fragment is destroyed. The view-level callbacks
        // only pause, cancel or clear these objects and never recreate them.
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        localDb = new OptionalStockCache(getContext());
        listAdapter = new SelfListAdapter(getContext());
        chartAdapter = new StockQuoteAdapter2(getContext());
        selectionAdapter = new StockListAdapter(getContext());
        quoteSubscriber = new QuoteSubscriber(TAG);
        itemSelectionMap = new HashMap<>();
        taskExecutor = new BackgroundTask();
        NBSFragmentSession.fragmentOnCreateEnd(SelfListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SelfListFragment.class.getName(), "com.lorneza.app.fragment.quote.SelfListFragment", container);
        // Only inflates the layout. Lookups and listeners are deferred to `onActivityCreated`.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_self_list, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(SelfListFragment.class.getName(), "com.lorneza.app.fragment.quote.SelfListFragment");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        getCustomActionBar().refreshing(false);
        // Persists the sort mode per market so `findViews` restores it when the view is recreated.
        getSession().put("self_" + exchange, sortMode);
        if (apiRequest != null) {
            // Drops pending server calls and background tasks so their callbacks do not touch
            // views that are being destroyed.
            apiRequest.unAllSubscription();
        }
        if (taskExecutor != null) {
            taskExecutor.cancel();
        }
        if (chartAdapter != null) {
            chartAdapter.clear();
        }
        dismissGuideWindow();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Quotes resume and the list reloads only when the fragment is resumed, user-visible, not
        // hidden, and its parent is present and not hidden. Any other combination pauses the
        // subscriber.
        if (isResumed() && getUserVisibleHint() && !hidden && getParentFragment() != null && !getParentFragment().isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.resume();
                    }
                }
            });
            if (getParentFragment() instanceof SelfTabFragment) {
                ((SelfTabFragment) getParentFragment()).loadOptionalList();
            }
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

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(SelfListFragment.class.getName(), this.isVisible());
        super.onPause();
        // Pauses only if this tab was the user-visible one. Other tabs are expected to be paused
        // already by the visibility callbacks.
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

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SelfListFragment.class.getName(), "com.lorneza.app.fragment.quote.SelfListFragment");
        super.onResume();
        // Uses the same visibility test as `onHiddenChanged`. An invisible tab pauses its quotes
        // and drops the guide popup so the guide does not show over another tab.
        if (getUserVisibleHint() && !isHidden() && getParentFragment() != null && !getParentFragment().isHidden()) {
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
            dismissGuideWindow();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(SelfListFragment.class.getName(), "com.lorneza.app.fragment.quote.SelfListFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SelfListFragment.class.getName(), "com.lorneza.app.fragment.quote.SelfListFragment");
        super.onStart();
        if (quoteSubscriber != null) {
            // `onStop` clears this listener, so connection events reach the fragment only between
            // start and stop.
            quoteSubscriber.setConnectionListener(this);
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                // Registration is deferred through `postRunnable`, like every other subscriber
                // call here. `onStop` posts the matching unregister.
                QuoteBridge.getInstance().registerSubscriber(quoteSubscriber);
            }
        });

        // Runs on every start, not only the first, so a logged-out user always gets the empty
        // state.
        initData(null);
        NBSFragmentSession.fragmentStartEnd(SelfListFragment.class.getName(), "com.lorneza.app.fragment.quote.SelfListFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (quoteSubscriber != null) {
            // Detaches the connection listener and clears receive listeners before the subscriber
            // is destroyed, so no push arrives after this point.
            quoteSubscriber.setConnectionListener(null);
        }
        if (null != quoteSubscriber) {
            quoteSubscriber.clearListeners();
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null) {
                    // Destroys the subscriber before unregistering it from the bridge, inside the
                    // same posted runnable so the two steps keep their order.
                    quoteSubscriber.destroy();
                }
                QuoteBridge.getInstance().unregisterSubscriber(quoteSubscriber);
            }
        });
        taskExecutor.execute(new BackgroundTask.SimpleCallback() {
            @Override
            public void call(String value) {
                // Only the all-markets tab holds the full list, so only it writes the adapter
                // items to the local cache, and only when there are items.
                if (TextUtils.isEmpty(exchange) && listAdapter != null && !listAdapter.getItems().isEmpty()) {
                    localDb.saveAll(listAdapter.getItems());
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SelfListFragment.class.getName());
        // The old value must be read before `super` changes it, so that only a real change of
        // visibility triggers the reload and the pause or resume.
        boolean oldValue = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && null != quoteSubscriber && isVisibleToUser != oldValue) {
            StockIndexFragment indexFragment;
            // The index child is found by the tag that `showExchangeIndex` gave it, and receives
            // the same visibility so its own quotes follow this tab.
            indexFragment = (StockIndexFragment) getChildFragmentManager().findFragmentByTag(StockIndexFragment.class.getName());
            if (null != indexFragment) {
                indexFragment.setUserVisibleHint(isVisibleToUser);
            }
            if (isVisibleToUser) {
                if (getParentFragment() instanceof SelfTabFragment) {
                    ((SelfTabFragment) getParentFragment()).loadSelfList(true);
                }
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

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnecting() {

    }

    /**
     * 删除自选股确认框
     */
    public final void showDeleteOptionDialog(final Stock stock) {
        // Left button closes the dialog without a listener. Only the right button calls
        // `deleteOptional` for the captured stock.
        Log.d(TAG, "showDeleteOptionDialog");
        if (!isEnable()) {
            return;
        }
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(getString(R.string.delete_optional_title));
        dialog.setLeftButtonInfo(getString(R.string.delete_optional_cancel), null);
        dialog.setRightButtonInfo(getString(R.string.delete_optional_confirm), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                deleteOptional(stock);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }



    /**
     * 收藏股票--批量
     */
    public final void batchAddOptionals() {
        List<Stock> selectedStocks = selectionAdapter.getSelected();
        // Without this guard, `deleteCharAt` below would be called on an empty builder and throw
        // `StringIndexOutOfBoundsException`.
        if (selectedStocks.isEmpty()) {
            Log.d(TAG, "Optionals: isEmpty !!");
            return;
        }

        StringBuilder codes = new StringBuilder();
        for (Stock stock : selectedStocks) {
            // Each code is symbol, dot, exchange, followed by a comma. For example, symbols S1 and
            // S2 on HKEX give "S1.HKEX,S2.HKEX,", and the trailing comma is removed next.
            codes.append(stock.getSymbol()).append(".").append(stock.getExchange()).append(",");
        }
        codes.deleteCharAt(codes.length() - 1);
        Log.d(TAG, "Optionals: " + codes);

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).optionalBatchAdd(accountManager.getToken(), codes.toString(), ""),
                true, new OnDataLoader<String>() {
                    @Override
                    public void onSuccess(String value) {
                        Log.d("optionalBatchAdd onSuccess");
                        if (isEnable()) {
                            showToast(R.string.self_recommend_add_success);
                            // After a successful add, the parent reloads the watchlist and
                            // refreshes its child tabs, which is how the grid gives way to the new
                            // list.
                            if (getParentFragment() instanceof SelfTabFragment) {
                                ((SelfTabFragment) getParentFragment()).loadOptionalList();
                                ((SelfTabFragment) getParentFragment()).refreshChildLists();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "optionalBatchAdd onFailure code:" + code + "," + msg);
                        if (isEnable()) {
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("optionalBatchAdd onStart");
                    }
                });
    }

    /**
     * 保存自选列表编辑
     */
    public final void saveOptionalEdit(List<Stock> stocks) {
        Log.d(TAG, "postOptionalEdit" + stocks);
        StringBuilder symbolBuilder = new StringBuilder();
        StringBuilder topSymbolBuilder = new StringBuilder();
        int size = stocks.size();
        for (int i = 0; i < size; i++) {
            Stock stock = stocks.get(i);
            stock.setSno(i);
            symbolBuilder.append(stock.getSymbolExchange());
            // The full list knows its size, so it adds a comma after every item except the last.
            if (i != size - 1) {
                symbolBuilder.append(",");
            }

            if (stock.isTop()) {
                // The pinned list cannot know ahead of time which item is its last, so it adds a
                // comma before every item except the first.
                if (topSymbolBuilder.length() > 0) {
                    topSymbolBuilder.append(",");
                }
                topSymbolBuilder.append(stock.getSymbolExchange());
            }
        }

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).optionalEdit(accountManager.getToken(), symbolBuilder.toString(), topSymbolBuilder.toString()),
                true, new OnDataLoader<String>() {
                    // Created in `onStart` and dismissed in the result callbacks, so its lifetime
                    // is tied to this one request.
                    public CommonLoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(String value) {
                        Log.d("optionalEdit onSuccess");
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            // The success path writes the `stockList` field, not the `stocks`
                            // parameter. `applyTopChange` passes that same field, and
                            // `saveSelfListToDb` re-renders views and caches the list.
                            if (!stockList.isEmpty()) {
                                saveSelfListToDb(stockList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d("optionalEdit onFailure code:" + code + "," + msg);
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("optionalEdit onStart");
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getContext());
                        }
                    }
                });
    }

    /**
     * 订阅列表中股票的行情推送
     */
    public final void subscribeStockData(List<Stock> stocks) {
        if (!isEnable()) {
            return;
        }
        Log.d(exchange + " subscriberData self : ");
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                // Checked again inside the runnable, because the fragment can detach between
                // posting and running.
                if (!isEnable()) {
                    return;
                }
                quoteSubscriber.unSubscribeAll();
                // Counts HK stocks in list order, so the delay flag below depends on a stock's
                // position among the HK rows.
                int hkCount = 0;
                for (int index = 0; index < stocks.size(); index++) {
                    final Stock stock = stocks.get(index);
                    if (stock != null) {
                        if (stock.isHkExchange()) {
                            hkCount += 1;
                        }
                        if (stock.isFuExchange()) {
                            stock.setDelay(TextUtils.equals(accountManager.getQuoteRight(stock.getMarket()), "0"));
                        } else {
                            // US stocks are marked delayed when the US right is "0". HK stocks are
                            // marked delayed after the twentieth HK row unless the account has HK
                            // level 2. For example, with 25 HK rows and no level 2, rows 21 to 25
                            // are delayed. Fu stocks depend only on their market's quote right
                            // being "0".
                            stock.setDelay((stock.isUsExchange() && TextUtils.equals(accountManager.getUsRight(), "0"))
                                    || (stock.isHkExchange() && hkCount > 20 && !accountManager.hasHkexLevel2()));
                        }

                        quoteSubscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                            // Per-stock copy of the sort mode, starting at 0. After a mode change,
                            // each stock's next push re-sorts once. Because a fresh set of
                            // listeners is made on each call, a list refilled while in mode 1 or 2
                            // is sorted on its first push.
                            public int lastSortMode = 0;

                            @Override
                            public void onResult(int command, Stock data) {
                                if (isEnable()) {
                                    // `refreshRow` updates only the row for this stock, so a push
                                    // does not rebuild the whole list.
                                    listAdapter.refreshRow(listView, data);
                                    if (lastSortMode != sortMode) {
                                        lastSortMode = sortMode;
                                        sortAndRefresh(sortField, sortMode, "subscriber");
                                    }
                                }
                            }
                        });
                        quoteSubscriber.requestInstrumentStatus(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int command, Stock stock) {
                                if (isEnable()) {
                                    listAdapter.refreshRow(listView, stock);
                                }
                            }
                        });
                        quoteSubscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int command, Stock stock) {
                                if (isEnable()) {
                                    listAdapter.refreshRow(listView, stock);
                                }
                            }
                        });
                        quoteSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int command, Stock stock) {
                                if (isEnable()) {
                                    listAdapter.refreshRow(listView, stock);
                                }
                            }
                        });
                        quoteSubscriber.requestMin(stock, null, new ReceiveListener<List<TimeData>>() {
                            @Override
                            public void onResult(int command, List<TimeData> list) {
                                if (isEnable()) {
                                    // Time data goes only to the chart adapter, which is the only
                                    // adapter that draws it.
                                    chartAdapter.updateTimes(listView, list, stock);
                                    // Unless the stock is US, Fu or Hs, is an IPO, or the account
                                    // has HK level 2, the time-data subscription is cancelled
                                    // after its first result, so those charts show a single
                                    // snapshot.
                                    if (!stock.isUsExchange() && !stock.isFuExchange() && !stock.isHsExchange()
                                            && !stock.isIpo() && !accountManager.hasHkexLevel2()) {
                                        quoteSubscriber.unSubscribe(command);
                                    }
                                }
                            }
                        });

                        // Only US stocks get the four extra pre and post requests. Their results
                        // refresh the same row as the regular pushes.
                        if (stock.isUsExchange()) {
                            quoteSubscriber.requestPreStatistics(stock, new ReceiveListener<Stock>() {
                                @Override
                                public void onResult(int command, Stock data) {
                                    if (isEnable()) {
                                        listAdapter.refreshRow(listView, data);
                                    }
                                }
                            });
                        }
                        if (stock.isUsExchange()) {
                            quoteSubscriber.requestDynaPre(stock, new ReceiveListener<Stock>() {
                                @Override
                                public void onResult(int command, Stock stock) {
                                    if (isEnable()) {
                                        listAdapter.refreshRow(listView, stock);
                                    }
                                }
                            });
                        }
                        if (stock.isUsExchange()) {
                            quoteSubscriber.requestPostStatistics(stock, new ReceiveListener<Stock>() {
                                @Override
                                public void onResult(int command, Stock data) {
                                    if (isEnable()) {
                                        listAdapter.refreshRow(listView, data);
                                    }
                                }
                            });
                        }
                        if (stock.isUsExchange()) {
                            quoteSubscriber.requestDynaPost(stock, new ReceiveListener<Stock>() {
                                @Override
                                public void onResult(int command, Stock stock) {
                                    if (isEnable()) {
                                        listAdapter.refreshRow(listView, stock);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

    }

    /**
     * 设置选中
     */
    public void toggleItemSelection(int position) {
        if (selectionAdapter != null) {
            selectionAdapter.invertSelected(position);
            int selected = selectionAdapter.getSelected().size();
            confirmButton.setEnabled(selected > 0 || !accountManager.isLoggedIn());
            if (!accountManager.isLoggedIn()) {
                // While logged out, each pick is remembered by position so that `showGridData`
                // does not wipe it with `selectAll` when the grid is refilled, for example after
                // returning from login.
                itemSelectionMap.put(position, selectionAdapter.getItemSelected(position));
            }
        }
    }

    /**
     * 展示热门推荐选择列表
     */
    public void showGridData(List<Stock> stockList) {
        if (isEnable()) {
            refreshLayout.setVisibility(View.GONE);
            gridContainer.setVisibility(View.VISIBLE);
            selectionAdapter.clearAddAll(stockList);
            // Selects everything by default for logged-in users, or for logged-out users who have
            // not made picks yet.
            if (accountManager.isLoggedIn() || itemSelectionMap.isEmpty()) {
                selectionAdapter.selectAll();    //默认全选
            }

            confirmButton.setEnabled(true);
            // The button text tells logged-out users that confirming will also log them in.
            confirmButton.setText(accountManager.isLoggedIn() ? R.string.self_recommend_add : R.string.self_recommend_login_add);
        }
    }

    /**
     * Called once from `initViews`. It binds the recommendation grid and its filter, skip and
     * confirm buttons.
     */
    public final void bindGridListeners() {
        gridView.setAdapter(selectionAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (isEnable()) {
                    // Grid taps are handed to the parent's `dispatchValueChanged`, not applied
                    // here. The tracking label below reads the selection after that call returns.
                    if (getParentFragment() instanceof SelfTabFragment) {
                        ((SelfTabFragment) getParentFragment()).dispatchValueChanged(position);
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("行情-自选",
                            "自选热门推荐", selectionAdapter.getItemSelected(position) ? "单个选择" : "单个取消"));
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    if (accountManager.isLoggedIn()) {
                        setContentFragment(FilterFragment.class, FilterFragment.class.getName(), null);
                    } else {
                        // When logged out, `FilterFragment` is opened from the login observer, so
                        // it is reached only once login reports back.
                        LoginActionManager.getInstance().clickLogin(new Observer() {
                            @Override
                            public void update(Observable o, Object arg) {
                                LoginActionManager.getInstance().openFragment(null, FilterFragment.class);
                            }
                        });
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // Stores a session flag and asks the parent to refresh its child lists. No
                    // list is changed here.
                    getSession().saveBoolean("SKIP_RECOMMEND_LIST", true);
                    if (getParentFragment() instanceof SelfTabFragment) {
                        ((SelfTabFragment) getParentFragment()).refreshChildLists();
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("行情-自选",
                            "自选热门推荐", "暂时跳过"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    if (accountManager.isLoggedIn()) {
                        batchAddOptionals();
                    } else {
                        LoginActionManager.getInstance().clickLogin(new Observer() {
                            @Override
                            public void update(Observable o, Object arg) {
                                // After login, the login page is closed before `batchAddOptionals`
                                // sends the picks with the new token.
                                LoginActionManager.getInstance().quitAliLoginPage();
                                batchAddOptionals();
                            }
                        });
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("行情-自选",
                            "自选热门推荐", "添加为自选"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void dismissGuideWindow() {
        // Setting the field to null after `dismiss` is what keeps `showGuideTip` from showing the
        // guide again.
        if (null != guideWindow) {
            guideWindow.dismiss();
            guideWindow = null;
        }
    }

    /**
     * 显示提示
     */
    public final void showGuideTip() {
        // The session value "self_guide" is -1 until the guide has been shown once and 0
        // afterwards.
        if (getSession().getInt("self_guide", -1) == 0) {
            return;
        }

        if (TextUtils.isEmpty(exchange)) {
            // Posted on `sortLabel` so the popup is placed after the label has been laid out. It
            // sits 30dp higher than a plain drop-down. The shown flag is saved only if a window
            // actually existed.
            sortLabel.post(new Runnable() {
                @Override
                public void run() {
                    if (guideWindow != null) {
                        guideWindow.showAsDropDown(sortLabel, 0, -DensityUtils.dpToPx(getContext(), 30.0f));
                        getSession().saveInt("self_guide", 0);
                    }
                }
            });
        }
    }

    public void finishLoadingContent() {
        if (!isEnable()) {
            return;
        }
        // Stops the spinner with a failure result, unlike `showOptionalData`, which reports
        // success.
        refreshLayout.finishRefresh(false);
        promptView.showContent();
    }

    /**
     * Uses `listAdapter` positions even in chart mode. This works because `updateViews` fills both
     * adapters with the same items and `sortAndRefresh` sorts both the same way.
     */
    public final void openStockDetail(int position) {
        if (position <= listAdapter.getCount() - 1) {
            List<Stock> stocks = listAdapter.getItems();
            Bundle bundle = new Bundle();
            // With several stocks, the whole list and the tapped index are passed on so the detail
            // screen can page between them. This requires `getItems` to return an `ArrayList`, or
            // the cast throws `ClassCastException`. A single stock opens the single-stock screen,
            // which also takes its IPO flag.
            if (stocks.size() > 1) {
                bundle.putParcelableArrayList("stocks", (ArrayList<? extends Parcelable>) stocks);
                bundle.putInt("position", position);
                bundle.putString("fromWhere", getString(R.string.self_list_from));
                setContentFragment(StockDetailsTabFragment.class, bundle);
            } else {
                Stock stock = listAdapter.getItem(position);
                bundle.putParcelable("stock", stock);
                bundle.putString("fromWhere", getString(R.string.self_list_from));
                bundle.putString("isIpo", stock.getIs_ipo());
                setContentFragment(StockDetailsFragment.class, bundle);
            }
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEntranceStockProperties("行情-自选",
                    null, stocks.get(position)));
        }
    }

    /**
     * 设置排序箭头状态
     */
    public final void setSortIndicator(int state) {
        // Index 2 of the compound drawables is the drawable to the right of the text. Its level
        // shows the sort state 0, 1 or 2. A missing drawable is skipped, but a drawable that is
        // not a `LevelListDrawable` fails the cast.
        LevelListDrawable drawable = (LevelListDrawable) sortLabel.getCompoundDrawables()[2];
        if (null != drawable) {
            drawable.setLevel(state);
        }
    }

    /**
     * 删除自选股
     */
    public final void deleteOptional(final Stock stock) {
        Log.d(TAG, "doOptionalDelete");
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                .optionalDelete(accountManager.getToken(), stock.getSymbolExchange()), true, new OnDataLoader<String>() {
            public CommonLoadingDialog loadingDialog;

            @Override
            public void onSuccess(String value) {
                Log.d("optionalDelete onSuccess");
                if (isEnable()) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    if (stockList != null) {
                        // `remove` matches by `equals`, so the same object that came from the row
                        // or menu must be found in `stockList`.
                        stockList.remove(stock);
                        updateViews(filterData(stockList), "delete");
                    }

                    stock.setSuid(accountManager.getSuid());
                    stock.setIsSelf(0);
                    taskExecutor.execute(new BackgroundTask.SimpleCallback() {
                        @Override
                        public void call(String value) {
                            localDb.removeStock(accountManager.getSuid(), stock);
                        }
                    });

                    // When the last stock is gone, the parent reloads the watchlist.
                    // `showOptionalData` then handles the empty result by asking for hot stocks.
                    if (ListUtils.isEmpty(stockList) && getParentFragment() instanceof SelfTabFragment) {
                        ((SelfTabFragment) getParentFragment()).loadOptionalList();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "optionalDelete onFailure code:" + code + "," + msg);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showToast(msg);
                }
            }

            @Override
            public void onStart() {
                Log.d("optionalDelete onStart");
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext());
                }
            }
        });
    }

    public final void dismissLongPressWindow() {
        // Without an activity, no popup can have been shown and none can be dismissed, so this
        // returns.
        if (null == getActivity()) {
            return;
        }

        if (longPressWindow != null && longPressWindow.isShowing()) {
            longPressWindow.dismiss();
        }
        longPressWindow = null;
    }

    /**
     * 长按处理
     */
    public final void showLongPressMenu(View anchor, final Stock stock) {
        Log.d(TAG, "showLongPressPopupWindow");
        if (null == getActivity()) {
            return;
        }
        dismissLongPressWindow();

        try {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_self_long_press, (ViewGroup) null);
            TextView tvDel = (TextView) view.findViewById(R.id.t_del);
            TextView tvTop = (TextView) view.findViewById(R.id.t_top);
            TextView tvPick = (TextView) view.findViewById(R.id.t_pick);
            tvTop.setText(stock.isTop() ? getString(R.string.cancel_top) : getString(R.string.set_top));
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // 删除
                    if (longPressWindow != null && longPressWindow.isShowing()) {
                        showDeleteOptionDialog(stock);
                        longPressWindow.dismiss();
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("行情-自选",
                                "自选列表", "长按-删除"));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tvTop.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // 置顶
                    if (isEnable() && longPressWindow != null && longPressWindow.isShowing() && ListUtils.isNotEmpty(stockList)) {
                        try {
                            // Index taken before the flag flips. `applyTopChange` uses it to
                            // remove the old entry from `stockList` when pinning.
                            int playSno = stockList.indexOf(stock);
                            if (stock.isTop()) {
                                // The pin flag is a string: "1" pins the stock and "0" unpins it.
                                stock.setIsTop("0");
                            } else {
                                stock.setIsTop("1");
                            }
                            applyTopChange(stock, playSno);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "doOptionalTop error !!");
                        }
                        longPressWindow.dismiss();
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("行情-自选",
                                "自选列表", "长按-置顶"));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tvPick.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // 批量编辑
                    if (longPressWindow != null && longPressWindow.isShowing()) {
                        setContentFragment(SelfEditFragment.class, SelfEditFragment.class.getName(), null);
                        longPressWindow.dismiss();
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("行情-自选",
                                "自选列表", "长按-批量编辑"));

                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            longPressWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Measuring with unspecified specs gives the popup's natural size before it is shown,
            // which the offsets below need.
            longPressWindow.getContentView().measure(0, 0);
            int xOffSet = longPressWindow.getContentView().getMeasuredWidth() / 2;
            // Example: a 120px row and a 60px-high popup give a y offset of 60 + 60 = 120. The
            // popup's top then lands at the row's top and its bottom at the row's middle. The x
            // offset is half the popup's width.
            int yOffSet = anchor.getHeight() / 2 + longPressWindow.getContentView().getMeasuredHeight();
            longPressWindow.setContentView(view);
            // An outside-touchable popup with a background drawable closes on taps outside it.
            longPressWindow.setOutsideTouchable(true);
            longPressWindow.setBackgroundDrawable(new ColorDrawable());

            longPressWindow.showAsDropDown(anchor, xOffSet, -yOffSet);
        } catch (Exception e) {
            Log.d(TAG, "showLongPressPopupWindow Exception", e);
        }
    }

    /**
     * Reverses `showGridData`: shows the list area again and hides the recommendation grid.
     */
    public void showListMode() {
        refreshLayout.setVisibility(View.VISIBLE);
        gridContainer.setVisibility(View.GONE);
    }

    /**
     * Sorts both adapters with the same field and state so their positions stay aligned. `flag` is
     * used only in the log. A sort failure is logged and leaves the previous order and arrow in
     * place.
     */
    public final void sortAndRefresh(String field, int state, String flag) {
        Log.d(field + " order by " + state + " ,mCurTab: " + exchange + " ,flag: " + flag);
        try {
            SortUtils.sortStocks(listAdapter.getItems(), field, state);
            SortUtils.sortStocks(chartAdapter.getItems(), field, state);
            listAdapter.notifyDataSetChanged();
            chartAdapter.notifyDataSetChanged();
            setSortIndicator(state);
        } catch (Exception e) {
            Log.d(TAG, "list sort error", e);
        }
    }

    public final void updateViews(List<Stock> stocks, String flg) {
        Log.d(TAG, "updateViews " + exchange + " ,flg: " + flg + " ," + (stocks == null ? "NULL" : stocks.size()));
        // The empty case hides the list and footer, shows the empty text and resets the arrow to
        // level 0. The adapters are not cleared here: `showOptionalData` clears them itself.
        if (ListUtils.isEmpty(stocks)) {
            footerView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            setSortIndicator(0);
        } else {
            footerView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            listAdapter.clearAddAll(stocks);
            chartAdapter.clearAddAll(stocks);
            // Refilling does not sort directly. Sorting follows from the new quote listeners
            // whenever `sortMode` is not 0.
            subscribeStockData(listAdapter.getItems());
        }
    }

    /**
     * Maps the key shown to the user to a sort field: "marketCap" to "value", "turnover" to
     * "amount", "year2date" to "yearUpDown", and anything else, including null, to "rate". Before
     * the views exist it returns without storing the key.
     */
    public final void setSortKey(String sortKey) {
        if (null == sortLabel) {
            return;
        }
        if (TextUtils.equals(sortKey, "marketCap")) {
            sortLabel.setText(R.string.sort_market_cap);
            sortField = "value";
        } else if (TextUtils.equals(sortKey, "turnover")) {
            sortLabel.setText(R.string.sort_turnover);
            sortField = "amount";
        } else if (TextUtils.equals(sortKey, "year2date")){
            sortLabel.setText(R.string.sort_year_to_date);
            sortField = "yearUpDown";
        } else {
            sortLabel.setText(R.string.sort_change_rate);
            sortField = "rate";
        }
        this.sortKey = sortKey;
    }

    /**
     * 显示当前市场的指数
     */
    public final void showExchangeIndex(String tab) {
        Fragment fragment = (StockIndexFragment) Fragment.instantiate(getContext(), StockIndexFragment.class.getName());
        Bundle bundle = new Bundle();
        // The FU tab shows the HKEX index. The child is tagged with its class name so
        // `setUserVisibleHint` can find it again. `commitAllowingStateLoss` allows the commit even
        // after state has been saved.
        bundle.putString("exchange", TextUtils.equals(tab, "FU") ? "HKEX" : tab);
        bundle.putString("flag", "self");
        bundle.putString("fromWhere", getString(R.string.self_list_from));
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.index_container, fragment, StockIndexFragment.class.getName()).commitAllowingStateLoss();
    }

    public final List<Stock> filterData(List<Stock> value) {
        Log.d(TAG, "filterData " + exchange);
        // The all-markets tab gets the same list instance back, not a copy.
        if (TextUtils.isEmpty(exchange)) {
            return value;
        }
        List<Stock> items = new ArrayList<>();
        for (int i = 0; i < value.size(); i++) {
            Stock stock = value.get(i);
            // Keeps stocks on the tab's own exchange, and on the CN tab also Hs stocks. For
            // example, with `exchange` "CN", a stock on exchange "CN" and an Hs stock are kept,
            // and an HKEX stock is dropped.
            if (TextUtils.equals(exchange, stock.getExchange()) || (TextUtils.equals(exchange, "CN") && stock.isHsExchange())) {
                items.add(stock);
            }
        }
        return items;
    }

    /**
     * 数据库数据处理
     */
    public void onDbDataLoaded(List<Stock> value, boolean flg) {
        if (!isEnable()) {
            return;
        }
        if (ListUtils.isNotEmpty(value)) {
            stockList = value;
            List<Stock> items = filterData(value);
            if (ListUtils.isNotEmpty(items)) {
                if (flg) {
                    updateViews(items, "db");
                } else {
                    footerView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    listAdapter.clearAddAll(items);
                    chartAdapter.clearAddAll(items);
                    sortAndRefresh(sortField, sortMode, "db");
                }
            } else {
                // The filtered list is empty here, so `updateViews` takes its empty branch and
                // hides the footer too.
                updateViews(items, "db");
            }
        } else {
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 自选列表
     */
    public void showOptionalData(List<Stock> stocks) {
        if (!isEnable()) {
            return;
        }
        refreshLayout.finishRefresh(true);
        promptView.showContent();
        if (ListUtils.isNotEmpty(stocks)) {
            if (getParentFragment() instanceof SelfTabFragment) {
                ((SelfTabFragment) getParentFragment()).refreshChildLists();
            }
            if (TextUtils.isEmpty(exchange)) {
                showGuideTip();
            }
            List<Stock> items = filterData(stocks);
            // Stores the full list, while the views get only the filtered items.
            this.stockList = stocks;
            updateViews(items, "optionalList");
        } else {
            Log.e("self is empty !!");
            if (null != listAdapter) {
                listAdapter.clear();
            }
            if (null != chartAdapter) {
                chartAdapter.clear();
            }
            updateViews(null, "optionalList");
            if (getParentFragment() instanceof SelfTabFragment) {
                ((SelfTabFragment) getParentFragment()).loadHotStocks();
            }
        }
    }

    /**
     * 置顶处理
     */
    public final void applyTopChange(Stock stock, int playSno) {
        if (stock.isTop()) {
            Log.d(TAG, "doOptionalTop:" + playSno);
            // Pinning moves the stock to row 0 in both adapters so list and chart positions stay
            // aligned.
            if(sortMode % 3 == 0){
                listAdapter.getItems().remove(stock);
                listAdapter.getItems().add(0, stock);
                chartAdapter.getItems().remove(stock);
                chartAdapter.getItems().add(0, stock);
            }
            listAdapter.notifyDataSetChanged();
            // The adapter is always wrapped because of the footer. The chart adapter is notified
            // only when it is the one being shown.
            if (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() instanceof StockQuoteAdapter2) {
                chartAdapter.notifyDataSetChanged();
            }
            if (stockList == null) {
                return;
            }
            // Example: `stockList` [A, B, C] with C pinned gives `playSno` 2, so index 2 is
            // removed and C is added at 0, giving [C, A, B]. The size check skips the removal when
            // the index is past the end.
            if (stockList.size() > playSno) {
                stockList.remove(playSno);
            }
            stockList.add(0, stock);
        } else {
            Log.d(TAG, "doOptionalCancelTop");
            if(sortMode % 3 == 0){
                listAdapter.getItems().remove(stock);
                chartAdapter.getItems().remove(stock);
                // Unpinning puts the stock just before the first unpinned row, after every
                // remaining pinned row. If every remaining row is pinned, the checks below append
                // it at the end.
                for (int i = 0; i < listAdapter.getItems().size(); i++) {
                    Stock next = listAdapter.getItems().get(i);
                    if (!next.isTop()) {
                        listAdapter.getItems().add(i, stock);
                        chartAdapter.getItems().add(i, stock);
                        break;
                    }
                }
                if (!listAdapter.getItems().contains(stock)) {
                    listAdapter.getItems().add(stock);
                }
                if(!chartAdapter.getItems().contains(stock)){
                    chartAdapter.getItems().add(stock);
                }
            }
            if (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() instanceof StockQuoteAdapter2) {
                chartAdapter.notifyDataSetChanged();
            }
            listAdapter.notifyDataSetChanged();
            if (stockList == null) {
                return;
            }
            // Example: [C pinned, A pinned, B] with C unpinned gives [A, B] after removal, and C
            // goes in before B, giving [A, C, B]. A single-item list needs no reordering.
            if (stockList.size() > 1) {
                stockList.remove(stock);
                for (int i = 0; i < stockList.size(); i++) {
                    Stock next = stockList.get(i);
                    if (!next.isTop()) {
                        stockList.add(i, stock);
                        break;
                    }
                }
                if (!stockList.contains(stock)) {
                    stockList.add(stock);
                }
            }
        }
        // Reached only with a non-null `stockList`. `saveOptionalEdit` renumbers `sno` to the new
        // order before sending it.
        saveOptionalEdit(stockList);
    }

    /**
     * 更新自选股列表--db
     */
    public final void saveSelfListToDb(final List<Stock> symbols) {
        Log.d(TAG, "updateDbSelf tab=" + exchange);
        if (symbols == null) {
            return;
        }
        stockList = symbols;
        List<Stock> items = filterData(symbols);
        updateViews(items, "updateDbSelf1");
        taskExecutor.execute(new BackgroundTask.TaskCallback<List<Stock>>() {
            @Override
            public List<Stock> call(String value) {
                for (int i = 0; i < symbols.size(); i++) {
                    Stock data = symbols.get(i);
                    // Stamps each stock with its list index, the account's suid and the watchlist
                    // flag 1 before saving, so the cache keeps the current order under this
                    // account.
                    data.setSno(i);
                    data.setSuid(accountManager.getSuid());
                    data.setIsSelf(1);
                }
                localDb.saveStocks(accountManager.getSuid(), symbols);
                // Reading back after the save returns the list as stored in the cache, which
                // `result` then uses as the new `stockList`.
                return localDb.getStocks(accountManager.getSuid());
            }

            @Override
            public void result(List<Stock> value) {
                if (isEnable() && value != null) {
                    stockList = value;
                }
            }
        });
    }
}
