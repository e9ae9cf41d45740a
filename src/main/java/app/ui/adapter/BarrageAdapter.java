/*
 * Lists Barrage items as single text rows from layout q9 and recycles them through a BarrageHolder
 * tag. Ids come from each item's hashCode and are declared stable.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.Barrage;
import com.lorneza.app.view.listview.BaseAdapter;

public class BarrageAdapter extends BaseAdapter<Barrage> {

    public BarrageAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Items with equal hash codes get equal ids.
        return getItem(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BarrageHolder holder = null;
        if (convertView == null) {
            holder = new BarrageHolder();
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.q9, parent, false);
            holder.contentView = (TextView) convertView.findViewById(R.id.dv);
            convertView.setTag(holder);
        } else {
            holder = (BarrageHolder) convertView.getTag();
        }

        Barrage barrage = getItem(position);
        // Content type 1 shows the raw content in colour tl. Type 2 fills string a7d with author
        // and content and renders the result as HTML. Any other type sets nothing, so the row
        // keeps whatever the recycled view last showed.
        if (barrage.getContentType() == 1) {
            holder.contentView.setText(barrage.getContent());
            holder.contentView.setTextColor(getResources().getColor(R.color.tl));
        } else if (barrage.getContentType() == 2) {
            holder.contentView.setText(Html.fromHtml(getResources().getString(R.string.a7d,barrage.getAuthor(),barrage.getContent())));
        }
        return convertView;
    }

    public class BarrageHolder {
        public TextView  contentView;
    }

}
