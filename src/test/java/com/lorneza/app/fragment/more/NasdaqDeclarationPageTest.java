package com.lorneza.app.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.js.WebJSBridge;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The NASDAQ subscriber declaration page that a US stock's detail opens for a user with real-time US quotes. */
public class NasdaqDeclarationPageTest extends AppTestBase {

    /** The page's JS reports the declaration made: the page closes with OK and the detail stays. */
    @Test
    public void theDeclarationReportedByThePageClosesIt() {
        StandInServers.api().store.usLevels.put(MOBILE, "2"); // the paid right, granted by this test only
        openQuoteTab();
        loginDemoUser();
        StockDetailsFragment detail = showDetail("APPLE", "AAPL", "NASDAQ", "US");
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        Intent declaration = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(declaration.getBundleExtra("args").getString("web_url").endsWith("app-h5-new/nasdaq_declare.html"));

        DynamicActivity page = Robolectric.buildActivity(DynamicActivity.class, declaration).setup().get();
        idle(300);
        WebFragment web = (WebFragment) page.getCustomFragmentManager().peek();
        ((WebJSBridge) shadowOf(web.webView).getJavascriptInterface("fdzq")).agreeDerivativeRisk("{\"nasdaq_declaration\":1}");
        assertTrue(waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(activity).receiveResult(declaration, shadowOf(page).getResultCode(), null);
        idle(500);
        assertTrue(top() == detail && detail.isResumed());
    }
}
