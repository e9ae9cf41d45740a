/*
 * Places an order and checks the return-rate chart on the analysis' overall tab. It presses at the
 * left and right edges of the chart's plotted area, then checks that the chart's date and rate
 * labels match the first and last days of the tab's loaded profit-rate list. It waits until the
 * rate data is loaded and the chart has a width before touching.
 */
package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.lorneza.app.model.trade.ProfitRate;
import com.lorneza.app.view.ProfitRateLinChartView;

import org.junit.Test;

import java.util.List;

import app.format.NumberFormatter;
import app.util.DateUtil;

/** Touching the HK account analysis' return-rate chart shows the day under the finger. */
public class TradeAnalysisChartTouchTest extends TradeAccountAnalysisHKTestBase {

    @Test
    public void touchingTheReturnRateChartShowsThatDaysRate() {
        tradeLogin();
        placeOrder("500", 100);
        openAnalysis();
        TradeAccountAnalysisHKAllFragment all = openTab(0, TradeAccountAnalysisHKAllFragment.class);
        ProfitRateLinChartView view = all.profitRateChart;
        LineChart chart = view.mLineChartProfitRate;
        assertTrue(waitFor(() -> all.profitRate != null && chart.getData() != null && chart.getWidth() > 0));

        List<ProfitRate.Profit> days = all.profitRate.getList();
        // Two or more days make the two indices differ, so the left and right touches check
        // distinct entries.
        assertTrue(days.size() > 1);
        long now = SystemClock.uptimeMillis();
        for (int i : new int[]{0, days.size() - 1}) { // the first day at the left edge, the last at the right
            // One pixel inside the content area keeps each touch within the plotted range. For
            // example, with five days the loop uses i = 0 and then i = 4.
            float x = i == 0 ? chart.getViewPortHandler().contentLeft() + 1 : chart.getViewPortHandler().contentRight() - 1;
            // Only ACTION_DOWN is sent, and the labels are read straight after it, so the test
            // needs them set on press.
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2f, 0));
            assertEquals(DateUtil.formatMonthDayChinese(days.get(i).getDate()), view.mProfitDate.getText().toString());
            assertEquals(NumberFormatter.formatPercentStringSigned(days.get(i).getProfit_rate(), 2), view.mMyProfitRate.getText().toString());
        }
    }
}
