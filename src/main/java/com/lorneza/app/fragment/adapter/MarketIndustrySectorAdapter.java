/*
 * Binds industry sectors to cells showing the sector's name and change plus its leading stock's
 * name and change, all read from nested extra_quote objects. Any missing level leaves the
 * remaining fields at "--". Changes are parsed to numbers to decide the plus sign and the theme
 * color, and two marker views are shown or hidden purely by position.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.quote.Sector;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class MarketIndustrySectorAdapter extends BaseRecyclerAdapter<Sector.IndustrySector> {
    public BaseTheme theme;

    public MarketIndustrySectorAdapter(Context context) {
        super(context);
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        Sector.IndustrySector industrySector = getItem(position);
        // These defaults stay in place wherever the sector, its extra_quote, its stock or the
        // stock's extra_quote is null.
        String name = "--";
        String rate = "--";
        String stockName = "--";
        String stockRate = "--";
        if (industrySector != null) {
            name = industrySector.getName();
            Sector.IndustrySector.ExtraQuote extra_quote = industrySector.getExtra_quote();
            if (extra_quote != null) {
                rate = extra_quote.getUp_down();
                Sector.IndustrySector.ExtraQuote.StockBean dominantStock = extra_quote.getStock();
                if (dominantStock != null) {
                    stockName = dominantStock.getName();
                    Sector.IndustrySector.ExtraQuote.StockBean.StockExtra extra_quote1 = dominantStock.getExtra_quote();
                    if (extra_quote1 != null) {
                        stockRate = extra_quote1.getUp_down();
                    }
                }
            }
        }
        TextView nameText = (TextView) holder.getView(R.id.bi6);
        nameText.setText(name);
        TextView rateText = (TextView) holder.getView(R.id.bi7);
        // A plus sign is added only when the parsed value is above zero, so "1.25" becomes "+1.25"
        // while "-0.40" passes through unchanged. Either way the result goes into the a0g string
        // resource.
        if (NumberFormatter.parseDouble(rate) > 0) {
            rateText.setText(getContext().getString(R.string.a0g, "+" + rate));
        } else {
            rateText.setText(getContext().getString(R.string.a0g, rate));
        }
        // Color follows the same parsed value that chose the sign.
        rateText.setTextColor(theme.getQuoteTextColor(NumberFormatter.parseDouble(rate)));
        TextView stockNameText = (TextView) holder.getView(R.id.bi8);
        stockNameText.setText(stockName);
        TextView stockRateText = (TextView) holder.getView(R.id.bi9);
        if (NumberFormatter.parseDouble(stockRate) > 0) {
            stockRateText.setText(getContext().getString(R.string.a0g, "+" + stockRate));
        } else {
            stockRateText.setText(getContext().getString(R.string.a0g, stockRate));
        }
        stockRateText.setTextColor(theme.getQuoteTextColor(NumberFormatter.parseDouble(stockRate)));
        // The ahg view is visible on positions 0 to 2 only when the list has more than three
        // items, so with exactly three it never shows. Elsewhere it is INVISIBLE and keeps its
        // space.
        if (getCount() > 3 && position < 3) {
            holder.getView(R.id.ahg).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.ahg).setVisibility(View.INVISIBLE);
        }

        // Positions 2 and 5 hide ahk; every other position shows it.
        if (position == 2 || position == 5) {
            holder.getView(R.id.ahk).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.ahk).setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position passed at bind time, not the holder's current position.
                if (onItemClickListener != null) onItemClickListener.onItemClicked(v, position);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rs);
    }
}
