/*
 * Shows each OrderInfo as a row with a label, text and an optional tip image in a RecyclerView. A
 * row can be tapped only when its OrderInfo names a tip drawable. The tap then goes to the
 * inherited onItemClickListener with the position from bind time.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.trade.OrderInfo;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TradeConfirmAdapter extends BaseRecyclerAdapter<OrderInfo> {
    public TradeConfirmAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        OrderInfo orderInfo = getItem(position);
        TextView orderLabel = (TextView) holder.getView(R.id.blo);
        TextView orderInfos = (TextView) holder.getView(R.id.bln);
        ImageView ivTipImage = (ImageView) holder.getView(R.id.bts);
        // The label and info text are set for every row, whatever the tip state.
        orderLabel.setText(orderInfo.getOrderLabel());
        orderInfos.setText(orderInfo.getOrderInfos());
        // A drawable resource id of 0 means no tip: the image is hidden and the row's listener is
        // cleared. Any other id shows that drawable and makes the row clickable.
        if (orderInfo.getDrawableTipRes() != 0) {
            ivTipImage.setVisibility(View.VISIBLE);
            ivTipImage.setImageResource(orderInfo.getDrawableTipRes());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (onItemClickListener != null) {
                        // The position here is the one passed to this bind, captured by the
                        // handler.
                        onItemClickListener.onItemClicked(v, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            ivTipImage.setVisibility(View.GONE);
            // a recycled holder must not keep the listener of a previous item
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.to);
    }

}
