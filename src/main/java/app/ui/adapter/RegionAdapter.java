/*
 * Lists Region entries in layout sj, each row showing the country and its number with a leading
 * plus.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.user.Region;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

public class RegionAdapter extends BaseAdapter<Region> {

    public RegionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.sj);
        Region region = getItem(position);
        holder.setText(R.id.am7, region.getCountry());
        // The number is prefixed as text, so a number of 44 shows as +44.
        holder.setText(R.id.am6, "+" + region.getNo());
        return holder.getConvertView();
    }
}
