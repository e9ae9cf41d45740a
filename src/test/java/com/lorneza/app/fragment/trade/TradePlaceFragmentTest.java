package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.quote.SearchFragment;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.model.trade.Order;

import org.junit.Test;

public class TradePlaceFragmentTest extends TradeTestBase {

    @Test
    public void aLimitBuyPlacedFromTheTicketShowsInTodaysOrders() {
        TradeFragment home = tradeLogin();
        assertTrue(waitFor(() -> home.availCashView.length() > 0));
        double cash = availCash(home);
        placeOrder("300", 200);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        TradeOrdersOfTodayFragment orders = page(TradeOrdersOfTodayFragment.class);
        assertTrue(waitFor(() -> orders.orderAdapter.getItemCount() > 0));
        Order order = orders.orderAdapter.getItem(0);
        assertEquals("00700", order.getSymbol());
        assertEquals("200", order.getQty());
        TradeFragment after = (TradeFragment) top();
        assertEquals("Today's orders (" + orders.orderAdapter.getItemCount() + ")", String.valueOf(after.tabLayout.getTabAt(1).getText()));
        // the open buy holds its amount: 200 x 300.00
        after.tabLayout.getTabAt(0).select();
        waitFor(() -> availCash(after) == cash - 60000);
        assertEquals(cash - 60000, availCash(after), 0.001);
    }

    /** The empty ticket of the trade menu's buy: its symbol opens the search, and the stock picked there shows on the
     *  ticket (the one ticket on the stack) and is ordered. */
    @Test
    public void aStockPickedFromTheTicketsSymbolSearchIsOrdered() {
        tapMenu(tradeLogin(), "bn4");
        assertTrue(waitFor(() -> top() instanceof TradePlaceFragment && top().isResumed()));
        int screens = activity.getCustomFragmentManager().size();
        ((TradePlaceFragment) top()).symbolText.performClick();
        SearchFragment search = await(SearchFragment.class);
        ((EditText) activity.findViewById(R.id.c_)).setText("00700");
        ListView results = search.getView().findViewById(R.id.aic);
        assertTrue(waitFor(() -> results.getCount() > results.getHeaderViewsCount()));
        int row = results.getHeaderViewsCount();
        assertEquals("00700", ((Stock) results.getItemAtPosition(row)).getSymbol());
        results.performItemClick(results.getAdapter().getView(row, null, results), row, row);
        assertTrue(waitFor(() -> top() instanceof TradePlaceFragment && ((TradePlaceFragment) top()).stock != null));
        TradePlaceFragment ticket = ready((TradePlaceFragment) top());
        assertEquals(screens, activity.getCustomFragmentManager().size());
        assertTrue(ticket.symbolText.getText().toString().startsWith("00700"));
        submit(ticket, "300", 100);
        tapDialog(R.id.m3);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        TradeOrdersOfTodayFragment orders = page(TradeOrdersOfTodayFragment.class);
        assertTrue(waitFor(() -> orders.orderAdapter.getItemCount() > 0));
        assertEquals("00700", orders.orderAdapter.getItem(0).getSymbol());
    }

    /** The number of a text the ticket shows as an amount (grouped): a "%" after it fails. */
    private static double shownAmount(android.widget.TextView view) {
        return Double.parseDouble(view.getText().toString().replace(",", ""));
    }

    /** The ticket's form scrolls above the bottom bar: the amount, the available cash and the submit button show on the
     *  phone's screen (the form's parts no longer push them below it); the cash and the buying power read as amounts.
     *  A sell ticket shows the quantity to sell instead of the buy's cash and buying power. */
    @Test
    public void theTicketsAmountCashAndSubmitShowOnScreen() {
        tradeLogin();
        TradePlaceFragment ticket = openTicket();
        idle(300);
        int[] form = new int[2], submit = new int[2];
        ticket.scrollView.getLocationOnScreen(form);
        ticket.submitButton.getLocationOnScreen(submit);
        assertTrue(ticket.submitButton.getHeight() > 0 && submit[1] + ticket.submitButton.getHeight() <= form[1] + ticket.scrollView.getHeight());
        assertTrue(ticket.calcView.mText1.getHeight() > 0 && ticket.calcView.mText2.getHeight() > 0);
        assertTrue(ticket.calcView.mText2.isShown() && ticket.calcView.mText3.isShown() && !ticket.calcView.mText4.isShown());
        assertEquals(Double.parseDouble(ticket.availFund.getTotal_avail_cash()), shownAmount(ticket.calcView.mText2), 0.005);
        assertEquals(Double.parseDouble(ticket.availFund.getAvail_pp()), shownAmount(ticket.calcView.mText3), 0.005);
        activity.onBackPressed();
        assertTrue(waitFor(() -> !ticket.isAdded()));
        com.google.gson.JsonObject sell = stockData("腾讯控股", "00700", "HK", "HKEX");
        sell.addProperty("type", 1); // the placeOrder route's sell
        com.lorneza.app.view.TradePlaceCalcView sellRows = openTicket(sell).calcView;
        assertTrue(sellRows.mText4.isShown() && !sellRows.mText2.isShown() && !sellRows.mText3.isShown());
    }

