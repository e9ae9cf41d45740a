/*
 * Renders broker rows of an id cell and a name cell. Text size, visibility, colours and background
 * come from two flags read at bind time. compact sets both cells to size 11, hides the name and
 * stripes the rows alternately. highlighted, set directly or through setBuy, changes the colour of
 * rows whose name matches one special string and switches the background attributes. compact has
 * no setter, so callers assign the field directly.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Broker;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class BrokerAdapterNew extends BaseRecyclerAdapter<Broker> {
    public boolean compact = false;
    public boolean highlighted = false;

    public BrokerAdapterNew(Context context) {
        super(context);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /** The buy (bid) side is the highlighted one. */
    public void setBuy(boolean buy) {
        setHighlighted(buy);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        final Broker item = getItem(i);

        // A row id ending in "s" has that last "s" removed before it is shown.
        if (null != item.getRowID() && item.getRowID().endsWith("s")) {
            holder.setText(R.id.apj, item.getRowID().substring(0, item.getRowID().length() - 1));
        } else {
            holder.setText(R.id.apj, item.getRowID());
        }
        // Compact rows use size 11 for both cells; otherwise both use 14.
        if (compact) {
            holder.setTextSize(R.id.apj, 11);
        } else {
            holder.setTextSize(R.id.apj, 14);
        }

        if (compact) {
            holder.setTextSize(R.id.apk, 11);
        } else {
            holder.setTextSize(R.id.apk, 14);
        }
        // The name is trimmed for display only; the comparison below uses the name as it is, so
        // padding around it prevents a match.
        holder.setText(R.id.apk, item.getRowName().trim());
        holder.setVisibility(R.id.apk, !compact ? View.VISIBLE : View.GONE);


        // Only rows whose name equals string sd change with the highlight, to colour d4 or else
        // theme attribute mo; TextUtils.equals accepts a null name.
        if (TextUtils.equals(getResources().getString(R.string.sd), item.getRowName())) {
            if (highlighted) {
                holder.setTextColor(R.id.apj, ContextCompat.getColor(holder.itemView.getContext(), R.color.d4));
                holder.setTextColor(R.id.apk, ContextCompat.getColor(holder.itemView.getContext(), R.color.d4));
            } else {
                holder.setTextColor(R.id.apj, getThemeAttrColor(R.attr.mo));
                holder.setTextColor(R.id.apk, getThemeAttrColor(R.attr.mo));
            }
        } else {
            holder.setTextColor(R.id.apj, getThemeAttrColor(R.attr.ms));
            holder.setTextColor(R.id.apk, getThemeAttrColor(R.attr.ms));
        }

        // A null row id is skipped here, as the check above allows null. Ids with either prefix
        // override the id colour set above.
        if (null != item.getRowID() && (item.getRowID().startsWith(getResources().getString(R.string.az_))
                || item.getRowID().startsWith(getResources().getString(R.string.azl)))) {
            holder.setTextColor(R.id.apj, getThemeAttrColor(R.attr.mi));
        }

        if (compact) {
            // Compact mode stripes by position: even rows use j0 or j2 and odd rows use iz or j1,
            // depending on highlighted, so row 3 when highlighted uses iz; outside compact mode
            // every row uses the even-row attribute.
            if (i % 2 == 0) {
                holder.itemView.setBackgroundColor(getThemeAttrColor(highlighted ? R.attr.j0 : R.attr.j2));
            } else {
                holder.itemView.setBackgroundColor(getThemeAttrColor(highlighted ? R.attr.iz : R.attr.j1));
            }
        } else {
            holder.itemView.setBackgroundColor(getThemeAttrColor(highlighted ? R.attr.j0 : R.attr.j2));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.qd);
    }
}
