/*
 * Shows stock search results in a list, opens a tapped stock's details, and lets the user add a
 * result to or remove it from the optional-stock list. search cancels any pending search request,
 * then sends a new one whose success fills the adapter through showResults, or shows a prompt when
 * nothing matches. The per-row toggle calls addOptional or deleteOptional; on server success each
 * updates the Stock in place, refreshes the adapter and writes the change to OptionalStockCache
 * through a BackgroundTask. onCreate must build the request helper, account, cache, task and
 * adapter before initViews uses them, and onDestroyView cancels outstanding requests and the task.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.cache.OptionalStockCache;
import app.common.core.task.BackgroundTask;
import app.util.LoginActionManager;
import app.util.ToastUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.SearchAdapter;
import com.lorneza.app.model.markets.SearchMultiData;
import com.lorneza.app.stock.model.Stock;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import rx.Subscription;

import java.util.List;

import mobi.brisatia.mobile.base.BaseActionBarActivity;
import mobi.brisatia.mobile.logging.Log;

/**
 * 搜索股票结果页面
 */
public class SearchStockResultFragment extends SearchBaseFragment {

    public SearchAdapter adapter;
    /**
     * Holds only the latest search request so the next search can unsubscribe it; stays null until
     * the first search.
     */
    public Subscription subscription;
    public RxApiRequest apiRequest;
    public AccountManager userManager;
    public OptionalStockCache optionalCache;
    /**
     * Runs the optional-stock cache writes after a successful add or delete; onDestroyView cancels
     * it.
     */
    public BackgroundTask stockManager;

