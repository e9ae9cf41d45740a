/*
 * Renders audit progress entries as rows of time, day and a "【module】 value" line. The first row
 * uses one theme colour for all three texts. While expanded is false it is cut to two lines ending
 * in an ellipsis. Every other row uses a second colour and shows its full text. setExpanded only
 * stores the flag, so the caller must trigger a rebind for the first row to change.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.open.AccountStatus;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

/**
 * 审核进度适配器
 */
public class AccountStatusRejectAdapter extends BaseRecyclerAdapter<AccountStatus.AuditProgressBean> {

    public boolean expanded = false;

    public AccountStatusRejectAdapter(Context context) {
        super(context);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position == 0) {
            holder.setTextColor(R.id.btm, getThemeAttrColor(R.attr.mr));
            holder.setTextColor(R.id.bc5, getThemeAttrColor(R.attr.mr));
            holder.setTextColor(R.id.bbr, getThemeAttrColor(R.attr.mr));
            if (!expanded) {
                TextView textView = (TextView) holder.getView(R.id.bbr);
                // Collapsed: at most two lines, with the overflow replaced by an ellipsis at the
                // end.
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                TextView textView = (TextView) holder.getView(R.id.bbr);
                // Expanded allows up to ten lines; the ellipsize mode is not changed on this
                // branch.
                textView.setMaxLines(10);
            }
        } else {
            holder.setTextColor(R.id.btm, getThemeAttrColor(R.attr.mi));
            holder.setTextColor(R.id.bc5, getThemeAttrColor(R.attr.mi));
            holder.setTextColor(R.id.bbr, getThemeAttrColor(R.attr.mi));
            // Other rows reset both the line limit and the ellipsize mode, because a recycled view
            // may still carry the first row's clipping.
            TextView textView = (TextView) holder.getView(R.id.bbr);
            textView.setMaxLines(Integer.MAX_VALUE);
            textView.setEllipsize(null);
        }
        AccountStatus.AuditProgressBean item = getItem(position);
        holder.setText(R.id.btm, item.getTime());
        holder.setText(R.id.bc5, item.getDay());
        // For example, module "ID" and value "passed" are shown as "【ID】 passed".
        holder.setText(R.id.bbr, "【" + item.getModule() + "】 " + item.getValue());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.q0);
    }
}
