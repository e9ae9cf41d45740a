/*
 * Shows strategy options grouped by first letter. A letter header appears above the first option
 * of each group, and each row has a selection marker. indexOfLetter scans the items linearly;
 * getView uses it to decide where headers go, and other code can also use it to jump to a letter.
 * Each letter gets exactly one header only if items sharing a first letter are adjacent.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

public class LetterOptionAdapter extends BaseAdapter<Strategy.Option> {

    // Position of the first item whose first letter matches, or -1
    public final int indexOfLetter(String name) {
        // The match ignores case, so "a" and "A" find the same group. name must not be null,
        // because equalsIgnoreCase is called on it. Each call is a full scan, and getView makes
        // one call per bound row.
        for (int i = 0; i < getItems().size(); i++) {
            if (name.equalsIgnoreCase(getItem(i).getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }

    public LetterOptionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.rj);
        Strategy.Option item = getItem(position);

        // The letter header is shown only on the first item of each letter group
        if (position == indexOfLetter(item.getFirstLetter())) {
            holder.setVisibility(R.id.bij, View.VISIBLE);
            holder.setText(R.id.bij, item.getFirstLetter().toUpperCase());
        } else {
            holder.setVisibility(R.id.bij, View.GONE);
        }

        holder.setText(R.id.bik, item.getName());
        // A select type of 1 picks the d0 image and the mo colour. Any other value picks os and
        // ms.
        holder.setImageResource(R.id.ak3, getItemViewSelectType(position) == 1 ?
                R.mipmap.d0 :
                R.drawable.os);
        holder.setTextColor(R.id.bik, getItemViewSelectType(position) == 1 ?
                getThemeAttrColor(R.attr.mo) : getThemeAttrColor(R.attr.ms));
        return holder.getConvertView();
    }

    @Override
    public boolean hasStableIds() {
        // On API 19 and below, the adapter always reports stable ids. Otherwise it defers to the
        // base adapter.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            return super.hasStableIds();
        }
    }
}
