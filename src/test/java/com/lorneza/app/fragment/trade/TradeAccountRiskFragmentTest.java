package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.view.TradeAvailCashView;
import com.lorneza.app.view.TradeSaxoAssetView;

import android.view.View;

import com.lorneza.app.model.trade.Exchange;

import org.junit.Test;

public class TradeAccountRiskFragmentTest extends TradeTestBase {

    /** The trade home's asset card, once the home shows its cash: the account page's view, with the view of the id. */
    private View openAccountPage(TradeFragment home, int id) {
        assertTrue(waitFor(() -> home.availCashView.length() > 0));
        home.totalAssetView.performClick();
        assertTrue(waitFor(() -> top() instanceof TradeAccountRiskFragment && top().getView() != null
                && top().getView().findViewById(id) != null));
        return top().getView();
    }

    /** The home's asset card opens the account page: the cash per currency the broker reports. */
    @Test
    public void theAssetCardOpensTheAccountsCash() {
        TradeFragment home = tradeLogin();
        TradeAvailCashView cash = openAccountPage(home, R.id.c1r).findViewById(R.id.c1r);
        assertTrue(waitFor(() -> !cash.mCash.isEmpty()));
        assertTrue(waitFor(() -> cash.findViewById(R.id.b13).getHeight() > 0)); // the cash list shows on the page
        double hkd = 0; // each currency at its rate: the home's available cash in HKD
        for (Portfolio.Cash c : cash.mCash) {
            hkd += Double.parseDouble(c.getAmt()) * Double.parseDouble(c.getRate());
        }
        assertEquals(availCash(home), hkd, 0.01);
    }

    /** The account page's exchange: HKD to USD at the broker's rates, listed in the exchange records. */
    @Test
    public void exchangingHkdToUsdFromTheAccountPage() {
        View exchange = openAccountPage(tradeLogin(), R.id.c1r).findViewById(R.id.c1r).findViewById(R.id.bab);
        assertEquals(View.VISIBLE, exchange.getVisibility());
        exchange.performClick();
        assertTrue(waitFor(() -> top() instanceof CurrencyExchangeFragment && ((CurrencyExchangeFragment) top()).fromEditView != null));
        CurrencyExchangeFragment page = (CurrencyExchangeFragment) top();
        // the broker's USD rates (bid~ask) and the amount they give
        assertTrue(waitFor(() -> activity.getString(R.string.arb, "7.8~7.8").equals(page.rateView.getText().toString())));
        page.fromEditView.mEditText.requestFocus(); // the user types the amount
        page.fromEditView.mEditText.setText("7800");
        assertEquals(1000, page.toEditView.getNumericValue(), 0.01);
        page.exchangeButton.performClick();
        tapDialog(R.id.m3);
        assertTrue(waitFor(() -> top() instanceof CurrencyExchangeListFragment && ((CurrencyExchangeListFragment) top()).adapter.getCount() > 0));
        Exchange done = ((CurrencyExchangeListFragment) top()).adapter.getItem(0);
        assertEquals("HKD", done.getFrom_ccy());
        assertEquals("USD", done.getTo_ccy());
        assertEquals(7800, Double.parseDouble(done.getFrom_amount()), 0.001);
        assertEquals(1000, Double.parseDouble(done.getTo_amount()), 1); // at the data file's HKD/USD rate
    }

    /** An IB account's page (broker type 0): its margin gauge and its assets, the cash the home shows on screen. */
    @Test
    public void anIbAccountsPageShowsItsMarginGaugeAndCash() {
        user = "13800000003";
        TradeFragment home = tradeLogin();
        View page = openAccountPage(home, R.id.c1u);
        TradeSaxoAssetView assets = page.findViewById(R.id.c1u);
        assertTrue(waitFor(() -> assets.mText8Text.length() > 0 && onScreen(assets.mText8Text)));
        assertEquals(availCash(home), Double.parseDouble(assets.mText8Text.getText().toString()), 0.01);
        assertTrue(onScreen(page.findViewById(R.id.c2e)));
    }
}
