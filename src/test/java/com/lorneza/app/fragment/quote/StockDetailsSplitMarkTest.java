/*
 * Opens the detail screen for AAPL through the stock_detail route and switches the K-line chart to
 * the tab whose label matches a string resource. It then waits until a bar carries the split's
 * ex-date and taps that bar's mark. The dialog that opens lists its rows through an adapter, and
 * the rows are checked for the split's text and for a cash dividend row. Last, the full-screen
 * chart is opened and must mark the same bar. The ex-date is built as epoch seconds, so it must
 * equal the bars' getExDividendDay values exactly.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.stock.model.ExDividend;
import com.lorneza.app.stock.model.KLineData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

/** A stock split's mark on the monthly K-line (portrait and landscape) and the corporate actions it lists. */
public class StockDetailsSplitMarkTest extends AppTestBase {

    @Test
    public void tappingTheSplitMarkOnTheMonthlyKLineListsTheSplitAndTheDividend() {
        openQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "stock_detail", stockData("APPLE", "AAPL", "NASDAQ", "US"));
        StockDetailsFragment detail = waitForScreen(StockDetailsFragment.class);
        assertTrue(waitFor(() -> detail.chartTabLayout.getTabCount() == 7)); // the extended session's tab came first
        // The scan starts at tab 0 and stops at the first tab whose text equals the resource
        // string, so month ends up as that tab's index.
        int month = 0;
        while (!activity.getString(R.string.a8y).contentEquals(detail.chartTabLayout.getTabAt(month).getText())) month++;
        detail.chartTabLayout.getTabAt(month).view.performClick();
        // Midnight at offset -05:00 on 2020-08-31 is 05:00 UTC that day, and split holds that
        // instant in whole seconds.
        long split = java.time.LocalDate.of(2020, 8, 31).atStartOfDay(java.time.ZoneOffset.ofHours(-5)).toEpochSecond(); // the data file's 4:1
        assertTrue(waitFor(() -> detail.klineChart.getData() != null
                && detail.klineChart.getData().stream().anyMatch(b -> b.getExDividendDay() == split)));
        // The wait above has already seen a matching bar, so findFirst finds one here.
        KLineData marked = detail.klineChart.getData().stream().filter(b -> b.getExDividendDay() == split).findFirst().get();
        detail.klineChart.clickL.click(detail.klineChart, marked); // the bar's mark
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView actions = dialog.findViewById(R.id.m1);
        List<String> rows = new ArrayList<>();
        // Each row comes from getView with a null convertView, so its text is read from a newly
        // built view and not from one on screen.
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            TextView row = actions.getAdapter().getView(i, null, actions).findViewById(R.id.ak4);
            rows.add(row.getText().toString());
            // Only the row whose item has the split's ex-date must carry the split's exact text.
            // The other rows are collected for the checks below.
            if (((ExDividend.Item) actions.getAdapter().getItem(i)).getExDate() == split) assertEquals("2020年8月31日 1股拆4股", row.getText().toString());
        }
        // rows.toString() is passed as the message, so a failure prints every row.
        assertTrue(rows.toString(), rows.contains("2020年8月31日 1股拆4股"));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("2026年11月10日 1股派息0.24"))); // the cash dividend's amount
        dialog.dismiss();

        detail.klineChart.clickL.clickFull(detail.klineChart); // the landscape chart on the same K-line marks it too
        StockDetailsLandFragment land = waitForScreen(StockDetailsLandFragment.class);
        // The landscape fragment has its own chart data, so the wait polls until that chart also
        // holds a bar with the split's ex-date.
        assertTrue(waitFor(() -> land.kLineChart.getData() != null
                && land.kLineChart.getData().stream().anyMatch(b -> b.getExDividendDay() == split)));
    }
}
