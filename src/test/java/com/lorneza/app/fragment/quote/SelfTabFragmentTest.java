package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.stock.model.Stock;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        if (all.stockAdapter.getItem(0).getIsSelf() == 1) {
            // another test of this run added it: the same button takes it out first
            row.findViewById(R.id.amc).performClick();
            assertTrue(waitFor(() -> all.stockAdapter.getItem(0).getIsSelf() == 0));
        }
        row.findViewById(R.id.amc).performClick();
        assertTrue(waitFor(() -> all.stockAdapter.getItem(0).getIsSelf() == 1));

        search.backButton.performClick();
        idle(300);
        assertTrue(waitFor(() -> symbols().contains("00700")));
        int at = symbols().indexOf("00700");
        Stock stock = watchlist().listAdapter.getItem(at);
        ListView list = watchlist().listView;
        View listed = list.getAdapter().getView(at, null, list);
        assertEquals("腾讯控股", ((TextView) listed.findViewById(R.id.an6)).getText().toString());
        assertTrue(stock.getLastPrice() > 0);
        assertNotEquals("--", ((TextView) listed.findViewById(R.id.an8)).getText().toString());
    }

    private List<String> symbols() {
        List<String> symbols = new ArrayList<>();
        for (Stock stock : watchlist().listAdapter.getItems()) {
            symbols.add(stock.getSymbol());
        }
        return symbols;
    }

    /** Rates of the listed rows, top to bottom. */
    private List<Double> rates() {
        List<Double> rates = new ArrayList<>();
        for (Stock stock : watchlist().listAdapter.getItems()) {
            rates.add(stock.getRate());
        }
        return rates;
    }

    @Test
    public void recommendedStocksAreAddedAndTheSortCyclesThroughThreeStates() {
        returningUser();
        launch();
        answerPrivacy(true);
        assertTrue(waitFor(() -> top() instanceof QuoteFragment && watchlist().selectionAdapter.getCount() == 5));
        loginDemoUser();
        watchlist().confirmButton.performClick();
        // the rows take their rates from the quote server's pushes
        assertTrue(waitFor(() -> watchlist().listAdapter.getCount() >= 5 && !rates().contains(Double.NaN)));
        List<String> serverOrder = symbols();

        watchlist().sortLabel.performClick();
        List<Double> descending = new ArrayList<>(rates());
        descending.sort(Collections.reverseOrder());
        assertEquals(descending, rates());
        watchlist().sortLabel.performClick();
        List<Double> ascending = new ArrayList<>(rates());
        Collections.sort(ascending);
        assertEquals(ascending, rates());
        watchlist().sortLabel.performClick();
        assertEquals(serverOrder, symbols());
    }
}
