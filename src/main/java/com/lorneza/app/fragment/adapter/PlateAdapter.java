/*
 * Shows industry sectors in a RecyclerView. Each row holds an exchange label whose background
 * depends on the exchange, the sector name sized by its length, and the sector's change. It also
 * shows a leading stock's name and change, with both change values coloured by the default theme.
 * Binding is done in bindSector, and onBindViewHolder adds a click handler that reports the
 * current adapter position to the inherited onItemClickListener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.quote.Sector;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class PlateAdapter extends BaseRecyclerAdapter<Sector.IndustrySector> {
    /**
     * Taken once from the factory's default theme in the constructor; it is used only to colour
     * the change values.
     */
    public BaseTheme theme;

    public PlateAdapter(Context context) {
        super(context);
        theme = ThemeFactory.instance().getDefaultTheme();
    }
    /**
     * The item id is the sector's hashCode widened to long, so two sectors with equal hash codes
     * get the same id.
     */
    @Override
    public long getItemId(int position) {
        Sector.IndustrySector sector = getItem(position);
        return sector.hashCode();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.sb);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        Sector.IndustrySector industrySector = getItem(position);
        bindSector(holder, industrySector);
        // Guards only the click wiring; bindSector already returns early on a null holder.
        if (holder != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                    }
                }
            });
        }

    }


    /**
     * Returns without changing the row when either the holder or the sector is null.
     */
    public final void bindSector(BaseViewHolder holder, Sector.IndustrySector sector) {
        if (holder == null || sector == null) return;
        holder.setText(R.id.al8, sector.getExchange());
        // "US" gets background cm, and "HK", "HKEX" or "HKSE" get cg, all matched ignoring case.
        // Any other exchange, including null, gets ci.
        if (isUsExchange(sector.getExchange())) {
            holder.setBackgroundRes(R.id.al8, R.drawable.cm);
        } else if (isHkExchange(sector.getExchange())) {
            holder.setBackgroundRes(R.id.al8, R.drawable.cg);
        } else {
            holder.setBackgroundRes(R.id.al8, R.drawable.ci);
        }

        // Names of twelve or more characters auto-size uniformly from 12 to 16 sp in steps of 2.
        // Shorter names turn auto-sizing off and use a fixed 16 sp, which resets a recycled view
        // that had auto-sizing on. An empty name keeps whatever size setting the view already had.
        if (!TextUtils.isEmpty(sector.getName())) {
            if (sector.getName().length() >= 12) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        holder.getTextView(R.id.al9),
                        12,
                        16,
                        2,
                        TypedValue.COMPLEX_UNIT_SP
                );

            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.getTextView(R.id.al9), TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                holder.getTextView(R.id.al9).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        holder.setText(R.id.al9, sector.getName());

        Sector.IndustrySector.ExtraQuote extraQuote = sector.getExtra_quote();
        // The three quote texts are cleared first, so a row stays blank, rather than showing a
        // recycled row's values, when the extra quote or the stock is missing.
        holder.setText(R.id.al_, "");
        holder.setText(R.id.ala, "");
        holder.setText(R.id.alb, "");
        if (extraQuote != null) {
            // A change that parses above zero gets a "+" prefix before string a0g formats it, so
            // "1.25" becomes "+1.25". Zero and negative values are passed through as they are.
            if (NumberFormatter.parseDouble(extraQuote.getUp_down()) > 0) {
                holder.setText(R.id.al_, getContext().getString(R.string.a0g, "+" + extraQuote.getUp_down()));
            } else {
                holder.setText(R.id.al_, getContext().getString(R.string.a0g, extraQuote.getUp_down()));
            }
            // The colour comes from the theme according to the parsed value, the same number that
            // decided the prefix.
            holder.setTextColor(R.id.al_,
                    theme.getQuoteTextColor(NumberFormatter.parseDouble(extraQuote.getUp_down())));
            // The stock name and its change are only written when present. Otherwise they stay
            // blank.
            Sector.IndustrySector.ExtraQuote.StockBean stockBean = extraQuote.getStock();
            if (stockBean != null) {
                holder.setText(R.id.ala, stockBean.getName());
                Sector.IndustrySector.ExtraQuote.StockBean.StockExtra stockExtra = stockBean.getExtra_quote();
                if (stockExtra != null) {
                    // The same sign rule and formatting as the sector change, applied to the
                    // stock's own change.
                    if (NumberFormatter.parseDouble(stockExtra.getUp_down()) > 0) {
                        holder.setText(R.id.alb, getContext().getString(R.string.a0g, "+" + stockExtra.getUp_down()));
                    } else {
                        holder.setText(R.id.alb, getContext().getString(R.string.a0g, stockExtra.getUp_down()));
                    }
                    holder.setTextColor(R.id.alb,
                            theme.getQuoteTextColor(NumberFormatter.parseDouble(stockExtra.getUp_down())));
                }
            }
        }
    }


    /**
     * Case-insensitive; null returns false.
     */
    public boolean isUsExchange(String exchange) {
        return "US".equalsIgnoreCase(exchange);
    }

    /**
     * Any of the three Hong Kong labels matches, ignoring case; null returns false.
     */
    public boolean isHkExchange(String exchange) {
        return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
    }
}
