package com.lorneza.app.fragment.quote;

import mobi.brisatia.mobile.base.BaseFragment;

public class KLineLoadTask extends BaseFragment.StaticInnerRunnable {

    public final StockDetailsFragment fragment;
    public final int chartStyle;
    public final int period;

    public KLineLoadTask(StockDetailsFragment fragment, int chartStyle, int period) {
        this.fragment = fragment;
        this.chartStyle = chartStyle;
        this.period = period;
    }

    @Override
    public void run() {
        // Cancels the previous K-line subscription before opening a new one; the stored request id
        // is used as its position.
        fragment.getQuoteSubscriber().unSubscribe((int) StockDetailsFragment.getTimeRequestId(fragment));
        // Requests 300 bars for the current stock, style and period.
        StockDetailsFragment.setTimeRequestId(fragment, (int) fragment.getQuoteSubscriber().requestKlineHistory(fragment.getCurrentStock(), chartStyle, period, 300, new KLineCallback(this)));
    }
}
