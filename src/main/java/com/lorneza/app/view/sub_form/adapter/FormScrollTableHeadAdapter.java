/*
 * Backs the table's header row: one title cell per FormFieldBean, sized with the same FormManager
 * width as the content cells. A sort icon reflects each field's sortable flag and sort type, and a
 * tap reports the field to an optional OnFieldClickListener.
 */
package com.lorneza.app.view.sub_form.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dlb.app.R;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.lorneza.app.view.sub_form.FormFieldBean;
import com.lorneza.app.view.sub_form.FormManager;
import com.lorneza.app.view.sub_form.view.OnFieldClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class FormScrollTableHeadAdapter extends BaseRecyclerAdapter<FormFieldBean> {
    /**
     * Optional. While it is null, a header tap is only tracked.
     */
    public OnFieldClickListener onFieldClickListener;
    public boolean isLandTable;

    public FormScrollTableHeadAdapter(Context context, boolean isLandTable) {
        super(context);
        this.isLandTable = isLandTable;
    }

    public void setOnFieldClickListener(OnFieldClickListener onFieldClickListener) {
        this.onFieldClickListener = onFieldClickListener;
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
        FormFieldBean field = getItem(position);
        ImageView ivSort = holder.getView(R.id.xr);
        holder.getTextView(R.id.btu).setText(field.getTitle());
        setSortImageShowStyle(ivSort, field);

        holder.itemView.setOnClickListener(v -> {
            if (onFieldClickListener != null) {
                // Passes the position at click time, along with the field captured when the cell
                // was bound.
                onFieldClickListener.onFieldClick(holder.getAdapterPosition(), field);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = BaseViewHolder.createViewHolder(getContext(), parent, R.layout.iy);
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        lp.width = FormManager.getFieldItemWidth(getContext(), isLandTable);
        viewHolder.itemView.setLayoutParams(lp);
        return viewHolder;
    }

    private void setSortImageShowStyle(ImageView view, FormFieldBean field) {
        // Non-sortable fields use GONE, so the hidden icon takes no space in the cell.
        if (!field.isCanSort()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // A sortType of 0 and of 1 each get their own icon. Any other value falls through to a
        // third icon.
        int sortType = field.getSortType();
        if (sortType == 0) {
            view.setImageResource(R.mipmap.qp);
        } else if (sortType == 1) {
            view.setImageResource(R.mipmap.qq);
        } else {
            view.setImageResource(R.mipmap.qo);
        }
    }
}
