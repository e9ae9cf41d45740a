/*
 * Checks the stock search that the order ticket opens to change its stock. It shows SearchFragment
 * through QuoteFragment.setContentFragment with a trade-search Bundle and types into the
 * fragment's private searchEdit field, which it reads by reflection. It then polls the result list
 * until 00700 appears and checks that 000300 and HSI are absent. Last, it taps the 00700 row and
 * checks that a TradePlaceFragment comes back on top, holding the picked stock and the bsflag it
 * was opened with.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.trade.TradePlaceFragment;
import com.lorneza.app.stock.model.Stock;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentTest extends AppTestBase {

    /**
     * Reads a private field by reflection. getDeclaredField looks only at the runtime class
     * itself, not its superclasses, so a field declared higher up throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void tradeSearchListsNoIndexAndHandsThePickedStockToTheOrderTicket() throws Exception {
        openQuoteTab();
        loginDemoUser();
        // the order ticket's "change stock" (TradePlaceFragment.openSearch)
        Bundle args = new Bundle();
        // The final asserts check that bsflag comes back unchanged as "S" on the order ticket's
        // arguments.
        args.putBoolean("tradeSearch", true);
        args.putString("bsflag", "S");
        ((QuoteFragment) top()).setContentFragment(SearchFragment.class, SearchFragment.class.getName(), args);
        idle(300);
        SearchFragment search = (SearchFragment) top();
        ((EditText) field(search, "searchEdit")).setText("0");
        ListView results = search.getView().findViewById(R.id.aic);
        List<String> symbols = new ArrayList<>();
        // The condition can run more than once, so it empties symbols and rebuilds it on each
        // pass. Rows that are not Stock items are skipped.
        assertTrue(waitFor(() -> {
            symbols.clear();
            for (int i = 0; i < results.getCount(); i++) {
                if (results.getItemAtPosition(i) instanceof Stock) {
                    symbols.add(((Stock) results.getItemAtPosition(i)).getSymbol());
                }
            }
            return symbols.contains("00700");
        }));
        // The collected symbols become the failure message, so a failed run shows what the list
        // held.
        assertTrue(symbols.toString(), !symbols.contains("000300") && !symbols.contains("HSI"));

        // Positions passed to performItemClick count the list's header views. For example, with
        // one header and 00700 at index 2 of symbols, the row clicked is 3.
        int row = results.getHeaderViewsCount() + symbols.indexOf("00700");
        results.performItemClick(results.getAdapter().getView(row, null, results), row, row);
        idle(300);
        assertTrue(String.valueOf(top()), top() instanceof TradePlaceFragment);
        Stock picked = top().getArguments().getParcelable("stock");
        assertEquals("00700", picked.getSymbol());
        assertEquals("S", top().getArguments().getString("bsflag"));
    }
}
