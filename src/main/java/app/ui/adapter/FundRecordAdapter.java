/*
 * Shows fund records as rows with a type title, submit time, status text and a signed amount,
 * coloured by status and type. getStatusText maps status codes to string resources. getView tests
 * the same codes to pick colours. The default theme, fetched once in the constructor, supplies the
 * title colours for type "S" and for every other type.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.FundRecord;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.listview.BaseAdapter;

public class FundRecordAdapter extends BaseAdapter<FundRecord> {

    /**
     * Taken once at construction, so a later change of the default theme does not reach this
     * adapter.
     */
    public final BaseTheme theme;

    public FundRecordAdapter(Context context) {
        super(context);
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    /**
     * Codes "0", "1", "2" and "5" share one string; "3", "4" and "10" each have their own. Any
     * other code is returned unchanged, so "7" shows as "7" and null stays null.
     */
    public final String getStatusText(String status) {
        String statusText = status;
        if (TextUtils.equals(status, "0") || TextUtils.equals(status, "1") || TextUtils.equals(status, "2")
                || TextUtils.equals(status, "5")) {
            statusText = getContext().getString(R.string.blx);
        } else if (TextUtils.equals(status, "3")) {
            statusText = getContext().getString(R.string.blp);
        } else if (TextUtils.equals(status, "4")) {
            statusText = getContext().getString(R.string.blo);
        } else if (TextUtils.equals(status, "10")) {
            statusText = getContext().getString(R.string.blr);
        }
        return statusText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FundRecord item = getItem(position);
        // Type "S" gets one title resource; every other type, including null, gets the other.
        holder.titleView.setText(TextUtils.equals(item.getSr_type(), "S") ? R.string.bne : R.string.bng);
        holder.timeView.setText(item.getSubmit_datetime());
        holder.statusView.setText(getStatusText(item.getStatus()));
        // "S" rows show the entrusted amount with no sign. Other rows get a leading minus: status
        // "10" shows the entrusted amount and any other status shows the entrusted quantity, each
        // with two decimals through its own format string.
        if (TextUtils.equals(item.getSr_type(), "S")) {
            holder.amountView.setText(getContext().getString(R.string.biz,
                    NumberFormatter.formatAmount(item.getEntrust_amt(), 2)));
        }
        else {
            if(TextUtils.equals(item.getStatus(),"10")){
                holder.amountView.setText("-" + getContext().getString(R.string.biz, NumberFormatter.formatAmount(item.getEntrust_amt(), 2)));
            }else{
                holder.amountView.setText("-" + getContext().getString(R.string.bj1, NumberFormatter.formatAmount(item.getEntrust_qty(), 2)));
            }
        }
        // Status "4" puts title, status and amount in one shared attribute colour. Codes "0", "1",
        // "2" and "5" give the status text attribute a, and all other codes use the plain text
        // colour. Every branch sets all three colours, which recycled rows need.
        if (TextUtils.equals(item.getStatus(), "4")) {
            holder.titleView.setTextColor(getThemeAttrColor(R.attr.mm));
            holder.statusView.setTextColor(getThemeAttrColor(R.attr.mm));
            holder.amountView.setTextColor(getThemeAttrColor(R.attr.mm));
        } else if (TextUtils.equals(item.getStatus(), "0") || TextUtils.equals(item.getStatus(), "1")
                || TextUtils.equals(item.getStatus(), "2") || TextUtils.equals(item.getStatus(), "5")) {
            // The title uses the increase colour for "S" and the decrease colour for any other
            // type.
            holder.titleView.setTextColor(TextUtils.equals(item.getSr_type(), "S") ? theme.getIncreaseColor() : theme.getDecreaseColor());
            holder.amountView.setTextColor(getThemeAttrColor(R.attr.ms));
            holder.statusView.setTextColor(getThemeAttrColor(R.attr.a));
        } else {
            holder.titleView.setTextColor(TextUtils.equals(item.getSr_type(), "S") ? theme.getIncreaseColor() : theme.getDecreaseColor());
            holder.amountView.setTextColor(getThemeAttrColor(R.attr.ms));
            holder.statusView.setTextColor(getThemeAttrColor(R.attr.ms));
        }
        return convertView;
    }


    public static class ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView amountView;
        public TextView statusView;

        /**
         * Finds the four text views once per inflated row, so later binds skip findViewById.
         */
        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.r3);
            timeView = (TextView) view.findViewById(R.id.r2);
            amountView = (TextView) view.findViewById(R.id.rc);
            statusView = (TextView) view.findViewById(R.id.rd);
        }
    }

}
