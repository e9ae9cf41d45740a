/*
 * Shows a profit ranking and a loss ranking of WinBean entries under two tabs, with a shared
 * empty-state layout and a share button. The constructor inflates the layout, creates one adapter
 * per list, adds both tabs and wires click handlers that forward to an optional OnActionListener.
 * updateTop3StocksViews pads and reorders each non-empty list into its adapter, then calls
 * showTabByIndex for the selected tab. showTabByIndex shows that tab's list, or the empty layout
 * with a tab-specific message when its adapter holds no items.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.ProfitLossTop3Adapter;
import com.lorneza.app.model.trade.ProfitLossAnalysis;
import com.lorneza.app.model.trade.WinBean;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

/**
 * top3盈亏 view
 */
public class StockTop3View extends LinearLayout {

    public TabLayout mTabLayoutTop3;
    public ImageView mImageViewTop3Share;
    public RecyclerView mRecyclerViewWinTop3, mRecyclerViewLossTop3;
    public ProfitLossTop3Adapter mWinTop3Adapter, mLossTop3Adapter;
    public LinearLayout mLayoutEmpty;
    public TextView mEmptyText;
    /**
     * Optional callback set through setListener; every use checks it for null, so clicks and tab
     * changes are simply ignored until one is set.
     */
    public OnActionListener listener;

    public StockTop3View(@NonNull Context context) {
        this(context, null, 0);
    }

