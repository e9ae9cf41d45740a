/*
 * Binds StockDetail.DataArray items to list rows that show an optional title and a label block.
 * Rows are recycled: the first bind inflates the layout and stores a ViewHolder as the row's tag,
 * and later binds reuse it.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.view.listview.BaseAdapter;

public class StockDetailAdapter extends BaseAdapter<StockDetail.DataArray> {

    public StockDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With attachToRoot false the parent supplies layout params, but the list, not the
            // inflater, adds the row.
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.qv, parent, false);
            holder.titleView = convertView.findViewById(R.id.is);
            holder.labelView = convertView.findViewById(R.id.ip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StockDetail.DataArray data = getItem(position);
        // Visibility is set in both branches because a recycled row may still carry the state of
        // its previous item.
        if (TextUtils.isEmpty(data.getTitle())) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(data.getTitle());
        }
        // Labels joined by && become one line each, prefixed with R.string.apw: a&&b gives two
        // lines. split drops trailing empty parts, so a&& counts as one label and the else branch
        // shows the whole raw text, a&& included.
        String[] labels = data.getLabel().split("&&");
        if (labels.length > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String lab : labels) {
                stringBuilder.append(getContext().getString(R.string.apw)).append(lab).append("\n");
            }
            holder.labelView.setText(stringBuilder);
        } else {
            String label = getContext().getString(R.string.apw);
            holder.labelView.setText(getContext().getString(R.string.b51, label, data.getLabel()));
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView titleView;
        public TextView labelView;
    }
}
