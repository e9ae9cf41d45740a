/*
 * Renders Stock items as recycled ListView rows: getView inflates or reuses a row, caches its
 * child views in a ViewHolder stored as the row's tag, then bindBasicInfo fills name, code,
 * exchange badge and holding icon, and bindQuote fills price, extended-hours quote, suspension
 * state and the right-hand figure. The shared sortState decides which figure bindRate shows, and
 * tapping that figure moves the state on, rebinds rows through sortBy and reports the new sort
 * name to the OnSortChangeListener. For live updates, refreshRow and flashChangedRow rebind one
 * visible row in place and keep its last rounded price in the price view's tag, so a later price
 * change can flash the row background.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自选股列表
 */
public class SelfListAdapter extends BaseAdapter<Stock>{
    /**
     * Selects the figure bindQuote passes to bindRate for every row; setSortName maps any unknown
     * name back to RATE.
     */
    public STATE sortState = STATE.RATE;
    /**
     * Supplies the default and quote text colors and the red-up/green-down flag that decides which
     * of two backgrounds means a rise.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
    /**
     * When null, taps on the rate view change nothing.
     */
    public OnSortChangeListener listener;

    @Override
    public long getItemId(int position) {
        // The row id comes from the item's hashCode, so it depends on how Stock defines hashCode.
        return getItem(position).hashCode();
    }

