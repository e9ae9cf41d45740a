package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.stock.model.Stock;

import org.junit.Test;

public class SelfTabFragmentTest extends AppTestBase {

    /** The quote tab's first page: the watchlist of the "all" exchange tab. */
    private SelfListFragment watchlist() {
        SelfTabFragment tab = (SelfTabFragment) ((QuoteFragment) top()).tabManager.getCurrentTab();
        return (SelfListFragment) tab.tabPageManager.getCurrentTab();
    }

    private void startLoggedIn() {
        returningUser();
        launch();
        answerPrivacy(true);
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        loginDemoUser();
    }

    @Test
    public void stockAddedFromSearchIsListedWithItsPrice() {
        startLoggedIn();
        ((QuoteFragment) top()).searchView.performClick();
        idle(300);
        MultipleSearchFragment search = (MultipleSearchFragment) top();
        search.searchEditText.setText("00700");
        SearchAllResultFragment all = (SearchAllResultFragment) search.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> all.stockAdapter.getCount() > 0));
        assertEquals("00700", all.stockAdapter.getItem(0).getSymbol());
        View row = all.stockListView.getAdapter().getView(0, null, all.stockListView);
        row.findViewById(R.id.amc).performClick();
        assertTrue(waitFor(() -> all.stockAdapter.getItem(0).getIsSelf() == 1));

        search.backButton.performClick();
        idle(300);
        assertTrue(waitFor(() -> watchlist().listAdapter.getCount() == 1));
        Stock stock = watchlist().listAdapter.getItem(0);
        assertEquals("00700", stock.getSymbol());
        ListView list = watchlist().listView;
        View listed = list.getAdapter().getView(0, null, list);
        assertEquals("腾讯控股", ((TextView) listed.findViewById(R.id.an6)).getText().toString());
        assertTrue(stock.getLastPrice() > 0);
    }
}
