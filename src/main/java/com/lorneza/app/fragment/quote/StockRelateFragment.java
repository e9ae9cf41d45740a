/*
 * Shows the stocks related to one stock passed in the fragment arguments under "stock": they are
 * fetched from the stock API on each start and then kept live through a quote subscriber. onCreate
 * builds the request helper, the subscriber and the adapter, and onActivityCreated binds the
 * views. onStart makes this fragment the subscriber's connection listener, registers the
 * subscriber with the shared QuoteBridge and starts the load. A successful load fills the adapter
 * and asks for statistics, static and dynamic quotes for each row. Their callbacks refresh rows
 * and, while a rate sort is active, re-sort the list. Visibility and pause/resume changes pause or
 * resume the subscriber, and onStop tears it down.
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
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.ui.adapter.StockAdapter;
import app.util.SortUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class StockRelateFragment extends BaseContentFragment implements ConnectionListener {
    private PromptView promptView;
    private ListView listView;
    private FooterView footerView;
    private StockAdapter adapter;
    /**
     * Rate sort state, kept equal to the level of the rate header's end drawable: 0 means
     * unsorted, and 1 and 2 are the two orders handed to SortUtils.sortStocks.
     */
    private int sortLevel = 0;
    /**
     * The stock whose relatives are listed. It is read from the arguments in onCreate, then used
     * both for the request and to drop itself from the result.
     */
    private Stock stock;
    private TextView rateTextView;
    private AccountManager userManager;
    private QuoteSubscriber presenter;
    private RxApiRequest apiRequest;
    @Override
    public void findViews(View view) {
        promptView = (PromptView) view.findViewById(R.id.az0);
        listView = (ListView) view.findViewById(R.id.aic);
        footerView = (FooterView) view.findViewById(R.id.b71);
        // rateTextView lives in the layout this stub inflates, so the stub must be inflated before
        // the lookup below; looking it up earlier would find nothing.
        ViewStub headerLayout = (ViewStub) view.findViewById(R.id.c1f);
        headerLayout.setLayoutResource(R.layout.ms);
        headerLayout.inflate();
        rateTextView = (TextView) view.findViewById(R.id.bgr);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        listView.setAdapter(adapter);
        // Every adapter item is copied into a new list, so the details screen gets the whole list
        // in its current sorted order plus the clicked index.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                ArrayList<Stock> stocks = new ArrayList<>();
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    stocks.add((Stock) adapter.getItem(i));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("stocks", stocks);
                bundle.putInt("position", position);
                setContentFragment(StockDetailsTabFragment.class, StockDetailsTabFragment.class.getName(), bundle);

                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.create("个股页", "个股相关品种", adapter.getItem(position)));
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Index 2 of the compound drawables is the end drawable. Its level is synced to sortLevel
        // so a re-created view shows the sort state the fragment still holds.
        LevelListDrawable drawable = (LevelListDrawable) rateTextView.getCompoundDrawables()[2];
        if (drawable.getLevel() != sortLevel)
            drawable.setLevel(sortLevel);
        rateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                TextView textView = (TextView) v;
                LevelListDrawable drawable = (LevelListDrawable) textView.getCompoundDrawables()[2];
                // cycles the sort level 0 -> 1 -> 2 -> 0
                if (drawable.getLevel() == 0)
                    sortLevel = 1;
                else if (drawable.getLevel() == 1)
                    sortLevel = 2;
                else
                    sortLevel = 0;
                // The drawable level and sortLevel move together, then the rows are re-sorted.
                // Scrolling to position 0 shows the head of the new order. For example, a click at
                // level 2 sets level 0 and calls sortBy("rate", 0).
                drawable.setLevel(sortLevel);
                sortBy("rate", sortLevel);
                listView.setSelected(true);
                listView.setSelection(0);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadRelateStocks();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are bound here rather than in onCreateView, so findViews and initViews run with
        // the inflated view and the adapter from onCreate both ready.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockRelateFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        // The subscriber is tagged with this fragment's TAG and reused for every load;
        // subscribeQuotes clears its old subscriptions before adding new ones.
        presenter = new QuoteSubscriber(TAG);
        adapter = new StockAdapter(getContext());
        // Without arguments, stock stays null.
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
        }
        NBSFragmentSession.fragmentOnCreateEnd(StockRelateFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockRelateFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockRelateFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dz, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockRelateFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockRelateFragment");
        return view;

    }

    @Override
    public void onDestroyView() {
        // Cancels outstanding API subscriptions when the view goes away; the load callbacks also
        // check isEnable before touching views.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockRelateFragment.class.getName(), isVisible());
        super.onPause();
        // The subscriber is paused only if this fragment is the one the user sees. The posted
        // runnable checks presenter again when it actually runs.
        if (presenter != null && getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null)
                        presenter.pause();
                }
            });
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockRelateFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockRelateFragment");
        super.onResume();
        // Mirrors onPause: the subscriber resumes only when the fragment is user-visible, through
        // the same posted queue.
        if (presenter != null && getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null)
                        presenter.resume();
                }
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(StockRelateFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockRelateFragment");

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockRelateFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockRelateFragment");
        super.onStart();
        // The connection listener is set before registration is posted, so onConnected can reach
        // this fragment once the bridge connects.
        if (presenter != null) {
            presenter.setConnectionListener(this);
        }
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(presenter);
            }
        });
        // The list is reloaded on every start, so returning to the fragment fetches fresh
        // relatives and subscribes them again.
        initData(null);
        NBSFragmentSession.fragmentStartEnd(StockRelateFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockRelateFragment");

    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are cleared at once so no quote callback reaches the adapter after stop.
        // destroy and unregister are posted to the same queue that carried the registration, so
        // they run after it.
        if (presenter != null) {
            presenter.clearListeners();
            presenter.setConnectionListener(null);

            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null)
                        presenter.destroy();
                    QuoteBridge.getInstance().unregisterSubscriber(presenter);
                }
            });
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockRelateFragment.class.getName());
        // The old value is captured before super overwrites it, so only a real change of
        // visibility pauses or resumes the subscriber.
        boolean oldVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is resumed, onResume decides whether to resume the subscriber, so
        // nothing is done here.
        if (!isResumed() || presenter == null) {
            return;
        }

        if (isVisibleToUser == oldVisible) {
            return;
        }

        if (isVisibleToUser) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null)
                        presenter.resume();
                }
            });
        } else {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null)
                        presenter.pause();
                }
            });
        }
    }

    private void showStockList(List<Stock> stockList) {
        // A null or empty result shows the empty prompt and hides the footer; the adapter keeps
        // whatever rows it had.
        if (stockList == null || stockList.isEmpty()) {
            promptView.showPrompt(R.string.b19, getAttrTypedValue(R.attr.sk).resourceId);
            footerView.setVisibility(View.GONE);
        } else {
            // Rows are replaced first, then quotes are subscribed for the same list, so callbacks
            // can find their rows.
            adapter.clearAddAll(stockList);
            promptView.showContent();
            subscribeQuotes(stockList);
        }
    }

    private void loadRelateStocks() {
        // The request carries the account token plus the symbol and exchange of the argument
        // stock. The result is delivered through the OnDataLoader callbacks below.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .getStockRelateList(userManager.getToken(), stock.getSymbol(), stock.getExchange()), "list", true, new OnDataLoader<List<Stock>>() {
            @Override
            public void onSuccess(List<Stock> stocks) {
                Log.d(" getStockRelateList onSuccess:");
                if (isEnable()) {
                    // remove relies on Stock.equals, so the argument stock is dropped only where
                    // its equality matches an entry in the result.
                    stocks.remove(stock);
                    showStockList(stocks);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, " getStockRelateList onFailure code:" + code + "," + message);
                // A failure shows the same empty prompt as an empty result and hides the footer.
                if (isEnable()) {
                    promptView.showPrompt(R.string.b19, getAttrTypedValue(R.attr.sk).resourceId);
                    footerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStart() {
                Log.d(" getStockRelateList onStart");
                if (isEnable())
                    promptView.showLoading();
            }
        });
    }


    /**
     * Called both from the header click and from dynamic quote updates. It syncs the header
     * drawable to order, sorts the adapter's item list in place by the given field, then redraws.
     */
    private void sortBy(String text, int order) {
        Log.d(text + " order by " + order);

        if (rateTextView != null) {
            // The level is set only when it differs, since a stream of quote updates calls this
            // with the same order again and again.
            LevelListDrawable drawable = (LevelListDrawable) rateTextView.getCompoundDrawables()[2];
            if (order != drawable.getLevel())
                drawable.setLevel(order);
        }
        SortUtils.sortStocks(adapter.getItems(), text, order);
        adapter.notifyDataSetChanged();
    }

    private void subscribeQuotes(final List<Stock> stocks) {

        // Runs on the posted queue with the subscriber's other calls. unSubscribeAll comes first
        // so a reload does not add subscriptions on top of those for the previous list.
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                presenter.unSubscribeAll();
                for (int i = 0; i < stocks.size(); i++) {
                    Stock stock = stocks.get(i);
                    // Each stock's sequence number is set to its index in the loaded list, so the
                    // third stock gets 2.
                    stock.setSno(i);
                    // Three requests are made per stock, and each result flashes the matching row
                    // if the fragment is still enabled.
                    presenter.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stock) {
                            if (isEnable())
                                adapter.flashChangedRow(listView, stock);
                        }
                    });
                    presenter.requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stock) {
                            if (isEnable())
                                adapter.flashChangedRow(listView, stock);
                        }
                    });
                    presenter.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stock) {
                            if (isEnable()) {
                                // Each dynamic update re-sorts the list while a rate sort is
                                // active and the adapter is not paused. For example, with
                                // sortLevel 1, every price tick calls sortBy("rate", 1) before the
                                // row flashes.
                                if (!adapter.isPaused() && sortLevel != 0)
                                    sortBy("rate", sortLevel % 3);
                                adapter.flashChangedRow(listView, stock);
                            }
                        }
                    });

                }
            }
        });


    }

    /**
     * Nothing is done while connecting.
     */
    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnected() {
        // After a reconnect the subscriber resumes only if the fragment is user-visible and the
        // subscriber reports itself activated.
        if (getUserVisibleHint()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null && presenter.isActivated()) {
                        presenter.resume();
                    }
                }
            });
        }
    }

    /**
     * Nothing is done on disconnect; the subscriber is resumed again by onConnected.
     */
    @Override
    public void onDisconnected() {

    }
}
