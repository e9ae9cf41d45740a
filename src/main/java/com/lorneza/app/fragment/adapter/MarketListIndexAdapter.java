/*
 * Binds market index stocks to tiles whose background reflects the direction of change, with the
 * name, last price and percent change as text. Tile taps go to a separately set
 * RecyclerItemClickListener instead of the base adapter's click listener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.lorneza.app.view.recyleview.RecyclerItemClickListener;

/**
 * @Description: 指数Adapter
 */

public class MarketListIndexAdapter extends BaseRecyclerAdapter<Stock> {
    public RecyclerItemClickListener itemClickListener;
    public BaseTheme theme;

    public MarketListIndexAdapter(Context context) {
        super(context);
        this.theme = ThemeFactory.instance().getDefaultTheme();
    }

    public void setItemClickListener(RecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        final Stock stock = getItem(position);
        // A zero change gets dq. A rise gets red_bg when the theme draws rises in red and dw
        // otherwise, and a fall gets the opposite, so a change of -2 under a red-up theme gets dw.
        if (stock.getChange() == 0) {
            holder.setBackgroundRes(R.id.a9t, R.drawable.dq);
        } else if (stock.getChange() > 0) {
            holder.setBackgroundRes(R.id.a9t, theme.isRedUpGreenDown() ? R.drawable.red_bg : R.drawable.dw);
        } else {
            holder.setBackgroundRes(R.id.a9t, theme.isRedUpGreenDown() ? R.drawable.dw : R.drawable.red_bg);
        }
        holder.setText(R.id.as_, stock.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is checked at click time to lie between 0 and getCount() - 1, so a
                // holder no longer bound to a row, whose position is negative, never reaches the
                // listener.
                if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < getCount() && itemClickListener != null) itemClickListener.onItemClicked(v, holder.getAdapterPosition());
            }
        });

        // A zero last price replaces both the price and the percent with the aek string.
        if (NumberFormatter.isZero(stock.getLastPrice())) {
            holder.setText(R.id.asa, R.string.aek);
            holder.setText(R.id.as9, R.string.aek);
        } else {
            holder.setText(R.id.asa, NumberFormatter.formatGrouped(stock.getLastPrice(), stock.getDecimalBitNum()));
            holder.setText(R.id.as9, NumberFormatter.formatSignedPercent(stock.getRate(), 2));
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rq);
    }
}
