/*
 * Drives a search screen that switches between a history/hot-stocks panel and a four-tab result
 * pager, depending on what is typed in a search box placed in the custom action bar. onCreate
 * builds the request helper, account and hot-stock adapter. onActivityCreated then runs findViews,
 * initViews and initData in that order, because later steps use views and adapters the earlier
 * ones assign. Typed text goes through a 300 ms debounce: an empty box shows history, and other
 * text drives the current result tab. Network calls fetch the hint text, the hot stocks and the
 * history list, and add or delete history entries. They all share apiRequest, which onDestroyView
 * cancels.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.SearchHistoryAdapter;
import com.lorneza.app.fragment.adapter.StockHotAdapter;
import com.lorneza.app.model.markets.SearchHistory;
import com.lorneza.app.model.markets.SearchRemark;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.SearchEditText;
import com.lorneza.app.view.TabLayoutPageManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.brisatia.mobile.base.BaseActionBarActivity;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * Fields are filled in two phases: onCreate sets apiRequest, userAccount, fromWhere and
 * hotStockAdapter, while findViews, setupActionBar and initViews set the views and historyAdapter.
 */
@NBSInstrumented
public class MultipleSearchFragment extends BaseContentFragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public SearchEditText searchEditText;
    public View backButton;
    public TabLayoutPageManager tabPageManager;
    public String fromWhere;
    
    /**
     * Latest search term, written by the editor action and the debounced text stream; tab switches
     * reuse it to search the newly shown tab.
     */
    public String keyword;
    
    public RxApiRequest apiRequest;
    public AccountManager userAccount;
    
    public ListView historyListView;
    public View historyHeaderView;
    public GridView hotGridView;
    public SearchHistoryAdapter historyAdapter;
    public StockHotAdapter hotStockAdapter;
    public PromptView promptView;
    public View emptyHistoryView;
    public View clearHistoryButton;
    public View actionBarView;
    
    /**
     * Subscription to the debounced text-change stream built in initViews, cancelled in
     * onDestroyView.
     */
    public Subscription searchSubscription;
    
    @Override
    public void findViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.b8t);
        viewPager = (ViewPager) view.findViewById(R.id.c1b);
        promptView = (PromptView) view.findViewById(R.id.az0);
        
        historyListView = (ListView) view.findViewById(R.id.aic);
        // The header is inflated with no parent, so the hot-stock grid, empty view and clear
        // button below are looked up inside it rather than in the fragment layout.
        historyHeaderView = ViewGroup.inflate(getContext(), R.layout.oy, null);
        hotGridView = (GridView) historyHeaderView.findViewById(R.id.s4);
        emptyHistoryView = historyHeaderView.findViewById(R.id.sq);
        clearHistoryButton = historyHeaderView.findViewById(R.id.sp);
    }
    
    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The three loads start independently; each callback fills a view or adapter already set
        // up by initViews, so this must run after it.
        loadSearchTips();
        loadHotStocks();
        loadSearchHistory();
    }
    
    
    @Override
    public void initViews(Bundle savedInstanceState) {
        // setupActionBar assigns searchEditText and backButton, which the listeners below use, so
        // it has to come first; setupTabs needs fromWhere from onCreate.
        setupActionBar();
        setupTabs();
        
        // hotStockAdapter already exists because onCreate runs before this.
        hotGridView.setAdapter(hotStockAdapter);
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(getContext());
        }
        
        // The header is added before setAdapter, so the list shows the hot grid and clear button
        // as its first row above the history items.
        historyListView.addHeaderView(historyHeaderView);
        historyListView.setAdapter(historyAdapter);
        historyListView.setFooterDividersEnabled(true);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (isEnable()) {
                    // Position counts the header as row 0; addHeaderView was given no data object,
                    // so that row yields null and the empty check skips it.
                    String keyword = (String) parent.getItemAtPosition(position);
                    if (!TextUtils.isEmpty(keyword)) {
                        // A tapped history row only fills the search box; it does not call
                        // showSearchResults itself.
                        searchEditText.setText(keyword);
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // An empty keyword with type "1" asks the server to drop the whole list; the
                    // adapter is emptied only once the call succeeds.
                    deleteSearchHistory("", "1");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        hotStockAdapter.setListener(new StockHotAdapter.OnStockClickListener() {
            @Override
            public void onClick(int position) {
                if (isEnable()) {
                    Stock stock = hotStockAdapter.getItem(position);
                    hideSoftInput();
                    BaseActionBarActivity baseActionBarActivity = (BaseActionBarActivity) getActivity();
                    // Removes this search screen first, so the details screen opens from whatever
                    // lay beneath it.
                    baseActionBarActivity.getCustomFragmentManager().popBackStack();
                    
                    Log.d(TAG,"peek 1 " + baseActionBarActivity.getCustomFragmentManager().peek());
                    // If the screen underneath is already a stock details screen it is popped too,
                    // so picking hot stocks one after another does not pile up detail screens.
                    if(baseActionBarActivity.getCustomFragmentManager().peek() instanceof StockDetailsFragment || baseActionBarActivity.getCustomFragmentManager().peek() instanceof StockDetailsTabFragment){
                        baseActionBarActivity.getCustomFragmentManager().popBackStack(true);
                        Log.d(TAG,"peek pop ");
                    }
                    Log.d(TAG,"peek 2 " + baseActionBarActivity.getCustomFragmentManager().peek());
                    Bundle arg = new Bundle();
                    // The details screen receives the whole Stock under "stock" plus its IPO flag
                    // under "isIpo".
                    arg.putParcelable("stock", stock);
                    arg.putString("isIpo", stock.getIs_ipo());
                    baseActionBarActivity.replaceFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), arg);
                }
            }
        });
        
        historyAdapter.setClickListener(new SearchHistoryAdapter.SearchHistoryClickListener() {
            @Override
            public void onClick(int position) {
                if (isEnable()) {
                    String keyword = historyAdapter.getItem(position);
                    if (!TextUtils.isEmpty(keyword)) {
                        // Deletes one entry with type "0"; the row disappears only after the
                        // server reports success, in deleteSearchHistory.
                        deleteSearchHistory(keyword, "0");
                    }
                }
            }
        });
        
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The keyboard is hidden before the isEnable check, so it closes even when the
                // back action is ignored.
                hideSoftInput(searchEditText);
                if (isEnable()) {
                    popBackStack();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty box shows a toast and searches nothing; returning true in both branches
                // consumes the editor action.
                if (TextUtils.isEmpty(searchEditText.getText())) {
                    showToast(R.string.b1t);
                } else {
                    keyword = v.getText().toString();
                    hideSoftInput();
                    showSearchResults(keyword);
                    
                }
                return true;
            }
        });
        
        //推迟执行响应搜索
        searchSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                searchEditText.setOnTextChangedListener(new SearchEditText.OnTextChangedListener() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        subscriber.onNext(s.toString());
                    }
                });
                
            }
        }).debounce(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            
            }
            
            @Override
            public void onError(Throwable e) {
            
            }
            
            @Override
            public void onNext(String s) {
                // Clearing the box by typing or deleting returns to the history panel instead of
                // searching.
                if (TextUtils.isEmpty(s)) {
                    showSearchHistory();
                } else {
                    keyword = String.valueOf(s);
                    showSearchResults(keyword);
                }
            }
        });
        
        searchEditText.setOnClearClickListener(new SearchEditText.OnClearClickListener() {
            @Override
            public void OnClearClick() {
                // The clear button switches back to history directly, without waiting for the
                // debounce.
                showSearchHistory();
            }
        });
        
        // The keyboard opens at once so the user can type without tapping the box.
        showSoftInput(searchEditText);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is set by now, since onCreateView returned the inflated layout; the three
        // steps follow the same order as a normal setup.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(MultipleSearchFragment.class.getName());
        super.onCreate(savedInstanceState);
        // These objects are made here, before any view exists, so view setup and data loading can
        // rely on them.
        apiRequest = new RxApiRequest();
        userAccount = AccountManager.get(getContext());
        if (getArguments() != null) {
            // fromWhere stays null without arguments and is then passed as null to every tab.
            fromWhere = getArguments().getString("fromWhere");
        }
        Log.e(TAG, "from where:" + fromWhere);
        hotStockAdapter = new StockHotAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(MultipleSearchFragment.class.getName());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MultipleSearchFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MultipleSearchFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching, as the fragment framework adds the returned
        // view to the container itself.
        View view = inflater.inflate(R.layout.f7, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(MultipleSearchFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MultipleSearchFragment");
        return view;
    }
    
    @Override
    public void onDestroyView() {
        // The debounced stream is cancelled first so no late text event can search after the views
        // are gone.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        hideSoftInput(searchEditText);
        // Takes down the search bar that setupActionBar installed, so the next screen gets a clean
        // action bar.
        getCustomActionBar().removeCustomView();
        if (apiRequest != null) {
            // Cancels any load or history call still running, so their callbacks do not touch
            // destroyed views.
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }
    
    public final void loadSearchTips() {
        // A null or blank hint from the server leaves the hint that setupActionBar set to empty;
        // failures are only logged.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).searchTips(), null, true, new OnDataLoader<SearchRemark>() {
            @Override
            public void onSuccess(SearchRemark data) {
                Log.d("searchTips onSuccess -> " + data);
                if (isEnable() && data != null && !TextUtils.isEmpty(data.getRemarks())) {
                    searchEditText.setHint(data.getRemarks());
                }
            }
            
            @Override
            public void onFailure(String statusCode, String content) {
                Log.d(TAG, "searchTips onFailure code:" + statusCode + "," + content);
            }
            
            @Override
            public void onStart() {
                Log.d("searchTips onStart");
            }
        });
    }
    
    public final void loadHotStocks() {
        // The hot list is requested with the user's token and goes to setHotStocks; on failure the
        // grid keeps its earlier contents.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).hotStock(userAccount.getToken()), "list", true, new OnDataLoader<List<Stock>>() {
            @Override
            public void onSuccess(List<Stock> data) {
                Log.d("hotStock onSuccess");
                if (isEnable()) {
                    setHotStocks(data);
                }
            }
            
            @Override
            public void onFailure(String statusCode, String content) {
                Log.d(TAG, "hotStock onFailure code:" + statusCode + "," + content);
                
            }
            
            @Override
            public void onStart() {
                Log.d("hotStock onStart");
            }
        });
    }
    
    public final void loadSearchHistory() {
        // With no token, history is neither loaded nor changed; the same guard appears in
        // addSearchHistory and deleteSearchHistory.
        if (TextUtils.isEmpty(userAccount.getToken()))
            return;
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).searchHistory(userAccount.getToken()), null, true, new OnDataLoader<SearchHistory>() {
            @Override
            public void onSuccess(SearchHistory data) {
                Log.d("searchHistory onSuccess -> " + data);
                // A null response is ignored; a non-null one passes its list to setSearchHistory,
                // which ignores empty lists.
                if (isEnable() && data != null) {
                    List<String> list = data.getList();
                    setSearchHistory(list);
                }
            }
            
            @Override
            public void onFailure(String statusCode, String content) {
                Log.d(TAG, "searchHistory onFailure code:" + statusCode + "," + content);
            }
            
            @Override
            public void onStart() {
                Log.d("searchHistory onStart");
            }
        });
    }
    
    public final void addSearchHistory(final String keyword) {
        if (TextUtils.isEmpty(userAccount.getToken()))
            return;
        // The result is only logged, so the local history list does not show the new term until
        // loadSearchHistory runs again.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).searchHistoryAdd(userAccount.getToken(), keyword), null, true, new OnDataLoader<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d("searchHistory add onSuccess -> " + data);
            }
            
            @Override
            public void onFailure(String statusCode, String content) {
                Log.d(TAG, "searchHistory add onFailure code:" + statusCode + "," + content);
            }
            
            @Override
            public void onStart() {
                Log.d("searchHistory add onStart");
            }
        });
    }
    
    // type "1" clears the whole history, otherwise only the given keyword is removed
    public final void deleteSearchHistory(final String keyword, final String type) {
        if (TextUtils.isEmpty(userAccount.getToken()))
            return;
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).searchHistoryDel(userAccount.getToken(), keyword, type), null, true, new OnDataLoader<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d("searchHistory del onSuccess -> " + data);
                // The local list changes only after the server confirms: type "1" empties it, any
                // other type removes the matching keyword. On failure the list is left as it was
                // and the server's message is shown as a toast.
                if (historyAdapter != null) {
                    if (TextUtils.equals("1", type)) {
                        historyAdapter.clear();
                    } else {
                        historyAdapter.remove(keyword);
                    }
                    historyAdapter.notifyDataSetChanged();
                }
            }
            
            @Override
            public void onFailure(String statusCode, String content) {
                Log.d(TAG, "searchHistory del onFailure code:" + statusCode + "," + content);
                showToast(content);
            }
            
            @Override
            public void onStart() {
                Log.d("searchHistory del onStart");
            }
        });
    }
    
    public final void setupTabs() {
        // With four tabs and an offscreen limit of 3, every result page stays alive once created,
        // so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        tabPageManager = new TabLayoutPageManager(getChildFragmentManager(), tabLayout, viewPager);
        Bundle arg = new Bundle();
        arg.putString("fromWhere", fromWhere);
        // All four tabs share one arguments bundle carrying fromWhere; only tab 0, passed true,
        // starts out selected.
        tabPageManager.addTab(0, tabLayout.newTab().setCustomView(R.layout.au).setText(getString(R.string.search_all_news)), SearchAllResultFragment.class, arg, true);
        tabPageManager.addTab(1, tabLayout.newTab().setCustomView(R.layout.au).setText(getString(R.string.b1s)), SearchStockResultFragment.class, arg, false);
        tabPageManager.addTab(2, tabLayout.newTab().setCustomView(R.layout.au).setText(getString(R.string.b1r)), SearchStarResultFragment.class, arg, false);
        tabPageManager.addTab(3, tabLayout.newTab().setCustomView(R.layout.au).setText(getString(R.string.b1l)), SearchNewsResultFragment.class, arg, false);
        tabPageManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {
            @Override public void onTabReselected(int position) { }
            @Override public void onTabSelectedText(CharSequence text) { }
            @Override
            public void onSelected(int tabId) {
                Log.e("Multiple tabId : " + tabId);
                // The newly shown tab searches the current keyword again. The all-results page is
                // called with false here, whereas showSearchResults passes true.
                Fragment fragment = tabPageManager.getCurrentTab();
                if (fragment instanceof SearchBaseFragment) {
                    ((SearchBaseFragment) fragment).search(keyword);
                } else if (fragment instanceof SearchAllResultFragment) {
                    ((SearchAllResultFragment) fragment).search(keyword, false);
                }
                TabLayout.Tab tab = tabLayout.getTabAt(tabId);
                // An analytics click event is sent only for tabs with a non-empty title, with the
                // title after "tab-".
                if (tab != null && !TextUtils.isEmpty(tab.getText()))
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.of("搜索", "tab-" + tab.getText()));
            }
        });
    }
    
    public final void setupActionBar() {
        // The bar is inflated with no parent and set as the custom action bar view; onDestroyView
        // removes it again.
        actionBarView = ViewGroup.inflate(getActivity(), R.layout.od, null);
        searchEditText = (SearchEditText) actionBarView.findViewById(R.id.c_);
        backButton = actionBarView.findViewById(R.id.b34);
        // The hint stays empty until loadSearchTips returns a remark.
        searchEditText.setHint("");
        getCustomActionBar().setCustomView(actionBarView);
    }
    
    public void selectTab(int tabId) {
        // Calls made before setupTabs has run are ignored, since the manager is still null.
        if (tabPageManager != null)
            tabPageManager.setCurrentTab(tabId);
    }
    
    
    public final void showSearchResults(final String keyword) {
        // Whitespace-only input such as "   " trims to empty and returns early, leaving the
        // history panel visible.
        if (TextUtils.isEmpty(keyword.trim()))
            return;
        historyListView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        // The current tab is told to search 500 ms after the pager becomes visible, instead of at
        // once.
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = tabPageManager.getCurrentTab();
                if (fragment instanceof SearchBaseFragment) {
                    ((SearchBaseFragment) fragment).search(keyword);
                } else if (fragment instanceof SearchAllResultFragment) {
                    ((SearchAllResultFragment) fragment).search(keyword, true);
                }
            }
        }, 500);
        // Both callers set the keyword field just before calling, so the term recorded is the one
        // being searched.
        addSearchHistory(this.keyword);
    }
    
    public final void showSearchHistory() {
        historyListView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        // The current tab's results are cleared 500 ms later; the history list itself is reloaded
        // at once.
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = tabPageManager.getCurrentTab();
                if (fragment instanceof SearchBaseFragment) {
                    ((SearchBaseFragment) fragment).clearResults();
                } else if (fragment instanceof SearchAllResultFragment) {
                    ((SearchAllResultFragment) fragment).clearResults();
                }
            }
        }, 500);
        loadSearchHistory();
    }
    
    public final void setHotStocks(List<Stock> list) {
        // Any non-null reply switches the prompt view to its content, even an empty list, which
        // then empties the grid.
        promptView.showContent();
        hotStockAdapter.clearAddAll(list);
    }
    
    public final void setSearchHistory(List<String> list) {
        // An empty or null list leaves the adapter untouched, so entries already shown stay
        // visible.
        if (ListUtils.isNotEmpty(list)) {
            emptyHistoryView.setVisibility(View.VISIBLE);
            historyAdapter.clearAddAll(list);
        }
    }
    
    /**
     * This and the lifecycle overrides below only pass timing events to the instrumentation hooks
     * around the normal super calls.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MultipleSearchFragment.class.getName(), isVisible());
        super.onPause();
    }
    
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MultipleSearchFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MultipleSearchFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MultipleSearchFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MultipleSearchFragment");
    }
    
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MultipleSearchFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MultipleSearchFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MultipleSearchFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MultipleSearchFragment");
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MultipleSearchFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
