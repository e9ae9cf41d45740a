package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.adapter.BottomItemAdapter;
import com.lorneza.app.fragment.derivative.DerivativeListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The detail screen's F10 and tooltip pages, and the lower tabs of a warrant (JOBS 7.14, 7.17, J8 tab sets). */
public class StockDetailsPagesTest extends AppTestBase {

    /** Taps the more menu's entry of that name. */
    private void moreMenu(StockDetailsFragment detail, int name) {
        detail.bottomView.mMoreLayout.performClick();
        androidx.recyclerview.widget.RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.arg);
        BottomItemAdapter adapter = (BottomItemAdapter) items.getAdapter();
        int index = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (activity.getString(name).equals(adapter.getItem(i).getName())) index = i;
        }
        row(items, index).performClick();
    }

    @Test
    public void theMoreMenusAiStockOpensTheStocksAiPage() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        moreMenu(detail, R.string.apz);
        String url = shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url");
        assertTrue(url, url.endsWith("ai-stock/#/info?hardwareAccelerated=false&symbol=00700&exchange=HKEX&market=HK"));
    }

    @Test
    public void theHeaderStatsTradeValueOpensTheHongKongStockExplanation() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.stock.getLastPrice() > 0));
        detail.dynaView.mIndexContainer.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.a_g).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url");
        assertTrue(url, url.endsWith("sampleco/Tooltip/gang-mei-gu-zheng.html"));
    }

    @Test
    public void aWarrantOpenedFromItsUnderlyingHasCapitalDiscussionNewsAndReportTabs() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        moreMenu(detail, R.string.apy);
        DerivativeListFragment list = waitForScreen(DerivativeListFragment.class);
        assertTrue(waitFor(() -> list.mDerivativeAdapter.getItemCount() == 3));
        String symbol = list.mDerivativeAdapter.getItems().get(0).getSymbol();
        row(list.mRecyclerView, 0).performClick();
        StockDetailsFragment warrant = waitForScreen(StockDetailsFragment.class);
        assertEquals(symbol, warrant.stock.getSymbol());
        assertTrue(waitFor(() -> warrant.tabLayout.getTabCount() == 4)); // the detail answers a warrant too
        assertEquals(activity.getString(R.string.b3l), String.valueOf(warrant.tabLayout.getTabAt(0).getText()));
        assertEquals(activity.getString(R.string.b3v), String.valueOf(warrant.tabLayout.getTabAt(2).getText()));
        assertEquals(activity.getString(R.string.b3x), String.valueOf(warrant.tabLayout.getTabAt(3).getText()));
    }

    @Test
    public void theCapitalTabsValuationRangeOpensTheValuationExplanation() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        StockCapitalFragment[] capital = new StockCapitalFragment[1];
        assertTrue(waitFor(() -> {
            for (androidx.fragment.app.Fragment f : detail.getChildFragmentManager().getFragments()) {
                if (f instanceof StockCapitalFragment && f.getView() != null) capital[0] = (StockCapitalFragment) f;
            }
            return capital[0] != null && capital[0].valuationAnalysis != null;
        }));
        capital[0].getView().findViewById(R.id.bw8).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url");
        assertTrue(url, url.endsWith("fdzq/Tooltip/valuation-analysis.html"));
    }

    @Test
    public void aCommentWrittenFromTheFeedShowsUnderItsPost() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        loginDemoUser();
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        detail.tabLayout.getTabAt(1).view.performClick();
        StockDiscussionFragment[] feed = new StockDiscussionFragment[1];
        assertTrue(waitFor(() -> {
            for (androidx.fragment.app.Fragment f : detail.getChildFragmentManager().getFragments()) {
                if (f instanceof StockDiscussionFragment) feed[0] = (StockDiscussionFragment) f;
            }
            return feed[0] != null && feed[0].adapter != null && feed[0].adapter.getItemCount() > 0;
        }));
        row(feed[0].recyclerView, 0).findViewById(R.id.bbj).performClick(); // the post's comment button
        idle(300);
        PostCommentsFragment composer = (PostCommentsFragment) feed[0].getChildFragmentManager().findFragmentByTag(feed[0].TAG);
        composer.commentEdit.setText("well said");
        composer.sendButton.performClick();
        assertTrue(waitFor(() -> !feed[0].adapter.getItem(0).getArticle_comment_list().isEmpty()));
        assertEquals("well said", feed[0].adapter.getItem(0).getArticle_comment_list().get(0).getComment());
    }
}
