/*
 * Binds HotpotMessage items to rows obtained from BaseViewHolder.createViewHolder, which takes the
 * recycled view and the layout id. Each row shows the title, a duration-style time from DateUtil
 * and the source. One view is set to GONE on every bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.util.DateUtil;

import com.dlb.app.R;
import com.lorneza.app.model.message.HotpotMessage;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

public class HotpotMessageAdapter extends BaseAdapter<HotpotMessage> {

    public HotpotMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder
                .createViewHolder(getContext(), convertView, parent, R.layout.ru);
        HotpotMessage item = getItem(position);
        holder.setText(R.id.bjp, item.getTitle());
        holder.setText(R.id.bjo, DateUtil.formatDuration(item.getCreated_time()));
        holder.setText(R.id.bjm, item.getSource());
        holder.setVisibility(R.id.bjn, View.GONE);
        // Read and unread messages get different title colour attributes, and one of them is set
        // on each bind, so a recycled row shows the correct state.
        holder.setTextColor(R.id.bjp, getThemeAttrColor(item.isRead()?R.attr.mi:R.attr.ms));
        return holder.getConvertView();
    }
}
