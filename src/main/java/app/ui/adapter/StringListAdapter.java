/*
 * Shows a list of strings, optionally formatted with a suffix through a string resource, and marks
 * the selected row through the text view's selected state.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

public class StringListAdapter extends BaseAdapter<String> {

    public String suffix;

    public StringListAdapter(Context context, String suffix) {
        super(context);
        this.suffix = suffix;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.qj);
        String text = getItem(position);
        // An empty or null suffix shows the text unchanged; otherwise the format resource gets the
        // text and the suffix as its two arguments.
        holder.setText(R.id.a47, TextUtils.isEmpty(suffix) ? text : getContext().getString(R.string.b51, text, suffix));
        // The selected state is set both ways because a recycled view may still be selected from
        // another row.
        if (getItemSelected(position)) {
            holder.getView(R.id.a47).setSelected(true);
        } else {
            holder.getView(R.id.a47).setSelected(false);
        }
        return holder.getConvertView();
    }

    @Override
    public void singleSelected(int position) {
        // Position 0 and any negative position both select the first item; the base selection is
        // made by item, not by position.
        if (position > 0) {
            super.singleSelected(getItem(position));
        } else {
            super.singleSelected(getItem(0));
        }
    }

}
