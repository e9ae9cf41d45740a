/*
 * Drives the stock screener screens through the UI. The "stockStrategy" route opens
 * FilterFragment, its add card opens StrategyEditFragment, and the editor starts from one
 * condition that matches five stocks. Conditions are then added through grid cells that open a
 * dialog, a condition page or the industry list. After each change the tests read the result bar's
 * "conditions / hits" text through hitLine. openEditor gives most tests the same checked starting
 * point, and the first test walks those steps inline.
 */
package com.lorneza.app.fragment.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.lorneza.app.fragment.FilterFragment;
import com.lorneza.app.fragment.ipo.ScreenTestBase;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.view.condition.UpdownConditionView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import mobi.brisatia.mobile.base.BaseContentFragment;

public class StrategyEditFragmentTest extends ScreenTestBase {

    /** The "conditions / hits" line of the result bar. */
    private static String hitLine(View v) {
        // Searches depth-first in child order, and the first TextView whose text holds " / " wins,
        // so a later match in the tree is never read. For example, "1 / 5" is returned before any
        // sibling is visited.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(" / ")) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = hitLine(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        // Null when no such line exists yet, so callers wrap the result in String.valueOf to give
        // a readable failure message.
        return null;
    }

    @Test
    public void aConditionOfACustomScreenerNarrowsTheLiveHitCount() {
        loggedInOnQuoteTab();
        // The route takes an empty JSON object as its arguments and opens the screener home from
        // the quote tab.
        new OpenRoute().execute((BaseContentFragment) top(), "stockStrategy", new JsonObject());
        // Two items in my screener list means the card at position 1 is the add card that the
        // click below relies on.
        assertTrue(waitFor(() -> top() instanceof FilterFragment && ((FilterFragment) top()).strategyCustomAdapter != null
                && ((FilterFragment) top()).strategyCustomAdapter.getItemCount() == 2));
        FilterFragment home = (FilterFragment) top();
        // the add card sits beside my screeners, its word on screen
        assertTrue(waitFor(() -> home.customRecycler.findViewHolderForAdapterPosition(1) != null
                && onScreen(home.customRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bsp))));
        // The click only fires once the row is bound, which is why the wait above checks the view
        // holder first.
        row(home.customRecycler, 1).findViewById(R.id.bsp).performClick();
        assertTrue(waitFor(() -> top() instanceof StrategyEditFragment && top().getView() != null));
        StrategyEditFragment edit = (StrategyEditFragment) top();
        // the market condition alone: the five Hong Kong stocks of the data file (the ETF 03033 among them)
        assertTrue(String.valueOf(hitLine(edit.resultView)), waitFor(() -> "1 / 5".equals(hitLine(edit.resultView))));
        // The same position is used as the id and the view is passed as null, so the grid's
        // listener must act on position alone; position 1 of row 1 opens the condition dialog.
        GridView finance = row(edit.conditionList, 1).findViewById(R.id.aj_);
        finance.performItemClick(null, 1, 1);
        StrategyConditionDialogFragment dialog = await(StrategyConditionDialogFragment.class);
        // the options' names read on the dialog's white sheet (dark words, not the screen's white)
        assertTrue(waitFor(() -> dialog.optionList.getChildCount() > 0 && onScreen(dialog.optionList.getChildAt(0).findViewById(R.id.akh))));
        // Color.luminance runs from 0 for black to 1 for white, so below 0.5 demands a dark text
        // colour on the sheet.
        assertTrue(Color.luminance(((TextView) dialog.optionList.getChildAt(0).findViewById(R.id.akh)).getCurrentTextColor()) < 0.5f);
        // its close control shows (a placeholder mark beside the title, not an empty band)
        assertTrue(dialog.closeButton.getDrawable() != null && onScreen(dialog.closeButton) && dialog.closeButton.getWidth() < dialog.optionList.getWidth() / 4);
        // Option 0 confirmed adds a second condition, so the line goes from "1 / 5" to "2 / 1".
        dialog.optionList.performItemClick(null, 0, 0);
        dialog.confirmButton.performClick();
        // dividend yield above 3%: only HSBC
        assertTrue(String.valueOf(hitLine(edit.resultView)), waitFor(() -> "2 / 1".equals(hitLine(edit.resultView))));

