package com.lorneza.app.fragment.quote;

import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;

import com.lorneza.app.model.quote.AhListInfo;
import com.lorneza.app.stock.model.Stock;

/**
 * Computes one row's premium when the A-share dynamic data arrives. The listener for the last row
 * also triggers display of the list.
 */
public class PremiumListener implements ReceiveListener<Stock> {

    public final PremiumPriceTask priceTask;
    public final Stock hkStock;
    public final Stock hsStock;
    public final AhListInfo.AhInfo info;
    public final int index;

    public PremiumListener(PremiumPriceTask task, Stock hkStock, Stock hsStock, AhListInfo.AhInfo info, int index) {
        this.priceTask = task;
        this.hkStock = hkStock;
        this.hsStock = hsStock;
        this.info = info;
        this.index = index;
    }

    @Override
    public void onResult(int code, final Stock stock) {
        if (!priceTask.fragment.isEnable()) {
            return;
        }

        // A zero price on either side skips the row, which also avoids dividing by a zero A-share
        // price.
        if (!NumberFormatter.isZero(hkStock.getLastPrice()) && !NumberFormatter.isZero(hsStock.getLastPrice())) {
            double rate = NumberFormatter.parseDouble(priceTask.fragment.rate);
            // percentage difference between the rate-adjusted H-share price and the A-share price
            double premium = (hkStock.getLastPrice() / rate - hsStock.getLastPrice()) / hsStock.getLastPrice() * 100.0;
            premium = NumberFormatter.roundDouble(premium, hkStock.getDecimalBitNum());
            info.setPremium(premium);
        }
        // Only the last index triggers display, so the list waits for that row even if earlier
        // rows lack a premium; a zero price on the last row still shows the list.
        if (!priceTask.fragment.premiumDone && index == priceTask.listItems.size() - 1) {
            priceTask.fragment.premiumDone = true;
            priceTask.fragment.listView.post(new RefreshRunnable(this));
        }
   }
}
