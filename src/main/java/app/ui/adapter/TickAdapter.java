/*
 * Renders trade ticks as rows of time, price and volume, with an optional direction arrow. Display
 * settings live in public fields: price digits, volume in lots, arrow visibility, text size and
 * theme. getView reads them on every bind, so rows bound after a change reflect it. The time goes
 * through two steps: TimeUtils formats it into a full date-time string, and formatTime parses that
 * back to keep only hours and minutes.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.NumberFormatter;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Tick;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.StockChangeArrowView;
import com.lorneza.app.view.listview.BaseAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

public class TickAdapter extends BaseAdapter<Tick> {
    /**
     * Passed to NumberFormatter.formatGrouped for the price. It stays 0 until setPriceDigits is
     * called.
     */
    public int priceDigits;
    /**
     * Text size for the volume column. The constructor always overwrites this initial value.
     */
    public int textSize = 12;
    /**
     * Taken from ThemeFactory's default theme at construction. It supplies the quote, increase,
     * decrease and default colours.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
    public boolean volumeInLots;
    public boolean showArrow;

    public TickAdapter(Context context) {
        super(context);
        // A density below 3, such as 2.0 or 2.75, gives size 11, and 3 or above gives 12.
        if (DensityUtils.getDensity(context) < 3f) {
            textSize = 11;
        } else {
            textSize = 12;
        }
    }

    public void setVolumeInLots(boolean volumeInLots) {
        this.volumeInLots = volumeInLots;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TickViewHolder viewHolder = null;
        View rowView = convertView;
        if (convertView == null) {
            viewHolder = new TickViewHolder();
            rowView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.tg, parent, false);
            viewHolder.time = rowView
                    .findViewById(R.id.by4);
            viewHolder.price = rowView
                    .findViewById(R.id.by3);
            viewHolder.volume = rowView
                    .findViewById(R.id.by6);
            viewHolder.arrow =  rowView
                    .findViewById(R.id.c2c);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (TickViewHolder) convertView.getTag();
        }
        final Tick tick = (Tick) getItem(position);

        // The 1000L literal makes the multiplication long arithmetic, so the product cannot
        // overflow int before it reaches TimeUtils.
        viewHolder.time.setText(formatTime(TimeUtils.formatYmdHms(tick.getTime() * 1000L)));
        String priceValue = NumberFormatter.formatGrouped(tick.getPrice(), priceDigits);
        // A formatted price of 10 or more characters, such as "12,345.678", is shown at size 10,
        // and shorter ones at 12. Both branches set the size because a recycled row keeps its last
        // size.
        if(priceValue.length()>=10){
            viewHolder.price.setTextSize(10);
        }else{
            viewHolder.price.setTextSize(12);
        }
        viewHolder.price.setText(NumberFormatter.formatGrouped(tick.getPrice(), priceDigits));
        // The price colour comes from the theme, based on the tick's change value.
        viewHolder.price.setTextColor(theme.getQuoteTextColor(tick.getChange()));
        // With volumeInLots, the volume is divided by 100 before compact formatting, so 25000 is
        // formatted as 250. Otherwise the raw volume goes to formatShortNumber.
        String volumeValue = volumeInLots?NumberFormatter.formatCompactNumber(tick.getVolume()/100):NumberFormatter.formatShortNumber(tick.getVolume());
        viewHolder.volume.setText(volumeValue);
        viewHolder.volume.setTextSize(textSize);

        // Property 2 uses the increase colour, 1 the decrease colour and anything else the
        // default. The arrow receives the same property. When showArrow is false, only the arrow
        // is hidden, and the volume colour is left as it was.
        if(showArrow){
            if(tick.getProperty()==2){
                viewHolder.volume.setTextColor(theme.getIncreaseColor());
            }else if(tick.getProperty()==1){
                viewHolder.volume.setTextColor(theme.getDecreaseColor());
            }else{
                viewHolder.volume.setTextColor(theme.getDefaultColor());
            }
            viewHolder.arrow.setProperty(tick.getProperty());
            viewHolder.arrow.setVisibility(View.VISIBLE);
        }else{
            viewHolder.arrow.setVisibility(View.GONE);
        }
        return rowView;
    }

    /**
     * A null or "" input returns "". An input in yyyy-MM-dd HH:mm:ss form returns just HH:mm, so a
     * value ending in 09:31:05 gives "09:31". An input that fails to parse is logged and null is
     * returned. Both formats use the default time zone, so the hour passes through unchanged.
     */
    public static String formatTime(String time) {
        if (time == null||"".equals(time)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(time);
            simpleDateFormat = new SimpleDateFormat("HH:mm");
            String datetime = simpleDateFormat.format(date);
            return datetime;
        } catch (ParseException e) {
            Log.e("TickAdapter","formatTime",e);
        }
        return null;
    }

    /**
     * Takes effect on rows bound after the call.
     */
    public void setPriceDigits(int priceDigits) {
        this.priceDigits = priceDigits;
    }

    /**
     * Caches the time, price, volume and arrow views of one row.
     */
    public static class TickViewHolder {
        public TextView time;

        public TextView price;

        public TextView volume;

        public StockChangeArrowView arrow;

    }

}
