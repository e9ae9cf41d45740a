/*
 * Lists DerivativePublisher entries as selectable label rows in layout q1, showing each entry's
 * value and keeping one selection through the base adapter. Recycled rows reuse a DerivativeHolder
 * stored as the view tag. The label's selected flag follows getItemSelected, so recycled rows
 * don't keep an old highlight.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.markets.DerivativePublisher;
import com.lorneza.app.view.listview.BaseAdapter;

public class DerivativePublisherAdapter extends BaseAdapter<DerivativePublisher> {

    public DerivativePublisherAdapter(Context context) {
        super(context);
    }

    @Override
    public void singleSelected(DerivativePublisher derivativePublisher) {
        // A null publisher is replaced by the first item before selection.
        if (derivativePublisher == null) {
            super.singleSelected(getItem(0));
            return;
        }
        super.singleSelected(derivativePublisher);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DerivativeHolder holder = null;
        if (convertView == null) {
            holder = new DerivativeHolder();
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.q1, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.aiy);
            convertView.setTag(holder);
        } else {
            holder = (DerivativeHolder) convertView.getTag();
        }

        DerivativePublisher derivativePublisher = getItem(position);
        holder.label.setText(derivativePublisher.getVal());
        if (getItemSelected(position)) {
            holder.label.setSelected(true);
        } else {
            holder.label.setSelected(false);
        }
        return convertView;
    }

    @Override
    public void singleSelected(int position) {
        // Position 0 and any negative position fall back to the first item; for example, position
        // 2 selects item 2 and position -1 selects item 0.
        if (position > 0) {
            super.singleSelected(getItem(position));
        } else {
            super.singleSelected(getItem(0));
        }
    }

    public static class DerivativeHolder {
        public TextView label;
    }
}
