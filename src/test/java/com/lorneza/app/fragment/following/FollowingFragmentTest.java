package com.lorneza.app.fragment.following;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.FollowingFragment;
import com.lorneza.app.model.follow.Article;

import android.os.Bundle;

import org.junit.Test;

public class FollowingFragmentTest extends AppTestBase {

    private FollowingFragment openFollowingTab() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.a_n).performClick();
        return waitForScreen(FollowingFragment.class);
    }

    /** The Following tab's 7x24 page. */
    private FollowingQuickEventFragment openQuickEvents() {
        FollowingFragment following = openFollowingTab();
        following.tabPageManager.setCurrentTab(1);
        assertTrue(waitFor(() -> following.tabPageManager.getCurrentTab() instanceof FollowingQuickEventFragment));
        return (FollowingQuickEventFragment) following.tabPageManager.getCurrentTab();
    }

    /** The Following tab's main feed, its rows laid out. */
    private FollowingMainFragment openMainFeed() {
        FollowingFragment following = openFollowingTab();
        assertTrue(waitFor(() -> following.tabPageManager.getCurrentTab() instanceof FollowingMainFragment));
        FollowingMainFragment main = (FollowingMainFragment) following.tabPageManager.getCurrentTab();
        // the first article's row, not just the loading footer that shows before the answer
        assertTrue(waitFor(() -> main.adapter != null && main.adapter.getItemCount() > 0 && main.recyclerView.getHeight() > 0
                && main.recyclerView.findViewHolderForAdapterPosition(0) != null));
        return main;
    }

    /** Following tab: the main feed lists the articles newest first, and liking one counts it. */
    @Test
    public void mainFeedListsArticlesAndALikeCounts() {
        FollowingFragment following = openFollowingTab();
        assertTrue(waitFor(() -> following.tabPageManager.getCurrentTab() instanceof FollowingMainFragment));
        FollowingMainFragment main = (FollowingMainFragment) following.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> main.adapter != null && main.adapter.getItemCount() >= 4));
        assertEquals("腾讯控股回购股份", main.adapter.getItem(0).getTitle());
        // under MainActivity the feed gets a height and lays its rows out
        assertTrue(waitFor(() -> main.recyclerView.getHeight() > 0 && main.recyclerView.getChildCount() > 0));
        // the feed takes the page under the headline strip (no blank band above it)
        assertTrue(onScreen(main.recyclerView) && main.recyclerView.getHeight() > main.getView().getHeight() * 3 / 4);
        // an article's row shows its parts at their sizes: the first two rows fit in the feed
        assertTrue(main.recyclerView.getChildCount() > 1 && main.recyclerView.getChildAt(1).getBottom() <= main.recyclerView.getHeight());
        // the tab's pages sit in its refresh layout (a pull reloads the page), under the tab strip
        assertTrue(following.viewPager.getHeight() > 0 && following.tabLayout.getHeight() > 0);
        android.view.ViewParent up = following.viewPager.getParent();
        while (up != null && up != following.refreshLayout) up = up.getParent();
        assertTrue(up == following.refreshLayout);

        Article last = main.adapter.getItem(main.adapter.getItemCount() - 1); // the last article shows its like at once too
        String likes = String.valueOf(app.format.NumberFormatter.parseInt(last.getLike_count()) + 1);
        main.likeArticle(main.adapter.getItemCount() - 1, last.getArticle_id(), last.getArticle_type());
        assertTrue(waitFor(() -> "1".equals(last.getIs_like())));
        assertEquals(likes, last.getLike_count());
    }

    /** Following tab: a tapped article opens its page; a comment on it shows in its row and stays with it when the feed reloads. */
    @Test
    public void anArticleOpensItsPageAndTakesAComment() {
        FollowingMainFragment main = openMainFeed();
        android.view.View row = main.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        android.content.Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getBundleExtra("args").getString("web_url").startsWith(com.lorneza.app.StandInServers.api().baseUrl() + "h5/article.html?id="));

        (row.findViewById(R.id.bbj) != null ? row.findViewById(R.id.bbj) : row.findViewById(R.id.a46)).performClick();
        assertTrue(waitFor(() -> comments(main) != null && comments(main).commentEdit != null));
        assertTrue(waitFor(() -> comments(main).commentEdit.getWidth() > comments(main).sendButton.getWidth())); // the input spans the pane
        comments(main).commentEdit.setText("看好回购");
        comments(main).sendButton.performClick();
        Article first = main.adapter.getItem(0);
        assertTrue(waitFor(() -> first.getArticle_comment_list().size() == 1));
        assertEquals("看好回购", first.getArticle_comment_list().get(0).getComment());

        main.reload();
        assertTrue(waitFor(() -> main.adapter.getItemCount() > 0 && main.adapter.getItem(0) != first));
        assertEquals("看好回购", main.adapter.getItem(0).getArticle_comment_list().get(0).getComment());
    }

    private static com.lorneza.app.fragment.quote.PostCommentsFragment comments(FollowingMainFragment main) {
        for (androidx.fragment.app.Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof com.lorneza.app.fragment.quote.PostCommentsFragment) return (com.lorneza.app.fragment.quote.PostCommentsFragment) f;
        }
        return null;
    }

    /** An article shared to WeChat: once WeChat answers that it went out, the article's forward count comes from the server. */
    @Test
    public void anArticleSharedToWeChatCountsAsForwarded() {
        FollowingMainFragment main = openMainFeed();
        java.util.List<com.tencent.mm.opensdk.modelbase.BaseReq> sent = new java.util.ArrayList<>();
        mobi.brisatia.mobile.sdk.shared.WechatProvider wechat = (mobi.brisatia.mobile.sdk.shared.WechatProvider) mobi.brisatia.mobile.sdk.shared.SocialProvider
                .getInstance().getSnsProvider(mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA.WEIXIN);
        wechat.api = (com.tencent.mm.opensdk.openapi.IWXAPI) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{com.tencent.mm.opensdk.openapi.IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("handleIntent")) { // WeChat's answer, as its SDK reads it from the intent
                        ((com.tencent.mm.opensdk.openapi.IWXAPIEventHandler) args[1]).onResp(new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp(((android.content.Intent) args[0]).getExtras()));
                    }
                    return method.getName().equals("sendReq") && sent.add((com.tencent.mm.opensdk.modelbase.BaseReq) args[0]);
                });
        android.view.View row = main.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        android.view.View share = row.findViewById(R.id.a4l) != null ? row.findViewById(R.id.a4l) : row.findViewById(R.id.bob);
        share.performClick();
        int targets = mobi.brisatia.mobile.actionbar.view.ActionBarView.idOf(activity, "custom_share_pane_gridview");
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(targets) != null));
        org.robolectric.Shadows.shadowOf((android.widget.GridView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(targets)).performItemClick(0);
        assertTrue(waitFor(() -> !sent.isEmpty()));
        assertEquals(main.adapter.getItem(0).getArticle_info().getData(), // the article's page
                ((com.tencent.mm.opensdk.modelmsg.WXWebpageObject) ((com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req) sent.get(0)).message.mediaObject).webpageUrl);

        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        resp.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        resp.transaction = sent.get(0).transaction;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        org.robolectric.Robolectric.buildActivity(com.dlb.app.wxapi.WXEntryActivity.class, new android.content.Intent().putExtras(answer)).setup();
        assertTrue(waitFor(() -> main.adapter.getItem(0).getForward_count() == 1));
        Article first = main.adapter.getItem(0);
        main.reload(); // the count stays with the article when the feed loads again
        assertTrue(waitFor(() -> main.adapter.getItemCount() > 0 && main.adapter.getItem(0) != first));
        assertEquals(1, main.adapter.getItem(0).getForward_count());
    }

    /** An article's stock carries its exchange's tag, whose word reads on the tag over the page (dark theme). */
    @Test
    public void theExchangeTagOfAnArticlesStockReadsOnTheTag() {
        FollowingMainFragment main = openMainFeed();
        android.widget.TextView tag = main.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bdp);
        assertEquals("HKEX", tag.getText().toString());
        int page = ((android.graphics.drawable.ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
        int band = androidx.core.graphics.ColorUtils.compositeColors(
                ((android.graphics.drawable.GradientDrawable) tag.getBackground()).getColor().getDefaultColor(), page);
        int word = androidx.core.graphics.ColorUtils.compositeColors(tag.getCurrentTextColor(), band);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(word, band) >= 3);
    }

    /** A pull on the Following tab reloads the feed and lets go of the page: back at its place under no header, and it pulls again. */
    @Test
    public void aPullReloadsTheFeedAndTheTabSettles() {
        FollowingMainFragment main = openMainFeed();
        FollowingFragment following = (FollowingFragment) top();
        int[] place = new int[2], now = new int[2];
        following.viewPager.getLocationOnScreen(place);
        idle(2000); // the tab's first load has ended its (delayed) finishRefresh
        for (int pull = 0; pull < 2; pull++) {
            Article first = main.adapter.getItem(0);
            drag(activity, main.recyclerView, 605); // a finger goes 605 px down the feed and lifts
            assertTrue(waitFor(() -> main.adapter.getItemCount() > 0 && main.adapter.getItem(0) != first)); // the feed reloads
            assertTrue(waitFor(() -> following.refreshLayout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None));
            following.viewPager.getLocationOnScreen(now);
            assertEquals(place[1], now[1]); // no band left above the page
            assertTrue(!onScreen(following.refreshLayout.getRefreshHeader().getView())); // nor a header over it
        }
    }

    /** The 7x24 tab lists the quick events, newest first. */
    @Test
    public void quickEventTabListsEvents() {
        FollowingQuickEventFragment events = openQuickEvents();
        assertTrue(waitFor(() -> events.quickEventAdapter != null && events.quickEventAdapter.getItemCount() >= 4));
        assertTrue(waitFor(() -> events.recyclerView.getChildCount() > 0)); // the rows show
    }

    /** The 7x24 tab: an event's share control opens the share pane (the event drawn as a picture to share). */
    @Test
    public void aQuickEventSharedOpensTheSharePane() {
        FollowingQuickEventFragment events = openQuickEvents();
        assertTrue(waitFor(() -> events.quickEventAdapter.getItemCount() >= 4 && events.recyclerView.findViewHolderForAdapterPosition(0) != null));
        events.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bob).performClick();
        int targets = mobi.brisatia.mobile.actionbar.view.ActionBarView.idOf(activity, "custom_share_pane_gridview");
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(targets) != null));
    }

    /** The 7x24 tab: a load of older events that fails (the connection lost) leaves no loading view over the listed events. */
    @Test
    public void aFailedLoadOfOlderQuickEventsLeavesTheListShown() {
        FollowingQuickEventFragment events = openQuickEvents();
        assertTrue(waitFor(() -> events.quickEventAdapter.getItemCount() >= 4 && events.promptView.getVisibility() == android.view.View.GONE));
        String server = com.lorneza.app.core.api.rx.ApiRetrofit.serverOverride;
        com.lorneza.app.core.api.rx.ApiRetrofit.serverOverride = "http://127.0.0.1:1/"; // nothing answers
        try {
            org.robolectric.shadows.ShadowToast.reset();
            events.loadMoreAdapter.loadMore(); // the list's end reached
            assertTrue(waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null)); // the failure's toast
        } finally {
            com.lorneza.app.core.api.rx.ApiRetrofit.serverOverride = server;
        }
        assertEquals(android.view.View.GONE, events.promptView.getVisibility()); // no loading view over the list
    }
}
