/*
 * Shows a list of paired H-share and A-share stocks sorted by premium. loadAhList fetches the
 * pairs from the trade API. processAhList builds a Stock for each side and stores the exchange
 * rate, and PremiumPriceTask requests quotes for both through quoteSession. When the last row's
 * PremiumListener fires, showAhList sorts the rows and fills the adapter, and the helper classes
 * read and write rate and premiumDone through their public fragment reference. quoteSession is
 * registered with QuoteBridge in onStart and destroyed and unregistered in onStop, and it pauses
 * and resumes with visibility.
 */
package com.lorneza.app.fragment.quote;

import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AccountManager;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.ui.adapter.AhQuoteAdapter;
import app.util.SortUtils;
import app.util.UrlBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.quote.AhListInfo;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.PromptView;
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

@NBSInstrumented
public class AHListFragment extends BaseContentFragment implements ConnectionListener {

    /**
     * Read from the "exchange" argument; it names the quote subscriber and prefixes log lines.
     * With no arguments it stays null, so the subscriber name becomes TAG followed by "null".
     */
    public String exchange;
    public RxApiRequest apiRequest;
    public PromptView promptView;
    public ListView listView;
    /**
     * Optional preloaded list from the "ahListInfo" argument. initData uses it instead of the API,
     * and since initData runs on every onStart, each start processes this same object again.
     */
    public AhListInfo ahListInfo;

    public SmartRefreshLayout refreshLayout;
    /**
     * Created in onCreate after exchange is read; quote requests, pause, resume and teardown all
     * go through it, mostly via postRunnable.
     */
    public QuoteSubscriber quoteSession;
    public AhQuoteAdapter adapter;
    public TextView sortView;
    /**
     * Right-hand drawable of sortView whose level, 0 or 1, is the sort order handed to
     * SortUtils.sortAhByPremium; loadAhList resets it to 0 to match the order showAhList applies.
     */
    public LevelListDrawable sortIcon;
    public AccountManager userManager;
    /**
     * Time of the last accepted menu click, used to drop clicks that come within 2000 ms of it.
     */
    public long lastMenuClickTime = 0;
    /**
     * Exchange rate string from the last processed response; PremiumListener parses it and divides
     * the H-share price by it.
     */
    public String rate;
    /**
     * Set when the last row's PremiumListener fires, so only one RefreshRunnable is posted until
     * loadAhList's onStart clears it again.
     */
    public boolean premiumDone;

    /**
     * Needs userManager, so it must run after onCreate; onActivityCreated calls it before
     * initViews.
     */
    @Override
    public void findViews(View view) {

        promptView = (PromptView) view.findViewById(R.id.az0);
        listView = (ListView) view.findViewById(R.id.aic);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.b8f);

        // The stub is inflated before sortView and upgradeTv are looked up, so those lookups also
        // search the views its layout adds.
        ViewStub vsAhTitle = (ViewStub) view.findViewById(R.id.c1f);
        vsAhTitle.setLayoutResource(R.layout.m_);
        vsAhTitle.inflate();

        sortView = (TextView) view.findViewById(R.id.bfh);

