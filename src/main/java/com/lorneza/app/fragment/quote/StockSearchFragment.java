/*
 * Runs a stock search panel: while idle it shows the user's cached search history and watchlist,
 * and while a query is typed it shows remote search results. Watchlist rows come from the trade
 * API, keyword results from the stock API, and history from a local cache that is only read and
 * written through the background task. Watchlist rows get live statistics and dynamic quotes from
 * a quote subscriber, which is registered with the bridge in onStart, paused and resumed with
 * visibility, and destroyed in onStop. Adding or removing a watchlist entry updates the server,
 * then the cache, then posts an addSelf event that this fragment's own handler receives.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.common.core.cache.OptionalStockCache;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.common.core.task.BackgroundTask;
import app.util.LoginActionManager;
import app.util.ToastUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.StockSearchAdapter;
import com.lorneza.app.fragment.adapter.StockShortAdapter;
import com.lorneza.app.model.quote.Optional;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.SearchEditText;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.event.ObserverManager;
import mobi.brisatia.mobile.service.event.Subscribe;

/**
 * Description: StockSearchFragment
 */

@NBSInstrumented
public class StockSearchFragment extends BaseContentFragment implements ConnectionListener {

    /**
     * Every network call here goes through this request object, so onDestroyView can cancel them
     * all with one call.
     */
    private RxApiRequest apiRequest;
    private AccountManager accountManager;
    /**
     * Local store of search history and watchlist entries, keyed by the account suid; every access
     * to it runs inside a stockStore task.
     */
    private OptionalStockCache optionalStore;
    /**
     * Shows either search history or keyword results. showSearchResults sets its keyword to null,
     * and showKeywordResults sets it to the query.
     */
    private StockSearchAdapter searchAdapter;
    /**
     * Holds watchlist rows, which quote callbacks refresh by position.
     */
    private StockShortAdapter shortAdapter;
    private PromptView promptView;
    private RecyclerView searchList;
    private RecyclerView shortList;
    private ObserverManager observerManager;
    /**
     * Created once in onCreate and reused across start and stop cycles. Every call that changes
     * its state is made through postRunnable.
     */
    private QuoteSubscriber quoteSubscriber;
    /**
     * Despite its name, this holds the cached search history filled by loadSearchHistory. It is
     * the same list instance for the fragment's whole life, and the more button compares its size
     * with the adapter count.
     */
    private List<Stock> selfStocks = new ArrayList<>();
    private String keyword;
    private TextView searchTitle, moreButton, shortTitle;
    /**
     * The search currently in flight. A new query cancels it before it is replaced, so only the
     * newest query's response reaches showKeywordResults.
     */
    private Subscription searchSubscription;
    private SearchEditText searchEditText;
    /**
     * Runs cache work in call and hands its outcome to result. onDestroyView cancels it.
     */
    private BackgroundTask stockStore;

    /**
     * Handles addSelf events, which addOptional and deleteOptional post after their cache write.
     * It copies isSelf onto each history entry that is equal to the posted stock under
     * Stock.equals, so a redisplayed history keeps the new watchlist flag. If no entry matches,
     * nothing changes.
     */
    @Subscribe(value = "addSelf")
    public void addSelf(Stock stock) {
        if (stock == null || selfStocks == null) {
            return;
        }

        for (int i = 0; i < selfStocks.size(); i++) {
            if (selfStocks.get(i).equals(stock)) {
                selfStocks.get(i).setIsSelf(stock.getIsSelf());
            }
        }
    }

    @Override
    public void onConnecting() {

    }

