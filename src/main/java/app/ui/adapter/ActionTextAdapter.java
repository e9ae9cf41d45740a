/*
 * Binds Action items to single-label rows with one selected item. Both singleSelected overloads
 * hand off to the base adapter's object overload and fall back to the first item. Neither of them
 * clears the selection.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.Action;
import com.lorneza.app.view.listview.BaseAdapter;

public class ActionTextAdapter extends BaseAdapter<Action> {

    public ActionTextAdapter(Context context) {
        super(context);
    }

    @Override
    public void singleSelected(Action action) {
        // A null action is replaced by the first item, so the selection is not emptied through
        // this method.
        if (action == null) {
            super.singleSelected((Action) getItem(0));
        } else {
            super.singleSelected(action);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActionTextViewHolder viewHolder = null;
        View rowView = convertView;
        if (convertView == null) {
            viewHolder = new ActionTextViewHolder();
            rowView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.q2, parent, false);
            viewHolder.label = rowView.findViewById(R.id.aiy);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ActionTextViewHolder) convertView.getTag();
        }
        final Action action = (Action) getItem(position);
        viewHolder.label.setText(action.getName());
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
        // Positions above 0 select that item, while 0 and any negative value select item 0. For
        // example, singleSelected(3) selects item 3, and singleSelected(-1) selects item 0.
        if (position > 0) {
            super.singleSelected((Action) getItem(position));
        } else {
            super.singleSelected((Action) getItem(0));
        }
    }

    /**
     * Caches the label so it is looked up only when the row is inflated.
     */
    public static class ActionTextViewHolder {
        public TextView label;
    }

}
