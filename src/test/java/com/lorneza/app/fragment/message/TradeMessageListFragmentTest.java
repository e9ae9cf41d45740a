package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.fragment.FollowingFragment;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.trade.OrderDetailsFragment;
import com.lorneza.app.fragment.trade.TradeTestBase;
import com.lorneza.app.model.message.TradeMessage;

import app.core.AccountManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TradeMessageListFragmentTest extends TradeTestBase {

    /** An order placed shows in the message centre's trade messages; tapping it opens that order. */
    @Test
    public void placedOrderIsATradeMessageThatOpensTheOrder() {
        tradeLogin();
        submit(openTicket(), "290", 100);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.m3) != null));
        tapDialog(R.id.m3);
        waitForScreen(TradeFragment.class);
        TradeMessageListFragment list = openTradeMessages();
        assertTrue(waitFor(() -> list.adapter.getCount() > 0));
        TradeMessage newest = list.adapter.getItem(0);
        list.listView.performItemClick(null, 0, 0);
        OrderDetailsFragment details = waitForScreen(OrderDetailsFragment.class);
        assertEquals(newest.getData().replaceAll(".*\"order_no\":\"([^\"]+)\".*", "$1"), details.orderNo);
    }

    /** A user without trade messages (the data file's second user) sees the list's empty prompt. */
    @Test
    public void noMessagesShowTheEmptyPrompt() {
        openQuoteTab();
        loginUser("13800000002");
        activity.findViewById(R.id.a_n).performClick();
        waitForScreen(FollowingFragment.class);
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at1).performClick();
        MessageCenterFragment centre = waitForScreen(MessageCenterFragment.class);
        assertTrue(waitFor(() -> centre.marks[0] != null));
        ((ViewGroup) centre.marks[0].getParent()).getChildAt(0).performClick();

        TradeMessageListFragment list = waitForScreen(TradeMessageListFragment.class);
        assertTrue(waitFor(() -> list.promptView.tipsText.isShown() && list.promptView.tipsText.getHeight() > 0));
        assertEquals(activity.getString(R.string.aam), list.promptView.tipsText.getText().toString());
        assertEquals(0, list.adapter.getCount());
    }

    /** Trade messages page through the list's own adapter: past the first ten, a drag up at the list's end brings the
     *  rest (the refresh layout took the drag for its load-more once it had a footer). */
    @Test
    public void aDragUpAtTheListsEndLoadsTheSecondPage() throws Exception {
        tradeLogin();
        AccountManager user = AccountManager.get(activity);
        for (int i = 0; i < 12; i++) {
            postToApi("trade/index/orderActionAdd", "token=" + user.getToken() + "&tradeToken=" + user.getTradeToken()
                    + "&exchange=HKEX&bs_flag=B&symbol=00700&order_type=L&price=1&qty=100");
        }
        TradeMessageListFragment list = openTradeMessages();
        assertTrue(waitFor(() -> list.adapter.getCount() == 10));
        idle(500);
        drag(activity, list.listView, -400);
        assertTrue(waitFor(() -> list.adapter.getCount() == 12));
    }

    /** From the main window: the following tab, the message centre once it marks unread trade messages, its trade messages. */
    private TradeMessageListFragment openTradeMessages() {
        activity.findViewById(R.id.a_n).performClick();
        waitForScreen(FollowingFragment.class);
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at1).performClick();
        MessageCenterFragment centre = waitForScreen(MessageCenterFragment.class);
        assertTrue(waitFor(() -> centre.marks[0].getVisibility() == android.view.View.VISIBLE));
        ((ViewGroup) centre.marks[0].getParent()).getChildAt(0).performClick();
        return waitForScreen(TradeMessageListFragment.class);
    }
}
