/*
 * Checks that buying a high-risk stock, for a user whose risk video the server store records,
 * passes through a statement page before the buy panel opens. The test puts the video and the
 * high-risk symbol into the store, logs in, taps buy on a priced detail and types the trade
 * password. It then answers the statement page with OK.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorneza.app.StandInServers;

import org.junit.After;
import org.junit.Test;

/** The high-risk statement that a buy of a high-risk stock asks of a user whose high-risk video is in. */
public class StockDetailsHighRiskTest extends StockDetailsGateTestBase {

    /**
     * Runs after every test, including a failed one, because the video and high-risk entries live
     * in the StandInServers store and not in the test.
     */
    @After
    public void forgetTheVideo() {
        StandInServers.api().store.riskVideos.remove(MOBILE);
        StandInServers.api().store.highRiskStocks.clear();
    }

    @Test
    public void aHighRiskBuyGoesThroughTheStatementToTheBuyPanel() {
        StandInServers.api().store.riskVideos.put(MOBILE, "1");
        StandInServers.api().store.highRiskStocks.add("09988.HKEX");
        openQuoteTab();
        loginDemoUser();
        awaitTradeSettings();
        StockDetailsFragment detail = pricedDetail("阿里巴巴-SW", "09988", "HK", "HKEX");
        // The buy tap waits until the bottom view's tag reads "1", the state this test needs
        // before it clicks.
        assertTrue(waitFor(() -> "1".equals(detail.bottomView.getTag())));
        detail.bottomView.mBuyLayout.performClick();
        enterDetailPassword(detail);

        // The statement is started for a result, so the test reads it from the started-for-result
        // queue and later answers that same intent with receiveResult.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        Intent statement = shadowOf(activity).getNextStartedActivityForResult().intent;
        String url = statement.getBundleExtra("args").getString("web_url");
        // Only the end of the URL is checked, so the host part may vary.
        assertTrue(url, url.endsWith("/app-h5-new/high-risk-statement.html?broker=FDHongKong"));
        assertEquals("", detail.quickOrderView.mTitleText.getText().toString()); // no order panel before the statement
        shadowOf(activity).receiveResult(statement, Activity.RESULT_OK, null); // agreed: the page (agreeDerivativeRisk) closes with OK
        assertTrue(waitFor(() -> detail.quickOrderView.getVisibility() == View.VISIBLE
                && detail.quickOrderView.mTitleText.getText().toString().contains("09988")));
        assertEquals("B", detail.quickOrderView.mAction);
    }
}
