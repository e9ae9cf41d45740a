/*
 * Tests the two header bars on the stock detail screen: the news bar and the hot-topic bar.
 * showTencent opens a new detail for HK stock 00700 on top of whatever screen is current, so each
 * test can open it twice. The first time, the test uses a bar and then closes it. The second time,
 * it checks that the closed bar stays gone. Because the second detail is a different fragment
 * instance, this passes only if the close is remembered somewhere outside the fragment. The
 * hot-topic test logs in first, and goes back from the board page before it closes the bar.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.filter.RankBoardStockFragment;
import com.lorneza.app.js.OpenRoute;

import org.junit.Test;

import mobi.brisatia.mobile.base.BaseContentFragment;

/** The detail header's news bar and hot-topic bar: each opens its page, and once closed stays closed for the stock. */
public class StockDetailsBarsTest extends AppTestBase {

    /** Opens Tencent's detail from the screen on top, as the stock_detail route does. */
    private StockDetailsFragment showTencent() {
        // The cast is needed because OpenRoute.execute takes a BaseContentFragment. The screen on
        // top at call time is kept so the wait below can tell the new detail apart from it.
        BaseContentFragment from = (BaseContentFragment) top();
        JsonObject data = new JsonObject();
        data.addProperty("name", "TENCENT");
        data.addProperty("symbol", "00700");
        data.addProperty("market", "HK");
        data.addProperty("exchange", "HKEX");
        new OpenRoute().execute(from, "stock_detail", data);
        // All three conditions matter. The identity check excludes a detail that an earlier call
        // already put on top, and isResumed makes sure the views are attached before the caller
        // reads them.
        assertTrue(waitFor(() -> top() instanceof StockDetailsFragment && top() != from && top().isResumed()));
        return (StockDetailsFragment) top();
    }

    @Test
    public void theNewsBarOpensTheStocksNewestNewsAndOnceClosedStaysClosed() {
        openQuoteTab();
        StockDetailsFragment detail = showTencent();
        assertTrue(waitFor(() -> detail.dynaView.mLayoutNews.getVisibility() == View.VISIBLE));
        assertEquals("腾讯控股回购股份", detail.dynaView.mNewsContent.getText().toString()); // the data file's newest
        detail.dynaView.mNewsContent.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String url = intent.getBundleExtra("args").getString("web_url");
        // The news link must point at a loopback server on any port, with a path of news followed
        // by ten lowercase hex characters. The url is passed as the assertion message, so a
        // mismatch prints it.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/news/[0-9a-f]{10}"));
        detail.dynaView.mNewsClose.performClick();
        assertEquals(View.GONE, detail.dynaView.mLayoutNews.getVisibility());
        StockDetailsFragment again = showTencent();
        // Waiting for the other bar proves the second detail's data has arrived. So news being
        // GONE here means the close was remembered, not that the bar has not loaded yet.
        assertTrue(waitFor(() -> again.dynaView.mLayoutHotTopic.getVisibility() == View.VISIBLE)); // the same answer's other bar
        assertEquals(View.GONE, again.dynaView.mLayoutNews.getVisibility());
    }

    @Test
    public void theHotTopicBarOpensTheStocksBoardAndOnceClosedStaysClosed() {
        openQuoteTab();
        loginDemoUser();
        StockDetailsFragment detail = showTencent();
        assertTrue(waitFor(() -> detail.dynaView.mLayoutHotTopic.getVisibility() == View.VISIBLE));
        assertTrue(detail.dynaView.mHotContent.getText().toString().endsWith("%")); // the board's leader and its move
        detail.dynaView.mHotContent.performClick();
        RankBoardStockFragment board = waitForScreen(RankBoardStockFragment.class);
        assertEquals("tech", board.boardCode);
        assertTrue(waitFor(() -> board.stockAdapter.getCount() > 0));
        assertTrue(board.stockAdapter.getItems().stream().anyMatch(x -> "00700".equals(x.getSymbol())));
        activity.onBackPressed();
        StockDetailsFragment back = waitForScreen(StockDetailsFragment.class);
        assertTrue(waitFor(() -> back.dynaView.mLayoutHotTopic.getVisibility() == View.VISIBLE)); // the close a user can see
        back.dynaView.mHotClose.performClick();
        assertEquals(View.GONE, back.dynaView.mLayoutHotTopic.getVisibility());
        StockDetailsFragment again = showTencent();
        assertTrue(waitFor(() -> again.dynaView.mLayoutNews.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, again.dynaView.mLayoutHotTopic.getVisibility());
    }
}
