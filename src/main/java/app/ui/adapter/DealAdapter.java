/*
 * Renders a list of Deal records, one row per deal with a summary line, a formatted timestamp and
 * a marker view. Rows are reused through a ViewHolder kept in the view's tag. The row whose index
 * equals the position field is highlighted. getPositionLevel sets the marker's drawable level from
 * whether the row is first, last or in between.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.view.listview.BaseAdapter;

import mobi.brisatia.mobile.utils.TimeUtils;

public class DealAdapter extends BaseAdapter<Deal> {

    /**
     * Index of the row to highlight, compared with each row's index in getView; a value outside
     * 0..getCount()-1 highlights no row.
     */
    public int position = 0;
    public boolean showFullLabel = false;

    public DealAdapter(Context context, int position, boolean showFullLabel) {
        super(context);
        this.position = position;
        this.showFullLabel = showFullLabel;
    }

    /**
     * Returns 0 for the first row, 2 for the last and 1 otherwise; the first test wins, so a
     * one-item list gives 0. With five items, index 0 gives 0, index 4 gives 2 and index 2 gives
     * 1.
     */
    public final int getPositionLevel(int position) {
        return  position == 0 ? 0 :
                position == getCount() - 1 ? 2 :
                1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ro, parent, false);
            holder.summaryView = convertView.findViewById(R.id.ajm);
            holder.timeView = convertView.findViewById(R.id.ajb);
            holder.markerView = convertView.findViewById(R.id.ak5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Deal deal = getItem(position);
        // Joins price, currency name and buy/sell text, then adds the quantity through one of two
        // format strings chosen by showFullLabel.
        String priceText = deal.getPrice() + deal.getCcy_name() + " " + deal.getBs_desc() + " " + getContext().getString(showFullLabel ? R.string.c2v:R.string.a4d, deal.getQty());
        // Trading time is in seconds; the cast to long makes the multiplication long, so
        // 1700000000 becomes 1700000000000 ms without int overflow.
        String timeText = TimeUtils.formatYmdHms(1000 * (long)deal.getTrading_time());
        holder.summaryView.setText(priceText);
        holder.timeView.setText(timeText);
        Log.e("devuser","pos:"+this.position);
        // Both branches set the text colour and the marker background, so a recycled row never
        // keeps a previous row's highlight.
        if (position == this.position) {
            holder.summaryView.setTextColor(getThemeAttrColor(R.attr.it));
            holder.markerView.setBackgroundResource(R.drawable.ed);
        } else {
            holder.summaryView.setTextColor(getThemeAttrColor(R.attr.ms));
            holder.markerView.setBackgroundResource(R.drawable.e7);
        }
        // The level is set after the background resource, because setBackgroundResource replaces
        // the drawable whose level is changed here.
        holder.markerView.getBackground().setLevel(getPositionLevel(position));
        return convertView;
    }

    public static class ViewHolder {
        public TextView summaryView;
        public TextView timeView;
        public View markerView;
    }
}
