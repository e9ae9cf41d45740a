/*
 * Shows the details of one trade order, fetched by the order number passed in the fragment
 * arguments. onCreate reads the arguments and builds the request helper, account handle and row
 * adapter; onActivityCreated then binds the views, wires the name click and the action-bar
 * refresh, and starts the request. Each load shows a loading state, then either fills the header
 * texts and info rows through renderOrder and shows the content, or shows the failure message. The
 * last loaded Order is kept in a field so the name click can open its stock page. With backToTrade
 * set, back and up navigation both return to the trade screen, and a notification tips dialog may
 * appear.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.adapter.OrderDetailsInfosAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.fragment.user.NotificationTipsFragment;
import com.lorneza.app.model.trade.Derivative;
import com.lorneza.app.model.trade.Order;
import com.lorneza.app.model.trade.OrderInfo;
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
import mobi.brisatia.mobile.sdk.push.PushProvider;

@NBSInstrumented
public class OrderDetailsFragment extends BaseContentFragment {

    public PromptView promptView;

    public TextView nameText;

    public TextView createTimeText;

    public TextView updateTimeText;

    /**
     * Holds the reject title and reason; renderOrder makes it visible only when the order has a
     * non-empty reject reason.
     */
    public View rejectLayout;

    public TextView rejectTitleText;

    public TextView rejectReasonText;

    public TextView statusText;

    public TextView totalText;

    public RecyclerView recyclerView;

    /**
     * Created in onCreate, attached to the list in initViews, and refilled by renderOrder on every
     * successful load.
     */
    public OrderDetailsInfosAdapter infosAdapter;
    public RxApiRequest apiRequest;
    /**
     * Last order delivered by a successful load; it stays null until then.
     */
    public Order order;
    public String orderNo;
    public AccountManager accountSession;
    /**
     * Entry label read from the arguments; its only use is the analytics event in onCreate.
     */
    public String entrance;

    /**
     * When true, back and up navigation open the trade screen instead of the default behaviour,
     * and the notification tip check in onActivityCreated runs.
     */
    public boolean backToTrade;

    @Override
    public void findViews(View view) {
        promptView = view.findViewById(R.id.az0);
        nameText = view.findViewById(R.id.blf);
        createTimeText = view.findViewById(R.id.blh);
        updateTimeText = view.findViewById(R.id.blj);
        rejectLayout = view.findViewById(R.id.ab7);
        rejectTitleText = view.findViewById(R.id.blp);
        rejectReasonText = view.findViewById(R.id.bli);
        statusText = view.findViewById(R.id.blg);
        totalText = view.findViewById(R.id.ble);
        recyclerView = view.findViewById(R.id.b1i);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs after initViews, so the adapter is already attached when rows arrive.
        requestOrderDetail(orderNo);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.aey);

        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps before the first successful load do nothing, because order is still null.
                if (null != order) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", order.getStock());
                    setContentFragment(StockDetailsFragment.class, bundle);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        getCustomActionBar().enableRefresh(true);
        // Refresh re-requests the same order number, going through the same loading, content or
        // failure states as the first load.
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                requestOrderDetail(orderNo);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(infosAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The three steps must run in this order: initViews uses the views bound by findViews, and
        // the request from initData renders into them.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
        // The tip dialog is only considered for orders opened with backToTrade.
        if (!backToTrade) {
            return;
        }

        // Skips the tip when notifications are already enabled for the app.
        if (PushProvider.checkNotificationEnabled(app)) {
            return;
        }
        // The flag is stored per user; for a suid of 42 the key is Notification_Push_Dialog_42,
        // and a stored true suppresses the dialog.
        String key = String.format("%s_%s", "Notification_Push_Dialog", accountSession.getSuid());
        boolean hasTrue = getSession().getBoolean(key, false);
        if (hasTrue) {
            return;
        }
        NotificationTipsFragment tipsFragment = NotificationTipsFragment.newInstance("", "");
        // Shown through the child fragment manager, so the dialog is tied to this fragment.
        tipsFragment.show(getChildFragmentManager(), "NotificationTipsFragment");
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press by switching the content to the trade screen with its curTab
        // argument set to today.
        if (backToTrade) {
            Bundle bundle = new Bundle();
            bundle.putString("curTab", "today");
            setContentFragment(TradeFragment.class, TradeFragment.class.getName(), bundle, 2);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(OrderDetailsFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        // Account, request helper and adapter are created here, before any view exists, because
        // initViews and requestOrderDetail read them.
        accountSession = AccountManager.get(getContext());
        infosAdapter = new OrderDetailsInfosAdapter(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderNo = getArguments().getString("orderNo");
            backToTrade = getArguments().getBoolean("backToTrade", false);
            // The entrance falls back to an empty string only when arguments exist; with no
            // arguments it stays null.
            entrance = getArguments().getString("OrderDetailEntrance", "");
        }
        AnalyticsTracker.getInstance().track("FD_trade_orderDetails", EventProperties.fromEntrance(entrance));
        NBSFragmentSession.fragmentOnCreateEnd(OrderDetailsFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(OrderDetailsFragment.class.getName(),
                "com.lorneza.app.fragment.trade.OrderDetailsFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container; the parent attaches the returned view.
        View rootView = inflater.inflate(R.layout.h7, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(OrderDetailsFragment.class.getName(),
                "com.lorneza.app.fragment.trade.OrderDetailsFragment");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops every pending subscription so no callback of a running request fires after the
        // view is gone.
        apiRequest.unAllSubscription();
        // Turns off the refresh button that initViews enabled.
        getCustomActionBar().enableRefresh(false);
        super.onDestroyView();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same redirect as onBackPressed, so up and back navigation behave alike.
        if (backToTrade) {
            Bundle bundle = new Bundle();
            bundle.putString("curTab", "today");
            setContentFragment(TradeFragment.class, TradeFragment.class.getName(), bundle, 2);
            return true;
        }
        return super.onSupportNavigateUp();
    }

    public final void renderOrder(Order order) {
        if (order != null) {
            // The suffix is the first two characters of the exchange, or empty. For example,
            // display code 00700 with exchange ABCD gives 00700.AB, and no exchange gives 00700.
            // with a trailing dot.
            String nameAndCode = String.format("%s.%s", order.getDisPlayCode(), !TextUtils.isEmpty(order.getExchange()) ? order.getExchange().substring(0, 2) : "");
            nameText.setText(getString(R.string.afb, NumberFormatter.dashIfEmpty(order.getName()), NumberFormatter.dashIfEmpty(nameAndCode)));
            createTimeText.setText(NumberFormatter.dashIfEmpty(order.getCreate_time()));
            updateTimeText.setText(NumberFormatter.dashIfEmpty(order.getUpdated_time()));
            statusText.setText(NumberFormatter.dashIfEmpty(order.getOrder_status_desc()));
            // With no reject reason the whole block is hidden and the title and reason texts keep
            // their old values.
            if (TextUtils.isEmpty(order.getReject_reason())) {
                rejectLayout.setVisibility(View.GONE);
            } else {
                rejectLayout.setVisibility(View.VISIBLE);
                rejectReasonText.setText(order.getReject_reason());

                // The title depends on the order status: Force picks one string and every other
                // status picks the other.
                if ("Force".equals(order.getOrder_status())) {
                    rejectTitleText.setText(getString(R.string.afo));
                } else {
                    rejectTitleText.setText(getString(R.string.afp));
                }
            }
            List<OrderInfo> infoList = new ArrayList<>();
            String assetType = "";
            // An empty asset type uses the default label. ContractFutures has its own label. For
            // any other type the label comes from the derivative: type 1 is split by a cp of Bear,
            // type 2 by Put, and other types use the default.
            if (!TextUtils.isEmpty(order.getAsset_type())) {
                if (TextUtils.equals(order.getAsset_type(), "ContractFutures")) {
                    assetType = getString(R.string.bq0);
                } else {
                    Derivative derivative = order.getDerivative();
                    String type = derivative.getType();
                    String cp = derivative.getCp();

                    switch (type) {
                        case "1":
                            assetType = TextUtils.equals("Bear", cp) ?
                                    getString(R.string.yu) : getString(R.string.yt);
                            break;
                        case "2":
                            assetType = TextUtils.equals("Put", cp) ?
                                    getString(R.string.bq1) : getString(R.string.bpz);
                            break;
                        default:
                            assetType = getString(R.string.bq2);
                    }
                }
            } else {
                assetType = getString(R.string.bq2);
            }
            // Rows are added in display order: asset type, side, order type, an optional stop
            // price, quantity and price, executed quantity and price, optional extended trading,
            // time in force and an optional charge.
            infoList.add(new OrderInfo(getString(R.string.bpv), assetType));
            infoList.add(new OrderInfo(getString(R.string.af4), NumberFormatter.dashIfEmpty(order.getBs_desc())));
            infoList.add(new OrderInfo(getString(R.string.afn), NumberFormatter.dashIfEmpty(order.getOrder_type_desc())));
            // The stop price row is only added for StopLimit orders.
            if (TextUtils.equals(order.getOrder_type(), "StopLimit")) {
                infoList.add(new OrderInfo(getString(R.string.bs2), NumberFormatter.dashIfEmpty(order.getLoss_price())));
            }
            // Quantity and price share one row separated by a slash, e.g. 100/12.5; getPriceText
            // decides the price part.
            infoList.add(new OrderInfo(getString(R.string.aff), NumberFormatter.dashIfEmpty(order.getQty()) + "/" + getPriceText(order)));
            // The executed price is appended as is, without the dash fallback.
            infoList.add(new OrderInfo(getString(R.string.af8), NumberFormatter.dashIfEmpty(order.getExec_qty()) + "/" + order.getExec_price()));
            // Extended trading is only listed for broker type 1 on a US exchange; a value of 1
            // picks the enabled text and anything else picks the other.
            if (accountSession.getBrokerType() == 1 && order.isUsExchange()) {
                String enableExtendedTrading =  getString(TextUtils.equals("1", order.getExtended_trading()) ?
                        R.string.vo : R.string.w2);
                // The row label is the first four characters of a longer string resource.
                String extendedTrading = getString(R.string.bfz).substring(0, 4);
                infoList.add(new OrderInfo(extendedTrading, enableExtendedTrading));
            }
            infoList.add(new OrderInfo(getString(R.string.af3), NumberFormatter.dashIfEmpty(order.getTif())));

            List<Order.ChargeInfo> chargeInfoList = order.getCharge_info();
            // A charge row is only added when the list has exactly one entry; with none or
            // several, no charge row appears.
            if (null != chargeInfoList
                    && !chargeInfoList.isEmpty()
                    && 1 == chargeInfoList.size()) {
                infoList.add(new OrderInfo(NumberFormatter.dashIfEmpty(order.getCharge_info().get(0).getName()), NumberFormatter.dashIfEmpty(order.getCharge_info().get(0).getAmt())));
            }

            // Replaces the adapter's previous rows, so a refresh does not add duplicate rows.
            infosAdapter.clearAddAll(infoList);

            // The total caption is built by formatting the currency name into a string resource.
            totalText.setText(String.format(getString(R.string.af5), order.getCcy_name()));
            promptView.showContent();
        } else {
            // A null order shows an empty prompt instead of the content.
            promptView.showPrompt("");
        }
    }

    public String getPriceText(Order order) {
        // Order type A and market-price orders show fixed labels in place of a price; other orders
        // show their price or a dash.
        if ("A".equals(order.getOrder_type())) {
            return getString(R.string.af_);
        } else if (order.isMarketPriceType()) {
            return getString(R.string.af9);
        } else {
            return NumberFormatter.dashIfEmpty(order.getPrice());
        }
    }

    /**
     * 订单详细
     */
    public final void requestOrderDetail(String orderNo) {
        // Requests the order from the trade base URL for the account's broker type, using the
        // session token. The callbacks switch the prompt view from loading to content or to the
        // error message.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountSession.getBrokerType()), ApiService.class, false).orderDetail(accountSession.getToken(), orderNo), null, true, new OnDataLoader<Order>() {
            @Override
            public void onSuccess(Order order) {
                Log.d("orderDetail onSuccess " + order);
                // isEnable guards each callback, so a response that arrives while the fragment is
                // not enabled leaves its views untouched.
                if (isEnable()) {
                    // The order is stored before rendering so the name click uses the same data
                    // that is on screen.
                    OrderDetailsFragment.this.order = order;
                    renderOrder(order);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "orderDetail onFailure code:" + code + "," + msg);
                if (isEnable()) {
                    promptView.showPrompt(msg);
                }
            }

            @Override
            public void onStart() {
                Log.d("orderDetail onStart");
                if (isEnable()) {
                    promptView.showLoading();
                }
            }
        });
    }

    @Override
    public void onPause() {
        // The monitoring session calls in these lifecycle methods bracket the superclass call, so
        // the begin and end hooks surround the framework work.
        NBSFragmentSession.getInstance().fragmentSessionPause(OrderDetailsFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(OrderDetailsFragment.class.getName(),
                "com.lorneza.app.fragment.trade.OrderDetailsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(OrderDetailsFragment.class.getName(),
                "com.lorneza.app.fragment.trade.OrderDetailsFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(OrderDetailsFragment.class.getName(),
                "com.lorneza.app.fragment.trade.OrderDetailsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(OrderDetailsFragment.class.getName(),
                "com.lorneza.app.fragment.trade.OrderDetailsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, OrderDetailsFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
