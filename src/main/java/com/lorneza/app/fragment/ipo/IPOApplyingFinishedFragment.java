/*
 * Shows a list of IPO entries fetched from the trade API and keeps the rows that are IPO stocks
 * updated with live quotes. loadData replaces the adapter contents and records each quoted row's
 * adapter index in stockPositions. It then hands those stocks to the base class's subscribeStocks.
 * Each quote update comes back through onStockChanged, which uses that map to refresh just one
 * row. Reloads also happen whenever the fragment becomes visible while resumed. Clicks open a
 * document (PDF viewer or web page) or push a stock details screen.
 */
package com.lorneza.app.fragment.ipo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.QuoteSubscriber;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.fragment.adapter.IPOApplyingFinishedAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.ipo.IPOListingData;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class IPOApplyingFinishedFragment extends IPOBaseListFragment {

    /**
     * Created in onCreate, which runs before the base onActivityCreated calls initViews, so the
     * listener and setAdapter calls there always find a non-null adapter.
     */
    public IPOApplyingFinishedAdapter adapter;
    // code-market of a listed stock -> its position in the adapter
    public SimpleArrayMap<String, Integer> stockPositions = new SimpleArrayMap<>();

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The base call disables item animations and wires the retry click; promptView and
        // recyclerView were already found by findViews, which the base onActivityCreated runs
        // first.
        super.initViews(savedInstanceState);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hn));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter reports two kinds of taps: document links (code, name, url, type) and
        // whole-row taps by adapter position.
        adapter.setListener(new IPOApplyingFinishedAdapter.OnInfoClickListener() {
            @Override
            public void onInfoClicked(String code, String name, String url, String type) {
                Log.d(TAG, "onWebAction url=" + url);
                // A null or empty url does nothing, and no analytics event is sent for it.
                if (!TextUtils.isEmpty(url)) {
                    // Any URL containing ".pdf" anywhere, including in a query string, goes to the
                    // file viewer with a URL extracted by UrlBuilder; every other URL opens as a
                    // web page.
                    if (url.contains(".pdf")) {
                        WebUtils.openFile(getContext(), null, UrlBuilder.extractPdfUrl(url));
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("\u65b0\u80a1\u4e2d\u5fc3-\u5f85\u4e0a\u5e02", "招股书"));
                    } else {
                        WebUtils.openWeb(getContext(), "", url, true);
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.contractTypeProperties("\u65b0\u80a1\u4e2d\u5fc3-\u5f85\u4e0a\u5e02", type, code));
                    }
                }
            }

            @Override
            public void onItemClicked(View view, int position) {
                Bundle bundle = new Bundle();
                // The position is an adapter index, so the item is converted to a Stock and passed
                // as a parcelable, with "isIpo" set to the string "1" rather than a boolean.
                Stock stock = adapter.getItem(position).toStock();
                bundle.putParcelable("stock", stock);
                bundle.putString("isIpo", "1");
                setContentFragment(StockDetailsFragment.class, bundle);
                // Two events are sent per row tap: a simple title event and an entrance event that
                // carries the tapped stock.
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("\u65b0\u80a1\u4e2d\u5fc3-\u5f85\u4e0a\u5e02", "暗盘交易"));
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEntranceStockProperties("\u65b0\u80a1\u4e2d\u5fc3", "\u5f85\u4e0a\u5e02", stock));
            }
        });
        recyclerView.setAdapter(adapter);
        promptView.setOnActionClickListener(new PromptView.OnActionClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The switch to the parent's public listing tab only happens when the fragment is
                // enabled and hosted inside an IPOFragment; otherwise the click has no effect
                // beyond the tracking calls around it.
                if (isEnable() && getParentFragment() instanceof IPOFragment) {
                    ((IPOFragment) getParentFragment()).selectPublicListingTab();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("\u65b0\u80a1\u4e2d\u5fc3","\u7f3a\u7701\u5f15\u5bfc", "\u5f85\u4e0a\u5e02"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(IPOApplyingFinishedFragment.class.getName());
        super.onCreate(savedInstanceState);
        // quoteSubscriber must be set here, after super.onCreate, because the base onStart,
        // onResume, onPause and onStop skip all quote work while it is null.
        quoteSubscriber = new QuoteSubscriber(TAG);
        adapter = new IPOApplyingFinishedAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(IPOApplyingFinishedFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(IPOApplyingFinishedFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOApplyingFinishedFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The result of super.onCreateView is discarded; this layout must contain the prompt and
        // recycler view ids that the base findViews looks up.
        View view = inflater.inflate(R.layout.ipo_stock_list, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(IPOApplyingFinishedFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOApplyingFinishedFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter outlives the view because it belongs to onCreate, but the index map is
        // emptied so a recreated view starts with no stale positions until loadData refills it.
        stockPositions.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d(TAG, "onHiddenChanged: " + hidden + ", isResumed: " + isResumed());
        super.onHiddenChanged(hidden);
        // Reloads when the fragment is shown again, but only if it is the visible page and already
        // resumed; a hidden-to-shown change before resume relies on initData's load instead.
        if (getUserVisibleHint() && isResumed()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, IPOApplyingFinishedFragment.class.getName());
        Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser + ", isResumed: " + isResumed());
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming the visible page while resumed triggers a fresh load; if the hint arrives
        // before resume, the first load comes from initData.
        if (isResumed() && isVisibleToUser) {
            loadData();
        }
    }

    @Override
    public void onStockChanged(Stock stock) {
        Log.d(TAG, "notifyStockDataChanged--->>>" + stockPositions.get(stock.getCodeMarket()) + ", status:" + stock.getQuoteStatus() + ", " + stock.getIs_ipo() + ", " + stock.getIpoStatus() + ", last price:" + stock.getLastPrice() + ", rate:" + stock.getRate());
        // Example: a stock whose code-market key maps to 3 while the adapter holds 5 items
        // refreshes row 3. If the adapter now holds 2 items, or the key was never mapped (null),
        // the update is ignored.
        Integer position = stockPositions.get(stock.getCodeMarket());
        if (position != null && position >= 0 && position < adapter.getItemCount()) {
            // Only the changed row is rebound, so frequent quote ticks do not redraw the whole
            // list.
            adapter.getItem(position).setStock(stock);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void loadData() {
        // Results are registered under the tag "list" on apiRequest, whose subscriptions the base
        // cancels in onDestroyView.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).ipoFinishList(appDataManager.getToken(), 1), "list", new OnDataLoader<List<IPOListingData>>() {
            @Override
            public void onSuccess(List<IPOListingData> object) {
                Log.d(TAG, "success---->>" + object);
                if (isEnable()) {
                    // A null or empty result shows the empty-state prompt and reveals the extra
                    // az1 view; a non-empty result hides that view again.
                    if (object == null || object.isEmpty()) {
                        promptView.showPrompt(R.string.a7z);
                        findViewById(R.id.az1).setVisibility(View.VISIBLE);
                    } else {
                        promptView.showContent();
                        findViewById(R.id.az1).setVisibility(View.GONE);
                        // The adapter's contents are replaced with this list, so index i in the
                        // response equals adapter position i; the map below depends on that.
                        adapter.clearAddAll(object);
                        List<Stock> stocks = new ArrayList<>();
                        for (int i = 0; i < object.size(); i++) {
                            IPOListingData data = object.get(i);
                            // Only entries whose is_ipo is "1" get a quote subscription and a map
                            // entry. For example, [A(1), B(0), C(1)] maps A to 0 and C to 2 and
                            // subscribes [A, C], so B never receives live updates.
                            if (TextUtils.equals("1", data.getIs_ipo())) {
                                Stock stock = new Stock(data.getName(), data.getProduct_code(), data.getMarket(), data.getExchange_code());
                                stock.setIs_ipo("1");
                                stocks.add(stock);
                                stockPositions.put(data.getCodeMarket(), i);
                            }
                        }

                        // If no entry qualified, subscribeStocks returns early and leaves any
                        // earlier subscriptions in place.
                        subscribeStocks(stocks);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                if (isEnable()) {
                    // Shows the server's message text in the prompt view; the adapter contents are
                    // not touched here.
                    promptView.showPrompt(message);
                }
            }

            @Override
            public void onStart() {
                if (isEnable()) {
                    // The loading state is shown before the request runs, and only while the
                    // fragment is enabled.
                    promptView.showLoading();
                }
            }
        });
    }

    @Override
    public void onPause() {
        // This lifecycle method and the two after it only add performance-monitoring session hooks
        // around the base behavior.
        NBSFragmentSession.getInstance().fragmentSessionPause(IPOApplyingFinishedFragment.class.getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(IPOApplyingFinishedFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOApplyingFinishedFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(IPOApplyingFinishedFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOApplyingFinishedFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(IPOApplyingFinishedFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOApplyingFinishedFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(IPOApplyingFinishedFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOApplyingFinishedFragment");
    }
}
