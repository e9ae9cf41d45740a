/*
 * Drives the screener's ranking screens in Robolectric with the ScreenTestBase helpers. Each test
 * logs in on the quote tab and opens a screen through OpenRoute: either selectedList with country
 * hk and id 2, or stockStrategy followed by the hot-boards entry. It then polls with waitFor until
 * the fragment on top and its adapter hold the expected rows. Two tests check the market-value
 * list's order, its reversal and a board's constituents. The other two press the action bar's
 * share item, pick the pane's first target and inspect the first WeChat request, reading the
 * request list after the tap.
 */
package com.lorneza.app.fragment.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.dlb.app.R;
import com.lorneza.app.fragment.FilterFragment;
import com.lorneza.app.fragment.ipo.ScreenTestBase;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.filter.RankBoard;
import com.lorneza.app.model.filter.RankStock;

import org.junit.Test;

import mobi.brisatia.mobile.base.BaseContentFragment;

public class RankFeaturedFragmentTest extends ScreenTestBase {

    /** The market-value list (route selectedList) ranks the HK stocks smallest first; its sort header turns it round. */
    @Test
    public void theMarketValueListRanksTheStocksEitherWay() {
        loggedInOnQuoteTab();
        // The route's data picks the list: country hk with id 2 opens the market-value list, whose
        // ordering the test checks.
        JsonObject data = new JsonObject();
        data.addProperty("country", "hk");
        data.addProperty("id", "2");
        new OpenRoute().execute((BaseContentFragment) top(), "selectedList", data);
        assertTrue(waitFor(() -> top() instanceof RankFeaturedFragment && top().getView() != null));
        RankFeaturedFragment lists = (RankFeaturedFragment) top();
        // The cast on the next line needs the current tab to already be a
        // RankFeaturedStockFragment, so the wait covers that as well as the two tabs.
        assertTrue(waitFor(() -> lists.tabPageManager.getCount() == 2
                && lists.tabPageManager.getCurrentTab() instanceof RankFeaturedStockFragment));
        RankFeaturedStockFragment values = (RankFeaturedStockFragment) lists.tabPageManager.getCurrentTab();
        // At least four rows means the ordering loop below compares at least three neighbouring
        // pairs.
        assertTrue(waitFor(() -> values.resultAdapter.getItemCount() >= 4));
        int n = values.resultAdapter.getItemCount();
        // Each row's total value must not exceed the next one's, so the list is smallest first;
        // with n rows there are n-1 comparisons.
        for (int i = 1; i < n; i++) {
            assertTrue(value(values.resultAdapter.getItem(i - 1)) <= value(values.resultAdapter.getItem(i)));
        }
        // Being last in an ascending list, 00700 has the largest market value.
        assertEquals("00700", values.resultAdapter.getItem(n - 1).getSymbol());
        // the list's first row is laid out below the list tabs
        idle(500);
        android.view.View first = ((androidx.recyclerview.widget.RecyclerView) values.getView().findViewById(R.id.b0n)).getChildAt(0);
        // A height below the page's shows the row is laid out as one row and not stretched over
        // the whole list.
        assertTrue(first.isShown() && first.getHeight() > 0 && first.getHeight() < values.getView().getHeight());

        // After the tap the order reverses, so 00700 comes first, and the unchanged count shows no
        // rows were lost.
        values.sortView.performClick();
        assertTrue(waitFor(() -> "00700".equals(values.resultAdapter.getItem(0).getSymbol())));
        assertEquals(n, values.resultAdapter.getItemCount());
    }

