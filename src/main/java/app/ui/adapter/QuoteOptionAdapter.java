/*
 * Lists quote options as single-label rows showing each option's name, with one selected option.
 * Rows are reused through a holder stored in the tag. Both singleSelected overloads route to the
 * base adapter's object overload and fall back to the first option.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.quote.Option;
import com.lorneza.app.view.listview.BaseAdapter;

import java.util.List;

public class QuoteOptionAdapter extends BaseAdapter<Option> {

    public QuoteOptionAdapter(Context context, List<Option> c) {
        super(context, c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuoteOptionViewHolder viewHolder = null;
        View rowView = convertView;
        // A fresh row is inflated and its label cached. A recycled row reads the cached holder
        // from its tag.
        if (convertView == null) {
            viewHolder = new QuoteOptionViewHolder();
            rowView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.q1, parent, false);
            viewHolder.label = rowView.findViewById(R.id.aiy);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (QuoteOptionViewHolder) convertView.getTag();
        }
        final String label = getItem(position).getName();
        viewHolder.label.setText(label);
        // The state is set in both branches so a recycled row loses any selected state from an
        // earlier item.
        if (getItemSelected(position)) {
            viewHolder.label.setSelected(true);
        } else {
            viewHolder.label.setSelected(false);
        }
        return rowView;
    }

    @Override
    public void singleSelected(int position) {
        // Positions above 0 select that option. 0 and negatives such as -1 select option 0.
        if (position > 0) {
            super.singleSelected((Option) getItem(position));
        } else {
            super.singleSelected((Option) getItem(0));
        }
    }

    @Override
    public void singleSelected(Option t) {
        // A null option selects the first option, so this overload never empties the selection.
        if (t == null) {
            super.singleSelected((Option) getItem(0));
        } else {
            super.singleSelected(t);
        }


    }

    /**
     * Caches the label view of one row.
     */
    public static class QuoteOptionViewHolder {
        public TextView label;

    }


}