        ArrayList<View> preview = new ArrayList<>();
        // findViewsWithText matches any view whose text contains "Preview", ignoring case, and
        // get(0) throws if none does.
        edit.resultView.findViewsWithText(preview, "Preview", View.FIND_VIEWS_WITH_TEXT);
        preview.get(0).performClick();
        assertTrue(waitFor(() -> top() instanceof StrategyResultFragment && top().getView() != null));
        View results = top().getView();
        // The result page repeats the editor's line, so the conditions carry over unchanged.
        assertTrue(String.valueOf(hitLine(results)), waitFor(() -> "2 / 1".equals(hitLine(results))));
        RecyclerView list = results.findViewById(R.id.b0n);
        assertEquals("HSBC and the load-more footer", 2, list.getAdapter().getItemCount());
        // HSBC's row is on screen below the result's header
        idle(500);
        // getGlobalVisibleRect is true when any part of the row lies inside the visible window.
        assertTrue(list.getChildAt(0).getHeight() > 0 && list.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void aSavedScreenerShowsAmongMyScreenersAndReopensWithItsChangeRange() {
        StrategyEditFragment edit = openEditor();
        // Adds the change condition, so the count goes from 1 to 2 while the hits drop to 0.
        riseFrom(edit, "5"); // no stock (prices swing within 4% of the previous close)
        // Checking top() == edit ensures the condition page has closed before the line is read.
        assertTrue(String.valueOf(hitLine(edit.resultView)), waitFor(() -> top() == edit && "2 / 0".equals(hitLine(edit.resultView))));
        ArrayList<View> save = new ArrayList<>();
        edit.resultView.findViewsWithText(save, "Save", View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        // The name field and confirm button belong to the latest dialog, the one the Save click
        // opened.
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.nj);
        assertTrue(waitFor(() -> onScreen(name)));
        name.setText("港股涨5%");
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();

        // back on the screener home, the saved screener replaces the templates in my list
        assertTrue(waitFor(() -> top() instanceof FilterFragment && ((FilterFragment) top()).strategyCustomAdapter != null
                && ((FilterFragment) top()).strategyCustomAdapter.getItemCount() == 2
                && ((FilterFragment) top()).strategyCustomAdapter.getItem(0).getType() == 1));
        FilterFragment home = (FilterFragment) top();
        assertEquals("港股涨5%", home.strategyCustomAdapter.getItem(0).getStrategy().getStrategy_name());
        // The row's summary ends with the saved lower bound, so "≥5%" proves the range was stored.
        assertTrue(waitFor(() -> ((TextView) row(home.customRecycler, 0).findViewById(R.id.bss)).getText().toString().endsWith("≥5%")));
        // reopened, it keeps its change range: still no hit (not the market's five stocks)
        row(home.customRecycler, 0).findViewById(R.id.afk).performClick();
        View results = waitForScreen(StrategyResultFragment.class).getView();
        assertTrue(String.valueOf(hitLine(results)), waitFor(() -> "2 / 0".equals(hitLine(results))));
    }

    @Test
    public void aConditionAddedToAPickedTemplateCountsInItsHits() {
        StrategyEditFragment edit = openEditor();
        // The template adds its own conditions, so only the count prefix is fixed; its hits depend
        // on the data.
        row(edit.hotList, 0).performClick(); // 低估值: P/E (TTM) at most 15
        assertTrue(String.valueOf(hitLine(edit.resultView)), waitFor(() -> String.valueOf(hitLine(edit.resultView)).startsWith("2 / ")));
        ((GridView) row(edit.conditionList, 1).findViewById(R.id.aj_)).performItemClick(null, 1, 1);
        StrategyConditionDialogFragment dialog = await(StrategyConditionDialogFragment.class);
        assertTrue(waitFor(() -> dialog.optionList.getChildCount() > 0));
        dialog.optionList.performItemClick(null, 0, 0); // dividend yield above 3%
        dialog.confirmButton.performClick();
        // the template's copy takes the dividend condition too
        assertTrue(String.valueOf(hitLine(edit.resultView)), waitFor(() -> String.valueOf(hitLine(edit.resultView)).startsWith("3 / ")));
    }

    /**
     * Shared setup that returns only once the editor reads "1 / 5", so every caller starts from
     * one condition and five hits.
     */
    private StrategyEditFragment openEditor() {
        loggedInOnQuoteTab();
        new OpenRoute().execute((BaseContentFragment) top(), "stockStrategy", new JsonObject());
        assertTrue(waitFor(() -> top() instanceof FilterFragment && ((FilterFragment) top()).strategyCustomAdapter != null
                && ((FilterFragment) top()).strategyCustomAdapter.getItemCount() == 2));
        // Position 1 is the add card, as in the first test.
        row(((FilterFragment) top()).customRecycler, 1).findViewById(R.id.bsp).performClick();
        assertTrue(waitFor(() -> top() instanceof StrategyEditFragment && top().getView() != null));
        StrategyEditFragment edit = (StrategyEditFragment) top();
        assertTrue(String.valueOf(hitLine(edit.resultView)), waitFor(() -> "1 / 5".equals(hitLine(edit.resultView))));
        return edit;
    }

    /** The market row's change condition (its fourth entry) on its page: the custom range from min, confirmed. */
    private void riseFrom(StrategyEditFragment edit, String min) {
        ((GridView) row(edit.conditionList, 0).findViewById(R.id.aj_)).performItemClick(null, 3, 3);
        // Item 3 of row 0 opens a full page rather than a dialog, so the wait goes through top().
        assertTrue(waitFor(() -> top() instanceof StrategyConditionFragment && top().getView() != null));
        // The cast fails with ClassCastException if this page hosts any other condition view.
        UpdownConditionView change = (UpdownConditionView) ((StrategyConditionFragment) top()).conditionView;
        // Option 0 is picked before the bound is typed, and no upper bound is set.
        change.optionListView.performItemClick(null, 0, 0);
        change.minInput.setText(min);
        // Confirms through the action bar without waiting, so callers wait for the editor
        // themselves.
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at5).performClick();
    }

