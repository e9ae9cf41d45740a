/*
 * Shows a Stock list with name, price, change and rate in layout t6, and can redraw a single
 * visible row in place. getView recycles rows through a StockQuoteHolder tag and delegates to
 * bindStock, which sets the text and colours. refreshVisibleRow finds the row for one stock and
 * reruns bindStock on it without rebuilding the list. All three numeric fields take their colour
 * from the stock's change through the default quote theme.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.listview.BaseAdapter;

public class StockQuoteAdapter extends BaseAdapter<Stock> {

    public BaseTheme quoteTheme;

    public StockQuoteAdapter(Context context) {
        super(context);
        quoteTheme = ThemeFactory.instance().getDefaultTheme();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from hashCode, so stocks with equal hash codes share an id.
        return getItem(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids are reported on KitKat and earlier; later versions use the base adapter's
        // answer.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return super.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockQuoteHolder holder = null;
        if (convertView == null) {
            holder = new StockQuoteHolder();
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.t6, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.bnd);
            holder.priceView = (TextView) convertView.findViewById(R.id.bne);
            holder.changeView = (TextView) convertView.findViewById(R.id.bnc);
            holder.rateView = (TextView) convertView.findViewById(R.id.bnf);
            convertView.setTag(holder);
        } else {
            holder = (StockQuoteHolder) convertView.getTag();
        }

        Stock stock = getItem(position);
        bindStock(holder, stock);
        return convertView;
    }

    public final void bindStock(StockQuoteHolder holder, Stock stock) {
        // A null holder, for instance from a view with no tag, skips binding.
        if (holder != null) {
            holder.nameView.setText(stock.getName());
            holder.changeView.setText(NumberFormatter.formatChange(stock.getChange(), stock.getDecimalBitNum()));
            holder.rateView.setText(NumberFormatter.formatRate(stock.getRate(), 2));
            holder.priceView.setText(NumberFormatter.formatPrice(stock.getLastPrice(), stock.getDecimalBitNum()));
            holder.priceView.setTextColor(quoteTheme.getQuoteTextColor(stock.getChange()));
            holder.changeView.setTextColor(quoteTheme.getQuoteTextColor(stock.getChange()));
            holder.rateView.setTextColor(quoteTheme.getQuoteTextColor(stock.getChange()));
        }
    }


    public class StockQuoteHolder {
        public TextView nameView;
        public TextView priceView;
        public TextView changeView;
        public TextView rateView;
    }

    public void refreshVisibleRow(ListView listView, Stock stock) {
        // indexOf matches by equals. A stock not in the list gives -1, which is below any first
        // visible position, so nothing is redrawn.
        int position = getItems().indexOf(stock);
        // If the row is visible
        if (position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition()) {
            // We refresh the view
            View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
            // The child index is relative to the first visible row: with first visible row 10 and
            // position 12, the child is 2. A null child ends the refresh.
            if (view == null) {
                return;
            }
            StockQuoteHolder holder = (StockQuoteHolder) view.getTag();
            bindStock(holder, stock);
        }
    }

}
