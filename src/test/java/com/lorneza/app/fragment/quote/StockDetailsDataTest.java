/*
 * Drives the stock detail screen through its tab pages and checks what each page renders from the
 * served data: the profile tab's holder rows for an HK stock and owner figures for a US stock, the
 * discussion feed's image layouts, image viewer and article route, and an offering's score block
 * with its link. Pages are found by walking the detail's child fragment manager. Every check waits
 * with waitFor, since the data is bound some time after a tab is opened.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.more.BigImageFragment;

import org.junit.Test;

/** The detail screen's data served from the data file: holders, posts with images or routes, an offering's score, a future's leverage. */
public class StockDetailsDataTest extends AppTestBase {

    /**
     * Returns the first attached child fragment of the detail that is an instance of the type, or
     * null when none is attached yet; callers poll it inside waitFor, so null only means the page
     * hasn't appeared.
     */
    private static <T> T child(StockDetailsFragment detail, Class<T> type) {
        for (androidx.fragment.app.Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Opens the tab whose page is of the type, and waits for that page. */
    private static <T> T tab(StockDetailsFragment detail, Class<T> type) {
        // Clicks tabs from the first one onward and stops once a page of the type is attached, so
        // tabs after the matching one are not clicked; returns null if no tab yields it, which
        // makes the enclosing waitFor poll again.
        for (int i = 0; i < detail.tabLayout.getTabCount() && child(detail, type) == null; i++) detail.tabLayout.getTabAt(i).view.performClick();
        return child(detail, type);
    }

    @Test
    public void theProfileListsAHkStocksHoldersAndAUsStocksOwnersByIncreaseAndDecrease() {
        StockDetailsFragment hk = openDetail("TENCENT", "00700", "HK", "HKEX");
        // The HK detail is expected to build six tabs, with the profile as the last one at index
        // 5; clicking before they exist would miss it.
        assertTrue(waitFor(() -> hk.tabLayout.getTabCount() == 6));
        hk.tabLayout.getTabAt(5).view.performClick();
        // Waits for the profile page, its holder list, the list's adapter and exactly two bound
        // rows, so the row lookups below never meet an unbound list.
        assertTrue(waitFor(() -> child(hk, StockInfoFragment.class) != null && child(hk, StockInfoFragment.class).holderList != null
                && child(hk, StockInfoFragment.class).holderList.getAdapter() != null && child(hk, StockInfoFragment.class).holderList.getAdapter().getItemCount() == 2));
        StockInfoFragment hkInfo = child(hk, StockInfoFragment.class);
        assertEquals("Naspers 24.9%", ((TextView) row(hkInfo.holderList, 0).findViewById(R.id.ak2)).getText().toString()); // as the data file lists them
        assertEquals("马化腾 8.4%", ((TextView) row(hkInfo.holderList, 1).findViewById(R.id.ak2)).getText().toString());

        // A second detail is shown over the first; the US profile is reached with tab() instead of
        // a fixed index, because the US tab count is not pinned here.
        StockDetailsFragment us = showDetail("APPLE", "AAPL", "NASDAQ", "US");
        // Non-empty owner count text is the sign that the US owners data has been bound.
        assertTrue(waitFor(() -> us.tabLayout.getTabCount() > 0 && tab(us, StockInfoFragment.class) != null
                && child(us, StockInfoFragment.class).ownersCountView != null && child(us, StockInfoFragment.class).ownersCountView.getText().length() > 0));
        StockInfoFragment info = child(us, StockInfoFragment.class);
        assertEquals("5200b0r", info.ownersCountView.getText().toString());
        assertEquals("93.00亿b0k60%)", info.sharesOwnedView.getText().toString()); // 9.3 billion of Apple's 15.5 billion shares
        assertEquals("2100b0r", info.buyingProgress.mTextView.getText().toString());
        info.decreaseTab.performClick(); // the shares instead of the owners
        // The selection state confirms the click reached the tab before the selling and new-owner
        // texts are read.
        assertTrue(info.decreaseTab.isSelected());
        assertEquals("6.10亿b0k", info.sellingProgress.mTextView.getText().toString());
        assertEquals("4000.00万b0k", info.newOwnersProgress.mTextView.getText().toString());
    }

    @Test
    public void theDiscussionShowsPostsImagesOpensTheViewerAndRoutesAnArticlePost() {
        StockDetailsFragment detail = openDetail("TESLA", "TSLA", "NASDAQ", "US");
        // Exactly three posts are awaited; rows 0, 1 and 2 are then the article post, the
        // five-image post and the tall single-image post.
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() > 0 && tab(detail, StockDiscussionFragment.class) != null
                && child(detail, StockDiscussionFragment.class).adapter != null && child(detail, StockDiscussionFragment.class).adapter.getItemCount() == 3));
        StockDiscussionFragment feed = child(detail, StockDiscussionFragment.class);
        View five = row(feed.recyclerView, 1); // five images: three thumbnails and a count of the rest
        // On the multi-image row the single-image view u4 is hidden and the thumbnail group u8 is
        // shown instead.
        assertEquals(View.GONE, five.findViewById(R.id.u4).getVisibility());
        assertEquals(View.VISIBLE, five.findViewById(R.id.u8).getVisibility());
        assertEquals("+2", ((TextView) five.findViewById(R.id.bk8)).getText().toString());
        // Tapping thumbnail u7 opens the viewer as a child of the feed, holding all five URLs of
        // the post, not only the three shown.
        five.findViewById(R.id.u7).performClick();
        // Gives the viewer fragment time to commit before it is looked up by its tag.
        idle(300);
        BigImageFragment viewer = (BigImageFragment) feed.getChildFragmentManager().findFragmentByTag("BigImageFragment");
        assertEquals(5, viewer.imageUrls.size());
        assertEquals(1, viewer.viewPager.getCurrentItem()); // the tapped one
        assertTrue(viewer.imageUrls.get(1).endsWith("files/tsla-3.png"));
        // Closed so the later row clicks reach the feed rather than the viewer.
        viewer.dismiss();
        View tall = row(feed.recyclerView, 2); // one image over three times taller than wide
        assertEquals(View.VISIBLE, tall.findViewById(R.id.u4).getVisibility());
        assertEquals(ImageView.ScaleType.MATRIX, ((ImageView) tall.findViewById(R.id.u4)).getScaleType());
        row(feed.recyclerView, 0).performClick(); // an article post opens its route: the in-app browser
        // getNextStartedActivity takes the recorded intent off the queue; the route's arguments
        // travel in its "args" bundle.
        android.content.Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getBundleExtra("args").getString("web_url").endsWith("h5/article.html?id=103"));
        assertEquals("特斯拉季度交付解读", page.getBundleExtra("args").getString("web_title"));
    }

    @Test
    public void anOfferingsDetailShowsTheBrokersScoreWhichOpensItsPage() {
        openQuoteTab();
        loginDemoUser();
        com.google.gson.JsonObject data = stockData("新股甲", "02597", "HK", "HKEX");
        // The is_ipo flag added to the usual route data is what makes this detail an offering's,
        // whose header then shows the score, its degree and comment.
        data.addProperty("is_ipo", "1");
        StockDetailsFragment detail = showDetail(data);
        assertTrue(waitFor(() -> detail.ipoDetailText != null && "82".contentEquals(detail.ipoDetailText.getText())));
        assertEquals("推荐", detail.ipoDegreeText.getText().toString());
        assertEquals("基本面稳健 估值合理", detail.ipoCommentText.getText().toString());
        assertEquals(View.VISIBLE, detail.chartContainer.getVisibility());
        // Tapping the chart container opens the score page for this symbol in the in-app browser.
        detail.chartContainer.performClick();
        String url = shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url");
        assertTrue(url, url.endsWith("h5/ipo-score.html?symbol=02597"));
    }
}
