package com.github.mikephil.charting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartStandInTest {

    private static void layout(View chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
    }

    @Test
    public void lineDataBoundsMapToTheContentEdgesAndATouchSelectsTheNearestEntry() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication());
        chart.getAxisLeft().setAxisMinimum(10f);
        chart.getAxisLeft().setAxisMaximum(20f);
        Entry low = new Entry(0f, 10f);
        Entry high = new Entry(10f, 20f);
        chart.setData(new LineData(new LineDataSet(new ArrayList<>(Arrays.asList(low, new Entry(5f, 12f), high)), "p")));
        layout(chart);
        ViewPortHandler vp = chart.getViewPortHandler();
        float[] pts = {low.getX(), low.getY(), high.getX(), high.getY()};
        chart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).pointValuesToPixel(pts);
        assertEquals(vp.contentLeft(), pts[0], 0.01f);
        assertEquals(vp.contentBottom(), pts[1], 0.01f);
        assertEquals(vp.contentRight(), pts[2], 0.01f);
        assertEquals(vp.contentTop(), pts[3], 0.01f);

        List<Entry> selected = new ArrayList<>();
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                selected.add(e);
            }

            @Override
            public void onNothingSelected() {
            }
        });
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, vp.contentRight() - 5f, 150f, 0));
        assertEquals(1, selected.size());
        assertSame(high, selected.get(0));
    }

    @Test
    public void groupedBarsSitSideBySideInsideTheirGroup() {
        BarDataSet a = new BarDataSet(new ArrayList<>(Arrays.asList(new BarEntry(0f, 1f), new BarEntry(1f, 2f))), "a");
        BarDataSet b = new BarDataSet(new ArrayList<>(Arrays.asList(new BarEntry(0f, 3f), new BarEntry(1f, 4f))), "b");
        BarData data = new BarData(a, b);
        data.setBarWidth(0.3f);
        data.groupBars(0f, 0.2f, 0.1f);
        assertEquals(1f, data.getGroupWidth(0.2f, 0.1f), 1e-6f);
        assertEquals(0.1f + 0.05f + 0.15f, a.getEntryForIndex(0).getX(), 1e-6f);
        assertEquals(0.1f + 0.4f + 0.05f + 0.15f, b.getEntryForIndex(0).getX(), 1e-6f);
        assertEquals(1f + 0.3f, a.getEntryForIndex(1).getX(), 1e-6f);

        BarChart chart = new BarChart(RuntimeEnvironment.getApplication());
        chart.getXAxis().setAxisMinimum(0f);
        chart.getXAxis().setAxisMaximum(2f);
        chart.setData(data);
        layout(chart);
        Highlight h = chart.getHighlightByTouchPoint(chart.getTransformer(a.getAxisDependency()).valueToPixelX(1.7f), 150f);
        assertEquals(1, h.getDataSetIndex());
        assertEquals(4f, h.getY(), 0f);
    }
}