    public SelfListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every bind step below sets each view state on both branches;
        // otherwise a previous stock's visibility or icon would leak into the reused row.
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.so,parent,false);
            holder.rootView = convertView.findViewById(R.id.ad5);
            holder.nameView = convertView.findViewById(R.id.an6);
            holder.codeView = convertView.findViewById(R.id.anj);
            holder.delayView = convertView.findViewById(R.id.ams);
            holder.ipoView = convertView.findViewById(R.id.amx);
            holder.exchangeView = convertView.findViewById(R.id.amu);
            holder.priceView = convertView.findViewById(R.id.an8);
            holder.rateView = convertView.findViewById(R.id.ana);
            holder.suspendedView = convertView.findViewById(R.id.anh);
            holder.normalLayout = convertView.findViewById(R.id.aag);

            holder.extPriceView = convertView.findViewById(R.id.an_);
            holder.extRateView = convertView.findViewById(R.id.anc);
            holder.arrowView = convertView.findViewById(R.id.amz);

            // The holder is kept as the row tag; the else branch and flashChangedRow both read it
            // back from there.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        bindBasicInfo(holder, getItem(position));
        bindQuote(holder,getItem(position));
        return convertView;
    }

    public class ViewHolder{
        public View rootView;
        public TextView nameView;
        public TextView codeView;
        public TextView delayView;
        public TextView ipoView;
        public TextView exchangeView;
        public TextView priceView;
        public TextView rateView;
        public TextView suspendedView;
        public LinearLayout normalLayout;
        public TextView extPriceView;
        public TextView extRateView;
        public ImageView arrowView;
    }

    /**
     * Does nothing for a null holder, but stock must be non-null since its getters are called
     * directly.
     */
    public final void bindBasicInfo(ViewHolder holder, Stock stock) {
        if(holder != null){
            // Only the exact string "1" selects the first background; flashChangedRow restores the
            // same drawable after a flash.
            if (TextUtils.equals("1", stock.getIsTop())) {
                holder.rootView.setBackgroundResource(R.drawable.i8);
            }else {
                holder.rootView.setBackgroundResource(R.drawable.i6);
            }
            if(!TextUtils.isEmpty(stock.getName())){
                // Names of seven or more characters shrink between 13 and 17 sp in 2 sp steps (13,
                // 15, 17); the last argument 2 is the sp unit constant.
                if(stock.getName().length() >= 7){
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.nameView, 13,17,2,2);
                }else{
                    // Autosizing is switched off first because a recycled view may still have it
                    // on, and TextView ignores setTextSize while autosizing is enabled. An empty
                    // name skips both branches and keeps the previous sizing.
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.nameView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                }
            }
            holder.nameView.setText(stock.getName());
            holder.codeView.setText(stock.getDisplayCode());
            holder.exchangeView.setText(stock.getExchange());
            // The checks run in this order, so a stock for which more than one is true gets the
            // first matching badge; all others get the fallback drawable.
            if(stock.isFuExchange()){
                holder.exchangeView.setBackgroundResource(R.drawable.cf);
            }else if(stock.isUsExchange()){
                holder.exchangeView.setBackgroundResource(R.drawable.cm);
            }else if(stock.isHkExchange()){
                holder.exchangeView.setBackgroundResource(R.drawable.cg);
            }else{
                holder.exchangeView.setBackgroundResource(R.drawable.ci);
            }

            // Only the string "1" shows the icon to the right of the code; anything else,
            // including null, clears all compound drawables.
            if (TextUtils.equals(stock.getIs_hold(), "1")) {
                holder.codeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.i6, 0);
            } else {
                holder.codeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    public final void bindQuote(ViewHolder holder, Stock stock){
        if(holder != null){
            // The IPO marker needs isIpo and a quote status of 3 or 4; it also hides the delay
            // marker, which otherwise follows isDelay.
            if(stock.isIpo() && (stock.getQuoteStatus() == 3 || stock.getQuoteStatus() == 4)){
                holder.ipoView.setVisibility(View.VISIBLE);
                holder.delayView.setVisibility(View.GONE);
            }else{
                holder.ipoView.setVisibility(View.GONE);
                if(stock.isDelay()){
                    holder.delayView.setVisibility(View.VISIBLE);
                }else {
                    holder.delayView.setVisibility(View.GONE);
                }
            }
            // A zero last price shows "--" in the default color instead of a formatted 0.
            if(NumberFormatter.isZero(stock.getLastPrice())){
                holder.priceView.setText("--");
                holder.priceView.setTextColor(theme.getDefaultColor());
            }else{
                holder.priceView.setText(NumberFormatter.formatGrouped(stock.getLastPrice(),stock.getDecimalBitNum()));
                if (stock.isSuspended()) {
                    // Suspended stocks take their price color from a theme attribute rather than
                    // from the sign of the change.
                    holder.priceView.setTextColor(getThemeAttrColor(R.attr.mi));
                } else {
                    holder.priceView.setTextColor(theme.getQuoteTextColor(stock.getChange()));
                }
            }

            // Pre-market data shows only for US stocks with quote status 12 and a non-zero
            // pre-market price; the arrow drawable's level 0 picks its pre-market image.
            if (stock.isUsExchange() && stock.getQuoteStatus() == 12 && !NumberFormatter.isZero(stock.getPreMarketPrice())) {
                holder.extPriceView.setText(NumberFormatter.formatGrouped(stock.getPreMarketPrice(), stock.getDecimalBitNum()));
                holder.extRateView.setText(NumberFormatter.formatSignedPercent(stock.getPreMarketRate(), 2));
                holder.arrowView.getDrawable().setLevel(0);
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.extPriceView.setVisibility(View.VISIBLE);
                holder.extRateView.setVisibility(View.VISIBLE);
            } else if (stock.isUsExchange() && (stock.getQuoteStatus() == 4 || stock.getQuoteStatus() == 13) && !NumberFormatter.isZero(stock.getPostMarketPrice())) {
                holder.extPriceView.setText(NumberFormatter.formatGrouped(stock.getPostMarketPrice(), stock.getDecimalBitNum()));
                holder.extRateView.setText(NumberFormatter.formatSignedPercent(stock.getPostMarketRate(), 2));
                holder.arrowView.getDrawable().setLevel(1);
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.extPriceView.setVisibility(View.VISIBLE);
                holder.extRateView.setVisibility(View.VISIBLE);
            } else {
                // Text is reset to "--" even though the views are hidden, so a reused row never
                // keeps another stock's figures.
                holder.extPriceView.setText("--");
                holder.extRateView.setText("--");
                holder.arrowView.setVisibility(View.GONE);
                holder.extPriceView.setVisibility(View.GONE);
                holder.extRateView.setVisibility(View.GONE);
            }

            // A suspended stock swaps the rate view and normal layout for the suspension label.
            if(stock.isSuspended()){
                holder.suspendedView.setVisibility(View.VISIBLE);
                holder.rateView.setVisibility(View.GONE);
                holder.normalLayout.setVisibility(View.GONE);
            }else{
                holder.suspendedView.setVisibility(View.GONE);
                holder.rateView.setVisibility(View.VISIBLE);
                holder.normalLayout.setVisibility(View.VISIBLE);
            }
            bindRate(holder,stock, sortState);
            // A new click listener is set on each bind; it reads the state from the view's tag
            // rather than from sortState, so it acts on what this row shows.
            holder.rateView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The tag is null when bindRate showed "--" for a zero price, so such rows
                    // ignore taps.
                    if(listener != null && v.getTag() != null){
                        STATE state = (STATE) v.getTag();
                        // Moves through the cycle RATE to YEAR2DATE to MARKETCAP to TURNOVER and
                        // back to RATE; YEAR2DATE matches no branch and keeps the MARKETCAP
                        // default.
                        String sortName = STATE.MARKETCAP.getSortName();
                        if(TextUtils.equals(state.getSortName(), STATE.MARKETCAP.getSortName())){
                            sortName = STATE.TURNOVER.getSortName();
                        }else if(TextUtils.equals(state.getSortName(),STATE.TURNOVER.getSortName())){
                            sortName = STATE.RATE.getSortName();
                        } else if (!TextUtils.equals(state.getSortName(), STATE.YEAR2DATE.getSortName())) {
                            sortName = STATE.YEAR2DATE.getSortName();
                        }
                        // Local state changes before the listener hears of it, so the listener
                        // sees rows already set to the new figure.
                        sortBy(sortName);
                        listener.onSortChanged(sortName);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }
    /**
     * Sets sortState from the name, then notifies so getView rebinds the rows with the new figure.
     */
    public void sortBy(String sortName) {
        setSortName(sortName);
        notifyDataSetChanged();
    }

    public final String formatTotValue(Stock stock){
        // Index and isFuExchange stocks show "--"; other values go through compact formatting.
        if(stock.isIndex() || stock.isFuExchange()){
            return "--";
        }else{
            return NumberFormatter.formatCompactNumber(stock.getTotValue());
        }
    }

    /**
     * Null or unrecognised names fall back to RATE.
     */
    public void setSortName(String sortName){
        if (TextUtils.equals(sortName, STATE.MARKETCAP.getSortName())) {
            sortState = STATE.MARKETCAP;
        }else if (TextUtils.equals(sortName, STATE.TURNOVER.getSortName())) {
            sortState = STATE.TURNOVER;
        } else if (TextUtils.equals(sortName, STATE.YEAR2DATE.getSortName())) {
            sortState = STATE.YEAR2DATE;
        } else {
            sortState = STATE.RATE;
        }
    }

    /**
     * The state is a parameter, so callers decide which figure to show; bindQuote passes the
     * shared sortState.
     */
    public final void bindRate(ViewHolder holder, Stock stock, STATE sortName){
        // With no price, the rate view shows "--", a fixed background and a null tag, which
        // disables sort taps for this row.
        if(NumberFormatter.isZero(stock.getLastPrice())){
            holder.rateView.setText("--");
            holder.rateView.setBackgroundResource(R.drawable.ew);
            holder.rateView.setTag(null);
        }else{

            if(TextUtils.equals(sortName.getSortName(), STATE.MARKETCAP.getSortName())){
                holder.rateView.setText(formatTotValue(stock));
            }else if(TextUtils.equals(sortName.getSortName(), STATE.TURNOVER.getSortName())){//turnover
                holder.rateView.setText(formatAmount(stock));
            }else if (TextUtils.equals(sortName.getSortName(), STATE.YEAR2DATE.getSortName())) {
                // The year-to-date value is scaled by 100 before formatting, so 0.125 is passed as
                // 12.5 with two decimals.
                holder.rateView.setText(NumberFormatter.formatSignedPercent(stock.getYearUpDown() * 100.d, 2));
            }else {
                holder.rateView.setText(NumberFormatter.formatSignedPercent(stock.getRate(), 2));
            }
            holder.rateView.setTag(sortName);
            // The year-to-date figure colors by its own sign; the other three figures all color by
            // the day's rate and change.
            if (TextUtils.equals(sortName.getSortName(), STATE.YEAR2DATE.getSortName())) {
                if (NumberFormatter.isZero(stock.getYearUpDown())) {
                    holder.rateView.setBackgroundResource(R.drawable.fk);
                } else if (theme.isRedUpGreenDown()){
                    if(stock.getYearUpDown() >0 ){
                        holder.rateView.setBackgroundResource(R.drawable.ff);
                    }else{
                        holder.rateView.setBackgroundResource(R.drawable.fm);
                    }
                }else{
                    if(stock.getYearUpDown() >0 ){
                        holder.rateView.setBackgroundResource(R.drawable.fm);
                    }else{
                        holder.rateView.setBackgroundResource(R.drawable.ff);
                    }
                }
            }else {
                // A zero rate selects the neutral background; otherwise the sign of the change
                // picks between the two up/down drawables.
                if (NumberFormatter.isZero(stock.getRate())) {
                    holder.rateView.setBackgroundResource(R.drawable.fk);
                } else if (theme.isRedUpGreenDown()){
                    if(stock.getChange() >0 ){
                        holder.rateView.setBackgroundResource(R.drawable.ff);
                    }else{
                        holder.rateView.setBackgroundResource(R.drawable.fm);
                    }
                }else{
                    if(stock.getChange() >0 ){
                        holder.rateView.setBackgroundResource(R.drawable.fm);
                    }else{
                        holder.rateView.setBackgroundResource(R.drawable.ff);
                    }
                }
            }

        }

    }

    public final String formatAmount(Stock stock){
        // Returns "--" for isFuExchange stocks, for the three index symbols listed, and for a zero
        // amount; only a non-zero amount is compact-formatted.
        if(stock.isFuExchange()){
            return "--";
        }else if (stock.isIndex() &&
                (TextUtils.equals(stock.getSymbol(), ".IXIC") ||
                        TextUtils.equals(stock.getSymbol(), ".NDX") ||
                        TextUtils.equals(stock.getSymbol(), ".HSI"))){
            return "--";
        } else if(NumberFormatter.isZero(stock.getAmount())){
            return "--";
        }else {
            return NumberFormatter.formatCompactNumber(stock.getAmount());
        }
    }

    /**
     * 刷新价格和涨幅，可设置背景色
     */
    public void flashChangedRow(ListView lv, int index,Stock stock){
        // Only rows now on screen are touched; an index of -1 from refreshRow is below every first
        // visible position, so nothing happens.
        if(index >= lv.getFirstVisiblePosition()&& index <= lv.getLastVisiblePosition()){
            // Adapter positions are turned into child indexes by subtracting the first visible
            // position.
            View v = lv.getChildAt(index - lv.getFirstVisiblePosition());
            if(v!= null && v.getTag() != null && v.getTag() instanceof ViewHolder){
                ViewHolder viewHolder = (ViewHolder)v.getTag();
                // Rounding to the stock's decimal count makes the comparison ignore digits the row
                // never displays.
                double close = NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum());
                double preClose = 0.0;
                // The previous rounded price is kept in the price view's tag; without it, preClose
                // stays 0.0 and no flash follows.
                if(viewHolder.priceView.getTag() != null){
                    preClose = (double)viewHolder.priceView.getTag();
                }
                // The code check guards against a recycled row that now shows another stock; for
                // example, a price going from 10.50 to 10.52 on the same code gives updateColor
                // true.
                boolean updateColor = stock.getDisplayCode().equals(viewHolder.codeView.getText().toString()) &&
                        close != preClose;
                // The old text is read before bindQuote rewrites it, so a row that showed "--"
                // before this update does not flash.
                String closeStr = viewHolder.priceView.getText().toString();
                bindQuote(viewHolder, stock);
                if(updateColor && !"--".equals(closeStr)){
                    if (!NumberFormatter.isZero(preClose)){
                        if (TextUtils.equals("1", stock.getIsTop())) {
                            // The flash starts from the same base background bindBasicInfo chose
                            // and receives the price difference, 0.02 in the example above.
                            ThemeBackgrounds.applyGradientBackground(v, R.drawable.i8, close - preClose);
                        }else {
                            ThemeBackgrounds.applyGradientBackground(v, R.drawable.i6, close - preClose);
                        }
                    }
                }
                // Stores this price for the next call's comparison, whether or not a flash
                // happened.
                viewHolder.priceView.setTag(NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum()));
            }
        }
    }

    public void refreshRow(ListView lv,Stock stock){
        // indexOf relies on Stock equality and returns -1 for an absent stock, which
        // flashChangedRow then ignores.
        int index = getItems().indexOf(stock);
        flashChangedRow(lv,index,stock);
    }

    public void setListener(OnSortChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSortChangeListener {
        /**
         * Receives one of the four STATE sort names after a tap on a row's figure.
         */
        void onSortChanged(String sortName);
    }

    /**
     * Each constant carries the string that setSortName, bindRate and the click handler compare
     * with TextUtils.equals.
     */
    public enum STATE {
        RATE("rate"),
        MARKETCAP("marketCap"),
        TURNOVER("turnover"),
        YEAR2DATE("year2date");

        public String sortName;

        STATE(String sortName) {
            this.sortName = sortName;
        }

        public String getSortName() {
            return sortName;
        }
    }


}
