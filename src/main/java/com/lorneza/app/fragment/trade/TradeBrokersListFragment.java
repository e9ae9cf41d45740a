/*
 * Shows a stock's order-book price levels (bid/ask rows) and, for Hong Kong stocks, broker
 * buy/sell queues, inside a trading screen. A QuoteSubscriber created in onCreate is registered
 * with QuoteBridge in onStart, and is paused and resumed with fragment visibility. It is destroyed
 * and unregistered in onStop. refreshQuotes picks how many rows to request per market and calls
 * loadMmp and loadBrokers. Their callbacks split each result into buy and sell lists and post them
 * to the adapters. Tapping a positive price row forwards it to a parent fragment that implements
 * OnPriceClickListener.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AccountManager;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.ui.adapter.BrokerAdapter;
import app.ui.adapter.MmpListAdapter;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Broker;
import com.lorneza.app.stock.model.Mmp;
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
 * 交易界面-> MMP & Broker.
 */
@NBSInstrumented
public class TradeBrokersListFragment extends BaseContentFragment implements ConnectionListener {

    /**
     * Created once in onCreate. Every call on it except setConnectionListener and clearListeners
     * is queued through postRunnable, so calls reach it in the order the lifecycle methods queued
     * them.
     */
    public QuoteSubscriber presenter;
    public AccountManager userManager;
    public Stock stock;
    /**
     * Value passed to unSubscribe before the next broker request. It holds the return of
     * requestBrokerRow until a result arrives, then the totalPage reported by that result.
     */
    public long brokerTotal;
    /**
     * Same role as brokerTotal, for the price-level subscription made by loadMmp.
     */
    public long mmpTotal;

    public ListView bidListView;
    public ListView askListView;
    public ListView brokerBuyListView;
    public ListView brokerSellListView;
    public ImageView expandToggle;
    public MmpListAdapter bidAdapter;
    public MmpListAdapter askAdapter;
    public TextView sellTitle;
    public TextView buyTitle;

    public BrokerAdapter brokerBuyAdapter;
    public BrokerAdapter brokerSellAdapter;
    public View brokerLayout;
    public View mmpLayout;
    public TextView tipView;

    /**
     * Stays null unless the parent fragment implements the interface; row clicks then do nothing
     * beyond instrumentation.
     */
    public OnPriceClickListener priceListener;

