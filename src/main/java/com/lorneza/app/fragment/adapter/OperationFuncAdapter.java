/*
 * Binds grid items that each show a logo (loaded by the image loader), a title and an indicator.
 * Items whose official flag is "1" show their message count, or a dot badge when the count is not
 * positive. Other items instead show view w0 when their status is "1". The layout inflated for
 * each holder comes from layoutRes.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.model.follow.FuncWrapper;
import com.lorneza.app.view.badgeview.BadgeTextView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OperationFuncAdapter extends BaseRecyclerAdapter<FuncWrapper.OperationItemFunc> {


    /**
     * Suppresses only the dot badge shown to official items with no messages. Numeric counts still
     * appear.
     */
    public boolean hideBadge;

    /**
     * 布局id
     */
    @LayoutRes
    public int layoutRes = R.layout.jg;

    public OperationFuncAdapter(Context context) {
        super(context);
    }

    public void setHideBadge(boolean hide) {
        hideBadge = hide;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final FuncWrapper.OperationItemFunc func = getItem(position);
        ImageLoader.getInstance().loadWithCallback(func.getLogo(), (ImageView) holder.getView(R.id.vu), null);
        holder.setText(R.id.btu, func.getTitle());
        BadgeTextView button = (BadgeTextView) holder.getView(R.id.bam);
        TextView textView = (TextView) holder.getView(R.id.bl0);
        // Reset on every bind, because a recycled holder may still show the previous item's badge.
        button.setBadgeShown(false);

        if (TextUtils.equals("1", func.getIs_official())) {
            textView.setVisibility(View.VISIBLE);
            int count = func.getMsg_count();
            // A count of 150 shows "99+" on background bp, and 5 shows "5" on background bo. A
            // count of 0 or below hides the text and shows the dot badge unless hideBadge is set.
            if (count > 99) {
                textView.setText("99+");
                textView.setBackgroundResource(R.mipmap.bp);
            } else if (count > 0) {
                textView.setText(String.valueOf(count));
                textView.setBackgroundResource(R.mipmap.bo);
            } else {
                textView.setVisibility(View.GONE);
                button.setBadgeShown(!hideBadge);
            }
            holder.setVisibility(R.id.w0, View.GONE);
        } else {
            // Only the exact string "1" shows w0. A null or any other status hides it.
            if (TextUtils.equals("1", func.getStatus())) {
                holder.setVisibility(R.id.w0, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.w0, View.GONE);
            }
            textView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null)
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, layoutRes);
    }

}
