/*
 * Runs a stock search screen. Each keystroke in an action-bar edit box sends a keyword search to a
 * remote API. An empty box shows the user's stored search history along with a grid of hot stocks
 * fetched at startup. Arguments read in onCreate pick a mode (trade, derivative, post-views or
 * plain), and the mode decides where a tapped stock goes: a trade page, a derivative list, back to
 * the calling activity, or a details page. onActivityCreated runs findViews, initViews and
 * initData in that order, because each step uses views or adapters set by the one before. Network
 * calls share one RxApiRequest and storage work shares one BackgroundTask, and onDestroyView
 * cancels both.
 */
package com.lorneza.app.fragment.quote;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.common.core.task.BackgroundTask;
import app.common.core.cache.OptionalStockCache;
import app.analytics.event.EventProperties;
import app.util.LoginActionManager;
import app.util.ToastUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.SearchAdapter;
import com.lorneza.app.fragment.adapter.StockHotAdapter;
import com.lorneza.app.fragment.derivative.DerivativeListFragment;
import com.lorneza.app.fragment.trade.TradePlaceFragment;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.SearchEditText;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.Subscription;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * Views are looked up each time the view is created, adapters and helpers are kept for the life of
 * the instance, and the mode flags are set once from the arguments.
 */
@NBSInstrumented
public class SearchFragment extends BaseContentFragment {

    /**
     * This lives in the inflated custom action bar view, not the fragment layout, so it is looked
     * up in initViews.
     */
    private SearchEditText searchEdit;

    private PromptView promptView;
    private ListView resultListView;
    private LinearLayout resultContainer;
    /**
     * Footer and header are inflated once and then attached to or detached from resultListView as
     * it switches between history and search results. The header layout also carries the hot
     * stocks grid.
     */
    private View footerView;
    private View headerView;

    private GridView hotGridView;
    /**
     * Found inside headerView, not footerView; a click on it clears history exactly as a click on
     * footerView does.
     */
    private View footerButton;

    private View actionBarView;
    /**
     * Last non-empty text handed to searchStocks.
     */
    private String keyword;
    private View cancelView;

    private SearchAdapter searchAdapter;
    private RxApiRequest apiRequest;
    private AccountManager accountManager;
    private OptionalStockCache optionalStore;
    private StockHotAdapter hotAdapter;

    /**
     * Mode flags read in onCreate. When several are set, list taps check tradeSearch first, then
     * fromDerivative, then fromPostViews.
     */
    private boolean tradeSearch = false;
    private boolean fromDerivative = false;
    /**
     * Read only when the fromDerivative key is present; when true, derivative navigation adds
     * fromWhere with the value search to the bundle.
     */
    private boolean saveTag = false;
    private boolean fromPostViews = false;
    /**
     * Shared by every history and cache read or write in this class; onDestroyView cancels it.
     */
    private BackgroundTask stockLoader;

    /**
     * Passed on to TradePlaceFragment; defaults to B when trade mode is requested without it.
     */
    private String bsFlag;
    /**
     * Only logged in onCreate.
     */
    private String fromWhere;
    /**
     * Handle of the latest keyword search. It is kept so that a newer keyword or an emptied box
     * can unsubscribe the older request before its result overwrites the list.
     */
    private Subscription searchSubscription;