        final TextView upgradeTv = (TextView) view.findViewById(R.id.ams);
        // The upgrade prompt shows only for users without HKEX level 2; the same check marks
        // H-share stocks as delayed in processAhList.
        if (!userManager.hasHkexLevel2()) {
            upgradeTv.setVisibility(View.VISIBLE);
        } else {
            upgradeTv.setVisibility(View.GONE);
        }
    }

    /**
     * With no preloaded list it fetches from the API; otherwise it skips the request and builds
     * rows from the argument data.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        if(ahListInfo == null) {
            loadAhList();
        } else {
            processAhList(ahListInfo);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(getString(R.string.aya));

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Collects the hkStock of every adapter row in display order, so position indexes
                // the same entry in both lists, and opens StockDetailsTabFragment with the whole
                // list and the tapped position.
                final List<AhListInfo.AhInfo> items = adapter.getItems();
                ArrayList<Stock> stocks = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    stocks.add(items.get(i).getHk_stock());
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("stocks", stocks);
                bundle.putInt("position", position);
                setContentFragment(StockDetailsTabFragment.class, StockDetailsTabFragment.class.getName(), bundle);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            private long lastClickTime = 0L;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // lastClickTime belongs to this listener alone; a tap within 2000 ms of the last
                // accepted one, for example 1500 ms later, is only logged.
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    lastClickTime = System.currentTimeMillis();
                    // quoteSession.unSubscribeAll is posted ahead of the reload, and a successful
                    // load later posts a fresh PremiumPriceTask that requests quotes again.
                    postRunnable(new StaticInnerRunnable() {
                        @Override
                        public void run() {
                            if (quoteSession != null) {
                                quoteSession.unSubscribeAll();
                            }
                        }
                    });
                    loadAhList();
                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Pull-to-refresh runs the same unsubscribe-and-reload steps as the action bar button, but
        // without the 2000 ms throttle.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (quoteSession != null) {
                            quoteSession.unSubscribeAll();
                        }
                    }
                });
                loadAhList();
            }
        });

        // Precondition: sortView's right compound drawable must be a LevelListDrawable, or this
        // cast throws ClassCastException; a missing drawable gives a NullPointerException at
        // setLevel.
        sortIcon = (LevelListDrawable) sortView.getCompoundDrawables()[2]; //right
        sortIcon.setLevel(0);
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Toggles the order: level 0 gives order 1, and level 1 or any other level gives
                // 0.
                int order = sortIcon.getLevel() == 0 ? 1 : 0;
                // Setting the level first means sortList finds it already equal to order and does
                // not set it again.
                sortIcon.setLevel(order);
                sortList(order);
                // Jumps the list back to the first row after re-sorting.
                listView.setSelected(true);
                listView.setSelection(0);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * findViews must precede initViews, which uses listView, refreshLayout and sortView; both run
     * here, after onCreate has set userManager and adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onConnected() {
        // Resumes only while visible and only if quoteSession reports itself activated;
        // onConnecting and onDisconnected have empty bodies.
        if (this.getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSession != null && quoteSession.isActivated()) {
                        quoteSession.resume();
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
        NBSTraceEngine.startTracingInFragment(AHListFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());

        if (getArguments() != null) {
            exchange = getArguments().getString("exchange");
            ahListInfo = getArguments().getParcelable("ahListInfo");
        }
        quoteSession = new QuoteSubscriber(TAG + exchange);
        adapter = new AhQuoteAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(AHListFragment.class.getName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AHListFragment.class.getName(), "com.lorneza.app.fragment.quote.AHListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(AHListFragment.class.getName(), "com.lorneza.app.fragment.quote.AHListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Turns off the action bar refresh button that initViews enabled and calls
        // unAllSubscription on apiRequest; the request callbacks also check isEnable before
        // touching views.
        getCustomActionBar().enableRefresh(false);
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        // Adds the single menu item at6 that onMenuActionSelected handles.
        actionMenu.addMenu(R.id.at6, R.string.p0, getAttrTypedValue(R.attr.m2).resourceId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem actionMenuItem) {
        int itemId = actionMenuItem.getId();
        if (itemId == R.id.at6) {
            // Opens MultipleSearchFragment only if more than 2000 ms have passed since the last
            // opening and the fragment is enabled; returning true consumes the click either way.
            if (System.currentTimeMillis() - lastMenuClickTime > 2000 && this.isEnable()) {
                Bundle bundle = new Bundle();
                bundle.putString("fromWhere", getString(R.string.a_q));
                setContentFragment(MultipleSearchFragment.class, bundle);
                lastMenuClickTime = System.currentTimeMillis();
            }
            return true;
        }
        return super.onMenuActionSelected(actionMenuItem);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(AHListFragment.class.getName(), this.isVisible());
        super.onPause();
        // Pauses quote updates only when this fragment is the visible one, mirroring the check in
        // onResume.
        if (quoteSession != null && getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSession != null) {
                        quoteSession.pause();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(AHListFragment.class.getName(), "com.lorneza.app.fragment.quote.AHListFragment");
        super.onResume();
        if (quoteSession != null && getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSession != null) {
                        quoteSession.resume();
                    }
                }
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(AHListFragment.class.getName(), "com.lorneza.app.fragment.quote.AHListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(AHListFragment.class.getName(), "com.lorneza.app.fragment.quote.AHListFragment");
        super.onStart();
        // The connection listener is set here and cleared in onStop; registration with QuoteBridge
        // is posted like the other quoteSession calls.
        if (quoteSession != null) {
            quoteSession.setConnectionListener(this);
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(quoteSession);
            }
        });
        // initData runs on every start, so returning to the fragment reloads or reprocesses the
        // list after onStop has destroyed the previous session work.
        initData(null);
        NBSFragmentSession.fragmentStartEnd(AHListFragment.class.getName(), "com.lorneza.app.fragment.quote.AHListFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listeners and the connection listener are cleared at once; destroy and
        // unregisterSubscriber are posted, pairing with the posted registerSubscriber in onStart.
        if (quoteSession != null) {
            quoteSession.clearListeners();
            quoteSession.setConnectionListener(null);
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSession != null) {
                        quoteSession.destroy();
                    }
                    QuoteBridge.getInstance().unregisterSubscriber(quoteSession);
                }
            });
        }
    }

    /**
     * Requests the pair list with the user's token, and each callback does nothing once the
     * fragment is disabled. onStart resets the sort icon to 0 and clears premiumDone before data
     * arrives. On failure refreshing stops and processAhList(null) returns at once, so the old
     * rows stay shown. On success the action bar keeps refreshing until showAhList or the empty
     * prompt ends it.
     */
    public final void loadAhList() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).marketAHList(userManager.getToken())
                , null,true, new OnDataLoader<AhListInfo>() {
                    @Override
                    public void onSuccess(AhListInfo data) {
                        Log.d(exchange + " getAhlist onSuccess");
                        if (AHListFragment.this.isEnable()) {

                            refreshLayout.finishRefresh(true);
                            processAhList(data);
                        }
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        Log.d(TAG, exchange + " getAhlist onFailure code:" + code + "," + error);
                        if (AHListFragment.this.isEnable()) {
                            getCustomActionBar().refreshing(false);

                            refreshLayout.finishRefresh(true);
                            processAhList(null);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d(exchange + " getAhlist onStart");
                        if (AHListFragment.this.isEnable()) {

                            getCustomActionBar().refreshing(true);
                            sortIcon.setLevel(0);
                            premiumDone = false;
                        }
                    }
                });
    }

    /**
     * Returns without change when disabled or given null, and an empty or missing list stops
     * refreshing and shows the empty prompt. Otherwise each entry gets a new hkStock from its
     * plain fields and an hsStock from its a_ fields, then the rate is stored and quote requests
     * start.
     */
    public final void processAhList(AhListInfo ahListInfo) {
        if (!this.isEnable()) {
            return;
        }
        if (ahListInfo == null) {
            return;
        }
        final List<AhListInfo.AhInfo> list = ahListInfo.getList();
        if (list == null || list.isEmpty()) {
            getCustomActionBar().refreshing(false);
            promptView.showPrompt(R.string.pq, getAttrTypedValue(R.attr.sk).resourceId);
            return;
        }
        for (AhListInfo.AhInfo info : list) {

            Stock hkStock = new Stock();
            hkStock.setMarket(info.getMarket());
            hkStock.setName(info.getName());
            hkStock.setExchange(info.getExchange());
            hkStock.setSymbol(info.getSymbol());
            // Delayed only when the stock is on the HK exchange and the user lacks HKEX level 2;
            // hsStock gets no delay flag here.
            hkStock.setDelay(hkStock.isHkExchange() && !userManager.hasHkexLevel2());
            info.setHk_stock(hkStock);

            Stock hsStock = new Stock();
            hsStock.setMarket(info.getA_market());
            hsStock.setName(info.getA_name());
            hsStock.setExchange(info.getA_exchange());
            hsStock.setSymbol(info.getA_symbol());
            info.setHs_stock(hsStock);
        }

        // rate is set before the task is posted because PremiumListener reads it when computing
        // each premium.
        rate = ahListInfo.getRate();
        startPremiumTask(list);
    }

    public final void startPremiumTask(final List<AhListInfo.AhInfo> listItems) {
        if (!this.isEnable()) {
            return;
        }
        // Posted like the other quoteSession work; the task keeps this list so PremiumListener can
        // find the last index and RefreshRunnable can show it.
        postRunnable(new PremiumPriceTask(this, listItems) );
    }

    /**
     * Sorts the adapter's current items in place by premium and redraws them; the level check
     * keeps sortIcon in step with order for any caller.
     */
    public final void sortList(final int order) {
        Log.d(" order by " + order);
        if (order != sortIcon.getLevel()) {
            sortIcon.setLevel(order);
        }
        SortUtils.sortAhByPremium(adapter.getItems(), order);
        adapter.notifyDataSetChanged();
    }

    public final void showAhList(List<AhListInfo.AhInfo> list) {

        // Reached through RefreshRunnable posted on listView, so it runs on the main thread. It
        // sorts with order 0, matching the icon level loadAhList reset, then replaces the adapter
        // contents and shows the content view.
        getCustomActionBar().refreshing(false);
        SortUtils.sortAhByPremium(list, 0);
        adapter.clearAddAll(list);
        promptView.showContent();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, "com.lorneza.app.fragment.quote.AHListFragment");
        super.setUserVisibleHint(isVisibleToUser);
    }
}
