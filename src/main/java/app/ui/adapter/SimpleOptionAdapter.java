/*
 * Shows strategy options as text rows whose selected state follows the base adapter.
 * getSelectedOption returns the first selected option, or null when there is none.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

public class SimpleOptionAdapter extends BaseAdapter<Strategy.Option> {

    public SimpleOptionAdapter(Context context) {
        super(context);
    }

    public Strategy.Option getSelectedOption() {
        if (!getSelected().isEmpty()) {
            return (Strategy.Option) getSelected().get(0);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // BaseViewHolder inflates or reuses the row with the adapter's own context, unlike
        // RangeOptionAdapter, which uses the parent's context.
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.sa);
        holder.setText(R.id.b9u, getItem(position).getName());
        // The state is set on every bind, so recycled rows never keep a previous item's selection.
        holder.setTextSelected(R.id.b9u, getItemSelected(position));
        return holder.getConvertView();
    }
}