    @Override
    public void initViews(Bundle savedInstanceState) {

        // The adapter is created in onCreate, so this method relies on onCreate having run first.
        adapter.setSelectVisible(true);
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // A null item skips navigation, but the instrumentation exit below still runs,
                // keeping it paired with the enter call above.
                Stock stock = (Stock) parent.getItemAtPosition(position);
                if (stock != null) {
                    hideSoftInput();
                    BaseActionBarActivity activity = (BaseActionBarActivity) getActivity();
                    // This search fragment is popped first so that peek sees the screen beneath
                    // it; if that is a details screen it is popped too, so the new details screen
                    // replaces it rather than stacking on top.
                    activity.getCustomFragmentManager().popBackStack(); //remove current fragment
                    if (activity.getCustomFragmentManager()
                                    .peek() instanceof StockDetailsFragment
                            || activity.getCustomFragmentManager()
                                    .peek() instanceof StockDetailsTabFragment) {
                        activity.getCustomFragmentManager().popBackStack(true); //remove 标的详情
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", stock);
                    bundle.putString("fromWhere", getString(R.string.aqn));
                    bundle.putString("isIpo", stock.getIs_ipo());
                    activity.replaceFragment(StockDetailsFragment.class,
                            StockDetailsFragment.class.getName(), bundle);

                    // 数据打点 点击搜索结果列表item
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStock("搜索", "品种检索", stock));
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        adapter.setClickListener(new SearchAdapter.PositionClickListener() {
            @Override
            public void onClick(int position) {
                // A logged-out user is sent to login instead, and the list is left unchanged.
                if (userManager.isLoggedIn()) {
                    Stock stock = adapter.getItem(position);
                    // An isSelf value of 1 means the stock is already in the list, so the tap
                    // removes it; any other value adds it.
                    if (1 == stock.getIsSelf()) {
                        deleteOptional(stock);
                    } else {
                        addOptional(stock);
                    }
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }

            }
        });

    }

    /**
     * Sends the token with the symbol and exchange as separate arguments; the Stock object is only
     * changed after the server reports success.
     */
    public final void addOptional(final Stock stock) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                        .optionalAdd(userManager.getToken(), stock.getSymbol(),
                                stock.getExchange()),
                true, new OnDataLoader<String>() {
                    @Override
                    public void onStart() {
                        Log.d("doOptionalAdd onStart");
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.d("doOptionalAdd onSuccess");
                        // The response can arrive after the fragment is no longer usable; the UI
                        // refresh and the cache write are then skipped together, so the local
                        // state stays as it was.
                        if (isEnable()) {
                            adapter.notifyDataSetChanged();
                            ToastUtils
                                    .showWarningToast(getContext(), getString(R.string.b1x));
                            stock.setSno(0);
                            stock.setSuid(userManager.getSuid());
                            stock.setIsSelf(1);
                            // The cache receives the same Stock object whose fields were just set,
                            // so the cache and the on-screen row agree.
                            stockManager.execute(new BackgroundTask.SimpleCallback() {
                                @Override
                                public void call(String value) {
                                    optionalCache
                                            .addStock(userManager.getSuid(), stock);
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

                });
    }

    /**
     * Unlike add, the stock is identified by one joined string, so symbol "600000" and exchange
     * "SH" are sent as "600000.SH".
     */
    public final void deleteOptional(final Stock stock) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(),
                ApiService.class).optionalDelete(userManager.getToken(),
                stock.getSymbol() + "." + stock.getExchange()), true, new OnDataLoader<String>() {
            @Override
            public void onStart() {
                Log.d("optionalDelete onStart");
            }

            @Override
            public void onSuccess(String data) {
                Log.d( "optionalDelete onSuccess");
                if (isEnable()) {
                    adapter.notifyDataSetChanged();
                    ToastUtils.showWarningToast(getContext(),
                            getString(R.string.b21));
                    stock.setSuid(userManager.getSuid());
                    // Setting isSelf to 0 makes the next tap on this row take the add branch.
                    stock.setIsSelf(0);
                    stockManager.execute(new BackgroundTask.SimpleCallback() {
                        @Override
                        public void call(String value) {
                            optionalCache.removeStock(userManager.getSuid(), stock);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure the Stock is left unchanged, and the server message is shown only
                // while the fragment is usable.
                Log.d(TAG, "optionalDelete onFailure code:" + code + "," + message);
                if (isEnable()) {
                    showToast(message);
                }
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        optionalCache = new OptionalStockCache(getContext());
        stockManager = new BackgroundTask();
        adapter = new SearchAdapter(getContext());
        if (null != getArguments()) {
            String comeFrom = getArguments().getString("fromWhere");
        }
    }

    /**
     * Outstanding requests and the background task are cancelled before the views are torn down,
     * so late callbacks do not reach a destroyed list.
     */
    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        if (stockManager != null) {
            stockManager.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void clearResults() {
        // The guard covers a call made before onCreate has created the adapter.
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void search(final String keyword) {

        // 数据打点 发起搜索请求
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forText("搜索", "搜索内容-" + keyword));

        // Unsubscribing the previous request keeps a slow reply for an older keyword, such as
        // "ab", from overwriting results for a newer one, such as "abc".
        if (subscription != null) {
            apiRequest.unSubscription(subscription);
        }
        Log.e(TAG, "do search:" + keyword);
        subscription = apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class)
                        .searchMultiple(userManager.getToken(), keyword, "2"), true,
                new OnDataLoader<SearchMultiData>() {


                    @Override
                    public void onStart() {
                        Log.d("searchMultiple stock onStart");
                    }

                    @Override
                    public void onSuccess(SearchMultiData searchData) {
                            Log.d("searchMultiple stock onSuccess");
                        if (isEnable()) {
                            // The result object keeps only its stock list; any other categories it
                            // carries are not shown here.
                            List<Stock> stocks = searchData.getStock();
                            showResults(stocks, keyword);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // A failed search is only logged, so the list keeps showing the previous
                        // results and no prompt appears.
                        Log.d(TAG, "searchMultiple stock onFailure code:" + code + ","
                                + message);
                    }
                });


    }

    public final void showResults(List<Stock> stocks, String keyword) {
        // The keyword is passed to the adapter before the list is filled, in both branches.
        adapter.setKeyword(keyword);
        // A null or empty list shows the prompt without clearing the adapter; clearing the rows is
        // left to clearResults.
        if (ListUtils.isNotEmpty(stocks)) {
            adapter.clearAddAll(stocks);
            promptView.showContent();
        } else {
            promptView.showPrompt(R.string.b1c,
                    getAttrTypedValue(R.attr.su).resourceId);
        }

    }

}
