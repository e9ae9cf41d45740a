/*
 * Shows a numbered list of EventReport titles, each followed by an inline icon. Row clicks are
 * forwarded to the base class's onItemClickListener with the position read at click time.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.trade.EventReport;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.lorneza.app.view.span.CenteredImageSpan;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReportEventAdapter extends BaseRecyclerAdapter<EventReport> {

    public ReportEventAdapter(Context context) {
        super(context);
    }

    /**
     * An empty title clears the view, so a recycled view does not keep its previous text.
     */
    public final void setSpannedTitle(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            // For "Title" the text becomes "Title " and the span covers [5, 6), which is the
            // single appended space; 0 is passed as the span flags.
            SpannableString spannableString = new SpannableString(text + " ");
            // The icon span covers only the appended trailing space, so the image follows
            // the whole title.
            spannableString.setSpan(new CenteredImageSpan(textView.getContext(), R.mipmap.b7), text.length(), text.length() + 1, 0);
            textView.setText(spannableString);
        } else {
            textView.setText("");
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        EventReport value = getItem(position);

        // Rank numbers start at 1, so position 0 shows "1".
        holder.setText(R.id.a05, String.valueOf(position + 1));
        TextView textView = (TextView) holder.getView(R.id.b9t);
        setSpannedTitle(textView, value.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time, so the reported position follows
                    // moves made after binding.
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses layout tj.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.tj);
    }
}
