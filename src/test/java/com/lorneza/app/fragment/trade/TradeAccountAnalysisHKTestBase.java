package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.dlb.app.R;
import com.google.android.material.tabs.TabLayout;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.TradeFragment;


import java.time.LocalDate;
import java.time.ZoneOffset;

/** The HK securities account's analysis (the demo user's account, broker type 1), opened from the trade home. */
public abstract class TradeAccountAnalysisHKTestBase extends TradeTestBase {

    /** Opens the analysis from the trade home's shortcut, as the HK account's user does. */
    protected TradeAccountAnalysisHKFragment openAnalysis() {
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        tapMenu((TradeFragment) top(), "bn3");
        assertTrue(waitFor(() -> top() instanceof TradeAccountAnalysisHKFragment && top().getView() != null));
        return (TradeAccountAnalysisHKFragment) top();
    }

    /** Taps the analysis' tab of the index (0 overall, 1 IPO, 2 month report, 3 year report). */
    protected <T extends Fragment> T openTab(int index, Class<T> page) {
        ((TabLayout) top().getView().findViewById(R.id.b9c)).getTabAt(index).select();
        return page(page);
    }

    /** The stand-in's clock set to 10:00 (Hong Kong) of the day. */
    protected static void clockAt(LocalDate day) {
        long at = day.atTime(10, 0).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        StandInServers.api().store.clockOffsetMillis = at - System.currentTimeMillis();
    }
}
