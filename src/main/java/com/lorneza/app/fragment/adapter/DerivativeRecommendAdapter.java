/*
 * Binds recommended stocks into rows with name, symbol, last price, change rate and traded amount,
 * and draws each stock's intraday data in an embedded TimeChartView. The chart is stripped down to
 * its line and the zero line: the average line, grid lines, frame, volume pane, axes, time labels
 * and axis values are all switched off. Both a chart click and a row click reach the inherited
 * onItemClickListener with the holder's current adapter position.
 */
package com.lorneza.app.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockWrapper;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class DerivativeRecommendAdapter extends BaseRecyclerAdapter<StockWrapper> {

    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    public DerivativeRecommendAdapter(Context context) {
        super(context);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        StockWrapper stockWrapper = getItem(position);
        Stock stock = stockWrapper.getStock();

        holder.setText(R.id.brt, stock.getName());
        holder.setText(R.id.bsf, stock.getSymbol());

        // The price is formatted with the stock's own decimal digit count. It is coloured from
        // getChange(), as is the rate below, so both texts always share one colour.
        holder.setText(R.id.bs0, NumberFormatter.formatSignedPercentString(stock.getLastPrice(), stock.getDecimalBitNum()));
        holder.setTextColor(R.id.bs0, theme.getQuoteTextColor(stock.getChange()));
        // The rate is formatted as a signed percentage with two decimals, and the amount below is
        // formatted with two decimals.
        holder.setText(R.id.bs7, NumberFormatter.formatSignedPercent(stock.getRate(), 2));
        holder.setTextColor(R.id.bs7, theme.getQuoteTextColor(stock.getChange()));
        holder.setText(R.id.bpq, NumberFormatter.formatLargeNumber(stock.getAmount(), 2));

        TimeChartView timeChartView = (TimeChartView)holder.getView(R.id.byc);
        // The chart is fully reconfigured on every bind because a recycled holder brings along a
        // chart set up for a different stock.
        timeChartView.setDrawOutside(false, 0, 0);
        timeChartView.setDrawLatitudesDataCenter(false);
        timeChartView.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock));
        timeChartView.setDecimalBitNum(stock.getDecimalBitNum());
        // 是否显示均线
        timeChartView.setDrawAvgLine(false);
        //是否显示主图横坐标间的分割线
        timeChartView.setDrawLatitudes(false);
        //是否显示主图纵坐标间的分割线
        timeChartView.setDrawLongitudes(false);
        timeChartView.setDrawFrameVisible(false, false, false, false);
        //是否显示副图
        timeChartView.setDrawVolume(false, "");
        //是否显示坐标轴粗线
        timeChartView.setAxisColor(false);
        //是否显示主图的下方的坐标时间
        timeChartView.setDrawTime(false);
        //是否显示昨日收盘价分界线
        timeChartView.setDrawZeroLine(true);
        timeChartView.setDrawAxisValue(false);
        timeChartView.cleanInvalidate();
        // Returning true consumes every touch on the chart, so its own onTouchEvent does not run
        // for those events and they are not treated as a click on the row.
        timeChartView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        timeChartView.setOnTimeChartClickListener(new TimeChartView.OnTimeChartClickListener() {

            @Override
            public void clickSwitch(View i) {

            }

            @Override
            public void clickFull(View full) {

            }

            @Override
            public void click(View clickView) {
                // Both this callback and the row click below report the same adapter position, so
                // the listener cannot tell the two sources apart by position.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(clickView, holder.getAdapterPosition());
                }
            }
        });

        // When the wrapper has no time data, setTimesList is skipped for this item. The price
        // arguments are narrowed to float as the chart expects.
        List<TimeData> dataList = stockWrapper.getTimeData();
        if (dataList != null) {
            timeChartView.setTimesList(dataList, (float)stock.getHighestPrice(),
                    (float)stock.getLowerLimitPrice(), 0F, (float)stock.getPrePrice(), false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }



    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.qp);
    }

}
