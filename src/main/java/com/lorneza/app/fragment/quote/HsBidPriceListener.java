/*
 * Callback that PremiumPriceTask passes with each hsStock requestStatistics call; onResult returns
 * if the task's fragment is disabled and takes no further steps.
 */
package com.lorneza.app.fragment.quote;

import app.quote.bridge.ReceiveListener;

import com.lorneza.app.stock.model.Stock;

public class HsBidPriceListener implements ReceiveListener<Stock> {

    public final PremiumPriceTask priceTask;

    public HsBidPriceListener(PremiumPriceTask task) {
        this.priceTask = task;
    }

    @Override
    public void onResult(int code, final Stock stock) {
        if (!this.priceTask.fragment.isEnable()) {
            return;
        }
    }
}
