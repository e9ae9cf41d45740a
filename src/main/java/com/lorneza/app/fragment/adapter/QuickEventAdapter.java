/*
 * Binds a list of QuickEvent items into rows that can expand to full text and collapse back to
 * four lines. Expansion is remembered per adapter position in expandStates. onBindViewHolder reads
 * the stored state, sets the text, color, image and vq views to match, and then installs three
 * click handlers. The row click flips the stored state and also updates the already bound views in
 * place, so the row changes without a rebind, and a later rebind rebuilds the same layout from
 * expandStates. Clicks on u4, on bob and on the row are reported to the optional
 * OnQuickEventListener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.model.follow.QuickEvent;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class QuickEventAdapter extends BaseRecyclerAdapter<QuickEvent> {

    /**
     * May stay null; every handler checks it before calling out, so clicks then do nothing except
     * the tracking calls.
     */
    public OnQuickEventListener listener;

    // 0 默认 1 展开后收起 2 全文展开
    public SparseIntArray expandStates = new SparseIntArray(50);

    public QuickEventAdapter(Context context) {
        super(context);
    }

    public void setListener(OnQuickEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Only the first row makes ai1 INVISIBLE, which keeps its space in the layout, unlike
        // GONE. Both branches are needed because holders are reused.
        if (position == 0) {
            holder.setVisibility(R.id.ai1, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.ai1, View.VISIBLE);
        }
        QuickEvent event = getItem(position);
        // Wraps the title in 【】 in front of the description. The bold span runs up to and
        // including the first 】: title "AB" with description "xyz" gives "【AB】xyz", indexOf
        // returns 3, and the span covers indexes 0 to 3, the bracketed title.
        String title = String.format("【%1$s】%2$s", event.getTitleContent(), event.getDescriptionContent());
        SpannableString spanTxt = new SpannableString(title);
        spanTxt.setSpan(new StyleSpan(Typeface.BOLD), 0, title.indexOf("】") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.bbr, spanTxt);
        final String imageUrl = event.getImage();
        // SparseIntArray.get returns 0 for a position that was never stored, so every row starts
        // in the default state 0.
        final int expandState = expandStates.get(position);
        holder.setText(R.id.btm, event.getFormattedTime());
        final TextView textView = holder.getTextView(R.id.bbr);
        final ImageView imageView = (ImageView) holder.getView(R.id.u4);
        // The load runs whenever a URL exists, but in states 0 and 1 the branch below hides the
        // image again, so it is fetched yet stays hidden until the row expands.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadWithCallback(imageUrl, imageView, null);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // State 2 shows the full text, hides vq and keeps the image visibility set above. States 0
        // and 1 cap the text at four lines, hide the image and show vq only when an image URL
        // exists. They differ only in text color: mi for 1 and ms for 0.
        if (expandState == 2) {
            holder.setTextColor(R.id.bbr, getThemeAttrColor(R.attr.mi));
            textView.setMaxLines(Integer.MAX_VALUE);
            holder.setVisibility(R.id.vq, View.GONE);
        } else {
            textView.setMaxLines(4);
            imageView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(imageUrl)) {
                holder.setVisibility(R.id.vq, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.vq, View.GONE);
            }
            if (expandState == 1) {
                holder.setTextColor(R.id.bbr, getThemeAttrColor(R.attr.mi));
            } else {
                holder.setTextColor(R.id.bbr, getThemeAttrColor(R.attr.ms));
            }
        }
        // Reports the adapter position at click time, which can differ from the position that was
        // bound if items have moved since.
        holder.setOnClickListener(R.id.u4, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Passes the qp view of the same row, not the clicked bob view, together with the event
        // captured at bind time.
        holder.setOnClickListener(R.id.bob, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onActionClick(holder.getView(R.id.qp), event);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reads and writes the same key, so repeated clicks move the state 0 to 2, then 2
                // to 1, then 1 to 2.
                int position = holder.getAdapterPosition();
                int state = expandStates.get(position);
                // Collapsing leaves the text color alone, so it keeps the mi color from the
                // expanded state, which is the color binding gives state 1.
                if (state == 2) {
                    expandStates.put(position, 1);
                    textView.setMaxLines(4);
                    imageView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        holder.setVisibility(R.id.vq, View.VISIBLE);
                    } else {
                        holder.setVisibility(R.id.vq, View.GONE);
                    }
                    if (listener != null) {
                        listener.onCollapse(v, event);
                    }
                } else {
                    // Expanding repeats what binding does for state 2. It also shows the image
                    // when a URL exists, because in collapsed binding the image was hidden.
                    expandStates.put(position, 2);
                    holder.setTextColor(R.id.bbr, getThemeAttrColor(R.attr.mi));
                    textView.setMaxLines(Integer.MAX_VALUE);
                    holder.setVisibility(R.id.vq, View.GONE);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    if (listener != null) {
                        listener.onExpand(v, event);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates layout ji; viewType is not consulted.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.ji);
    }

    /**
     * Adds collapse, action and expand callbacks to the inherited item-click callback that the u4
     * handler uses.
     */
    public interface OnQuickEventListener extends OnItemClickListener {
        void onCollapse(View v, QuickEvent quickEvent);

        void onActionClick(View v, QuickEvent quickEvent);

        void onExpand(View v, QuickEvent quickEvent);
    }
}
