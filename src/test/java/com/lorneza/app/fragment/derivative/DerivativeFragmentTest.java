package com.lorneza.app.fragment.derivative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.lorneza.app.fragment.ipo.ScreenTestBase;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.markets.DerivativeWrapper;

import org.junit.Test;
import org.robolectric.Shadows;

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

    @Test
    public void theFeaturedWarrantsPageListsEveryWarrantAndCbbc() {
        loggedInOnQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "derivativeCenter", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof DerivativeFragment && top().getView() != null));
        top().getView().findViewById(R.id.bd0).performClick();
        assertTrue(waitFor(() -> top() instanceof DerivativeFeatureFragment && top().getView() != null));
        DerivativeFeatureFragment feature = (DerivativeFeatureFragment) top();
        // the data file's five warrants and CBBCs
        assertTrue(waitFor(() -> feature.mAdapter.getCount() == 5));
    }

    @Test
    public void theIssuerAndAStrikeRangeNarrowTheWarrantsOfAnUnderlying() {
        loggedInOnQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "derivativeCenter", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof DerivativeFragment && top().getView() != null));
        RecyclerView hot = top().getView().findViewById(R.id.b0p);
        assertTrue(waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 3));
        row(hot, 0).performClick();
        assertTrue(waitFor(() -> top() instanceof DerivativeListFragment && top().getView() != null));
        DerivativeListFragment list = (DerivativeListFragment) top();
        assertTrue(waitFor(() -> list.mDerivativeAdapter.getItemCount() == 3));
        assertTrue(String.valueOf(list.mPublisherList), waitFor(() -> list.mPublisherList.size() == 4));

        // issuer SG: the Tencent call and the bull contract
        list.mPublisherFilterView.performClick();
        PopupWindow issuers = Shadows.shadowOf(list.getActivity().getApplication()).getLatestPopupWindow();
        ((ListView) issuers.getContentView().findViewById(R.id.axk)).performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> list.mDerivativeAdapter.getItemCount() == 2));

        // strike price from 345 in the filter drawer: only the call struck at 400
        DerivativeFilterFragment drawer = await(DerivativeFilterFragment.class);
        drawer.filter1.setText("345");
        drawer.tvConfirm.performClick();
        assertTrue(waitFor(() -> list.mDerivativeAdapter.getItemCount() == 1));
        assertEquals("12345", list.mDerivativeAdapter.getItems().get(0).getSymbol());
        assertEquals(1, list.mConditionAdapter.getItemCount());
    }
}
