/*
 * Shows MarketTotal entries in rows of the rt layout: a label, a value and a number placed into
 * the aet string resource. It also resolves theme attributes against the adapter's context.
 */
package com.lorneza.app.fragment.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.AttrRes;

import com.dlb.app.R;
import com.lorneza.app.model.markets.MarketTotal;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class MarketTotalAdapter extends BaseRecyclerAdapter<MarketTotal> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rt);
    }

    @Override
    public TypedValue getAttrTypedValue(@AttrRes int resId) {
        // Throws IllegalStateException instead of resolving when the adapter has no context.
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        // resolveRefs is true, so an attribute that points at another resource is followed to its
        // final value.
        theme.resolveAttribute(resId, typedValue, true);
        return typedValue;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        MarketTotal info = getItem(position);

        TextView labelView = holder.getTextView(R.id.asb);
        TextView valueView = holder.getTextView(R.id.as5);
        TextView numberView = holder.getTextView(R.id.asc);

        labelView.setText(info.getLabel());
        valueView.setText(info.getValue());
        // The number goes through the aet format string, using the text view's own context rather
        // than the adapter's.
        numberView.setText(numberView.getContext().getString(R.string.aet, info.getNumber()));
    }

    /**
     * Passes a null context to the base adapter.
     */
    protected MarketTotalAdapter() {
        super(null);
    }
}
