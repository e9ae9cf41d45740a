/*
 * Shows Mmp entries in two row types. An entry named "0" gets an empty layout; any other gets a
 * content row with a buy- or sell-labelled name, price and volume. getViewTypeCount and
 * getItemViewType make the list recycle each layout only into rows of the same type. getView tells
 * the two apart by whether the holder found a name view.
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
import com.lorneza.app.stock.model.Mmp;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.listview.BaseAdapter;

public class MmpSimpleTypedAdapter extends BaseAdapter<Mmp>{
    public BaseTheme theme;
    public int decimalDigits;

    public MmpSimpleTypedAdapter(Context context) {
        super(context);
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    @Override
    public int getViewTypeCount() {
        // Two types, one per enum constant; their ordinals are 0 for empty and 1 for content, both
        // below this count as the list requires.
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the name "0" marks an empty row; any other name, null included, gives the content
        // type.
        Mmp mmp = getItem(position);
        return TextUtils.equals(mmp.getName(), "0") ? ItemType.ITEM_TYPE_EMPTY.ordinal() : ItemType.ITEM_TYPE_CONTENT.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Only content rows fill the holder. An empty row keeps a holder whose fields stay
            // null, and getView checks for that later.
            if (getItemViewType(position) == ItemType.ITEM_TYPE_CONTENT.ordinal()) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ry, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.atp);
                holder.priceView = (TextView) convertView.findViewById(R.id.atq);
                holder.volumeView = (TextView) convertView.findViewById(R.id.atr);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.s1, parent, false);
            }
            // The tag is set for both types, so a recycled empty row also yields a holder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null name view marks an empty row, which gets no binding. This depends on the list
        // passing back only views of the row's own type.
        if (holder.nameView != null) {
            Mmp mmp = getItem(position);
            if (mmp.isBuy()) {
                // Buy and sell use different format strings, each taking the name as its argument.
                holder.nameView.setText(getContext().getString(R.string.aza, mmp.getName()));
            }
            else {
                holder.nameView.setText(getContext().getString(R.string.azm, mmp.getName()));
            }
            // Price is grouped with decimalDigits decimals, volume is shortened, and the theme
            // picks the price colour from the change value.
            String priceStr = NumberFormatter.formatGrouped(mmp.getPrice(), decimalDigits);
            holder.priceView.setText(priceStr);
            holder.volumeView.setText(NumberFormatter.formatShortNumber(mmp.getVolume()));
            holder.priceView.setTextColor(theme.getQuoteTextColor(mmp.getChange()));
        }
        return convertView;
    }

    public void setDecimalDigits(int decimalDigits){
        this.decimalDigits = decimalDigits;
    }

    public enum ItemType{
        ITEM_TYPE_EMPTY,
        ITEM_TYPE_CONTENT,
    }

    public static class ViewHolder{
        public TextView nameView;
        public TextView priceView;
        public TextView volumeView;
    }
}
