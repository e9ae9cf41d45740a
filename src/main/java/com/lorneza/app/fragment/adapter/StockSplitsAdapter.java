/*
 * Lists StockInfo.Splits entries in rows from layout t_, showing each split's ex-date text on aml
 * and its ratio on amm, with no click handling.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockInfo;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import java.util.List;

public class StockSplitsAdapter extends BaseRecyclerAdapter<StockInfo.Splits> {

    /**
     * The list is handed to the base adapter when it is built rather than loaded later.
     */
    public StockSplitsAdapter( Context context, List<StockInfo.Splits> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        StockInfo.Splits splits = getItem(position);
        holder.setText(R.id.aml,splits.getExDateTime());
        holder.setText(R.id.amm, splits.getRatio());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return BaseViewHolder.createViewHolder(parent.getContext(),parent, R.layout.t_);
    }
}
