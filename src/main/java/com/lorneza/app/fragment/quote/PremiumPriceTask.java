/*
 * Runnable posted by AHListFragment.startPremiumTask that sends three quote requests per stock,
 * for both stocks of each pair in listItems, through the fragment's quoteSession. Only the hsStock
 * requestDyna call carries a PremiumListener; the other five listeners only check the fragment.
 */
package com.lorneza.app.fragment.quote;

import com.lorneza.app.model.quote.AhListInfo;
import com.lorneza.app.stock.model.Stock;

import java.util.List;

import mobi.brisatia.mobile.base.BaseFragment;

public class PremiumPriceTask extends BaseFragment.StaticInnerRunnable {

    public final AHListFragment fragment;
    /**
     * Raw list of AhListInfo.AhInfo entries, cast in run; it is the same list that RefreshRunnable
     * later sorts and shows.
     */
    public final List listItems;

    public PremiumPriceTask(AHListFragment fragment, List listItems) {
        this.fragment = fragment;
        this.listItems = listItems;
    }

    @Override
    public void run() {
        // requests quotes for both shares of every pair; the premium is computed once the A-share data arrives
        for (int i = 0; i < listItems.size(); i++) {
            AhListInfo.AhInfo info = (AhListInfo.AhInfo) listItems.get(i);
            Stock hkStock = info.getHk_stock();
            Stock hsStock = info.getHs_stock();
            fragment.quoteSession.requestStatic(hkStock, new HkLastPriceListener(this));
            fragment.quoteSession.requestStatistics(hkStock, new HkBidPriceListener(this));
            fragment.quoteSession.requestDyna(hkStock, new HkDepthListener(this));

            fragment.quoteSession.requestStatic(hsStock, new HsLastPriceListener(this));
            fragment.quoteSession.requestStatistics(hsStock, new HsBidPriceListener(this));
            // i lets PremiumListener compare against listItems.size() - 1 to detect the last row.
            fragment.quoteSession.requestDyna(hsStock, new PremiumListener(this, hkStock, hsStock, info, i));
        }
    }
}
