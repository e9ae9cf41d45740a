/*
 * Shows a year's per-month profit as a bar chart, with a text above it and a two-label panel that
 * describes the selected bar. updateMonthOfYearViews stores the YearReport, configures the chart
 * and builds one bar per month entry. Each bar's x is its list index, its height is the absolute
 * amount and its colour follows the sign of the amount. Selecting a bar maps x back through the
 * stored report to fill the panel with a month number and a signed amount; clearing the selection
 * restores the default panel. Tapping the text forwards to onShare on the registered listener.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.YearReport;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

public class MonthOfYearProfitView extends LinearLayout {
    public TextView mTextYearMonthProfit;
    public BarChart mBarChartMonth;
    public LinearLayout mLayoutMonthProfit;
    public TextView mMontLabel1;
    public TextView mMontLabel2;
    /**
     * Last report passed to updateMonthOfYearViews, null included; the selection listener reads it
     * to turn a bar's x index back into its month entry, so the panel always reflects the most
     * recent report.
     */
    public YearReport mYearReport;
    /**
     * Receives onShare when the text is tapped; while it is null a tap only runs the tracking
     * calls.
     */
    public onClickActionListener actionListener;

    public MonthOfYearProfitView(Context context) {
        super(context);
        initViews();
    }

    public MonthOfYearProfitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MonthOfYearProfitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MonthOfYearProfitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor calls this; the listeners are attached straight after the lookups, so the
     * inflated layout must contain these ids or setOnClickListener and
     * setOnChartValueSelectedListener are called on null.
     */
    private void initViews() {
        ViewGroup.inflate(getContext(), R.layout.np, this);

        mTextYearMonthProfit = (TextView) findViewById(R.id.c3k);
        mBarChartMonth = (BarChart) findViewById(R.id.he);

        mLayoutMonthProfit = (LinearLayout) findViewById(R.id.a_r);
        mMontLabel1 = (TextView) findViewById(R.id.au3);
        mMontLabel2 = (TextView) findViewById(R.id.au4);

        mTextYearMonthProfit.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (actionListener != null) {
                    actionListener.onShare();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mBarChartMonth.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.e("BarChart","data: " + e.getX());
                if(mYearReport != null){
                    // Entries are created with x equal to the list index, so the int value is the
                    // index again: the bar at x = 3 reads entry 3, and the panel shows month 4
                    // (script + 1).
                    int script = NumberFormatter.toInt(e.getX());
                    List<YearReport.MonthAmount> monthAmountList = mYearReport.getMonth_list();
                    // Only the upper bound needs checking because x values start at 0; this check
                    // also keeps a highlight made on a longer list from indexing past a shorter
                    // one.
                    if(script < monthAmountList.size()){
                        YearReport.MonthAmount monthAmount = monthAmountList.get(script);
                        double lostProfitAmount = NumberFormatter.parseDouble(monthAmount.getTotal_amount());
                        String profitColor;
                        // The colour string depends only on the sign of the parsed amount, one
                        // value each for zero, positive and negative; it is substituted into the
                        // string resource and rendered as HTML.
                        if(lostProfitAmount == 0){
                            profitColor = "#868E95";
                        }else if(lostProfitAmount > 0){
                            profitColor = "#DE4843";
                        }else{
                            profitColor = "#379E48";
                        }
                        mLayoutMonthProfit.setBackgroundResource(R.drawable.b9);
                        mMontLabel1.setText(getContext().getString(R.string.be_, script + 1));
                        mMontLabel2.setText(Html.fromHtml(getContext().getString(R.string.bdt,profitColor,NumberFormatter.formatSignedGrouped(lostProfitAmount,2))));
                        // onNothingSelected puts start icons on both labels, so they are cleared
                        // here to leave the selected state text-only.
                        mMontLabel1.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                        mMontLabel2.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                    }
                }

            }

            @Override
            public void onNothingSelected() {
                Log.e("BarChart","onNothingSelected ");
                // Restores the default background, texts and start icons that a selection
                // replaced.
                mLayoutMonthProfit.setBackgroundResource(R.drawable.b8);
                mMontLabel1.setText(R.string.ago);
                mMontLabel1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ow,0,0,0);
                mMontLabel2.setText(R.string.a_2);
                mMontLabel2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ov,0,0,0);
            }
        });
    }

    public void setActionListener(onClickActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A null report is still stored, which disables the selection panel, but the method returns
     * early, leaving the previous chart and visibility as they were; an empty month list hides the
     * whole view.
     */
    public void updateMonthOfYearViews(YearReport mYearReport){
        this.mYearReport = mYearReport;
        if(mYearReport == null) return;
        List<YearReport.MonthAmount> monthAmountList = mYearReport.getMonth_list();
        if (ListUtils.isEmpty(monthAmountList)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mBarChartMonth.getDescription().setEnabled(false);
            mBarChartMonth.setScaleEnabled(false);
            mBarChartMonth.setDrawGridBackground(false);
            mBarChartMonth.setDrawBorders(false);
            mBarChartMonth.setBorderColor(ContextCompat.getColor(getContext(), R.color.uy));
            mBarChartMonth.getLegend().setEnabled(false);
            XAxis xAxis = mBarChartMonth.getXAxis();
            xAxis.setDrawAxisLine(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            // Asks for 12 labels with force false, so the chart may draw fewer when they do not
            // fit.
            xAxis.setLabelCount(12, false);
            xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.lq));
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // x is a zero-based index, so the label is index + 1 padded to two digits: x =
                    // 0 gives "01", x = 11 gives "12".
                    int dateRang = (int) value +1;
                    try {
                        return String.format("%02d",dateRang);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return "--";
                }
            });

            YAxis yAxisLeft = mBarChartMonth.getAxisLeft();
            yAxisLeft.setDrawAxisLine(true);
            yAxisLeft.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.uy));
            // A floor of 0 fits the data because every bar height is an absolute value.
            yAxisLeft.setAxisMinimum(0f);
            yAxisLeft.setLabelCount(6, false);
            yAxisLeft.setGridColor(ContextCompat.getColor(getContext(), R.color.uy));
            yAxisLeft.setTextColor(ContextCompat.getColor(getContext(), R.color.lq));
            yAxisLeft.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try {
                        return NumberFormatter.formatWanNumber(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return "--";
                }
            });

            // The right axis only draws its line, with no labels or grid, which closes the plot on
            // that side.
            AxisBase yAxisRight = mBarChartMonth.getAxisRight();
            yAxisRight.setDrawAxisLine(true);
            yAxisRight.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.uy));
            yAxisRight.setDrawGridLines(false);
            yAxisRight.setDrawLabels(false);

            ArrayList<BarEntry> entries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < monthAmountList.size(); i++) {
                YearReport.MonthAmount monthAmount = monthAmountList.get(i);
                // Losses are drawn upward like gains because of Math.abs; the sign survives only
                // in the colour. For example "-1500" gives height 1500.
                float lostProfitAmount = Math.abs(NumberFormatter.parseFloat(monthAmount.getTotal_amount()));
                BarEntry entry = new BarEntry(i, lostProfitAmount);
                entries.add(entry);
                // The test is strictly greater than zero, so a zero month gets the same colour as
                // a loss; the amount is parsed a second time because the first value lost its
                // sign.
                colors.add(NumberFormatter.parseFloat(monthAmount.getTotal_amount()) > 0 ? getResources().getColor(R.color.a2z) : getResources().getColor(R.color.a2x));
            }
            BarDataSet dataSet = new BarDataSet(entries, "");
            // colors is filled in the same loop as entries, so colour i belongs to bar i.
            dataSet.setColors(colors);
            dataSet.setDrawValues(false);
            BarData barData = new BarData(dataSet);
            mBarChartMonth.setData(barData);
            // Forces a redraw with the new data set.
            mBarChartMonth.invalidate();

        }
    }



    public interface onClickActionListener {
        void onShare();
    }

}
