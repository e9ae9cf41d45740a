/*
 * Binds rows that pair two quotes for the same company, held as hk_stock and hs_stock, plus a
 * premium figure. Each side goes through the same steps: a zero last price shows dashes, otherwise
 * a signed percent and a grouped price are shown. Colors then come from a theme attribute and the
 * quote theme. Row taps go to the adapter's own OnAhItemClickListener rather than the base click
 * listener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.quote.AhListInfo;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class MarketAHStockAdapter extends BaseRecyclerAdapter<AhListInfo.AhInfo> {
    public BaseTheme theme;
    public OnAhItemClickListener listener;

    public MarketAHStockAdapter(Context context) {
        super(context);
        // The default theme supplies the colors that getQuoteTextColor picks by the sign of a
        // value.
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    public void setListener(OnAhItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final AhListInfo.AhInfo item = getItem(position);
        Stock hk_stock = item.getHk_stock();
        Stock hs_stock = item.getHs_stock();
        TextView nameText = (TextView) holder.getView(R.id.an6);
        TextView symbolText = (TextView) holder.getView(R.id.anj);
        TextView hkRateText = (TextView) holder.getView(R.id.ajz);
        TextView hkLastPriceText = (TextView) holder.getView(R.id.ak0);
        TextView hsRateText = (TextView) holder.getView(R.id.aiu);
        TextView hsLastPriceText = (TextView) holder.getView(R.id.aiv);
        TextView premiumText = (TextView) holder.getView(R.id.an7);

        nameText.setText(item.getName());
        symbolText.setText(item.getSymbol());

        // When a side's stock is null nothing is set, so those views keep whatever a recycled
        // holder last showed.
        if (hk_stock != null) {
            if (NumberFormatter.isZero(hk_stock.getLastPrice())) {
                hkLastPriceText.setText("--");
                hkRateText.setText("--");
            } else {
                // The view held as hkLastPriceText receives the signed percent rate, and
                // hkRateText receives the grouped last price, formatted with the stock's own
                // decimal count.
                hkLastPriceText.setText(NumberFormatter.formatSignedPercent(hk_stock.getRate(), 2));
                hkRateText.setText(NumberFormatter.formatGrouped(hk_stock.getLastPrice(), hk_stock.getDecimalBitNum()));
            }
            // A quote status of 6 selects attribute mi for the price view and any other status
            // selects ms. The percent view is colored by the sign of the change.
            int priceColor = hk_stock.getQuoteStatus() == 6 ? R.attr.mi : R.attr.ms;
            hkRateText.setTextColor(getThemeAttrColor(priceColor));
            hkLastPriceText.setTextColor(theme.getQuoteTextColor(hk_stock.getChange()));
        }

        // Same steps as the first stock, applied to the hs views.
        if (hs_stock != null) {
            if (NumberFormatter.isZero(hs_stock.getLastPrice())) {
                hsLastPriceText.setText("--");
                hsRateText.setText("--");
            } else {
                hsLastPriceText.setText(NumberFormatter.formatSignedPercent(hs_stock.getRate(), 2));
                hsRateText.setText(NumberFormatter.formatGrouped(hs_stock.getLastPrice(), hs_stock.getDecimalBitNum()));
            }
            int priceColor = hs_stock.getQuoteStatus() == 6 ? R.attr.mi : R.attr.ms;
            hsRateText.setTextColor(getThemeAttrColor(priceColor));
            hsLastPriceText.setTextColor(theme.getQuoteTextColor(hs_stock.getChange()));
        }

        // Premium is shown with two decimals and colored by its own sign.
        premiumText.setText(NumberFormatter.formatSignedPercent(item.getPremium(), 2));
        premiumText.setTextColor(theme.getQuoteTextColor(item.getPremium()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the item captured at bind time together with the holder's position
                    // read at click time.
                    listener.onAhItemClicked(item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.q4);
    }

    public interface OnAhItemClickListener {
        void onAhItemClicked(AhListInfo.AhInfo stock, int position);
    }
}
