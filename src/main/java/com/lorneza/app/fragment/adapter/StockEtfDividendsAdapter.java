/*
 * Shows ETF dividend entries in a recycler view, one row per entry, with its date and value
 * written as the entry gives them. The base adapter owns the list passed to the constructor.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.quote.EtfInfo;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import java.util.List;

public class StockEtfDividendsAdapter extends BaseRecyclerAdapter<EtfInfo.Divided_data> {


    public StockEtfDividendsAdapter(Context context, List<EtfInfo.Divided_data> dataList) {
        super(context, dataList);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        EtfInfo.Divided_data item = getItem(position);
        holder.setText(R.id.aiz, item.getDate());
        holder.setText(R.id.aj0, item.getValue());
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Every row uses the same layout, so the view type argument is not consulted.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.su);
    }
}
