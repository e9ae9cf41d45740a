/*
 * Renders a stock quote list and updates single visible rows in place as prices change. getView
 * inflates or reuses a row holding a StockHolder tag and calls bindStock, which sets the name,
 * code and exchange badge and then calls bindPrice for the tags, price, rate, suspension state and
 * US extended-hours quote. flashChangedRow is the per-quote path: it finds the stock's visible
 * row, rebinds only the price part and flashes the background when the rounded price differs from
 * the one kept in the price view's tag. While paused is set, these row updates are skipped;
 * setPaused(false) then refreshes the whole list.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;
import app.util.ThemeBackgrounds;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.listview.BaseAdapter;

import mobi.brisatia.mobile.utils.DeviceInfo;

public class StockAdapter extends BaseAdapter<Stock> {
    /**
     * Checked only by flashChangedRow; getView still binds rows while paused.
     */
    public boolean paused = false;
    /**
     * Supplies the price and rate colors from the sign of the change.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    public StockAdapter(Context context) {
        super(context);
    }

    public void setPaused(boolean state) {
        paused = state;
        // Only unpausing refreshes, so rows catch up on the updates skipped while paused; pausing
        // leaves the list as it is.
        if (!this.paused) {
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the stock's hashCode, so it stays the same only as long as that hash
        // does.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockHolder holder;
        if (convertView == null) {
            holder = new StockHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.st, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.an6);
            holder.codeView = (TextView) convertView.findViewById(R.id.anj);
            holder.ipoTag = (TextView) convertView.findViewById(R.id.amx);
            holder.delayTag = (TextView) convertView.findViewById(R.id.ams);
            holder.exchangeView = (TextView) convertView.findViewById(R.id.amu);
            holder.priceView = (TextView) convertView.findViewById(R.id.an8);
            holder.rateView = (TextView) convertView.findViewById(R.id.ana);
            holder.suspendedView = (TextView) convertView.findViewById(R.id.anh);
            holder.suspendedContainer = convertView.findViewById(R.id.anb);
            holder.extPriceView = (TextView) convertView.findViewById(R.id.an_);
            holder.extRateView = (TextView) convertView.findViewById(R.id.anc);
            holder.trendArrow = (ImageView) convertView.findViewById(R.id.amz);
            convertView.setTag(holder);
        } else {
            holder = (StockHolder) convertView.getTag();
        }
        bindStock(holder, getItem(position));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // On API 19 and below, stable ids are always reported; later versions use the base class's
        // answer.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            return super.hasStableIds();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public final void bindPrice(StockHolder holder, Stock stock) {
        // A null holder leaves the row untouched.
        if (holder != null) {
            // The IPO tag is shown only for IPO stocks in quote status 3 or 4; the delay tag is
            // hidden while the IPO tag is shown.
            if (stock.isIpo() && (stock.getQuoteStatus() == 3 || stock.getQuoteStatus() == 4)) {
                holder.ipoTag.setVisibility(View.VISIBLE);
                holder.delayTag.setVisibility(View.GONE);
            } else {
                holder.ipoTag.setVisibility(View.GONE);
                if (stock.isDelay()) {
                    holder.delayTag.setVisibility(View.VISIBLE);
                } else {
                    holder.delayTag.setVisibility(View.GONE);
                }
            }
            // A zero last price shows "--" for both price and rate, but the colors below are still
            // set from the change.
            if (NumberFormatter.isZero(stock.getLastPrice())) {
                holder.rateView.setText("--");
                holder.priceView.setText("--");
            } else {
                holder.rateView.setText(NumberFormatter.formatSignedPercent(stock.getRate(),2));
                holder.priceView.setText(NumberFormatter.formatGrouped(stock.getLastPrice(), stock.getDecimalBitNum()));
            }

            holder.priceView.setTextColor(theme.getQuoteTextColor(stock.getChange()));
            // A suspended stock hides the price container and shows the suspended label instead.
            holder.suspendedContainer.setVisibility(stock.isSuspended() ? View.GONE : View.VISIBLE);
            holder.suspendedView.setVisibility(stock.isSuspended() ? View.VISIBLE : View.GONE);
            holder.rateView.setTextColor(theme.getQuoteTextColor(stock.getChange()));

            // US stocks additionally show the pre-market or post-market quote.
            if (stock.isUsExchange() && stock.getQuoteStatus() == 12 && !NumberFormatter.isZero(stock.getPreMarketPrice())) {
                holder.priceView.setPadding(0, (int) (-3 * DeviceInfo.getDensity(getContext())), 0, 0);
                holder.extPriceView.setText(NumberFormatter.formatGrouped(stock.getPreMarketPrice(), stock.getDecimalBitNum()));
                holder.extRateView.setText(NumberFormatter.formatSignedPercent(stock.getPreMarketRate(), 2));
                holder.trendArrow.getDrawable().setLevel(0);
                holder.trendArrow.setVisibility(View.VISIBLE);
                holder.extPriceView.setVisibility(View.VISIBLE);
                holder.extRateView.setVisibility(View.VISIBLE);
            } else if (stock.isUsExchange() && (stock.getQuoteStatus() == 4 || stock.getQuoteStatus() == 13) && !NumberFormatter.isZero(stock.getPostMarketPrice())) {
                holder.priceView.setPadding(0, (int) (-3 * DeviceInfo.getDensity(getContext())), 0, 0);
                holder.extPriceView.setText(NumberFormatter.formatGrouped(stock.getPostMarketPrice(), stock.getDecimalBitNum()));
                holder.extRateView.setText(NumberFormatter.formatSignedPercent(stock.getPostMarketRate(), 2));
                holder.trendArrow.getDrawable().setLevel(1);
                holder.trendArrow.setVisibility(View.VISIBLE);
                holder.extPriceView.setVisibility(View.VISIBLE);
                holder.extRateView.setVisibility(View.VISIBLE);
            } else {
                // Rows are recycled, so this branch must clear the padding and hide the
                // extended-hours views that an earlier bind may have shown.
                holder.priceView.setPadding(0, 0, 0, 0);
                holder.extPriceView.setText("--");
                holder.extRateView.setText("--");
                holder.trendArrow.setVisibility(View.GONE);
                holder.extPriceView.setVisibility(View.GONE);
                holder.extRateView.setVisibility(View.GONE);
            }
        }
    }

    public final void bindStock(StockHolder holder, Stock stock) {
        if (holder != null) {
            // Names of 12 or more characters auto-size between 12 and 17 sp in 2 sp steps; shorter
            // names get a fixed 17 sp. An empty name keeps the sizing from the previous bind.
            if (!TextUtils.isEmpty(stock.getName())) {
                if (stock.getName().length() >= 12) {
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.nameView, 12, 17, 2, TypedValue.COMPLEX_UNIT_SP);
                } else {
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.nameView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }
            }
            holder.nameView.setText(stock.getName());
            holder.codeView.setText(stock.getDisplayCode());
            holder.exchangeView.setText(stock.getExchange());
            // Futures are checked before US and Hong Kong, so a stock matching more than one check
            // gets the futures badge.
            if (stock.isFuExchange()) {
                holder.exchangeView.setBackgroundResource(R.drawable.cf);
            } else if (stock.isUsExchange()) {
                holder.exchangeView.setBackgroundResource(R.drawable.cm);
            } else if (stock.isHkExchange()) {
                holder.exchangeView.setBackgroundResource(R.drawable.cg);
            } else {
                holder.exchangeView.setBackgroundResource(R.drawable.ci);
            }
        }
        bindPrice(holder, stock);
    }

    // Rebinds a visible row and flashes its background when the price changed.
    public void flashChangedRow(ListView listView, Stock stock) {
        if (paused) {
            return;
        }
        // indexOf matches by equals; a stock not in the list gives -1, which is below the first
        // visible position, so nothing is updated.
        int pos = getItems().indexOf(stock);
        if (pos >= listView.getFirstVisiblePosition() &&
                pos <= listView.getLastVisiblePosition()) {
            // getChildAt counts only the attached children, so the list position is offset by the
            // first visible position.
            View view = listView.getChildAt(pos - listView.getFirstVisiblePosition());
            if (view != null) {
                // A child without a holder tag is not a stock row and is skipped.
                if (view.getTag() == null) {
                    return;
                }
                StockHolder holder = (StockHolder) view.getTag();
                double currentPrice = NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum());
                // The tag holds the rounded price from the last update; before any update it is
                // null and counts as 0.
                double prePrice = holder.priceView.getTag() == null ? 0 : (double) holder.priceView.getTag();
                // Comparing the displayed code confirms that the recycled row still shows this
                // stock before a flash is allowed.
                boolean refresh = stock.getDisplayCode().equals(holder.codeView.getText().toString()) &&
                        currentPrice != prePrice;
                // The old text is read before bindPrice rewrites it, so a row that showed "--"
                // does not flash.
                String lastPrice = holder.priceView.getText().toString();
                bindPrice(holder, stock);
                // A prePrice of 0 means the first update only records the price; later, 10.00 to
                // 10.05 passes a change of 0.05 and its sign to the background.
                if (refresh && !"--".equals(lastPrice) && !NumberFormatter.isZero(prePrice)) {
                    ThemeBackgrounds.applyGradientBackground(view, R.drawable.i6, currentPrice - prePrice);
                }
                // Stored after the comparison, so the next update compares against this price.
                holder.priceView.setTag(NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum()));
            }
        }
    }

    /**
     * Inner class whose fields cache the row's child views, looked up once in getView.
     */
    public class StockHolder {
        public TextView nameView;
        public TextView codeView;
        public TextView ipoTag;
        public TextView delayTag;
        public TextView exchangeView;
        public TextView priceView;
        public TextView rateView;
        public TextView suspendedView;
        public TextView extPriceView;
        public TextView extRateView;
        public View suspendedContainer;
        public ImageView trendArrow;
    }
}
