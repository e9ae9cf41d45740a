/*
 * Tests the allotment announcement on the IPO tab. The first test subscribes four lots in cash,
 * moves the server's clock to the listing day, and logs in again. It then checks the allotted
 * shares and shares the result into the in-app community. The web page there reads the poster as
 * JSON through the web view's JavaScript interface. The second test logs in as a user already
 * allotted shares of a listed offering and checks the pop-up's fields are on screen.
 */
package com.lorneza.app.fragment.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.MenuFragment;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;

public class IPOWinningFragmentTest extends ScreenTestBase {

    @Test
    public void onTheListingDayTheIpoTabAnnouncesTheAllottedShares() throws Exception {
        IPOTradeFragment trade = openSubscription();
        trade.cashTab.performClick();
        // Tier 3 is four lots, since position 0 is one lot.
        pickQuantity(trade, 3);
        trade.confirmButton.performClick();
        await(IPOTradeConfirmFragment.class).getView().findViewById(R.id.bbo).performClick();
        IPOInMyApplyingFragment mine = await(IPOInMyApplyingFragment.class);
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 1));

        // the offering's listing day comes (a new login, the old session having lapsed meanwhile)
        long listing = LocalDate.parse("2100-01-10").atTime(10, 0).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        // The offset is the listing moment minus the current time, so the server's clock reads
        // 2100-01-10 10:00 at UTC+8 from here on.
        StandInServers.api().store.clockOffsetMillis = listing - System.currentTimeMillis();
        loginDemoUser();
        MenuFragment menu = (MenuFragment) activity.getMenuFragment();
        // The quote tab is visited first so the IPO tab is opened afresh under the new login.
        menu.quoteItem.performClick();
        idle(300);
        menu.ipoItem.performClick();

        // four lots applied for, one allotted: 500 shares
        IPOWinningFragment winning = await(IPOWinningFragment.class);
        assertEquals(1, winning.winningItems.size());
        assertEquals("500", winning.winningItems.get(0).getActual_qty());
        // The allotment date shown is the shifted clock's date.
        assertEquals("2100-01-10", winning.allotDateText.getText().toString());

        // shared to the in-app community: the IPO area page opens and reads the poster's data over window.fdzq
        winning.getView().findViewById(R.id.bob).performClick();
        // The share pane's grid id is resolved by its resource name at runtime.
        int targets = mobi.brisatia.mobile.actionbar.view.ActionBarView.idOf(activity, "custom_share_pane_gridview");
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(targets) != null));
        // The first share target is tapped, which starts the next activity instead of showing a
        // page in this one.
        org.robolectric.Shadows.shadowOf((android.widget.GridView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(targets)).performItemClick(0);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The started intent carries the IPO area URL under web_url in its args bundle.
        assertEquals(app.util.UrlBuilder.getIpoAreaUrl(), next.getBundleExtra("args").getString("web_url"));
        // The intent is replayed into a real DynamicActivity so its web page and bridge are
        // created.
        com.lorneza.app.activity.DynamicActivity web = org.robolectric.Robolectric.buildActivity(com.lorneza.app.activity.DynamicActivity.class, next).setup().get();
        idle(300);
        android.webkit.WebView view = ((com.lorneza.app.fragment.more.WebFragment) web.getCustomFragmentManager().peek()).webView;
        // getNewPhoto on the interface registered as fdzq returns the poster as a JSON string,
        // which is parsed for its fields.
        org.json.JSONObject poster = new org.json.JSONObject(((com.lorneza.app.js.WebJSBridge) org.robolectric.Shadows.shadowOf(view).getJavascriptInterface("fdzq")).getNewPhoto());
        assertEquals("02597", poster.getString("symbol"));
        assertEquals("500", poster.getString("count"));
        assertTrue(poster.getString("image").length() > 0);
    }

    @Test
    public void aUserAllottedSharesOfAListedOfferingIsAnnouncedTheWinOnTheIpoTab() {
        openQuoteTab();
        // The quote tab is opened before login, as loggedInOnQuoteTab does.
        loginUser("13800000028");
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        // four lots of the data file's listed offering applied for, one allotted: 1,000 shares
        IPOWinningFragment winning = await(IPOWinningFragment.class);
        assertEquals(1, winning.winningItems.size());
        assertEquals("02598", winning.winningItems.get(0).getSymbol());
        assertEquals("1000", winning.winningItems.get(0).getActual_qty());
        // This date is the earlier offering's allotment, not the current clock's date.
        assertEquals("2020-01-20", winning.allotDateText.getText().toString());
        // the pop-up shows the stock's name, code and quantity, and its details and share taps
        assertTrue(waitFor(() -> onScreen(winning.nameText) && onScreen(winning.symbolText) && onScreen(winning.quantityText)
                && onScreen(winning.getView().findViewById(R.id.bbb)) && onScreen(winning.getView().findViewById(R.id.bob))));
    }
}
