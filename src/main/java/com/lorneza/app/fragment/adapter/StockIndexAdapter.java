/*
 * Shows index label and value pairs in a recycler view and decides for each row whether to show a
 * link icon. A row whose label name equals one string resource shows the iconRes drawable,
 * provided iconRes is non-zero. A tap on that row reports the link view and its position, while
 * taps on other rows call the no-argument callback. Value colours come from each option, with a
 * theme colour as the fallback.
 */
package com.lorneza.app.fragment.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.core.content.ContextCompat;

import com.dlb.app.R;
import com.lorneza.app.model.markets.IndexOption;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StockIndexAdapter extends BaseRecyclerAdapter<IndexOption> {
    public OnIndexClickListener listener;
    /**
     * Drawable resource id for the link icon; zero turns the icon off on every row.
     */
    public int iconRes;

    protected StockIndexAdapter() {
       super(null);
    }

    @Override
    public TypedValue getAttrTypedValue(@AttrRes int attr) {
        // Fails fast with an IllegalStateException when there is no context, instead of resolving
        // the attribute against a missing theme.
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        TypedValue typedValue = new TypedValue();
        // The final true tells the theme to follow references, so the returned value holds the
        // resolved data.
        getContext().getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        final IndexOption option = getItem(position);
        TextView labelNameView = holder.getTextView(R.id.a0z);
        TextView labelValueView = holder.getTextView(R.id.a2c);
        final TextView labelLinkView = (TextView) holder.getView(R.id.ta);
        labelNameView.setText(option.getLabelName());
        labelValueView.setText(option.getLabelValue());
        int labelColor = option.getLabelColor();

        // Both the drawable and the visibility are set in each branch, so a recycled row never
        // keeps the icon of a row bound earlier.
        if (iconRes != 0 && TextUtils.equals(option.getLabelName(), getContext().getString(R.string.awi))) {
            labelLinkView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), iconRes), null, null, null);
            labelLinkView.setVisibility(View.VISIBLE);
        } else {
            labelLinkView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            labelLinkView.setVisibility(View.GONE);
        }

        // A label colour of zero is treated as unset, and the theme's default text colour is used
        // instead.
        if (labelColor != 0) {
            labelValueView.setTextColor(labelColor);
        } else {
            labelValueView.setTextColor(getThemeAttrColor(R.attr.ms));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // the label showing the icon reports its anchor view and position
                    if (iconRes != 0 && TextUtils.equals(option.getLabelName(), getContext().getString(R.string.awi))) {
                        listener.onIndexClick(labelLinkView, position);
                    } else{
                        listener.onIndexClick();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.t3);
    }

    public interface OnIndexClickListener {
        void onIndexClick();

        void onIndexClick(View v, int pos);
    }
}
