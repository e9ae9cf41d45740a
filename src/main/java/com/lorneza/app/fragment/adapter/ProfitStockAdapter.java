/*
 * RecyclerView adapter for WinBean rows in layout tm. Each row shows the name, symbol, signed
 * total amount coloured by sign, a currency label, the operation count and an optional note. Two
 * tap targets are wired per row: the whole row calls StockActionListener.onItemClick and the a4l
 * view calls onDetailClick. Each call passes the item captured at bind time rather than a position
 * looked up later.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.WinBean;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProfitStockAdapter extends BaseRecyclerAdapter<WinBean> {

    public StockActionListener listener;

    public ProfitStockAdapter(Context context) {
        super(context);
    }

    /**
     * Zero gives colour lq, positive amounts a5 and negative amounts a1.
     */
    public final int getAmountColor(double amount) {
        if (NumberFormatter.isZero(amount)) {
            return ContextCompat.getColor(getContext(), R.color.lq);
        }
        return ContextCompat.getColor(getContext(), NumberFormatter.parseDouble(amount)>0 ? R.color.a5 : R.color.a1);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final WinBean item = getItem(position);
        holder.setText(R.id.b7d, item.getName());
        holder.setText(R.id.b7u, item.getSymbol());
        holder.setText(R.id.ay1, NumberFormatter.formatSignedGrouped(NumberFormatter.parseDouble(item.getTotal_amount()), 2));
        holder.setTextColor(R.id.ay1, getAmountColor(NumberFormatter.parseDouble(item.getTotal_amount())));
        // The currency is inserted into string resource bcu rather than shown on its own.
        holder.setText(R.id.aye, getContext().getString(R.string.bcu, item.getCcy()));
        // Concatenating with an empty string turns the operation count into text before setText.
        holder.setText(R.id.aw2, "" + item.getOperate_num());

        holder.setText(R.id.b9t, item.getText());
        // The note view is hidden whenever the text is null or empty, and shown again when a row
        // with a note is bound into the same holder.
        holder.setVisibility(R.id.b9t, !TextUtils.isEmpty(item.getText()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClick(item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The a4l view handles its own taps, so they go to onDetailClick and not to the row-level
        // handler as well.
        holder.getView(R.id.a4l).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onDetailClick(item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.tm);
    }

    /**
     * listener is read on every tap, so it can be set or replaced after rows are bound; with none
     * set, a tap only triggers the tracking calls.
     */
    public void setListener(StockActionListener listener) {
        this.listener = listener;
    }

    public interface StockActionListener {
        void onItemClick(WinBean item);

        void onDetailClick(WinBean item);
    }
}
