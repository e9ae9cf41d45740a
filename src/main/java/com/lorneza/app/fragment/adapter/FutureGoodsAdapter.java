/*
 * Shows futures quotes in a RecyclerView whose rows are chosen by each wrapper's type: -1 is a
 * title row, 0 a single main quote and 1 a row pairing a weak stock with its main one. addAll
 * records the position of each Stock, so notifyStockChanged can rebind just that row when a quote
 * changes, and getStocks returns those Stocks. Each bind compares a stock's price with the one
 * remembered in lastPrices and the code kept in the row view's tag. It skips redraws when nothing
 * changed and otherwise flashes the background by the price difference. Clicks go to the
 * OnStockClickListener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;
import app.util.ThemeBackgrounds;

import com.dlb.app.R;
import com.lorneza.app.model.FutureGoodsModel;
import com.lorneza.app.model.FutureGoodsModelWrapper;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FutureGoodsAdapter extends BaseRecyclerAdapter<FutureGoodsModelWrapper> {

    /**
     * Maps each Stock to the index of its wrapper in the list passed to addAll, and both Stocks of
     * a pair share that index. Lookups depend on Stock's equals and hashCode.
     */
    public final Map<Stock, Integer> stockPositions = new HashMap<>();
    /**
     * Last price seen at bind time for each display code. It is shared by all rows and is not
     * emptied by clear.
     */
    public final Map<String, Double> lastPrices = new HashMap<>();
    public final BaseTheme theme;

    public FutureGoodsAdapter(Context context) {
        super(context);
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    public final void bindMainItem(BaseViewHolder viewHolder, FutureGoodsModelWrapper model) {
        if (model == null || model.getFutureGoodsBean() == null) {
            return;
        }
        View view_divider = viewHolder.getView(R.id.ahe);
        view_divider.setVisibility(model.isDividerShow() ? View.VISIBLE : View.GONE);
        TextView textView_name = viewHolder.getView(R.id.bkc);
        ImageView imageView_mark = viewHolder.getView(R.id.v8);
        TextView textView_price = viewHolder.getView(R.id.bmc);
        TextView textView_change = viewHolder.getView(R.id.bj1);
        Stock stock = model.getFutureGoodsBean().getMain();
        String code = stock.getDisplayCode();
        double last_price = stock.getLastPrice();
        // The row view's tag holds the code last bound into it, so a recycled view now showing a
        // different stock is always redrawn.
        String lastCode = (String) viewHolder.itemView.getTag();
        Double pre_price = lastPrices.get(code);
        // With no stored price, the Double.MIN_VALUE sentinel is used, so a stock's first bind
        // differs from any ordinary price and is drawn.
        double prePrice = pre_price == null ? Double.MIN_VALUE : pre_price;
        viewHolder.itemView.setTag(code);
        // The new price is stored before the check, which uses the value already captured in
        // prePrice. For example, with the same tag, stored 10.5 and new 10.6 redraw and flash with
        // a difference of about 0.1. A second bind at 10.6 is then skipped.
        lastPrices.put(code, last_price);
        Log.d("FutureGoodsAdapter", "setMainItemStyle: name -> " + stock.getName() + ", lastPrice -> " + last_price + ", prePrice -> " + prePrice);
        if (!TextUtils.equals(lastCode, code) || prePrice != last_price) {
            String statusText = "";
            String priceText = "";
            String changeText = "";

            // A last price of zero is shown as "--" in all three fields instead of as a zero
            // quote.
            boolean halted = NumberFormatter.isZero(last_price);
            if (halted) {
                statusText = "--";
                priceText = "--";
                changeText = "--";
            } else {
                statusText = NumberFormatter.formatSignedPercent(stock.getRate(), 2);
                changeText = NumberFormatter.formatSignedGrouped(stock.getChange(), stock.getDecimalBitNum());
                priceText = NumberFormatter.formatGrouped(last_price, stock.getDecimalBitNum());
            }
            String status = getContext().getResources().getString(R.string.a42, changeText, statusText);
            // Price and change share one color, which the theme picks from the change value.
            int color = theme.getQuoteTextColor(stock.getChange());
            textView_price.setText(priceText);
            textView_price.setTextColor(color);
            textView_change.setText(status);
            textView_change.setTextColor(color);
            imageView_mark.setVisibility(stock.isDelay() ? View.VISIBLE : View.GONE);
            // The flash receives the price difference. On a first bind this is about the price
            // itself, because prePrice is the tiny sentinel.
            ThemeBackgrounds.flashBackground(viewHolder.getView(R.id.gl), false, last_price - prePrice);

            // The listener captures this bind's stock. It stays correct even though it is only
            // reattached on a redraw, because a different stock on this view always forces a
            // redraw.
            viewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onStockClick(v, stock);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            String name = stock.getName();
            textView_name.setText(name);
            // Names of twelve or more characters turn on autosizing between 11 and 13 sp in 2 sp
            // steps. Shorter names switch autosizing off and pin 13 sp, undoing any autosizing a
            // recycled view still carries. An empty or null name leaves the size unchanged.
            if (!TextUtils.isEmpty(name)) {
                if (name.length() >= 12) {
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView_name, 11, 13, 2, TypedValue.COMPLEX_UNIT_SP);
                } else {
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(textView_name, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                    textView_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }
            }
        }
    }

    @Override
    public void addAll(List<FutureGoodsModelWrapper> list) {
        // The base list is updated first. The positions recorded below are indexes within the
        // passed list, and skipped null wrappers or beans do not shift later indexes.
        super.addAll(list);
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); ++i) {
                FutureGoodsModelWrapper model = list.get(i);
                if (model == null) {
                    continue;
                }
                FutureGoodsModel.FutureGoodsBean bean = model.getFutureGoodsBean();
                if (bean == null) {
                    continue;
                }
                //两个对象同属同一项，位置一致
                Stock main = bean.getMain();
                if (null != main) {
                    stockPositions.put(main, i);
                }
                Stock weak = bean.getWeak();
                if (null != weak) {
                    stockPositions.put(weak, i);
                }
            }
        }
    }

    public final void bindPairItem(BaseViewHolder viewHolder, FutureGoodsModelWrapper item) {
        if (item == null || item.getFutureGoodsBean() == null) {
            return;
        }
        View view_divider = viewHolder.getView(R.id.ahe);
        view_divider.setVisibility(item.isDividerShow() ? View.VISIBLE : View.GONE);
        //weak
        TextView textView_weak_name = viewHolder.getView(R.id.bx9);
        ImageView imageView_weak_mark = viewHolder.getView(R.id.zg);
        TextView textView_weak_price = viewHolder.getView(R.id.bx_);
        TextView textView_weak_change = viewHolder.getView(R.id.zh);
        //main
        TextView textView_main_name = viewHolder.getView(R.id.biz);
        ImageView imageView_main_mark = viewHolder.getView(R.id.w7);
        TextView textView_main_price = viewHolder.getView(R.id.bj0);
        TextView textView_main_change = viewHolder.getView(R.id.bj1);
        FutureGoodsModel.FutureGoodsBean bean = item.getFutureGoodsBean();
        Stock weak = bean.getWeak();
        Stock main = bean.getMain();
        String mainCode = main.getDisplayCode();
        String weakCode = weak.getDisplayCode();
        // The tag for a pair is the weak code followed by the main code, so the same two stocks in
        // the same roles match but a swapped pair does not.
        String code = weakCode + mainCode;
        String lastCode = (String) viewHolder.itemView.getTag();
        viewHolder.itemView.setTag(code);
        Double prev_main_price = lastPrices.get(mainCode);
        Double prev_weak_price = lastPrices.get(weakCode);

        double mainPrePrice = prev_main_price == null ? Double.MIN_VALUE : prev_main_price;
        double weakPrePrice = prev_weak_price == null ? Double.MIN_VALUE : prev_weak_price;

        double main_last_price = main.getLastPrice();
        double weak_last_price = weak.getLastPrice();

        lastPrices.put(mainCode, main_last_price);
        lastPrices.put(weakCode, weak_last_price);
        // A pair is skipped only when it was last bound into this view and neither price moved. A
        // change on either side redraws both halves.
        if (TextUtils.equals(lastCode, code)) {
            if (mainPrePrice == main_last_price && weakPrePrice == weak_last_price) {
                return;
            }
        }

        String statusText = "";
        String priceText = "";
        String changeText = "";

        boolean halted = NumberFormatter.isZero(weak_last_price);
        if (halted) {
            statusText = "--";
            priceText = "--";
            changeText = "--";
        } else {
            statusText = NumberFormatter.formatSignedPercent(weak.getRate(), 2);
            changeText = NumberFormatter.formatSignedGrouped(weak.getChange(), weak.getDecimalBitNum());
            priceText = NumberFormatter.formatGrouped(weak_last_price, weak.getDecimalBitNum());
        }

        String status = getContext().getResources().getString(R.string.a42, changeText, statusText);
        int color = theme.getQuoteTextColor(weak.getChange());
        textView_weak_price.setText(priceText);
        textView_weak_price.setTextColor(color);
        textView_weak_change.setText(status);
        textView_weak_change.setTextColor(color);

        imageView_weak_mark.setVisibility(weak.isDelay() ? View.VISIBLE : View.GONE);

        // Only the weak half flashes, and only when its own price changed, so a redraw caused by
        // the main side alone does not flash.
        if (weakPrePrice != weak_last_price) {
            ThemeBackgrounds.flashBackground(viewHolder.getView(R.id.gv), false, weak_last_price - weakPrePrice);
        }

        String name = weak.getName();
        textView_weak_name.setText(name);
        if (!TextUtils.isEmpty(name)) {
            if (name.length() >= 12) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView_weak_name, 11, 14, 2, TypedValue.COMPLEX_UNIT_SP);
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(textView_weak_name, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                textView_weak_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
        // Tapping the row as a whole reports the weak stock; the main half gets its own listener
        // on its sub-view below.
        viewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStockClick(v, weak);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //main
        statusText = "";
        priceText = "";
        changeText = "";

        // The main side uses the same zero check and formatting as the weak side, but its text
        // colors are not set here.
        halted = NumberFormatter.isZero(main_last_price);
        if (halted) {
            statusText = "--";
            priceText = "--";
            changeText = "--";
        } else {
            statusText = NumberFormatter.formatSignedPercent(main.getRate(), 2);
            changeText = NumberFormatter.formatSignedGrouped(main.getChange(), main.getDecimalBitNum());
            priceText = NumberFormatter.formatGrouped(main.getLastPrice(), main.getDecimalBitNum());
        }

        status = getContext().getResources().getString(R.string.a42, changeText, statusText);
        textView_main_change.setText(status);
        textView_main_price.setText(priceText);
        imageView_main_mark.setVisibility(main.isDelay() ? View.VISIBLE : View.GONE);
        viewHolder.getView(R.id.gu).setOnClickListener(v -> {
            if (listener != null) {
                listener.onStockClick(v, main);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        name = main.getName();
        textView_main_name.setText(name);
        if (!TextUtils.isEmpty(name)) {
            // The main name uses a smaller range than the weak name: 8 to 11 sp, or a fixed 11 sp
            // for short names, against 11 to 14 sp and 14 sp.
            if (name.length() >= 12) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView_main_name, 8, 11, 2, TypedValue.COMPLEX_UNIT_SP);
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(textView_main_name, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                textView_main_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
        }
    }

    @Override
    public void clear() {
        // Clears the items and the position map but keeps lastPrices and the view tags. A re-added
        // stock bound into the same view at an unchanged price is therefore not redrawn.
        getItems().clear();
        stockPositions.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // The wrapper's type doubles as the view type, so it selects both the layout and the
        // binder.
        return getItem(position).getType();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        FutureGoodsModelWrapper item = getItem(position);
        // Each type matches at most one branch. A type other than -1, 0 or 1 leaves the holder
        // unbound.
        if (type == -1) {
            bindTitleItem(viewHolder, item);
        }
        if (type == 1) {
            bindPairItem(viewHolder, item);
        }
        if (type == 0) {
            bindMainItem(viewHolder, item);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Types 1, -2 and -1 each get their own layout; every other type, including 0, uses the
        // last layout.
        if (viewType == 1) {
            layout = R.layout.rc;
        } else if (viewType == -2) {
            layout = R.layout.r8;
        } else if (viewType == -1) {
            layout = R.layout.rb;
        } else {
            layout = R.layout.ra;
        }
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, layout);
    }

    /**
     * The item must not be null. The exchange label's background comes from the first flag that is
     * true, checked in the order isFuExchange, isUsExchange, isHkExchange, with a default
     * otherwise.
     */
    public final void bindTitleItem(BaseViewHolder viewHolder, FutureGoodsModelWrapper item) {
        View view_divider = viewHolder.getView(R.id.byz);
        TextView txtTitle = viewHolder.getView(R.id.btu);
        TextView txtExchange = viewHolder.getView(R.id.bfd);
        if (item.isDividerShow()) {
            view_divider.setVisibility(View.VISIBLE);
        } else {
            view_divider.setVisibility(View.GONE);
        }

        txtTitle.setText(item.getTitle());
        txtExchange.setText(item.getExchange());
        if (item.isFuExchange()) {
            txtExchange.setBackgroundResource(R.drawable.cf);
        } else if (item.isUsExchange()) {
            txtExchange.setBackgroundResource(R.drawable.cm);
        } else if (item.isHkExchange()) {
            txtExchange.setBackgroundResource(R.drawable.cg);
        } else {
            txtExchange.setBackgroundResource(R.drawable.ci);
        }
    }

    public List<Stock> getStocks() {
        // Returns a new list, so changing it does not touch the map. Its order follows the HashMap
        // and is unspecified.
        return new ArrayList<>(stockPositions.keySet());
    }

    public void notifyStockChanged(Stock stock) {
        // Stocks not recorded by addAll, or dropped by clear, are ignored. Otherwise only that
        // position is rebound, and the rebind still goes through the price check.
        Integer position = stockPositions.get(stock);
        if (null == position) {
            return;
        }
        notifyItemChanged(position);
    }

    public interface OnStockClickListener {
        void onStockClick(View view, Stock stock);
    }

    public OnStockClickListener listener;

    public void setListener(OnStockClickListener listener) {
        this.listener = listener;
    }
}