    @Override
    public void findViews(View view) {
        // Looked up in the layout inflated by onCreateView; onActivityCreated passes getView()
        // here.
        promptView = (PromptView) view.findViewById(R.id.az0);
        resultListView = (ListView) view.findViewById(R.id.aic);
        resultContainer = (LinearLayout) view.findViewById(R.id.sg);

        // Inflated with no parent, so both stay detached until updateResults adds them to the
        // list.
        footerView = ViewGroup.inflate(getContext(), R.layout.m4, null);
        headerView = ViewGroup.inflate(getContext(), R.layout.oy, null);

        footerButton = headerView.findViewById(R.id.sp);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // History is always loaded. Hot stocks are requested only when neither fromDerivative nor
        // fromPostViews is set; otherwise the container that would hold the grid is hidden.
        loadLocalOptional();
        if (fromDerivative || fromPostViews) {
            resultContainer.setVisibility(View.GONE);
        }else {
            loadHotStocks();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Installed as the custom action bar view; onDestroyView removes it again.
        actionBarView = ViewGroup.inflate(getActivity(), R.layout.od, null);

        searchEdit = (SearchEditText) actionBarView.findViewById(R.id.c_);

        cancelView = actionBarView.findViewById(R.id.b34);



        getCustomActionBar().setCustomView(actionBarView);

        // Adapters are created only once, so a view rebuilt after onDestroyView reuses the same
        // instances and their items.
        if (hotAdapter == null) {
            hotAdapter = new StockHotAdapter(getContext());
        }
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter(getContext());
        }
        // The row select control, handled by the click listener below, is hidden in trade and
        // post-views modes.
        searchAdapter.setSelectVisible(!tradeSearch && !fromPostViews);

        resultListView.setFooterDividersEnabled(true);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Header and footer were added without a data object, so tapping them yields null
                // here and only the tracking calls run.
                final Stock stock = (Stock) parent.getItemAtPosition(position);
                if (stock != null) {
                    stock.setSuid(accountManager.getSuid());
                    // Seconds since the epoch, truncated to int: 1,234,567,890,123 ms becomes
                    // 1,234,567,890.
                    stock.setSearch((int) (System.currentTimeMillis() / 1000L));
                    // History is saved before the mode checks, so a stock rejected below in trade
                    // mode is still recorded.
                    stockLoader.execute(new BackgroundTask.SimpleCallback() {
                        @Override
                        public void call(String result) {
                            optionalStore.saveSearchHistory(accountManager.getSuid(), stock);
                        }
                    });
                    if (tradeSearch) {
                        // Trade mode rejects indexes and plates with a toast. The early return
                        // repeats the exit and tracking calls that the normal path runs at the
                        // end.
                        if (stock.isIndex() || stock.isPlate()) {
                            showToast(R.string.bst);
                            NBSActionInstrumentation.onItemClickExit();
                            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock", stock);
                        bundle.putString("bsflag", bsFlag);
                        setContentFragment(TradePlaceFragment.class, TradePlaceFragment.class.getName(), bundle);
                    }else if (fromDerivative) {
                        hideSoftInput();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock", stock);
                        // saveTag only changes whether the derivative list receives a fromWhere
                        // value.
                        if (saveTag) {
                            bundle.putString("fromWhere", "search");
                        }
                        setContentFragment(DerivativeListFragment.class, DerivativeListFragment.class.getName(), bundle);
                    }else if (fromPostViews) {
                        hideSoftInput();
                        finishWithStock(stock);
                    }else {
                        hideSoftInput();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock", stock);
                        // Plain mode opens the details page with a fromWhere string from resources
                        // and the stock's IPO field.
                        bundle.putString("fromWhere", getString(R.string.aqn));
                        bundle.putString("isIpo",stock.getIs_ipo());
                        setContentFragment(StockDetailsFragment.class, bundle);
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Clears the stored history for the current user and switches the screen to the hot grid
        // without reading history again.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                stockLoader.execute(new BackgroundTask.SimpleCallback() {
                    @Override
                    public void call(String result) {
                        optionalStore.clearSearchHistory(accountManager.getSuid());
                    }
                });
                showHotGrid();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same action as the footer click.
        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                stockLoader.execute(new BackgroundTask.SimpleCallback() {
                    @Override
                    public void call(String result) {
                        optionalStore.clearSearchHistory(accountManager.getSuid());
                    }
                });
                showHotGrid();

                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Hot grid taps open the trade page or the details page directly. Unlike list taps, they
        // write no search history and have no derivative or post-views branch.
        hotAdapter.setListener(new StockHotAdapter.OnStockClickListener() {
            @Override
            public void onClick(int position) {
                Stock stock = hotAdapter.getItem(position);
                hideSoftInput();
                if (tradeSearch) {
                    if (stock.isIndex() || stock.isPlate()) {
                        showToast(R.string.bst);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", stock);
                    bundle.putString("bsflag", bsFlag);
                    setContentFragment(TradePlaceFragment.class, TradePlaceFragment.class.getName(), bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", stock);
                    bundle.putString("isIpo",stock.getIs_ipo());
                    setContentFragment(
                            StockDetailsFragment.class, bundle
                    );
                    // Only the details path sends this analytics event.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.buildWithStock("搜索","热门股票点击",stock));
                }
            }
        });

        // Toggles whether the stock is in the user's own list. isSelf equal to 1 removes it; any
        // other value records the stock in history and then adds it. Logged-out users are sent to
        // login and nothing else changes.
        searchAdapter.setClickListener(new SearchAdapter.PositionClickListener() {
            @Override
            public void onClick(int position) {
                if (accountManager.isLoggedIn()) {
                    final Stock stock = searchAdapter.getItem(position);
                    if (1 == stock.getIsSelf()) {
                        deleteOptional(stock);
                    } else {
                        stock.setSuid(accountManager.getSuid());
                        stock.setSearch((int) (System.currentTimeMillis() / 1000L));
                        stockLoader.execute(new BackgroundTask.SimpleCallback() {
                            @Override
                            public void call(String result) {
                                optionalStore.saveSearchHistory(accountManager.getSuid(), stock);
                            }
                        });
                        addOptional(stock);
                    }
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Ignored unless isEnable() is true. Post-views mode finishes the host activity
                // with no stock; the other modes pop this fragment.
                if (isEnable()) {
                    hideSoftInput();
                    if (fromPostViews) {
                        finishWithStock(null);
                    } else {
                        popBackStack();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty box only shows a toast. Both paths return true, so the editor action
                // counts as handled either way.
                if (TextUtils.isEmpty(searchEdit.getText())) {
                    showToast(R.string.b1t);
                    return true;
                }
                keyword = v.getText().toString();
                searchStocks(keyword);
                hideSoftInput();
                return true;
            }
        });
        // Searches fire on every text change, not only on submit. searchStocks cancels the
        // previous request each time, so fast typing leaves only the last keyword's request live.
        searchEdit.setOnTextChangedListener(new SearchEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                Log.d("onTextChanged " + text);
                if (text.length() > 0) {
                    keyword = String.valueOf(text);
                    searchStocks(keyword);
                }else {
                    if (searchSubscription != null) {
                        apiRequest.unSubscription(searchSubscription);
                    }
                    searchAdapter.clear();
                }
            }
        });
        // Clear button: cancel the search, empty the list, then show history again through
        // loadLocalOptional.
        searchEdit.setOnClearClickListener(new SearchEditText.OnClearClickListener() {
            @Override
            public void OnClearClick() {
                Log.d("OnClearClick");
                if (searchSubscription != null) {
                    apiRequest.unSubscription(searchSubscription);
                }
                searchAdapter.clear();
                loadLocalOptional();
            }
        });

        // Post-views mode opens the keyboard after a 200 ms delay; other modes open it at once.
        showKeyboard(fromPostViews);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initViews wires views found by findViews, and initData fills adapters
        // created in initViews.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(SearchFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Helpers are built before any view exists, so they outlive view rebuilds and are shared
        // by all the callbacks.
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        optionalStore = new OptionalStockCache(getContext());
        stockLoader = new BackgroundTask();
        // Each flag is read only when its key is present, so missing keys keep the false defaults;
        // bsFlag and saveTag are read only together with their mode key.
        if (getArguments() != null && getArguments().containsKey("tradeSearch")) {
            tradeSearch = getArguments().getBoolean("tradeSearch");
            bsFlag = getArguments().getString("bsflag","B");
        }
        if (getArguments() != null && getArguments().containsKey("fromDerivative")) {
            fromDerivative = getArguments().getBoolean("fromDerivative");
            saveTag = getArguments().getBoolean("saveTag");
        }
        if (getArguments() != null && getArguments().containsKey("fromPostViews")) {
            fromPostViews = getArguments().getBoolean("fromPostViews");
        }
        if (null != getArguments()) {
            fromWhere = getArguments().getString("fromWhere");
        }
        Log.e(TAG,"from where:"+fromWhere);
        NBSFragmentSession.fragmentOnCreateEnd(SearchFragment.class.getName());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SearchFragment.class.getName(),"com.lorneza.app.fragment.quote.SearchFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Only inflates here; views are looked up later in onActivityCreated.
        View view = inflater.inflate(R.layout.f5, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(SearchFragment.class.getName(),"com.lorneza.app.fragment.quote.SearchFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard, empties the grid container and removes the action bar view, then
        // cancels all network subscriptions and the background task before the view goes.
        hideSoftInput(searchEdit);
        resultContainer.removeAllViews();
        getCustomActionBar().removeCustomView();
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        if (stockLoader != null) {
            stockLoader.cancel();
        }
        super.onDestroyView();
    }

    private void deleteOptional(final Stock stock) {
        // Delete sends one symbol.exchange string: symbol ABC with exchange X is sent as ABC.X. On
        // success the row is refreshed, and the stock is marked isSelf 0 and removed from the
        // local cache.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).optionalDelete(accountManager.getToken(), stock.getSymbol() + "." + stock.getExchange()), true, new OnDataLoader<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("optionalDelete onSuccess");
                // Each callback checks isEnable() before it touches views, toasts or the cache.
                if (isEnable()) {
                    searchAdapter.notifyDataSetChanged();
                    ToastUtils.showWarningToast(getContext(), getString(R.string.b21));
                    stock.setSuid(accountManager.getSuid());
                    stock.setIsSelf(0);
                    stockLoader.execute(new BackgroundTask.SimpleCallback() {
                        @Override
                        public void call(String result) {
                            optionalStore.removeStock(accountManager.getSuid(), stock);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "optionalDelete onFailure code:" + code + "," + message);
                if (isEnable()) {
                    showToast(message);
                }
            }

            @Override
            public void onStart() {
                Log.d("optionalDelete onStart");
            }
        });
    }

    private void addOptional(final Stock stock) {
        // Unlike delete, add sends symbol and exchange as two parameters. On success the stock is
        // marked isSelf 1 with sno 0 and written to the local cache for the current user.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).optionalAdd(accountManager.getToken(), stock.getSymbol(), stock.getExchange()), true, new OnDataLoader<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("doOptionalAdd onSuccess");
                if (isEnable()) {
                    searchAdapter.notifyDataSetChanged();
                    ToastUtils.showWarningToast(getContext(), getString(R.string.b1x));
                    stock.setSno(0);
                    stock.setSuid(accountManager.getSuid());
                    stock.setIsSelf(1);
                    stockLoader.execute(new BackgroundTask.SimpleCallback() {
                        @Override
                        public void call(String result) {
                            optionalStore.addStock(accountManager.getSuid(), stock);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "doOptionalAdd onFailure code:" + code + "," + message);
                if (isEnable()) {
                    showToast(message);
                }
            }

            @Override
            public void onStart() {
                Log.d("doOptionalAdd onStart");
            }
        });
    }


    private void loadLocalOptional() {
        // Shows the loading state until the history read completes. call reads the stored history
        // for the current user, and result passes it to updateResults in history mode, which
        // always ends with showContent.
        promptView.showLoading();
        stockLoader.execute(new BackgroundTask.TaskCallback<List<Stock>>() {
            @Override
            public void result(List<Stock> result) {
                if (isEnable()) {
                    updateResults(result, true);
                }
            }

            @Override
            public List<Stock> call(String param) {
                return optionalStore.getSearchHistory(accountManager.getSuid());
            }
        });
    }

    /**
     * -1 is Activity.RESULT_OK. A null stock still finishes with that code but adds no stock
     * extra, which is what the cancel button sends in post-views mode.
     */
    public void finishWithStock(Stock stock) {
        Intent intent = new Intent();
        if (null != stock) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock", stock);
            intent.putExtras(bundle);
        }
        getActivity().setResult(-1, intent);
        getActivity().finish();
    }

    /**
     * Runs after history is cleared. It detaches header and footer from the list, empties it, and
     * shows a fresh copy of the header layout in resultContainer with R.id.sq hidden.
     */
    private void showHotGrid() {
        if (resultListView.getFooterViewsCount() > 0) {
            resultListView.removeFooterView(footerView);
        }
        if (resultListView.getHeaderViewsCount() > 0) {
            resultListView.removeHeaderView(headerView);
        }
        searchAdapter.clear();
        resultContainer.setVisibility(View.VISIBLE);
        // A new inflation held in a local variable; the headerView field, just detached from the
        // list, stays as it is.
        View headerView = ViewGroup.inflate(getContext(), R.layout.oy, null);
        if (fromDerivative || fromPostViews) {
            headerView.findViewById(R.id.t3).setVisibility(View.GONE);
        }
        hotGridView = (GridView) headerView.findViewById(R.id.s4);
        hotGridView.setAdapter(hotAdapter);
        resultContainer.addView(headerView);
        headerView.findViewById(R.id.sq).setVisibility(View.GONE);
        promptView.showContent();
    }

    private void searchStocks(final String keyword) {
        // Every call, including each keystroke, sends one analytics event that carries the
        // keyword.
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.build("搜索","搜索内容-"+keyword));
        if (searchSubscription != null) {
            apiRequest.unSubscription(searchSubscription);
        }
        // The two mode strings depend only on the flags. tradeSearch sends 0 instead of 1, and
        // fromDerivative sends 2 instead of 1, so a trade search opened from derivatives sends 0
        // and 2.
        searchSubscription = apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class).search(
                accountManager.getToken(), keyword, tradeSearch ? "0" : "1", fromDerivative ? "2" : "1"), "list", true, new OnDataLoader<List<Stock>>() {
            @Override
            public void onSuccess(List<Stock> result) {
                Log.d("optionalList onSuccess");
                if (isEnable()) {
                    // Results carry the keyword into the adapter; failures only show the server's
                    // message.
                    updateResults(result, false, keyword);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "optionalList onFailure code:" + code + "," + message);
                if (isEnable()) {
                    showToast(message);
                }
            }

            @Override
            public void onStart() {
                Log.d( "optionalList onStart");
            }
        });
    }

    private void loadHotStocks() {
        // Failures are only logged, so the hot grid stays empty with no message.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).hotStock(accountManager.getToken()), "list", true, new OnDataLoader<List<Stock>>() {
            @Override
            public void onSuccess(List<Stock> result) {
                Log.d( "hotStock onSuccess");
                if (isEnable()) {
                    setHotStocks(result);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "hotStock onFailure code:" + code + "," + message);
            }

            @Override
            public void onStart() {
                Log.d("hotStock onStart");
            }
        });
    }

