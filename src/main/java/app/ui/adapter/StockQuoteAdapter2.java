/*
 * Renders stock quote rows with name, code, exchange badge, tags, last price, change rate, an
 * extended-hours price line and a small intraday TimeChartView. Chart series live in timesByCode,
 * keyed by each stock's getCodeMarket string and filled by updateTimes. getView sets up the static
 * parts and the chart options, then hands all price fields and chart data to bindHolder;
 * updateTimes calls bindHolder as well to refresh one visible row in place without rebinding the
 * list. clear empties both the items and the cached series.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.listview.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockQuoteAdapter2 extends BaseAdapter<Stock> {

    /**
     * 该主题主要是配置颜色
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    /**
     * An entry stays here after its row scrolls away, until clear runs; a later updateTimes for
     * the same key replaces it.
     */
    public Map<String, List<TimeData>> timesByCode = new HashMap<>();

    public static class StockQuoteHolder {
        public View root;
        public TextView exchange;
        public TextView name;
        public TextView delayTag;
        public TextView ipoTag;
        public TextView code;
        public TextView lastPrice;
        public TextView rate;
        public TextView extPrice;
        public TextView extRate;
        public ImageView extArrow;
        public TimeChartView chart;

        @SuppressLint("ClickableViewAccessibility")
        public StockQuoteHolder(View view) {
            root = view.findViewById(R.id.arj);
            exchange = view.findViewById(R.id.amu);

            name = view.findViewById(R.id.an6);
            delayTag = view.findViewById(R.id.ams);
            ipoTag = view.findViewById(R.id.amx);
            code = view.findViewById(R.id.anj);

            lastPrice = view.findViewById(R.id.an8);
            rate = view.findViewById(R.id.ana);
            extPrice = view.findViewById(R.id.an_);
            extRate = view.findViewById(R.id.anc);
            extArrow = view.findViewById(R.id.amz);
            chart = view.findViewById(R.id.h9);
            chart.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 分时图消费所有触摸事件
                    return true;
                }
            });
        }
    }

    public StockQuoteAdapter2(Context context) {
        super(context);
    }

    /**
     * A zero last price shows "--" for both price and rate; a suspended stock shows the
     * R.string.b38 text as its rate and colors the last price with R.attr.mi. Otherwise the rate
     * is a signed percent with 2 decimals, colored by the theme from the change value.
     */
    public final void bindHolder(StockQuoteHolder holder, Stock st) {
        if (NumberFormatter.isZero(st.getLastPrice())) {
            holder.lastPrice.setText("--");
        } else {
            holder.lastPrice.setText(NumberFormatter.formatGrouped(st.getLastPrice(), st.getDecimalBitNum()));
        }
        holder.lastPrice.setTextColor(
                st.isSuspended() ? getThemeAttrColor(R.attr.mi) : getThemeAttrColor(R.attr.ms));
        if (NumberFormatter.isZero(st.getLastPrice()) || st.isSuspended()) {
            if (st.isSuspended())
                holder.rate.setText(R.string.b38);
            else
                holder.rate.setText("--");
            holder.rate.setTextColor(getThemeAttrColor(R.attr.ms));
        } else {
            holder.rate.setText(NumberFormatter.formatSignedPercent(st.getRate(), 2));
            holder.rate.setTextColor(theme.getQuoteTextColor(st.getChange()));
        }

        // The extended line shows only for US stocks: status 12 with a non-zero pre-market price
        // sets arrow level 0, status 4 or 13 with a non-zero post-market price sets level 1, and
        // every other case hides price, rate and arrow.
        if (st.isUsExchange() && st.getQuoteStatus() == 12 && !NumberFormatter.isZero(st.getPreMarketPrice())) {
            holder.extPrice.setText(NumberFormatter.formatGrouped(st.getPreMarketPrice(), st.getDecimalBitNum()));
            holder.extRate.setText(NumberFormatter.formatSignedGrouped(st.getPreMarketChange(), st.getDecimalBitNum())); //盘前时涨跌额
            holder.extRate.setText(NumberFormatter.formatSignedPercent(st.getPreMarketRate(), 2));//盘前时涨跌幅
            holder.extArrow.getDrawable().setLevel(0);
            holder.extArrow.setVisibility(View.VISIBLE);
            holder.extPrice.setVisibility(View.VISIBLE);
            holder.extRate.setVisibility(View.VISIBLE);
            holder.extRate.setVisibility(View.VISIBLE);
        } else if (st.isUsExchange() && (st.getQuoteStatus() == 4 || st.getQuoteStatus() == 13) && !NumberFormatter.isZero(st.getPostMarketPrice())) {
            holder.extPrice.setText(NumberFormatter.formatGrouped(st.getPostMarketPrice(), st.getDecimalBitNum()));

            holder.extRate.setText(NumberFormatter.formatSignedGrouped(st.getPostMarketChange(), st.getDecimalBitNum())); //盘后时涨跌额
            holder.extRate.setText(NumberFormatter.formatSignedPercent(st.getPostMarketRate(), 2)); //盘后时涨跌幅
            holder.extArrow.getDrawable().setLevel(1);
            holder.extArrow.setVisibility(View.VISIBLE);
            holder.extPrice.setVisibility(View.VISIBLE);
            holder.extRate.setVisibility(View.VISIBLE);
            holder.extRate.setVisibility(View.VISIBLE);
        } else {
            holder.extPrice.setText("--");
            holder.extRate.setText("--");
            holder.extRate.setText("--");
            holder.extArrow.setVisibility(View.GONE);
            holder.extPrice.setVisibility(View.GONE);
            holder.extRate.setVisibility(View.GONE);
            holder.extRate.setVisibility(View.GONE);
        }

        holder.chart.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(st));

        // Chart data is passed only when updateTimes has cached a series under this stock's key;
        // without an entry the setTimesList call is skipped and the row has only the chart options
        // set in getView.
        List<TimeData> times = timesByCode.get(st.getCodeMarket());
        if (times != null) {
            holder.chart.setTimesList(
                    times,
                    (float) st.getHighestPrice(),
                    (float) st.getLowestPrice(),
                    0,
                    (float) st.getPrePrice(),
                    false);
        }
    }

    @Override
    public void clear() {
        super.clear();
        timesByCode.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        StockQuoteHolder holder;
        if (convertView == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.th, parent, false);
            holder = new StockQuoteHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (StockQuoteHolder) v.getTag();
        }
        Stock stock = getItem(position);
        // An isTop of "1" picks one background and any other value, null included, the other;
        // setting it on each bind keeps recycled rows from showing the old one.
        if (TextUtils.equals("1", stock.getIsTop())) {
            holder.root.setBackgroundResource(R.drawable.i8);
        } else {
            holder.root.setBackgroundResource(R.drawable.i6);
        }

        if (!TextUtils.isEmpty(stock.getName())) {
            // Names of 7 or more characters get uniform auto-size from 12 to 18 in steps of 2,
            // with unit 2 being TypedValue.COMPLEX_UNIT_SP; shorter names turn auto-size off and
            // use a fixed 18sp. A null or empty name skips both and keeps the recycled view's
            // size.
            if (stock.getName().length() >= 7) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.name, 12, 18, 2, 2);
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.name, TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }

        holder.name.setText(stock.getName());

        holder.code.setText(stock.getDisplayCode());
        holder.exchange.setText(stock.getExchange());

        // Checked in this order, so a stock that reports more than one exchange type gets the
        // first matching badge.
        if (stock.isFuExchange()) {
            holder.exchange.setBackgroundResource(R.drawable.cf);
        } else if (stock.isUsExchange()) {
            holder.exchange.setBackgroundResource(R.drawable.cm);
        } else if (stock.isHkExchange()) {
            holder.exchange.setBackgroundResource(R.drawable.cg);
        } else {
            holder.exchange.setBackgroundResource(R.drawable.ci);
        }


        // The IPO tag replaces the delay tag only for IPO stocks with quote status 3 or 4;
        // otherwise the delay tag is VISIBLE or INVISIBLE, so it keeps its space in the layout
        // even when not shown.
        if (stock.isIpo()
                && (stock.getQuoteStatus() == 3 ||
                stock.getQuoteStatus() == 4)) {
            holder.ipoTag.setVisibility(View.VISIBLE);
            holder.delayTag.setVisibility(View.GONE);
        } else {
            holder.ipoTag.setVisibility(View.GONE);
            if (stock.isDelay()) {
                holder.delayTag.setVisibility(View.VISIBLE);
            } else {
                holder.delayTag.setVisibility(View.INVISIBLE);
            }
        }

        // An is_hold of "1" puts a drawable at the right of the code text; passing 0 for all four
        // sides removes one left on a recycled row.
        if (TextUtils.equals(stock.getIs_hold(), "1")) {
            holder.code.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.i6, 0);
        } else {
            holder.code.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The chart options are applied on every bind, before bindHolder, so a recycled row's
        // chart takes this stock's decimal places, average-line flag and longitude theme.
        holder.chart.setDrawOutside(false, 0, 0);
        holder.chart.setDrawLatitudesDataCenter(false);
        holder.chart.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock));
        holder.chart.setDecimalBitNum(stock.getDecimalBitNum());

        holder.chart.setDrawAvgLine(stock.hasDrawAvgLine());
        holder.chart.setDrawVolume(false, "");
        holder.chart.setAxisColor(false);
        holder.chart.setDrawTime(false);
        holder.chart.setDrawZeroLine(false);
        holder.chart.cleanInvalidate();
        bindHolder(holder, stock);
        return v;
    }

    public void updateTimes(ListView listView, List<TimeData> times, Stock st) {
        // indexOf depends on Stock.equals; a stock not in the list yields -1, which is below the
        // first visible position, so the method returns after caching.
        int indexOf = getItems().indexOf(st);

        // The series is cached before the visibility checks, so an off-screen row picks it up on
        // its next getView.
        timesByCode.put(st.getCodeMarket(), times);
        if (indexOf < listView.getFirstVisiblePosition() || indexOf > listView.getLastVisiblePosition()) {
            return;
        }

        // The child index is the list position minus the first visible one, e.g. index 12 with
        // first visible 10 gives child 2; the guards below return on a missing view or one without
        // this holder.
        View v = listView.getChildAt(indexOf - listView.getFirstVisiblePosition());
        if (v == null) {
            return;
        }
        if (v.getTag() == null) {
            return;
        }
        if (!(v.getTag() instanceof StockQuoteHolder)) {
            return;
        }
        StockQuoteHolder holder = (StockQuoteHolder) v.getTag();
        bindHolder(holder, st);
    }
}
