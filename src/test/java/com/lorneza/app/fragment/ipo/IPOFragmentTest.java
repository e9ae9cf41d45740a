package com.lorneza.app.fragment.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;
import com.dlb.app.R;
import com.lorneza.app.fragment.quote.InvestmentCalendarFragment;
import com.lorneza.app.fragment.MenuFragment;
import com.lorneza.app.fragment.user.AccountSwitchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class IPOFragmentTest extends ScreenTestBase {

    @Test
    public void subscribingWithCashShowsUnderMyApplicationsUntilCancelled() {
        loggedInOnQuoteTab();
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        IPOInApplyingFragment applying = await(IPOInApplyingFragment.class);
        assertTrue(waitFor(() -> applying.adapter.getItemCount() > 1));
        row(applying.recyclerView, 0).findViewById(R.id.bb1).performClick();
        idle(300);
        AccountSwitchFragment hk = await(AccountSwitchFragment.class);
        hk.confirmButton.performClick();
        idle(300);
        enterTradePassword();
        IPOTradeFragment trade = await(IPOTradeFragment.class);
        assertTrue(waitFor(() -> trade.symbolText.getTag() != null));
        trade.cashTab.performClick();
        trade.quantityLayout.performClick();
        IPOSelectQuantityFragment quantity = await(IPOSelectQuantityFragment.class);
        quantity.listView.performItemClick(null, 1, 1);
        quantity.getView().findViewById(R.id.iu).performClick();
        idle(300);
        trade.confirmButton.performClick();
        IPOTradeConfirmFragment confirm = await(IPOTradeConfirmFragment.class);
        confirm.getView().findViewById(R.id.bbo).performClick();

        // two lots of 500 at the top of the range: 12,000 HKD frozen, shown under my applications
        IPOInMyApplyingFragment mine = await(IPOInMyApplyingFragment.class);
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 1));
        assertEquals("1000", mine.adapter.getItem(0).getApply_qty());
        assertEquals("12000.00", mine.adapter.getItem(0).getApply_amt());
        row(mine.recyclerView, 0).findViewById(R.id.bb4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 0));
    }

    /** The IPO tab: the banner keeps its height, the tab strip and the subscribing list (compact rows) below it are on screen; banner and functions show placeholders. */
    @Test
    public void theIpoTabShowsItsListsBelowTheBanner() {
        loggedInOnQuoteTab();
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        IPOInApplyingFragment applying = await(IPOInApplyingFragment.class);
        assertTrue(waitFor(() -> applying.adapter.getItemCount() > 1 && applying.recyclerView.getChildCount() > 0));
        idle(500);
        View page = ((IPOFragment) top()).getView();
        int height = activity.getWindow().getDecorView().getHeight();
        View banner = page.findViewById(R.id.dp), tabs = page.findViewById(R.id.b9c);
        assertTrue(banner.getHeight() < height / 3);
        assertTrue(tabs.isShown() && tabs.getHeight() > 0);
        View first = applying.recyclerView.getChildAt(0);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(first.isShown() && first.getHeight() > 0 && first.getGlobalVisibleRect(shown) && shown.height() > 0);
        // the subscribing row is compact (name, figures, steps) and its apply word is on screen
        View apply = first.findViewById(R.id.bb1);
        assertTrue(first.getHeight() < height / 3 && apply.isShown() && apply.getGlobalVisibleRect(shown) && shown.height() > 0);
        // the data's logos are empty: the banner and the first function show their placeholders, the function its title
        androidx.recyclerview.widget.RecyclerView functions = page.findViewById(R.id.b1h);
        assertTrue(waitFor(() -> ((BGABanner) banner).getItemCount() > 0 && functions.getChildCount() > 0));
        assertTrue(((android.widget.ImageView) ((BGABanner) banner).getItemView(0).findViewById(R.id.vz)).getDrawable() != null);
        View function = functions.getChildAt(0);
        assertTrue(function.isShown() && function.getHeight() > 0 && ((android.widget.ImageView) function.findViewById(R.id.u4)).getDrawable() != null);
        assertEquals("新股", ((android.widget.TextView) function.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void theFinishedTabListsOfferingsWhoseListingDayHasCome() {
        loggedInOnQuoteTab();
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        assertTrue(waitFor(() -> top() instanceof IPOFragment && top().getView() != null));
        ((IPOFragment) top()).selectTab(2);
        IPOApplyingFinishedFragment finished = await(IPOApplyingFinishedFragment.class);
        // of the data file's two offerings, only the one listed in 2020; the open one is not there
        assertTrue(waitFor(() -> finished.adapter.getItemCount() == 1));
        assertEquals("新股乙", finished.adapter.getItem(0).getName());
    }

    @Test
    public void thePublicListingsTabShowsAListedOfferingsFirstDayGain() {
        loggedInOnQuoteTab();
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        assertTrue(waitFor(() -> top() instanceof IPOFragment && top().getView() != null));
        ((IPOFragment) top()).selectTab(3);
        IPOPublicListingFragment listed = await(IPOPublicListingFragment.class);
        assertTrue(waitFor(() -> listed.adapter.getItemCount() == 1));
        assertEquals("新股乙", listed.adapter.getItem(0).getName());
        // a first-day close of 3.80 on the issue price of 3.50
        assertEquals("8.57", listed.adapter.getItem(0).getFirst_day_updown());
        // its row shows its name and first-day gain on screen, once the pager has scrolled to the tab as drawn frames would
        androidx.viewpager.widget.ViewPager tabs = top().getView().findViewById(R.id.awu);
        for (int i = 0; i < 50; i++, idle(20)) tabs.computeScroll();
        assertTrue(waitFor(() -> listed.recyclerView.getChildCount() > 0 && onScreen(listed.recyclerView.getChildAt(0).findViewById(R.id.an6))
                && onScreen(listed.recyclerView.getChildAt(0).findViewById(R.id.aip))));
    }

    @Test
    public void anOpenInternationalPlacementCanBeCancelledAndAListedOneNot() {
        IPOInMyApplyingInterFragment inter = openInternationalPlacements();
        assertTrue(waitFor(() -> inter.adapter.getItemCount() == 2));
        // 20,000 shares of the open offering at 12.00; the listed one can no longer be cancelled
        assertEquals("240000.00", inter.adapter.getItem(0).getApply_amt());
        assertEquals("Y", inter.adapter.getItem(0).getAllow_web_cancel());
        assertEquals("N", inter.adapter.getItem(1).getAllow_web_cancel());
        row(inter.recyclerView, 0).findViewById(R.id.bb4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();
        enterTradePassword();
        assertTrue(waitFor(() -> inter.adapter.getItemCount() == 1));
        assertEquals("新股乙", inter.adapter.getItem(0).getName());
    }

    /** My international placements: a tapped row selects it and shows the mark its next binding shows for the selection. */
    @Test
    public void aTappedInternationalPlacementShowsTheMarkOfItsSelection() {
        IPOInMyApplyingInterFragment inter = openInternationalPlacements();
        assertTrue(waitFor(() -> inter.adapter.getItemCount() > 0));
        View tapped = row(inter.recyclerView, 0);
        tapped.performClick();
        assertTrue(inter.adapter.getItemSelected(0));
        int shown = mark(tapped);
        assertEquals(shown, mark(row(inter.recyclerView, 0)));
    }

    /** IPO → my applications → the international placements' tab. */
    private IPOInMyApplyingInterFragment openInternationalPlacements() {
        loggedInOnQuoteTab();
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        assertTrue(waitFor(() -> top() instanceof IPOFragment && top().getView() != null));
        ((IPOFragment) top()).selectTab(4);
        await(IPOApplyingTabFragment.class).tabLayout.getTabAt(1).select();
        return await(IPOInMyApplyingInterFragment.class);
    }

    private static int mark(View row) {
        return ((android.graphics.drawable.GradientDrawable) ((android.widget.ImageView) row.findViewById(R.id.vj)).getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void theOpenOfferingsNoticeStaysClosedOnceRead() {
        loggedInOnQuoteTab();
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        IPOInApplyingFragment applying = await(IPOInApplyingFragment.class);
        assertTrue(waitFor(() -> applying.adapter.getItemCount() > 1));
        IPOFragment ipo = await(IPOFragment.class);
        android.view.View notice = ipo.getView().findViewById(R.id.qi);
        android.widget.ViewFlipper flipper = ipo.getView().findViewById(R.id.q2);
        // each offering open for subscription, with its closing day
        assertTrue(waitFor(() -> notice.getVisibility() == android.view.View.VISIBLE && flipper.getChildCount() > 0));
        String first = ((android.widget.TextView) flipper.getChildAt(0)).getText().toString();
        assertTrue(first, first.startsWith(applying.adapter.getItem(0).getName() + " "));
        ipo.getView().findViewById(android.R.id.icon).performClick();
        assertEquals(android.view.View.GONE, notice.getVisibility());

        ((MenuFragment) activity.getMenuFragment()).quoteItem.performClick();
        idle(500);
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        IPOFragment again = await(IPOFragment.class);
        // the notices answered (the close button holds them), then compared with the ones read
        assertTrue(waitFor(() -> again.getView() != null && again.getView().findViewById(android.R.id.icon).getTag() != null));
        assertEquals(android.view.View.GONE, again.getView().findViewById(R.id.qi).getVisibility());
    }

    /** Two offerings open (the stand-ins' clock in January 2020): their notices, answered once the IPO tab is on screen, are set flipping. */
    @Test
    public void theExchangeNoticesFlipWhenSeveralAreOpen() {
        com.lorneza.app.StandInServers.api().store.clockOffsetMillis = java.time.LocalDate.parse("2020-01-05").atTime(10, 0)
                .toInstant(java.time.ZoneOffset.ofHours(8)).toEpochMilli() - System.currentTimeMillis();
        try {
            loggedInOnQuoteTab();
            ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
            IPOFragment ipo = await(IPOFragment.class);
            android.widget.ViewFlipper flipper = ipo.getView().findViewById(R.id.q2);
            assertTrue(waitFor(() -> flipper.getChildCount() == 2 && flipper.isShown()));
            // the host never shows a window as visible, so the flip itself does not run: the flipper is started
            assertTrue(flipper.isFlipping());
        } finally {
            com.lorneza.app.StandInServers.api().store.clockOffsetMillis = 0;
        }
    }

    /** The IPO centre's operations banner (served from the data file) opens its route on a tap. */
    @Test
    public void theBannerOpensItsRoute() {
        loggedInOnQuoteTab();
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        assertTrue(waitFor(() -> top() instanceof IPOFragment && top().getView() != null));
        BGABanner banner = top().getView().findViewById(R.id.dp);
        assertTrue(waitFor(() -> banner.getItemCount() == 1 && banner.getVisibility() == View.VISIBLE));
        banner.getItemView(0).performClick();
        assertTrue(waitFor(() -> top() instanceof InvestmentCalendarFragment));
    }

    /** The IPO tab's barrage runs the HK live room's chat, oldest first, with the room's online count. */
    @Test
    public void theBarrageRunsTheLiveRoomsChat() {
        loggedInOnQuoteTab();
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        await(IPOFragment.class);
        assertTrue(waitFor(() -> activity.findViewById(R.id.dy) != null
                && ((com.lorneza.app.view.FloatBarrageView) activity.findViewById(R.id.dy)).adapter.getCount() == 2));
        com.lorneza.app.view.FloatBarrageView barrage = activity.findViewById(R.id.dy);
        assertEquals(View.VISIBLE, barrage.getVisibility());
        assertEquals("1", barrage.mOnlineText.getText().toString());
        assertEquals("港股老王 腾讯今天放量上涨", barrage.adapter.getItem(0).getAuthor() + " " + barrage.adapter.getItem(0).getContent());
        assertEquals("小德 汇丰派息快到了", barrage.adapter.getItem(1).getAuthor() + " " + barrage.adapter.getItem(1).getContent());

        // another member of the room says something over IM: it runs in the barrage too
        try (java.net.Socket socket = new java.net.Socket("127.0.0.1", com.lorneza.app.StandInServers.im().getPort())) {
            java.io.Writer out = new java.io.OutputStreamWriter(socket.getOutputStream(), java.nio.charset.StandardCharsets.UTF_8);
            out.write("{\"op\":\"login\",\"seq\":1,\"user\":\"viewer\",\"password\":\"viewer\"}\n"
                    + "{\"op\":\"join\",\"seq\":2,\"room\":\"room_2298\"}\n"
                    + "{\"op\":\"send\",\"seq\":3,\"msg\":{\"to\":\"room_2298\",\"type\":\"ChatRoom\",\"text\":\"\","
                    + "\"ext\":{\"user_nickname\":\"新股迷\",\"content\":\"今天认购了\"}}}\n");
            out.flush();
            assertTrue(waitFor(() -> barrage.adapter.getCount() == 3));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        assertEquals("新股迷 今天认购了", barrage.adapter.getItem(2).getAuthor() + " " + barrage.adapter.getItem(2).getContent());
    }

    /** A live room without chat yet: the barrage runs what its members say once the app has joined the room. */
    @Test
    public void theBarrageRunsTheChatOfALiveRoomWithNoneBefore() {
        java.util.List<String[]> chat = com.lorneza.app.StandInServers.api().store.roomMessages;
        java.util.List<String[]> dataFile = new java.util.ArrayList<>(chat);
        chat.clear();
        java.util.concurrent.atomic.AtomicBoolean imLogin = new java.util.concurrent.atomic.AtomicBoolean();
        com.hyphenate.EMConnectionListener connection = new com.hyphenate.EMConnectionListener() {
            @Override
            public void onConnected() {
                imLogin.set(true);
            }

            @Override
            public void onDisconnected(int errorCode) {
            }
        };
        com.hyphenate.chat.EMClient.getInstance().addConnectionListener(connection);
        try {
            loggedInOnQuoteTab();
            assertTrue(waitFor(imLogin::get)); // the customer-service chat's IM login is through, so the barrage's does not race it
            ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
            await(IPOFragment.class);
            assertTrue(waitFor(() -> activity.findViewById(R.id.dy) != null && activity.findViewById(R.id.dy).getVisibility() == View.VISIBLE));
            com.lorneza.app.view.FloatBarrageView barrage = activity.findViewById(R.id.dy);
            java.util.Map<String, String> said = new java.util.HashMap<>();
            said.put("user_nickname", "新股迷");
            said.put("content", "今天认购了");
            // said again until the app is in the room (it joins after its IM login)
            assertTrue(waitFor(() -> com.lorneza.app.StandInServers.im().send("viewer", "room_2298", "ChatRoom", "", said) != null
                    && barrage.adapter.getCount() > 0));
            assertEquals("新股迷 今天认购了", barrage.adapter.getItem(0).getAuthor() + " " + barrage.adapter.getItem(0).getContent());
        } finally {
            com.hyphenate.chat.EMClient.getInstance().removeConnectionListener(connection);
            chat.clear();
            chat.addAll(dataFile);
        }
    }
}
