/*
 * Binds ranked derivative items into rows with name, symbol, exchange badge, last price and one
 * metric column chosen by sortType. When sortType equals "AMOUNT" the column shows the compact
 * traded amount; any other value, including null, shows the up-down ratio as a percentage. The
 * name's text size goes through scaleForScreen, and price colours come from the theme based on the
 * parsed up-down value.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.NumberFormatter;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.model.markets.DerivativeWrapper;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DerivativeListRankAdapter extends BaseRecyclerAdapter<DerivativeWrapper> {

    /**
     * Taken from ThemeFactory's default theme when the adapter is created; the field is public, so
     * callers can swap it.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    /**
     * Compared only against "AMOUNT" with TextUtils.equals, so null selects the percentage mode
     * without failing.
     */
    public String sortType;

    public DerivativeListRankAdapter(Context context, String sortType) {
        super(context);
        this.sortType = sortType;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        DerivativeWrapper item = getItem(position);

        holder.setText(R.id.brt, item.getName());
        holder.setTextSize(R.id.brt, scaleForScreen(17));
        holder.setText(R.id.bsf, item.getSymbol());
        setExchangeBadge(holder.getTextView(R.id.amu), item.getExchange());

        DerivativeWrapper.ExtraQuote quote = item.getExtra_quote();
        // When the item has no quote, nothing is written to bmc or bn2.
        if (quote != null){
            holder.setText(R.id.bmc, quote.getLastPrice());
            // Percentage mode multiplies the parsed ratio by 100 before formatting to two
            // decimals. Example: upDown "0.0123" becomes 1.23, followed by "%".
            holder.setText(R.id.bn2, TextUtils.equals("AMOUNT", sortType) ?
                    NumberFormatter.formatCompactNumber(quote.getAmount()) :
                    NumberFormatter.formatSignedGrouped(NumberFormatter.parseDouble(quote.getUpDown()) *100, 2) + "%");
            holder.setTextColor(R.id.bmc, theme.getQuoteTextColor(NumberFormatter.parseDouble(quote.getUpDown())));

            // In amount mode the amount text keeps the colour it already has, and only the price
            // is coloured by direction.
            if (!TextUtils.equals("AMOUNT", sortType)){
                holder.setTextColor(R.id.bn2, theme.getQuoteTextColor(NumberFormatter.parseDouble(quote.getUpDown())));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    // The position is read at tap time so the callback gets the row's current
                    // index.
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.qo);
    }

    public final void setExchangeBadge(TextView view, String exchange) {
        view.setText(exchange);
        if (TextUtils.equals(exchange, "FU")) {
            view.setBackgroundResource(R.drawable.cf);
        } else if (TextUtils.equals(exchange, "US")) {
            view.setBackgroundResource(R.drawable.cm);
        } else if (TextUtils.equals(exchange, "HK")) {
            view.setBackgroundResource(R.drawable.cg);
        } else if (TextUtils.equals(exchange, "CN")) {
            view.setBackgroundResource(R.drawable.ci);
        }
    }

    /**
     * Shrinks text only on screens exactly 1080 px wide with density above 2.75, multiplying by
     * 2.75/3. Example: 17 becomes about 15.58. On every other screen the size is returned
     * unchanged.
     */
    public final float scaleForScreen(int size) {
        if (DensityUtils.getScreenWidth(getContext()) == 1080 && DensityUtils.getDensity(getContext()) > 2.75) {
            return (float) (size * 2.75 / 3.0);
        }
        return size;
    }

}
