/*
 * Lists an ETF's top holdings in a recycler view. Each row shows the holding's name, its symbol in
 * parentheses when both symbol and market are known, and a progress bar labelled with the weight
 * and filled by the rate. Taps on a row go to the base adapter's item click listener with the
 * bound position. The constructor takes no list, so items are supplied later through the base
 * adapter.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.quote.EtfInfo;
import com.lorneza.app.view.ProgressTextView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StockEtfTop10Adapter extends BaseRecyclerAdapter<EtfInfo.Top10_data> {


    public StockEtfTop10Adapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        EtfInfo.Top10_data item = getItem(position);

        holder.setText(R.id.ap2, item.getName());


        // Either a missing symbol or a missing market sends the row down this branch, which also
        // gives the name the other theme colour.
        if (TextUtils.isEmpty(item.getSymbol()) || TextUtils.isEmpty(item.getMarket())) {
            // 非上市股票去掉括号
            holder.setText(R.id.ap1, "");
            holder.setTextColor(R.id.ap2, (getThemeAttrColor(R.attr.mm)));
        } else {
            // For example, symbol "AAPL" becomes "(AAPL)".
            String str = "(" + item.getSymbol() + ")";
            holder.setText(R.id.ap1, str);
            holder.setTextColor(R.id.ap2, (getThemeAttrColor(R.attr.mo)));
        }


        ProgressTextView etfItemProgressTv = (ProgressTextView) holder.getView(R.id.ap3);
        etfItemProgressTv.setProgressText(item.getWeight());
        etfItemProgressTv.setProgressTextMin(50, 40);
        etfItemProgressTv.setProgress(item.getRate());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    // The position is the one captured at bind time, not re-read from the holder
                    // when the row is clicked.
                    onItemClickListener.onItemClicked(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.qu);
    }
}
