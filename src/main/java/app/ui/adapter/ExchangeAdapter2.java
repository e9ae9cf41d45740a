/*
 * Renders currency exchange records through the shared view-holder helper. Each row shows the
 * creation time split into a date field and a time field, both amounts with digit grouping and two
 * decimals, one of two currency labels for each side, and a status label.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Exchange;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

import mobi.brisatia.mobile.utils.TimeUtils;

public class ExchangeAdapter2 extends BaseAdapter<Exchange> {
    public ExchangeAdapter2(Context context) {
        super(context);
    }

    /**
     * Maps the status codes "1", "0" and "-1" to string resources; any other value, including
     * null, gives an empty label.
     */
    public final String statusText(Context context, String status) {
        if ("1".equalsIgnoreCase(status)) {
            return context.getString(R.string.a2g);
        } else if ("0".equalsIgnoreCase(status)) {
            return context.getString(R.string.a2f);
        } else if ("-1".equalsIgnoreCase(status)) {
            return context.getString(R.string.a2e);
        } else {
            return "";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.qx);
        Exchange exchange = getItem(position);
        // The creation time is converted to a long separately for the date field and for the time
        // field.
        holder.setText(R.id.ajn, TimeUtils.formatYmd(TimeUtils.convertLong(exchange.getCreated_time())));
        holder.setText(R.id.ajr, TimeUtils.formatHms(TimeUtils.convertLong(exchange.getCreated_time())));
        holder.setText(R.id.ajo, NumberFormatter.formatGrouped(NumberFormatter.parseDouble(exchange.getFrom_amount()), 2));
        // "HKD" in any letter case picks one label; every other currency, including null, shows
        // the other.
        holder.setText(R.id.ajp, "HKD".equalsIgnoreCase(exchange.getFrom_ccy()) ? R.string.a1y : R.string.a2s);
        holder.setText(R.id.ajs, NumberFormatter.formatGrouped(NumberFormatter.parseDouble(exchange.getTo_amount()), 2));
        holder.setText(R.id.ajt, "HKD".equalsIgnoreCase(exchange.getTo_ccy()) ? R.string.a1y : R.string.a2s);
        holder.setText(R.id.ajq, statusText(getContext(), exchange.getStatus()));
        return holder.getConvertView();
    }

}
