/*
 * Renders message rows through the shared view-holder helper, showing title and creation time and
 * coloring the title by read state.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.message.StareMessage;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

public class StareMessageAdapter extends BaseAdapter<StareMessage> {

    public StareMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.rv);
        StareMessage dividend = getItem(position);
        holder.setText(R.id.bjp, dividend.getTitle());
        holder.setText(R.id.bjo, dividend.getCreated_time());
        holder.setText(R.id.bjn, dividend.getContent());
        // The content text is set but its view is hidden on every bind, so this list never shows
        // it.
        holder.setVisibility(R.id.bjn, View.GONE);
        // Read messages use the mi theme color and unread ones the ms color.
        holder.setTextColor(R.id.bjp, getThemeAttrColor(dividend.isRead() ? R.attr.mi : R.attr.ms));
        return holder.getConvertView();
    }
}
