/*
 * Binds the link entries of one help group as title rows and forwards row taps to the base
 * adapter's onItemClickListener, which HelpItemAdapter sets to resolve the tapped entry.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dlb.app.R;
import com.lorneza.app.model.user.HelpInfo;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class HelpSubItemAdapter extends BaseRecyclerAdapter<HelpInfo.InfoList> {

    public HelpSubItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int i) {
        HelpInfo.InfoList item = getItem(i);
        holder.setText(R.id.btu, item.getTitle());
        // Hides the mo view on the last row only. Setting VISIBLE on the other rows undoes a hide
        // left on a recycled holder. With three entries, positions 0 and 1 show it and position 2
        // hides it.
        holder.getView(R.id.mo).setVisibility(i == getCount() - 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time, so it reflects moves since the
                    // bind.
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.j0);
    }
}
