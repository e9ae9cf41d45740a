/*
 * Binds operation items into RecyclerView rows. Each row shows a rotating icon, the item's title
 * and a marker that appears only for one status value, and taps go to the base adapter's
 * item-click listener.
 */
package com.lorneza.app.fragment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dlb.app.R;
import com.lorneza.app.model.follow.FuncWrapper;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class IPOTopicsAdapter extends BaseRecyclerAdapter<FuncWrapper.OperationItemFunc> {
    protected IPOTopicsAdapter() {
        super(null);
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.j9);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        ImageView icon = (ImageView) holder.getView(R.id.td);
        TextView title = holder.getTextView(R.id.b9u);
        // Icons cycle through three images by position: rows 0 and 3 get i1, rows 1 and 4 get i2,
        // and position 5 falls to the default i3.
        switch (position % 3) {
            case 0:
                icon.setImageResource(R.mipmap.i1);
                break;
            case 1:
                icon.setImageResource(R.mipmap.i2);
                break;
            default:
                icon.setImageResource(R.mipmap.i3);
                break;
        }
        FuncWrapper.OperationItemFunc itemFunc = getItem(position);
        title.setText(itemFunc.getTitle());
        // TextUtils.equals accepts a null status and returns false, so the marker is hidden.
        if (TextUtils.equals("1", itemFunc.getStatus())) {
            holder.setVisibility(R.id.w0, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.w0, View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time rather than the bound position, so the
                // reported index stays correct after rows move without a rebind.
                if (onItemClickListener != null) onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
            }
        });
    }
}
