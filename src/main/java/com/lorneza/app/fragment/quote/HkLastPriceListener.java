/*
 * Callback that PremiumPriceTask passes with each hkStock requestStatic call; onResult returns if
 * the task's fragment is disabled and takes no further steps.
 */
package com.lorneza.app.fragment.quote;

import app.quote.bridge.ReceiveListener;

import com.lorneza.app.stock.model.Stock;

public class HkLastPriceListener implements ReceiveListener<Stock> {

    public final PremiumPriceTask priceTask;

    public HkLastPriceListener(PremiumPriceTask task) {
        this.priceTask = task;
    }

    @Override
    public void onResult(int code, Stock stock) {
        if (!this.priceTask.fragment.isEnable()) {
            return;
        }
    }
}
