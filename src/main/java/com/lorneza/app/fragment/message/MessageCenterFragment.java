/*
 * Builds its rows in code from parallel arrays indexed alike (LISTS, TITLES, SEEN_KEYS), plus
 * marks, which is filled as the rows are made. onActivityCreated builds the rows. Each onResume of
 * a logged-in user fetches MessageInfo, and showUnread lines that reply up in the same order to
 * show or hide each row's mark. Pending work in apiRequest is released in onDestroyView.
 */
package com.lorneza.app.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AccountManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.more.SettingStareFragment;
import com.lorneza.app.model.user.MessageInfo;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;

/**
 * The message centre: one row per message list (trade messages, trade notices, notices, quote
 * reminders, watch alerts, hot topics, activity messages), each opening its list, and the watch-alert settings. Opened from the
 * Following tab's bell and the personal centre. A row whose newest message (user/msg/top_lists) is
 * newer than the id its list last stored in the session is marked unread.
 */
public class MessageCenterFragment extends BaseContentFragment {

    /**
     * Order matters: index i here matches TITLES[i], SEEN_KEYS[i], marks[i] and newest[i] in
     * showUnread, so an entry added here must be added at the same index in each.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends BaseFragment>[] LISTS = new Class[]{
            TradeMessageListFragment.class, TradeNoticeMessageListFragment.class,
            NoticeMessageListFragment.class, QuoteMessageListFragment.class,
            StareMessageListFragment.class, HotpotMessageListFragment.class,
            AdvertMessageListFragment.class, SettingStareFragment.class};
    /** The title of each list, as the list sets it. */
    private static final int[] TITLES = {R.string.aak, R.string.aa8, R.string.aae, R.string.aai,
            R.string.aai, R.string.aa4, R.string.aa9, R.string.all};
    /** The session key (before the uid) under which each list stores the newest id it showed. */
    private static final String[] SEEN_KEYS = {"tradeRemid_messageid", null, "noticeRemid_messageid",
            "noticeQuote_messageid", "noticeStare_messageid", "hotpo_messageid", "noticeAdvert_messageid", null};

    public LinearLayout rows;
    /**
     * Filled in initViews, so showUnread must not run before initViews has built the rows.
     */
    public final TextView[] marks = new TextView[LISTS.length];
    private final RxApiRequest apiRequest = new RxApiRequest();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        return rows;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only initViews does any work; findViews and initData are empty.
        initViews(savedInstanceState);
    }

    @Override
    public void findViews(View view) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.ox);
        // Clearing first means a repeated call rebuilds the rows instead of appending a second
        // set.
        rows.removeAllViews();
        for (int i = 0; i < LISTS.length; i++) {
            // Copied into a final local so the click listener opens the list of its own row.
            final Class<? extends BaseFragment> list = LISTS[i];
            TextView row = new TextView(getContext());
            row.setText(TITLES[i]);
            // 16 dp in pixels: at density 2.0 this is 32 px.
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each list opens with no arguments.
                    setContentFragment(list, null);
                }
            });
            LinearLayout line = new LinearLayout(getContext());
            // Zero width with weight 1 lets the title take the space the mark leaves on the right.
            line.addView(row, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            marks[i] = new TextView(getContext());
            marks[i].setText("\u25CF");
            marks[i].setTextColor(0xFFE53935);
            marks[i].setPadding(pad, pad, pad, pad);
            // Hidden until showUnread finds a newer message for this row.
            marks[i].setVisibility(View.GONE);
            line.addView(marks[i]);
            rows.addView(line);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountManager account = AccountManager.get(getContext());
        if (!account.isLoggedIn()) {
            // A logged-out user gets no request, so the marks keep whatever state they had.
            return;
        }
        // Runs on every resume, so coming back from a list refreshes the marks.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).getMessageInfo(account.getToken()),
                true, new OnDataLoader<MessageInfo>() {
                    @Override
                    public void onSuccess(MessageInfo data) {
                        // The reply is applied only while isEnable() holds.
                        if (isEnable()) {
                            showUnread(data);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are released before the view goes, together with the marks they would
        // update.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    /** Marks each row whose newest message id is above the one its list stored when last shown. */
    public final void showUnread(MessageInfo data) {
        // Same order as LISTS; the rows with no message field here get null and never show a mark.
        MessageInfo.Message[] newest = {data.getTrade(), null, data.getNotice(), data.getReminder(),
                data.getAlarm(), data.getReference(), data.getActivity(), null};
        // The uid is appended to each key, so stored ids are kept per account.
        String uid = AccountManager.get(getContext()).getUid();
        for (int i = 0; i < LISTS.length; i++) {
            boolean unread = false;
            if (newest[i] != null && SEEN_KEYS[i] != null) {
                try {
                    // A newest id of "120" against a stored 118 is unread; with nothing stored the
                    // default 0 makes any positive id unread.
                    unread = Integer.parseInt(newest[i].getId()) > getSession().getInt(SEEN_KEYS[i] + uid, 0);
                } catch (NumberFormatException e) {
                    // An id that is not a number shows no mark.
                    unread = false;
                }
            }
            marks[i].setVisibility(unread ? View.VISIBLE : View.GONE);
        }
    }
}
