/*
 * Shows a stock's broker queue as two vertical lists, buy side and sell side, filled from a
 * QuoteSubscriber. onCreate reads the "stock" argument and builds the subscriber and both
 * adapters. onActivityCreated binds the lists to those adapters and sets up the action bar.
 * onStart attaches this fragment as connection listener, posts registration of the subscriber with
 * the QuoteBridge singleton and requests broker rows; onStop detaches the listeners and posts
 * destroy and unregistration. Each result is split by Broker.isBuy() into the two adapters, and
 * subscriber pause/resume follow the fragment's own pause/resume.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.BrokerAdapterNew;
import com.lorneza.app.stock.model.Broker;
import com.lorneza.app.stock.model.Stock;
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

/**
 * 经纪队列
 */
@NBSInstrumented
public class BrokerDetailFragment extends BaseContentFragment implements ConnectionListener {
    /**
     * Created in onCreate and shared by every lifecycle step below; each posted runnable re-checks
     * it for null before use, except the one in fetchBrokers.
     */
    public QuoteSubscriber presenter;
    public RecyclerView buyList, sellList;
    /**
     * Built in onCreate, which runs before findViews, so findViews can call setBuy on them and
     * attach them straight away.
     */
    public BrokerAdapterNew sellAdapter, buyAdapter;
    public TextView titleView;
    /**
     * Read from the "stock" parcelable argument; stays null without arguments, and then initData
     * and the refresh button request nothing.
     */
    public Stock stock;

    public final void initActionBar() {
        setTitle(getString(R.string.sc));
        titleView = (TextView) getCustomActionBar().findViewById(R.id.br);
        // The right-hand drawable added here is removed again in onDestroyView.
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.mipmap.o_), null);
        titleView.setCompoundDrawablePadding(10);
        getCustomActionBar().setOnTitleClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The help page opens only while isEnable() is true.
                if (isEnable()) {
                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("/fdzq/Tooltip/broker-queue.html"), false);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void findViews(View view) {
        // Must run after onCreate, because the adapters it binds are created there.
        buyList = (RecyclerView) view.findViewById(R.id.b11);
        sellList = (RecyclerView) view.findViewById(R.id.b12);

        buyList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        buyAdapter.setBuy(true);
        buyList.setAdapter(buyAdapter);

        sellList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        sellAdapter.setBuy(false);
        sellList.setAdapter(sellAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (stock == null) {
            return;
        }
        fetchBrokers(stock);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initActionBar();

        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Kept per listener instance and starting at 0, so the first click always passes the
            // 2000 ms check. Example: a click at 10000 ms is accepted; one at 11500 ms gives 1500,
            // which is not above 2000, so it is only logged. Ignored clicks do not update this
            // value, so a click at 12100 ms gives 2100 and is accepted.
            public long lastClickTime = 0;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if ((System.currentTimeMillis() - lastClickTime) > 2000) {
                    lastClickTime = System.currentTimeMillis();
                    // Refresh uses the field stock, so it is guarded against null the way
                    // initData is.
                    if (stock != null) {
                        fetchBrokers(stock);
                    }
                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists here, so lists and action bar are wired now; initData is not called here
        // because onStart calls it.
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onConnected() {
        // A reconnect resumes the subscriber only while the fragment is marked visible to the
        // user, and only if the subscriber reports itself activated.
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
     * Connecting and disconnecting need no handling here; only onConnected acts.
     */
    @Override
    public void onConnecting() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(BrokerDetailFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
        }
        AccountManager.get(getContext());
        presenter = new QuoteSubscriber(TAG);

        buyAdapter = new BrokerAdapterNew(getContext());
        sellAdapter = new BrokerAdapterNew(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(BrokerDetailFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(BrokerDetailFragment.class.getName(),"com.lorneza.app.fragment.quote.BrokerDetailFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it to the container; the value returned by
        // super.onCreateView is not used.
        View view = inflater.inflate(R.layout.cp, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(BrokerDetailFragment.class.getName(),"com.lorneza.app.fragment.quote.BrokerDetailFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Undoes what initActionBar set up; titleView is assigned there, in onActivityCreated.
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        getCustomActionBar().enableRefresh(false);
        getCustomActionBar().removeCustomView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(BrokerDetailFragment.class.getName(), isVisible());
        super.onPause();

        // The pause is posted like every other subscriber call, and the runnable checks the field
        // again before calling it.
        if (presenter != null) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.pause();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(BrokerDetailFragment.class.getName(),"com.lorneza.app.fragment.quote.BrokerDetailFragment");
        super.onResume();
        if (presenter != null) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.resume();
                    }
                }
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(BrokerDetailFragment.class.getName(),"com.lorneza.app.fragment.quote.BrokerDetailFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(BrokerDetailFragment.class.getName(),"com.lorneza.app.fragment.quote.BrokerDetailFragment");
        super.onStart();
        if (presenter != null) {
            // Set before registration so that onConnected callbacks reach this fragment.
            presenter.setConnectionListener(this);
        }

        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                // Registration is posted first, and the request from initData below is posted
                // after it.
                QuoteBridge.getInstance().registerSubscriber(presenter);
            }
        });
        // Called on every start, so returning to the fragment requests the queue again.
        initData(null);
        NBSFragmentSession.fragmentStartEnd(BrokerDetailFragment.class.getName(),"com.lorneza.app.fragment.quote.BrokerDetailFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            // Listeners are detached at once, while destroy and unregistration wait for the posted
            // runnable.
            presenter.clearListeners();
            presenter.setConnectionListener(null);
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.destroy();
                    }
                    QuoteBridge.getInstance().unregisterSubscriber(presenter);
                }
            });
        }
    }

    /**
     * The parameter shadows the field; both callers pass the field. Nothing is requested while
     * isEnable() is false.
     */
    public final void fetchBrokers(final Stock stock) {
        if (!this.isEnable()) {
            return;
        }
        // The level is written onto the passed Stock object itself, before the request that uses
        // it is posted.
        stock.setBrokerLevel(40);
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                // Earlier requests are reset first, so only the new row request stays on the
                // subscriber.
                presenter.resetRequests();
                presenter.requestBrokerRow(stock,
                        new ReceiveListener<List<Broker>>() {
                            @Override
                            public void onResult(int code, List<Broker> brokers) {
                                // Each result, whatever its code, goes to splitBrokers.
                                splitBrokers(brokers);
                            }
                        });
            }
        });
    }

    /**
     * Keeps the received order within each side. Example: [B1 buy, S1 sell, B2 buy] gives buy [B1,
     * B2] and sell [S1]. An empty list clears both adapters through clearAddAll, and nothing
     * changes while isEnable() is false.
     */
    public final void splitBrokers(List<Broker> list) {
        if (!isEnable()) {
            return;
        }
        List<Broker> buy = new ArrayList<Broker>();
        List<Broker> sell = new ArrayList<Broker>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isBuy()) {
                buy.add(list.get(i));
            } else {
                sell.add(list.get(i));
            }
        }
        // Both sides are replaced together, so the two lists always show the same result.
        if (this.buyAdapter != null && this.sellAdapter != null){
            buyAdapter.clearAddAll(buy);
            sellAdapter.clearAddAll(sell);
        }
    }

    /**
     * Forwards the hint that onConnected later reads through getUserVisibleHint().
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, BrokerDetailFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
