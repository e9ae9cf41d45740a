/*
 * Callback that PremiumPriceTask passes with each hkStock requestDyna call; onResult returns if
 * the task's fragment is disabled and takes no further steps.
 */
package com.lorneza.app.fragment.quote;

import app.quote.bridge.ReceiveListener;

import com.lorneza.app.stock.model.Stock;

public class HkDepthListener implements ReceiveListener<Stock> {

    public final PremiumPriceTask priceTask;

    public HkDepthListener(PremiumPriceTask task) {
        this.priceTask = task;
    }

    @Override
    public void onResult(int code, final Stock stock) {
        if (!this.priceTask.fragment.isEnable()) {
            return;
        }
    }
}
