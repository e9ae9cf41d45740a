/*
 * Binds quote rows from layout t9 showing name, display code, exchange badge, last price, change
 * rate and a delay marker. bindStock does all of the view filling, and onBindViewHolder adds only
 * the row click that goes to onItemClickListener. refreshItem rebinds a single row through
 * notifyItemChanged after its Stock has changed.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StockShortAdapter extends BaseRecyclerAdapter<Stock> {
    /**
     * Set from ThemeFactory's default theme when the adapter is built; it is read on every bind,
     * so replacing it affects rows bound afterwards.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    public StockShortAdapter(Context mContext) {
        super(mContext);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public final void bindStock(BaseViewHolder holder, Stock stock) {
        holder.setText(R.id.an6, stock.getName());
        holder.setText(R.id.anj, stock.getDisplayCode());
        holder.setText(R.id.amu, stock.getExchange());
        // A zero last price shows "--" for both rate and price instead of formatted numbers;
        // otherwise the rate is a signed percent with 2 decimals and the price is grouped using
        // the stock's own decimal count.
        if (NumberFormatter.isZero(stock.getLastPrice())) {
            holder.setText(R.id.ana, "--");
            holder.setText(R.id.an8, "--");
        } else {
            holder.setText(R.id.ana, NumberFormatter.formatSignedPercent(stock.getRate(), 2));
            holder.setText(R.id.an8,
                    NumberFormatter.formatGrouped(stock.getLastPrice(), stock.getDecimalBitNum()));
        }
        // Both branches are needed because holders are recycled; ams is GONE, not INVISIBLE, so it
        // gives up its space.
        if (stock.isDelay()) {
            holder.setVisibility(R.id.ams, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.ams, View.GONE);
        }
        // The rate colour comes from the theme based on the change value and is set even when the
        // rate shows "--".
        holder.setTextColor(R.id.ana, theme.getQuoteTextColor(stock.getChange()));
        // The badge background is chosen by the first true check among isFuExchange, isUsExchange
        // and isHkExchange, with ci otherwise.
        if (stock.isFuExchange()) {
            holder.setBackgroundRes(R.id.amu, R.drawable.cf);
        } else if (stock.isUsExchange()) {
            holder.setBackgroundRes(R.id.amu, R.drawable.cm);
        } else if (stock.isHkExchange()) {
            holder.setBackgroundRes(R.id.amu, R.drawable.cg);
        } else {
            holder.setBackgroundRes(R.id.amu, R.drawable.ci);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        Stock stock = getItem(position);
        bindStock(holder, stock);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(view, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return BaseViewHolder.createViewHolder(parent.getContext(),parent, R.layout.t9);
    }
}
