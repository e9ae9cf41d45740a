/*
 * Shows the stop order form for one stock and sends the order. onActivityCreated runs findViews,
 * initViews and initData in that order. initViews, not initData, reads the arguments into the
 * fields and the panel and wires the submit button. submit reads the trigger price and quantity
 * and asks for the trade password. Only after that does placeOrder build and send the order, using
 * the account's broker and tokens with the stored side and order type.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dlb.app.R;
import com.lorneza.app.model.trade.OrderResult;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.TradePlaceStopLossView;

import app.core.AccountManager;
import app.format.NumberFormatter;
import app.util.ToastUtils;
import app.util.TradeOrderRequest;
import app.util.TradePasswordChecker;
import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * Stop-loss / take-profit order ticket, opened from a position's "modify" and from the order
 * ticket (TradePlaceFragment.onTakeProfit). Arguments as TradeBasePositionFragment.buildOrderArgs
 * gives them: "stock", "bsflag", "actionType" (the order type, "stop"), "avgCost", "positionHold".
 */
public class TradePlaceTakeProfitFragment extends BaseContentFragment {

    public TradePlaceStopLossView panel;
    public View submitView;
    public Stock stock;
    /**
     * Replaced by the "bsflag" argument, which itself falls back to "B"; it is sent as the order
     * side.
     */
    public String bsFlag = "B";
    public String actionType;
    public AccountManager accountSession;

    /**
     * True only for exactly "B"; "S" or null give false.
     */
    public boolean isBuy() {
        return TextUtils.equals(bsFlag, "B");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_trade_take_profit, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void findViews(View view) {
        panel = view.findViewById(R.id.take_profit_panel);
        submitView = view.findViewById(R.id.take_profit_submit);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Set before the arguments are read; placeOrder and its token-expiry retry use this same
        // instance.
        accountSession = AccountManager.get(getContext());
        Bundle args = getArguments();
        if (args != null) {
            stock = args.getParcelable("stock");
            bsFlag = args.getString("bsflag", "B");
            // Sent as the price type in placeOrder; it is "stop" when the argument is absent.
            actionType = args.getString("actionType", "stop");
            panel.setHoldingCost(args.getString("avgCost", ""));
            // The holding may arrive signed, so its absolute value is used: "-200" fills 200 into
            // the quantity. "0" or an absent value leaves the panel's own quantity.
            double hold = Math.abs(NumberFormatter.parseDouble(args.getString("positionHold", "0")));
            if (hold > 0) {
                panel.setQtyNum(hold);
            }
        }
        // With no stock the title stays unset, and submit then does nothing.
        if (stock != null) {
            setTitle(stock.getName());
        }
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /** Places the stop order at the trigger price once the trade password check passes. */
    public final void submit() {
        if (stock == null) {
            return;
        }
        // Price and quantity are taken when the button is pressed, before the password check, and
        // those strings are what the order sends.
        final String price = panel.getTriggerPriceString();
        final String qty = panel.getQtyNumString();
        new TradePasswordChecker(getContext(), getChildFragmentManager()).requireTradeAuth(getContext(),
                new TradePasswordChecker.ActionCallback() {
                    @Override
                    public void onActionSuccess() {
                        // No isEnable() check here; placeOrder's own callbacks check it before
                        // touching the UI.
                        placeOrder(price, qty);
                    }

                    @Override
                    public void onActionError(CharSequence error) {
                        if (isEnable()) {
                            showToast(error.toString());
                        }
                    }
                });
    }

    public final void placeOrder(String price, String qty) {
        new TradeOrderRequest.OrderBuilder(accountSession.getBrokerType(), accountSession.getToken(), accountSession.getTradeToken())
                .withExchange(stock.getExchange())
                .withSymbol(stock.getSymbol())
                .withSide(bsFlag)
                .withPriceType(actionType)
                .withPrice(price)
                .withQuantity(qty)
                .build()
                .placeOrder(new TradeOrderRequest.OrderCallback<OrderResult>() {
                    @Override
                    public void onActionStart() {
                    }

                    // After the trade session is cleared, submit() runs again. It re-reads the
                    // panel and asks for the trade password again before resending.
                    @Override
                    public void onTokenExpired() {
                        accountSession.clearTradeSession();
                        if (isEnable()) {
                            submit();
                        }
                    }

                    @Override
                    public void onTradeOrderSuccess(OrderResult result) {
                        // A reply that arrives after the page is gone is dropped without a toast.
                        if (!isEnable()) return;
                        ToastUtils.showWarningToast(getContext(), getString(R.string.bta));
                        Bundle args = new Bundle(); // the order placed, in its detail; back goes to the trade home's orders
                        args.putString("orderNo", result.order_id);
                        args.putBoolean("backToTrade", true);
                        setContentFragment(OrderDetailsFragment.class, args);
                        popBackStack();
                    }

                    // A failed order only toasts the message, and the form stays filled for
                    // another submit.
                    @Override
                    public void onTradeOrderFailed(String code, String msg) {
                        if (isEnable()) {
                            ToastUtils.showDefaultToast(getContext(), msg);
                        }
                    }
                });
    }
}
