/*
 * Lists ex-dividend items as rows of event text plus a marker view, highlighting each item whose
 * ex-date equals currentDate. getView reads eventType and currentDate on every bind, so both
 * setters should be called before the list draws. Row views are reused through a ViewHolder stored
 * in the view's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.stock.model.ExDividend;
import com.lorneza.app.view.listview.BaseAdapter;

public class ExDividendAdapter extends BaseAdapter<ExDividend.Item> {

    /**
     * Matched with exact equality against each item's ex-date, so it must use the same unit as
     * getExDate.
     */
    public long currentDate;
    public String eventType;

    public ExDividendAdapter(Context context) {
        super(context);
    }


    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * The same first/middle/last mapping to levels 0, 1 and 2, with the first row winning when the
     * list holds one item.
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp, parent, false);
            holder.eventView = convertView.findViewById(R.id.ak4);
            holder.markerView = convertView.findViewById(R.id.ak5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExDividend.Item divideItem = getItem(position);
        // eventType is passed unchanged, and it is null until setEventType is called.
        String text = divideItem.getEvent(eventType);
        holder.eventView.setText(text);
        // More than one row is highlighted when several items share currentDate. Both branches
        // reset colour and background for recycled rows.
        if (divideItem.getExDate() == currentDate) {
            holder.eventView.setTextColor(getThemeAttrColor(R.attr.it));
            holder.markerView.setBackgroundResource(R.drawable.ec);
        } else {
            holder.eventView.setTextColor(getThemeAttrColor(R.attr.ms));
            holder.markerView.setBackgroundResource(R.drawable.e6);
        }
        holder.markerView.getBackground().setLevel(getPositionLevel(position));
        return convertView;
    }

    public static class ViewHolder {
        public TextView eventView;
        public View markerView;
    }
}