    /** The screener home's hot boards lead to the boards list; a board opens its constituents. */
    @Test
    public void aHotBoardListsItsConstituentStocks() {
        loggedInOnQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "stockStrategy", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof FilterFragment && top().getView() != null));
        top().getView().findViewById(R.id.wz).performClick();
        // More than one row is required because the divider check reads children 0 and 1.
        assertTrue(waitFor(() -> top() instanceof RankBoardFragment && top().getView() != null && ((RankBoardFragment) top()).adapter.getCount() > 1));
        RankBoardFragment boards = (RankBoardFragment) top();
        // the rows lie one below the other, parted by a thin divider
        idle(500);
        // The gap may be at most 2 dp, converted to pixels with the display density; at density 3
        // that is 6 px.
        assertTrue(boards.recyclerView.getChildAt(1).getTop() - boards.recyclerView.getChildAt(0).getBottom() <= 2 * activity.getResources().getDisplayMetrics().density);
        // Stays -1 if no board matches; if several match, the last one wins.
        int bank = -1;
        for (int i = 0; i < boards.adapter.getCount(); i++) {
            RankBoard board = boards.adapter.getItem(i);
            // The name alone is not enough; the HKSECTOR market picks the Hong Kong bank sector
            // among boards of that name.
            if ("bank".equals(board.getName()) && "HKSECTOR".equals(board.getMarket())) bank = i;
        }
        // The click goes to the a73 view inside the row, not to the row itself.
        row(boards.recyclerView, bank).findViewById(R.id.a73).performClick();

        // the Hong Kong bank sector of the quote server: HSBC and CCB
        assertTrue(waitFor(() -> top() instanceof RankBoardStockFragment && top().getView() != null && ((RankBoardStockFragment) top()).listAdapter.getCount() == 2));
        RankBoardStockFragment stocks = (RankBoardStockFragment) top();
        // The names are compared as sets so either order passes; String.valueOf turns a null name
        // into "null", which makes the comparison fail instead of throwing.
        assertTrue(waitFor(() -> java.util.Set.of("汇丰控股", "建设银行").equals(new java.util.HashSet<>(java.util.Arrays.asList(
                String.valueOf(stocks.listAdapter.getItem(0).getName()), String.valueOf(stocks.listAdapter.getItem(1).getName()))))));
        assertEquals("bank", stocks.nameView.getText().toString());
    }

    /** The boards list's share: a picture of the list (every row) to the share pane, then to WeChat. */
    @Test
    public void theBoardsListsShareSendsAPictureToWeChat() {
        loggedInOnQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "stockStrategy", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof FilterFragment && top().getView() != null));
        top().getView().findViewById(R.id.wz).performClick();
        assertTrue(waitFor(() -> top() instanceof RankBoardFragment && top().getView() != null && ((RankBoardFragment) top()).adapter.getCount() > 1));
        // The request list is taken before the share tap so the request it triggers can be read
        // afterwards.
        java.util.List<com.tencent.mm.opensdk.modelbase.BaseReq> sent = weChatRequests();
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at8).performClick();
        // The share pane's grid id is looked up by name at run time rather than through R.
        int targets = mobi.brisatia.mobile.actionbar.view.ActionBarView.idOf(activity, "custom_share_pane_gridview");
        // The pane appears only after the tap, so the wait needs the latest dialog both showing
        // and holding the grid.
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(targets) != null));
        // Position 0 is the first target of the pane, the one this test expects to send to WeChat.
        org.robolectric.Shadows.shadowOf((android.widget.GridView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(targets)).performItemClick(0);
        assertTrue(waitFor(() -> !sent.isEmpty()));
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req = (com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req) sent.get(0);
        // An image object shows the share sent a picture of the list.
        assertTrue(req.message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXImageObject);
    }

    /** The featured list's share: a picture of the list to the share pane, then to WeChat. */
    @Test
    public void theFeaturedListsShareSendsAPictureToWeChat() {
        loggedInOnQuoteTab();
        JsonObject data = new JsonObject();
        data.addProperty("country", "hk");
        data.addProperty("id", "2");
        new OpenRoute().execute((BaseContentFragment) top(), "selectedList", data);
        assertTrue(waitFor(() -> top() instanceof RankFeaturedFragment && top().getView() != null));
        RankFeaturedFragment lists = (RankFeaturedFragment) top();
        // Sharing waits for at least four rows so the picture is taken of a filled list.
        assertTrue(waitFor(() -> lists.tabPageManager.getCurrentTab() instanceof RankFeaturedStockFragment
                && ((RankFeaturedStockFragment) lists.tabPageManager.getCurrentTab()).resultAdapter.getItemCount() >= 4));
        java.util.List<com.tencent.mm.opensdk.modelbase.BaseReq> sent = weChatRequests();
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at8).performClick();
        int targets = mobi.brisatia.mobile.actionbar.view.ActionBarView.idOf(activity, "custom_share_pane_gridview");
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(targets) != null));
        org.robolectric.Shadows.shadowOf((android.widget.GridView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(targets)).performItemClick(0);
        assertTrue(waitFor(() -> !sent.isEmpty()));
        assertTrue(((com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req) sent.get(0)).message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXImageObject);
    }


    /**
     * Total value text may carry thousands commas, which are stripped before parsing: "1,234.5"
     * becomes 1234.5. A null or non-numeric value throws and fails the test.
     */
    private static double value(RankStock stock) {
        return Double.parseDouble(stock.getExtra_quote().getTotVal().replace(",", ""));
    }
}
