/*
 * Binds RankStock items into rows with a name, summary, last price, change, a compact time chart
 * and an option toggle icon. The chart is configured again on every bind with most drawing
 * features turned off, cleared, and then given the item's time data with bounds from the stock's
 * prices. Row clicks and plain chart clicks both report onStockClick. The icon reports an add or a
 * remove depending on is_option, and the optional listener is checked before each call.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.filter.RankStock;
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

public class RankBoardStockAdapter extends BaseRecyclerAdapter<RankStock> {

    public OnRankStockListener listener;

    /**
     * Supplies quote colors; this adapter uses the one-argument getQuoteTextColor.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    public RankBoardStockAdapter(Context context) {
        super(context);
    }

    public void setListener(OnRankStockListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final RankStock item = getItem(position);
        holder.setText(R.id.bmv, item.getName());
        holder.setText(R.id.bmp, item.getSummary());
        // With no quote, the price and change views are cleared.
        if (item.getExtra_quote() != null) {
            // Price and change share one color taken from upDown: up_down 0.0123 gives 1.23 for
            // both the color and the two-decimal change text. last_price is shown as given.
            final double upDown = NumberFormatter.parseDouble(item.getExtra_quote().getUp_down()) * 100;
            holder.setTextColor(R.id.bmt, theme.getQuoteTextColor(upDown));
            holder.setTextColor(R.id.bmu, theme.getQuoteTextColor(upDown));
            holder.setText(R.id.bmt, item.getExtra_quote().getLast_price());
            String chg = NumberFormatter.formatSignedPercent(upDown, 2);
            holder.setText(R.id.bmu, chg);
        } else {
            // Needed because holders are reused; otherwise an earlier row's price and change would
            // remain.
            holder.setText(R.id.bmt, "");
            holder.setText(R.id.bmu, "");
        }
        final Stock stock = item.getStock();
        final TimeChartView timeChartView = (TimeChartView) holder.getView(R.id.byd);
        // Every setting is applied again on each bind because the chart view is reused with the
        // holder. Of the on/off switches, only the zero line is turned on.
        timeChartView.setDrawOutside(false, 0, 0);
        timeChartView.setDrawLatitudesDataCenter(false);
        timeChartView.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock));
        timeChartView.setDecimalBitNum(stock.getDecimalBitNum());
        timeChartView.setDrawAvgLine(false);
        timeChartView.setDrawLatitudes(false);
        timeChartView.setDrawLongitudes(false);
        timeChartView.setDrawFrameVisible(false, false, false, false);
        timeChartView.setDrawVolume(false, "");
        timeChartView.setAxisColor(false);
        timeChartView.setDrawTime(false);
        timeChartView.setDrawZeroLine(true);
        timeChartView.setDrawAxisValue(false);
        // The chart is cleared before new data, so for a row with null time data nothing more is
        // set after this call.
        timeChartView.cleanInvalidate();
        final List<TimeData> timeDataList = item.getTimeData();
        if (timeDataList != null) {
            // Passes the highest price, the lower limit price, a 0 and the previous price, each
            // narrowed to float.
            timeChartView.setTimesList(timeDataList,
                    (float) stock.getHighestPrice(), (float) stock.getLowerLimitPrice(),
                    0, (float) stock.getPrePrice(), false);
        }
        // Only a plain chart click is forwarded; switch and full clicks are ignored, so tapping
        // the chart acts like tapping the row.
        timeChartView.setOnTimeChartClickListener(new TimeChartView.OnTimeChartClickListener() {
            @Override
            public void click(View v) {
                if (listener != null) {
                    listener.onStockClick(item);
                }
            }

            @Override
            public void clickSwitch(View v) {

            }

            @Override
            public void clickFull(View v) {

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onStockClick(item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // is_option "1" picks fu and any other value picks fq; the click handler below applies the
        // same test.
        holder.setImageResource(R.id.wy, TextUtils.equals(item.getIs_option(), "1") ? R.mipmap.fu : R.mipmap.fq);
        holder.setOnClickListener(R.id.wy, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // Only "1" requests a removal. Any other value, including null, triggers an
                    // add, matching the icon rule above.
                    if (TextUtils.equals(item.getIs_option(), "1")) {
                        listener.onOptionRemove(item);
                    } else {
                        listener.onOptionAdd(item);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows inflate layout r1; viewType is not consulted.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.r1);
    }

    public interface OnRankStockListener {

        void onStockClick(RankStock item);

        void onOptionAdd(RankStock item);

        void onOptionRemove(RankStock item);
    }
}
