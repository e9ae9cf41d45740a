package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.TradeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.format.NumberFormatter;

import stubs.quote.QuoteMarket;
import stubs.quote.QuoteServer;

import mobi.brisatia.mobile.sdk.shared.CustomShareDialog;

public class TradePositionShareFragmentTest extends TradeTestBase {

    /** A position's share opens the P&L cards computed from its cost (the fill's price, to its 3 decimals) and the current
     *  price; closing its share panel leaves the page. */
    @Test
    public void sharingAPositionShowsItsProfitAndLoss() throws java.io.IOException {
        // bought over a lunch break, CCB seen over the next one: a day on which a cost rounded to 2 decimals would give the P&L
        // another sign than the fill's (one in seven: at a given hour the quote's seven-minute swing repeats weekly)
        QuoteMarket quotes = QuoteMarket.load(QuoteMarket.dataFile());
        QuoteMarket.Instrument ccb = quotes.instruments.get("0939");
        long today = quotes.dayStart(ccb, System.currentTimeMillis() / 1000), day = today;
        double fill, last;
        do {
            day -= QuoteMarket.DAY;
            fill = quotes.price(ccb, day + 12 * 3600 - 1);
            last = quotes.price(ccb, day + 36 * 3600 - 1);
        } while (Math.signum(last - fill) == Math.signum(last - QuoteMarket.round(fill, 2)) && day > today - 7 * QuoteMarket.DAY);
        QuoteMarket.allHours = false;
        StandInServers.api().store.clockOffsetMillis = (day + 12 * 3600 + 1800) * 1000 - System.currentTimeMillis(); // 12:30
        QuoteServer.clockOffsetMillis = (day + 36 * 3600 + 1800) * 1000 - System.currentTimeMillis(); // 12:30 the next day
        tradeLogin();
        submit(openTicket(stockData("建设银行", "00939", "HK", "HKEX")), String.format("%.2f", QuoteMarket.round(fill, 2) + 0.01), 1000);
        tapDialog(R.id.m3);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        ((TradeFragment) top()).tabLayout.getTabAt(TradeFragment.TAB_POSITIONS).select();
        TradePortfolioFragment positions = page(TradePortfolioFragment.class);
        double price = last;
        assertTrue(waitFor(() -> positions.adapter.getItemCount() > 0 && positions.adapter.getItem(0).getStock() != null
                && positions.adapter.getItem(0).getStock().getLastPrice() == price)); // the quote server's price
        firstRow(positions.recyclerView, R.id.alz).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), intent.getComponent().getClassName());
        DynamicActivity shareActivity = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        idle(300);
        TradePositionShareFragment share = (TradePositionShareFragment) shareActivity.getCustomFragmentManager().peek();
        assertEquals(1000, share.shareData.getQty());
        assertEquals((last - fill) * 1000, share.shareData.getHold(), 1e-6); // of the sign of the price against the fill
        assertEquals(fill, share.shareData.getCost(), 1e-9);
        assertEquals(4, share.pagerAdapter.getCount());
        assertTrue(onScreen(share.viewPager.getChildAt(share.viewPager.getCurrentItem()).findViewById(R.id.ace))); // the card shows
        share.shareMoreButton.performClick(); // the card as an image, to the share panel
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomShareDialog && ShadowDialog.getLatestDialog().isShowing()));
        int card = share.viewPager.getCurrentItem();
        ShadowDialog.getLatestDialog().cancel(); // the panel closed: no message to show, the share page stays
        idle(300);
        assertTrue(share == shareActivity.getCustomFragmentManager().peek() && share.isResumed() && card == share.viewPager.getCurrentItem());
    }

    /** CCB bought twice, 1,000 each over two days' lunch breaks at prices an odd number of thousandths apart (an average
     *  of 4 decimals), and seen over the third's: the position row shows the fills' P&L. */
    @Test
    public void aPositionOfTwoFillsShowsTheFillsProfitAndLoss() throws java.io.IOException {
        QuoteMarket quotes = QuoteMarket.load(QuoteMarket.dataFile());
        QuoteMarket.Instrument ccb = quotes.instruments.get("0939");
        long today = quotes.dayStart(ccb, System.currentTimeMillis() / 1000), day = today - 2 * QuoteMarket.DAY;
        double first, second;
        do {
            day -= QuoteMarket.DAY;
            first = quotes.price(ccb, day + 12 * 3600 - 1);
            second = quotes.price(ccb, day + 36 * 3600 - 1);
        } while (Math.round(Math.abs(first - second) * 1000) % 2 == 0 && day > today - 30 * QuoteMarket.DAY);
        double last = quotes.price(ccb, day + 60 * 3600 - 1), fills = (2 * last - first - second) * 1000;
        QuoteMarket.allHours = false;
        user = "13800000059";
        QuoteServer.clockOffsetMillis = (day + 60 * 3600 + 1800) * 1000 - System.currentTimeMillis(); // 12:30 two days on
        long[] lunches = {day + 12 * 3600 + 1800, day + 36 * 3600 + 1800}; // 12:30 of both days
        StandInServers.api().store.clockOffsetMillis = lunches[1] * 1000 - System.currentTimeMillis(); // the trade login lasts to both
        tradeLogin();
        TradePortfolioFragment positions = null;
        for (int i = 0; i < 2; i++) {
            StandInServers.api().store.clockOffsetMillis = lunches[i] * 1000 - System.currentTimeMillis();
            submit(openTicket(stockData("建设银行", "00939", "HK", "HKEX")), String.format("%.2f", QuoteMarket.round(i == 0 ? first : second, 2) + 0.01), 1000);
            tapDialog(R.id.m3);
            assertTrue(waitFor(() -> top() instanceof TradeFragment));
            ((TradeFragment) top()).tabLayout.getTabAt(TradeFragment.TAB_POSITIONS).select();
            TradePortfolioFragment page = positions = page(TradePortfolioFragment.class);
            long held = 1000 * (i + 1);
            assertTrue(waitFor(() -> page.adapter.getItemCount() > 0 && page.adapter.getItem(0).getQtyNum() == held
                    && page.adapter.getItem(0).getStock() != null && page.adapter.getItem(0).getStock().getLastPrice() == last));
        }
        assertEquals(NumberFormatter.formatSignedGrouped(fills, 2), ((TextView) firstRow(positions.recyclerView, R.id.alk)).getText().toString());
    }
}
