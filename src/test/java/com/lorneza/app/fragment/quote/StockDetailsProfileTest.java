/*
 * Drives the detail screen under Robolectric and follows the pages its profile tabs start. child
 * finds a fragment of a given type already attached to the detail. started checks that an intent
 * names the expected fragment class, builds the DynamicActivity it targets and returns the
 * fragment on top of that activity's own stack. One test taps through the lower tabs to a buy-back
 * list; the other hands a module link to a contract page's WebView client and checks the browser
 * page that opens.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.adapter.StockBackAdapter;
import com.lorneza.app.fragment.more.WebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.UrlBuilder;

/** The detail screen's profile tab: its "more" lists and the pages its web profile links to. */
public class StockDetailsProfileTest extends AppTestBase {

    /**
     * Returns the first child of that type, or null while none is attached, so it can sit inside
     * waitFor conditions.
     */
    private static <T> T child(StockDetailsFragment detail, Class<T> type) {
        for (androidx.fragment.app.Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The page the intent starts, as Android would start it. */
    private static <T> T started(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getStringExtra("class"));
        // setup() takes the activity through create, start and resume, so the fragment is in place
        // before peek reads it.
        DynamicActivity page = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        return type.cast(page.getCustomFragmentManager().peek());
    }

    @Test
    public void theBuyBacksMoreListShowsEveryBuyBackNewestFirst() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        detail.tabLayout.getTabAt(5).view.performClick();
        assertTrue(waitFor(() -> child(detail, StockInfoFragment.class) != null && child(detail, StockInfoFragment.class).companyNameView != null
                && "腾讯控股".contentEquals(child(detail, StockInfoFragment.class).companyNameView.getText())));
        child(detail, StockInfoFragment.class).getView().findViewById(com.dlb.app.R.id.bpt).performClick();
        // getNextStartedActivity hands back the intent the tap started and takes it off the
        // shadow's queue.
        StockInfoMoreFragment more = started(shadowOf(activity).getNextStartedActivity(), StockInfoMoreFragment.class);
        assertTrue(waitFor(() -> more.listView.getAdapter() instanceof StockBackAdapter && more.listView.getAdapter().getItemCount() == 2));
        StockBackAdapter backs = (StockBackAdapter) more.listView.getAdapter();
        assertEquals("2026-06-09", backs.getItem(0).getBuy_date()); // the data file's two Tencent buy-backs
        assertEquals("1000000", backs.getItem(1).getBuy_num());
    }

    @Test
    public void aModuleLinkOfTheContractInfoPageOpensTheInAppBrowser() {
        StockDetailsFragment detail = openDetail("HSI FUTURES", "HSImain", "HK", "FU");
        assertTrue(waitFor(() -> child(detail, StockInfoFuFragment.class) != null && child(detail, StockInfoFuFragment.class).webView != null));
        android.webkit.WebView page = child(detail, StockInfoFuFragment.class).webView;
        String link = UrlBuilder.buildMobileUrl("app-h5/module/stock_contract_info.html?symbol=HSImain&exchange=FU&tab=rule");
        // A true result means the client took the link over instead of letting the WebView load
        // it, and that is what starts the browser.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link)); // tapped in the page
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNull(intent.getBundleExtra("args").getString("web_title")); // module pages keep their own title
        WebFragment browser = started(intent, WebFragment.class);
        // Lets the browser page run its load before its last loaded URL is read.
        idle(300);
        assertEquals(link, shadowOf(browser.webView).getLastLoadedUrl());
    }
}
