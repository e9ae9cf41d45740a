package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.fragment.trade.TradePlaceFragment;
import com.lorneza.app.fragment.trade.TradeTestBase;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/** The stock risk notice that the order ticket opened from a stock's detail screen shows before a buy
 *  (one test a class: the trade login is kept per process). */
public class StockDetailsRiskTest extends TradeTestBase {

    /** From the detail screen: buy, the quick order panel, its full ticket; the risk dialog it brings. */
    private Dialog riskDialogOnBuy(StockDetailsFragment detail) {
        TradePlaceFragment ticket = ticketFromDetail(detail);
        assertTrue(waitFor(() -> ticket.riskDialogShown));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.q7) != null) return dialog;
        }
        throw new AssertionError("no risk dialog among " + ShadowDialog.getShownDialogs());
    }

    @Test
    public void aSecondaryListingWithWeightedVotesIsNoticedUntilTheUserAsksNotToSeeItAgain() {
        openQuoteTab();
        loginDemoUser();
        StockDetailsFragment detail = showDetail("阿里巴巴-SW", "09988", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.stock.getLastPrice() > 0));

        Dialog notice = riskDialogOnBuy(detail);
        TagFlowLayout tags = notice.findViewById(R.id.q7);
        assertEquals(2, tags.getChildCount()); // S and W of the name's marks
        notice.findViewById(R.id.bb5).performClick(); // leave: the ticket closes
        assertTrue(waitFor(() -> top() == detail && detail.isResumed())); // its view made anew

        notice = riskDialogOnBuy(detail); // not asked to hide it: shown again
        notice.findViewById(R.id.a6u).performClick(); // don't show again
        notice.findViewById(R.id.b_y).performClick(); // go on with the order
        assertTrue(waitFor(() -> top() instanceof TradePlaceFragment));
        activity.onBackPressed();
        assertTrue(waitFor(() -> top() == detail && detail.isResumed())); // its view made anew

        detail.bottomView.mBuyLayout.performClick();
        assertTrue(waitFor(() -> detail.quickOrderView.getVisibility() == View.VISIBLE));
        detail.quickOrderView.mTextSkip.performClick();
        TradePlaceFragment ticket = await(TradePlaceFragment.class);
        assertTrue(waitFor(() -> ticket.availFund != null));
        idle(1000);
        assertTrue(!ticket.riskDialogShown); // the answer says the user has set it: the buy goes on
    }
}
