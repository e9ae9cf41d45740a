/*
 * Lists Action entries as single-label rows and keeps one selection through the base adapter.
 * getView inflates layout q1 once per recycled row and caches its label in an ActionHolder tag,
 * and the label's selected state follows getItemSelected. Both singleSelected overloads fall back
 * to the first item, for a non-positive position or a null action. getSelectedAction reads the
 * first entry of the base selection list.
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

public class ActionAdapter extends BaseAdapter<Action> {

    public ActionAdapter(Context context) {
        super(context);
    }

    /**
     * Returns null when nothing is selected, otherwise the first selected entry.
     */
    public Action getSelectedAction() {
        if (!getSelected().isEmpty()) {
            return getSelected().get(0);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActionHolder holder = null;
        if (convertView == null) {
            holder = new ActionHolder();
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.q1, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.aiy);
            convertView.setTag(holder);
        } else {
            holder = (ActionHolder) convertView.getTag();
        }

        Action action = getItem(position);
        holder.label.setText(action.getName());
        // Both branches are needed because a recycled label may still carry the previous row's
        // selected state.
        if (getItemSelected(position)) {
            holder.label.setSelected(true);
        } else {
            holder.label.setSelected(false);
        }
        return convertView;
    }

    @Override
    public void singleSelected(int position) {
        // Position 0 and any negative position select the first item; for example, position 3
        // selects item 3.
        if (position > 0) {
            super.singleSelected(getItem(position));
        } else {
            super.singleSelected(getItem(0));
        }
    }

    @Override
    public void singleSelected(Action action) {
        if (action == null) {
            super.singleSelected(getItem(0));
            return;
        }
        super.singleSelected(action);
    }

    public static class ActionHolder {
        public TextView label;
    }
}