    /** The ticket of a stock picked in the search (its detail's buy): the cash row has a width before a quantity is
     *  typed, and once one is, it shows the cash and keeps it while the quotes are pushed; the buying power's row shows
     *  its label. */
    @Test
    public void theCashRowOfATicketFromASearchPickShowsTheCash() {
        com.lorneza.app.fragment.quote.StockDetailsFragment detail = openFoundBySearch("00005");
        loginUser(MOBILE);
        awaitTradeSettings();
        assertTrue(waitFor(() -> detail.stock.getLastPrice() > 0 && detail.stock.getTradingUnit() > 0));
        TradePlaceFragment ticket = ready(ticketFromDetail(detail));
        assertTrue(waitFor(() -> ticket.calcView.mText2.isShown() && ticket.calcView.mText2.getWidth() > 0));
        ticket.calcView.setEditQty(800); // two lots
        pause(2500); // a few seconds of the quote server's pushes
        ticket.updateFromStock(false); // as the ticket's static answer does when it comes after the quantity
        idle(300);
        android.widget.TextView cash = ticket.calcView.mText2; // the summary's rows are made anew as the stock's data comes
        assertTrue(cash.isShown() && cash.getWidth() > 0);
        assertEquals(Double.parseDouble(ticket.availFund.getTotal_avail_cash()), shownAmount(cash), 0.005);
        assertTrue(ticket.calcView.mLabelText3.isShown() && ticket.calcView.mLabelText3.length() > 0);
    }

    /** A price pasted with a leading zero and more decimals than its tick allows is cut back to the tick. */
    @Test
    public void aPastedPriceWithALeadingZeroIsCutToTheTick() {
        tradeLogin();
        TradePlaceFragment ticket = openTicket();
        ticket.calcView.mPriceEdit.mEditText.setText("0300.40");
        assertEquals("300.4", ticket.calcView.mPriceEdit.mEditText.getText().toString());
    }

    /** The ticket's related-orders tab lists the stock's open orders: a buy below the market waits there. */
    @Test
    public void theTicketsRelatedOrdersListTheOpenBuyOfTheStock() {
        tradeLogin();
        placeOrder("300", 200); // under the moving price (380.20 at most 4% off): stays open
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        TradePlaceFragment ticket = openTicket();
        ticket.tabLayout.getTabAt(ticket.tabLayout.getTabCount() - 1).select();
        TradeRelatedOrdersFragment related = page(TradeRelatedOrdersFragment.class);
        assertTrue(waitFor(() -> related.orderAdapter.getItemCount() > 0));
        Order order = related.orderAdapter.getItem(0);
        assertEquals("00700", order.getSymbol());
        assertEquals("200", order.getQty());
        assertEquals(300, Double.parseDouble(order.getPrice()), 0);
    }

    /** The data file's user whose Stock Connect upgrade is due: the order answers 1108, the upgrade screen applies it, the order goes. */
    @Test
    public void anOrderOfAnAccountDueForUpgradeLeadsToTheUpgrade() {
        openQuoteTab();
        loginUser("13800000002");
        awaitTradeSettings();
        activity.findViewById(com.dlb.app.R.id.a_p).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        enterTradePassword(TRADE_PASSWORD);
        assertTrue(waitFor(() -> top() instanceof TradeFragment && app.core.AccountManager.get(activity).isTradeLoggedIn()));
        placeOrder("300", 100);
        tapDialog(com.dlb.app.R.id.m3); // the upgrade tip's button
        com.lorneza.app.fragment.open.AccountUpgradeFragment upgrade = await(com.lorneza.app.fragment.open.AccountUpgradeFragment.class);
        assertTrue(upgrade.isHSGT);
        upgrade.submitButton.performClick();
        com.lorneza.app.fragment.open.AccountUpgradeFinishFragment finish = await(com.lorneza.app.fragment.open.AccountUpgradeFinishFragment.class);
        assertEquals(activity.getString(com.dlb.app.R.string.abx), finish.messageView.getText().toString());
        assertEquals("2", app.core.AccountManager.get(activity).getUser().getUpgrade_status_hsgt());
        activity.onBackPressed(); // leaves the finish screen and the upgrade screen: the ticket again
        assertTrue(waitFor(() -> top() instanceof TradePlaceFragment));
        submit((TradePlaceFragment) top(), "300", 100);
        tapDialog(com.dlb.app.R.id.m3);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        assertTrue(waitFor(() -> page(TradeOrdersOfTodayFragment.class).orderAdapter.getItemCount() > 0));
    }
}
