/*
 * Binds stocks to rows that show a formatted name-and-symbol string beside the stock's label. Row
 * taps are reported with any header rows in front of the data subtracted.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class InvestListAdapter extends BaseRecyclerAdapter<Stock> {

    /**
     * Number of rows ahead of the data, 0 by default. Clicks subtract it so listeners get a data
     * index: with one header, adapter position 3 reports 2.
     */
    public int headerCount;

    public InvestListAdapter(Context context) {
        super(context);
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final Stock stock = getItem(position);
        TextView nameText = (TextView) holder.getView(R.id.btu);
        TextView symbolText = (TextView) holder.getView(R.id.bil);

        // Name and symbol are substituted into the azx string resource, in that order.
        String nameSymbolText = getContext().getString(R.string.azx, stock.getName(), stock.getSymbol());
        String orgAbbr = stock.getLabel();
        nameText.setText(nameSymbolText);
        symbolText.setText(orgAbbr);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClicked(v, holder.getAdapterPosition() - headerCount);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rk);
    }
}
