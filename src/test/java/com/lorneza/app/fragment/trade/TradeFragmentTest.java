package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.user.AccountSwitchFragment;
import com.lorneza.app.model.trade.OrderInfo;

import org.junit.Test;

public class TradeFragmentTest extends TradeTestBase {

    /** Without a trade login the positions answer 1101; MainActivity brings the password dialog, then the home. The
     *  positions tab's portfolio fills the asset card: one request before the trade login, one after (the API stand-in's log). */
    @Test
    public void tradeTabAsksForTheTradePasswordThenShowsTheAssets() {
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(out, true) {
            @Override
            public void println(String line) {
                if (line != null && line.contains(" /trade/index/portfolio -> ")) asked.incrementAndGet();
                super.println(line);
            }
        });
        try {
            TradeFragment home = tradeLogin();
            assertTrue(waitFor(() -> home.totalAssetView.getText().toString().matches("Total assets \\d+\\.\\d\\d")));
            assertTrue(availCash(home) > 0 && availCash(home) <= amount(home.totalAssetView));
            idle(500);
            assertEquals(2, asked.get());
        } finally {
            System.setOut(out);
        }
    }

    /** An order's confirmation gives the price in the stock's currency; the home it goes back to (on the orders tab)
     *  shows the asset card and both reference rates (the data file's HKD rates). */
    @Test
    public void afterAnOrderTheHomeOnItsOrdersTabShowsTheAssetsAndTheRates() {
        tradeLogin();
        submit(openTicket(), "500", 100);
        assertTrue(waitFor(() -> confirmation() != null));
        String price = null;
        for (OrderInfo row : confirmation().mAdapter.getItems()) {
            if (activity.getString(R.string.bru).equals(row.getOrderLabel())) price = row.getOrderInfos();
        }
        assertTrue(price, price != null && price.matches("500\\.0+HKD"));
        tapDialog(R.id.m3);
        assertTrue(waitFor(() -> top() instanceof TradeFragment && ((TradeFragment) top()).portfolio != null));
        TradeFragment home = (TradeFragment) top();
        assertEquals(TradeFragment.TAB_ORDERS, home.curTab);
        assertTrue(home.totalAssetView.getText().toString().matches("Total assets \\d+\\.\\d\\d"));
        assertTrue(availCash(home) > 0);
        String rates = home.rateView.getText().toString();
        assertTrue(rates, rates.contains("1美元=7.8~7.8港元") && rates.contains("1人民币=1.08~1.08港元"));
        // the order's row shows whole in the tab's list, under the card and the menu
        TradeOrdersOfTodayFragment orders = page(TradeOrdersOfTodayFragment.class);
        assertTrue(waitFor(() -> wholeRow(orders.recyclerView, R.id.al1)));
    }

    /** Whether the list shows a row holding the view, with a height, within the list's height. */
    private static boolean wholeRow(androidx.recyclerview.widget.RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (row.findViewById(id) != null) {
                return row.getHeight() > 0 && row.getBottom() <= list.getHeight();
            }
        }
        return false;
    }

    /** The menu's buy, sell, cancel, account info and futures-account shortcuts open their screens. */
    @Test
    public void theMenusShortcutsOpenTheirScreens() {
        TradeFragment home = tradeLogin();
        tapMenu(home, "bn4");
        assertTrue(waitFor(() -> top() instanceof TradePlaceFragment && "B".equals(((TradePlaceFragment) top()).bsFlag)));
        tapMenu(backHome(), "bnq");
        assertTrue(waitFor(() -> top() instanceof TradePlaceFragment && "S".equals(((TradePlaceFragment) top()).bsFlag)));
        tapMenu(backHome(), "bn5");
        assertTrue(waitFor(() -> top() instanceof CancelOrderTabFragment));
        page(CancelOrderListFragment.class);
        TradeFragment again = backHome();
        assertTrue(waitFor(() -> again.portfolio != null));
        tapMenu(again, "bn1");
        assertTrue(waitFor(() -> top() instanceof TradeAccountRiskFragment && ((TradeAccountRiskFragment) top()).portfolio != null));
        TradeFragment last = backHome();
        tapMenu(last, "bn2");
        AccountSwitchFragment guide = await(AccountSwitchFragment.class);
        assertEquals(AccountSwitchFragment.Stage.Switch2FDSZFuture_Trade, guide.stage);
    }

    /** The bottom bar's trade tab: the home again. */
    private TradeFragment backHome() {
        activity.findViewById(R.id.a_p).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFragment && ((TradeFragment) top()).menuView != null));
        return (TradeFragment) top();
    }
}
