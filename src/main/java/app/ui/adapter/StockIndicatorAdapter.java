/*
 * Lists indicator labels in which type 1 is a header row and every other type is a value row. Both
 * kinds use one layout with two text views, of which only one is shown. The ViewHolder finds both
 * views once per inflated row, and getView switches their visibility on every bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockIndicatorLabel;
import com.lorneza.app.view.listview.BaseAdapter;

public class StockIndicatorAdapter extends BaseAdapter<StockIndicatorLabel> {

    public StockIndicatorAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jb, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StockIndicatorLabel data = getItem(position);
        // Type 1 gives a header, and any other type, such as 0 or 2, gives a value. Both branches
        // set the visibility of both views, so a recycled header row can become a value row and
        // back again. The hidden view keeps its old text but is not shown.
        if (data.getType() == 1) {
            holder.valueView.setVisibility(View.GONE);
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerView.setText(data.getName());
        } else {
            holder.headerView.setVisibility(View.GONE);
            holder.valueView.setVisibility(View.VISIBLE);
            holder.valueView.setText(data.getName());
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView valueView;
        public TextView headerView;

        public ViewHolder(View view) {
            valueView = (TextView) view.findViewById(R.id.b9u);
            headerView = (TextView) view.findViewById(R.id.b9x);
        }

    }
}
