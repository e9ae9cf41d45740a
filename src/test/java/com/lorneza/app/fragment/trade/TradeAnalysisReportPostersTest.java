package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dlb.app.R;
import com.github.mikephil.charting.data.BarEntry;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.YearReport;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;

import app.format.NumberFormatter;

/** The HK account analysis' month and year reports shared as posters. */
public class TradeAnalysisReportPostersTest extends TradeAccountAnalysisHKTestBase {

    /** 腾讯控股 bought in June 2020 and last month: the month report's poster carries its title and period, the 2020
     *  report's month chart poster a bar per month of the year's amounts. */
    @Test
    public void theMonthAndYearReportsShareTheirFigures() {
        tradeLogin();
        // Day 10 of last month in Hong Kong time (UTC+8), so the second order falls inside the
        // month the report opens on.
        LocalDate lastMonth = LocalDate.now(ZoneOffset.ofHours(8)).minusMonths(1).withDayOfMonth(10);
        clockAt(LocalDate.parse("2020-06-10"));
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        clockAt(lastMonth);
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        // The clock is restored before the analysis opens, so the reports are built against the
        // present day.
        clocksBackToNow();
        TradeAccountAnalysisHKFragment analysis = openAnalysis();

        View m = page(TradeAccountAnalysisHKMonthReportFragment.class).getView();
        TextView days = m.findViewById(R.id.c0s);
        // Waits for the range from day 1 to the month's last day, for example 1 to 30 for a 30-day
        // month; this also means the report has loaded before the share.
        assertTrue(waitFor(() -> days.getText().toString().equals(activity.getString(R.string.bbo,
                lastMonth.withDayOfMonth(1).toString(), lastMonth.withDayOfMonth(lastMonth.lengthOfMonth()).toString()))));
        m.findViewById(R.id.a5d).performClick();
        TradeAnalysisShareFragment month = waitForScreen(TradeAnalysisShareFragment.class);
        assertEquals(((TextView) m.findViewById(R.id.a5c)).getText().toString(), month.profitRateTitle.getText().toString());
        assertEquals(days.getText().toString(), month.profitRateDateRange.getText().toString());
        month.popBackStack();
        // The analysis must be on top and resumed again before the year tab is selected.
        assertTrue(waitFor(() -> top() == analysis && analysis.isResumed()));

        TradeAccountAnalysisHKYearReportFragment year = openTab(3, TradeAccountAnalysisHKYearReportFragment.class);
        assertTrue(waitFor(() -> year.yearReport != null));
        year.monthOfYearProfitView.findViewById(R.id.c3k).performClick();
        TradeAnalysisShareFragment chart = waitForScreen(TradeAnalysisShareFragment.class);
        // getEntryCount counts entries across all data sets, so 12 means one bar per month.
        assertEquals(12, chart.monthlyChart.getData().getEntryCount());
        YearReport.MonthAmount june = year.yearReport.getMonth_list().get(5);
        BarEntry bar = chart.monthlyChart.getData().getDataSetByIndex(0).getEntryForIndex(5);
        // The bar holds the absolute amount, so a losing month still draws upward; 0.01 allows for
        // float rounding.
        assertEquals(Math.abs(NumberFormatter.parseFloat(june.getTotal_amount())), bar.getY(), 0.01);
    }
}
