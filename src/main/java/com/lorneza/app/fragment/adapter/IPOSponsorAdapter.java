/*
 * Binds sponsor rows, each holding a horizontal scroll view. These row scroll views and the header
 * one from setScrollView share one offset. Every registered view sits in scrollViews, and
 * scrolling any view with a listener calls syncScroll. syncScroll stores the offset in scrollX and
 * scrollY and moves every other registered view to it. A freshly bound row still at 0 is moved to
 * the stored offset after layout. Taps on the whole row go to onItemClickListener with the bound
 * position, and taps on abf go to sponsorClickListener.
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
import com.lorneza.app.model.ipo.IpoSponsor;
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

public class IPOSponsorAdapter extends BaseRecyclerAdapter<IpoSponsor.Sponsor> {

    public OnSponsorClickListener sponsorClickListener;

    /**
     * Holds every scroll view to keep in step, the header and each bound row. Entries are added in
     * registerScrollView and not removed here.
     */
    public List<MyHorizontalScrollView> scrollViews = new ArrayList<>();
    /**
     * The last offset from syncScroll, used to place newly bound rows; it starts at 0.
     */
    public int scrollX;
    public int scrollY;
    /**
     * The theme is read once at construction and supplies the rise and fall text colors.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();

    public IPOSponsorAdapter(Context context) {
        super(context);
    }

    public int getScrollX() {
        return scrollX;
    }

    /** The shared horizontal offset of the rows. */
    public int getScrollOffsetX() {
        return getScrollX();
    }

    /** Makes the header's scroll view scroll with the rows. */
    public void setScrollView(MyHorizontalScrollView scrollView) {
        registerScrollView(scrollView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        final IpoSponsor.Sponsor sponsor = getItem(position);

        bindSponsorRow(holder,position);
        bindSponsorText(holder,sponsor);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(onItemClickListener != null){
                    // Passes the position captured at bind time.
                    onItemClickListener.onItemClicked(v,position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    public final void bindSponsorRow(final BaseViewHolder holder , final int position){
        holder.setOnClickListener(R.id.abf, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (sponsorClickListener != null) {
                    sponsorClickListener.onClick(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only a row at 0 while the shared offset is non-zero gets moved. The scroll is posted so
        // it runs after the view is laid out. For example, if the header was scrolled to 240, a
        // new row gets scrollTo(240, scrollY).
        if (holder.getView(R.id.abe).getScrollX() == 0 && scrollX != 0) {
            holder.getView(R.id.abe).post(new Runnable() {
                @Override
                public void run() {
                    holder.getView(R.id.abe).scrollTo(scrollX, scrollY);
                }
            });
        }
        // Registering on every bind is harmless, because registerScrollView ignores a view already
        // in the list.
        registerScrollView((MyHorizontalScrollView) holder.getView(R.id.abe));
    }

    public final void bindSponsorText(BaseViewHolder holder , IpoSponsor.Sponsor sponsor){

        // A name of 7 or more characters turns on uniform auto-size from 12 to 18sp in 1sp steps.
        // Shorter names turn auto-size off and use a fixed 18sp. An empty or null name leaves
        // whatever setting the recycled view had.
        if(!TextUtils.isEmpty(sponsor.getName())){
            int length = sponsor.getName().length();
            if(length >= 7){
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.getTextView(R.id.an6),12,18,
                        1, TypedValue.COMPLEX_UNIT_SP);
            }else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.getTextView(R.id.an6), TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                holder.getTextView(R.id.an6).setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            }
        }
        holder.setText(R.id.an6, sponsor.getName());

        holder.setText(R.id.anj, sponsor.getSymbol());

        // The last price shows "--" when NumberFormatter.isEmpty says so; otherwise it is fixed to
        // 3 decimals.
        if(NumberFormatter.isEmpty(sponsor.getLast_price())){
            holder.setText(R.id.an8,"--");
        }else {
            holder.setText(R.id.an8, NumberFormatter.formatStringFixed(sponsor.getLast_price(), 3));
        }

        String first_day_updown = sponsor.getFirst_day_updown();
        // Only the literal "--" is shown as a dash; any other value is formatted as a signed
        // percent with 2 decimals. The color is always computed from parseDouble of the raw
        // string, even for "--".
        if(TextUtils.equals(first_day_updown,"--")){
            holder.setText(R.id.aip,"--");
        }else {
            holder.setText(R.id.aip,NumberFormatter.formatSignedPercentString(first_day_updown,2));
        }
        holder.setTextColor(R.id.aip,theme.getQuoteTextColor(
                NumberFormatter.parseDouble(sponsor.getFirst_day_updown())
        ));

        String cumu_updown = sponsor.getCumu_updown();
        if(TextUtils.equals(cumu_updown,"--")){
            holder.setText(R.id.aim,"--");
        }else {
            holder.setText(R.id.aim,NumberFormatter.formatSignedPercentString(cumu_updown,2));
        }
        holder.setTextColor(R.id.aim,theme.getQuoteTextColor(
                NumberFormatter.parseDouble(cumu_updown)
        ));

        String first_day_real_updown = sponsor.getFirst_day_real_updown();
        if(TextUtils.equals(first_day_real_updown,"--")){
            holder.setText(R.id.pv,"--");
        }else {
            holder.setText(R.id.pv,NumberFormatter.formatSignedPercentString(first_day_real_updown,2));
        }
        holder.setTextColor(R.id.pv,theme.getQuoteTextColor(
                NumberFormatter.parseDouble(first_day_real_updown)
        ));

        // The issue price is formatted with no dash check, and the listing date is shown raw.
        holder.setText(R.id.bzs, NumberFormatter.formatStringFixed(sponsor.getTrue_issue_price(), 2));
        holder.setText(R.id.bzt, sponsor.getTrue_listing_date());

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rm);
    }

    public interface OnSponsorClickListener {
        void onClick(View view, int position);
    }

    /**
     * A null view is ignored, and a view already registered is skipped. A view with a non-null tag
     * is still added to the list, so it follows the others, but it gets no listener and so does
     * not drive them.
     */
    public void registerScrollView(MyHorizontalScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        if (scrollViews.contains(scrollView)) {
            return;
        } else {
            scrollViews.add(scrollView);
        }

        if (scrollView.getTag() != null) {
            return;
        }

        scrollView.setOnScrollChangedListener(new MyHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                syncScroll(x, y);
            }
        });
    }

    /**
     * Stores the offset first, so rows bound later can be restored from it. Only views whose x
     * differs are moved. When a moved view's listener calls back in with the same x, every view
     * already matches and the chain stops.
     */
    public void syncScroll(int x, int y) {
        this.scrollX = x;
        this.scrollY = y;
        for (MyHorizontalScrollView scrollView : scrollViews) {
            if (scrollView.getScrollX() != x) {
                scrollView.scrollTo(x, y);
            }
        }
    }

}
