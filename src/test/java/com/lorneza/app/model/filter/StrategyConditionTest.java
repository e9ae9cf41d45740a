/*
 * Checks how Strategy.Condition.toParam turns a screener condition into its request value for each
 * kind of field, how setSelected restores a saved range, and how a Range with no operator is
 * summarized. The condition helper builds a condition with one option per given field and nothing
 * chosen, which the tests then select or flag.
 */
package com.lorneza.app.model.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** How a screener condition goes into the hit-count and hit-list requests, and how a saved one comes back. */
@RunWith(RobolectricTestRunner.class)
public class StrategyConditionTest {

    /**
     * Options keep the order of the given fields, so option indexes in the tests follow the
     * argument order.
     */
    private static Strategy.Condition condition(String field, String... optionFields) {
        Strategy.Condition c = new Strategy.Condition();
        c.setField(field);
        List<Strategy.Option> options = new ArrayList<>();
        for (String f : optionFields) {
            Strategy.Option o = new Strategy.Option();
            o.setField(f);
            options.add(o);
        }
        c.setOptions(options);
        return c;
    }

    @Test
    public void eachKindOfConditionHasItsRequestForm() {
        Strategy.Condition exchange = condition("exchange", "HKEX", "US");
        assertNull("nothing chosen, nothing sent", exchange.toParam());
        exchange.setSelected("US");
        // An exchange condition sends the chosen field as plain text.
        assertEquals("US", exchange.toParam());

        Strategy.Condition funds = condition("main_funds", "in", "out");
        // main_funds chosen by index sends a one-element JSON array of that option's field: index
        // 1 gives ["out"].
        funds.setSelected(1);
        assertEquals("[\"out\"]", funds.toParam());

        Strategy.Condition sectors = condition("sectorcode", "tech", "bank", "auto");
        // Sectors use per-option section flags; the flagged fields are sent as an array in option
        // order, leaving out the unflagged bank.
        sectors.getOptions().get(0).setSection(true);
        sectors.getOptions().get(2).setSection(true);
        assertEquals("[\"tech\",\"auto\"]", sectors.toParam());

        Strategy.Condition upDown = condition("up_and_down", "day", "week");
        // An option with only a min sends an object keyed by that option's field that holds just
        // min.
        upDown.getOptions().get(1).setMin("5");
        assertEquals("{\"week\":{\"min\":\"5\"}}", upDown.toParam());
    }

    @Test
    public void aSavedRangeSelectsItsPresetOrFallsToTheLastOption() {
        Strategy.Condition pe = condition("pe_ttm", "low", "high", "custom");
        pe.getOptions().get(0).setMax("15");
        pe.getOptions().get(1).setMin("30");
        // A saved max of 15 and no min matches the first option's preset, so index 0 is selected.
        pe.setSelected(null, "15");
        assertEquals(0, pe.getSelected());
        assertEquals("{\"max\":\"15\"}", pe.toParam());

        // 8 to 12 matches no preset, so the last option takes it and both bounds are sent.
        pe.setSelected("8", "12");
        assertEquals(2, pe.getSelected());
        assertEquals("{\"min\":\"8\",\"max\":\"12\"}", pe.toParam());
    }

    @Test
    public void aRangeWithNoOperatorYetIsSummarizedWithoutOne() {
        Strategy.Range range = new Strategy.Range();
        range.setX("CLOSEPRICE");
        range.setY("MA5");
        // X appears as its label and Y as its code, joined with nothing between them.
        assertEquals("收盘价MA5", range.string());
    }
}
