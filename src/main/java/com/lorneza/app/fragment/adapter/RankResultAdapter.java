/*
 * Lists ranked screening results with name, symbol, exchange tag, last price, percent change and
 * one extra field. setFieldResolution must provide a non-null value before rows with quotes are
 * bound, because its special fields name the extra value to show. Price precision and the tag
 * background depend on whether the exchange equals "US". Clicks pass the bind-time position to the
 * base adapter's item listener.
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
import com.lorneza.app.model.filter.FieldResolution;
import com.lorneza.app.model.filter.RankStock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RankResultAdapter extends BaseRecyclerAdapter<RankStock> {

    public BaseTheme theme;
    public FieldResolution fieldResolution;

    public RankResultAdapter(Context context) {
        super(context);
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    public void setFieldResolution(FieldResolution fieldResolution) {
        this.fieldResolution = fieldResolution;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        RankStock stockBean = getItem(position);
        // Names of at least 12 characters auto-size between 12sp and 16sp in 2sp steps. Shorter
        // names switch auto-size off and use 16sp, so a recycled view does not keep a long name's
        // sizing. An empty name leaves the previous mode.
        if (!TextUtils.isEmpty(stockBean.getName())) {
            if (stockBean.getName().length() >= 12) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration((TextView)holder.getView(R.id.an6), 12, 16, 2, TypedValue.COMPLEX_UNIT_SP);
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults((TextView) holder.getView(R.id.an6), 0);
                holder.setTextSize(R.id.an6, TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        holder.setText(R.id.an6, stockBean.getName());
        holder.setText(R.id.anj, stockBean.getSymbol());
        holder.setText(R.id.amu, stockBean.getExchange());
        // This is an exact, case-sensitive comparison, so any other exchange, including null, gets
        // the second background.
        if (TextUtils.equals(stockBean.getExchange(), "US")) {
            holder.setBackgroundRes(R.id.amu, R.drawable.cm);
        } else {
            holder.setBackgroundRes(R.id.amu, R.drawable.cg);
        }
        // With no extra quote the price views are cleared so a recycled row's values do not
        // remain.
        RankStock.Extra extraQuote = stockBean.getExtra_quote();
        if (extraQuote != null) {
            // Non-US prices always use 3 decimals, while US prices use 4 below 1 and 2 otherwise.
            // For example, "0.85" shows four places on US and three elsewhere.
            int fixCount = 3;
            if (TextUtils.equals(stockBean.getExchange(), "US")) {
                fixCount = NumberFormatter.parseDouble(extraQuote.getLast_price()) < 1 ? 4 : 2;
            }
            holder.setText(R.id.am2, NumberFormatter.formatStringFixed(extraQuote.getLast_price(), fixCount));
            holder.setText(R.id.am3, NumberFormatter.formatSignedPercentString(extraQuote.getUp_down(), 2));
            holder.setText(R.id.am4, getExtraFieldValue(extraQuote, fieldResolution.getSpecial_fields()));
            // up_down, parsed to a double, sets the color of both price and percent, so a negative
            // change colors both views with the theme's down color.
            holder.setTextColor(R.id.am2, theme.getQuoteTextColor(NumberFormatter.parseDouble(extraQuote.getUp_down())));
            holder.setTextColor(R.id.am3, theme.getQuoteTextColor(NumberFormatter.parseDouble(extraQuote.getUp_down())));
            // The extra field is colored by its sign string rather than by up_down. An empty sign
            // gives a neutral theme color, "+" gives the positive color through 1.0, and any other
            // sign gives the negative color through -1.0.
            if (TextUtils.isEmpty(stockBean.getExtra_quote().getSign())) {
                holder.setTextColor(R.id.am4, getThemeAttrColor(R.attr.ms));
            } else {
                holder.setTextColor(R.id.am4, theme.getQuoteTextColor("+".equals(stockBean.getExtra_quote().getSign()) ? 1.0 : -1.0));
            }
        } else {
            holder.setText(R.id.am2, "");
            holder.setText(R.id.am3, "");
            holder.setText(R.id.am4, "");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.sf);
    }

    /**
     * Returns "" when the extra is null or the key is null or empty; otherwise it delegates to
     * Extra.getFieldValue with the key taken from fieldResolution.
     */
    public final String getExtraFieldValue(RankStock.Extra extra, String key) {
        if (extra == null || TextUtils.isEmpty(key)) {
            return "";
        }
        return extra.getFieldValue(key);
    }
}
