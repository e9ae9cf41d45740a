/*
 * Shows the account's current orders in a pull-to-refresh list, lets the user cancel one through a
 * confirmation dialog, and keeps each row's last price updated from quote data. onActivityCreated
 * runs findViews, initViews and initData in that order, and initData starts fetchOrders, whose
 * success path goes through setOrders to fill the adapter and then to refreshQuotes to subscribe
 * prices. A cancel starts from a row tap when status is "2" or from the adapter's cancel callback
 * when status is "3". Either way it goes through buildCancelDialog to requestCancel, which fetches
 * the list again on success. The quote subscriber is registered in onStart, paused or resumed as
 * the fragment is hidden or shown, and released in onStop.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.util.AssetsUtils;
import app.util.DensityUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.OrderCancelAdapter;
import com.lorneza.app.fragment.adapter.TradeConfirmAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.model.trade.Order;
import com.lorneza.app.model.trade.OrderInfo;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 撤销-委托
 */
@NBSInstrumented
public class CancelOrderListFragment extends BaseContentFragment implements ConnectionListener {
    public PromptView promptView;
    public ListView listView;
    public SmartRefreshLayout refreshLayout;
    public ViewStub emptyViewStub;
    public OrderCancelAdapter adapter;
    public AccountManager accountManager;
    /**
     * Read from the "status" argument in onCreate and stays null without arguments; "2" and "3"
     * pick the list's interaction mode, and the value is also passed to the order request.
     */
    public String status;
    public QuoteSubscriber quoteSubscriber;
    public RxApiRequest apiRequest;
    /**
     * Created only when a cancel request starts and cleared in onDestroyView.
     */
    public CommonLoadingDialog loadingDialog;
    public BaseTheme theme;
    public View footerView;
    /**
     * Shared through the session under "tradeSettings" so fragments can reuse it after it has been
     * loaded once.
     */
    public TradeSettings tradeSettings;

    @Override
    public void findViews(View view) {
        promptView = view.findViewById(R.id.az0);
        listView = view.findViewById(R.id.aic);
        refreshLayout = view.findViewById(R.id.b8f);
        emptyViewStub = view.findViewById(R.id.c1f);
        // Inflated with no parent; it is attached to the list only in mode "3", in initViews.
        footerView = ViewGroup.inflate(getContext(), R.layout.m2, null);
    }

    @Override
    public void initData(Bundle bundle) {
        fetchOrders(status);
    }

