/*
 * Shows only the position list, for hosts such as the order pages, and hands every order action to
 * the parent fragment instead of opening pages itself. On start it requests the portfolio with
 * loadPortfolio(false), showing the loading prompt meanwhile and an empty prompt if no positions
 * come back. Buy, sell and stop clicks build order arguments and pass them to an OrderListener,
 * which the parent must implement for the clicks to do anything. The host can call updateStock to
 * push a single quote into the matching row.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.model.trade.Product;
import com.lorneza.app.stock.model.Stock;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * 只包含持仓列表的面板
 */
@NBSInstrumented
public class TradePortfolioListFragment extends TradeBasePositionFragment {
    /**
     * Null unless the parent fragment implements OrderListener; each order action checks it and
     * does nothing without it.
     */
    public OrderListener orderListener;

    /**
     * Unlike the trade home panel, no password check runs here; the arguments go straight to the
     * host's placeOrder.
     */
    @Override
    public void openTradePage(Bundle args) {
        if (orderListener != null) {
            orderListener.placeOrder(args);
        }
    }

    /**
     * Opens the cancel-order tabs directly, with no password check and no enabled check.
     */
    @Override
    public void refreshAccount() {
        setContentFragment(CancelOrderTabFragment.class, CancelOrderTabFragment.class.getName(),
                null);
    }

    /**
     * Uses the same arguments as the trade home's buy action, side "B", but delivers them through
     * placeOrder.
     */
    @Override
    public void onToggleClick(int position) {
        Product product = adapter.getItem(position);
        trackPositionEvent(R.string.bux, product);

        Bundle extras = buildOrderArgs(product, R.string.p6, "B", "", "", "");
        if (orderListener != null) {
            orderListener.placeOrder(extras);
        }
    }

    @Override
    public void onCloseClick(int position) {
        Product product = adapter.getItem(position);
        trackPositionEvent(R.string.bvk, product);

        Bundle extras = buildOrderArgs(product, R.string.p9, "S", "", "", "");
        if (orderListener != null) {
            orderListener.placeOrder(extras);
        }
    }

    /**
     * The side is the opposite of the held quantity: qty "50" gives "S", and "-50" or "0" gives
     * "B". The stop arguments go to onStopOrder rather than to placeOrder.
     */
    @Override
    public void onModifyClick(int position) {
        Product product = adapter.getItem(position);
        trackPositionEvent(R.string.bvm, product);

        Bundle extras = buildOrderArgs(product, R.string.oq,
                NumberFormatter.parseInt(product.getQty()) > 0 ? "S"
                        : "B", "stop", product.getAvg_cost(),
                product.getQty());
        if (orderListener != null) {
            orderListener.onStopOrder(extras);
        }
    }

    @Override
    public void onPortfolioLoading() {
        if (isEnable()) {
            promptView.showLoading();
        }
    }

    /**
     * Only the empty case is handled here. It checks the unfiltered product list, so positions
     * with zero quantity still count.
     */
    @Override
    public void onPortfolioLoaded(Portfolio portfolio) {
        if (portfolio.getProducts().isEmpty()) {
            promptView.showPrompt(R.string.bv5,
                    getAttrTypedValue(R.attr.st).resourceId);
        }
    }

    /**
     * Finds the first row whose stock has the same code-market key and swaps in the new quote. A
     * stock with no matching row is ignored, and rows after the first match are not updated.
     */
    public void updateStock(Stock stock) {
        List<Product> products = adapter.getItems();
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            if (TextUtils.equals(product.getStock().getCodeMarket(), stock.getCodeMarket())) {
                // The row's stock is replaced before the notify call so that the rebind reads the
                // new quote.
                product.setStock(stock);
                // 只更新行情数据
                adapter.notifyItemChanged(i, stock);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradePortfolioListFragment.class.getName());
        super.onCreate(savedInstanceState);

        // Unlike the trade home panel, the listener here is the parent fragment itself.
        if (getParentFragment() instanceof OrderListener) {
            orderListener = (OrderListener) getParentFragment();
        }
        NBSFragmentSession.fragmentOnCreateEnd(TradePortfolioListFragment.class.getName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradePortfolioListFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePortfolioListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ff, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradePortfolioListFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePortfolioListFragment");
        return view;
    }

    @Override
    public void initData(Bundle args) {

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradePortfolioListFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePortfolioListFragment");
        super.onStart();
        // Only the live request is made here; unlike the trade home panel, there is no cached
        // portfolio to show first.
        loadPortfolio(false);
        NBSFragmentSession.fragmentStartEnd(TradePortfolioListFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePortfolioListFragment");
    }

    @NonNull
    @Override
    public String getTrackPage() {
        // The tracked page name follows the hosting order page and its side, and falls back to a
        // string resource for any other host.
        if (getParentContentFragment() instanceof TradePlaceFragment) {
            return (((TradePlaceFragment) getParentContentFragment()).isBuy2() ? "买入下单页"
                    : "卖出下单页");
        } else if (getParentContentFragment() instanceof TradePlaceTakeProfitFragment) {
            return (((TradePlaceTakeProfitFragment) getParentContentFragment()).isBuy()
                    ? "止盈止损买入下单页" : "止盈止损卖出下单页");
        }
        return getString(R.string.afx);
    }

    @NonNull
    @Override
    public String getTrackModule() {
        return "辅助信息面板";
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradePortfolioListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradePortfolioListFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePortfolioListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradePortfolioListFragment.class.getName(), "com.lorneza.app.fragment.trade.TradePortfolioListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradePortfolioListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Callbacks a hosting page implements to receive the order arguments built by this list: buy
     * and sell go to placeOrder, stop goes to onStopOrder.
     */
    public interface OrderListener {
        void placeOrder(Bundle arg);

        void onStopOrder(Bundle arg);
    }

    /**
     * An order page that hosts this list: a position's buy or sell switches the page to that stock
     * with the action's arguments (stock, bsflag, assetType, actionType); its stop ("modify")
     * opens the take-profit ticket.
     */
    public interface PortfolioActionListener extends OrderListener {
        void onSwitchStock(Bundle arguments);

        void onTakeProfit(Bundle data);

        @Override
        default void placeOrder(Bundle arg) {
            onSwitchStock(arg);
        }

        @Override
        default void onStopOrder(Bundle arg) {
            onTakeProfit(arg);
        }
    }
}
