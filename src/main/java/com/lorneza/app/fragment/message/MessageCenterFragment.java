package com.lorneza.app.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlb.app.R;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;

/**
 * The message centre: one row per message list (trade messages, trade notices, notices, quote
 * reminders, watch alerts, hot topics, activity messages), each opening its list. Opened from the
 * Following tab's bell and the personal centre.
 */
public class MessageCenterFragment extends BaseContentFragment {

    @SuppressWarnings("unchecked")
    private static final Class<? extends BaseFragment>[] LISTS = new Class[]{
            TradeMessageListFragment.class, TradeNoticeMessageListFragment.class,
            NoticeMessageListFragment.class, QuoteMessageListFragment.class,
            StareMessageListFragment.class, HotpotMessageListFragment.class,
            AdvertMessageListFragment.class};
    /** The title of each list, as the list sets it. */
    private static final int[] TITLES = {R.string.aak, R.string.aa8, R.string.aae, R.string.aai,
            R.string.aai, R.string.aa4, R.string.aa9};

    public LinearLayout rows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        return rows;
    }

    @Override
    public void findViews(View view) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        rows.removeAllViews();
        for (int i = 0; i < LISTS.length; i++) {
            final Class<? extends BaseFragment> list = LISTS[i];
            TextView row = new TextView(getContext());
            row.setText(TITLES[i]);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setContentFragment(list, null);
                }
            });
            rows.addView(row);
        }
    }
}
