/*
 * Shows Mmp entries as empty rows when the name is "0" and as content rows otherwise. It chooses
 * between two pairs of layouts through showLots and useAltLayout, and it can show volume in lots.
 * The layout is chosen only when a row is inflated, so the flags should be set before rows are
 * created. Views made earlier keep their layout after a flag changes.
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

public class MmpTypedAdapter extends BaseAdapter<Mmp> {

    public BaseTheme theme;
    public int decimalDigits;
    /**
     * Besides the lot display, this flag also selects the second pair of layouts.
     */
    public boolean showLots = false;
    public boolean useAltLayout = false;

    public MmpTypedAdapter(Context context) {
        super(context);
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    public void setShowLots(boolean showLots){
        this.showLots = showLots;
    }

    public void setUseAltLayout(boolean useAltLayout) {
        this.useAltLayout = useAltLayout;
    }

    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        Mmp mmp = getItem(position);
        // Only the name "0" gives the empty type; the ordinals 0 and 1 stay within
        // getViewTypeCount.
        return TextUtils.equals(mmp.getName(), "0") ? ItemType.ITEM_TYPE_EMPTY.ordinal() : ItemType.ITEM_TYPE_CONTENT.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (getItemViewType(position) == ItemType.ITEM_TYPE_CONTENT.ordinal()) {
                // The default layout is used only when both flags are false. Either flag selects
                // the other one, so showLots false with useAltLayout true gives the second layout.
                convertView = LayoutInflater.from(parent.getContext()).inflate(!showLots && !useAltLayout ? R.layout.sx : R.layout.sy, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.aqf);
                holder.priceView = (TextView) convertView.findViewById(R.id.aqg);
                holder.volumeView = (TextView) convertView.findViewById(R.id.aqh);
            } else {
                // Empty rows follow the same flag rule with their own pair of layouts.
                convertView = LayoutInflater.from(parent.getContext()).inflate(!showLots && !useAltLayout ? R.layout.rz : R.layout.s0, parent, false);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null name view means an empty row, which gets no binding.
        if (holder.nameView != null) {
            Mmp mmp = getItem(position);
            if (mmp.isBuy()) {
                // The buy or sell label is joined in front of the name by concatenation, not
                // passed through a format string.
                holder.nameView.setText(getContext().getString(R.string.az_) + mmp.getName());
            }
            else {
                holder.nameView.setText(getContext().getString(R.string.azl) + mmp.getName());
            }
            holder.priceView.setText(NumberFormatter.formatValue(mmp.getPrice(), decimalDigits));
            // In lots, 150 gives 1 + 1 = 2 and 200 gives 2. Otherwise the raw volume is shortened
            // by formatShortNumber.
            holder.volumeView.setText(showLots ?
                    NumberFormatter.formatCompactNumber(mmp.getVolume() % 100 != 0 ? 1 + mmp.getVolume() / 100 : mmp.getVolume() / 100) :
                    NumberFormatter.formatShortNumber(mmp.getVolume()));
            holder.priceView.setTextColor(theme.getQuoteTextColor(mmp.getChange()));
        }
        return convertView;
    }

    public void setDecimalDigits(int decimalDigits){
        this.decimalDigits = decimalDigits;
    }

    public enum ItemType {
        ITEM_TYPE_EMPTY,
        ITEM_TYPE_CONTENT,
    }

    public static class ViewHolder {
        public TextView nameView;
        public TextView priceView;
        public TextView volumeView;
    }
}
