/*
 * Shows the current trade account's orders that relate to one instrument, given by exchange,
 * symbol and asset type, and lets the user cancel or change them. onCreate reads the three keys
 * from the arguments. initData, loadOrders, refreshOrders, setAssetType and the change dialog's
 * finish callback all reload through loadRelatedOrders. That method checks the keys, throttles
 * repeat calls and fills orderAdapter and promptView from the response. The lifecycle overrides
 * wrap each super call with calls to a performance tracing session.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;

import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.quote.QuoteBaseSubscriptionDialogFragment;
import com.lorneza.app.fragment.quote.RelatedCancelableOrderListFragment;
import com.lorneza.app.model.trade.Order;
import com.lorneza.app.view.WarningView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONObject;

@NBSInstrumented
public class TradeRelatedOrdersFragment extends TradeBaseOrdersFragment {

    /**
     * These three keys come from the arguments or from setAssetType. If any is null or empty,
     * loadRelatedOrders shows a prompt instead of sending a request.
     */
    public String exchange;
    public String symbol;
    public String assetType;
    public WarningView warningView;

    @NonNull
    @Override
    public String getPageTitle() {
        return "辅助信息面板";
    }

    @NonNull
    @Override
    public String getPageName() {
        // The name depends on the parent fragment's type and its buy or sell side. Any other
        // parent falls back to a string resource.
        if (getParentContentFragment() instanceof TradePlaceFragment) {
            return ((TradePlaceFragment) getParentContentFragment()).isBuy2() ? "买入下单页" : "卖出下单页";
        }
        if (getParentContentFragment() instanceof TradePlaceTakeProfitFragment) {
            return ((TradePlaceTakeProfitFragment) getParentContentFragment()).isBuy() ? "止盈止损买入下单页" : "止盈止损卖出下单页";
        }
        return getString(R.string.afx);
    }

    @Override
    public void refreshOrders() {
        loadRelatedOrders();
    }

    @Override
    public void loadOrders() {
        loadRelatedOrders();
    }

    @Override
    public void findViews(View view) {
        // The warning view stub is inflated once here. The user can close it.
        super.findViews(view);
        ViewStub vsWarning = view.findViewById(R.id.c1f);
        vsWarning.setLayoutResource(R.layout.pr);
        warningView = (WarningView) vsWarning.inflate();
        warningView.setWarning(R.string.ajo);
        warningView.setCanClose(true);
    }

    /**
     * The field check comes before the throttle, so missing keys always show the prompt, even
     * within the 1.1 s window.
     */
    public final void loadRelatedOrders() {
        if (TextUtils.isEmpty(exchange)
                || TextUtils.isEmpty(symbol)
                || TextUtils.isEmpty(assetType)) {
            promptView.showPrompt(R.string.boq);
            return;
        }
        // Example: a request sent at t=5000 ms makes a call at 6000 ms (difference 1000) return
        // early. A call at 6100 ms (difference 1100) is sent.
        long timeInMillis = System.currentTimeMillis();
        // Ignore reloads requested within 1.1 s of the previous one
        if (timeInMillis - mTimestamp < 1100) {
            return;
        }
        // The timestamp is updated only when a request is actually sent, so the 1.1 s window is
        // measured from the last sent request, not the last call. setAssetType clears the
        // timestamp when the asset type changes, so that reload is never dropped.
        mTimestamp = timeInMillis;
        // Subscriptions held by apiRequest are cleared before the new request is subscribed.
        apiRequest.unAllSubscription();
        // The request uses the base URL for the account's broker type and passes the account token
        // plus the three instrument keys.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(mTradeAccount.getBrokerType()), ApiService.class, false).relatedOrder(mTradeAccount.getToken(), exchange, symbol, assetType), "list", true, new OnDataLoader<List<Order>>() {
            @Override
            public void onStart() {
                // Every callback checks isEnable before touching views, because the response can
                // arrive after the fragment stops being usable.
                if (isEnable()) {
                    promptView.showLoading();
                }
            }

            @Override
            public void onSuccess(List<Order> list) {
                Log.d(TAG, "RelatedOrders: " + list);
                if (isEnable()) {
                    // A null list and an empty list are handled the same way. The adapter is
                    // cleared, so stale rows don't remain under the empty prompt.
                    if (list != null && !list.isEmpty()) {
                        promptView.showContent();
                        orderAdapter.clearAddAll(list);
                    } else {
                        orderAdapter.clear();
                        // The prompt icon is resolved from a theme attribute, so it follows the
                        // current theme.
                        int resId = getAttrTypedValue(R.attr.sr).resourceId;
                        promptView.showPrompt(R.string.boq, resId);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (isEnable()) {
                    // On failure the adapter is left unchanged and only the prompt shows the
                    // server's message.
                    promptView.showPrompt(message);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadRelatedOrders();
    }

    @Override
    public void onCancel(int position) {
        // A negative position means no valid row, so nothing happens.
        if (position < 0) return;
        Order order = orderAdapter.getItem(position);
        // The confirm dialog and its cancel flow come from the base class. No reload is triggered
        // here.
        showOrderConfirmDialog(order);
        trackOrderAction(R.string.bol, order);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeRelatedOrdersFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Without arguments the keys stay as they were, possibly null, so the first load only
        // shows the prompt.
        if (getArguments() != null) {
            exchange = getArguments().getString("exchange");
            symbol = getArguments().getString("symbol");
            assetType = getArguments().getString("assetType");
        }
        NBSFragmentSession.fragmentOnCreateEnd(TradeRelatedOrdersFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeRelatedOrdersFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeRelatedOrdersFragment", container);
        // super.onCreateView runs for its side effects. The view returned is this fragment's own
        // inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ff, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeRelatedOrdersFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeRelatedOrdersFragment");
        return view;
    }

    /**
     * Changing the asset type reloads at once, bypassing the throttle.
     */
    public void setAssetType(String assetType) {
        // If the asset type is unchanged, the throttle still applies. For example, setting the
        // same type 500 ms after a sent request does nothing.
        if (!TextUtils.equals(this.assetType, assetType)) mTimestamp = 0;
        this.assetType = assetType;
        loadRelatedOrders();
    }

    @Override
    public void onChange(int position) {
        if (position < 0) return;
        Order order = orderAdapter.getItem(position);
        // The selected order is serialized to JSON text and handed to the dialog's factory method.
        JSONObject json = JsonUtils.toJSONObject(order, false);
        RelatedCancelableOrderListFragment fragment
                = RelatedCancelableOrderListFragment.newInstanceFromJson(!(json instanceof JSONObject)
                ? json.toString() : NBSJSONObjectInstrumentation.toString(json));
        fragment.setStage(RelatedCancelableOrderListFragment.Stage.RELATED);
        // When the dialog finishes its action, the list reloads so changed orders show up. This
        // reload is still subject to the 1.1 s throttle.
        fragment.setListener(new QuoteBaseSubscriptionDialogFragment.ActionFinishedListener() {
            @Override
            public void onActionFinished() {
                if (isEnable()) {
                    loadRelatedOrders();
                }
            }
        });
        fragment.show(getChildFragmentManager(), "RelatedCancelableOrderListFragment");
        // The event is tracked after the dialog is shown, using the same order instance.
        trackOrderAction(R.string.bpa, order);
    }

    @Override
    public void onPause() {
        // Each lifecycle override reports to the tracing session around its super call, keeping
        // the begin/end pairing that the session expects.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeRelatedOrdersFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeRelatedOrdersFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeRelatedOrdersFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeRelatedOrdersFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeRelatedOrdersFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeRelatedOrdersFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeRelatedOrdersFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeRelatedOrdersFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeRelatedOrdersFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeRelatedOrdersFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
