/*
 * Takes K-line history for a KLineLoadTask and passes it to the owning StockDetailsFragment.
 * Results are ignored if the fragment's chart style has changed since the request.
 */
package com.lorneza.app.fragment.quote;

import android.view.View;

import app.quote.bridge.ReceiveListener;

import com.lorneza.app.stock.model.KLineData;

import java.util.ArrayList;
import java.util.List;

public class KLineCallback implements ReceiveListener<List<KLineData>> {

    public final KLineLoadTask loadTask;

    public KLineCallback(KLineLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onResult(int dataPosition, List<KLineData> data) {
        // If the chart style differs, the whole reply is dropped, so a late answer cannot
        // overwrite a chart drawn for another style.
        if (loadTask.chartStyle == StockDetailsFragment.getChartStyle(loadTask.fragment)) {
            StockDetailsFragment.setDataPosition(loadTask.fragment, dataPosition);
            if (loadTask.fragment.isEnable()) {
                // The cast needs the listener to hand over an ArrayList; any other List type
                // throws ClassCastException.
                loadTask.fragment.setKLineData((ArrayList<KLineData>) data);
                StockDetailsFragment.getProgressBar(loadTask.fragment).setVisibility(View.GONE);
            }
            //非美股、富时、恒生且无港股Level2权限时取消订阅
            if (!loadTask.fragment.getCurrentStock().isUsExchange()
                    && !loadTask.fragment.getCurrentStock().isFuExchange()
                    && !loadTask.fragment.getCurrentStock().isHsExchange()
                    && !StockDetailsFragment.getAccountManager(loadTask.fragment).hasHkexLevel2()) {
                loadTask.fragment.getQuoteSubscriber().unSubscribe(dataPosition);
            }
        }
    }
}
