/*
 * Binds derivative rows in a RecyclerView and keeps every row's horizontally scrolling section
 * (am8) at one shared offset. onBindViewHolder fills the row through bindItem, which shows the
 * name, symbol, exchange badge and quote fields taken from the wrapper's extra quote. It then
 * gives the an8 and ana columns the width itemWidth, records the holder in boundHolders, and wires
 * the click and scroll listeners. When any row scrolls, every row in boundHolders moves its am8 to
 * the same position, and the new horizontal offset is reported through
 * ItemEventListener.onScrolled. Clicks report the holder's adapter position through onItemClick.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.model.markets.DerivativeWrapper;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.MyHorizontalScrollView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 衍生品综合数据Adapter.
 */
public class DerivativeAdapter extends BaseRecyclerAdapter<DerivativeWrapper> {

    /**
     * Every holder that has been bound, each stored once. The scroll listener moves the am8 view
     * of all of them together. This class only ever adds to the list, so recycled holders stay in
     * it and keep following the shared scroll.
     */
    public List<BaseViewHolder> boundHolders = new ArrayList<>();

    /**
     * Width in pixels given to the an8 and ana columns on every bind. It is computed once, in the
     * constructor.
     */
    public int itemWidth;
    public ItemEventListener listener;
    /**
     * Horizontal offset that a row's am8 jumps to on its first layout. This class only reads it,
     * so the owner must set it before rows are laid out for new rows to start there.
     */
    public int scrollOffset;

