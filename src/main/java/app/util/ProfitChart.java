/*
 * Styles an MPAndroidChart line chart of profit rates and labels its axes. setupChart sets the
 * look and installs both axis formatters, setXAxisLabels fills the date list that the bottom
 * formatter reads, and setYAxisRange fixes the left axis bounds. The formatter looks dates up each
 * time labels are drawn, so a new list shows on the next redraw.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.lorneza.app.model.trade.ProfitRate;

import java.util.ArrayList;
import java.util.List;

import app.format.NumberFormatter;

/**
 * The look of the profit-rate line charts: no legend or description, no zoom, dates along the
 * bottom (first and last), rates in percent on the left.
 */
public class ProfitChart {

    private final LineChart chart;
    private final List<String> dates = new ArrayList<>();

    /**
     * The context is not kept.
     */
    public ProfitChart(LineChart chart, Context context) {
        this.chart = chart;
    }

    public void setupChart() {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setNoDataText("");
        chart.setTouchEnabled(true);
        // Touch stays on while dragging and every zoom gesture are off, so the view never scrolls
        // or scales.
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);
        chart.getAxisRight().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(1f);
        // Exactly two labels are forced, at the axis ends; with end clipping avoided, these show
        // the first and last dates.
        xAxis.setLabelCount(2, true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(10f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Rounds the x value to the nearest point index; with five dates, 4.6 rounds to 5,
                // which is out of range and gives an empty label.
                int index = Math.round(value);
                return index >= 0 && index < dates.size() ? dates.get(index) : "";
            }
        });

        YAxis left = chart.getAxisLeft();
        left.setDrawAxisLine(false);
        left.setDrawGridLines(true);
        left.setGridColor(Color.LTGRAY);
        left.setLabelCount(5, true);
        left.setTextColor(Color.GRAY);
        left.setTextSize(10f);
        left.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return NumberFormatter.formatPercent(value, 2);
            }
        });
    }

    /** The dates of the points, in order: the x value i is labelled with the i-th date. */
    public void setXAxisLabels(List<ProfitRate.Profit> profits) {
        // Clearing first means a null list leaves every label empty.
        dates.clear();
        if (profits != null) {
            for (ProfitRate.Profit p : profits) {
                dates.add(p.getDate());
            }
        }
    }

    public void setYAxisRange(float min, float max) {
        // Fixed bounds replace the library's automatic range for the left axis.
        chart.getAxisLeft().setAxisMinimum(min);
        chart.getAxisLeft().setAxisMaximum(max);
    }
}
