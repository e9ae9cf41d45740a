package com.lorneza.app.fragment.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.lorneza.app.fragment.FilterFragment;
import com.lorneza.app.fragment.ipo.ScreenTestBase;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.filter.Strategy;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

public class FilterHomeTest extends ScreenTestBase {

    /** The screener home: its featured lists (change, market value) with their leading stocks, the hot boards, and the industry condition's boards. */
    @Test
    public void theScreenerHomeShowsItsFeaturedListsAndBoards() {
        loggedInOnQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "stockStrategy", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof FilterFragment && top().getView() != null));
        FilterFragment home = (FilterFragment) top();
        assertTrue(waitFor(() -> home.featuredAdapter.getItemCount() == 2 && home.boardPageAdapter.getCount() > 0));
        assertEquals("涨幅榜", home.featuredAdapter.getItem(0).getName());
        assertEquals(3, home.featuredStockAdapter.getItemCount());
        assertEquals(View.GONE, home.promptView.getVisibility());
        List<String> boards = new ArrayList<>();
        for (int i = 0; i < home.boardTextAdapter.getItemCount(); i++) boards.add(home.boardTextAdapter.getItem(i).getName());
        assertTrue(boards.toString(), boards.contains("bank") && boards.contains("tech"));

        // on screen: the tab strip's sessions, the board's page and the first featured stock
        idle(500);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(home.tabView.mLeftName.isShown() && home.tabView.mLeftName.getHeight() > 0);
        assertTrue(home.viewPager.getHeight() > 0 && home.viewPager.getGlobalVisibleRect(shown));
        View stock = home.featuredStockRecycler.getChildAt(0);
        assertTrue(stock.isShown() && stock.getHeight() > 0 && stock.getGlobalVisibleRect(shown) && shown.height() > 0);

        // the industry condition offers the boards of the stand-in, not the bundled list's
        assertTrue(waitFor(() -> names(home.conditionTypes.get(0).getConditions().get(1).getOptions()).contains("bank")));
    }

    /** Logged out, the screener home lies blurred under the login prompt, which opens the login page. */
    @Test
    public void loggedOutTheScreenerHomeShowsTheLoginPrompt() {
        openQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "stockStrategy", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof FilterFragment && top().getView() != null));
        idle(500);
        View prompt = top().getView().findViewById(com.dlb.app.R.id.f5);
        assertTrue(prompt.isShown() && prompt.getHeight() > 0);
        assertTrue(top().getView().findViewById(com.dlb.app.R.id.e8).getHeight() > 0);
        prompt.performClick();
        android.content.Intent login = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.lorneza.app.fragment.user.LoginBySMSQuickFragment.class.getName(), login.getStringExtra("class"));
    }

    private static List<String> names(List<Strategy.Option> options) {
        List<String> out = new ArrayList<>();
        for (Strategy.Option o : options) out.add(o.getName());
        return out;
    }
}
