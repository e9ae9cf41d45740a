/*
 * Binds Stock items into list rows. onBindViewHolder calls bindStockInfo for the name, code and
 * exchange badge, and bindStockInfo then calls bindQuote for the price, change rate, status badges
 * and an optional extended-hours line. bindQuote reads the public theme field to color the change
 * rate, so theme has to be set before any row binds. Row clicks go to the base class's
 * onItemClickListener, between instrumentation enter/exit calls and a click-tracking call.
 */
package com.lorneza.app.fragment.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.utils.DeviceInfo;

public class RankStockAdapter extends BaseRecyclerAdapter<Stock> {
    /**
     * Ids come from Stock.hashCode, so two stocks that hash alike get the same id.
     */
    @Override
    public long getItemId(int position) {
        Stock value = getItem(position);
        return value.hashCode();
    }

    public final void bindQuote(BaseViewHolder holder, Stock value) {

        if (holder != null) {
            // Every branch below writes priceView's text, color and padding, so each bind replaces
            // what a recycled row last showed.
            TextView priceView = holder.getTextView(R.id.an8);

            // Badge ams is set both ways, shown only for delayed quotes, so a recycled row cannot
            // keep it by mistake.
            if (value.isDelay()) {
                holder.setVisibility(R.id.ams, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.ams, View.GONE);
            }

            // dashIfEmpty serves as the emptiness test for the last price; when it is true, both
            // the rate and the price show "--", so a rate is never shown without a price.
            if (NumberFormatter.dashIfEmpty(value.getLastPrice())) {
                holder.setText(R.id.ana, "--");
                priceView.setText("--");
            } else {
                holder.setText(R.id.ana, NumberFormatter.formatSignedPercent(value.getRate(), 2));
                priceView.setText(NumberFormatter.formatSignedPercentString(value.getLastPrice(), value.getDecimalBitNum()));
            }
            // The price color attribute is mi for suspended stocks and ms otherwise, resolved
            // through the theme on every bind.
            int priceColorAttr = R.attr.ms;
            if (value.isSuspended()) {
                priceColorAttr = R.attr.mi;
            }
            priceView.setTextColor(getThemeAttrColor(priceColorAttr));
            // anb and anh always get opposite visibilities, keyed on suspension.
            holder.setVisibility(R.id.anb, value.isSuspended() ? View.GONE : View.VISIBLE);
            holder.setVisibility(R.id.anh, value.isSuspended() ? View.VISIBLE : View.GONE);

            // theme is dereferenced here and nothing in this class assigns it, so it must be set
            // before the first bind.
            holder.setTextColor(R.id.ana, theme.getQuoteTextColor(value.getChange()));

            ImageView repIcon = (ImageView) holder.getView(R.id.amz);
            TextView repText = holder.getTextView(R.id.an_);
            TextView repPercent = holder.getTextView(R.id.anc);

            // The extended-hours line needs a US exchange, the matching quote status and a
            // non-empty extended price; if neither branch matches, the last branch hides it.
            if (value.isUsExchange() && value.getQuoteStatus() == 12 && !NumberFormatter.dashIfEmpty(value.getPreMarketPrice())) { // 盘前
                // The price is moved up by 3 dp converted to pixels; for example, density 2.0
                // gives a top padding of -6 px.
                priceView.setPadding(0, (int) (DeviceInfo.getDensity(getContext()) * -3), 0, 0);
                repText.setText(NumberFormatter.formatSignedPercentString(value.getPreMarketPrice(), value.getDecimalBitNum()));
                repPercent.setText(NumberFormatter.formatSignedPercent(value.getPreMarketRate(), 2));
                // Drawable level 0 marks the pre-market variant; the post-market branch sets level
                // 1 on the same icon.
                repIcon.getDrawable().setLevel(0);
                repIcon.setVisibility(View.VISIBLE);
                repText.setVisibility(View.VISIBLE);
                repPercent.setVisibility(View.VISIBLE);
            } else if (value.isUsExchange() && ((value.getQuoteStatus() == 4 || value.getQuoteStatus() == 13)
                    && !NumberFormatter.dashIfEmpty(value.getPostMarketPrice()))) {  // 盘后
                priceView.setPadding(0, (int) (DeviceInfo.getDensity(getContext()) * -3), 0, 0);
                repText.setText(NumberFormatter.formatSignedPercentString(value.getPostMarketPrice(), value.getDecimalBitNum()));
                repPercent.setText(NumberFormatter.formatSignedPercent(value.getPostMarketRate(), 2));
                repIcon.getDrawable().setLevel(1);
                repIcon.setVisibility(View.VISIBLE);
                repText.setVisibility(View.VISIBLE);
                repPercent.setVisibility(View.VISIBLE);

            } else {  // 盘中  收盘后
                // Resetting the padding and hiding the three views undoes either extended-hours
                // branch on a recycled row.
                priceView.setPadding(0, 0, 0, 0);
                repText.setText("--");
                repPercent.setText("--");
                repIcon.setVisibility(View.GONE);
                repText.setVisibility(View.GONE);
                repPercent.setVisibility(View.GONE);
            }
        }
    }

    public final void bindStockInfo(BaseViewHolder holder, Stock value) {

        // Name, code and exchange are bound only when both holder and value are non-null;
        // bindQuote below runs either way.
        if (holder != null && value != null) {
            TextView nameView = holder.getTextView(R.id.an6);
            if (!TextUtils.isEmpty(value.getName())) {
                // Names of 12 or more characters get uniform autosizing from 12 to 18 sp in 1 sp
                // steps. Shorter names turn autosizing off and use a fixed 18 sp, which also
                // clears autosizing left on a recycled view. An empty name leaves the previous
                // sizing as it was.
                if (value.getName().length() >= 12) {
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(nameView, 12, 18, 1, TypedValue.COMPLEX_UNIT_SP);
                } else {
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(nameView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                    nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }
            nameView.setText(value.getName());
            holder.setText(R.id.anj, value.getDisplayCode());
            holder.setText(R.id.amu, value.getExchange());

            // The Fu exchange is tested first, then US, then HK; any other exchange gets the
            // default badge background ci.
            if (value.isFuExchange()) {
                holder.setBackgroundRes(R.id.amu, R.drawable.cf);
            } else if (value.isUsExchange()) {
                holder.setBackgroundRes(R.id.amu, R.drawable.cm);
            } else if (value.isHkExchange()) {
                holder.setBackgroundRes(R.id.amu, R.drawable.cg);
            } else {
                holder.setBackgroundRes(R.id.amu, R.drawable.ci);
            }
        }

        bindQuote(holder, value);
    }

    /**
     * Read by bindQuote for the change-rate color.
     */
    public BaseTheme theme;


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Stock value = getItem(position);

        // bindStockInfo also calls bindQuote, so this one call binds the whole row.
        bindStockInfo(holder, value);

        if (holder != null) {
            // A new listener is set on every bind. It reports the position captured at bind time,
            // not the holder's current adapter position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With no listener set, the click is dropped, but the exit and tracking calls
                    // still run.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(v, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses layout sg, whatever the viewType.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.sg);
    }

    /**
     * Protected, so only subclasses or code in the same package can create it; the base
     * constructor receives null.
     */
    protected RankStockAdapter() {
        super(null);
    }
}
