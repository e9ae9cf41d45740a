/*
 * Binds Action items to rows that each show the action's name and an icon. Rows are reused through
 * a view holder stored in the row's tag. On every bind, the selection state held by the base
 * adapter is copied onto both views, so state-based drawables and colours follow the selected
 * item.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.Action;
import com.lorneza.app.view.listview.BaseAdapter;

public class ActionIconAdapter extends BaseAdapter<Action> {

    public ActionIconAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActionIconViewHolder viewHolder = null;
        View rowView = convertView;
        // A null convertView means a fresh row. It is inflated once, and its two views are found
        // once and cached in the holder, so the layout must contain the text1 and icon ids.
        // Recycled rows read the holder back from the tag instead.
        if (convertView == null) {
            viewHolder = new ActionIconViewHolder();
            rowView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.qg, parent, false);
            viewHolder.title = rowView.findViewById(android.R.id.text1);
            viewHolder.icon = rowView.findViewById(android.R.id.icon);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ActionIconViewHolder) convertView.getTag();
        }
        final Action action = (Action) getItem(position);
        viewHolder.title.setText(action.getName());
        // Both branches set the state explicitly, because a recycled row may still carry the
        // selected state of the item it showed before.
        if (getItemSelected(position)) {
            viewHolder.title.setSelected(true);
            viewHolder.icon.setSelected(true);
        } else {
            viewHolder.title.setSelected(false);
            viewHolder.icon.setSelected(false);
        }
        return rowView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is inflated.
     */
    public static class ActionIconViewHolder {
        public TextView title;

        public ImageView icon;

    }

}
