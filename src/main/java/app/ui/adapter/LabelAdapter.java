/*
 * Shows plain string labels in a list. A row is marked selected when the base adapter's
 * getItemViewSelectType returns 1 for its position. Row views are reused through a ViewHolder
 * stored in the tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.view.listview.BaseAdapter;

public class LabelAdapter extends BaseAdapter<String> {


    public LabelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rh,parent, false);
            holder.labelView = (TextView) convertView.findViewById(R.id.arh);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String label = getItem(position);
        // Appending "" turns a null label into the text "null" instead of clearing the view.
        holder.labelView.setText(label + "");
        // Selection is set in both directions, so a recycled row does not keep an earlier selected
        // state.
        if (getItemViewSelectType(position) == 1) {
            holder.labelView.setSelected(true);
        } else {
            holder.labelView.setSelected(false);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView labelView;
    }
}
