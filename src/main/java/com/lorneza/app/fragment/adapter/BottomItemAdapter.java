/*
 * Lists options as rows of a label and an icon. Each icon is resolved from a theme attribute that
 * the option carries. A click passes the option object itself, not a position, to the registered
 * OnItemSelectListener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.quote.ItemOption;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BottomItemAdapter extends BaseRecyclerAdapter<ItemOption> {
    public OnItemSelectListener listener;

    public BottomItemAdapter(Context context) {
        super(context);
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        final ItemOption item = getItem(i);
        TextView tvName = holder.getTextView(R.id.b9t);
        ImageView ivIcon = (ImageView)holder.getView(R.id.td);
        tvName.setText(item.getName());
        // The option holds a theme attribute, not a drawable; it is resolved to its resourceId so
        // that the icon follows the current theme.
        ivIcon.setImageResource(getAttrTypedValue(item.getAttrRes()).resourceId);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    // The option is the one captured at bind time, so a list change that is not
                    // followed by a rebind reports the old item.
                    listener.onItemSelected(item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.qa);
    }

    /**
     * The callback gets the selected option, with no index.
     */
    public interface OnItemSelectListener{
        void onItemSelected(ItemOption option);
    }
}
