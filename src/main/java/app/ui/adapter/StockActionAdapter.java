/*
 * Lists Action entries as left-aligned selectable rows in layout q1. It adjusts the second row's
 * label from the status of an optional Stock set through setStock.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.Action;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

public class StockActionAdapter extends BaseAdapter<Action> {
    public Stock stock;

    public StockActionAdapter(Context context) {
        super(context);
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.q1);
        Action entry = getItem(position);
        holder.setText(R.id.aiy, entry.getName());
        holder.setTextSelected(R.id.aiy, getItemSelected(position));
        holder.setTextGravity(R.id.aiy, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Only row 1 changes, and only when a stock is set. The label gets suffix b06 unless the
        // quote status is 4 or 13, so status 12 or 7 appends it and status 4 shows the plain name.
        if (stock != null && position == 1) {
            if (stock.getQuoteStatus() == 12) {
                holder.setText(R.id.aiy, entry.getName() + getContext().getString(R.string.b06));
            } else {
                if (stock.getQuoteStatus() == 4 || stock.getQuoteStatus() == 13) {
                    holder.setText(R.id.aiy, entry.getName());
                } else {
                    holder.setText(R.id.aiy, entry.getName() + getContext().getString(R.string.b06));
                }
            }
        }
        return holder.getConvertView();
    }

    /**
     * Null when nothing is selected, otherwise the first selected entry.
     */
    public Action getSelectedAction() {
        if (!getSelected().isEmpty()) {
            return getSelected().get(0);
        } else {
            return null;
        }
    }
}
