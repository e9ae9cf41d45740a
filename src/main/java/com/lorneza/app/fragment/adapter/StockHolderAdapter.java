/*
 * Shows a plain list of strings in a recycler view, writing each item into the single text view of
 * its row. The base adapter keeps the list given to the constructor and returns items by position.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import java.util.List;

public class StockHolderAdapter extends BaseRecyclerAdapter<String> {


    public StockHolderAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setText(R.id.ak2, getItem(position));
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.t2);
    }
}
