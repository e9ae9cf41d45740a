/*
 * Tests the capital tab of HK stock 00700: the valuation chart with its average and range, and the
 * AI summary with and without a login. openTencentsCapitalTab routes to the detail from the screen
 * on top. It then polls the detail's child fragments until a StockCapitalFragment with a view
 * exists. The valuation checks compare the shown text with values recomputed from the fragment's
 * own ValuationAnalysis data, so they hold for whatever numbers the server returns.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.quote.ValuationAnalysis;

import org.junit.Test;

import mobi.brisatia.mobile.base.BaseContentFragment;

/** The detail's capital tab of a Hong Kong stock: valuation analysis, AI stock summary */
public class StockDetailsCapitalTest extends AppTestBase {

    private StockCapitalFragment openTencentsCapitalTab(boolean login) {
        openQuoteTab();
        if (login) loginDemoUser();
        JsonObject data = new JsonObject();
        data.addProperty("name", "TENCENT");
        data.addProperty("symbol", "00700");
        data.addProperty("market", "HK");
        data.addProperty("exchange", "HKEX");
        new OpenRoute().execute((BaseContentFragment) top(), "stock_detail", data);
        StockDetailsFragment detail = waitForScreen(StockDetailsFragment.class);
        // A one-element array lets the lambda store the fragment it finds, because a local
        // variable captured by a lambda must be effectively final.
        StockCapitalFragment[] capital = new StockCapitalFragment[1];
        assertTrue(waitFor(() -> {
            // A capital fragment whose view is not created yet does not count. If several match,
            // the last one wins.
            for (androidx.fragment.app.Fragment f : detail.getChildFragmentManager().getFragments()) {
                if (f instanceof StockCapitalFragment && f.getView() != null) capital[0] = (StockCapitalFragment) f;
            }
            return capital[0] != null;
        }));
        return capital[0];
    }

    private static double mean(ValuationAnalysis.Data d) {
        // Parses each daily value as a double and averages them. getAsDouble throws when the list
        // is empty, so a data set with no days fails here.
        return d.getList().stream().mapToDouble(i -> Double.parseDouble(i.getValue())).average().getAsDouble();
    }

    /** The shown average is the daily values' mean to two decimals (the values are listed to four: their mean can round
     *  the other way at a half cent). */
    private static void assertShowsTheMean(View view, ValuationAnalysis.Data d) {
        String shown = ((TextView) view.findViewById(R.id.bw7)).getText().toString();
        // substring(4) skips the three-character prefix and its space. The 0.0051 tolerance covers
        // a half-cent rounding difference: a mean of 12.345 may show as 12.34 or 12.35, and both
        // are within the tolerance.
        assertTrue(shown, shown.startsWith("c1k ") && Math.abs(Double.parseDouble(shown.substring(4)) - mean(d)) < 0.0051);
    }

    @Test
    public void valuationChartsTheDailyPeAndOnPbTheDailyPb() {
        StockCapitalFragment capital = openTencentsCapitalTab(false);
        assertTrue(waitFor(() -> capital.valuationAnalysis != null && capital.valuationChart.getData() != null));
        View view = capital.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.agk).getVisibility());
        ValuationAnalysis.Data pe = capital.valuationAnalysis.getNetProfTTMRatio();
        assertEquals(250, capital.valuationChart.getData().getDataSetByIndex(0).getEntryCount()); // a year of day bars
        assertShowsTheMean(view, pe);
        // The range text is the bottom and then the top, each to two decimals, after a prefix.
        // String.format uses the default locale, so the decimal separator depends on it.
        assertEquals("c1l " + String.format("%.2f %.2f", Double.parseDouble(pe.getBottom()), Double.parseDouble(pe.getTop())),
                ((TextView) view.findViewById(R.id.bw8)).getText().toString());
        view.findViewById(R.id.azx).performClick(); // P/B
        ValuationAnalysis.Data pb = capital.valuationAnalysis.getPBRatio();
        assertShowsTheMean(view, pb);
        // Index 249 is the last of the 250 entries, so the chart's newest point must equal the
        // newest P/B value. The 1e-3 tolerance covers the float the chart stores.
        float last = capital.valuationChart.getData().getDataSetByIndex(0).getEntryForIndex(249).getY();
        assertEquals(Double.parseDouble(pb.getList().get(249).getValue()), last, 1e-3);
    }

    @Test
    public void aiSummaryShowsTheScoreAndTheChipSummaryWithoutItsMarks() {
        StockCapitalFragment capital = openTencentsCapitalTab(true);
        assertTrue(waitFor(() -> capital.diagnose != null));
        View view = capital.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ah_).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ahb).getVisibility());
        int score = Integer.parseInt(((TextView) view.findViewById(R.id.bxr)).getText().toString());
        assertTrue(score >= 0 && score <= 100);
        String summary = ((TextView) view.findViewById(R.id.bxu)).getText().toString();
        // String.replace removes every $$$ marker, and the text shown must equal the chip analysis
        // summary after that removal.
        assertEquals(capital.diagnose.getChip_analysis().getSummary_content().replace("$$$", ""), summary);
        assertFalse(summary.contains("$$$"));
        // the page scrolls down to the score under the header
        ((StockDetailsFragment) top()).appBarLayout.setExpanded(false, false);
        View scoreView = view.findViewById(R.id.bxr);
        // With immediate true, the scrolling parents are asked to bring the score's own bounds
        // into view at once. onScreen then confirms that it is visible.
        scoreView.requestRectangleOnScreen(new android.graphics.Rect(0, 0, scoreView.getWidth(), scoreView.getHeight()), true);
        assertTrue(waitFor(() -> onScreen(scoreView)));
    }

    @Test
    public void aLoggedOutUserGetsTheLoginButtonInsteadOfTheAiSummary() {
        StockCapitalFragment capital = openTencentsCapitalTab(false);
        TextView button = capital.getView().findViewById(R.id.bxs);
        // Waits until the button shows its logged-out text. Meanwhile the AI card must stay GONE.
        assertTrue(waitFor(() -> "ul".contentEquals(button.getText())));
        assertEquals(View.GONE, capital.getView().findViewById(R.id.ah_).getVisibility());
    }
}
