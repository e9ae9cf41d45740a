/*
 * Shows one market's recommended stocks in a pull-to-refresh list, loads that list over the
 * network and keeps its rows updated from a live quote subscription. onStart links the subscriber
 * to QuoteBridge and calls initData, which calls loadRecommendList; a successful response goes to
 * showStocks, which fills the adapter and then calls subscribeStocks, whose callbacks flash
 * changed rows and reapply the rate sort. The lifecycle and visibility callbacks resume or pause
 * that subscriber through posted runnables, and onStop destroys and unregisters it. The sort
 * header cycles sortLevel through 0, 1 and 2, and level 0 restores the server order kept in
 * stocks. onCreate must run first, because it builds the subscriber, adapter and request object
 * that later methods use without null checks.
 */
package com.lorneza.app.fragment.quote;

import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.task.BackgroundTask;
import app.ui.adapter.StockAdapter;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.util.LoginActionManager;
import app.util.SortUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.quote.Market;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.PromptView;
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

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class RecommendListFragment extends BaseContentFragment implements ConnectionListener {

    public PromptView promptView;

    public TextView sortView;
    // 排序状态，与排序图标的level一致
    public int sortLevel = 0;
    public ListView listView;
    public StockAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public Market market;
    public String fromWhere;
    public View noticeView;
    public ViewStub noticeStub;

    public BackgroundTask backgroundTask;
    /**
     * Last non-empty list returned by the server, in server order; sortBy with order 0 copies it
     * back into the adapter to undo a sort, while sorting with another order works on the
     * adapter's own list.
     */
    public List<Stock> stocks;
    public AccountManager accountManager;
    /**
     * Created in onCreate with a name made of TAG and the market type; every resume, pause and
     * subscribe call is posted as a runnable that goes through this one instance.
     */
    public QuoteSubscriber subscriber;
    /**
     * Holds the list request; loadRecommendList and onDestroyView cancel all of its subscriptions,
     * so at most one load is pending at a time.
     */
    public RxApiRequest apiRequest;

    public FooterView footerView;
    /**
     * The end-side drawable (index 2) of sortView; its level is kept equal to sortLevel and shows
     * the current sort state.
     */
    public LevelListDrawable sortDrawable;

    @Override
    public void findViews(View view) {
        // The footer is inflated with no parent and added as the list's last row, so its position
        // equals the number of stocks; the item click handler depends on this.
        footerView = (FooterView) ViewGroup.inflate(getContext(), R.layout.m6, null);
        footerView.setBmpVisibility(false);
        promptView = (PromptView) view.findViewById(R.id.az0);
        listView = (ListView) view.findViewById(R.id.aic);
        listView.setDividerHeight(0);
        listView.addFooterView(footerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.b8f);
        // The header stub is inflated with its layout before sortView and noticeStub are looked
        // up, so this order must stay ahead of those lookups.
        ViewStub vs_stock_list_head = (ViewStub) view.findViewById(R.id.c1f);
        vs_stock_list_head.setLayoutResource(R.layout.ms);
        vs_stock_list_head.inflate();
        sortView = (TextView) view.findViewById(R.id.bgr);
        noticeStub = (ViewStub) view.findViewById(R.id.c1e);
    }

    /**
     * Called from onStart with a null bundle, so each start of the fragment fetches the list
     * again.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadRecommendList();
    }

    /**
     * Runs from onActivityCreated right after findViews, so every view field used here is already
     * set.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Taps are ignored while the fragment is not enabled or the adapter holds no rows.
                if (isEnable() && !ListUtils.isEmpty(adapter.getItems())) {
                    List<Stock> stocks = adapter.getItems();
                    // Clamps the position so a tap on the footer opens the last stock: with 10
                    // stocks the footer sits at position 10 and index 9 is opened.
                    int selected = Math.min(position, stocks.size() - 1);
                    Bundle bundle = new Bundle();
                    // The whole list and the selected index are passed, not just the tapped stock.
                    bundle.putParcelableArrayList("stocks", (ArrayList<? extends Parcelable>) stocks);
                    bundle.putInt("position", selected);
                    bundle.putString("fromWhere", fromWhere);
                    setContentFragment(StockDetailsTabFragment.class, StockDetailsTabFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEntranceStockProperties("行情-市场", market.getName(), stocks.get(selected)));
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Brings the icon in line with sortLevel, which can differ from the drawable's level when
        // the view is rebuilt.
        sortDrawable = (LevelListDrawable) sortView.getCompoundDrawables()[2];
        if (sortDrawable.getLevel() != sortLevel) {
            sortDrawable.setLevel(sortLevel);
        }
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The next state is read from the drawable's level, not from sortLevel, and moves
                // 0 to 1, 1 to 2, and 2 back to 0.
                if (sortDrawable.getLevel() == 0) {
                    sortLevel = 1;
                } else if (sortDrawable.getLevel() == 1) {
                    sortLevel = 2;
                } else {
                    sortLevel = 0;
                }
                sortDrawable.setLevel(sortLevel);
                // Sorts by the "rate" key, then jumps to the top so the first rows of the new
                // order are in view.
                sortBy("rate", sortLevel);
                listView.setSelected(true);
                listView.setSelection(0);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens the search screen without arguments when the prompt is tapped.
                setContentFragment(MultipleSearchFragment.class, MultipleSearchFragment.class.getName(), null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the list; the loader's onStart skips the loading prompt
                // while this refresh is running.
                loadRecommendList();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("行情-市场", "下拉刷新"));
            }
        });
        // The notice is only for logged-out users on a market whose exchange is empty or starts
        // with "CCS" or "ETF"; for example, an exchange starting with "ETF" and no login continue
        // below, while a logged-in user returns here.
        if ((!TextUtils.isEmpty(market.getExchange()) && !market.getExchange().startsWith("CCS") && !market.getExchange().startsWith("ETF")) || accountManager.isLoggedIn()) {
            return;
        }
        // The session flag defaults to true, so the notice shows until the user dismisses it;
        // since initViews runs once per view creation, the stub is inflated at most once per view.
        if (getSession().getBoolean("notice_delay", true)) {
            noticeStub.setLayoutResource(R.layout.ns);
            noticeView = noticeStub.inflate();
            noticeView.findViewById(R.id.bkj).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Starts the login flow again only while the fragment is enabled.
                    if (isEnable())
                        LoginActionManager.getInstance().resetLogin();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            noticeView.findViewById(R.id.f1).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Saving false in the session keeps the notice from being inflated on later
                    // view creations.
                    getSession().put("notice_delay", false);
                    noticeView.setVisibility(View.GONE);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onConnected() {
        // Resumes quotes after a reconnect only when this page is visible to the user, has a
        // parent fragment and that parent is shown; the posted runnable also requires the
        // subscriber to be activated.
        if (getUserVisibleHint() && getParentFragment() != null && !getParentFragment().isHidden()) {
            this.postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (subscriber != null && subscriber.isActivated()) {
                        subscriber.resume();
                    }
                }
            });
        }
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(RecommendListFragment.class.getName());
        // market must come from the arguments, because the subscriber name below calls
        // market.getType() and later methods use market without null checks.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            market = getArguments().getParcelable("market");
            fromWhere = getArguments().getString("fromWhere");
        }
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        subscriber = new QuoteSubscriber(TAG + market.getType());
        backgroundTask = new BackgroundTask();
        adapter = new StockAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(RecommendListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(RecommendListFragment.class.getName(), "com.lorneza.app.fragment.quote.RecommendListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the layout is inflated here; views are bound in onActivityCreated.
        View view = inflater.inflate(R.layout.e9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(RecommendListFragment.class.getName(), "com.lorneza.app.fragment.quote.RecommendListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the action bar spinner, drops any pending list request and cancels the background
        // task before the view goes away.
        getCustomActionBar().refreshing(false);
        if (apiRequest != null) apiRequest.unAllSubscription();
        if (backgroundTask != null) backgroundTask.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Resumes only when the fragment is resumed, visible to the user, not hidden and its
        // parent is shown; every other combination pauses, including a hide while not resumed.
        if (isResumed() && getUserVisibleHint() && !hidden && getParentFragment() != null && !getParentFragment().isHidden()) {
            this.postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (subscriber != null) {
                        subscriber.resume();
                    }
                }
            });
        } else {
            this.postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (subscriber != null) {
                        subscriber.pause();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(RecommendListFragment.class.getName(), this.isVisible());
        super.onPause();
        // Pauses only when the user could see this page, so a page that is already off screen is
        // not paused a second time.
        if (subscriber != null && getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (subscriber != null) {
                        subscriber.pause();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(RecommendListFragment.class.getName(), "com.lorneza.app.fragment.quote.RecommendListFragment");
        super.onResume();
        // Uses the same visibility test as onHiddenChanged, but checks this fragment's own hidden
        // state instead of isResumed.
        if (getUserVisibleHint() && !isHidden() && getParentFragment() != null && !getParentFragment().isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (subscriber != null) {
                        subscriber.resume();
                    }
                }
            });
        } else {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (subscriber != null) {
                        subscriber.pause();
                    }
                }
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(RecommendListFragment.class.getName(), "com.lorneza.app.fragment.quote.RecommendListFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(RecommendListFragment.class.getName(), "com.lorneza.app.fragment.quote.RecommendListFragment");
        super.onStart();
        if (subscriber != null) {
            // Connects onConnected to this subscriber so quotes can resume after a reconnect;
            // onStop removes this link.
            subscriber.setConnectionListener(this);
        }
        this.postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                // Registration is posted like the other subscriber calls, so it runs after the
                // listener set just above.
                QuoteBridge.getInstance().registerSubscriber(subscriber);
            }
        });
        // Fetches the list on every start, and its result subscribes the rows again after onStop
        // has destroyed the earlier subscription.
        initData(null);
        NBSFragmentSession.fragmentStartEnd(RecommendListFragment.class.getName(), "com.lorneza.app.fragment.quote.RecommendListFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener and the callbacks are removed right away, so no callback reaches the
        // stopped fragment before the posted destroy and unregister run.
        if (subscriber != null) {
            subscriber.setConnectionListener(null);
        }
        if (subscriber != null) {
            subscriber.clearListeners();
        }
        this.postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (subscriber != null) {
                    subscriber.destroy();
                }
                QuoteBridge.getInstance().unregisterSubscriber(subscriber);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, RecommendListFragment.class.getName());
        // The old hint is read before super stores the new one, so only a real change is acted on:
        // old true and new false posts a pause, while false to false does nothing.
        boolean isVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && subscriber != null) {
            //当Fragment可见状态改变，通知行情数据订阅状态
            if ((isVisibleToUser && !isVisible) || (!isVisibleToUser && isVisible)) {
                if (isVisibleToUser) {
                    this.postRunnable(new StaticInnerRunnable() {
                        @Override
                        public void run() {
                            if (subscriber != null) {
                                subscriber.resume();
                            }
                        }
                    });
                } else {
                    this.postRunnable(new StaticInnerRunnable() {
                        @Override
                        public void run() {
                            if (subscriber != null) {
                                subscriber.pause();
                            }
                        }
                    });
                }
            }
        }
    }

    /*
     * 全局刷新
     */
    public void refreshOnShow(boolean noUpdate) {
        // Reloads only when noUpdate is true and the page is visible to the user; the spinner
        // started here is stopped in both onSuccess and onFailure.
        if (noUpdate && isVisible() && getUserVisibleHint()) {
            getCustomActionBar().refreshing(true);
            loadRecommendList();
        }
    }

    /**
     * 获取推荐股票列表
     */
    public final void loadRecommendList() {

        // Any earlier request is cancelled first so an older response cannot overwrite a newer
        // one.
        Log.d("getSelectListFromNet:" + market.getType() + "," + market.getExchange());
        apiRequest.unAllSubscription();
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                        .selectList(accountManager.getToken(),  market.getType(), "all", 1, 0),
                "list",
                true,
                new OnDataLoader<List<Stock>>() {
                    @Override
                    public void onSuccess(List<Stock> data) {
                        Log.d(market.getType() + " getSelectList onSuccess ");
                        if (isEnable()) {
                            getCustomActionBar().refreshing(false);
                            // Lets the adapter update rows again before the new stocks are shown.
                            adapter.setPaused(false);
                            refreshLayout.finishRefresh(true);
                            showStocks(data);
                        }
                    }

                    @Override
                    public void onFailure(String code, final String msg) {
                        Log.d(TAG, "getSelectList onFailure code:" + code + "," + msg);
                        if (isEnable()) {
                            // On failure the server message is shown as a toast and the content
                            // view is restored, so rows already on screen stay visible.
                            showToast(msg);
                            getCustomActionBar().refreshing(false);
                            refreshLayout.finishRefresh(false);
                            promptView.showContent();
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("getSelectList onStart");
                        // The full-screen loading prompt is skipped during pull-to-refresh so the
                        // list stays visible under the refresh header.
                        if (isEnable() && refreshLayout.getState() != RefreshState.Refreshing) {
                            promptView.showLoading();
                        }
                    }
                });

    }

    /**
     * 根据字段进行股票列表排序
     * @param key 排序字段
     * @param order 排序方式，为0时恢复原始顺序
     */
    public final void sortBy(String key, int order){
        Log.d(key + " order by " + order);
        // Keeps the icon in step when the sort is applied from quote callbacks instead of a tap.
        if (sortView != null && order != sortDrawable.getLevel()) {
            sortDrawable.setLevel(order);
        }

        // Order 0 restores the saved server order; if no list has been saved yet, order 0 goes to
        // SortUtils in the else branch.
        if (order == 0 && stocks != null && !stocks.isEmpty()) {
            adapter.clearAddAll(stocks);
        } else {
            // Sorts the adapter's own list in place, so stocks keeps the server order for a later
            // reset.
            List<Stock> clickedStocks = adapter.getItems();
            SortUtils.sortStocks(clickedStocks, key, order);
        }
        adapter.notifyDataSetChanged();
    }

    public final void showStocks(List<Stock> stocks) {
        // An empty or null result shows the prompt text but leaves stocks and the adapter as they
        // were.
        if (ListUtils.isEmpty(stocks)) {
            promptView.showPrompt(R.string.w3);
        } else {
            this.stocks = stocks;
            adapter.clearAddAll(stocks);
            promptView.showContent();
        }
        // Called even when the result is empty, which still clears the earlier quote
        // subscriptions.
        subscribeStocks(stocks);
    }

    public final void subscribeStocks(final List<Stock> list) {
        // Nothing is subscribed while the fragment is not enabled, so earlier subscriptions stay
        // as they were.
        if (!isEnable()) {
            return;
        }
        this.postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                // All earlier subscriptions are dropped before the new list is subscribed, so only
                // current rows receive pushes; the loop condition also lets a null list pass.
                subscriber.unSubscribeAll();
                for (int i = 0; list != null && i < list.size(); i++) {
                    Stock stock = list.get(i);
                    // A US stock is marked delayed when the account's US right value is the string
                    // "0".
                    stock.setDelay(stock.isUsExchange() && TextUtils.equals(accountManager.getUsRight(), "0"));
                    subscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                        // Each stock's listener remembers the sort level it last applied, so after
                        // the user changes the sort, the next dynamic quote for that stock
                        // re-sorts the list once; with 20 stocks this can mean up to 20 sorts, one
                        // as each stock's next dynamic quote arrives.
                        public int lastLevel = 0;
                        @Override
                        public void onResult(int code, Stock result) {
                            // Only this callback also requires the page to be visible to the user;
                            // the other request types refresh rows whenever the fragment is
                            // enabled.
                            if (isEnable() && getUserVisibleHint()) {
                                adapter.flashChangedRow(listView, result);
                                if (lastLevel != sortLevel) {
                                    lastLevel = sortLevel;
                                    sortBy("rate", sortLevel);
                                }
                            }
                        }
                    });
                    // The instrument status is requested, but this callback does nothing with the
                    // result.
                    subscriber.requestInstrumentStatus(stock, new ReceiveListener<Stock>() {

                        @Override
                        public void onResult(int code, Stock result) {
                        }
                    });
                    // Static data and statistics use the same callback: flash the changed row
                    // while the fragment is enabled.
                    subscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock result) {
                            if (isEnable()) {
                                adapter.flashChangedRow(listView, result);
                            }
                        }
                    });
                    subscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock result) {
                            if (isEnable()) {
                                adapter.flashChangedRow(listView, result);
                            }
                        }
                    });
                    /**
                     * 订阅美股盘前数据
                     */
                    if (stock.isUsExchange()) {
                        // The four US-only requests below all share the same row-flash callback,
                        // and each runs only for stocks where isUsExchange is true.
                        subscriber.requestPreStatistics(stock, new ReceiveListener<Stock>() {

                            @Override
                            public void onResult(int code, Stock result) {
                                if (isEnable()) {
                                    adapter.flashChangedRow(listView, result);
                                }
                            }
                        });
                    }
                    /**
                     * 订阅美股盘前实时数据
                     */
                    if (stock.isUsExchange()) {
                        subscriber.requestDynaPre(stock, new ReceiveListener<Stock>() {

                            @Override
                            public void onResult(int code, Stock result) {
                                if (isEnable()) {
                                    adapter.flashChangedRow(listView, result);
                                }
                            }
                        });
                    }
                    /**
                     * 订阅美股盘后数据
                     */
                    if (stock.isUsExchange()) {
                        subscriber.requestPostStatistics(stock, new ReceiveListener<Stock>() {

                            @Override
                            public void onResult(int code, Stock result) {
                                if (isEnable()) {
                                    adapter.flashChangedRow(listView, result);
                                }
                            }
                        });
                    }
                    /**
                     * 订阅美股盘后实时数据
                     */
                    if (stock.isUsExchange()) {
                        subscriber.requestDynaPost(stock, new ReceiveListener<Stock>() {

                            @Override
                            public void onResult(int code, Stock result) {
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
