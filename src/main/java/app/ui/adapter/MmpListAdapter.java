/*
 * Lists Mmp price levels as rows of name, price, volume and broker count, with an optional
 * placeholder row when there is no data. With showEmptyRow set, an empty list reports one row, and
 * getItem returns null for it, which getView shows as placeholder text. displayMode switches
 * between a compact row and a layout with larger price text and no name, and highlighted picks the
 * backgrounds. All settings are read on each bind, so a change appears once the list redraws.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Mmp;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.listview.BaseAdapter;

public class MmpListAdapter extends BaseAdapter<Mmp>{
    public boolean highlighted = false;
    /**
     * Decimal places passed to the price formatter; 0 until setDecimalDigits is called.
     */
    public int decimalDigits;
    /**
     * When true, volume is shown in lots of 100, with any partial lot rounded up.
     */
    public boolean showVolumeInLots = false;

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    // 1 : big price text, name hidden; otherwise default
    public int displayMode;
    /**
     * Keeps one placeholder row visible while the data is empty; set through the second
     * constructor.
     */
    public boolean showEmptyRow = false;
    public BaseTheme theme;

    public MmpListAdapter(Context context) {
        super(context);
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    public MmpListAdapter(Context context, boolean showEmptyRow) {
        this(context);
        this.showEmptyRow = showEmptyRow;
    }

    public void setShowVolumeInLots(boolean show) {
        this.showVolumeInLots = show;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * With showEmptyRow, no data gives 1. Without it, no data gives 0. Three items give 3 either
     * way.
     */
    @Override
    public int getCount() {
        int count = super.getCount();
        if (count == 0 && showEmptyRow) {
            count = 1;
        }
        return count;
    }

    /**
     * Returns null in the placeholder case and otherwise delegates to the base, so callers must
     * handle null whenever showEmptyRow is set.
     */
    @Nullable
    @Override
    public Mmp getItem(int position) {
        Mmp item;
        if (showEmptyRow && super.getCount() == 0) {
            item = null;
        } else {
            item = super.getItem(position);
        }
        return item;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rx, parent, false);
            holder.rowView = convertView.findViewById(R.id.ab1);
            holder.nameView = (TextView) convertView.findViewById(R.id.aqf);
            holder.priceView = (TextView) convertView.findViewById(R.id.aqg);
            holder.volumeView = (TextView) convertView.findViewById(R.id.aqh);
            holder.brokerView = (TextView) convertView.findViewById(R.id.aqe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Mmp item = getItem(position);
        if (item != null) {
            holder.nameView.setText(item.getName());
            holder.priceView.setText(NumberFormatter.formatValue(item.getPrice(), decimalDigits));
            // In lots, a partial lot rounds up, so 250 gives 2 + 1 = 3 and 300 gives 3. Otherwise
            // the raw volume is shortened by formatCountShort.
            holder.volumeView.setText(showVolumeInLots ?
                    NumberFormatter.formatCompactNumber(item.getVolume() % 100 != 0 ? 1 + item.getVolume() / 100 : item.getVolume() / 100):
                    NumberFormatter.formatCountShort(item.getVolume()));
            holder.priceView.setTextColor(theme.getQuoteTextColor(item.getChange()));
            holder.nameView.setVisibility(displayMode != 1 ? View.VISIBLE : View.GONE);
            // The broker count appears in parentheses with no decimals only when positive.
            // Otherwise the text is cleared, so a recycled row drops old text.
            if (item.getBroker() > 0) {
                holder.brokerView.setText("(" + NumberFormatter.formatValue(item.getBroker(),0) + ")");
            } else {
                holder.brokerView.setText("");
            }
        } else {
            // The placeholder puts the same resource string in name, price and volume, and resets
            // the price colour to the theme default.
            holder.nameView.setText(R.string.aek);
            holder.priceView.setText(R.string.aek);
            holder.volumeView.setText(R.string.aek);
            holder.brokerView.setText("");
            holder.priceView.setTextColor(theme.getDefaultColor());
        }
        // Mode 1 hides the name, sets price text to 20 and adds 12 px of vertical padding. Any
        // other mode shows the name with price text 12 and 6 px padding on every side. The sizes
        // are set on each bind, so recycled rows follow the current mode.
        if (displayMode == 1) {
            holder.nameView.setVisibility(View.GONE);
            holder.priceView.setTextSize(20f);
            holder.rowView.setPadding(6, 12, 6, 12);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.priceView.setTextSize(12f);
            holder.rowView.setPadding(6, 6, 6, 6);

        }
        holder.priceView.setTextSize(displayMode != 1? 12: 20f);

        // Row and name backgrounds follow highlighted and are applied to every row, the
        // placeholder included.
        holder.rowView.setBackgroundColor(getThemeAttrColor(highlighted ?  R.attr.j0:R.attr.j2));
        holder.nameView.setBackgroundResource(highlighted ? R.drawable.ep: R.drawable.eq);
        return convertView;
    }

    public static class ViewHolder {
        public View rowView;
        public TextView nameView;
        public TextView priceView;
        public TextView volumeView;
        public TextView brokerView;
    }
}
