/*
 * Lists US-market stock boards with name, symbol, exchange tag, last price and percent change, and
 * turns the last list entry into a footer row. getItemViewType marks the last position as type 1,
 * onCreateViewHolder picks the footer layout for it, and onBindViewHolder returns early for it, so
 * that item's own data is not displayed. Price and percent in other rows are colored by the theme
 * according to up_down.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class RankMarketUSListAdapter extends BaseRecyclerAdapter<StockBoard.StockBean> {

    public BaseTheme theme;

    public RankMarketUSListAdapter(Context context) {
        super(context);
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 and 1 are type 0 and position 2 is type 1. An empty list never
        // produces the footer type.
        List<StockBoard.StockBean> items = getItems();
        // The last row uses the footer layout
        if (items.size() > 0 && (position == (items.size() - 1))) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            return;
        }
        StockBoard.StockBean stockBean = getItem(position);
        if (!TextUtils.isEmpty(stockBean.getName())) {
            // Names of 12 or more characters auto-size between 12sp and 16sp in 2sp steps. Shorter
            // names turn auto-sizing off and reset to a fixed 16sp, so a recycled view does not
            // keep the sizing of an earlier long name. An empty name leaves the previous setting
            // in place.
            if (stockBean.getName().length() >= 12) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration((TextView)holder.getView(R.id.an6), 12, 16, 2, TypedValue.COMPLEX_UNIT_SP);
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults((TextView) holder.getView(R.id.an6), 0);
                holder.setTextSize(R.id.an6, TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        StockBoard.StockBean.ExtraQuote extraQuote = stockBean.getExtra_quote();
        holder.setText(R.id.an6, stockBean.getName());
        holder.setText(R.id.anj, stockBean.getSymbol());
        holder.setText(R.id.amu, stockBean.getExchange());
        holder.setBackgroundRes(R.id.amu, R.drawable.cm);
        if (extraQuote != null) {
            // Prices below 1 get 4 decimals and all others get 2, so "0.5" shows four places and
            // "12.3" shows two.
            int decimals = NumberFormatter.parseDouble(extraQuote.getLast_price()) < 1 ? 4 : 2;
            holder.setText(R.id.am2, NumberFormatter.formatStringFixed(extraQuote.getLast_price() , decimals));
            holder.setText(R.id.am3, NumberFormatter.formatPercentStringSigned(extraQuote.getUp_down(), 2));
            holder.setTextColor(R.id.am2, theme.getQuoteTextColor(NumberFormatter.parseDouble(extraQuote.getUp_down())));
            holder.setTextColor(R.id.am3, theme.getQuoteTextColor(NumberFormatter.parseDouble(extraQuote.getUp_down())));
        } else {
            // The "--" placeholders and the default color overwrite a recycled row's values when
            // there is no quote.
            holder.setText(R.id.am2, "--");
            holder.setText(R.id.am3, "--");
            holder.setTextColor(R.id.am2, theme.getDefaultColor());
            holder.setTextColor(R.id.am3, theme.getDefaultColor());
        }
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Uses the bind-time position captured by the lambda. The tracking call runs whether
            // or not a listener is set.
            onItemClickListener.onItemClicked(view, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == 1 ?  R.layout.r8 : R.layout.sh;
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, layoutId);
    }
}
