/*
 * Shows a list of Equity records as a smoothed line in an MPAndroidChart LineChart, one point per
 * record, with the x value set to the record's list index and the y value set to its parsed total
 * equity. updateAssetTrendViews stores the list, builds the data set, and sets up both axes. The
 * stored list is shared with the selection listener, which maps a touched x value back to a list
 * index and shows that record's date and value in a detail panel. The fill drawable is styled onto
 * the first data set, so it only takes effect once data has been set.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.format.AppLogger;
import app.format.NumberFormatter;
import app.util.ProfitChart;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Equity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 资产趋势折线图View
 */
public class AssetTrendLineChartView extends LinearLayout {
    public LineChart mLineChartAssetTrend;
    /**
     * Holds the list from the last updateAssetTrendViews call. An entry's x value equals its
     * position in this list.
     */
    public List<Equity> equities;
    public ProfitChart mLineChartManager;
    public RelativeLayout mTouchContainer;
    public TextView mAssetDateText, mAssetValueText;

    public AssetTrendLineChartView(Context context) {
        this(context, null);
    }

    public AssetTrendLineChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetTrendLineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as the root attaches the layout's children to it, which the
        // findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.ah, this);

        mTouchContainer = (RelativeLayout) findViewById(R.id.bza);//K线详情
        mAssetDateText = (TextView) findViewById(R.id.baa);//时间
        mAssetValueText = (TextView) findViewById(R.id.bad);//价格
        mLineChartAssetTrend = (LineChart) findViewById(R.id.ahu);
        mLineChartManager = new ProfitChart(mLineChartAssetTrend, getContext());
        // The helper is built around the chart found above, and its setup runs before any data is
        // set.
        mLineChartManager.setupChart();

        //设置图表触屏的监听
        mLineChartAssetTrend.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                AppLogger.error("lineChar",e.getX()+"");
                // Does nothing until a non-empty list has been supplied.
                if (ListUtils.isNotEmpty(equities)) {
                    // Entries are created with x equal to the list index, so converting x back
                    // gives the position. For example, x 4.0 becomes item 4.
                    int value = NumberFormatter.toInt(e.getX());
                    Equity equity = equities.get(value);
                    mTouchContainer.setVisibility(View.VISIBLE);
                    mAssetDateText.setText(equity.getDate());
                    // Shows the total equity with two decimal places.
                    mAssetValueText.setText(NumberFormatter.formatStringFixed(equity.getTotal_equity(),2));
                }
            }

            @Override
            public void onNothingSelected() {
                AppLogger.error("lineChar","onNothingSelected");
                // Hides the detail panel when the highlight is cleared.
                mTouchContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Resolves one attribute through obtainStyledAttributes using a one-element array, so index 0
     * is that attribute. It returns 0 when no color resolves, and the finally block recycles the
     * TypedArray even if getColor throws.
     */
    @ColorInt
    public int getThemeAttrColor(@AttrRes int colorAttr) {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }

        TypedArray array = getContext().obtainStyledAttributes(null, new int[]{
                colorAttr
        });

        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }


    /**
     * 设置折线下面的背景区域图片
     */
    public void setChartFillDrawable(Drawable drawable) {
        // Only acts once data with at least one data set exists; otherwise it changes nothing, so
        // it must be called after setData.
        if (mLineChartAssetTrend.getData() != null &&
                mLineChartAssetTrend.getData().getDataSetCount() > 0) {
            LineDataSet lineDataSet = (LineDataSet) mLineChartAssetTrend.getData().getDataSetByIndex(0);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillDrawable(drawable);
            // Redraws the chart so the new fill shows.
            mLineChartAssetTrend.invalidate();
        }
    }

    /**
     * 更新资产趋势控件
     */
    public void updateAssetTrendViews(List<Equity> equities) {

        // Stored even when the list is empty. In that case the chart data is cleared.
        this.equities = equities;
        if (ListUtils.isNotEmpty(equities)) {
            List<Entry> entries = new ArrayList<>();
            List<Float> asset = new ArrayList<>();
            for (int i = 0; i < equities.size(); i++) {
                // Point i gets x = i. For example, three records give x values 0, 1 and 2.
                float value = NumberFormatter.parseFloat(equities.get(i).getTotal_equity());
                entries.add(new Entry(i, value));
                asset.add(value);
            }


            //==================开始设置坐标参数
            float min = Collections.min(asset);
            float max = Collections.max(asset);
            // ------------ X轴设置
            XAxis xAxis = mLineChartAssetTrend.getXAxis();


            // A forced label count spreads labels evenly over the x range. Three or more points
            // put labels at both ends and the middle; two points give labels at x 0 and 1.
            xAxis.setLabelCount(asset.size() >= 3 ? 3: 2, true); //数据点均分两头和中间
            xAxis.setAvoidFirstLastClipping(true);  //首尾标签不被裁剪

            //设置X轴数值格式化
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try {
                        // Reads the list passed to this call. An index past its end, or any
                        // exception, yields "--".
                        int index = NumberFormatter.toInt(value);
                        if (index < equities.size()) {
                            return equities.get(index).getDate();
                        } else {
                            return "--";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "--";
                    }
                }
            });
            // ------------- Y轴设置
            YAxis yAxis = mLineChartAssetTrend.getAxisLeft();
            // Sets six evenly spaced labels by default; the two flat-line cases below lower this
            // to three.
            yAxis.setLabelCount(6, true); // y 轴数量
            //---- 资产折线图y坐标特殊处理
            if (max == min && max == 0f) {
                yAxis.setAxisMaximum(1f);
                yAxis.setAxisMinimum(-1f);
                yAxis.setLabelCount(3, true); // y 轴数量
                yAxis.setDrawZeroLine(true);
            } else if (max == min && max > 0f) {
                yAxis.setLabelCount(3, true); // y 轴数量
                yAxis.setAxisMaximum(max + max);
                yAxis.setAxisMinimum(0);
                yAxis.setDrawZeroLine(true);
            } else {
                // The axis object persists across calls, so fixed bounds set by an earlier flat
                // list must be removed to return to automatic scaling.
                yAxis.resetAxisMaximum();
                yAxis.resetAxisMinimum();
            }

            //设置左侧Y轴数值格式化
            yAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return NumberFormatter.formatWanNumber(value);
                }
            });
            //构造Entries数据
            LineDataSet lineDataSet = new LineDataSet(entries,"我的资产");
            //不显示图表上的值
            lineDataSet.setDrawValues(false);
            //不显示坐标点的小圆点
            lineDataSet.setDrawCircles(false);
            lineDataSet.setColor(ContextCompat.getColor(getContext(), R.color.a2x));//显示颜色
            lineDataSet.setLineWidth(2f);//设置线宽
            //设置为曲线
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            LineData lineData = new LineData(lineDataSet);
            // Replaces any data from an earlier call.
            mLineChartAssetTrend.setData(lineData);

            // Called after setData because setChartFillDrawable needs the data set to exist.
            setChartFillDrawable(this.getResources().getDrawable(R.drawable.b3));//渐变图不能少
        } else {
            // The field has already been set to the empty list, so the selection listener's guard
            // skips it.
            mLineChartAssetTrend.clear();
        }

    }


}
