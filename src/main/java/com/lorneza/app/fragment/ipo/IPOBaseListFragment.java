/*
 * Abstract base for IPO list screens that pairs an API-loaded list with live quote subscriptions.
 * onCreate builds the request helper and account manager, and onActivityCreated runs findViews,
 * initViews and then initData, which calls the subclass's loadData. A subclass opts into quotes by
 * assigning quoteSubscriber in its own onCreate. This class then registers it on start, resumes
 * and pauses it with the fragment, and stops, destroys and unregisters it on stop. subscribeStocks
 * replaces the subscribed set, and every quote result is passed to onStockChanged while the
 * fragment is enabled.
 */
package com.lorneza.app.fragment.ipo;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;

public abstract class IPOBaseListFragment extends BaseContentFragment implements ConnectionListener {
    /**
     * appDataManager and apiRequest are assigned in onCreate; quoteSubscriber is left for
     * subclasses, and every quote path here checks it for null.
     */
    public AccountManager appDataManager;
    public RxApiRequest apiRequest;
    public QuoteSubscriber quoteSubscriber;

    public PromptView promptView;
    public RecyclerView recyclerView;


    // Re-subscribes quote updates for the given stocks; each update is routed to onStockChanged.
    public void subscribeStocks(@NonNull final List<Stock> stocks) {
        // An empty list returns without unsubscribing, so the previously subscribed stocks keep
        // delivering updates.
        if (quoteSubscriber == null || stocks.isEmpty()) {
            return;
        }
        // The subscription work goes through postRunnable, like every other quote subscriber call
        // in this class.
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                // Clearing all subscriptions first makes a reload replace the earlier set instead
                // of adding to it.
                quoteSubscriber.unSubscribeAll();
                for (int i = 0; i < stocks.size(); i++) {
                    Stock stock = stocks.get(i);
                    // Four requests are made per stock (instrument status, static, statistics,
                    // dynamic), so two stocks produce eight requests, all routed to
                    // onStockChanged.
                    quoteSubscriber.requestInstrumentStatus(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock updatedStock) {
                            // The isEnable check keeps late results from reaching a fragment that
                            // can no longer update its views.
                            if (isEnable())
                                onStockChanged(updatedStock);
                        }
                    });

                    quoteSubscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock updatedStock) {
                            if (isEnable())
                                onStockChanged(updatedStock);
                        }
                    });
                    quoteSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock updatedStock) {
                            if (isEnable())
                                onStockChanged(updatedStock);
                        }
                    });
                    quoteSubscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock updatedStock) {
                            if (isEnable())
                                onStockChanged(updatedStock);
                        }
                    });
                }
            }
        });
    }

    /**
     * Default does nothing; subclasses override it to apply an update to their list rows.
     */
    public void onStockChanged(Stock stock) {

    }

    /**
     * Called from initData, from the prompt's retry click, and by subclasses or parent tabs when
     * they need a refresh.
     */
    public abstract void loadData();

    @Override
    public void findViews(View view) {
        // Every subclass layout must provide both ids, since initViews dereferences both views
        // without a null check.
        promptView = view.findViewById(R.id.az0);
        recyclerView = view.findViewById(R.id.b0n);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadData();
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // With no item animator, row refreshes from frequent quote updates redraw in place without
        // change animations.
        recyclerView.setItemAnimator(null);
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the prompt (for example after an error) retries the load while the
                // fragment is enabled.
                if (isEnable())
                    loadData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onConnected() {
        // Resumes quotes after a reconnect only when this page is visible and its parent is not
        // hidden; this requires the fragment to have a parent.
        if (getUserVisibleHint() && !getParentFragment().isHidden())
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    // Only an activated subscriber is resumed.
                    if (quoteSubscriber != null && quoteSubscriber.isActivated())
                        quoteSubscriber.resume();
                }
            });

    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are created before onActivityCreated, so the first loadData always has a request
        // helper and a token source.
        this.apiRequest = new RxApiRequest();
        this.appDataManager = AccountManager.get(getContext());
    }

    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            // Cancelling outstanding requests here keeps their callbacks from reaching views that
            // are being destroyed.
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Quote delivery is paused with the fragment and resumed in onResume, so updates stop
        // while it is not in the foreground.
        if (quoteSubscriber != null) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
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
        super.onResume();
        if (quoteSubscriber != null) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.resume();
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (quoteSubscriber != null) {
            // The listener is set before registration so onConnected can resume the subscriber
            // after a reconnect.
            quoteSubscriber.setConnectionListener(this);
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    QuoteBridge.getInstance().registerSubscriber(quoteSubscriber);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (quoteSubscriber != null) {
            // Order matters: the listener is removed and the subscriber stopped at once, then the
            // posted task destroys it and unregisters it from QuoteBridge.
            quoteSubscriber.setConnectionListener(null);
            quoteSubscriber.stop();
            postRunnable(new BaseFragment.StaticInnerRunnable() {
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
}
