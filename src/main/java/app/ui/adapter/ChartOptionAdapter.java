/*
 * Lists ChartOption entries as a label with an optional drawable, marking the selected entry
 * through the label's selected state. Both singleSelected overloads fall back to the first item,
 * so a null option or a non-positive index selects item 0.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.ChartOption;
import com.lorneza.app.view.listview.BaseAdapter;

public class ChartOptionAdapter extends BaseAdapter<ChartOption> {

    public ChartOptionAdapter(Context context) {
        super(context);
    }

    @Override
    public void singleSelected(ChartOption item) {
        if (item == null) {
            super.singleSelected(getItem(0));
        } else {
            super.singleSelected(item);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ChartOptionHolder holder;
        if (convertView == null) {
            holder = new ChartOptionHolder();
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.q3, parent, false);
            holder.label = v.findViewById(R.id.aiy);
            holder.icon = v.findViewById(R.id.aiw);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ChartOptionHolder) v.getTag();
        }
        ChartOption chartOption = getItem(position);
        holder.label.setText(chartOption.getName());
        int resId = chartOption.getDrawableRes();
        // A drawable resource ID of 0 stands for no icon, so the view is hidden rather than given
        // that ID; it is made visible again in the other branch because rows are recycled.
        if (resId == 0) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(resId);
        }

        // The selected state is written on every bind so a recycled label does not keep the
        // previous row's state.
        if (getItemSelected(position)) {
            holder.label.setSelected(true);
        } else {
            holder.label.setSelected(false);
        }
        return v;
    }

    public static class ChartOptionHolder {
        public TextView label;
        public ImageView icon;
    }

    @Override
    public void singleSelected(int currentIndex) {
        // Index 0 and negative indexes both map to item 0, e.g. -1 selects the first entry;
        // positive indexes are turned into their item and handed to the base class's item
        // overload.
        if (currentIndex > 0) {
            super.singleSelected(getItem(currentIndex));
        } else {
            super.singleSelected(getItem(0));
        }
    }
}
