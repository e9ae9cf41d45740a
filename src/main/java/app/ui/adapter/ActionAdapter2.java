/*
 * Binds Action items to list rows: each row shows the action's name and an icon whose image is
 * never set here, only made visible when the base adapter reports that position as selected and
 * gone otherwise.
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

public class ActionAdapter2 extends BaseAdapter<Action> {

    public ActionAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ActionItemHolder holder;
        // Rows are recycled: a row is inflated and its views cached in a holder tag only when the
        // list passes no old view, otherwise the cached holder is reused, so every field set below
        // must be set on both paths.
        if (convertView == null) {
            holder = new ActionItemHolder();
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.qf, parent, false);
            holder.label = v.findViewById(android.R.id.text1);
            holder.icon = v.findViewById(android.R.id.icon);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ActionItemHolder) v.getTag();
        }
        Action action = getItem(position);
        holder.label.setText(action.getName());

        if (getItemSelected(position)) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        return v;
    }

    public static class ActionItemHolder {
        public TextView label;
        public ImageView icon;
    }
}
