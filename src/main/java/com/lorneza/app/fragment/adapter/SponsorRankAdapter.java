/*
 * Shows a sponsor ranking table where every row has a horizontally scrollable column area, and
 * keeps all rows at the same scroll offset. Binding a row restores the last shared offset,
 * registers the row's scroll view, wires the row click, and sizes two columns to a quarter of the
 * usable screen width. It then fills in the name, counts, win rate and signed payback. A scroll in
 * any registered view reaches syncScroll, which records the offset and moves the other views to
 * match.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.format.NumberFormatter;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.IpoSponsorRank;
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

public class SponsorRankAdapter extends BaseRecyclerAdapter<IpoSponsorRank> {

    /**
     * Last shared offset, written by syncScroll. It is applied to newly bound rows that are still
     * at 0.
     */
    public int scrollX;
    public int scrollY;

    public BaseTheme theme;
    /**
     * Every scroll view registered so far. This class only ever adds to it, so views from rows
     * that have been scrolled away stay in the list.
     */
    public List<MyHorizontalScrollView> scrollViews = new ArrayList<>();

    public SponsorRankAdapter(Context context) {
        super(context);
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final IpoSponsorRank item = getItem(position);

        bindScrollPosition(holder,position);

        bindRank(holder,item);

    }

    public final void bindScrollPosition(final BaseViewHolder holder, final int position) {
        /* 绑定滚动位置 */
        if (holder.getView(R.id.abe).getScrollX() == 0 && scrollX != 0) {
            // The scroll is posted so it runs after the row has been laid out. A scrollTo before
            // layout can be clamped to 0 because the content has no width yet.
            holder.getView(R.id.abe).post(new Runnable() {
                @Override
                public void run() {
                    holder.getView(R.id.abe).scrollTo(scrollX, scrollY);
                }
            });
        }

        // The cast requires the abe view in layout rn to be a MyHorizontalScrollView.
        registerScrollView((MyHorizontalScrollView) holder.getView(R.id.abe));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adjustColumnWidths(holder);


    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rn);
    }

    public final void adjustColumnWidths(BaseViewHolder holder) {
        TextView aTextView = holder.getTextView(R.id.a4p);
        TextView bTextView = holder.getTextView(R.id.a4c);

        // Screen width minus 30dp, split four ways with integer division. For example, a 1080px
        // screen at density 3 gives (1080 - 90) / 4 = 247px.
        int width = ((DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 30)) / 4);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) aTextView.getLayoutParams();
        params.width = width;
        aTextView.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) bTextView.getLayoutParams();
        params2.width = width;
        bTextView.setLayoutParams(params2);
    }

    /**
     * Names of 7 or more characters get uniform auto-size from 12sp to 16sp in 2sp steps. Shorter
     * names switch auto-size off and reset the size to 16sp, undoing any auto-size left by a
     * recycled row. An empty or null name skips both branches, so the previous sizing stays.
     */
    public final void bindRank(BaseViewHolder holder, IpoSponsorRank item) {
        if (!TextUtils.isEmpty(item.getName())) {
            if (item.getName().length() >= 7) {
                /* 名字很长时候要适配 */
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.getTextView(R.id.a4m), 12, 16, 2, TypedValue.COMPLEX_UNIT_SP);
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.getTextView(R.id.a4m), TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                holder.getTextView(R.id.a4m).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        holder.setText(R.id.a4m, item.getName());
        holder.setText(R.id.a4c, item.getInst_total_num());
        holder.setText(R.id.a4o, item.getUp_num());
        holder.setTextColor(R.id.a4o, getThemeAttrColor(R.attr.j8));
        holder.setText(R.id.a49, item.getDown_num());
        holder.setTextColor(R.id.a49, getThemeAttrColor(R.attr.jk));
        // The same a0g format wraps both the win rate and the payback. Payback gets a leading "+"
        // only when it parses above zero: "8.2" gets one, while "-1.5" and "0" do not.
        holder.setText(R.id.a4p, getContext().getString(R.string.a0g, item.getWin_rate()));

        if (NumberFormatter.parseDouble(item.getPay_back()) > 0) {
            holder.setText(R.id.a4g, "+" + getContext().getString(R.string.a0g, item.getPay_back()));
        } else {
            holder.setText(R.id.a4g, getContext().getString(R.string.a0g, item.getPay_back()));
        }
        holder.setTextColor(R.id.a4g, theme.getQuoteTextColor(NumberFormatter.parseDouble(item.getPay_back())));
    }

    /**
     * Ignores null and views already in the list. A view that carries a tag is still recorded, so
     * it follows syncScroll, but it gets no listener and never drives the other views.
     */
    public void registerScrollView(MyHorizontalScrollView scrollView) {
        if (scrollView == null) {
            return;
        }

        if (!scrollViews.contains(scrollView)) {
            scrollViews.add(scrollView);
            if (scrollView.getTag() != null) {
                return;
            }
            scrollView.setOnScrollChangedListener(new MyHorizontalScrollView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    syncScroll(l, t);
                }
            });
        }
    }

    /**
     * Walks every registered view, including the one that scrolled. Views already at l are
     * skipped, which stops the scrollTo calls from setting off listener callbacks in a loop.
     */
    public void syncScroll(int l, int t) {
        scrollX = l;
        scrollY = t;
        for (MyHorizontalScrollView scrollView : scrollViews) {
            // 当且仅当ScrollX不同步时才更新位置
            if (scrollView.getScrollX() != l) {
                scrollView.scrollTo(l, t);
            }
        }
    }

}
