/*
 * Lists trade types as single-label rows showing each type's value, with one selected type. Both
 * singleSelected overloads route to the base adapter's object overload and fall back to the first
 * type. getSelectedType reads the first entry of the base adapter's selection list back out.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.view.listview.BaseAdapter;

import java.util.List;

public class TradeTypeAdapter extends BaseAdapter<TradeSettings.Type> {

    public TradeTypeAdapter(Context context, List<TradeSettings.Type> c) {
        super(context, c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradeTypeViewHolder viewHolder = null;
        View rowView = convertView;
        // A fresh row is inflated and its label cached in the tag. A recycled row reuses that
        // holder.
        if (convertView == null) {
            viewHolder = new TradeTypeViewHolder();
            rowView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.q1, parent, false);
            viewHolder.label = rowView.findViewById(R.id.aiy);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (TradeTypeViewHolder) convertView.getTag();
        }
        final TradeSettings.Type type = getItem(position);
        viewHolder.label.setText(type.getValue());
        // The state is set in both branches so a recycled row drops any stale selected state.
        if (getItemSelected(position)) {
            viewHolder.label.setSelected(true);
        } else {
            viewHolder.label.setSelected(false);
        }
        return rowView;
    }

    @Override
    public void singleSelected(int position) {
        // singleSelected(4) selects type 4, while 0 and negatives such as -1 select type 0.
        if (position > 0) {
            super.singleSelected((TradeSettings.Type) getItem(position));
        } else {
            super.singleSelected((TradeSettings.Type) getItem(0));
        }
    }

    @Override
    public void singleSelected(TradeSettings.Type t) {
        // A null type selects the first type instead of clearing the selection.
        if (t == null) {
            super.singleSelected((TradeSettings.Type) getItem(0));
        } else {
            super.singleSelected(t);
        }


    }

    /**
     * Caches the label view of one row.
     */
    public static class TradeTypeViewHolder {
        public TextView label;

    }

    /**
     * Returns null when nothing is selected; otherwise it returns the first selected type.
     */
    public TradeSettings.Type getSelectedType() {
        if (!getSelected().isEmpty()) {
            return (TradeSettings.Type) getSelected().get(0);
        }
        return null;
    }
}
