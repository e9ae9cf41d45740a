/*
 * Opens the detail screen for 00700 and double-taps its time chart to reach the landscape chart.
 * In the landscape chart's drawer it types AAPL into the search field and taps the first result.
 * The landscape chart must then show AAPL and the drawer must be closed. After each test the
 * activity is torn down.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.view.SearchEditText;

import org.junit.After;
import org.junit.Test;


/** The stock switcher in the landscape chart's drawer. */
public class StockSearchFragmentTest extends AppTestBase {

    @After
    public void closeApp() {
        // When no controller exists, teardown is skipped. Otherwise the controller is paused,
        // stopped and destroyed in that order, and the idle lets posted work run before the next
        // test.
        if (controller != null) {
            controller.pause().stop().destroy();
            idle(300);
        }
    }

    @Test
    public void switcherFoundStockReplacesTheChartsStock() {
        openQuoteTab();
        StockDetailsFragment detail = showDetail("TENCENT", "00700", "HK", "HKEX");
        // a double tap on the time chart opens the landscape chart
        detail.timeChart2.mOnTimeChartClickListener.click(detail.timeChart2);
        // Calling the listener twice in a row makes the double tap.
        detail.timeChart2.mOnTimeChartClickListener.click(detail.timeChart2);
        assertTrue(waitFor(() -> top() instanceof StockDetailsLandFragment && top().isResumed()));
        StockDetailsLandFragment land = (StockDetailsLandFragment) top();
        assertEquals("00700", land.stock.getSymbol());
        land.drawerButton.performClick();
        idle(300);
        // The switcher fragment is looked up by its class name tag only after the drawer has
        // opened and the looper has idled.
        View switcher = land.getChildFragmentManager().findFragmentByTag(StockSearchFragment.class.getName()).getView();
        ((SearchEditText) switcher.findViewById(R.id.bs_)).setText("AAPL");
        RecyclerView results = switcher.findViewById(R.id.b1s);
        // The results arrive asynchronously, so the first row is tapped only once the adapter
        // holds at least one item.
        assertTrue(waitFor(() -> results.getAdapter().getItemCount() > 0));
        row(results, 0).performClick();
        idle(300);
        assertEquals("AAPL", land.stock.getSymbol());
        assertTrue(!land.drawer.isDrawerOpen(android.view.Gravity.LEFT));
    }
}
