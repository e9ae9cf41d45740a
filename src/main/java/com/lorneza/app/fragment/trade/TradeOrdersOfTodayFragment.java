/*
 * Shows the logged-in trade account's orders for the current day and lets the user act on them.
 * Initial data, refreshes and explicit reloads all go through one throttled loader. Each response
 * fills the inherited order adapter, switches the prompt between empty and content states, and
 * reports a count and a possible stop-limit notice to the parent listener. Cancel and change on a
 * row run only after the parent TradeFragment's password check. A finished change dialog triggers
 * a reload, and the empty-state action opens the quote screen on a tab picked by Beijing time and
 * account type.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.NoOpActions;
import app.util.TradePasswordChecker;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.quote.QuoteBaseSubscriptionDialogFragment;
import com.lorneza.app.fragment.quote.RelatedCancelableOrderListFragment;
import com.lorneza.app.model.trade.Order;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONObject;

@NBSInstrumented
public class TradeOrdersOfTodayFragment extends TradeBaseOrdersFragment {

    /**
     * Holds tip text set through setTipText; it stays null until findViews runs, which is why
     * setTipText checks for null.
     */
    public TextView tipView;
    public TextView exchangeTextView;
    /**
     * Set in onCreate only when the parent fragment implements TodayOrderListener; otherwise it
     * stays null.
     */
    public TodayOrderListener orderListener;


    public void setExchangeText(String result) {
        Log.d(TAG, "setExchangeText: "+ result);
        exchangeTextView.setText(result);
    }

    /**
     * Refresh and load both call the loader with refresh false, so neither forces tab "1" and both
     * are subject to the 1100 ms throttle.
     */
    @Override
    public void refreshOrders() {
        loadTodayOrders(false);
    }

    @Override
    public void loadOrders() {
        loadTodayOrders(false);
    }

    @Override
    public void findViews(View views) {
        super.findViews(views);
        tipView = views.findViewById(R.id.bts);
        exchangeTextView = views.findViewById(R.id.bdp);
        // The prompt's action button leads from the empty or error state to the quote screen.
        promptView.setOnActionClickListener(
                new PromptView.OnActionClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Ignores clicks once the fragment is no longer usable, but still closes
                        // both instrumentation hooks so that each enter call is paired with an
                        // exit.
                        if (!isEnable()) {
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        //按北京时间选择跳转到行情界面的标签页
                        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
                        int hour = now.get(Calendar.HOUR_OF_DAY);
                        // Hour and minute come from a single Calendar read, so they always match.
                        int minute = now.get(Calendar.MINUTE);
                        Log.d(TAG, "Current time--->>>" + hour + ":" + minute);
                        Bundle bundle = new Bundle();
                        bundle.putString("curTab", "1");
                        // Account type 4 always gets tab_type "3", whatever the time.
                        if (mTradeAccount.getAccountType() == 4) {
                            bundle.putString("tab_type", "3");
                        } else {
                            // Other accounts get "1" from 08:00 through 16:30 Beijing time and "2"
                            // otherwise. For example, 16:30 gives "1", 16:31 gives "2" and 07:59
                            // gives "2".
                            if (hour >= 8 && hour <= 16) {
                                if (hour == 16 && minute > 30) {
                                    bundle.putString("tab_type", "2");
                                } else {
                                    bundle.putString("tab_type", "1");
                                }
                            } else {
                                bundle.putString("tab_type", "2");
                            }
                        }
                        // curTab "1" is set for every click; only tab_type varies.
                        setContentFragment(QuoteFragment.class, QuoteFragment.class.getName(), bundle, 1);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadTodayOrders(false);
    }

    @Override
    public void onCancel(int position) {
        // A negative position means there is no row to act on, so nothing is cancelled or tracked.
        if (position < 0) {
            return;
        }
        final Order order = orderAdapter.getItem(position);
        Fragment parent = getParentFragment();
        // If the parent is not a TradeFragment, no password check runs and nothing is cancelled,
        // but the action below is still tracked.
        if (parent instanceof TradeFragment) {
            ((TradeFragment) parent).checkAndRun(
                    new TradePasswordChecker.ActionCallback() {
                        @Override
                        public void onActionError(CharSequence errMsg) {
                            if (isEnable()) {
                                showToast(errMsg.toString());
                            }
                        }

                        @Override
                        public void onActionSuccess() {
                            // Runs only after the parent's password check succeeds, and cancels by
                            // the row's order number.
                            cancelOrder(order, order.getOrder_no());
                        }

                        @Override
                        public void onCancel2() {
                            NoOpActions.ignore(this);
                        }
                    }, false);
        }
        trackOrderAction(R.string.bpa, order);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeOrdersOfTodayFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Links the listener once at creation, so loadTodayOrders can report counts and stop-limit
        // orders upward.
        if (getParentFragment() instanceof TodayOrderListener) {
            orderListener = (TodayOrderListener) getParentFragment();
        }
        NBSFragmentSession.fragmentOnCreateEnd(TradeOrdersOfTodayFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeOrdersOfTodayFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeOrdersOfTodayFragment", container);
        // The base view is created but not used; the returned view is this fragment's own inflated
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fe, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeOrdersOfTodayFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeOrdersOfTodayFragment");
        return view;
    }

    @NonNull
    @Override
    public String getPageTitle() {
        return "今日委托条目";
    }

    @NonNull
    @Override
    public String getPageName() {
        // The page name depends on which placing screen hosts this list and on its buy or sell
        // flag; any other host gives the trade home name.
        if (getParentContentFragment() instanceof TradePlaceFragment) {
            return ((TradePlaceFragment) getParentContentFragment()).isBuy2() ? "买入下单页" : "卖出下单页";
        } else if (getParentContentFragment() instanceof TradePlaceTakeProfitFragment) {
            return ((TradePlaceTakeProfitFragment) getParentContentFragment()).isBuy() ? "止盈止损买入下单页" : "止盈止损卖出下单页";
        }
        return "交易首页";
    }

    //取第一个符合条件的止损单通知监听者；同一标的已有其他待处理委托或已提示过时不通知
    public final void notifyStopLimitOrder(List<Order> data) {
        // Account type 1 never receives stop-limit notices.
        if (mTradeAccount.getAccountType() == 1) {
            return;
        }
        Order order = null;
        List<Order> otherOrder = new ArrayList<>();
        // Only the first order that matches is kept. Orders with status a6_ are collected to test
        // whether the same instrument already has other pending orders.
        for (Order o : data) {
            if (TextUtils.equals(o.getOrder_status_desc(), getString(R.string.qs)) &&
                    (o.isUsExchange() || o.isFuExchange() || o.isHkExchange()) &&
                    !TextUtils.equals(o.getAsset_type(), "CfdOnStock")) {
                if (order == null) {
                    order = o;
                }
            } else {
                if (TextUtils.equals(o.getOrder_status_desc(), getString(R.string.a6_))) {
                    otherOrder.add(o);
                }
            }
        }
        // With no candidate there is nothing to notify.
        if (order == null) {
            otherOrder.clear();
            return;
        }
        // A candidate whose uic and asset type both match a collected order is suppressed, so one
        // instrument never triggers a notice while it has other orders in that status.
        for (Order tmp : otherOrder) {
            if (TextUtils.equals(tmp.getUic(), order.getUic()) &&
                    TextUtils.equals(tmp.getAsset_type(), order.getAsset_type())) {
                return;
            }
        }
        // The key combines account ID and order number, for example "A1_orderNo_N9_stopLimit".
        // This method only reads the flag, so the notice repeats on every load until something
        // else stores true under that key.
        String key = String.format("%s_orderNo_%s_stopLimit", mTradeAccount.getAccountId(), order.getOrder_no());
        boolean show = getSession().getBoolean(key, false);
        if (show) {
            return;
        }
        if (orderListener != null) {
            orderListener.onStopLimitOrder(order);
        }
        otherOrder.clear();
    }

    /**
     * Every path that loads orders goes through this method. refresh only affects the tab
     * parameter sent to the server and does not bypass the throttle.
     */
    public void loadTodayOrders(final boolean refresh) {
        if (!mTradeAccount.isLogin()) {
            return;
        }
        // The throttle timestamp is updated only after the login and interval checks pass. For
        // example, a call 1000 ms after the last accepted one is dropped without moving the
        // timestamp, while one 1100 ms later is accepted.
        long current = System.currentTimeMillis();
        //两次请求间隔不足 1100 毫秒时忽略
        if ((current - mTimestamp < 1100)) {
            return;
        }
        // Tab "1" is sent when the session flag Trade_TAB equals "TradeOrder" or the caller forces
        // a refresh; otherwise "0".
        final String tab = TextUtils.equals(getSession().getString("Trade_TAB", ""), "TradeOrder") || refresh ? "1" : "0";
        mTimestamp = current;
        // Cancels outstanding subscriptions first, so a slower earlier response cannot overwrite
        // the newer list.
        apiRequest.unAllSubscription();
        // The base URL depends on account type, and the response's "list" field is parsed into
        // orders.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(mTradeAccount.getAccountType()), ApiService.class, false).todayOrder(mTradeAccount.getToken(), "0", tab), "list", true, new OnDataLoader<List<Order>>() {

            @Override
            public void onStart() {
                Log.d("todayOrder onStart");
                if (isEnable()) {
                    promptView.showLoading();
                }
            }

            @Override
            public void onSuccess(List<Order> obj) {
                Log.d("todayOrder onSuccess");
                if (isEnable()) {
                    // A null list and an empty list both show the empty prompt, hide the exchange
                    // text and reveal view az1.
                    if (obj == null || obj.isEmpty()) {
                        promptView.showPrompt(R.string.bor, getAttrTypedValue(R.attr.sr).resourceId);
                        if (exchangeTextView != null) {
                            exchangeTextView.setVisibility(View.GONE);
                        }
                        findViewById(R.id.az1).setVisibility(View.VISIBLE);
                    } else {
                        promptView.showContent();
                        if (exchangeTextView != null) {
                            exchangeTextView.setVisibility(View.VISIBLE);
                        }
                        findViewById(R.id.az1).setVisibility(View.GONE);
                        // The adapter contents are replaced rather than appended, and the
                        // stop-limit check runs on the same fresh data.
                        orderAdapter.clearAddAll(obj);
                        notifyStopLimitOrder(obj);
                    }
                    // The count is 0 for a null or empty list and the list size otherwise.
                    orderListener.onOrdersCountChanged(obj == null || obj.isEmpty() ? 0 : obj.size());
                    // Clears the one-shot session flag after a tab "1" load, so later unforced
                    // loads send "0".
                    if (TextUtils.equals(tab, "1")) {
                        getSession().remove("Trade_TAB");
                    }
                }
            }

            @Override
            public void onFailure( String code,  String msg) {
                Log.d(TAG, "todayOrder onFailure code:" + code + "," + msg);
                if (isEnable()) {
                    // On failure the server message replaces the list display, and the adapter
                    // keeps its previous contents.
                    promptView.showPrompt(msg);
                }
            }
        });
    }

    @Override
    public void onChange(int position) {
        if (position < 0) {
            return;
        }
        final Order order = orderAdapter.getItem(position);
        Fragment parent = getParentFragment();
        if (parent instanceof TradeFragment) {
            ((TradeFragment) parent).checkAndRun(
                    new TradePasswordChecker.ActionCallback() {
                        @Override
                        public void onActionError(CharSequence errMsg) {
                            if (isEnable()) {
                                showToast(errMsg.toString());
                            }
                        }

                        @Override
                        public void onActionSuccess() {
                            // The order is serialised to JSON so the dialog can rebuild it from a
                            // string.
                            JSONObject object = JsonUtils.toJSONObject(order, false);
                            // Both branches produce the JSON text; a JSONObject goes through the
                            // instrumentation's toString.
                            RelatedCancelableOrderListFragment fragment = RelatedCancelableOrderListFragment.newInstanceFromJson(!(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object));
                            // Stage TODAY tells the dialog that the related orders come from
                            // today's list.
                            fragment.setStage(RelatedCancelableOrderListFragment.Stage.TODAY);
                            fragment.setListener(
                                    new QuoteBaseSubscriptionDialogFragment.ActionFinishedListener() {
                                        @Override
                                        public void onActionFinished() {
                                            if (!isEnable()) {
                                                return;
                                            }
                                            // Reloads with refresh true so the server is asked for
                                            // tab "1", though a call within 1100 ms of the
                                            // previous load is still dropped.
                                            loadTodayOrders(true);
                                        }
                                    });
                            fragment.show(getChildFragmentManager(), "RelatedCancelableOrderListFragment");
                        }

                        @Override
                        public void onCancel2() {
                            NoOpActions.ignore(this);
                        }
                    }, false);
        }
        // Tracking runs whether or not the password check lets the change go ahead.
        trackOrderAction(R.string.bpa, order);
    }

    public void setTipText(String tips) {
        if (tipView == null) {
            return;
        }
        // A non-empty tip makes the view visible and stores the text in its tag, so the parent
        // TradeFragment can present it from the view alone. Null or empty text hides the view.
        if (!TextUtils.isEmpty(tips)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setTag(tips);
            Fragment parent = getParentFragment();
            if (parent instanceof TradeFragment) {
                ((TradeFragment) parent).showTips(tipView);
            }
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by a parent fragment to receive the chosen stop-limit order and the number of
     * today's orders after each successful load.
     */
    public interface TodayOrderListener {
        void onStopLimitOrder(Order order);
        void onOrdersCountChanged(int count);
    }

    @Override
    public void onPause() {
        // Each lifecycle override wraps the superclass call with matching instrumentation begin
        // and end calls for this class name.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeOrdersOfTodayFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeOrdersOfTodayFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeOrdersOfTodayFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeOrdersOfTodayFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeOrdersOfTodayFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeOrdersOfTodayFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeOrdersOfTodayFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeOrdersOfTodayFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeOrdersOfTodayFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeOrdersOfTodayFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
