/*
 * Binds the rows of a list of listed IPOs. Each row holds a horizontal scroll view, and the
 * adapter keeps every such view in one list so that scrolling any row scrolls all the others to
 * the same offset. Rows bound later start at the last shared offset. Prices and percentages are
 * formatted and coloured by the theme according to the sign of the matching change. A click on the
 * whole row goes to the base adapter's item listener, while a click on view abf goes to the
 * separate row listener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.IpoListInfo;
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

public class NewIPOListedAdapter extends BaseRecyclerAdapter<IpoListInfo> {

    /**
     * Every scroll view passed to registerScrollView ends up here. Entries are only added, and
     * recycled holders bring back views already in the list.
     */
    public List<MyHorizontalScrollView> horizontalScrollViews = new ArrayList<>();
    public BaseTheme theme;
    /**
     * Last offset reported through syncScroll. Newly bound rows are moved to it.
     */
    public int scrollX = 0;
    public int scrollY = 0;
    public NewIPOListedAdapter(Context context) {
        super(context);
        // The theme is read once, here. Text colours follow whatever this field holds when a row
        // is bound.
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final IpoListInfo dataInfo = getItem(position);
        // The row views are wired and moved to the shared scroll offset before the IPO fields are
        // filled.
        bindRowViews(holder, position );
        bindIpoInfo(holder, dataInfo);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The position is the one captured when this row was bound, not looked up at click
                // time.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClicked(v, position);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rl);
    }

    /**
     * Sets the abf click handler to report this row's bound position, moves the row's scroll view
     * to the shared offset, and registers that view for syncing.
     */
    public final void bindRowViews(final BaseViewHolder holder, final int pos) {
        holder.setOnClickListener(R.id.abf, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onClick(v, pos);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only a view sitting at 0 while the shared offset is nonzero is moved, so a view that is
        // already scrolled is left alone. The scroll is posted, so it runs after the current
        // layout work.
        if (holder.getView(R.id.abe).getScrollX() == 0 && scrollX != 0) {
            holder.getView(R.id.abe).post(new Runnable() {
                @Override
                public void run() {
                    holder.getView(R.id.abe).scrollTo(scrollX, scrollY);
                }
            });
        }
        registerScrollView((MyHorizontalScrollView) holder.getView(R.id.abe));
    }
    public final void bindIpoInfo(BaseViewHolder holder, IpoListInfo dataInfo) {

        if (!TextUtils.isEmpty(dataInfo.getName())) {
            // Names of 7 or more characters get uniform autosizing between 12sp and 17sp in 2sp
            // steps. Shorter names turn autosizing off and use a fixed 17sp, which clears any
            // setting left on a recycled view. An 8-character name autosizes and a 5-character
            // name is 17sp. An empty name changes neither, so the previous setting stays.
            if (dataInfo.getName().length()>=7){
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.getTextView(R.id.an6), 12, 17, 2, TypedValue.COMPLEX_UNIT_SP);
            }else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.getTextView(R.id.an6),TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                holder.getTextView(R.id.an6).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }
        }
        holder.setText(R.id.an6, dataInfo.getName());
        holder.setText(R.id.anj, dataInfo.getProduct_code());

        if (NumberFormatter.isEmpty(dataInfo.getLast_price())){
            holder.setText(R.id.an8,"--");
        }else {
            holder.setText(R.id.an8, NumberFormatter.formatStringFixed(dataInfo.getLast_price(), 3));
        }
        // The colour comes from the sign of today's change, not from the price shown.
        holder.setTextColor(R.id.an8,theme.getQuoteTextColor(NumberFormatter.parseDouble(dataInfo.getToday_updown())));

        String updown = dataInfo.getFirst_day_updown();
        // A value of "--" is shown unchanged. Anything else becomes a signed percentage with 2
        // decimals.
        if (TextUtils.equals(updown,"--")){
            holder.setText(R.id.aip,"--");
        }else {
            holder.setText(R.id.aip, NumberFormatter.formatSignedPercentString(updown,2));
        }
        holder.setTextColor(R.id.aip,theme.getQuoteTextColor(NumberFormatter.parseDouble(dataInfo.getFirst_day_updown())));

        updown = dataInfo.getCumu_updown();
        if (TextUtils.equals(updown,"--")){
            holder.setText(R.id.aim,"--");
        }else {
            holder.setText(R.id.aim, NumberFormatter.formatSignedPercentString(updown,2));
        }
        holder.setTextColor(R.id.aim,theme.getQuoteTextColor(NumberFormatter.parseDouble(dataInfo.getCumu_updown())));
        updown = dataInfo.getFirst_day_real_updown();
        if (TextUtils.equals(updown,"--")){
            holder.setText(R.id.pv,"--");
        }else {
            holder.setText(R.id.pv, NumberFormatter.formatSignedPercentString(updown,2));
        }
        holder.setTextColor(R.id.pv,theme.getQuoteTextColor(NumberFormatter.parseDouble(dataInfo.getFirst_day_real_updown())));

        // The issue price always goes through fixed 2-decimal formatting, with no "--" branch. The
        // listing date is shown as given.
        holder.setText(R.id.bzs, NumberFormatter.formatStringFixed(dataInfo.getTrue_issue_price(),2));
        holder.setText(R.id.bzt,dataInfo.getTrue_listing_date());
    }

    /**
     * Null is ignored and a view already in the list is not added again. Only views whose tag is
     * null get a listener that drives syncScroll. Tagged views still follow the others but don't
     * move them.
     */
    public void registerScrollView(MyHorizontalScrollView horizontalScrollView) {
        if (horizontalScrollView == null) {
            return;
        }
        if (!horizontalScrollViews.contains(horizontalScrollView)) {
            horizontalScrollViews.add(horizontalScrollView);
            if (horizontalScrollView.getTag() == null) {
                horizontalScrollView.setOnScrollChangedListener(new MyHorizontalScrollView.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                        syncScroll(l,t);
                    }
                });
            }
        }
    }

    /**
     * Stores the offset and then scrolls every registered view not already at x. For example, if
     * row A moves to 120, rows B and C go from 0 to 120 and A is skipped. The skip also stops
     * views already at x from being scrolled again by any nested calls.
     */
    public void syncScroll(int x, int y) {
        this.scrollX = x;
        this.scrollY = y;
        for (MyHorizontalScrollView view : horizontalScrollViews) {
            if (view.getScrollX() != x) {
                view.scrollTo(x, y);
            }
        }
    }

    /**
     * Receives clicks on the abf view only, with the position captured at bind time.
     */
    public OnRowClickListener clickListener;

    public void setClickListener(OnRowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnRowClickListener {
        void onClick(View v, int position);
    }

    /** The listing page's name for a row click listener. */
    public interface OnItemViewClickListener extends OnRowClickListener {
    }

    /**
     * Stores into the same field as setClickListener, so whichever setter runs last replaces the
     * other listener.
     */
    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        setClickListener(listener);
    }
}
