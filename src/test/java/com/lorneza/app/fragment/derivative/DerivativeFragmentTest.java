package com.lorneza.app.fragment.derivative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.lorneza.app.fragment.ipo.ScreenTestBase;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.markets.DerivativeWrapper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

public class DerivativeFragmentTest extends ScreenTestBase {

    @Test
    public void anUnderlyingOfTheCentreListsOnlyItsWarrants() {
        loggedInOnQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "derivativeCenter", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof DerivativeFragment && top().getView() != null));
        RecyclerView hot = top().getView().findViewById(R.id.b0p);
        // underlyings by warrant turnover: the Tencent warrants trade most
        assertTrue(waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 3));
        row(hot, 0).performClick();
        assertTrue(waitFor(() -> top() instanceof DerivativeListFragment && top().getView() != null));
        DerivativeListFragment list = (DerivativeListFragment) top();
        assertEquals("00700", list.mStock.getSymbol());
        assertTrue(waitFor(() -> list.mDerivativeAdapter.getItemCount() == 3));
        List<String> symbols = new ArrayList<>();
        for (DerivativeWrapper w : list.mDerivativeAdapter.getItems()) symbols.add(w.getSymbol());
        Collections.sort(symbols);
        assertEquals(List.of("12345", "12346", "56789"), symbols);
    }
}
