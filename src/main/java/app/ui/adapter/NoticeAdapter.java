/*
 * Binds notice messages to rows showing title, date and source, and uses the title colour to show
 * whether a notice has been read. Inflation and view reuse go through BaseViewHolder.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.message.NoticeMessage;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

public class NoticeAdapter extends BaseAdapter<NoticeMessage> {
    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.ru);
        NoticeMessage item = getItem(position);
        holder.setText(R.id.bjp, item.getTitle());
        holder.setText(R.id.bjo, item.getDate());
        holder.setText(R.id.bjm, item.getSource());
        // bjn is hidden on every bind, whatever the item contains.
        holder.setVisibility(R.id.bjn, View.GONE);
        // Read notices use theme colour mi, and unread ones use ms.
        holder.setTextColor(R.id.bjp, getThemeAttrColor(item.isRead() ? R.attr.mi : R.attr.ms));
        return holder.getConvertView();
    }
}
