/*
 * Shows UserConfig entries in a RecyclerView, one row per entry, each with a name, a description
 * that falls back to the name, and an icon. The icon comes from a resource id or is loaded from a
 * string. Only the first row can show a badge, and it does so when MessageCenter reports unread
 * messages. Row clicks go to the RecyclerItemClickListener with the adapter position read at click
 * time.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.core.MessageCenter;
import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.model.UserConfig;
import com.lorneza.app.view.badgeview.BadgeTextView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.lorneza.app.view.recyleview.RecyclerItemClickListener;

public class PersonalItemAdapter extends BaseRecyclerAdapter<UserConfig> {

    public RecyclerItemClickListener listener;

    public PersonalItemAdapter(Context context) {
        super(context);
    }

    public void setListener(RecyclerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Alias for setListener; both store the same field.
     */
    public void setItemClickListener(RecyclerItemClickListener listener) {
        setListener(listener);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        UserConfig userConfig = getItem(position);
        holder.setText(R.id.byk, userConfig.getName());
        if (TextUtils.isEmpty(userConfig.getDescription())) {
            //description 为空时，显示 name
            holder.setText(R.id.bbr, userConfig.getName());
        } else {
            holder.setText(R.id.bbr, userConfig.getDescription());
        }
        // The icon string is first parsed as an integer resource id. If parsing or setting it
        // throws, the string is passed to ImageLoader instead, so a non-numeric value such as an
        // image address is loaded remotely.
        try {
            int iconId = Integer.parseInt(userConfig.getIcon());
            holder.setImageResource(R.id.td, iconId);
        } catch (Exception e) {
            ImageLoader.getInstance().loadUrl(userConfig.getIcon(), (ImageView) holder.getView(R.id.td));
        }

        BadgeTextView messageIconBt = (BadgeTextView) holder.getView(R.id.bam);

        // The unread badge is considered only for position 0. Every other row, and row 0 with a
        // count of zero or less, hides it explicitly so recycled rows do not keep a badge.
        if (position == 0) {
            int unReadCount = MessageCenter.getInstance(getContext()).getUnreadCount();
            if (unReadCount > 0) {
                messageIconBt.setmDefaultRightPadding(15);
                messageIconBt.setmDefaultTopPadding(10);
                messageIconBt.setBadgeShown(true);
            } else {
                messageIconBt.setBadgeShown(false);
            }
        } else {
            messageIconBt.setBadgeShown(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition is read when the click happens, so the position reflects
                    // any item moves made since the row was bound.
                    listener.onItemClicked(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.jd);
    }

}
