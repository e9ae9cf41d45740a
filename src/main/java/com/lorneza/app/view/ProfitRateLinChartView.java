/*
 * A compound view that plots the own profit-rate series and up to three market index lines on one
 * MPAndroidChart LineChart, and shows the values at a tapped point in five text views.
 * updateAssetTrendViews must run first: it replaces the chart's LineData with the own series.
 * addIndexLine then appends one thinner line per recognised market code to that same data, so a
 * later updateAssetTrendViews drops the index lines. setLeftYAxisMin sizes the Y axis from every
 * rate in a ProfitRate and hands the dates to ProfitChart for the X labels. Every series uses its
 * list position as x, so the selection listener can look up that same position in the four stored
 * lists.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.format.AppLogger;
import app.format.NumberFormatter;
import app.util.DateUtil;
import app.util.ProfitChart;

import com.dlb.app.R;
import com.lorneza.app.model.trade.ProfitRate;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfitRateLinChartView extends LinearLayout {

    /**
     * Filled by the selection listener: the date from the own series and one signed two-decimal
     * percentage per series, each coloured by the sign of its rate.
     */
    public TextView mProfitDate, mMyProfitRate, mHKIDXRate, mAMEXRate, mSHRate;
    public LineChart mLineChartProfitRate; // 图表
    /**
     * Wraps the chart; it is configured once in the constructor and later given the Y range and X
     * labels by setLeftYAxisMin.
     */
    public ProfitChart mLineChartManager;

    /**
     * Source lists kept so the selection listener can map an x position back to a record; myList
     * is set by updateAssetTrendViews and the other three by addIndexLine per market code, and
     * each stays null until then.
     */
    public List<ProfitRate.Profit> myList, mHKIDXList, mAMEXList, mSHList;

    public ProfitRateLinChartView(@NonNull Context context) {
        this(context, null);
    }

    public ProfitRateLinChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfitRateLinChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout's children, so the findViewById calls
        // below search them; the chart must exist before ProfitChart wraps and configures it.
        LayoutInflater.from(context).inflate(R.layout.v_, this);
        mProfitDate = (TextView) findViewById(R.id.ayb);
        mMyProfitRate = (TextView) findViewById(R.id.av1);
        mHKIDXRate = (TextView) findViewById(R.id.i);
        mAMEXRate = (TextView) findViewById(R.id.b);
        mSHRate = (TextView) findViewById(R.id.q);
        mLineChartProfitRate = (LineChart) findViewById(R.id.ahv);
        mLineChartManager = new ProfitChart(mLineChartProfitRate, getContext());
        mLineChartManager.setupChart();
        // Registered after setupChart, so tapping any point refreshes the five labels from
        // whatever lists are stored at that moment.
        mLineChartProfitRate.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                // All four lists share the x taken from the entry; a list shorter than the
                // selected index is skipped, so series may have differing numbers of points.
                // X values are whole list indices set when the lines were built, so converting to
                // int recovers the exact position.
                int index = NumberFormatter.toInt(entry.getX());
                // The date label comes only from the own series; if myList is empty or shorter
                // than the index, the date keeps its previous text while the index labels may
                // still change.
                if (ListUtils.isNotEmpty(myList) && index < myList.size()) {
                    ProfitRate.Profit myProfit = myList.get(index);
                    mProfitDate.setText(DateUtil.formatMonthDayChinese(myProfit.getDate()));
                    mMyProfitRate.setText(NumberFormatter.formatPercentStringSigned(myProfit.getProfit_rate(), 2));
                    mMyProfitRate.setTextColor(getProfitColor(NumberFormatter.parseDouble(myProfit.getProfit_rate())));
                }

                if (ListUtils.isNotEmpty(mHKIDXList) && index < mHKIDXList.size()) {
                    ProfitRate.Profit hkidxProfit = mHKIDXList.get(index);
                    mHKIDXRate.setText(NumberFormatter.formatPercentStringSigned(hkidxProfit.getProfit_rate(), 2));
                    mHKIDXRate.setTextColor(getProfitColor(NumberFormatter.parseDouble(hkidxProfit.getProfit_rate())));
                }

                if (ListUtils.isNotEmpty(mAMEXList) && index < mAMEXList.size()) {
                    ProfitRate.Profit amexProfit = mAMEXList.get(index);
                    mAMEXRate.setText(NumberFormatter.formatPercentStringSigned(amexProfit.getProfit_rate(), 2));
                    mAMEXRate.setTextColor(getProfitColor(NumberFormatter.parseDouble(amexProfit.getProfit_rate())));
                }

                if (ListUtils.isNotEmpty(mSHList) && index < mSHList.size()) {
                    ProfitRate.Profit shProfit = mSHList.get(index);
                    mSHRate.setText(NumberFormatter.formatPercentStringSigned(shProfit.getProfit_rate(), 2));
                    mSHRate.setTextColor(getProfitColor(NumberFormatter.parseDouble(shProfit.getProfit_rate())));
                }
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection blanks all five labels, the date included.
                mProfitDate.setText("");
                mMyProfitRate.setText("");
                mHKIDXRate.setText("");
                mAMEXRate.setText("");
                mSHRate.setText("");
            }
        });
    }

    /**
     * 根据涨跌幅获取文字颜色
     */
    private int getProfitColor(double profitRate) {
        // The neutral colour lq is used for a zero rate; otherwise a5 for a positive rate and a1
        // for a negative one. For example, 1.25 gives a5, -0.4 gives a1 and 0 stays lq.
        int bgResId = R.color.lq;

        if (!NumberFormatter.isZero(profitRate)) {
            boolean isRise = NumberFormatter.parseDouble(profitRate) > 0;//涨

            bgResId = isRise ? R.color.a5 : R.color.a1;
        }

        // Returns a colour int rather than a resource id, ready for setTextColor.
        return ContextCompat.getColor(getContext(), bgResId);
    }

    /**
     * 增加指数收益率
     */
    public void addIndexLine(List<ProfitRate.IndexProfit> indexList) {
        // Each IndexProfit is matched by its market code; only HKIDX, AMEX and SH are drawn, and
        // other codes are ignored. A matching code always replaces the stored list, even with an
        // empty or null one, which draws nothing and makes the selection listener leave that label
        // as it was. A duplicate code adds a second line and keeps only the last list.
        if (ListUtils.isNotEmpty(indexList)) {
            for (ProfitRate.IndexProfit indexProfit : indexList) {
                if (TextUtils.equals(indexProfit.getMarket(), "HKIDX")) {
                    mHKIDXList = indexProfit.getList();
                    if (ListUtils.isNotEmpty(mHKIDXList)) {
                        // x is the list index and y the parsed rate, the same scheme as the own
                        // series, so a selected x points at the same position in every list.
                        List<Entry> trendLine = new ArrayList<>();
                        for (int i = 0; i < mHKIDXList.size(); i++) {
                            float profitRate = NumberFormatter.parseFloat(mHKIDXList.get(i).getProfit_rate());
                            Entry entry = new Entry(i, profitRate);
                            trendLine.add(entry);
                        }
                        // Empty label, no circles and no value text, and a width of 1 against 2
                        // for the own line; each market gets its own colour.
                        LineDataSet dataset = new LineDataSet(trendLine, "");
                        dataset.setDrawCircles(false);
                        dataset.setDrawValues(false);
                        dataset.setColor(ContextCompat.getColor(getContext(), R.color.a2y));
                        dataset.setLineWidth(1f);
                        dataset.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 使线条平滑
                        // Appends to the LineData set by updateAssetTrendViews, so the chart must
                        // already hold data; after clear() there is no LineData to append to.
                        mLineChartProfitRate.getLineData().addDataSet(dataset);
                        mLineChartProfitRate.invalidate();
                    }
                } else if (TextUtils.equals(indexProfit.getMarket(), "AMEX")) {
                    mAMEXList = indexProfit.getList();
                    if (ListUtils.isNotEmpty(mAMEXList)) {
                        List<Entry> trendLine = new ArrayList<>();
                        for (int i = 0; i < mAMEXList.size(); i++) {
                            float profitRate = NumberFormatter.parseFloat(mAMEXList.get(i).getProfit_rate());
                            Entry entry = new Entry(i, profitRate);
                            trendLine.add(entry);
                        }
                        LineDataSet dataset = new LineDataSet(trendLine, "");
                        dataset.setDrawCircles(false);
                        dataset.setDrawValues(false);
                        dataset.setColor(ContextCompat.getColor(getContext(), R.color.a30));
                        dataset.setLineWidth(1f);
                        dataset.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 使线条平滑
                        mLineChartProfitRate.getLineData().addDataSet(dataset);
                        mLineChartProfitRate.invalidate();
                    }
                } else if (TextUtils.equals(indexProfit.getMarket(), "SH")) {
                    mSHList = indexProfit.getList();
                    if (ListUtils.isNotEmpty(mSHList)) {
                        List<Entry> trendLine = new ArrayList<>();
                        for (int i = 0; i < mSHList.size(); i++) {
                            float profitRate = NumberFormatter.parseFloat(mSHList.get(i).getProfit_rate());
                            Entry entry = new Entry(i, profitRate);
                            trendLine.add(entry);
                        }
                        LineDataSet dataset = new LineDataSet(trendLine, "");
                        dataset.setDrawCircles(false);
                        dataset.setDrawValues(false);
                        dataset.setColor(ContextCompat.getColor(getContext(), R.color.a2z));
                        dataset.setLineWidth(1f);
                        dataset.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 使线条平滑
                        mLineChartProfitRate.getLineData().addDataSet(dataset);
                        mLineChartProfitRate.invalidate();
                    }
                }
            }
        }
    }

    /**
     * 设置YAxis最小值
     */
    public void setLeftYAxisMin(ProfitRate profitRate) {
        // A null ProfitRate leaves the axes untouched.
        if (profitRate != null) {
            // Collects every rate of the own series and of all index series, whether or not
            // addIndexLine draws that market, so the range covers any line that could appear.
            List<Float> list = new ArrayList<>();
            List<ProfitRate.Profit> dateList = profitRate.getList();
            for (ProfitRate.Profit profit : dateList) {
                list.add(NumberFormatter.parseFloat(profit.getProfit_rate()));
            }
            // 获取指数收益率集合
            List<ProfitRate.IndexProfit> indexList = profitRate.getIndex_list();
            for (ProfitRate.IndexProfit index : indexList) {
                List<ProfitRate.Profit> indexProfitList = index.getList();
                for (ProfitRate.Profit profit : indexProfitList) {
                    list.add(NumberFormatter.parseFloat(profit.getProfit_rate()));
                }
            }

            // Collections.min and max throw on an empty list, so at least one rate must exist
            // across all the series.
            float min = Collections.min(list);
            float max = Collections.max(list);
            // The padding equals the absolute midpoint of min and max and is added on both sides.
            // Example: min -2 and max 6 give a midpoint of 2, so the axis spans -4 to 8.
            float difference = Math.abs((max + min) / 2);
            float minData = min - difference;
            float maxData = max + difference;
            AppLogger.debug("profitRate", "min: " + min + " ,max: " + max);

            mLineChartManager.setYAxisRange(minData, maxData);
            // The X labels come from the own series' dates only.
            mLineChartManager.setXAxisLabels(dateList);
        }
    }

    /**
     * 加载资产走势图
     */
    public void updateAssetTrendViews(List<ProfitRate.Profit> list) {
        // Stored before the empty check so an empty or null list also clears what the selection
        // listener reads; the chart data is cleared as well.
        myList = list;
        if (ListUtils.isNotEmpty(list)) {
            // x is position i, which the selection listener converts back to a list index.
            List<Entry> trendLine = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                float profitRate = NumberFormatter.parseFloat(list.get(i).getProfit_rate());
                Entry entry = new Entry(i, profitRate);
                trendLine.add(entry);
            }
            //设置折线的样式
            LineDataSet dataset = new LineDataSet(trendLine, "我的资产");
            dataset.setDrawCircles(false);
            dataset.setDrawValues(false);
            dataset.setColor(ContextCompat.getColor(getContext(), R.color.a2x));
            dataset.setLineWidth(2f);
            dataset.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 使线条平滑
            // A new LineData replaces all chart data and drops any index lines appended earlier,
            // so addIndexLine must be called again afterwards.
            LineData data = new LineData(dataset);
            mLineChartProfitRate.setData(data);
            mLineChartProfitRate.invalidate();
        } else {
            // clear() removes the data entirely, which leaves addIndexLine with no LineData to
            // append to.
            mLineChartProfitRate.clear();
        }
    }
}
