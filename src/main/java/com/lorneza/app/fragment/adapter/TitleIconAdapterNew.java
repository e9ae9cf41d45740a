/*
 * Binds IconObject items into a RecyclerView as a single styled text tag. The tag's text,
 * background and color come from the item's label and value. For "trade" items the choice of text
 * also depends on spanCount. Taps go to the onItemClickListener inherited from
 * BaseRecyclerAdapter, with the position read when the tap happens.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dlb.app.R;
import com.lorneza.app.model.quote.IconObject;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TitleIconAdapterNew extends BaseRecyclerAdapter<IconObject> {

    /**
     * Stays 0 until setSpanCount is called, and at 0 a "trade" tag shows value rather than value1.
     */
    public int spanCount;

    public TitleIconAdapterNew(Context context) {
        super(context);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        final IconObject iconObject = getItem(i);
        TextView textView = holder.getTextView(R.id.b9t);
        String label = iconObject.getLabel();
        // Visibility depends only on value: a null or empty value hides the tag whatever the label
        // is. A non-empty value shows it even for labels other than "trade" and "right", whose
        // text and style are not set here.
        if (!TextUtils.isEmpty(iconObject.getValue())) {
            if (TextUtils.equals("trade", label)) {
                // With 3 or more spans a "trade" tag shows value1, otherwise value; both cases get
                // the g2 background and the ux color.
                if (spanCount >= 3) {
                    textView.setText(iconObject.getValue1());
                } else {
                    textView.setText(iconObject.getValue());
                }
                textView.setBackgroundResource(R.drawable.g2);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.ux));
            } else if (TextUtils.equals("right", label)) {
                textView.setText(iconObject.getValue());
                String value = iconObject.getValue();
                // A "right" tag whose value contains the aj_ string gets the g0 background and the
                // y9 color; all other "right" tags get g1 and lp.
                if (value.contains(getContext().getString(R.string.aj_))) {
                    textView.setBackgroundResource(R.drawable.g0);
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.y9));
                } else {
                    textView.setBackgroundResource(R.drawable.g1);
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.lp));
                }
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so it follows moves made after
                    // binding, and it returns RecyclerView.NO_POSITION (-1) once the item has left
                    // the adapter.
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.rf);
    }

    public int getSpanCount() {
        return spanCount;
    }
}
