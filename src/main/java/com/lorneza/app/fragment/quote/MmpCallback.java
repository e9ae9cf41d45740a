/*
 * Takes Mmp data for an MmpLoadTask and records its position as the fragment's Mmp request id.
 * While the fragment is enabled and hasLoaded is false, it passes the data, the stock and the
 * hasHkexLevel2 flag to the tick view.
 */
package com.lorneza.app.fragment.quote;

import app.quote.bridge.ReceiveListener;

import com.lorneza.app.stock.model.Mmp;
import com.lorneza.app.view.TickMmpHolderView;

import java.util.List;

public class MmpCallback implements ReceiveListener<List<Mmp>> {

    public final MmpLoadTask loadTask;

    public MmpCallback(MmpLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onResult(int dataPosition, List<Mmp> data) {
        // This is stored before the enabled check, so MmpLoadTask's next run unsubscribes this
        // position even when the view was not updated.
        StockDetailsFragment.setMmpRequestId(loadTask.fragment, dataPosition);
        if (loadTask.fragment.isEnable()) {
            if (!loadTask.fragment.hasLoaded) {
                TickMmpHolderView tickView = StockDetailsFragment.getTickView(loadTask.fragment);
                tickView.updateMmpViews(data, loadTask.stock, StockDetailsFragment.getAccountManager(loadTask.fragment).hasHkexLevel2());
            }
        }
    }
}
