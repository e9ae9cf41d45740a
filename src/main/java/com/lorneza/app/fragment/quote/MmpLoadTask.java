/*
 * Replaces the fragment's Mmp subscription. It unsubscribes the stored request id, then calls
 * requestLevel2 for the stock and stores the returned id, which MmpCallback later overwrites with
 * the data position.
 */
package com.lorneza.app.fragment.quote;

import com.lorneza.app.stock.model.Stock;

import mobi.brisatia.mobile.base.BaseFragment;

public class MmpLoadTask extends BaseFragment.StaticInnerRunnable {

    public final StockDetailsFragment fragment;
    public final Stock stock;

    public MmpLoadTask(StockDetailsFragment fragment, Stock stock) {
        this.fragment = fragment;
        this.stock = stock;
    }

    @Override
    public void run() {
        fragment.getQuoteSubscriber().unSubscribe((int) StockDetailsFragment.getMmpRequestId(fragment));
        StockDetailsFragment.setMmpRequestId(fragment, fragment.getQuoteSubscriber().requestLevel2(stock, new MmpCallback(this)));
    }
}