    @Test
    public void anIndustryPickedOnItsPageKeepsOnlyItsStocks() {
        StrategyEditFragment edit = openEditor();
        ((GridView) row(edit.conditionList, 0).findViewById(R.id.aj_)).performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> top() instanceof StrategyIndustryListFragment && top().getView() != null));
        StrategyIndustryListFragment industries = (StrategyIndustryListFragment) top();
        assertTrue(waitFor(() -> onScreen(industries.listView.getChildAt(0)))); // the industries beside their letter bar
        // The index stays -1 if no industry is named 银行, and the loop keeps the last match if
        // several are.
        int bank = -1;
        for (int i = 0; i < industries.adapter.getCount(); i++) if ("银行".equals(industries.adapter.getItems().get(i).getName())) bank = i;
        industries.listView.performItemClick(null, bank, bank);
        // One industry plus the market makes two conditions; HSBC and CCB give two hits.
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at5).performClick();
        // the Hong Kong banks: HSBC and CCB
        assertTrue(String.valueOf(hitLine(edit.resultView)), waitFor(() -> top() == edit && "2 / 2".equals(hitLine(edit.resultView))));
    }

    @Test
    public void theIndustriesStandUnderTheirInitials() {
        StrategyEditFragment edit = openEditor();
        ((GridView) row(edit.conditionList, 0).findViewById(R.id.aj_)).performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> top() instanceof StrategyIndustryListFragment && top().getView() != null));
        StrategyIndustryListFragment industries = (StrategyIndustryListFragment) top();
        assertTrue(waitFor(() -> onScreen(industries.listView.getChildAt(0))));
        // The letter stays null if 银行 is absent, so the assertEquals below then fails with null.
        String bank = null;
        for (int i = 0; i < industries.adapter.getCount(); i++) {
            if ("银行".equals(industries.adapter.getItems().get(i).getName())) bank = industries.adapter.getItems().get(i).getFirstLetter();
        }
        assertEquals("Y", bank); // 银行 under Y on the letter bar
        // the first row's letter header reads a letter, not '#'
        String letter = ((TextView) industries.listView.getChildAt(0).findViewById(R.id.bij)).getText().toString();
        // The pattern accepts a single uppercase ASCII letter, and the message shows what was
        // read.
        assertTrue(letter, letter.matches("[A-Z]"));
    }

    @Test
    public void aCustomRiseOnTheConditionPageLeavesNoStockAboveIt() {
        StrategyEditFragment edit = openEditor();
        riseFrom(edit, "5");
        // no stock moves 5% in a day here (prices swing within 4% of the previous close)
        assertTrue(String.valueOf(hitLine(edit.resultView)), waitFor(() -> top() == edit && "2 / 0".equals(hitLine(edit.resultView))));

        // a fall as the bound: none falls 5% either, so all five stay
        ((GridView) row(edit.conditionList, 0).findViewById(R.id.aj_)).performItemClick(null, 3, 3);
        assertTrue(waitFor(() -> top() instanceof StrategyConditionFragment && top().getView() != null));
        UpdownConditionView fall = (UpdownConditionView) ((StrategyConditionFragment) top()).conditionView;
        fall.minInput.setText("-5");
        // Reading the text back proves the input keeps the minus sign.
        assertEquals("-5", fall.minInput.getText().toString());
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at5).performClick();
        // The count stays at 2, so editing replaces the change condition rather than adding one;
        // all five stocks pass again.
        assertTrue(String.valueOf(hitLine(edit.resultView)), waitFor(() -> top() == edit && "2 / 5".equals(hitLine(edit.resultView))));
    }
}
