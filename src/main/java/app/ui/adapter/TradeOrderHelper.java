/*
 * Final class with a static bindHolder method that takes an order action listener and a view type
 * and performs no work.
 */
package app.ui.adapter;

import com.lorneza.app.fragment.adapter.TradeOrderAdapter;

public final class TradeOrderHelper {

    public static void bindHolder(TradeOrderAdapter.OrderActionListener orderActionListener, int viewType) {
    }
}
