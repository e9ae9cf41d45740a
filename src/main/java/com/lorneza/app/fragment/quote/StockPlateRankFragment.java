/*
 * Shows a paged list of the stocks that the quote service returns for the plate of the stock
 * passed in the "stock" argument, with live quotes on each row. onStart registers quoteProvider
 * with QuoteBridge and loads page one. loadPlateList asks for a block of 20 codes. Its callback
 * parses them, hands them to showStocks and then to loadStockInfos, which fills in names and
 * levels over HTTP. showStocks subscribes each row to quote updates and, on page one, schedules
 * FragmentHandler to reload the page every 10 seconds. The lifecycle methods pause, resume or tear
 * down quoteProvider according to whether this fragment and its parent fragment are visible.
 */
package com.lorneza.app.fragment.quote;

import android.annotation.SuppressLint;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import app.ui.adapter.StockAdapter;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.AbstractResult;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.listview.LoadMoreAdapter;
import com.lorneza.app.view.listview.OnLoadMoreListener;
import com.lorneza.app.view.scrollview.MyScrollView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class StockPlateRankFragment extends BaseContentFragment implements ConnectionListener {
    /**
     * Created in onCreate, registered with QuoteBridge in onStart and destroyed and unregistered
     * in onStop; every plate request and quote subscription goes through it.
     */
    public QuoteSubscriber quoteProvider;
    /**
     * Read from the arguments in onCreate; loadPlateList dereferences it, so the fragment needs a
     * "stock" argument before it starts.
     */
    public Stock stock;
    public MyScrollView scrollView;
    public PromptView promptView;
    public ListView listView;
    public TextView sortButton;
    public int sortOrder = 1; // 1 or 2, shown as the level of the sort icon
    public LevelListDrawable sortDrawable;
    /**
     * One-based page number; page n covers rows (n-1)*20 through n*20-1, so page 3 asks for rows
     * 40 to 59.
     */
    public int page = 1;
    public StockAdapter stockAdapter;
    /**
     * Holds every row shown since the last page-one load; showStocks uses its size to stop paging
     * at 100 rows.
     */
    public List<Stock> stockList;
    public LoadMoreAdapter<Stock> loadMoreAdapter;
    public AccountManager accountManager;
    /**
     * Carries the what==1 refresh message that reloads page one; it is created on the main looper,
     * so handleMessage runs on the UI thread.
     */
    public FragmentHandler handler;
    /**
     * Owns the HTTP subscriptions started by loadStockInfos; onDestroyView cancels them all.
     */
    public RxApiRequest apiRequest;

    @Override
    public void findViews(View view) {
        scrollView = view.findViewById(R.id.b2y);
        promptView = view.findViewById(R.id.az0);
        listView = view.findViewById(R.id.aic);
        // The stub is inflated before sortButton is looked up, so any view its layout adds is
        // already in the tree when findViewById runs.
        ViewStub viewStub = view.findViewById(R.id.c1f);
        viewStub.setLayoutResource(R.layout.ms);
        viewStub.inflate();
        sortButton = view.findViewById(R.id.bgr);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every call restarts at page one; onStart calls this with null, so each return to the
        // foreground reloads the first page.
        page = 1;
        loadPlateList(page);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        stockList = new ArrayList<>();
        // stockAdapter already exists because onCreate builds it; the load-more wrapper is what
        // the ListView actually displays.
        loadMoreAdapter = new LoadMoreAdapter<>(stockAdapter);
        loadMoreAdapter.setAbsListView(listView);
        loadMoreAdapter.setShowEnd(true);
        listView.setAdapter(loadMoreAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                Bundle bundle = new Bundle();
                // The row's Stock is passed to StockDetailsFragment under the same "stock" key
                // that onCreate reads.
                bundle.putParcelable("stock", stockAdapter.getItem(position));
                setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEntranceStockProperties(
                        "个股页", "板块成份股", stockAdapter.getItem(position)));
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        loadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page counter advances before the request, and showStocks reads this field to
                // decide between replacing and appending rows.
                page++;
                loadPlateList(page);
            }
        });
        // Index 2 of getCompoundDrawables is the right-hand drawable; its level (1 or 2) is the
        // visible sort direction and is kept equal to sortOrder.
        sortDrawable = (LevelListDrawable) sortButton.getCompoundDrawables()[2];
        sortDrawable.setLevel(sortOrder);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (sortDrawable != null) {
                    // The toggle reads the drawable's level rather than sortOrder. If the drawable
                    // is null, the order stays as it was but the list still reloads.
                    if (sortDrawable.getLevel() == 1) {
                        sortOrder = 2;
                    } else {
                        sortOrder = 1;
                    }
                    sortDrawable.setLevel(sortOrder);
                }
                // Going back to page one makes showStocks clear the old rows and restart the
                // 10-second refresh with the new order.
                page = 1;
                listView.setSelected(true);
                listView.setSelection(0);
                loadPlateList(page);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The last child is the scroll content. diff is zero only when its bottom lines up
                // exactly with the bottom of the viewport. For example, a bottom of 2400 with a
                // height of 1800 at scrollY 600 gives 0.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollY));
                if (diff == 0) {
                    loadMoreStocks();
                }
            }
        });
    }

    public void loadMoreStocks() {
        Log.d(TAG, "loadMore " + page);
        // Asks for another page only in pull mode, when more rows remain and no load is running,
        // so repeated scroll events at the bottom don't request the same page twice.
        if (loadMoreAdapter.isPullMode() && loadMoreAdapter.hasMore()
                && !loadMoreAdapter.isLoading()) {
            loadMoreAdapter.loadMore();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,StockPlateRankFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onCreateView, so getView() returns the layout
        // inflated there, and stockList exists before onStart triggers the first load.
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onConnected() {
        // Quotes resume on reconnect only when the parent fragment is visible and the subscriber
        // is already activated.
        if (!getParentFragment().isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteProvider != null && quoteProvider.isActivated()) {
                        quoteProvider.resume();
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

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockPlateRankFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Without arguments stock stays null.
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
        }
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        // The subscriber is named after the fragment tag, or TAG when there is none.
        quoteProvider = new QuoteSubscriber(getTag() == null ? TAG : getTag());
        handler = new FragmentHandler(this, Looper.getMainLooper());
        // Built here, before initViews, because the load-more wrapper and the click handler both
        // need it.
        stockAdapter = new StockAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(StockPlateRankFragment.class.getName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockPlateRankFragment.class.getName(),"com.lorneza.app.fragment.quote.StockPlateRankFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The return value of super.onCreateView is ignored; this layout is the fragment's root
        // view.
        View view = inflater.inflate(R.layout.fv, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockPlateRankFragment.class.getName(),"com.lorneza.app.fragment.quote.StockPlateRankFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the pending stock-info requests keeps onSuccess from running against a
        // torn-down view.
        if (null != apiRequest) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only while resumed; otherwise onResume and onPause handle pausing and resuming the
        // subscriber.
        if (isResumed()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteProvider != null) {
                        if (hidden) {
                            quoteProvider.pause();
                        } else {
                            quoteProvider.resume();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockPlateRankFragment.class.getName(),this.isVisible());
        super.onPause();
        // Mirrors onResume. When the parent is hidden, the pause is left to the hidden-state
        // change.
        if (!getParentFragment().isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteProvider != null) {
                        quoteProvider.pause();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockPlateRankFragment.class.getName(),"com.lorneza.app.fragment.quote.StockPlateRankFragment");
        super.onResume();
        if (!getParentFragment().isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteProvider != null) {
                        quoteProvider.resume();
                    }
                }
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(StockPlateRankFragment.class.getName(),"com.lorneza.app.fragment.quote.StockPlateRankFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockPlateRankFragment.class.getName(),"com.lorneza.app.fragment.quote.StockPlateRankFragment");
        super.onStart();
        // Lets onConnected resume quotes after the quote connection comes back; onStop removes the
        // listener again.
        if (quoteProvider != null) {
            quoteProvider.setConnectionListener(this);
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(quoteProvider);
            }
        });
        // The subscriber is registered on the posted queue before initData's own posted request,
        // so the plate request runs after registration when both go through the same queue.
        initData(null);
        NBSFragmentSession.fragmentStartEnd(StockPlateRankFragment.class.getName(),"com.lorneza.app.fragment.quote.StockPlateRankFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listener removal happens straight away, while destroy and unregister are queued. The
        // order matches onStart, where registration was also queued.
        if (quoteProvider != null) {
            quoteProvider.setConnectionListener(null);
        }
        if (quoteProvider != null) {
            quoteProvider.clearListeners();
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteProvider != null) {
                    quoteProvider.destroy();
                }
                QuoteBridge.getInstance().unregisterSubscriber(quoteProvider);
            }
        });

        // Dropping pending what==1 messages stops the 10-second reload while stopped; onStart
        // loads page one again.
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    public final void loadPlateList(final int page) {
        // The page parameter shadows the field; the request uses the captured argument, while
        // showStocks later reads the field.
        Log.d(TAG, "getIndustryPlateList " + page);
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {

                // The first flag is true only for a logged-out user viewing a US stock. The row
                // range for page 2 is 20 to 39, and the sort flag is 1 when sortOrder is 1 and 0
                // otherwise.
                quoteProvider.requestPlateStocks(
                        !accountManager.isLoggedIn() && TextUtils.equals(stock.getExchange(), "US"),
                        stock.getMarket(), stock.getSymbol(), (page - 1) * 20, page * 20 - 1
                        , sortOrder == 1 ? 1 : 0, new ReceiveListener<List<String>>() {
                            @Override
                            public void onResult(int requestId, List<String> stocks) {
                                // Each plate request is answered once, so its id is released
                                // before the enabled check, even when the fragment is no longer
                                // usable.
                                quoteProvider.unSubscribe(requestId);
                                if (!isEnable()) {
                                    return;
                                }
                                StringBuilder stringBuilder = new StringBuilder();
                                List<Stock> plateStocks = new ArrayList<>();
                                // each entry has the form "code.market"
                                for (int i = 0; i < stocks.size(); i++) {
                                    // Only the first two dot-separated parts are used: in
                                    // "ABC.XY", ABC is the code and XY is the market.
                                    String[] strings = stocks.get(i).split("\\.");
                                    Stock plateStock = new Stock("", strings[0], strings[1]);
                                    // Every row inherits the exchange of the source stock, and the
                                    // display code becomes the row's symbol.
                                    plateStock.setExchange(stock.getExchange());
                                    plateStock.setSymbol(plateStock.getDisplayCode());
                                    plateStocks.add(plateStock);
                                    // Produces a comma-separated list such as "A,B,C" with no
                                    // trailing comma, which is the symbols argument of the
                                    // stock-info request.
                                    stringBuilder.append(plateStock.getSymbolExchange());
                                    if (i != stocks.size() - 1) {
                                        stringBuilder.append(",");
                                    }
                                }
                                // Called even for an empty result, so page one can show the empty
                                // prompt and paging can end; the HTTP lookup is skipped when
                                // nothing came back.
                                showStocks(plateStocks);
                                if (!plateStocks.isEmpty()) {
                                    loadStockInfos(plateStocks, stringBuilder.toString());
                                }
                            }
                        });
            }
        });

    }

    public final void showStocks(final List<Stock> data) {
        stockAdapter.setPaused(false);
        // Page one replaces everything shown before; later pages only append.
        if (page == 1) {
            stockList.clear();
            listView.setSelection(0);
        }
        stockList.addAll(data);
        if (data == null || data.isEmpty()) {
            if (page == 1) {
                promptView.showPrompt(R.string.w3);
            }
        } else {
            if (page == 1) {
                stockAdapter.clear();
            }
            loadMoreAdapter.addMoreData(data);
            promptView.showContent();
        }
        // A page shorter than 20 rows ends paging. Otherwise paging stops once 100 rows are shown,
        // which is after five full pages (5 × 20).
        if (data != null && data.size() < 20) {
            loadMoreAdapter.setHasMore(false);
        } else if (stockList.size() >= 100) {
            loadMoreAdapter.setHasMore(false);
        } else {
            loadMoreAdapter.setHasMore(true);
        }
        // Page one drops every quote subscription before subscribing its own rows; later pages add
        // to the subscriptions already in place.
        if (page == 1) {
            quoteProvider.unSubscribeAll();
        }
        subscribeQuotes(data);
        // Any pending reload is cancelled, and a new one is scheduled only on page one, so loading
        // page two stops the periodic refresh until page one loads again.
        handler.removeMessages(1);
        // the first page is reloaded every 10 seconds
        if (page == 1) {
            handler.sendEmptyMessageDelayed(1, 10 * 1000);
        }
    }

    /**
     * Subscribes each stock to statistics, static and dyna updates, plus pre- and post-market
     * statistics and dyna feeds for US stocks. Every update flashes the matching row, provided the
     * fragment is still enabled.
     */
    public final void subscribeQuotes(final List<Stock> stocks) {
        if (!isEnable()) {
            return;
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                for (int i = 0; i < stocks.size(); i++) {
                    Stock item = stocks.get(i);
                    // A row is marked delayed when it is a US stock and the US right is "0", or
                    // when it is a Hong Kong stock beyond page one and the account lacks level-2
                    // access. The page field is read when the runnable runs.
                    item.setDelay((item.isUsExchange() && TextUtils.equals(accountManager.getUsRight(), "0"))
                            || (item.isHkExchange() && page > 1 && !accountManager.hasHkexLevel2()));
                    quoteProvider.requestStatistics(item, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int requestId, Stock stock) {
                            if (isEnable()) {
                                stockAdapter.flashChangedRow(listView, stock);
                            }
                        }
                    });
                    quoteProvider.requestStatic(item, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int requestId, Stock stock) {
                            if (isEnable()) {
                                stockAdapter.flashChangedRow(listView, stock);
                            }
                        }
                    });
                    quoteProvider.requestDyna(item, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int requestId, Stock stock) {
                            if (isEnable()) {
                                stockAdapter.flashChangedRow(listView, stock);
                            }
                        }
                    });
                    if (item.isUsExchange()) {
                        quoteProvider.requestPreStatistics(item, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int requestId, Stock stock) {
                                if (isEnable()) {
                                    stockAdapter.flashChangedRow(listView, stock);
                                }
                            }
                        });
                    }
                    if (item.isUsExchange()) {
                        quoteProvider.requestDynaPre(item, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int requestId, Stock stock) {
                                if (isEnable()) {
                                    stockAdapter.flashChangedRow(listView, stock);
                                }
                            }
                        });
                    }
                    if (item.isUsExchange()) {
                        quoteProvider.requestPostStatistics(item, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int requestId, Stock stock) {
                                if (isEnable()) {
                                    stockAdapter.flashChangedRow(listView, stock);
                                }
                            }
                        });
                    }
                    if (item.isUsExchange()) {
                        quoteProvider.requestDynaPost(item, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int requestId, Stock stock) {
                                if (isEnable()) {
                                    stockAdapter.flashChangedRow(listView, stock);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public void onStockDetailFinish(boolean hasData) {
        Log.d(TAG, "stockDetailFinish");
        // Returning from details reloads page one from the top; hasData is not used.
        page = 1;
        listView.setSelected(true);
        listView.setSelection(0);
        loadPlateList(page);
    }

    public void handleRefreshMessage(Message msg) {
        if (!isEnable()) {
            return;
        }
        // Only message 1 reloads, and only while page one is showing. The reload ends in
        // showStocks, which schedules the next message, so this forms a 10-second loop.
        if (msg.what == 1 && isEnable()) {
            if (page == 1) {
                loadPlateList(page);
            }
        }
    }

    /**
     * Static and holding only a SoftReference, so queued refresh messages don't keep the fragment
     * strongly reachable; once the reference is cleared, messages are dropped.
     */
    public static final class FragmentHandler extends Handler {
        public final SoftReference<StockPlateRankFragment> fragmentRef;

        public FragmentHandler(StockPlateRankFragment fragment, Looper myLooper) {
            super(myLooper);
            fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StockPlateRankFragment fragment = fragmentRef.get();
            if (null != fragment) {
                fragment.handleRefreshMessage(msg);
            }
        }
    }

    /**
     * Requests names and levels for the symbols, using the account token. The response is expected
     * as {"data":{"list":{symbolExchange:{name,level}}}}. Matching Stock objects in the given list
     * are updated in place, and stocks missing from "list" keep their empty name.
     */
    public final void loadStockInfos(final List<Stock> stocks, String symbols) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                        .stockInfos(accountManager.getToken(), symbols),
                null, true, new OnDataLoader<Object>() {
                    @Override
                    public void onFailure(String type, String errorMsg) {
                        Log.d(TAG, "getStockInfos onFailure " + errorMsg);
                        if (isEnable()) {
                            showToast(errorMsg);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d(TAG, "getStockInfos onStart");
                    }

                    @Override
                    public void onSuccess(Object object) {
                        Log.d(TAG, "getStockInfos onSuccess " + object);
                        if (!isEnable()) {
                            return;
                        }
                        AbstractResult result = getParserResult();
                        try {
                            // getJSONObject throws JSONException when "data" or a nested key is
                            // absent, and getString does the same for a missing name or level; the
                            // catch below absorbs it, leaving the remaining rows unnamed.
                            JSONObject data = new JSONObject(result.getSource()).getJSONObject("data");
                            if (data != null && data.has("list")) {
                                JSONObject list = data.getJSONObject("list");
                                for (int i = 0; i < stocks.size(); i++) {
                                    Stock stock = stocks.get(i);
                                    if (list.has(stock.getSymbolExchange())) {
                                        JSONObject item = list.getJSONObject(stock.getSymbolExchange());
                                        stock.setName(item.getString("name"));
                                        stock.setLevel(item.getString("level"));
                                    }
                                }
                            }
                            // Reached only when parsing finishes, so a failed parse leaves the
                            // list as it was drawn.
                            stockAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            Log.e(TAG, "JSONException", e);
                        }
                    }
                });
    }


}
