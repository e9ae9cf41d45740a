/*
 * Lists exchange options by name, with a label showing the exchange code, and keeps one option
 * selected. Rows are inflated once and reused through a holder stored in the row's tag. On each
 * bind, the name's selected state comes from the base adapter and the label's background is chosen
 * from the code text. Both singleSelected overloads feed the base adapter's object overload and
 * fall back to the first option.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.quote.ExchangeOption;
import com.lorneza.app.view.listview.BaseAdapter;

import java.util.List;

public class ExchangeAdapter extends BaseAdapter<ExchangeOption> {

    public ExchangeAdapter(Context context, List<ExchangeOption> c) {
        super(context, c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeViewHolder viewHolder = null;
        View rowView = convertView;
        // Recycled rows carry their holder in the tag, so the two views are looked up only on
        // inflation.
        if (convertView == null) {
            viewHolder = new ExchangeViewHolder();
            rowView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pz, parent, false);
            viewHolder.name = rowView.findViewById(R.id.bbz);
            viewHolder.exchange = rowView.findViewById(R.id.bdp);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ExchangeViewHolder) convertView.getTag();
        }
        // TextUtils.equals compares by content. It returns false against a null code, so a null
        // exchange falls through to the branch that clears the background.
        final CharSequence name = getItem(position).getName();
        final CharSequence exchange = getItem(position).getExchange();
        viewHolder.name.setText(name);
        viewHolder.name.setSelected(getItemSelected(position));
        // Only HK, US, CN and FU set a background. Other codes have their background cleared.
        if (TextUtils.equals(exchange, "HK")) {
            viewHolder.exchange.setBackgroundResource(R.drawable.cg);
        } else if (TextUtils.equals(exchange, "US")) {
            viewHolder.exchange.setBackgroundResource(R.drawable.cm);
        } else if (TextUtils.equals(exchange, "CN")) {
            viewHolder.exchange.setBackgroundResource(R.drawable.ci);
        } else if (TextUtils.equals(exchange, "FU")) {
            viewHolder.exchange.setBackgroundResource(R.drawable.cf);
        } else {
            // Resource id 0 removes any background a recycled row kept from a previously shown
            // exchange code.
            viewHolder.exchange.setBackgroundResource(0);
        }
        viewHolder.exchange.setText(exchange);
        return rowView;
    }

    @Override
    public void singleSelected(int position) {
        // singleSelected(2) selects option 2, while singleSelected(0) and singleSelected(-1) both
        // select option 0.
        if (position > 0) {
            super.singleSelected((ExchangeOption) getItem(position));
        } else {
            super.singleSelected((ExchangeOption) getItem(0));
        }
    }

    @Override
    public void singleSelected(ExchangeOption t) {
        // A null option selects the first option rather than clearing the selection.
        if (t == null) {
            super.singleSelected((ExchangeOption) getItem(0));
        } else {
            super.singleSelected(t);
        }


    }

    /**
     * Caches the name and code views of one row.
     */
    public static class ExchangeViewHolder {
        public TextView name;
        public TextView exchange;

    }


}