    private void showKeyboard(boolean needDelay) {
        if (needDelay) {
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput(searchEdit);
                }
            }, 200);
        } else {
            showSoftInput(searchEdit);
        }
    }

    /**
     * History entry point: it passes no keyword, so the adapter's keyword is reset to null.
     */
    private void updateResults(List<Stock> list, boolean isHistory) {
        updateResults(list, isHistory, null);
    }

    /**
     * Shows either the local history list (with the hot stocks grid as header)
     * or the results of a keyword search.
     */
    private void updateResults(List<Stock> list, boolean isHistory, String keyword) {
        // Set first for both branches; history calls pass null.
        searchAdapter.setKeyword(keyword);
        if (isHistory) {
            if (list != null && !list.isEmpty()) {
                // Header and footer are added before setAdapter, which older ListView versions
                // require. This branch adds them only when they are not already attached.
                if (resultListView.getFooterViewsCount() == 0) {
                    resultListView.addFooterView(footerView);
                }
                if (resultListView.getHeaderViewsCount() == 0) {
                    resultListView.addHeaderView(headerView);
                }
                resultListView.setAdapter(searchAdapter);
                searchAdapter.clearAddAll(list);
                // R.id.sq is shown only when there is history in the list; the empty-history path
                // and showHotGrid hide it.
                headerView.findViewById(R.id.sq).setVisibility(View.VISIBLE);
                if (fromDerivative || fromPostViews) {
                    headerView.findViewById(R.id.t3).setVisibility(View.GONE);
                }
                hotGridView = (GridView) headerView.findViewById(R.id.s4);
                hotGridView.setAdapter(hotAdapter);
                // With history shown, the grid sits in the list header, so the separate container
                // is hidden and emptied and the grid does not appear twice.
                resultContainer.setVisibility(View.GONE);
                resultContainer.removeAllViews();
            } else {
                // No history: the list is left untouched, and a fresh header copy holding the hot
                // grid is added to resultContainer.
                resultContainer.setVisibility(View.VISIBLE);
                View view = ViewGroup.inflate(getContext(), R.layout.oy, null);
                if (fromDerivative || fromPostViews) {
                    view.findViewById(R.id.t3).setVisibility(View.GONE);
                }
                hotGridView = (GridView) view.findViewById(R.id.s4);
                hotGridView.setAdapter(hotAdapter);
                resultContainer.addView(view);
                view.findViewById(R.id.sq).setVisibility(View.GONE);
            }
            promptView.showContent();
        } else {
            // Search results: the history header, the footer and the container are all removed, so
            // only result rows show.
            resultContainer.setVisibility(View.GONE);
            resultContainer.removeAllViews();
            if (resultListView.getFooterViewsCount() > 0) {
                resultListView.removeFooterView(footerView);
            }
            if (resultListView.getHeaderViewsCount() > 0) {
                resultListView.removeHeaderView(headerView);
            }
            resultListView.setAdapter(searchAdapter);
            // A null or empty result shows the prompt with an icon taken from a theme attribute;
            // the adapter is not cleared in that case and keeps its previous rows.
            if (list == null || list.isEmpty()) {
                promptView.showPrompt(R.string.b1c, getAttrTypedValue(R.attr.su).resourceId);
            } else {
                searchAdapter.clearAddAll(list);
                promptView.showContent();
            }
        }
    }

    private void setHotStocks(List<Stock> list) {
        // Each grid built in updateResults or showHotGrid uses this same adapter.
        hotAdapter.clearAddAll(list);
    }

    /**
     * The remaining lifecycle overrides wrap the super calls in instrumentation hooks and change
     * no screen state.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(SearchFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SearchFragment.class.getName(),"com.lorneza.app.fragment.quote.SearchFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(SearchFragment.class.getName(),"com.lorneza.app.fragment.quote.SearchFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SearchFragment.class.getName(),"com.lorneza.app.fragment.quote.SearchFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(SearchFragment.class.getName(),"com.lorneza.app.fragment.quote.SearchFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,SearchFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
