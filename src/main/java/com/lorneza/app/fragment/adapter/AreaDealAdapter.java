/*
 * Lists trade ticks. Each row shows the time of day, the price formatted to decimalPlaces, the
 * volume and, as options, the trade type and a direction arrow. The display options are plain
 * fields set through setters and read at bind time, so they must be set before the rows are bound.
 * The last position in the list also gets a flashing background chosen from the tick's property.
 * bindTick is public and final, so a row can be bound with the same rules outside
 * onBindViewHolder.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.format.NumberFormatter;
import app.util.ThemeBackgrounds;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Tick;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.StockChangeArrowView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

public class AreaDealAdapter extends BaseRecyclerAdapter<Tick> {
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
    public int decimalPlaces;
    public boolean showTradeType;
    public boolean showArrow;
    public boolean lotMode;

    public AreaDealAdapter(Context context) {
        super(context);
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public void setShowTradeType(boolean showTradeType) {
        this.showTradeType = showTradeType;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the tick's hashCode widened to long, so two ticks that hash the same
        // share an id.
        return getItem(position).hashCode();
    }

    public void setLotMode(boolean lotMode) {
        this.lotMode = lotMode;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final Tick item = getItem(position);
        bindTick(holder, item);
        // Only the last row flashes: property 2 passes direction 1, property 1 passes -1, and any
        // other value passes the neutral flag with 0.
        if (position == getCount() - 1) {
            if (item.getProperty() == 2) {
                ThemeBackgrounds.flashBackground(holder.itemView, false, 1);
            } else if (item.getProperty() == 1) {
                ThemeBackgrounds.flashBackground(holder.itemView, false, -1);
            } else {
                ThemeBackgrounds.flashBackground(holder.itemView, true, 0);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.q5);
    }

    public final void bindTick(BaseViewHolder holder, Tick tick) {
        if (holder != null && tick != null) {
            // Tick time is in seconds and is multiplied by 1000 to give milliseconds for
            // formatYmdHms; formatTime then keeps only the clock part of that string.
            holder.setText(R.id.by4, formatTime(TimeUtils.formatYmdHms(tick.getTime() * 1000L)));
            holder.setText(R.id.by3, NumberFormatter.formatGrouped(tick.getPrice(), decimalPlaces));
            long volume = tick.getVolume();
            // In lot mode the volume is divided by 100 with integer division before compact
            // formatting, so 12,345 becomes 123; otherwise the raw volume gets short formatting.
            holder.setText(R.id.by6, lotMode ? NumberFormatter.formatCompactNumber(volume / 100) :
                    NumberFormatter.formatShortNumber(volume));

            // The price colour comes from the theme, based on the sign of the tick's change.
            holder.setTextColor(R.id.by3, theme.getQuoteTextColor(tick.getChange()));
            holder.setText(R.id.by5, tick.getTradeType());
            holder.setVisible(R.id.by5, showTradeType);
            StockChangeArrowView arrowView = (StockChangeArrowView) holder.getView(R.id.c2c);
            if (showArrow) {
                // Property 2 takes the increase colour, 1 the decrease colour and any other value
                // the default colour; the volume colour is only set while the arrow is shown.
                if (tick.getProperty() == 2) {
                    holder.setTextColor(R.id.by6, theme.getIncreaseColor());
                } else if (tick.getProperty() == 1) {
                    holder.setTextColor(R.id.by6, theme.getDecreaseColor());
                } else {
                    holder.setTextColor(R.id.by6, theme.getDefaultColor());
                }
                arrowView.setProperty(tick.getProperty());
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取时分秒
     */
    public static String formatTime(String dateTime) {
        // Null or empty input gives "", while input that fails to parse gives null.
        if (dateTime == null || "".equals(dateTime)) {
            return "";
        }

        String format = null;
        // A new formatter is made on each call, using the default locale and time zone; the input
        // must match yyyy-MM-dd HH:mm:ss, so "2020-01-02 09:30:05" becomes "09:30:05".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(dateTime);
            format = new SimpleDateFormat("HH:mm:ss").format(date);
        } catch (ParseException e) {
            // On a parse failure the error is logged and format stays null, so null is returned.
            Log.e("TickAdapter","formatTime", e);
        }
        return format;
    }
}