    /**
     * Maps a quote number to a text color by its value. clearQuote passes 0.0 to get the color for
     * no change.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    public DerivativeAdapter(Context context) {
        super(context);
        // The screen width minus 150 dp, split between two columns. For example, on a 1080 px
        // screen where 150 dp converts to 450 px, each column gets (1080 - 450) / 2 = 315 px.
        itemWidth = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 150.0F)) / 2;

    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // bindItem accepts a null item and then shows the placeholder quote.
        bindItem(holder, getItem(position));

        // These widths are set on every bind because recycled rows may come from an adapter state
        // with a different layout.
        setItemWidth(holder.getView(R.id.an8));
        setItemWidth(holder.getView(R.id.ana));

        // The same holder is bound again each time it is recycled, so the contains check keeps the
        // list free of duplicates.
        if (!boundHolders.contains(holder)) {
            boundHolders.add(holder);
        }

        // The position is read when the click happens, not when the row is bound, so it stays
        // correct after items move. RecyclerView returns NO_POSITION (-1) for a holder whose item
        // has been removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The instrumentation enter and exit calls wrap the listener call. Any new handler
                // code belongs between them.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // A click on am9 is reported exactly like a click on the whole row.
        holder.setOnClickListener(R.id.am9, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The tag set below stays on this view when the holder is rebound. A recycled row
        // therefore skips the initial offset and relies on the shared scrolling to line up.
        final MyHorizontalScrollView view = (MyHorizontalScrollView) holder.getView(R.id.am8);
        // A new listener is added on every bind and removes itself on its first layout. The "Scroll" tag makes sure
        // only the first layout applies scrollOffset, so later layouts don't reset a scroll the
        // user made.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (view.getTag() == null) {
                    view.scrollTo(scrollOffset, 0);
                    view.setTag("Scroll");
                }
            }
        });

        // Setting the listener replaces the one from the previous bind, so each view has a single
        // listener no matter how often it is rebound.
        view.setOnScrollChangedListener(new MyHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // 同时滑动所有已经绑定的View.
                List<BaseViewHolder> holders = getBoundHolders();
                if (holders != null) {
                    int size = holders.size();
                    for (int i = 0; i < size; i++) {
                        BaseViewHolder h = holders.get(i);
                        View v = h.getView(R.id.am8);
                        // The row that started the scroll is in the list too. Scrolling it to its
                        // own current position leaves it where it is.
                        v.scrollTo(l, t);
                    }
                }

                // Only the horizontal offset l is reported. The vertical values t and oldt are
                // ignored.
                if (listener != null) {
                    listener.onScrolled(l);
                }
            }
        });

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layout qk must contain every view id that this adapter looks up.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.qk);
    }

    /**
     * Writes one wrapper into the row. A null wrapper, or a wrapper with no extra quote, leaves
     * only the placeholders that clearQuote sets. The name, symbol and exchange badge are written
     * only for a non-null wrapper.
     */
    public final void bindItem(BaseViewHolder holder, DerivativeWrapper wrapper) {
        if (wrapper != null) {
            if (!TextUtils.isEmpty(wrapper.getName())) {
                // Names of 8 or more characters auto-size between 12 and 17 sp in 1 sp steps. For
                // example, an 8-character name shrinks to fit, while a 7-character name stays
                // fixed at 17 sp. When the name is empty, the size settings from the holder's
                // previous binding are kept.
                if (wrapper.getName().length() >= 8) {
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration((TextView) holder.getView(R.id.an6), 12, 17, 1, TypedValue.COMPLEX_UNIT_SP);
                } else {
                    // Auto-size must be switched off first, because TextView ignores setTextSize
                    // while auto-size is on. A recycled holder may still have auto-size enabled
                    // from a long name.
                    TextViewCompat.setAutoSizeTextTypeWithDefaults((TextView) holder.getView(R.id.an6), TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                    holder.setTextSize(R.id.an6, TypedValue.COMPLEX_UNIT_SP, 17.0F);
                }

            }

            holder.setText(R.id.an6, wrapper.getName());
            holder.setText(R.id.anj, wrapper.getSymbol());

            setExchangeBackground(holder.getTextView(R.id.amu), wrapper.getExchange());

            DerivativeWrapper.ExtraQuote quote = wrapper.getExtra_quote();
            if (quote != null) {
                // an8 gets the last price formatted with 3 decimals, and ana gets upDown as a
                // signed percent with 2 decimals.
                holder.setText(R.id.an8, NumberFormatter.formatStringFixed(quote.getLastPrice(), 3));
                holder.setText(R.id.ana, NumberFormatter.formatSignedPercentString(quote.getUpDown(), 2));
                // Both columns are colored by the sign of upDown, not by the price itself. For
                // example, an upDown of "-1.2" gives both columns the color for a negative value.
                holder.setTextColor(R.id.an8, theme.getQuoteTextColor(NumberFormatter.parseDouble(quote.getUpDown())));
                holder.setTextColor(R.id.ana, theme.getQuoteTextColor(NumberFormatter.parseDouble(quote.getUpDown())));
                holder.setText(R.id.amp, NumberFormatter.formatCompactNumber(quote.getAmount()));
                // Format string b7f receives the compact volume and the string b4h, in that order.
                holder.setText(R.id.anl, String.format(getContext().getString(R.string.b7f), NumberFormatter.formatCompactNumber(quote.getVolume()), getContext().getString(R.string.b4h)));
                // amq is formatted and colored from upDownValue, separately from the percent shown
                // in ana.
                holder.setText(R.id.amq, NumberFormatter.formatSignedGrouped(NumberFormatter.parseDouble(quote.getUpDownValue()), 3));
                holder.setTextColor(R.id.amq, theme.getQuoteTextColor(NumberFormatter.parseDouble(quote.getUpDownValue())));
                holder.setText(R.id.an5, quote.getExpirDate());
                holder.setText(R.id.ani, NumberFormatter.formatStringFixed(quote.getStrikePrc(), 3));
                holder.setText(R.id.amn, NumberFormatter.formatStringFixed(quote.getTypeClick(), 3));
                holder.setText(R.id.an3, NumberFormatter.formatStringValue(quote.getStreetGoodsPro(), 2));
                holder.setText(R.id.an2, NumberFormatter.formatCompactNumber(quote.getNumWtS()));
                holder.setText(R.id.an7, NumberFormatter.formatSignedPercentString(quote.getPremium(), 2));
                holder.setText(R.id.an1, NumberFormatter.formatSignedPercentString(quote.getPriceWithinPrice(), 2));
                holder.setText(R.id.an0, NumberFormatter.formatStringFixed(quote.getImpVolt(), 3));
                holder.setText(R.id.amt, NumberFormatter.formatStringFixed(quote.getDelta(), 3));
                holder.setText(R.id.ang, NumberFormatter.formatStringFixed(quote.getPRotPrc(), 3));
                holder.setText(R.id.an4, NumberFormatter.formatStringValue(quote.getFromBackPrice(), 2));
                holder.setText(R.id.amw, NumberFormatter.formatStringFixed(quote.getLeverageRatio(), 2));
                holder.setText(R.id.anm, NumberFormatter.formatStringFixed(quote.getEffectiveLeverage(), 2));
                holder.setText(R.id.amy, NumberFormatter.formatStringFixed(quote.getWntRatio(), 2));
            } else {
                clearQuote(holder);
            }
        } else {
            clearQuote(holder);
        }
    }

    /**
     * Resets the quote views. an8, ana and amp show "--", the other quote fields are blanked, and
     * the three colored views get the color for 0.0. The name, symbol, exchange badge and anl are
     * left unchanged.
     */
    public void clearQuote(BaseViewHolder holder) {
        holder.setText(R.id.an8, "--");
        holder.setText(R.id.ana, "--");
        holder.setText(R.id.amp, "--");
        holder.setTextColor(R.id.ana, theme.getQuoteTextColor(0.0));
        holder.setTextColor(R.id.an8, theme.getQuoteTextColor(0.0));
        holder.setText(R.id.amq, "");
        holder.setTextColor(R.id.amq, theme.getQuoteTextColor(0.0));
        holder.setText(R.id.an5, "");
        holder.setText(R.id.ani, "");
        holder.setText(R.id.amn, "");
        holder.setText(R.id.an3, "");
        holder.setText(R.id.an2, "");
        holder.setText(R.id.an7, "");
        holder.setText(R.id.an1, "");
        holder.setText(R.id.an0, "");
        holder.setText(R.id.amt, "");
        holder.setText(R.id.ang, "");
        holder.setText(R.id.an4, "");
        holder.setText(R.id.amw, "");
        holder.setText(R.id.anm, "");
        holder.setText(R.id.amy, "");
    }

    public void setItemWidth(View view) {
        // Precondition: the view's parent must be a LinearLayout, otherwise this cast throws. The
        // params are changed in place, so the new width takes effect when the row is next laid
        // out.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = itemWidth;
    }

    /**
     * Returns the live list itself, not a copy. The scroll listener reads it on every scroll
     * event.
     */
    public List<BaseViewHolder> getBoundHolders() {
        return boundHolders;
    }

    /**
     * Callback for the host. onScrolled receives the shared horizontal offset, and onItemClick
     * receives the holder's adapter position.
     */
    public interface ItemEventListener {
        void onScrolled(int offset);

        void onItemClick(int position);
    }

    /**
     * The exchange text is always shown. Only "FU", "US", "HKEX" and "CN" change the background;
     * any other value, including null (which TextUtils.equals handles), keeps the background from
     * the previous binding.
     */
    public final void setExchangeBackground(TextView tv, String exchange) {
        tv.setText(exchange);
        if (TextUtils.equals(exchange, "FU")) {
            tv.setBackgroundResource(R.drawable.cf);
        } else if (TextUtils.equals(exchange, "US")) {
            tv.setBackgroundResource(R.drawable.cm);
        } else if (TextUtils.equals(exchange, "HKEX")) {
            tv.setBackgroundResource(R.drawable.cg);
        } else if (TextUtils.equals(exchange, "CN")) {
            tv.setBackgroundResource(R.drawable.ci);
        }
    }


    /**
     * A null listener is allowed, because every call site checks for it.
     */
    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }
}
