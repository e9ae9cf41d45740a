/*
 * Lists fund PDF documents in a RecyclerView with each file name and its date. Row taps go to the
 * inherited onItemClickListener with the position at tap time.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.util.DateUtil;

import com.dlb.app.R;
import com.lorneza.app.model.trade.FundPdfInfo;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TradeFundPdfAdapter extends BaseRecyclerAdapter<FundPdfInfo> {

    public TradeFundPdfAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.js);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        FundPdfInfo item = getItem(position);
        holder.setText(R.id.blv, item.getFile_name());
        // The show date is parsed as yyyy-MM-dd'T'HH:mm and rewritten as yyyy-MM-dd, so the hour
        // and minute are dropped.
        holder.setText(R.id.blw, DateUtil.reformatDate(item.getShow_date(), "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"));
        holder.itemView.setOnClickListener(v -> {
            if(null != onItemClickListener){
                // getAdapterPosition gives the row's current place, or RecyclerView.NO_POSITION
                // (-1) once the row has been removed.
                onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
