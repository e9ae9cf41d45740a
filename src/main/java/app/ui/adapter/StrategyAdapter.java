/*
 * Binds the StrategyMapper items passed to the constructor to rows that show only the strategy
 * name. Inflation and view reuse are handled by BaseViewHolder.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.filter.StrategyMapper;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

import java.util.List;

public class StrategyAdapter extends BaseAdapter<StrategyMapper> {
    public StrategyAdapter(Context context, List<StrategyMapper> c) {
        super(context, c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated with the adapter's context rather than the parent list's context.
        BaseViewHolder baseViewHolder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.r7);
        baseViewHolder.setText(R.id.bt9, getItem(position).getStrategy_name());
        return baseViewHolder.getConvertView();
    }
}
