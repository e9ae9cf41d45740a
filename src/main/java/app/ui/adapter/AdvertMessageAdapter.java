/*
 * Binds AdvertMessage items into the shared message row layout ru, showing the title and the raw
 * show-start text and hiding the two other fields.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.message.AdvertMessage;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

public class AdvertMessageAdapter extends BaseAdapter<AdvertMessage> {
    public AdvertMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.ru);
        AdvertMessage advertMessage = getItem(position);
        holder.setText(R.id.bjp,advertMessage.getTitle());
        holder.setText(R.id.bjo, advertMessage.getShow_start());
        holder.setVisibility(R.id.bjm, View.GONE);
        holder.setVisibility(R.id.bjn,View.GONE);
        // Read messages colour the title with theme attribute mi and unread ones with ms, so read
        // state shows in the list.
        holder.setTextColor(R.id.bjp, getThemeAttrColor(advertMessage.isRead() ? R.attr.mi : R.attr.ms));
        return holder.getConvertView();
    }
}
