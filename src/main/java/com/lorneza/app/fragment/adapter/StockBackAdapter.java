/*
 * Binds the list of StockInfo.Back records given at construction to rows of layout su, each
 * showing the buy date and the buy number.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockInfo;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import java.util.List;

public class StockBackAdapter extends BaseRecyclerAdapter<StockInfo.Back> {

    public StockBackAdapter(Context context, List<StockInfo.Back> model) {
        super(context, model);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        StockInfo.Back item = getItem(position);
        // Neither value is formatted; each goes to setText exactly as its getter returns it.
        holder.setText(R.id.aiz, item.getBuy_date());
        holder.setText(R.id.aj0, item.getBuy_num());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.su);
    }

}
