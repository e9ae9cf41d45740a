package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.Product;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import mobi.brisatia.mobile.sdk.shared.CustomShareDialog;

public class TradePositionShareFragmentTest extends TradeTestBase {

    /** A position's share opens the P&L cards computed from its cost and the current price; closing its share panel leaves the page. */
    @Test
    public void sharingAPositionShowsItsProfitAndLoss() {
        tradeLogin();
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        ((TradeFragment) top()).tabLayout.getTabAt(TradeFragment.TAB_POSITIONS).select();
        TradePortfolioFragment positions = page(TradePortfolioFragment.class);
        assertTrue(waitFor(() -> positions.adapter.getItemCount() > 0 && positions.adapter.getItem(0).getStock() != null
                && positions.adapter.getItem(0).getStock().getLastPrice() > 0)); // the quote server's price
        Product product = positions.adapter.getItem(0);
        firstRow(positions.recyclerView, R.id.alz).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), intent.getComponent().getClassName());
        DynamicActivity shareActivity = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        idle(300);
        TradePositionShareFragment share = (TradePositionShareFragment) shareActivity.getCustomFragmentManager().peek();
        assertEquals(100, share.shareData.getQty());
        assertEquals(Double.parseDouble(product.getAvg_cost()), share.shareData.getCost(), 0.001);
        double price = share.shareData.getPrice();
        assertEquals((price - share.shareData.getCost()) * 100, share.shareData.getHold(), 0.5);
        assertEquals(4, share.pagerAdapter.getCount());
        assertTrue(onScreen(share.viewPager.getChildAt(share.viewPager.getCurrentItem()).findViewById(R.id.ace))); // the card shows
        share.shareMoreButton.performClick(); // the card as an image, to the share panel
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomShareDialog && ShadowDialog.getLatestDialog().isShowing()));
        int card = share.viewPager.getCurrentItem();
        ShadowDialog.getLatestDialog().cancel(); // the panel closed: no message to show, the share page stays
        idle(300);
        assertTrue(share == shareActivity.getCustomFragmentManager().peek() && share.isResumed() && card == share.viewPager.getCurrentItem());
    }
}
