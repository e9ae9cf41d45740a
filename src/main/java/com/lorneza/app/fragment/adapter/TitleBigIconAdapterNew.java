/*
 * Binds IconObject items into a RecyclerView as an icon plus HTML-formatted text, chosen from the
 * item's label, value and value1 and from the span count. Only the labels "trade" and "right" set
 * any content; items with other labels get only the click handler. A tap passes the bound
 * IconObject itself, not its position, to the single OnIconClickListener. That listener is
 * installed by either setListener or setOnItemClickListener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.quote.IconObject;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TitleBigIconAdapterNew extends BaseRecyclerAdapter<IconObject> {
    public OnIconClickListener listener;
    /**
     * Set only in the constructor; a value of 3 or more selects the wide form of the "trade" item.
     */
    public int spanCount;

    public TitleBigIconAdapterNew(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    public void setListener(OnIconClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        final IconObject iconObject = getItem(i);
        String label = iconObject.getLabel();
        // A "trade" item with spanCount of 3 or more uses the kb icon and formats value into the
        // aqa string. With a smaller count the result depends on value, and a null or empty value
        // sets neither the icon nor the text.
        if (TextUtils.equals("trade", label)) {
            if (spanCount >= 3) {
                holder.setImageResource(R.id.td, R.mipmap.kb);
                holder.setText(R.id.a5g, Html.fromHtml(getContext().getString(R.string.aqa, iconObject.getValue())));
            } else {
                if (!TextUtils.isEmpty(iconObject.getValue())) {
                    String value = iconObject.getValue();
                    // A value containing "%" selects the m_ icon and the aqd string; any other
                    // non-empty value selects the he icon and the aq3 string. Both branches format
                    // value1, not value.
                    if (value.contains("%")) {
                        holder.setImageResource(R.id.td, R.mipmap.m_);
                        holder.setText(R.id.a5g, Html.fromHtml(getContext().getString(R.string.aqd, iconObject.getValue1())));
                    } else {
                        holder.setImageResource(R.id.td, R.mipmap.he);
                        holder.setText(R.id.a5g, Html.fromHtml(getContext().getString(R.string.aq3, iconObject.getValue1())));
                    }
                }
            }
        } else if (TextUtils.equals("right", label)) {
            holder.setText(R.id.a5g, iconObject.getValue1());
            // A match on the wy string or on the e6 string both lead to the dx icon, and anything
            // else gets dr; value1 is shown as the text in every case.
            if (iconObject.getValue1().contains(getContext().getString(R.string.wy))) {
                holder.setImageResource(R.id.td, R.mipmap.dx);
            } else if (iconObject.getValue1().contains(getContext().getString(R.string.e6))) {
                holder.setImageResource(R.id.td, R.mipmap.dx);
            } else {
                holder.setImageResource(R.id.td, R.mipmap.dr);
            }
        }
        // iconObject is final and captured here, so the click reports the item bound by this call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onIconClick(iconObject);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.q_);
    }

    public interface OnIconClickListener {
        void onIconClick(IconObject iconObject);
    }

    /** The stock page's form of OnIconClickListener. */
    public abstract static class OnItemClickListener implements OnIconClickListener {
        public abstract void onItemClicked(IconObject iconObject);

        @Override
        public void onIconClick(IconObject iconObject) {
            onItemClicked(iconObject);
        }
    }

    /**
     * This goes through setListener, so it replaces any listener set before; only one receiver
     * exists at a time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        setListener(listener);
    }
}
