package com.lorneza.app.fragment.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.MenuFragment;
import com.lorneza.app.model.ipo.IPOSubmittedItem;

import org.junit.Test;

public class IPOSubmittedListFragmentTest extends ScreenTestBase {

    /** IPO centre, first tab: the companies that have filed, newest filing first; the date header sorts them oldest first. */
    @Test
    public void filedCompaniesListNewestFirstAndTheDateHeaderSortsThem() {
        loggedInOnQuoteTab();
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        assertTrue(waitFor(() -> top() instanceof IPOFragment && top().getView() != null));
        ((IPOFragment) top()).selectTab(0);
        IPOSubmittedListFragment filed = await(IPOSubmittedListFragment.class);
        // a sort header, then the data file's three filings
        assertTrue(waitFor(() -> filed.adapter.getItemCount() == 4));
        assertEquals("戊己物流", ((IPOSubmittedItem) filed.adapter.getItem(1)).getName());

        row(filed.recyclerView, 0).findViewById(R.id.bc5).performClick();
        assertTrue(waitFor(() -> "甲乙科技".equals(((IPOSubmittedItem) filed.adapter.getItem(1)).getName())));
        assertEquals("戊己物流", ((IPOSubmittedItem) filed.adapter.getItem(3)).getName());
    }
}