    @Override
    public void findViews(View view) {
        // Called from onActivityCreated before initViews, which needs every view found here to be
        // non-null.
        buyTitle = view.findViewById(R.id.bju);
        sellTitle = view.findViewById(R.id.bjv);
        bidListView = view.findViewById(R.id.ap_);
        askListView = view.findViewById(R.id.apa);
        expandToggle = view.findViewById(R.id.ut);
        brokerBuyListView = view.findViewById(R.id.aij);
        brokerSellListView = view.findViewById(R.id.aik);
        brokerLayout = view.findViewById(R.id.ad1);
        mmpLayout = view.findViewById(R.id.aen);
        tipView = view.findViewById(R.id.c0e);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs from onStart, after initViews, because it writes to the adapters created there.
        buyTitle.setText(R.string.bq_);
        sellTitle.setText(R.string.bsf);

        if (stock != null) {
            // Derivative codes 1 and 2 and US stocks show a single level. Otherwise HS stocks show
            // 5 and any other stock uses its own MMP size, e.g. an HK stock with MMP size 10 shows
            // 10 rows.
            boolean isLevel1 = stock.getIsDerivative() == 1 || stock.getIsDerivative() == 2 || stock.isUsExchange();

            int ask = isLevel1 ? 1 : (stock.isHsExchange() ? 5 : stock.getMmpSize());
            askAdapter.setDisplayMode(ask);

            int bid = isLevel1 ? 1 : (stock.isHsExchange() ? 5 : stock.getMmpSize());
            bidAdapter.setDisplayMode(bid);

            askAdapter.setDecimalDigits(stock.getDecimalBitNum());
            bidAdapter.setDecimalDigits(stock.getDecimalBitNum());

            // The broker section is shown only when the stock reports brokers for the user's HKEX
            // level-2 entitlement.
            brokerLayout.setVisibility(stock.hasBroker(userManager.hasHkexLevel2()) ? View.VISIBLE : View.GONE);

            // INVISIBLE rather than GONE keeps the toggle's space in the layout. It is hidden for
            // US and HS stocks and for non-IPO stocks when the user lacks HKEX level 2.
            expandToggle.setVisibility(stock.isUsExchange() || stock.isHsExchange() || (!stock.isIpo() && !userManager.hasHkexLevel2()) ? View.INVISIBLE : View.VISIBLE);
        } else {
            // Without a stock, both price lists are emptied and no row counts are set.
            bidAdapter.clear();
            askAdapter.clear();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The bid list is highlighted and the ask list is not. HS stocks show volume in lots.
        bidAdapter = new MmpListAdapter(getActivity(), true);
        bidAdapter.setHighlighted(true);
        if (stock != null) {
            bidAdapter.setShowVolumeInLots(stock.isHsExchange());
        }
        askAdapter = new MmpListAdapter(getActivity(), true);
        askAdapter.setHighlighted(false);
        if (stock != null) {
            askAdapter.setShowVolumeInLots(stock.isHsExchange());
        }

        askListView.setAdapter(askAdapter);
        bidListView.setAdapter(bidAdapter);
        // Both listeners read the row from the adapter and ignore rows whose price is zero or
        // negative, so empty levels never send a price.
        bidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                Mmp item = (Mmp) parent.getAdapter().getItem(position);
                if (item != null && item.getPrice() > 0 && priceListener != null) {
                    priceListener.onPriceSelected(item.getPrice());
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        this.askListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                Mmp item = (Mmp) parent.getAdapter().getItem(position);
                if (item != null && item.getPrice() > 0 && priceListener != null) {
                    priceListener.onPriceSelected(item.getPrice());
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        brokerBuyAdapter = new BrokerAdapter(getActivity());
        brokerBuyAdapter.setHighlightSelected(true);
        // Position 1 matches the toggle's starting tag and level of 1 set below.
        brokerBuyAdapter.onPositionSelected(1);
        brokerBuyListView.setAdapter(brokerBuyAdapter);

        brokerSellAdapter = new BrokerAdapter(getActivity());
        brokerSellAdapter.setHighlightSelected(false);
        brokerSellAdapter.onPositionSelected(1);
        brokerSellListView.setAdapter(brokerSellAdapter);

        // The tag mirrors the drawable level, so refreshQuotes can read the current broker level
        // without touching the drawable.
        expandToggle.setTag(1);
        expandToggle.getDrawable().setLevel(1);
        expandToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Flips the level between 1 and 2. The new level is copied to the tag and passed
                // to loadBrokers, so one tap changes the broker depth requested.
                if (expandToggle.getDrawable().getLevel() == 1) {
                    expandToggle.getDrawable().setLevel(2);
                } else {
                    expandToggle.getDrawable().setLevel(1);
                }
                expandToggle.setTag(expandToggle.getDrawable().getLevel());
                // Re-attaches the adapters and clears selection highlighting on both broker lists
                // before the new rows load.
                brokerBuyListView.setVisibility(View.VISIBLE);
                brokerSellListView.setVisibility(View.VISIBLE);
                brokerBuyListView.setAdapter(brokerBuyAdapter);
                brokerSellListView.setAdapter(brokerSellAdapter);
                brokerBuyAdapter.setHighlightSelected(false);
                brokerSellAdapter.setHighlightSelected(false);
                loadBrokers(expandToggle.getDrawable().getLevel());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tipView.setVisibility(View.VISIBLE);
        // Broker types 1 and 4 each get their own tip text; any other type hides the tip.
        if (userManager.getBrokerType() == 1) {
            tipView.setText(R.string.bb4);
        } else if (userManager.getBrokerType() == 4) {
            tipView.setText(R.string.bb5);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is available here because onCreateView has already returned the inflated
        // layout.
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onConnected() {
        // Resumes only a subscriber that reports itself activated, so a reconnect does not restart
        // one that was never started.
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (presenter != null && presenter.isActivated()) {
                    presenter.resume();
                }
            }
        });
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeBrokersListFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Set before any other lifecycle step runs, since initViews and refreshQuotes read
        // userManager without a null check.
        userManager = AccountManager.get(getContext());
        presenter = new QuoteSubscriber(TAG, "index");
        if (getArguments() != null) {
            // Stock comes from the "stock" parcelable argument and stays null without arguments.
            // refreshQuotes then does nothing and initData clears the lists.
            stock = getArguments().getParcelable("stock");
        }
        Log.d(TAG, "Stock: " + stock);
        if (getParentFragment() instanceof OnPriceClickListener) {
            this.priceListener = (OnPriceClickListener) getParentFragment();
        }
        NBSFragmentSession.fragmentOnCreateEnd(TradeBrokersListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeBrokersListFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeBrokersListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with attachToRoot false; the container attaches it.
        View view = inflater.inflate(R.layout.cq, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeBrokersListFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeBrokersListFragment");
        return view;
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only acts while resumed. Before that, onResume and onPause drive the subscriber instead.
        if (isResumed()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        if (hidden) {
                            presenter.pause();
                        } else {
                            presenter.resume();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        // The instrumentation session is paused before super. Pausing the subscriber is queued,
        // not done immediately.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeBrokersListFragment.class.getName(), isVisible());
        super.onPause();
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
        NBSFragmentSession.fragmentSessionResumeBegin(TradeBrokersListFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeBrokersListFragment");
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
        NBSFragmentSession.fragmentSessionResumeEnd(TradeBrokersListFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeBrokersListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeBrokersListFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeBrokersListFragment");
        super.onStart();
        if (presenter != null) {
            // The listener is set here and cleared in onStop, so onConnected only fires between
            // start and stop.
            presenter.setConnectionListener(this);
        }

        if (presenter != null) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    // Registration is queued, so it runs after any work queued earlier. initData
                    // and refreshQuotes below run at once on this thread.
                    QuoteBridge.getInstance().registerSubscriber(presenter);
                }
            });
        }
        // Passes null because initData does not read its bundle.
        initData(null);
        refreshQuotes();
        NBSFragmentSession.fragmentStartEnd(TradeBrokersListFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeBrokersListFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are cleared immediately so no callback reaches the fragment after stop.
        // Destroy and unregister wait in the queue behind earlier work.
        if (presenter != null) {
            presenter.setConnectionListener(null);
            presenter.clearListeners();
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

    public void refreshQuotes() {
        if (stock == null) {
            return;
        }

        // Nothing loads unless the stock is US, futures, HS, a derivative or an HK IPO, or the
        // user has HKEX level 2.
        if (stock.isUsExchange() || stock.isFuExchange() || stock.isHsExchange() || stock.isDerivative() || (stock.isHkExchange() && stock.isIpo()) || userManager.hasHkexLevel2()) {
            // Derivative is checked first, so a derivative on any exchange gets one level. Futures
            // get 5 levels on CME and 1 elsewhere. HS and HK IPO get 5, and other HK stocks get
            // 10.
            if (stock.isDerivative()) {
                loadMmp(1);
            } else if (stock.isFuExchange()) {
                if (stock.isCME()) {
                    loadMmp(5);
                } else {
                    loadMmp(1);
                }
            } else if (stock.isHsExchange()) {
                loadMmp(5);
            } else if (stock.isUsExchange()) {
                // Status 12 fills the lists from pre-market fields and statuses 4 and 13 from
                // post-market fields, with no subscription. Any other status subscribes to one
                // level.
                int quoteStatus = stock.getQuoteStatus();
                if (quoteStatus == 12) {
                    updateExtendedQuotes(stock, true);
                } else if (quoteStatus == 4 || quoteStatus == 13) {
                    updateExtendedQuotes(stock, false);
                } else {
                    loadMmp(1);
                }
            } else if (stock.isHkExchange() && stock.isIpo()) {
                loadMmp(5);
            } else if (stock.isHkExchange()) {
                loadMmp(10);
            }

            if (stock.isHkExchange()) {
                // Uses the toggle's tag, so brokers reload at the depth last chosen by the user (1
                // at start).
                loadBrokers((int) expandToggle.getTag());
            }
        }
    }

    /**
     * Level 1 sets broker level 2 on the stock; any other level sets 40. Toggling from 1 to 2
     * therefore raises the depth from 2 to 40.
     */
    public final void loadBrokers(final int level) {
        if (!isEnable()) return;
        if (level == 1) {
            stock.setBrokerLevel(level + 1);
        } else {
            stock.setBrokerLevel(40);
        }
        // Selecting the level on both adapters happens before the request, so the highlighted
        // position matches the depth asked for.
        brokerBuyAdapter.onPositionSelected(level);
        brokerSellAdapter.onPositionSelected(level);

        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                // unsubscribe the previously requested rows.
                presenter.unSubscribe((int) brokerTotal);
                brokerTotal = presenter
                        .requestBrokerRow(stock, new ReceiveListener<List<Broker>>() {
                            @Override
                            public void onResult(int totalPage, final List<Broker> result) {
                                // Stored before the isEnable check, so the next unSubscribe still
                                // gets the latest count even if the result is dropped.
                                brokerTotal = totalPage;
                                if (!isEnable()) return;
                                final List<Broker> buyList = new ArrayList<>();
                                final List<Broker> sellList = new ArrayList<>();
                                // Each broker goes to exactly one list by its buy flag; a result
                                // with no buys leaves the buy list empty and clears that adapter.
                                for (int i=0 ;i<result.size(); i++){
                                    if(result.get(i).isBuy()){
                                        buyList.add(result.get(i));
                                    }else{
                                        sellList.add(result.get(i));
                                    }
                                }
                                // Adapters are updated through a post on a view rather than from
                                // inside the callback.
                                brokerLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        brokerBuyAdapter.clearAddAll(buyList);
                                        brokerSellAdapter.clearAddAll(sellList);
                                    }
                                });

                            }
                        });
            }
        });
    }

    public final void loadMmp(final int number) {
        if (!isEnable()) return;
        // The size is written to the stock before the request, which reads it. The delayed UI
        // update below also reads it back as the display mode.
        stock.setMmpSize(number);
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                // unsubscribe the previously requested rows.
                presenter.unSubscribe((int) mmpTotal);
                mmpTotal = presenter
                        .requestLevel2(stock, new ReceiveListener<List<Mmp>>() {
                            @Override
                            public void onResult(int totalPage, final List<Mmp> result) {
                                mmpTotal = totalPage;
                                if (!isEnable()) return;
                                // US quote statuses 12 and 13 are shown by updateExtendedQuotes instead
                                if (stock.isUsExchange() && (stock.getQuoteStatus() == 12 || stock.getQuoteStatus() == 13)) {
                                    return;
                                }

                                // Splits rows by their buy flag in result order: buy rows feed the
                                // bid list, the rest the ask list.
                                final List<Mmp> buyList = new ArrayList<>();
                                final List<Mmp> sellList = new ArrayList<>();
                                for (int i=0 ;i<result.size(); i++){
                                    if(result.get(i).isBuy()){
                                        buyList.add(result.get(i));
                                    }else{
                                        sellList.add(result.get(i));
                                    }
                                }
                                // The adapters update 200 ms later. The display mode is read from
                                // the stock when that runs, so a later loadMmp can change the row
                                // count first.
                                mmpLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // US stocks always show one row per side here, matching
                                        // initData.
                                        int bid = stock.isUsExchange() ? 1 : stock.getMmpSize();
                                        bidAdapter.setDisplayMode(bid);
                                        bidAdapter.clearAddAll(buyList );

                                        int ask = !stock.isUsExchange() ? stock.getMmpSize() : 1;
                                        askAdapter.setDisplayMode(ask);
                                        askAdapter.clearAddAll(sellList);
                                    }
                                },200);

                            }
                        });
            }
        });

    }


    /**
     * Builds one synthetic row per side from the stock's extended-session fields instead of
     * subscribing. isNightStatus true uses pre-market fields, false uses post-market fields.
     */
    public void updateExtendedQuotes(Stock stock, boolean isNightStatus) {
        Mmp ask = new Mmp();
        ask.setPrice(isNightStatus ? stock.getPreMarketBuyPrice() : stock.getPostMarketBuyPrice());
        // The cast to long drops any fractional part of the volume.
        ask.setVolume((long) (isNightStatus ? stock.getPreMarketBuyVolume() : stock.getPostMarketBuyVolume()));
        // Change is the buy price minus the previous price of the same session, e.g. a pre-market
        // buy price of 10.5 against 10.0 gives 0.5.
        ask.setChange((isNightStatus ? stock.getPreMarketBuyPrice() - stock.getPreMarketPrePrice() : stock.getPostMarketBuyPrice() - stock.getPostMarketPrePrice()));
        List<Mmp> mmpAsks = new ArrayList<>();
        mmpAsks.add(ask);

        Mmp bid = new Mmp();
        bid.setPrice(isNightStatus ? stock.getPreMarketSellPrice() : stock.getPostMarketSellPrice());
        bid.setVolume((long) (isNightStatus ? stock.getPreMarketSellVolume() : stock.getPostMarketSellVolume()));
        bid.setChange((isNightStatus ? stock.getPreMarketSellPrice() - stock.getPreMarketPrePrice() : stock.getPostMarketSellPrice() - stock.getPostMarketPrePrice()));
        List<Mmp> mmpBids = new ArrayList<>();
        mmpBids.add(bid);

        // The row built from buy-side fields fills the bid list, and the row built from sell-side
        // fields fills the ask list.
        bidAdapter.clearAddAll(mmpAsks);
        askAdapter.clearAddAll(mmpBids);

    }

    /**
     * Implemented by a parent fragment to receive a tapped bid or ask price; it is looked up once
     * in onCreate.
     */
    public interface OnPriceClickListener {
        void onPriceSelected(double price);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The instrumentation hook runs before the framework call, as in the other lifecycle
        // overrides.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,TradeBrokersListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
