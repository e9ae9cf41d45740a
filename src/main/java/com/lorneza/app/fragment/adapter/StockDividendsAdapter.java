/*
 * Shows dividend records in a recycler view, one row per record, filled with its ex-date, pay date
 * and amount. The base adapter holds the list passed to the constructor and returns items by
 * position.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockInfo;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import java.util.List;

public class StockDividendsAdapter extends BaseRecyclerAdapter<StockInfo.Dividends> {


    public StockDividendsAdapter(Context context, List<StockInfo.Dividends> dataList) {
        super(context, dataList);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        StockInfo.Dividends item = getItem(position);
        // Values are put into the row exactly as the record returns them, with no formatting here.
        holder.setText(R.id.ajk, (item.getExDateTime()));
        holder.setText(R.id.ajl, (item.getPayDateTime()));
        holder.setText(R.id.ajj, (item.getAmount()));
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.sz);
    }
}
