/*
 * Shows each strategy condition as its name plus its current value, and styles the row by whether
 * a value is set. Inflation and reuse are handled by BaseViewHolder using the adapter's own
 * context.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

import java.util.List;

public class ConditionAdapter extends BaseAdapter<Strategy.Condition> {

    public ConditionAdapter(Context context, List<Strategy.Condition> c) {
        super(context, c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.qh);
        Strategy.Condition item = getItem(position);
        holder.setText(R.id.aj8, item.getName());
        // TextUtils.isEmpty is true for both null and "". In that case, three things happen
        // together: the name uses theme colour ms instead of mo, the value view is GONE so it
        // takes no space, and aj6 is deselected.
        String value = item.string();
        holder.setText(R.id.aj7, value);

        holder.setTextColor(R.id.aj8, getThemeAttrColor(TextUtils.isEmpty(value) ? R.attr.ms : R.attr.mo));
        holder.setVisibility(R.id.aj7, TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        holder.setSelected(R.id.aj6, !TextUtils.isEmpty(value));

        return holder.getConvertView();
    }

    @Override
    public boolean hasStableIds() {
        // On API 19 and below, the adapter always reports stable ids. Newer versions defer to the
        // base adapter.
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT) {
            return true;
        }else {
            return super.hasStableIds();
        }
    }
}
