/*
 * Fills a recycler view with stock rows showing name with symbol, last price, change and rate,
 * formatted with the stock's decimal places. The default theme colours change and rate by the
 * change value, while the price colour depends on the quote status. Taps go to the base adapter's
 * item click listener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class StockIpoAdapter extends BaseRecyclerAdapter<Stock> {
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
    public StockIpoAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        Stock stock = getItem(position);
        TextView nameView = (TextView) holder.getView(R.id.aqj);
        TextView lastPriceView = (TextView) holder.getView(R.id.aqn);
        TextView changeView = (TextView) holder.getView(R.id.aq5);
        TextView rateView = (TextView) holder.getView(R.id.aqo);
        nameView.setText(getContext().getString(R.string.azx, stock.getName(), stock.getSymbol()));
        // A zero last price shows "--" in both the price and the rate, while the change below is
        // still formatted.
        if (!NumberFormatter.isZero(stock.getLastPrice())) {
            rateView.setText(NumberFormatter.formatSignedPercent(stock.getRate(), 2));
            lastPriceView.setText(NumberFormatter.formatGrouped(stock.getLastPrice(), stock.getDecimalBitNum()));
        } else {
            rateView.setText("--");
            lastPriceView.setText("--");
        }
        // Quote status 6 gives the price a different theme colour; every other status uses the
        // same default colour.
        if (stock.getQuoteStatus() == 6) {
            lastPriceView.setTextColor(getThemeAttrColor(R.attr.mi));
        } else {
            lastPriceView.setTextColor(getThemeAttrColor(R.attr.ms));
        }
        // Rate and change share one colour chosen from the change value, so a row's rate colour
        // follows its change even when the rate shows "--".
        rateView.setTextColor(theme.getQuoteTextColor(stock.getChange()));
        changeView.setText(NumberFormatter.formatSignedGrouped(stock.getChange(), stock.getDecimalBitNum()));
        changeView.setTextColor(theme.getQuoteTextColor(stock.getChange()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    // getAdapterPosition reads the holder's current place at click time, so it
                    // stays correct after items move; RecyclerView returns NO_POSITION while the
                    // row is being removed.
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.t5);
    }
}
