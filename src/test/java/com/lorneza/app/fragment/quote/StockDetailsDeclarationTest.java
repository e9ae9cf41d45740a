package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;

import org.junit.Test;

import mobi.brisatia.mobile.base.BaseContentFragment;

/** The NASDAQ subscriber declaration that a US stock's detail asks of a user with real-time US quotes. */
public class StockDetailsDeclarationTest extends AppTestBase {

    /** The declaration page the detail opened for a result. */
    private Intent declaration() {
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        String url = intent.getBundleExtra("args").getString("web_url");
        assertTrue(url, url.endsWith("app-h5-new/nasdaq_declare.html"));
        return intent;
    }

    /** The demo user with real-time US quotes (the paid right, granted by this test only) on the quote tab. */
    private BaseContentFragment realTimeUsUser() {
        StandInServers.api().store.usLevels.put(MOBILE, "2");
        openQuoteTab();
        loginDemoUser();
        return (BaseContentFragment) top();
    }

    @org.junit.After
    public void withdrawTheRight() {
        StandInServers.api().store.usLevels.remove(MOBILE);
    }

    @Test
    public void backingOutOfTheDeclarationClosesTheUsDetail() {
        BaseContentFragment quotes = realTimeUsUser();
        showDetail("APPLE", "AAPL", "NASDAQ", "US");
        shadowOf(activity).receiveResult(declaration(), Activity.RESULT_CANCELED, null);
        assertTrue(waitFor(() -> top() == quotes));
    }

    @Test
    public void theDeclaredUserStaysOnTheUsDetail() {
        realTimeUsUser();
        StockDetailsFragment detail = showDetail("APPLE", "AAPL", "NASDAQ", "US");
        shadowOf(activity).receiveResult(declaration(), Activity.RESULT_OK, null); // the page's agreeDerivativeRisk
        idle(500);
        assertTrue(top() == detail && detail.isResumed());
    }
}
