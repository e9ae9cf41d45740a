/*
 * Renders two chart share-card pages: item 0 plots the account's profit-rate curve with index
 * reference lines, and item 1 plots total equity over time. bindChartPage toggles which chart
 * views are visible, sets the title and, when data exists, a subtitle spanning the first and last
 * dates. It then wraps the visible LineChart in a ProfitChart and draws into it. The three lists
 * are held in fields read at bind time, so they must be set before pages are created or the pager
 * is notified.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.core.AccountManager;
import app.util.ProfitChart;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Equity;
import com.lorneza.app.model.trade.ProfitRate;
import com.lorneza.app.view.viewpager.BasePagerAdapter;
import com.lorneza.app.view.viewpager.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.utils.TimeUtils;

public class SharePagerProfitChartAdapter extends BasePagerAdapter<Integer> {
    public AccountManager userManager;
    /**
     * The setters store the caller's list references, so changes the caller makes afterwards show
     * up on the next rebind.
     */
    public List<Equity> equities;
    public List<ProfitRate.Profit> profits;
    public List<ProfitRate.IndexProfit> indexProfits;

    public SharePagerProfitChartAdapter(Context context) {
        super(context);
        this.userManager = AccountManager.get(context);
    }

    public void setEquities(List<Equity> equities) {
        this.equities = equities;
    }

    public void setIndexProfits(List<ProfitRate.IndexProfit> indexProfits) {
        this.indexProfits = indexProfits;
    }

    public void setProfits(List<ProfitRate.Profit> profits) {
        this.profits = profits;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseViewHolder viewHolder = BaseViewHolder.createViewHolder(getContext(), R.layout.v1);
        bindChartPage(viewHolder, getItem(position).intValue());
        container.addView(viewHolder.getConvertView());
        return viewHolder.getConvertView();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE drops and recreates both pages on notifyDataSetChanged, so new lists are
        // redrawn into freshly inflated charts.
        return POSITION_NONE;
    }


    public final void bindChartPage(BaseViewHolder viewHolder, int position) {
        // 设置当前时间
        viewHolder.setText(R.id.ayd, getContext().getString(R.string.an2, TimeUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")));
        // 绑定用户昵称
        viewHolder.setText(R.id.ayi, getContext().getString(R.string.b51, "@", userManager.getUser().getNickname()));

        // Items other than 0 and 1 set only the clock and nickname, leaving both charts as the
        // layout defines them.
        if (position == 0) {
            //标题
            viewHolder.setText(R.id.ho, getContext().getString(R.string.bcq));
            // 收益率图表
            viewHolder.setVisibility(R.id.d3, View.GONE);
            // ay5 and d3 are shown on opposite pages, and the two LineCharts ahv and ahu are
            // swapped the same way, so only the chart being drawn is visible.
            viewHolder.setVisibility(R.id.ay5, View.VISIBLE);
            viewHolder.setVisibility(R.id.ahv, View.VISIBLE);
            viewHolder.setVisibility(R.id.ahu, View.GONE);
            if (ListUtils.isNotEmpty(profits)) {
                // The subtitle range comes from the first and last list entries, so it is right
                // only when the list is in date order; a null or empty list leaves the subtitle as
                // the layout defines it.
                String startTime = profits.get(0).getDate();
                String endTime = profits.get(profits.size() - 1).getDate();
                //副标题 设置时间段
                viewHolder.setText(R.id.hd, getContext().getString(R.string.bbo, startTime, endTime));
            }
            //初始化收益率图表
            LineChart eqPfChartv = (LineChart) viewHolder.getView(R.id.ahv);
            ProfitChart profitChart = new ProfitChart(eqPfChartv, getContext());
            profitChart.setupChart();
            // The steps below run in a fixed order. The range is set first. Next, drawProfitChart
            // calls setData, which would discard any index lines added before it. Last,
            // drawIndexLines appends to that data.
            eqPfChartv.setTouchEnabled(false);
            //设置Y 轴范围
            configureChartRange(profitChart, profits, indexProfits);
            // 绘制收益率图表
            drawProfitChart(eqPfChartv, profits);
            //绘制指数图表
            drawIndexLines(eqPfChartv, indexProfits);
        } else if (position == 1) {
            //标题
            viewHolder.setText(R.id.ho, getContext().getString(R.string.bbg));
            // 收益图表
            viewHolder.setVisibility(R.id.d3, View.VISIBLE);
            viewHolder.setVisibility(R.id.ay5, View.GONE);
            viewHolder.setVisibility(R.id.ahv, View.GONE);
            viewHolder.setVisibility(R.id.ahu, View.VISIBLE);
            if (ListUtils.isNotEmpty(equities)) {
                String startTime = equities.get(0).getDate();
                String endTime = equities.get(equities.size() - 1).getDate();
                //副标题 设置时间段
                viewHolder.setText(R.id.hd, getContext().getString(R.string.bbo, startTime, endTime));
            }
            //初始化收益图表
            LineChart eqPfChart = (LineChart) viewHolder.getView(R.id.ahu);
            ProfitChart profitChart = new ProfitChart(eqPfChart, getContext());
            eqPfChart.setTouchEnabled(false);
            // Only the equity chart gets a gradient fill, applied inside drawEquityChart after its
            // data is set.
            profitChart.setupChart();
            // 绘制收益图表
            drawEquityChart(eqPfChart, equities);
        }
    }

    /**
     * 绘制账户的总资产
     */
    public void drawEquityChart(LineChart chart, final List<Equity> equities) {
        // Null or empty input draws nothing and leaves the chart without data.
        if (ListUtils.isNotEmpty(equities)) {
            List<Entry> entries = new ArrayList<>();
            List<Float> datas = new ArrayList<>();
            // 设置 数据
            for (int i = 0; i < equities.size(); i++) {
                float yValue = NumberFormatter.parseFloat(equities.get(i).getTotal_equity());
                // X values are list indexes 0..n-1, not timestamps; the axis formatter below maps
                // them back to dates.
                entries.add(new Entry(i, yValue)); //y 轴值
                datas.add(yValue);
            }
            // 取最小值与最大值
            float minValue = Collections.min(datas);
            float maxValue = Collections.max(datas);
            XAxis xAxis = chart.getXAxis();
            // Forced label counts: three evenly spaced labels with three or more points, otherwise
            // two, so a single point still asks for two.
            xAxis.setLabelCount(datas.size() >= 3 ? 3 : 2, true);
            xAxis.setAvoidFirstLastClipping(true);
            // 绘制X轴 标题
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try {
                        // An x value whose index lies past the end of the list, or whose lookup
                        // throws, is labelled "--" instead of failing the draw.
                        int index = NumberFormatter.toInt(value);
                        if (index < equities.size()) {
                            return equities.get(index).getDate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return "--";
                }
            });
            YAxis yAxis = chart.getAxisLeft();
            // Six forced labels by default; the two flat-series cases below lower this to three.
            yAxis.setLabelCount(6, true);
            // Exact float equality works here because both values come from the same list. A flat
            // series of zeros gets a fixed -1..1 axis so the line has room.
            if (maxValue == minValue && maxValue == 0) {
                // 当 最大值 与 最小值 同时为0 时
                yAxis.setAxisMaximum(1);
                yAxis.setAxisMinimum(-1);
                yAxis.setLabelCount(3, true);
                yAxis.setDrawZeroLine(true);
            } else if (maxValue == minValue && maxValue > 0) {
                // 当 最大值 与 最小值 相等且大于0 时,将最小值设置为0
                yAxis.setLabelCount(3, true);
                // A flat positive series, e.g. all 500, gets 0..1000 so the line sits at
                // mid-height. Flat negative or varying series keep the library's automatic range.
                yAxis.setAxisMaximum(maxValue + maxValue);
                yAxis.setAxisMinimum(0);
                yAxis.setDrawZeroLine(true);
            }

            yAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return NumberFormatter.formatWanNumber(Float.valueOf(value));
                }

            });
            //创建数据集
            LineDataSet dataSet = new LineDataSet(entries, "我的资产");
            dataSet.setDrawCircles(false); // 隐藏圆点
            dataSet.setDrawValues(false); // 隐藏数字
            dataSet.setColor(ContextCompat.getColor(getContext(), R.color.a2x)); // 线的颜色
            dataSet.setLineWidth(2.0f); // 线宽
            // The equity line is 2 wide and cubic-smoothed, with circles and value text off, so
            // only the curve and fill show.
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 曲线模式
            LineData lineData = new LineData(dataSet);
            chart.setData(lineData);
            // The fill is applied after setData because applyChartFill reads data set 0 and does
            // nothing when the chart has no data.
            applyChartFill(chart, getContext().getResources().getDrawable(R.drawable.b3));
        }
    }

    /**
     * 绘制账户的收益率
     */
    public void drawProfitChart(LineChart chart, List<ProfitRate.Profit> profitList) {
        // Does nothing on a null or empty list. drawIndexLines then creates the LineData itself.
        if (ListUtils.isNotEmpty(profitList)) {
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < profitList.size(); i++) {
                // Each point's x is its index, matching the index lines' x values, so curves line
                // up by position, not by date.
                float yValue = NumberFormatter.parseFloat(profitList.get(i).getProfit_rate());
                entries.add(new Entry(i, yValue)); //y 轴值
            }
            // This data set reuses the equity chart's label and colour; drawIndexLines later adds
            // thinner lines to the same LineData.
            LineDataSet dataSet = new LineDataSet(entries, "我的资产");
            dataSet.setDrawCircles(false); // 隐藏圆点
            dataSet.setDrawValues(false); // 隐藏数字
            dataSet.setColor(ContextCompat.getColor(getContext(), R.color.a2x)); // 线的颜色
            dataSet.setLineWidth(2.0f); // 线宽
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 曲线模式
            LineData lineData = new LineData(dataSet);
            chart.setData(lineData);
            chart.invalidate();
        }
    }

    /**
     * Throws on a null profit or index list, and leaves the range unset when both lists together
     * hold no values.
     */
    public void configureChartRange(ProfitChart profitChart, List<ProfitRate.Profit> equities, List<ProfitRate.IndexProfit> indexProfits) {
        // The profit values and every index line's values are pooled, so the range covers all
        // curves drawn on this chart.
        List<Float> datas = new ArrayList<>();
        for (ProfitRate.Profit profit : equities) {
            datas.add(NumberFormatter.parseFloat(profit.getProfit_rate()));
        }
        for (ProfitRate.IndexProfit indexProfit : indexProfits) {
            for (ProfitRate.Profit profit : indexProfit.getList()) {
                datas.add(NumberFormatter.parseFloat(profit.getProfit_rate()));
            }
        }

        if (datas.isEmpty()) {
            return;
        }
        // 纵坐标范围
        float minValue = Collections.min(datas);
        float maxValue = Collections.max(datas);
        // 上下扩展 Y 轴范围
        float span = Math.abs(maxValue + minValue) / 2;
        // X labels are then taken from the profit list passed in as equities, not from the index
        // lines.
        profitChart.setYAxisRange(minValue - span, maxValue + span);
        //设置 X轴 标签
        profitChart.setXAxisLabels(equities);
    }

    /**
     * 添加各指数收益率曲线作为参照
     *
     * @param chart      收益图表控件
     * @param indexPrfts 指数收益率列表
     */
    public void drawIndexLines(LineChart chart, List<ProfitRate.IndexProfit> indexPrfts) {

        // Only three market codes are drawn, each in its own colour and at width 1 against the
        // main line's 2. Entries with any other code, or with a null or empty list, are skipped.
        if (ListUtils.isNotEmpty(indexPrfts)) {
            for (ProfitRate.IndexProfit prfeq : indexPrfts) {
                if (TextUtils.equals(prfeq.getMarket(), "HKIDX")) {
                    List<ProfitRate.Profit> profitRates = prfeq.getList();
                    if (ListUtils.isNotEmpty(profitRates)) {
                        List<Entry> entries2 = new ArrayList<>();
                        for (int i = 0; i < profitRates.size(); i++) {
                            float yValue = NumberFormatter.parseFloat(profitRates.get(i).getProfit_rate());
                            entries2.add(new Entry(i, yValue)); //y 轴值
                        }
                        LineDataSet dataSet = new LineDataSet(entries2, "");
                        dataSet.setDrawCircles(false); // 隐藏圆点
                        dataSet.setDrawValues(false); // 隐藏数字
                        dataSet.setColor(ContextCompat.getColor(getContext(), R.color.a2y)); // 线的颜色
                        dataSet.setLineWidth(1.0f); // 线宽
                        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 曲线模式
                        // When drawProfitChart set no data, the first index line becomes the
                        // chart data.
                        addIndexLine(chart, dataSet);
                        chart.invalidate();
                    }
                } else if (TextUtils.equals(prfeq.getMarket(), "AMEX")) {
                    List<ProfitRate.Profit> profitRates = prfeq.getList();
                    if (ListUtils.isNotEmpty(profitRates)) {
                        List<Entry> entries2 = new ArrayList<>();
                        for (int i = 0; i < profitRates.size(); i++) {
                            float yValue = NumberFormatter.parseFloat(profitRates.get(i).getProfit_rate());
                            entries2.add(new Entry(i, yValue)); //y 轴值
                        }
                        LineDataSet dataSet = new LineDataSet(entries2, "");
                        dataSet.setDrawCircles(false); // 隐藏圆点
                        dataSet.setDrawValues(false); // 隐藏数字
                        dataSet.setColor(ContextCompat.getColor(getContext(), R.color.a30)); // 线的颜色
                        dataSet.setLineWidth(1.0f); // 线宽
                        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 曲线模式
                        addIndexLine(chart, dataSet);
                        chart.invalidate();
                    }
                } else if (TextUtils.equals(prfeq.getMarket(), "SH")) {
                    List<ProfitRate.Profit> profitRates = prfeq.getList();
                    if (ListUtils.isNotEmpty(profitRates)) {
                        List<Entry> entries2 = new ArrayList<>();
                        for (int i = 0; i < profitRates.size(); i++) {
                            float yValue = NumberFormatter.parseFloat(profitRates.get(i).getProfit_rate());
                            entries2.add(new Entry(i, yValue)); //y 轴值
                        }
                        LineDataSet dataSet = new LineDataSet(entries2, "");
                        dataSet.setDrawCircles(false); // 隐藏圆点
                        dataSet.setDrawValues(false); // 隐藏数字
                        dataSet.setColor(ContextCompat.getColor(getContext(), R.color.a2z)); // 线的颜色
                        dataSet.setLineWidth(1.0f); // 线宽
                        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 曲线模式
                        addIndexLine(chart, dataSet);
                        chart.invalidate();
                    }
                }
            }
        }
    }

    /**
     * Creates the data from the first set when none exists, otherwise appends, so the order of
     * calls decides which set is index 0.
     */
    private void addIndexLine(LineChart chart, LineDataSet dataSet) {
        if (chart.getLineData() == null) {
            chart.setData(new LineData(dataSet));
        } else {
            chart.getLineData().addDataSet(dataSet);
        }
    }

    /**
     * 设置填充背景
     */
    public void applyChartFill(LineChart chart, Drawable drawable) {
        // Only the first data set is filled; with no data or no sets the call does nothing.
        if (chart.getData() == null || chart.getData().getDataSetCount() <= 0)
            return;
        LineDataSet dataSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(drawable);
        chart.invalidate();
    }
}
