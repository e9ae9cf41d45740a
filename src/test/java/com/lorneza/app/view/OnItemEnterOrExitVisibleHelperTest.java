/*
 * Feeds OnItemEnterOrExitVisibleHelper successive first and last visible positions and records, in
 * order, the enter and exit events it reports.
 */
package com.lorneza.app.view;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Exposure events of the news lists: rows entering and leaving the screen. */
public class OnItemEnterOrExitVisibleHelperTest {

    @Test
    public void reportsRowsEnteringAndLeavingTheVisibleRange() {
        OnItemEnterOrExitVisibleHelper helper = new OnItemEnterOrExitVisibleHelper();
        List<String> events = new ArrayList<>();
        helper.setOnScrollStatusListener(new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
            @Override
            public void onSelectEnterPosition(int position) {
                events.add("+" + position);
            }

            @Override
            public void onSelectExitPosition(int position) {
                events.add("-" + position);
            }
        });
        helper.update(0, 2);
        // Repeating the same range reports nothing, since no row entered or left.
        helper.update(0, 2);
        // Moving to 1..4 adds rows 3 and 4 and drops row 0, and the enter events are reported
        // before the exit.
        helper.update(1, 4);
        assertEquals("[+0, +1, +2, +3, +4, -0]", events.toString());
    }
}
