/*
 * Lists index options as name/value rows. The value may carry a trailing icon resolved from a
 * theme attribute, and a colour taken from the option or the theme. Only rows with an icon pass
 * value taps to indexClickListener, along with the value view, the label name and the bound
 * position. The constructor gives the base class a null context, so getContext() must be non-null
 * by bind time, or getAttrTypedValue throws IllegalStateException.
 */
package com.lorneza.app.fragment.adapter;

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

public class StockAllIndexAdapter extends BaseRecyclerAdapter<IndexOption> {

    protected StockAllIndexAdapter() {
        super(null);
    }

    public interface IndexClickListener {
        void onIndexClicked(View view, String name, int position);
    }

    /**
     * Optional; when it is null, icon taps only run the analytics hooks.
     */
    public IndexClickListener indexClickListener;

    @Override
    public TypedValue getAttrTypedValue(@AttrRes int typeValue) {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }

        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so an attribute that points at a reference yields its final
        // resourceId. A fresh TypedValue starts with resourceId 0.
        getContext().getTheme().resolveAttribute(typeValue, typedValue, true);
        return typedValue;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        final IndexOption option = getItem(position);

        final TextView valueView = holder.getTextView(R.id.a2c);
        TextView nameView = holder.getTextView(R.id.a0z);

        nameView.setText(option.getLabelName());
        valueView.setText(option.getLabelValue());

        // A resourceId of 0 means no trailing icon, and the click handler is removed below.
        final int iconResourceId         = getAttrTypedValue(option.getDrawableRight()).resourceId;
        final int labelValueTextColorRid = option.getLabelColor();

        if (iconResourceId != 0) {
            valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(),iconResourceId),null);
        } else {
            valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
        }

        // The value is passed to setTextColor as a colour int. Because 0 falls back to the theme's
        // ms attribute, a fully transparent black cannot be chosen this way.
        if (labelValueTextColorRid != 0) {
            valueView.setTextColor(labelValueTextColorRid);
        } else {
            valueView.setTextColor(getThemeAttrColor(R.attr.ms));
        }

        // The listener is only set when there is an icon; otherwise it is cleared so a recycled
        // view drops the listener from an earlier row.
        if (iconResourceId != 0) {
            valueView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (indexClickListener != null) {
                        indexClickListener.onIndexClicked(valueView, option.getLabelName(), position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            valueView.setOnClickListener(null);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.t4);
    }

}
