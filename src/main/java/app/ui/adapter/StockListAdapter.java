/*
 * Shows Stock rows with a name, a symbol.exchange code label, and a selector view whose selected
 * state follows the base adapter's selection for that position.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.listview.BaseAdapter;

public class StockListAdapter extends BaseAdapter<Stock> {

    public StockListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        StockItemHolder holder;
        if (convertView == null) {
            holder = new StockItemHolder();
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hq, parent, false);
            holder.name = v.findViewById(R.id.s6);
            holder.code = v.findViewById(R.id.s7);
            holder.selector = v.findViewById(R.id.td);
            v.findViewById(R.id.ahg);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (StockItemHolder) v.getTag();
        }
        Stock stock = getItem(position);
        holder.name.setText(stock.getName());
        // Only the first two characters of the exchange are used, e.g. symbol "AAPL" with exchange
        // "USA" gives "AAPL.US"; a one-character or empty exchange is used whole, and a null one
        // prints as "null" through %s.
        String labelCode = String.format("%s.%s",
                stock.getSymbol(),
                !TextUtils.isEmpty(stock.getExchange()) && stock.getExchange().length() > 1 ? stock.getExchange().substring(0,2): stock.getExchange());
        holder.code.setText(labelCode);

        // Set on every bind because a recycled row would otherwise keep the previous row's
        // selected state.
        holder.selector.setSelected(getItemSelected(position));
        return v;
    }

    public static class StockItemHolder {
        public TextView name;
        public TextView code;
        public View selector;
    }
}