    /**
     * Resumes the subscriber only if it is already activated. The work is posted like every other
     * subscriber call in this class.
     */
    @Override
    public void onConnected() {
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null && quoteSubscriber.isActivated()) {
                    quoteSubscriber.resume();
                }
            }
        });
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Must run before initViews, which uses these views at once; onActivityCreated calls them in
     * that order.
     */
    @Override
    public void findViews(View view) {
        promptView = (PromptView) view.findViewById(R.id.az0);

        searchEditText = (SearchEditText) view.findViewById(R.id.bs_);

        searchList = (RecyclerView) view.findViewById(R.id.b1s);
        shortList = (RecyclerView) view.findViewById(R.id.b1t);
        searchTitle = (TextView) view.findViewById(R.id.bsa);
        shortTitle = (TextView) view.findViewById(R.id.bsc);
        moreButton = (TextView) view.findViewById(R.id.bsb);
    }

    /**
     * Loads the watchlist, which is skipped when logged out, and the history, each with a loading
     * prompt. onStart and reload call it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadSelfStocks(true);
        loadSearchHistory(true);
    }

    /**
     * Depends on the adapters and managers built in onCreate and on the views found by findViews.
     * Both lists get the same divider and have nested scrolling turned off.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        shortList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hl));
        shortList.addItemDecoration(dividerItemDecoration);
        shortList.setAdapter(shortAdapter);
        shortList.setNestedScrollingEnabled(false);

        shortAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, int position) {
                // A null item is ignored. Otherwise the search box is cleared and the stock is
                // handed to the parent.
                Stock stock = shortAdapter.getItem(position);
                if (stock != null) {
                    searchEditText.setText(null);
                    selectStock(stock);
                }
            }
        });

        searchList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration searchDivider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        searchDivider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hl));
        searchList.addItemDecoration(searchDivider);
        searchList.setAdapter(searchAdapter);
        searchList.setNestedScrollingEnabled(false);

        searchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, int position) {
                // Unlike a watchlist tap, this records the stock in the history first. The time is
                // in seconds, so 1,700,000,000,123 ms becomes 1700000000. The cache save runs in
                // the background while the selection goes on at once.
                final Stock stock = searchAdapter.getItem(position);
                if (stock != null) {
                    stock.setSuid(accountManager.getSuid());
                    stock.setSearch((int) (System.currentTimeMillis() / 1000));
                    stockStore.execute(new BackgroundTask.SimpleCallback() {
                        @Override
                        public void call(String result) {
                            optionalStore.saveSearchHistory(accountManager.getSuid(), stock);
                        }
                    });
                    searchEditText.setText(null);

                    selectStock(stock);
                }
            }
        });

        // Handles the row's watchlist toggle. A logged-out user is sent back to login. Otherwise
        // isSelf of 1 removes the stock, and any other value records it in the history and adds
        // it.
        searchAdapter.setClickListener(new StockSearchAdapter.OnStockClickListener() {
            @Override
            public void onClick(int position) {
                if (accountManager.isLoggedIn()) {
                    final Stock stock = searchAdapter.getItem(position);
                    if (stock != null) {
                        if (1 == stock.getIsSelf()) {
                            deleteOptional(stock);
                        } else {
                            stock.setSuid(accountManager.getSuid());
                            stock.setSearch((int) (System.currentTimeMillis() / 1000));
                            stockStore.execute(new BackgroundTask.SimpleCallback() {
                                @Override
                                public void call(String result) {
                                    optionalStore.saveSearchHistory(accountManager.getSuid(), stock);
                                }
                            });
                            addOptional(stock);
                        }
                    }
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }
            }
        });

        searchEditText.setOnFocusChangeListener(new SearchEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("hasFocus " + hasFocus);
                // Losing focus hides the keyboard, so it does not stay open over the lists.
                if (!hasFocus) {
                    hideSoftInput();
                }
            }
        });
        // Returns true in both branches, so the editor action is always consumed. Empty text only
        // shows a toast.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (TextUtils.isEmpty(searchEditText.getText())) {
                    showToast(R.string.b1t);
                } else {
                    keyword = v.getText().toString();
                    searchStocks(keyword);
                    hideSoftInput();
                }
                return true;
            }
        });
        // Clearing the box restores the idle view by reloading history and watchlist with the
        // loading prompt.
        searchEditText.setOnClearClickListener(new SearchEditText.OnClearClickListener() {
            @Override
            public void OnClearClick() {
                hideSoftInput();
                loadSearchHistory(true);
                loadSelfStocks(true);
            }
        });
        searchEditText.setOnTextChangedListener(new SearchEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("onTextChanged " + s);
                // Each change with at least one character starts a new search, which cancels the
                // previous one. An empty box only cancels the pending search; restoring the idle
                // lists is left to the clear button.
                if (s.length() > 0) {
                    keyword = String.valueOf(s);
                    searchStocks(keyword);
                } else if (searchSubscription != null) {
                    apiRequest.unSubscription(searchSubscription);
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Instrumentation hooks bracket the handler; the click logic sits between enter
                // and exit.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Two-state button. With 5 history entries, showSearchResults shows 3, so the
                // first tap shows all 5. The next tap sees 5 == 5, clears the cache, the list and
                // the adapter, and hides the button. With 2 entries the counts already match, so
                // the first tap clears.
                if (selfStocks.size() == searchAdapter.getCount()) {
                    stockStore.execute(new BackgroundTask.SimpleCallback() {
                        @Override
                        public void call(String result) {
                            optionalStore.clearSearchHistory(accountManager.getSuid());
                        }
                    });
                    selfStocks.clear();
                    searchAdapter.clear();
                    moreButton.setVisibility(View.GONE);
                } else {
                    searchAdapter.clearAddAll(selfStocks);
                    moreButton.setText(R.string.b1d);

                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Registers the addSelf and selfUpdate handlers; onDestroyView unregisters them.
        observerManager.register(this);

    }

    private void selectStock(Stock stock) {
        // Works only when the fragment is enabled and hosted by StockDetailsLandFragment;
        // otherwise the tap has no effect. After handing over the stock, reload returns the panel
        // to its idle lists.
        if (isEnable() && getParentFragment() instanceof StockDetailsLandFragment) {
            ((StockDetailsLandFragment) getParentFragment()).onStockChanged(stock);
            reload();
        }
    }

    /**
     * 显示搜索历史
     */

    private void showSearchResults(List<Stock> selfStocks) {
        // The parameter shadows the field; loadSearchHistory passes the field itself. Setting a
        // null keyword makes the adapter show plain history rows.
        searchTitle.setText(R.string.b1h);
        searchAdapter.setKeyword((String) null);
        if (selfStocks == null || selfStocks.isEmpty()) {
            moreButton.setVisibility(View.GONE);
            searchTitle.setVisibility(View.GONE);
            searchAdapter.clear();
            // The empty prompt appears only when the watchlist is also empty, because the two
            // lists share one prompt view.
            if (searchAdapter.getCount() == 0 && shortAdapter.getCount() == 0) {
                promptView.showPrompt(R.string.b1q, getAttrTypedValue(R.attr.so).resourceId);
            }
        } else {
            searchTitle.setVisibility(View.VISIBLE);
            // At most 3 entries are shown at first. For example, 7 entries show indexes 0 to 2
            // with the expand text, and the more button reveals the rest.
            if (selfStocks.size() > 3) {
                moreButton.setText(R.string.b1i);
                searchAdapter.clearAddAll(selfStocks.subList(0, 3));
            } else {
                searchAdapter.clearAddAll(selfStocks);
                moreButton.setText(R.string.b1d);
            }
            moreButton.setVisibility(View.VISIBLE);
            promptView.showContent();
        }
    }

    public void reload() {
        initData(null);
    }

    /**
     * -----------------------------订阅数据-------------------------------------------
     **/
    private void subscribeQuotes(final List<Stock> stocks) {
        // Skipped when the fragment is disabled. The rest runs through postRunnable, so the list
        // must not be changed in the meantime.
        if (!isEnable()) {
            return;
        }
        Log.d(" subscriberData ");
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                // Drops earlier subscriptions first, so only the rows now shown receive quotes.
                quoteSubscriber.unSubscribeAll();
                // Counts HS-exchange stocks seen so far, including the current one. For example,
                // once the 20th HS stock has been counted, each later HK stock is marked delayed
                // unless the account has HK level 2.
                int hsCount = 0;
                for (int position = 0; position < stocks.size(); position++) {
                    final Stock stock = stocks.get(position);
                    if (stock.isHsExchange()) {
                        hsCount++;
                    }
                    // 根据行情权限决定是否使用延时行情
                    boolean isDelay = false;
                    // A US stock gets delayed quotes when the account's US right is the string
                    // "0".
                    if (stock.isUsExchange()
                            && TextUtils.equals(accountManager.getUsRight(), "0")) {
                        isDelay = true;
                    } else if (stock.isHkExchange()
                            && hsCount >= 20 && !accountManager.hasHkexLevel2()) {
                        isDelay = true;
                    }
                    stock.setDelay(isDelay);
                    // Callbacks refresh row p. This matches because showShortResults gives the
                    // adapter and this method the same list in the same order.
                    final int p = position;
                    // Statistics refresh the row whenever the fragment is enabled; dynamic quotes
                    // below also need the user-visible hint. Both ignore the error code and
                    // response.
                    quoteSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int err, Stock rsp) {
                            if (isEnable()) {
                                shortAdapter.refreshItem(p);
                            }
                        }
                    });
                    quoteSubscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int err, Stock rsp) {
                            if (isEnable() && getUserVisibleHint()) {
                                shortAdapter.refreshItem(p);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示自选股
     */
    private void showShortResults(List<Stock> shortStocks) {
        // Subscribes to quotes only when rows exist. An empty list clears the adapter and may show
        // the shared empty prompt.
        shortTitle.setText(R.string.b1o);
        if (shortStocks == null || shortStocks.isEmpty()) {
            shortTitle.setVisibility(View.GONE);
            shortAdapter.clear();
            if (searchAdapter.getCount() == 0 && shortAdapter.getCount() == 0) {
                promptView.showPrompt(R.string.b1q, getAttrTypedValue(R.attr.so).resourceId);
            }
        } else {
            shortAdapter.clearAddAll(shortStocks);
            promptView.showContent();
            shortTitle.setVisibility(View.VISIBLE);
            // The list is shown again here because showKeywordResults hides it.
            shortList.setVisibility(View.VISIBLE);
            subscribeQuotes(shortStocks);
        }
    }

    /**
     * 显示搜索
     */
    private void showKeywordResults(List<Stock> stocks, final String key) {
        // Ignored when the fragment is disabled. The keyword goes to the adapter before the rows
        // are filled.
        if (!isEnable()) {
            return;
        }
        searchTitle.setText(R.string.b1m);
        moreButton.setVisibility(View.GONE);
        searchTitle.setVisibility(View.GONE);
        searchAdapter.setKeyword(key);
        if (stocks == null || stocks.isEmpty()) {
            // With no results, only the prompt changes; the watchlist stays visible.
            promptView.showPrompt(R.string.b1n, getAttrTypedValue(R.attr.su).resourceId);
        } else {
            searchAdapter.clearAddAll(stocks);
            // The watchlist is hidden only when results exist, so the results have the panel to
            // themselves.
            shortTitle.setVisibility(View.GONE);
            shortList.setVisibility(View.GONE);
            promptView.showContent();
        }
    }

    private void loadSelfStocks(final boolean showLoading) {
        // When logged out this returns before any loading prompt appears, and the watchlist stays
        // as it was.
        if (!accountManager.isLoggedIn())
            return;

        if (showLoading)
            promptView.showLoading();
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                .optionalList(accountManager.getToken(), ""), null, true, new OnDataLoader<Optional>() {
            @Override
            public void onStart() {
                Log.d("getSelf onStart");
            }

            @Override
            public void onSuccess(Optional optional) {
                Log.d("getSelf onSuccess");
                // A response with a null list is ignored, so whatever the watchlist showed before
                // stays.
                if (isEnable() && optional.getList() != null) {
                    showShortResults(optional.getList());
                }
            }

            @Override
            public void onFailure(String code, String err) {
                Log.d(TAG, "getSelf onFailure code:" + code + "," + err);
                if (isEnable()) {
                    showToast(err);
                }
            }
        });
    }

    /**
     * 添加自选股
     */
    private void addOptional(final Stock stock) {
        // Order matters: the server add must succeed before the local flags, the cache and the
        // event change. On failure only a toast appears and isSelf stays as it was.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).optionalAdd(accountManager.getToken(), stock.getSymbol(), stock.getExchange()), true, new OnDataLoader<String>() {
            @Override
            public void onStart() {
                Log.d("doOptionalAdd onStart");
            }

            @Override
            public void onSuccess(String result) {
                Log.d("doOptionalAdd onSuccess");
                if (isEnable()) {
                    searchAdapter.notifyDataSetChanged();
                    ToastUtils.showWarningToast(getContext(), getString(R.string.b1x));
                    // Resets sno to 0, stamps the suid and sets isSelf to 1 before the stock is
                    // written to the cache.
                    stock.setSno(0);
                    stock.setSuid(accountManager.getSuid());
                    stock.setIsSelf(1);
                    stockStore.execute((new BackgroundTask.TaskCallback<Void>() {

                        @Override
                        public Void call(String result) {
                            optionalStore.addStock(accountManager.getSuid(), stock);
                            return null;
                        }

                        @Override
                        public void result(Void result) {
                            if (isEnable()) {
                                // Posted only after the cache write finishes and only if the
                                // fragment is still enabled, so the addSelf handler sees a stored
                                // state.
                                observerManager.post("addSelf", stock);
                            }

                        }
                    }));
                }
            }

            @Override
            public void onFailure(String code, String err) {
                Log.d(TAG, "doOptionalAdd onFailure code:" + code + "," + err);
                if (isEnable()) {
                    showToast(err);
                }
            }
        });
    }


    /**
     * 查询股票
     */
    private void searchStocks(final String query) {
        // Cancels the earlier search so its late response cannot replace this one's results.
        if (searchSubscription != null) {
            apiRequest.unSubscription(searchSubscription);
        }
        searchSubscription = apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class)
                .search(accountManager.getToken(), query, "1", "1"), "list", true, new OnDataLoader<List<Stock>>() {
            @Override
            public void onStart() {
                Log.d("optionalList onStart");
                // The loading prompt and title change happen only when the subscription starts,
                // and only if the fragment is enabled.
                if (isEnable()) {
                    promptView.showLoading();
                    searchTitle.setText(R.string.b1m);
                }
            }

            @Override
            public void onSuccess(List<Stock> stocks) {
                Log.d("optionalList onSuccess");
                if (isEnable()) {
                    // The query is passed along so the adapter can use it as its keyword for this
                    // response.
                    showKeywordResults(stocks, query);
                }
            }

            @Override
            public void onFailure(String code, String err) {
                Log.d(TAG, "optionalList onFailure code:" + code + "," + err);
                if (isEnable()) {
                    showToast(err);
                }
            }
        });
    }

    /**
     * 删除自选股
     */
    private void deleteOptional(final Stock stock) {
        // The server identifies the entry as symbol, dot, exchange: symbol X on exchange Y is sent
        // as "X.Y".
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).optionalDelete(accountManager.getToken(), stock.getSymbol() + "." + stock.getExchange()), true, new OnDataLoader<String>() {
            @Override
            public void onStart() {
                Log.d("optionalDelete onStart");
            }

            @Override
            public void onSuccess(String result) {
                Log.d("optionalDelete onSuccess");
                if (isEnable()) {
                    searchAdapter.notifyDataSetChanged();
                    ToastUtils.showWarningToast(getContext(), getString(R.string.b21));
                    stock.setSuid(accountManager.getSuid());
                    // Clears the flag and removes the stock from the cache. It then posts the same
                    // addSelf event as adding, so the handler copies isSelf 0 onto the history.
                    stock.setIsSelf(0);
                    stockStore.execute((new BackgroundTask.TaskCallback<Void>() {

                        @Override
                        public Void call(String result) {
                            optionalStore.removeStock(accountManager.getSuid(), stock);
                            return null;
                        }

                        @Override
                        public void result(Void result) {
                            if (isEnable()) {
                                observerManager.post("addSelf", stock);
                            }
                        }
                    }));
                }
            }

            @Override
            public void onFailure(String code, String err) {
                Log.d(TAG, "optionalDelete onFailure code:" + code + "," + err);
                if (isEnable()) {
                    showToast(err);
                }
            }
        });
    }

    /**
     * 查询缓存
     */

    private void loadSearchHistory(final boolean showLoading) {
        // The loading prompt is optional so visibility-driven refreshes can reload silently.
        if (showLoading) {
            promptView.showLoading();
        }
        stockStore.execute((new BackgroundTask.TaskCallback<List<Stock>>() {

            @Override
            public List<Stock> call(String result) {
                return optionalStore.getSearchHistory(accountManager.getSuid());
            }

            @Override
            public void result(List<Stock> stocks) {
                if (isEnable()) {
                    Log.d(TAG, "getSearchFromDb " + stocks);
                    // Clears and refills the same list instead of replacing it, so the more button
                    // keeps comparing against the list the adapter was filled from. A null result
                    // leaves it empty.
                    selfStocks.clear();
                    if (stocks != null && !stocks.isEmpty()) {
                        selfStocks.addAll(stocks);
                    }
                    showSearchResults(selfStocks);
                }
            }

        }));
    }

    /**
     * Views are looked up and wired here, after the view exists and before onStart loads data into
     * them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockSearchFragment.class.getName(),StockSearchFragment.class.getName(), container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching; the framework adds the view to the container.
        View view = inflater.inflate(R.layout.fw, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockSearchFragment.class.getName(),StockSearchFragment.class.getName());
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockSearchFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Builds every collaborator before any view exists; initViews and the lifecycle methods
        // rely on these being non-null.
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        optionalStore = new OptionalStockCache(getContext());
        searchAdapter = new StockSearchAdapter(getContext());
        shortAdapter = new StockShortAdapter(getContext());
        observerManager = (ObserverManager) getAppService("ObserverManager");
        quoteSubscriber = new QuoteSubscriber(TAG, "index");
        stockStore = new BackgroundTask();
        NBSFragmentSession.fragmentOnCreateEnd(StockSearchFragment.class.getName());
    }

    @Override
    public void onDestroyView() {
        // Cancels network and cache work as the view goes away. Callbacks also check isEnable
        // before touching views.
        hideSoftInput();
        observerManager.unregister(this);

        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        if (stockStore != null) {
            stockStore.cancel();
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockSearchFragment.class.getName(),isVisible());
        super.onPause();
        // Pauses quotes only when the fragment is marked user-visible; a hidden fragment was
        // already paused by setUserVisibleHint.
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
        NBSFragmentSession.fragmentSessionResumeBegin(StockSearchFragment.class.getName(),StockSearchFragment.class.getName());
        super.onResume();
        // Resumes only when the fragment is marked user-visible, matching the check in onPause.
        if (quoteSubscriber != null && getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.resume();
                    }
                }
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(StockSearchFragment.class.getName(),StockSearchFragment.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches this fragment as connection listener before the subscriber is torn down.
        if (quoteSubscriber != null) {
            quoteSubscriber.setConnectionListener(null);
        }
        if (quoteSubscriber != null) {
            // Listeners are cleared at once. Destroying the subscriber and unregistering it from
            // the bridge happen later, in the posted runnable.
            quoteSubscriber.clearListeners();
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
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockSearchFragment.class.getName(),StockSearchFragment.class.getName());
        super.onStart();
        // Reattaches the listener and re-registers the same subscriber instance that onStop
        // destroyed, then reloads both lists.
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
        NBSFragmentSession.fragmentStartEnd(StockSearchFragment.class.getName(),StockSearchFragment.class.getName());
    }

    @Subscribe(value = "selfUpdate")
    public void onSelfUpdate(boolean update) {
        if (update && isEnable() && isVisible() && getUserVisibleHint()) {
            loadSelfStocks(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,StockSearchFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("setUserVisibleHint " + isVisibleToUser);
        // Becoming visible while resumed reloads both lists without the loading prompt and resumes
        // quotes. Every other case pauses, including a hint that arrives before the fragment has
        // resumed.
        if (isResumed() && quoteSubscriber != null && isVisibleToUser) {
            loadSelfStocks(false);
            loadSearchHistory(false);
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