    public StockTop3View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockTop3View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why the findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.vi, this);
        mTabLayoutTop3 = findViewById(R.id.b8u);
        mImageViewTop3Share = findViewById(R.id.yn);
        mRecyclerViewWinTop3 = findViewById(R.id.b1q);
        mRecyclerViewLossTop3 = findViewById(R.id.b1f);
        mLayoutEmpty = findViewById(R.id.oo);
        mEmptyText = findViewById(R.id.om);
        mEmptyText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.j9, 0, 0);

        // Each list gets its own adapter, so both rankings stay loaded; switching tabs only
        // changes which RecyclerView is visible.
        mWinTop3Adapter = new ProfitLossTop3Adapter(getContext());
        mLossTop3Adapter = new ProfitLossTop3Adapter(getContext());
        mRecyclerViewWinTop3.setAdapter(mWinTop3Adapter);
        mRecyclerViewLossTop3.setAdapter(mLossTop3Adapter);

        mWinTop3Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                if (listener != null) {
                    // The position indexes the adapter's reordered, padded list, so a tap on a
                    // padding entry also reaches the listener with that placeholder bean.
                    WinBean item = mWinTop3Adapter.getItem(position);
                    listener.onItemClick(item);
                }
            }
        });

        mLossTop3Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                if (listener != null) {
                    WinBean item = mLossTop3Adapter.getItem(position);
                    listener.onItemClick(item);
                }
            }
        });

        // Both tabs are added before the selection listener is registered below, so selecting the
        // first tab here fires no callback and showTabByIndex does not run until
        // updateTop3StocksViews.
        mTabLayoutTop3.addTab(mTabLayoutTop3.newTab().setCustomView(tabView(getContext().getString(R.string.be1))).setText(R.string.be1), true);
        mTabLayoutTop3.addTab(mTabLayoutTop3.newTab().setCustomView(tabView(getContext().getString(R.string.bci))).setText(R.string.bci), false);
        mTabLayoutTop3.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("TOP3", "tab text:" + tab.getText() + " ,index: " + tab.getPosition());
                int position = tab.getPosition();
                // Visibility is switched before the listener is told, so a listener reading the
                // view already sees the new tab's list.
                showTabByIndex(position);
                if (listener != null) {
                    listener.onTabSelected(tab.getPosition(), tab.getText().toString());
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mImageViewTop3Share.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // Passes the adapters' current contents, which include any padding entries and
                    // the swapped order produced by updateTop3StocksViews.
                    listener.onTop3Share(mWinTop3Adapter.getItems(), mLossTop3Adapter.getItems());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Selecting a tab that is already selected goes to onTabReselected, which is empty, so in that
     * case neither visibility nor the listener is touched.
     */
    public void onTop3Selected(int index) {
        TabLayout.Tab tabAt = mTabLayoutTop3.getTabAt(index);
        if (tabAt != null) {
            tabAt.select();
        }
    }

    /**
     * 动态更新top榜单
     */
    public void updateTop3StocksViews(ProfitLossAnalysis analysis) {
        // A null analysis is ignored entirely, leaving both adapters and the visible state as they
        // were.
        if (analysis != null) {

            List<WinBean> win_list = analysis.getWin_list();
            List<WinBean> loss_list = analysis.getLoss_list();

            if (ListUtils.isNotEmpty(win_list)) {
                // pad to three entries, then move the first one into the middle slot
                if (win_list.size() == 2) {
                    // Example with one entry A: it becomes [A, P, P] after padding, and the swap
                    // below gives [P, A, P].
                    win_list.add(new WinBean(-1, "1"));
                } else if (win_list.size() == 1) {
                    win_list.add(new WinBean(-1, "1"));
                    win_list.add(new WinBean(-1, "1"));
                }
                // Lists longer than three are not padded or trimmed but still have their first two
                // entries swapped, e.g. [A, B, C, D] becomes [B, A, C, D].
                Collections.swap(win_list, 1, 0);
                // The list returned by getWin_list is padded and swapped in place before being
                // handed to the adapter.
                mWinTop3Adapter.clearAddAll(win_list);
            } else {
                // Both empty branches share one empty layout; the visible list and message are
                // then set for the selected tab once both lists are updated.
                mWinTop3Adapter.clearAddAll(new ArrayList<WinBean>());
            }

            if (ListUtils.isNotEmpty(loss_list)) {
                // pad to three entries, then move the first one into the middle slot
                if (loss_list.size() == 2) {
                    // Same padding as the win list, but with "-1" as the placeholder's second
                    // argument instead of "1".
                    loss_list.add(new WinBean(-1, "-1"));
                } else if (loss_list.size() == 1) {
                    loss_list.add(new WinBean(-1, "-1"));
                    loss_list.add(new WinBean(-1, "-1"));
                }
                Collections.swap(loss_list, 1, 0);
                mLossTop3Adapter.clearAddAll(loss_list);
            } else {
                mLossTop3Adapter.clearAddAll(new ArrayList<WinBean>());
            }
            // Refreshes visibility for whichever tab is selected, so an update while the loss tab
            // is showing updates the loss list or its empty message.
            showTabByIndex(mTabLayoutTop3.getSelectedTabPosition());
        }
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the custom tab view; the layout must contain a SelectTextView with the platform id
     * text1, since the cast and setText depend on it.
     */
    private View tabView(String title) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.b2, null);
        SelectTextView selectTextView = (SelectTextView) inflate.findViewById(android.R.id.text1);
        selectTextView.setText(title);
        return inflate;
    }

    private void showTabByIndex(int index) {
        // Index 0 means the win tab and any other index means the loss tab; the list of the other
        // tab stays GONE from these two lines.
        mRecyclerViewWinTop3.setVisibility(index == 0 ? VISIBLE : GONE);
        mRecyclerViewLossTop3.setVisibility(index == 0 ? GONE : VISIBLE);
        if (index == 0) {
            // Emptiness is judged on the adapter's items, which after padding are only empty when
            // the source list was empty.
            if (ListUtils.isEmpty(mWinTop3Adapter.getItems())) {
                mRecyclerViewWinTop3.setVisibility(GONE);
                mLayoutEmpty.setVisibility(VISIBLE);
                mEmptyText.setText(R.string.bct);
            } else {
                mRecyclerViewWinTop3.setVisibility(VISIBLE);
                mLayoutEmpty.setVisibility(GONE);
            }
        } else {
            if (ListUtils.isEmpty(mLossTop3Adapter.getItems())) {
                mRecyclerViewLossTop3.setVisibility(GONE);
                mLayoutEmpty.setVisibility(VISIBLE);
                mEmptyText.setText(R.string.bcc);
            } else {
                mRecyclerViewLossTop3.setVisibility(VISIBLE);
                mLayoutEmpty.setVisibility(GONE);
            }
        }
    }

    /**
     * Implemented by the host to receive item taps, share requests with both current lists, and
     * tab changes with the position and tab text.
     */
    public interface OnActionListener {

        void onItemClick(WinBean profitLossTop3);

        void onTop3Share(List<WinBean> top3s, List<WinBean> loss3s);

        void onTabSelected(int position, String title);
    }

}
