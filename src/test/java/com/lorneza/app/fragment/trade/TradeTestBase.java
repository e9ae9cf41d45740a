package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.TradePasswordFragment;

import app.core.AccountManager;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The trade tab reached as a user does: launch, login, the menu's trade item, the trade password. */
public abstract class TradeTestBase extends AppTestBase {

    /** The demo user's trade password in the API stand-in's data file. */
    protected static final String TRADE_PASSWORD = "123456";

    /** Ends the screens (and the requests they hold) so that nothing of this test answers in the next. */
    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
            idle(300);
        }
    }

    /** The user whose trade home the test opens: the demo user (an HK securities account) unless a test names another. */
    protected String user = MOBILE;

    protected String tradeUser() {
        return user;
    }

    protected TradeFragment openTradeHome() {
        openQuoteTab();
        loginUser(tradeUser());
        awaitTradeSettings();
        activity.findViewById(R.id.a_p).performClick();
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof TradeFragment));
        return (TradeFragment) top();
    }

    /** The user's trade settings (order types), which MainActivity loads after the login: the order ticket and the quick
     *  order panel take them when they are built (without them: the bundled defaults). */
    protected void awaitTradeSettings() {
        assertTrue(waitFor(() -> ((mobi.brisatia.mobile.CoreApplication) RuntimeEnvironment.getApplication()).getSession().get("tradeSettings") != null));
    }

    /** The trade home with a trade login: the expired-login answer of the positions brings the dialog. */
    protected TradeFragment tradeLogin() {
        openTradeHome();
        enterTradePassword(TRADE_PASSWORD);
        assertTrue(waitFor(() -> top() instanceof TradeFragment && AccountManager.get(activity).isTradeLoggedIn()));
        return (TradeFragment) top();
    }

    /** Opens the order ticket for 腾讯控股 (lot 100) as the placeOrder route does, once it knows the cash and the lot. */
    protected TradePlaceFragment openTicket() {
        return openTicket(stockData("腾讯控股", "00700", "HK", "HKEX"));
    }

    /** Opens the order ticket for the stock as the placeOrder route does, once it knows the cash and the lot. */
    protected TradePlaceFragment openTicket(JsonObject stock) {
        activity.handleRoute("placeOrder", stock);
        return ready(await(TradePlaceFragment.class));
    }

    /** The ticket once it knows the cash and the lot. */
    protected TradePlaceFragment ready(TradePlaceFragment ticket) {
        // the lot the quantity check uses comes with the stock's static quote, which may come after the cash
        assertTrue(waitFor(() -> ticket.availFund != null && ticket.orderType != null
                && ticket.stock.getTradingUnit() > 0 && ticket.calcView.getQtyMinUnit() == ticket.stock.getTradingUnit()));
        return ticket;
    }

    /** Fills a limit buy on the ticket and taps its submit button. */
    protected static void submit(TradePlaceFragment ticket, String price, int qty) {
        ticket.calcView.setPriceEditNum(Double.parseDouble(price));
        ticket.calcView.setEditQty(qty);
        ticket.submitButton.performClick();
    }

    /** Taps a button of the dialog showing: R.id.m0 left, R.id.m3 right (the confirmation's place-order). */
    protected void tapDialog(int button) {
        assertTrue("no dialog with the button", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(button) != null));
        ((Button) ShadowDialog.getLatestDialog().findViewById(button)).performClick();
        idle(100);
    }

    protected void placeOrder(String price, int qty) {
        submit(openTicket(), price, qty);
        tapDialog(R.id.m3);
    }

    /** After the trade login, a limit buy placed from the ticket, and the home's today's orders listing it first. */
    protected TradeOrdersOfTodayFragment todaysOrdersAfterBuying(String price, int qty) {
        tradeLogin();
        placeOrder(price, qty);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        TradeOrdersOfTodayFragment orders = page(TradeOrdersOfTodayFragment.class);
        assertTrue(waitFor(() -> orders.orderAdapter.getItemCount() > 0));
        return orders;
    }

    /** Types into the trade password dialog that is showing and confirms. */
    protected void enterTradePassword(String password) {
        assertTrue("no trade password dialog", waitFor(() -> find(activity.getSupportFragmentManager(), TradePasswordFragment.class) != null));
        TradePasswordFragment dialog = find(activity.getSupportFragmentManager(), TradePasswordFragment.class);
        dialog.passwordEdit.setText(password);
        dialog.confirmButton.performClick();
        idle(300);
    }

    /** A fragment of the class anywhere under the manager (dialogs of child screens included). */
    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) {
                return cls.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** A tab's page of the screen on top. */
    protected <T extends Fragment> T page(Class<T> cls) {
        assertTrue(cls.getSimpleName(), waitFor(() -> top().isAdded() && find(top().getChildFragmentManager(), cls) != null));
        return find(top().getChildFragmentManager(), cls);
    }

    protected <T extends Fragment> T await(Class<T> cls) {
        assertTrue(cls.getSimpleName(), waitFor(() -> find(activity.getSupportFragmentManager(), cls) != null));
        return find(activity.getSupportFragmentManager(), cls);
    }

    /** The user on 腾讯控股's detail screen, opened as the stock_detail route does once the quote tab shows, the trade
     *  settings are in and the detail knows the price and lot, after the bottom bar's buy. */
    protected com.lorneza.app.fragment.quote.StockDetailsFragment tapBuyOnTencent(String mobile) {
        openQuoteTab();
        loginUser(mobile);
        awaitTradeSettings();
        com.lorneza.app.fragment.quote.StockDetailsFragment detail = showDetail("TENCENT", "00700", "HK", "HKEX");
        // the quick order panel and the ticket take the lot from the static quote, the price from the dynamic one
        assertTrue(waitFor(() -> detail.stock.getLastPrice() > 0 && detail.stock.getTradingUnit() > 0));
        detail.bottomView.mBuyLayout.performClick();
        return detail;
    }

    /** From a stock's detail screen: buy, the trade password if the session asks for it, the quick order panel's full ticket. */
    protected TradePlaceFragment ticketFromDetail(com.lorneza.app.fragment.quote.StockDetailsFragment detail) {
        detail.bottomView.mBuyLayout.performClick();
        // the first trade of the session asks for the trade password (a dialog fragment, shown a moment later)
        if (waitFor(() -> find(detail.getChildFragmentManager(), TradePasswordFragment.class) != null || detail.quickOrderView.isShown())
                && !detail.quickOrderView.isShown()) {
            TradePasswordFragment password = find(detail.getChildFragmentManager(), TradePasswordFragment.class);
            password.passwordEdit.setText(TRADE_PASSWORD);
            password.confirmButton.performClick();
            idle(300);
        }
        assertTrue(waitFor(() -> detail.quickOrderView.getVisibility() == View.VISIBLE));
        detail.quickOrderView.mTextSkip.performClick();
        return await(TradePlaceFragment.class);
    }

    /** The first row's view of the id (header rows have none), the list laid out in a phone-sized frame. */
    protected static View firstRow(RecyclerView list, int id) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no row with the view " + id);
    }

    /** Taps the trade home's shortcut (TradeMenuView) named so, its grid laid out in a phone-sized frame. */
    protected static void tapMenu(TradeFragment home, String name) {
        RecyclerView grid = home.menuView.recyclerMenus;
        layOut(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.at9);
            if (name.equals(label.getText().toString())) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no shortcut " + name);
    }

    /** Whether a toast showed the message (the app's toasts are text toasts or views holding a TextView). */
    protected static boolean toasted(String message) {
        if (ShadowToast.showedToast(message)) {
            return true;
        }
        for (android.widget.Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (message.equals(textIn(toast.getView()))) {
                return true;
            }
        }
        return false;
    }

    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String text = textIn(((android.view.ViewGroup) view).getChildAt(i));
            if (text != null && !text.isEmpty()) {
                return text;
            }
        }
        return null;
    }

    /** Real time passing, for the screens' request throttles (System.currentTimeMillis). */
    protected static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The number at the end of a label such as "Available cash 1720000.00". */
    protected static double amount(TextView view) {
        String text = view.getText().toString();
        return text.isEmpty() ? -1 : Double.parseDouble(text.substring(text.lastIndexOf(' ') + 1));
    }

    protected static double availCash(TradeFragment home) {
        return amount(home.availCashView);
    }

    /** From the trade home: a position's "modify", a stop-loss at the trigger, submitted; its detail. */
    protected OrderDetailsFragment stopLossFromTheTradeHome(double trigger) {
        TradeFragment home = (TradeFragment) top();
        home.tabLayout.getTabAt(TradeFragment.TAB_POSITIONS).select();
        TradePortfolioFragment positions = page(TradePortfolioFragment.class);
        assertTrue(waitFor(() -> positions.adapter.getItemCount() > 0));
        firstRow(positions.recyclerView, R.id.am0).performClick();
        assertTrue(waitFor(() -> top() instanceof TradePlaceTakeProfitFragment && ((TradePlaceTakeProfitFragment) top()).stock != null));
        TradePlaceTakeProfitFragment ticket = (TradePlaceTakeProfitFragment) top();
        ticket.panel.mTriggerPriceEdit.setTextNum(trigger);
        ticket.panel.mQtyEdit.mEditText.setText("100"); // one lot (the stops of an earlier test may hold the rest)
        ticket.submitView.performClick();
        assertTrue(waitFor(() -> top() instanceof OrderDetailsFragment && ((OrderDetailsFragment) top()).order != null));
        OrderDetailsFragment detail = (OrderDetailsFragment) top();
        assertTrue(detail.backToTrade);
        return detail;
    }

    protected static void notifications(boolean enabled) {
        android.app.NotificationManager manager = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Shadows.shadowOf(manager).setNotificationsEnabled(enabled);
    }

    /** After a buy of the lots (filled), the stop-loss of one lot. */
    protected OrderDetailsFragment placeStopLoss(double trigger, int bought) {
        tradeLogin();
        placeOrder("500", bought);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        notifications(false); // turned off after the launch (which asks itself when they are off)
        return stopLossFromTheTradeHome(trigger);
    }

    /** Picks the market order type from the ticket's order-type list. */
    protected void marketOrder(TradePlaceFragment ticket) {
        ticket.orderTypeText.performClick();
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView types = popup.getContentView().findViewById(R.id.axk);
        for (int i = 0; i < types.getCount(); i++) {
            if ("M".equals(((com.lorneza.app.model.TradeSettings.Type) types.getAdapter().getItem(i)).getCode())) {
                types.performItemClick(null, i, i);
            }
        }
        assertTrue(waitFor(() -> "M".equals(ticket.orderType.getCode())));
    }

    /** The order confirmation in the dialog showing. */
    protected static com.lorneza.app.view.OrderConfirmationView confirmation() {
        return ShadowDialog.getLatestDialog() == null ? null : find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static com.lorneza.app.view.OrderConfirmationView find(View view) {
        if (view instanceof com.lorneza.app.view.OrderConfirmationView) return (com.lorneza.app.view.OrderConfirmationView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            com.lorneza.app.view.OrderConfirmationView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
