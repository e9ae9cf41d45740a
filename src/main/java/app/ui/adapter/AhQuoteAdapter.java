/*
 * Renders rows that each pair an hk and an hs Stock with a premium value. getView inflates layout
 * q4 once per recycled row, caches seven TextViews in an AhHolder tag and hands the item to
 * bindView. bindView formats price and rate for each of the two stocks, colours prices by quote
 * status and rates by change through the quote theme, and finally shows the premium. Item ids come
 * from the item's hashCode and are declared stable.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.quote.AhListInfo;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.listview.BaseAdapter;

public class AhQuoteAdapter extends BaseAdapter<AhListInfo.AhInfo> {

    /**
     * Colours rate and premium text from a change value; set once in the constructor from the
     * default theme.
     */
    public BaseTheme quoteTheme;

    public AhQuoteAdapter(Context context) {
        super(context);
        quoteTheme = ThemeFactory.instance().getDefaultTheme();
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so two items with equal hash codes share an id.
        return getItem(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AhHolder holder = null;
        if (convertView == null) {
            holder = new AhHolder();
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.q4, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.an6);
            holder.symbolView = (TextView) convertView.findViewById(R.id.anj);
            holder.hkPriceView = (TextView) convertView.findViewById(R.id.ajz);
            holder.hkRateView = (TextView) convertView.findViewById(R.id.ak0);
            holder.hsPriceView = (TextView) convertView.findViewById(R.id.aiu);
            holder.hsRateView = (TextView) convertView.findViewById(R.id.aiv);
            holder.premiumView = (TextView) convertView.findViewById(R.id.an7);
            convertView.setTag(holder);
        } else {
            holder = (AhHolder) convertView.getTag();
        }

        bindView(holder, getItem(position));
        return convertView;
    }


    public final void bindView(AhHolder holder, AhListInfo.AhInfo info) {
        // A missing holder or item leaves the row untouched.
        if (holder == null || info == null){
            return;
        }
        Stock hkStock = info.getHk_stock();
        Stock hsStock = info.getHs_stock();

        if(!TextUtils.isEmpty(info.getName())){
            // Names of seven or more characters auto-size between 12sp and 18sp in 1sp steps.
            // Shorter names switch auto-size off and use a fixed 18sp, which also resets a
            // recycled view that last held a long name. An empty name leaves the previous size
            // settings in place.
            if (info.getName().length() >= 7) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.nameView, 12,
                        18, 1, TypedValue.COMPLEX_UNIT_SP);
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.nameView,TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }
        holder.nameView.setText(info.getName());
        holder.symbolView.setText(info.getSymbol());
        //hk
        if (NumberFormatter.isInvalid(hkStock.getLastPrice())) {
            // With an invalid last price both fields read --. Otherwise the rate gets two decimals
            // and the price gets the stock's own decimal count.
            holder.hkRateView.setText("--");
            holder.hkPriceView.setText("--");
        } else {
            holder.hkRateView.setText(NumberFormatter.formatRate(hkStock.getRate(), 2));
            holder.hkPriceView.setText(NumberFormatter.formatPrice(hkStock.getLastPrice(),hkStock.getDecimalBitNum()));
        }
        int hkStatus = hkStock.getQuoteStatus();
        // Quote status 6 takes attribute mi for the price colour and every other status takes ms.
        // The rate colour instead follows the change through the quote theme.
        if (hkStatus == 6) {
            holder.hkPriceView.setTextColor(getThemeAttrColor(R.attr.mi));
        } else {
            holder.hkPriceView.setTextColor(getThemeAttrColor(R.attr.ms));
        }
        holder.hkRateView.setTextColor(quoteTheme.getQuoteTextColor(hkStock.getChange()));

        //hs
        if (NumberFormatter.isInvalid(hsStock.getLastPrice())) {
            holder.hsRateView.setText("--");
            holder.hsPriceView.setText("--");
        } else {
            holder.hsRateView.setText(NumberFormatter.formatRate(hsStock.getRate(), 2));
            holder.hsPriceView.setText(NumberFormatter.formatPrice(hsStock.getLastPrice(),hsStock.getDecimalBitNum()));
        }
        int hsStatus = hsStock.getQuoteStatus();
        // Same status rule as for the hk stock.
        if (hsStatus == 6) {
            holder.hsPriceView.setTextColor(getThemeAttrColor(R.attr.mi));
        } else {
            holder.hsPriceView.setTextColor(getThemeAttrColor(R.attr.ms));
        }
        holder.hsRateView.setTextColor(quoteTheme.getQuoteTextColor(hsStock.getChange()));

        //premium
        holder.premiumView.setText(NumberFormatter.formatRate(info.getPremium(), 2));
        // The premium value drives both its own text and its colour.
        holder.premiumView.setTextColor(quoteTheme.getQuoteTextColor(info.getPremium()));
    }


    public class AhHolder {
        public TextView nameView;
        public TextView symbolView;
        public TextView hkPriceView;
        public TextView hkRateView;
        public TextView hsPriceView;
        public TextView hsRateView;
        public TextView premiumView;

    }


}
