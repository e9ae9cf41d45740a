/*
 * Shows Action entries as selectable label rows from layout si and lets callers select an entry by
 * its type string. Rows are recycled through an ActionTypeHolder tag, and the label's selected
 * state follows getItemSelected. Selection by a non-positive position or by a null action falls
 * back to the first item.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.Action;
import com.lorneza.app.view.listview.BaseAdapter;

public class ActionTypeAdapter extends BaseAdapter<Action> {

    public ActionTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public void singleSelected(Action action) {
        if (action == null) {
            super.singleSelected(getItem(0));
            return;
        }
        super.singleSelected(action);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActionTypeHolder holder = null;
        if (convertView == null) {
            holder = new ActionTypeHolder();
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.si, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.am5);
            convertView.setTag(holder);
        } else {
            holder = (ActionTypeHolder) convertView.getTag();
        }

        Action action = getItem(position);
        holder.label.setText(action.getName());
        if (getItemSelected(position)) {
            holder.label.setSelected(true);
        } else {
            holder.label.setSelected(false);
        }
        return convertView;
    }

    @Override
    public void singleSelected(int position) {
        // Position 0 and any negative position both select the first item; for example, position 3
        // selects item 3 and position -2 selects item 0.
        if (position > 0) {
            super.singleSelected(getItem(position));
        } else {
            super.singleSelected(getItem(0));
        }
    }

    /**
     * Scans every item without stopping, so when several items share the type the last match is
     * selected. With no match the selection stays as it was.
     */
    public void selectByType(String actionType) {
        Action action = null;
        for(int i = 0; i < getItems().size(); i++) {
            if (TextUtils.equals(actionType, getItems().get(i).getType())) {
                action = getItems().get(i);
            }
        }
        if (action != null) {
            super.singleSelected(action);
        }
    }

    public static class ActionTypeHolder {
        public TextView label;
    }
}
