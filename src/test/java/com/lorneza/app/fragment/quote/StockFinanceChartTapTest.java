package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.lorneza.app.AppTestBase;

import org.junit.Test;

/** The finance tab's profit chart: a year's revenue and net income bars side by side; a tap shows that year's figures. */
public class StockFinanceChartTapTest extends AppTestBase {

    private static StockFinanceFragment finance(StockDetailsFragment detail) {
        return (StockFinanceFragment) detail.getChildFragmentManager().getFragments().stream()
                .filter(StockFinanceFragment.class::isInstance).findFirst().orElse(null);
    }

    @Test
    public void tappingAYearsNetIncomeBarShowsThatYearsFigures() {
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.tabLayout.getTabCount() == 6));
        detail.tabLayout.getTabAt(4).view.performClick();
        assertTrue(waitFor(() -> finance(detail) != null && finance(detail).profitChart != null
                && finance(detail).profitChart.getData() != null && finance(detail).profitChart.getWidth() > 0));
        CombinedChart chart = finance(detail).profitChart;

        // the second year (x 2): its revenue bar sits left of 2, its net income bar right of it
        float x = chart.getTransformer(YAxis.AxisDependency.LEFT).valueToPixelX(2.07f);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2f, 0));
        assertEquals(1, chart.getHighlighted()[0].getDataSetIndex());
        chart.draw(new Canvas()); // the next frame draws the marker

        ViewGroup lines = (ViewGroup) ((ViewGroup) chart.getMarker()).getChildAt(0);
        String[] shown = new String[4];
        for (int i = 0; i < 4; i++) shown[i] = ((TextView) lines.getChildAt(i)).getText().toString();
        // 2024 of the data file: revenue 660000, net income 194000
        assertArrayEquals(new String[]{"2024", activity.getString(R.string.au7) + ":66.00万", activity.getString(R.string.au8) + ":19.40万",
                activity.getString(R.string.au9) + ":29.39"}, shown);
    }
}
