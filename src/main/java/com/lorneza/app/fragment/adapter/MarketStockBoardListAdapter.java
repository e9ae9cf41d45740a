/*
 * Binds StockBean rows of the sv layout through the list-view BaseViewHolder helper, which creates
 * or reuses the row view from convertView. bindItem fills the name, delay marker, symbol, exchange
 * badge and quote fields; getView then sets a listener on the amv view that reports only the row
 * position to ItemClickListener. marketType is fixed at construction and decides whether the delay
 * marker can appear.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockBoard.StockBean;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * stock board 列表.
 */
public class MarketStockBoardListAdapter extends BaseAdapter<StockBean> {
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
    public ItemClickListener listener;
    /**
     * Compared with "0" in bindItem; only in that case can US stocks show the delay marker.
     */
    public String marketType;

    public MarketStockBoardListAdapter(Context context, String type) {
        super(context);

        marketType = type;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The helper is given convertView, so a recycled row is reused rather than inflated again,
        // and the view it returns is what getView hands back.
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView,
                parent, R.layout.sv);
        bindItem(holder, getItem(position));

        holder.setOnClickListener(R.id.amv, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    // The listener gets no item, only the index into this adapter's list.
                    listener.onPositionClicked(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return holder.getConvertView();
    }

    public final void bindItem(BaseViewHolder holder, StockBean stockBean) {
        if (holder == null) {
            return;
        }
        if (!TextUtils.isEmpty(stockBean.getName())) {
            // Names of 12 or more characters auto-size uniformly from 12 to 18 sp in 1 sp steps.
            // Shorter names first disable auto-size, which a recycled row may still have, and then
            // get a fixed 18 sp. An empty or null name keeps the previous sizing.
            if (stockBean.getName().length() >= 12) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration((TextView) holder.getView(R.id.an6), 12, 18, 1, TypedValue.COMPLEX_UNIT_SP);
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults((TextView) holder.getView(R.id.an6), TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                holder.setTextSize(R.id.an6, TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }

        holder.setText(R.id.an6, stockBean.getName());

        // The delay marker shows only for US stocks when marketType is "0"; every other case hides
        // it, which also resets recycled rows.
        if (stockBean.isUsExchange() && TextUtils.equals(marketType, "0")){
            holder.setVisibility(R.id.ams, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.ams, View.GONE);
        }
        holder.setText(R.id.anj, stockBean.getSymbol());
        holder.setText(R.id.amu, stockBean.getExchange());
        // The badge choice relies on the bean's own exchange checks: cm for US, cg for HK, ci
        // otherwise.
        if (stockBean.isUsExchange()) {
            holder.setBackgroundRes(R.id.amu, R.drawable.cm);
        } else if (stockBean.isHkExchange()) {
            holder.setBackgroundRes(R.id.amu, R.drawable.cg);
        } else {
            holder.setBackgroundRes(R.id.amu, R.drawable.ci);
        }

        StockBean.ExtraQuote extra = stockBean.getExtra_quote();
        if (extra != null) {
            double price = NumberFormatter.parseDouble(extra.getLast_price());
            double change = NumberFormatter.parseDouble(extra.getUp_down());
            double ext_price = NumberFormatter.parseDouble(extra.getAmount());


            // A price that parses to zero shows "--", otherwise the raw last_price string. Price
            // and change both use the color for the parsed up_down value.
            if (NumberFormatter.isZero(price)) {
                holder.setText(R.id.an8, "--");
            } else {
                holder.setText(R.id.an8, extra.getLast_price());
            }
            holder.setTextColor(R.id.an8, theme.getQuoteTextColor(change));
            holder.setText(R.id.ana, NumberFormatter.formatPercentStringSigned(extra.getUp_down(), 2));
            holder.setTextColor(R.id.ana, theme.getQuoteTextColor(change));
            // The amount is formatted with 2 decimals, and its view is hidden when the amount
            // string is empty or null.
            holder.setText(R.id.amp, NumberFormatter.formatLargeNumber(extra.getAmount(), 2));
            holder.setVisibility(R.id.amp, TextUtils.isEmpty(extra.getAmount()) ? View.GONE : View.VISIBLE);

        } else {
            // Without an extra quote, price, change and amount show "--", and price and change
            // take the theme color for zero change.
            holder.setText(R.id.an8, "--");
            holder.setText(R.id.ana, "--");
            holder.setText(R.id.amp, "--");
            holder.setTextColor(R.id.ana, theme.getQuoteTextColor(0.0));
            holder.setTextColor(R.id.an8, theme.getQuoteTextColor(0.0));
        }
    }

    public interface ItemClickListener {
        void onPositionClicked(int position);
    }
}
