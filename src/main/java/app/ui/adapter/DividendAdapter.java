/*
 * Renders dividend rows, recycling each view through a holder that caches its seven child views.
 * Each bind picks the exchange badge background from the exchange code and copies the name,
 * symbol, gross amount, unit and pay date unformatted from the dividend's getters into text views.
 * A marker icon is shown only when the asset type is "CfdOnStock".
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Dividend;
import com.lorneza.app.view.listview.BaseAdapter;

public class DividendAdapter extends BaseAdapter<Dividend> {

    public DividendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DividendHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qs, parent, false);
            holder = new DividendHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DividendHolder) convertView.getTag();
        }
        Dividend dividend = getItem(position);

        // Switching on a String throws NullPointerException when the exchange is null, and
        // matching is case-sensitive, so "hk" falls to the default badge.
        switch (dividend.getExchange()) {
            case "US":
                holder.exchangeView.setBackgroundResource(R.drawable.cm);
                break;
            case "HK":
            // The three Hong Kong codes share one badge.
            case "HKSE":
            case "HKEX":
                holder.exchangeView.setBackgroundResource(R.drawable.cg);
                break;
            // Any other code, such as "SH", gets the fallback badge.
            default:
                holder.exchangeView.setBackgroundResource(R.drawable.ci);
                break;
        }
        holder.exchangeView.setText(dividend.getExchange());
        holder.nameView.setText(dividend.getName());
        holder.symbolView.setText(dividend.getSymbol());
        holder.grossAmountView.setText(dividend.getGross_amount());
        holder.unitView.setText(dividend.getUnit());
        holder.payDateView.setText(dividend.getPay_date());
        // TextUtils.equals is null-safe, so a null asset type hides the icon.
        if (TextUtils.equals("CfdOnStock", dividend.getAsset_type())) {
            holder.cfdIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without the
            // marker lay out alike.
            holder.cfdIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


    /**
     * Looks up all seven child views once when the row is inflated.
     */
    public static class DividendHolder {

        public TextView exchangeView;
        public TextView nameView;
        public ImageView cfdIcon;
        public TextView symbolView;
        public TextView grossAmountView;
        public TextView unitView;
        public TextView payDateView;

        public DividendHolder(View convertView) {
            exchangeView = (TextView) convertView.findViewById(R.id.bdp);
            nameView = (TextView) convertView.findViewById(R.id.bkc);
            cfdIcon = (ImageView) convertView.findViewById(R.id.bvc);
            symbolView = (TextView) convertView.findViewById(R.id.c02);
            grossAmountView = (TextView) convertView.findViewById(R.id.ako);
            unitView = (TextView) convertView.findViewById(R.id.bvf);
            payDateView = (TextView) convertView.findViewById(R.id.bc5);
        }
    }
}
