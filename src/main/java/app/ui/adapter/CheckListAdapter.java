/*
 * Feeds a sticky-header list with check items grouped by the part of their date before the
 * character "月". getHeaderId and getHeaderView both take that same prefix, so the id of a group
 * and its header text always match, and the header adds the "月" back. Each row shows the full date
 * as its title, with an icon and a subtitle chosen by whether the item is a daily check.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.trade.CheckListItem;
import com.lorneza.app.view.listview.BaseAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CheckListAdapter extends BaseAdapter<CheckListItem.CheckItem> implements StickyListHeadersAdapter {

    public CheckListAdapter(Context context) {
        super(context);
    }

    // Items are grouped by the month part of their date.
    @Override
    public long getHeaderId(int i) {
        // The date must be non-null and contain "月"; otherwise indexOf gives -1 and substring(0,
        // -1) throws. For example, "3月12日" yields the prefix "3".
        String date = getItem(i).getDate();
        int index = date.indexOf("月");
        // Rows with the same prefix get the same id, and the list groups consecutive rows with
        // equal ids under one header.
        return date.substring(0, index).hashCode();
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        HeaderHolder headerHolder;
        if (view == null) {
            headerHolder = new HeaderHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rd, viewGroup, false);
            headerHolder.dateView = (TextView) view.findViewById(R.id.ak1);
            view.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) view.getTag();
        }
        // The background is set on every bind, so recycled headers also get the theme color.
        view.setBackgroundColor(getThemeAttrColor(R.attr.iy));
        String date = getItem(i).getDate();
        int index = date.indexOf("月");
        // index + 1 keeps the "月", so "3月12日" shows "3月".
        headerHolder.dateView.setText(date.substring(0, index + 1));
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.je, parent, false);
            holder = new CheckItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheckItemHolder) convertView.getTag();
        }

        CheckListItem.CheckItem checkItem = getItem(position);
        if (checkItem.isDailyCheck()) {
            holder.icon.setImageResource(R.mipmap.cp);
            holder.subtitle.setText(R.string.bnn);
        } else {
            holder.icon.setImageResource(R.mipmap.cu);
            holder.subtitle.setText(R.string.bno);
        }
        holder.title.setText(checkItem.getDate());
        return convertView;
    }

    public static class CheckItemHolder {

        public ImageView icon;
        public TextView title;
        public TextView subtitle;

        public CheckItemHolder(View view) {
            // The row layout must use the platform ids icon, text1 and text2, or these lookups
            // return null.
            icon = (ImageView) view.findViewById(android.R.id.icon);
            title = (TextView) view.findViewById(android.R.id.text1);
            subtitle = (TextView) view.findViewById(android.R.id.text2);
        }
    }

    public static class HeaderHolder {
        public TextView dateView;
    }
}
