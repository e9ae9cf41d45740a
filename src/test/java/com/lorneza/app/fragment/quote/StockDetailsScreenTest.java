package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.stock.model.KLineData;

import org.junit.Test;

import java.util.List;

/** The detail screen as drawn, and the K-line period menu (the chart's last tab). */
public class StockDetailsScreenTest extends AppTestBase {

    @Test
    public void aStockFoundBySearchShowsItsHeaderChartOrderBookAndLowerTabOnScreen() {
        StockDetailsFragment detail = openFoundBySearch("600519");
        assertTrue(waitFor(() -> detail.dynaView.mStockPrice.getText().length() > 0
                && detail.tabLayout.getTabCount() > 0 && detail.tickMmpView.isShown()));
        idle(500);
        assertTrue(onScreen(detail.dynaView.mStockPrice)); // the header's price
        assertTrue(onScreen(detail.chartTabLayout));
        assertTrue(onScreen(detail.timeChart.isShown() ? detail.timeChart : detail.timeChart2)); // the time-sharing
        assertTrue(onScreen(detail.tickMmpView)); // the order book beside it
        assertTrue(onScreen(detail.tabLayout)); // the lower tabs
        assertTrue(onScreen(detail.viewPager)); // and the top of their page
        assertTrue(onScreen(detail.bottomView));
        assertTrue(onScreen(detail.bottomView.mCancelLayout) && onScreen(detail.bottomView.mMoreLayout)); // their words
    }

    @Test
    public void eachEntryOfThePeriodMenuDrawsBarsOfItsPeriod() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        // the menu's entries in order: 1, 5, 10, 15, 30, 60, 120, 240 minutes, a year
        long[] seconds = {60, 300, 600, 900, 1800, 3600, 7200, 14400, 365L * 86400};
        for (int k = 0; k < seconds.length; k++) {
            detail.chartTabLayout.getTabAt(2).view.performClick(); // the day K-line, so the menu tab is selected anew
            idle(100);
            detail.chartTabLayout.getTabAt(detail.chartTabLayout.getTabCount() - 1).view.performClick();
            ListView menu = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.axk);
            assertEquals(seconds.length, menu.getCount());
            menu.performItemClick(null, k, k);
            long period = seconds[k];
            assertTrue("entry " + k, waitFor(() -> {
                List<KLineData> bars = detail.klineChart.getData();
                return detail.loadingBar.getVisibility() == View.GONE && bars != null && bars.size() > 1
                        && bars.get(bars.size() - 1).getTime() - bars.get(bars.size() - 2).getTime() == period;
            }));
        }
    }
}