    @Override
    public void initViews(Bundle bundle) {
        // The stub is given its layout and inflated before its layout params get a height of 35 dp
        // converted to pixels.
        emptyViewStub.setLayoutResource(R.layout.mi);
        emptyViewStub.inflate();
        ViewGroup.LayoutParams layoutParams = emptyViewStub.getLayoutParams();
        layoutParams.height = DensityUtils.dpToPx(getContext(), 35.0F);
        emptyViewStub.setLayoutParams(layoutParams);
        // The adapter is told the mode before it is attached, so rows are built for the right
        // status from the first draw.
        adapter.setMode(status);
        // Only mode "3" gets the history footer and the per-row action callbacks. The footer is
        // added before setAdapter, which older ListView versions require.
        if ("3".equals(status)) {
            listView.addFooterView(footerView);
            adapter.setActionListener(new OrderCancelAdapter.OrderActionListener() {
                @Override
                public void onItemClick(int position) {
                    // A tap on the row body toggles that row's selected state instead of opening
                    // anything.
                    adapter.invertSelected(position);
                }

                @Override
                public void onCancel(int position) {
                    // Items are read through the ListView, not the adapter, so positions line up
                    // with the list's own wrapped adapter; the null check skips rows with no
                    // order, such as the footer added without a data object.
                    Order order = (Order) listView.getItemAtPosition(position);
                    if (order != null) {
                        buildCancelDialog(order);
                    }
                }

                public void onStockClick(int position) {
                    Order order = (Order) listView.getItemAtPosition(position);
                    if (order == null) {
                        return;
                    }
                    Bundle args = new Bundle();
                    // The order's stock goes to the details screen under the key "stock".
                    args.putParcelable("stock", order.getStock());
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), args);
                    // This callback exists only in mode "3", so the label resolves to bg3 unless
                    // status is changed later.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forOrder("", "",
                            TextUtils.equals("2", status) ? getString(R.string.bg2) : getString(R.string.bg3), order));
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStock("", "", order.getStock()));
                }

                @Override
                public void onDetail(int position) {
                    Order order = (Order) listView.getItemAtPosition(position);
                    if (order == null) {
                        return;
                    }
                    Bundle args = new Bundle();
                    // The details screen receives the order number and an entrance label.
                    args.putString("orderNo", order.getOrder_no());
                    args.putString("OrderDetailEntrance", getString(R.string.bg3));
                    setContentFragment(OrderDetailsFragment.class, OrderDetailsFragment.class.getName(), args);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forOrder("", "",
                            TextUtils.equals("2", status) ? getString(R.string.bg2) : getString(R.string.bg3), order));
                }
            });

        }
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In mode "2" a plain row tap opens the cancel dialog directly; mode "3" relies on
                // the adapter callbacks instead.
                if ("2".equals(status)) {
                    Order order = (Order) parent.getItemAtPosition(position);
                    buildCancelDialog(order);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull reruns the request with the same status; the refresh indicator is ended
                // in setOrders or in onFailure.
                fetchOrders(status);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Edit mode is on while the list moves and off once scrolling is idle.
                adapter.setEditMode(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        // The listener is set in every mode, but the footer is only on screen in mode "3". It
        // opens order history with no arguments.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentFragment(OrderHistoryTabFragment.class, OrderHistoryTabFragment.class.getName(), null);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forElement("", "查看更多历史委托"));
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: views must be looked up before initViews wires them, and the adapter
        // must be attached before initData's results arrive. getView is non-null here because
        // onCreateView returned a view.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onConnected() {
        // Quotes are resumed after a reconnect only if the fragment is visible and not hidden; the
        // posted task checks resumed and readiness again because the state may change before it
        // runs.
        if (getUserVisibleHint() && !isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (isResumed() && quoteSubscriber != null && quoteSubscriber.isReady()) {
                        quoteSubscriber.resume();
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(CancelOrderListFragment.class.getName());
        super.onCreate(savedInstanceState);
        // These objects are built before any view exists, so initViews can rely on adapter, theme
        // and accountManager.
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        theme = ThemeFactory.instance().getDefaultTheme();
        adapter = new OrderCancelAdapter(getContext(), theme);
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }
        quoteSubscriber = new QuoteSubscriber(TAG);
        // The first fragment to need trade settings loads them from assets for the broker type and
        // stores them in the session; later ones take the cached value.
        tradeSettings = (TradeSettings) getSession().get("tradeSettings");
        if (tradeSettings == null) {
            tradeSettings = AssetsUtils.getTradeSettings(getContext(), accountManager.getBrokerType());
            getSession().put("tradeSettings", tradeSettings);
        }
        NBSFragmentSession.fragmentOnCreateEnd(CancelOrderListFragment.class.getName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(CancelOrderListFragment.class.getName(), "com.lorneza.app.fragment.trade.CancelOrderListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it to the container; the result of the super
        // call is not used.
        View view = inflater.inflate(R.layout.e9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(CancelOrderListFragment.class.getName(), "com.lorneza.app.fragment.trade.CancelOrderListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Request subscriptions are dropped before the views go away, and the loading dialog is
        // closed and forgotten so no dialog outlives the view.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("onHiddenChanged:" + hidden + ",isResumed:" + isResumed() + ",getUserVisibleHint:" + getUserVisibleHint() + ",QuoteSubscriber=" + quoteSubscriber);
        // Nothing happens until the fragment is resumed. The captured hidden flag decides in the
        // posted task whether quotes pause or resume.
        if (isResumed()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        if (hidden) {
                            quoteSubscriber.pause();
                        } else {
                            quoteSubscriber.resume();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(CancelOrderListFragment.class.getName(), "com.lorneza.app.fragment.trade.CancelOrderListFragment");
        super.onResume();
        // Resuming quotes needs both the visible hint and a non-hidden state, the same test
        // onConnected uses.
        if (getUserVisibleHint() && !isHidden() && quoteSubscriber != null) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.resume();
                    }
                }
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(CancelOrderListFragment.class.getName(), "com.lorneza.app.fragment.trade.CancelOrderListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(CancelOrderListFragment.class.getName(), "com.lorneza.app.fragment.trade.CancelOrderListFragment");
        super.onStart();
        if (quoteSubscriber != null) {
            // The connection listener is set at once so onConnected reaches this fragment, while
            // registration with the bridge is posted.
            quoteSubscriber.setConnectionListener(this);
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    QuoteBridge.getInstance().registerSubscriber(quoteSubscriber);
                }
            });
        }
        NBSFragmentSession.fragmentStartEnd(CancelOrderListFragment.class.getName(), "com.lorneza.app.fragment.trade.CancelOrderListFragment");

    }

    @Override
    public void onStop() {
        super.onStop();
        if (quoteSubscriber != null) {
            // Listeners are cleared at once, and release and unregister are posted; this undoes
            // what onStart set up.
            quoteSubscriber.setConnectionListener(null);
            quoteSubscriber.clearListeners();
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (quoteSubscriber != null) {
                        quoteSubscriber.release();
                    }
                    QuoteBridge.getInstance().unregisterSubscriber(quoteSubscriber);
                }
            });
        }

    }

    /**
     * Builds and shows the confirmation dialog for one order: a title, a list of label–value rows,
     * and two buttons, only the right one sending the cancel.
     */
    public final void buildCancelDialog(final Order order) {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        // The theme's colour convention picks the icon pair, and an empty bs_flag picks one icon
        // of that pair.
        boolean isDefaultDraw = theme.isRedUpGreenDown();
        if (isDefaultDraw) {
            dialog.setTitle(order.getDisPlayCode() + " " + order.getName(), "".equals(order.getBs_flag()) ? R.mipmap.em : R.mipmap.er);
        } else {
            dialog.setTitle(order.getDisPlayCode() + " " + order.getName(), "".equals(order.getBs_flag()) ? R.mipmap.el : R.mipmap.es);
        }
        dialog.setContentView(R.layout.o1);
        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.b1c);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // This local adapter shadows the fragment's list adapter; inside this method adapter means
        // the dialog's row adapter.
        BaseRecyclerAdapter<OrderInfo> adapter = new TradeConfirmAdapter(getContext());
        rv.setAdapter(adapter);

        List<OrderInfo> listSource = new ArrayList<>();
        String order_direction_type;
        // With broker type 4 the direction label only separates ContractFutures (bq0) from
        // everything else (bq2). Other brokers map derivative cp values Call, Put, Bull and Bear
        // to their own labels, and any other value or a missing derivative gives bq2.
        if (accountManager.getBrokerType() == 4) {
            order_direction_type = "ContractFutures".equals(order.getAsset_type()) ?
                    getString(R.string.bq0) : getString(R.string.bq2);
        } else {
            if (order.getDerivative() != null) {
                if ("Call".equals(order.getDerivative().getCp())) {
                    order_direction_type = getString(R.string.bpz);
                } else if ("Put".equals(order.getDerivative().getCp())) {
                    order_direction_type = getString(R.string.bq1);
                } else if ("Bull".equals(order.getDerivative().getCp())) {
                    order_direction_type = getString(R.string.bpy);
                } else if ("Bear".equals(order.getDerivative().getCp())) {
                    order_direction_type = getString(R.string.bpx);
                } else {
                    order_direction_type = getString(R.string.bq2);
                }
            } else {
                order_direction_type = getString(R.string.bq2);
            }
        }
        // Futures-exchange orders get no currency suffix. Otherwise an empty ccy uses ccy_name
        // minus its first two characters, so a five-character name leaves its last three;
        // substring(2) needs ccy_name to have at least two characters. A non-empty ccy uses
        // ccy_name whole.
        String currency = order.isFuExchange() ? "" : TextUtils.equals("", order.getCcy()) ? order.getCcy_name().substring(2) : order.getCcy_name();

        listSource.add(new OrderInfo(getString(R.string.bpw), order_direction_type));
        // A StopLimit order lists its own type, formatted price and raw loss price, then the
        // linked order's type and price if one exists.
        if (TextUtils.equals(order.getOrder_type(), "StopLimit")) {
            listSource.add(new OrderInfo(getString(R.string.brr), order.getOrder_type_desc()));
            listSource.add(new OrderInfo(getString(R.string.bt2), NumberFormatter.formatCompactNumber(order.getPrice()) + currency));
            listSource.add(new OrderInfo(getString(R.string.bt3), order.getLoss_price() + currency));
            Order.OpenOrders related_open_orders = order.getRelated_open_orders();
            if (related_open_orders != null) {
                listSource.add(new OrderInfo(getString(R.string.brr), related_open_orders.getOrder_type_desc()));
                listSource.add(new OrderInfo(getString(R.string.bto), related_open_orders.getPrice() + currency));
            }
        } else {
            //是否有联动委托,有则展示
            Order.OpenOrders related_open_orders = order.getRelated_open_orders();
            if (related_open_orders != null) {
                listSource.add(new OrderInfo(getString(R.string.brr), related_open_orders.getOrder_type_desc()));
                listSource.add(new OrderInfo(getString(R.string.bt2), related_open_orders.getPrice() + currency));
                listSource.add(new OrderInfo(getString(R.string.bt3), related_open_orders.getLoss_price() + currency));

                listSource.add(new OrderInfo(getString(R.string.brr), order.getOrder_type_desc()));
                listSource.add(new OrderInfo(getString(R.string.bto), NumberFormatter.formatCompactNumber(order.getPrice()) + currency));
            } else {
                listSource.add(new OrderInfo(getString(R.string.brr), order.getOrder_type_desc()));
                // ContractFutures prices are shown without currency under their own label.
                if ("ContractFutures".equals(order.getAsset_type())) {
                    listSource.add(new OrderInfo(getString(R.string.bru), NumberFormatter.formatCompactNumber(order.getPrice())));
                } else {
                    // A price equal to the brb text is shown as-is, with no formatting and no
                    // currency; other prices are compact-formatted and get the currency suffix.
                    listSource.add(new OrderInfo(getString(R.string.bg0), TextUtils.equals(getString(R.string.brb), order.getPrice()) ? order.getPrice() : NumberFormatter.formatCompactNumber(order.getPrice()) + currency));
                }
            }
        }
        if ("ContractFutures".equals(order.getAsset_type())) {
            // The outstanding quantity takes a unit string that depends on whether the asset is a
            // contract future.
            listSource.add(new OrderInfo(getString(R.string.bs_), order.getOutstand_qty() + getString(R.string.agn)));
        } else {
            listSource.add(new OrderInfo(getString(R.string.bs9), order.getOutstand_qty() + getString(R.string.b4h)));
        }
        int brokerType = accountManager.getBrokerType();
        // The contract-unit row appears only for broker type 4 contract futures and joins the
        // order's contract unit with the settings' unit for its future type.
        if (brokerType == 4 && "ContractFutures".equals(order.getAsset_type())) {
            listSource.add(new OrderInfo(getString(R.string.btz), getString(R.string.b51, order.getContract_unit(), tradeSettings.getFuContractUnit(order.getFuture_type()))));
        }
        listSource.add(new OrderInfo(getString(R.string.br4), order.getTif()));
        // The rows are handed over in one call after the list is complete, with time-in-force
        // always last.
        adapter.clearAddAll(listSource);


        // The left button only records the click; it sends no request.
        dialog.setLeftButtonInfo(getString(R.string.bft), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forOrderButton("", order));
            }
        });
        dialog.setRightButtonInfo(getString(R.string.bfu), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                // The right button sends the cancel before recording the click.
                requestCancel(order);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forOrderButton("", order));
            }
        });
        dialog.show();
    }

    /**
     * Runs only while the fragment is enabled and a subscriber exists. The posted task first drops
     * all earlier subscriptions, so only the orders just loaded are requested.
     */
    public final void refreshQuotes(final List<Order> orders) {
        if (isEnable() && quoteSubscriber != null) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    quoteSubscriber.unSubscribeAll();
                    // Each order's stock gets three requests: static, statistics and dyna. Any of
                    // their results overwrites the order's last price and decimal count and
                    // redraws that one row through the adapter.
                    for (int i = 0, count = orders.size(); i < count; i++) {
                        final Order order = orders.get(i);
                        final Stock stock = order.getStock();
                        quoteSubscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int error, Stock result) {
                                // Results arrive later, so each callback checks again that the
                                // fragment is still enabled before touching the order or the list.
                                if (isEnable()) {
                                    order.setLastPrice(result.getLastPrice());
                                    order.setBitNum(result.getDecimalBitNum());
                                    adapter.updateLastPrice(listView, order);
                                }
                            }
                        });

                        quoteSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int error, Stock result) {
                                if (isEnable()) {
                                    order.setLastPrice(result.getLastPrice());
                                    order.setBitNum(result.getDecimalBitNum());
                                    adapter.updateLastPrice(listView, order);
                                }
                            }
                        });
                        quoteSubscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int error, Stock result) {
                                if (isEnable()) {
                                    order.setLastPrice(result.getLastPrice());
                                    order.setBitNum(result.getDecimalBitNum());
                                    adapter.updateLastPrice(listView, order);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public final void fetchOrders(String status) {
        // Requests today's orders for the account token and the given status, with a fixed "0"
        // third argument.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountManager.getBrokerType()), ApiService.class, false)
                        .todayOrder(accountManager.getToken(), status, "0"),
                "list", true, new OnDataLoader<List<Order>>() {
                    @Override
                    public void onSuccess(List<Order> result) {
                        Log.d("getOrderList onSuccess");
                        if (isEnable()) {
                            setOrders(result);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "getOrderList onFailure code:" + code + "," + msg);
                        if (isEnable()) {
                            // On failure the pull indicator ends as unsuccessful and the server's
                            // message replaces the list area.
                            refreshLayout.finishRefresh(false);
                            promptView.showPrompt(msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("getOrderList onStart");
                        // The loading state appears only when the list is empty, so a refresh of a
                        // filled list keeps its rows visible.
                        if (isEnable() && adapter.getCount() == 0) {
                            promptView.showLoading();
                        }
                    }
                });
    }

    /**
     * orders must be non-null; an empty list still clears the adapter and cancels earlier quote
     * subscriptions through refreshQuotes.
     */
    public final void setOrders(List<Order> orders) {
        adapter.clearAddAll(orders);
        refreshLayout.finishRefresh(true);
        refreshQuotes(orders);
        if (orders.isEmpty()) {
            // The empty message is bfw in mode "2" and bfx otherwise, with an icon from the theme
            // attribute sj.
            promptView.showPrompt("2".equals(status) ? R.string.bfw : R.string.bfx,
                    getAttrTypedValue(R.attr.sj).resourceId);
            // In mode "3" the empty state also offers a jump to order history, standing in for the
            // footer, which has no rows to follow.
            if ("3".equals(status)) {
                promptView.showBottomJump(true);
                promptView.setOnBottomClickListener(new PromptView.OnBottomClickListener() {
                    @Override
                    public void onClick(View view) {
                        setContentFragment(OrderHistoryTabFragment.class, OrderHistoryTabFragment.class.getName(), null);
                    }
                });
            }
        } else {
            promptView.showContent();
        }
    }

    public final void requestCancel(Order order) {
        String order_nos;
        // A linked order with a number is cancelled together with this one as a comma-joined list;
        // for order "A1" linked to "B2" the request carries "A1,B2". A linked order with an empty
        // number is ignored, leaving "A1".
        if (order.getRelated_open_orders() != null && !TextUtils.isEmpty(order.getRelated_open_orders().getOrder_no())) {
            order_nos = order.getOrder_no() + "," + order.getRelated_open_orders().getOrder_no();
        } else {
            order_nos = order.getOrder_no();
        }
        // Cancelling sends both the login token and the trade token.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountManager.getBrokerType()), ApiService.class)
                        .cancelrder(accountManager.getToken(), accountManager.getTradeToken(), order_nos),
                "list", true, new OnDataLoader<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("cancelrder onSuccess " + result);
                        if (isEnable()) {
                            // After a successful cancel the list is fetched again so the cancelled
                            // order drops out, then a confirmation toast is shown.
                            fetchOrders(status);
                            showToast(getString(R.string.bom));
                            // Both dismiss calls depend on onStart having created loadingDialog
                            // for this request.
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "cancelrder onFailure code:" + code + "," + msg);
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("cancelrder onStart");
                        if (isEnable()) {
                            // The loading dialog is created only here, when the request begins,
                            // and only while the fragment is enabled.
                            loadingDialog = CommonLoadingDialog.show(getActivity(), getResources().getString(R.string.wb));
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        // Reports the pause with the current visibility to the tracing session before the normal
        // pause.
        NBSFragmentSession.getInstance().fragmentSessionPause(CancelOrderListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility change is reported to the tracing session before the framework records
        // it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, CancelOrderListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
