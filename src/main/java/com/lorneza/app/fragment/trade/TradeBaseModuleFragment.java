/*
 * Serves as the base for trading module screens, which are shown on a cleared stack and require
 * MainActivity as host. initViews installs a custom action bar with the user's avatar, the broker
 * name and an unread-message badge. For a logged-in user with more than one stored broker account,
 * it turns the title into an account switcher. Picking another account updates the shared
 * AccountManager session, refetches trade settings and calls onAccountSelected, which subclasses
 * implement. Resuming while logged out replaces the screen with QuoteFragment.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AccountManager;
import app.core.MessageCenter;
import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventProperties;
import app.image.ImageLoader;
import app.ui.adapter.UserAccountAdapter;
import app.util.LoginActionManager;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import com.dlb.app.R;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.fragment.MenuFragment;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.user.PersonalFragment;
import com.lorneza.app.model.user.User;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.badgeview.BadgeTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Set;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseMenuFragment;
import mobi.brisatia.mobile.base.BaseNavigationFragmentActivity;
import mobi.brisatia.mobile.logging.Log;

public abstract class TradeBaseModuleFragment extends BaseContentFragment {

    /**
     * Shared account session, set in onCreate and changed in place when another account is picked.
     */
    public AccountManager tradeSession;

    /**
     * Time in milliseconds of the last account switch; it is 0 until the first one, so the first
     * title tap is never blocked.
     */
    public long lastSwitchTime = 0L;

    /**
     * Title in the custom action bar; it shows the broker name and, when switching is set up,
     * opens the account popup.
     */
    public TextView titleView;

    @Override
    public boolean isCleanStack() {
        return true;
    }

    /**
     * The host activity must be MainActivity, as the cast requires.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ((MainActivity) getActivity()).fetchTradeSettings();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        View actionBarView = ViewGroup.inflate(getActivity(), R.layout.wh, null);
        ImageView iv = actionBarView.findViewById(R.id.v7);
        titleView = actionBarView.findViewById(R.id.bc4);
        BadgeTextView mBadgeTextView = actionBarView.findViewById(R.id.bam);

        titleView.setText(tradeSession.getBrokerName());
        getCustomActionBar().setCustomView(actionBarView);
        // The badge is shown exactly when the unread count is above zero.
        if (MessageCenter.get(getContext()).getUnreadCount() > 0) {
            mBadgeTextView.setBadgeShown(true);
        } else {
            mBadgeTextView.setBadgeShown(false);
        }

        ImageLoader.getInstance().loadWithPlaceholderCallback(tradeSession.getUser().getHead_portrait(), R.mipmap.dw, iv, null);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps are ignored while the fragment is not enabled; logged-in users open the
                // personal page and clear the message badge, others restart login.
                if (isEnable()) {
                    if (tradeSession.isLoggedIn()) {
                        setContentFragment(PersonalFragment.class, null);
                        MessageCenter.get(requireContext()).clearBadge();
                    } else {
                        LoginActionManager.getInstance().resetLogin();
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("交易首页", "个人中心"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Brokers holds session keys, each mapping to a stored User; the switcher is only built
        // for a logged-in user with more than one key.
        Set<String> brokers = getSession().getStringSet("Brokers", null);
        UserAccountAdapter adapter = new UserAccountAdapter(getActivity());
            if (brokers != null && brokers.size() > 1 && tradeSession.isLoggedIn()) {
                for (String key : brokers) {
                    User user = (User) getSession().getSerializable(key);
                    if (user != null) {
                        adapter.add(user);
                    }
                }
                List<User> users = adapter.getItems();
                User current = tradeSession.getUser();
                boolean hasUser = false;
                for (User user : users) {
                    // Matching is by broker only, so a stored user with the current user's broker
                    // counts as present even if its uid differs.
                    if (TextUtils.equals(user.getBroker(), current.getBroker())) {
                        hasUser = true;
                        break;
                    }
                }
                // Otherwise the current user is added to the list and saved under a key formed as
                // broker_uid.
                if (!hasUser) {
                    adapter.add(current);
                    getSession().saveSerializable(String.format("%s_%s", current.getBroker(), current.getUid()), current);
                }
                // Keys whose stored User is missing are skipped, so two keys can still leave a
                // single entry, and then no switcher is set up.
                if (adapter.getCount() > 1) {
                    adapter.setSelectedMode(true);
                    adapter.singleSelected(current);
                    // The title's end drawable uses the qt attribute while the popup is closed; a
                    // tap swaps it to qu and picking an item sets qt again.
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getAttrTypedValue(R.attr.qt).resourceId, 0);
                    titleView.setCompoundDrawablePadding(10);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // ignore a new switch shortly after the previous one
                            if (System.currentTimeMillis() - lastSwitchTime < 1500) {
                                // Example: a switch at 10000 ms and a tap at 11000 ms differ by
                                // 1000, below 1500, so only a toast is shown; both tracking exits
                                // are repeated because this return skips the ones at the end.
                                showToast(R.string.bxj);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getAttrTypedValue(R.attr.qu).resourceId, 0);

                            // The popup lists the adapter's users, is built with 230 dp passed as
                            // a size, and is shown at the top centre 60 dp down.
                            CommonPopupWindow.build(getContext(),
                                    getAttrTypedValue(R.attr.a6h).resourceId,
                                    SmartUtil.dp2px(230), adapter, new CommonPopupWindow.OnActionListener() {
                                        @Override
                                        public void onClick(int index) {
                                            // Picks made after the fragment stops being enabled
                                            // are dropped.
                                            if (!isEnable()) {
                                                return;
                                            }
                                            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getAttrTypedValue(R.attr.qt).resourceId, 0);
                                            // Picking the already selected account changes
                                            // nothing; only a different one records the switch
                                            // time and switches.
                                            if (!adapter.getItemSelected(index)) {
                                                lastSwitchTime = System.currentTimeMillis();
                                                User user = adapter.getItem(index);
                                                adapter.singleSelected(index);
                                                Log.d("FindTradeAccount_Select", user.getBroker() + ", " + user.getToken());
                                                // The session is switched first, so the settings
                                                // fetch and onAccountSelected run with the chosen
                                                // account already set in tradeSession.
                                                tradeSession.setUser(user);
                                                tradeSession.updateAuth(user.getUid(), user.getToken());
                                                ((MainActivity) getActivity()).fetchTradeSettings();
                                                onAccountSelected(user);
                                                AnalyticsEvent event = new AnalyticsEvent();
                                                event.setElementContent(EventProperties.exchangeTypeName(user.getBroker()));
                                                event.setPageTitle("交易首页");
                                                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
                                            }
                                        }
                                    }).showAtLocation(getView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, SmartUtil.dp2px(60));
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
    }

    /**
     * Called after a switch, when tradeSession already holds user.
     */
    public abstract void onAccountSelected(User user);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipped when logged out; otherwise the menu's account entry is refreshed if the host's
        // menu fragment is a MenuFragment.
        if (!tradeSession.isLoggedIn()) return;
        BaseMenuFragment fragment = ((BaseNavigationFragmentActivity) getActionBarActivity()).getMenuFragment();
        if (fragment instanceof MenuFragment) {
            ((MenuFragment) fragment).updateAccountEntry();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeSession = AccountManager.get(getContext());
    }

    @Override
    public void onDestroyView() {
        // Removes the custom view and list navigation from the shared action bar before the view
        // goes away.
        getCustomActionBar().removeCustomView();
        getCustomActionBar().clearListNavigation();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user is sent to QuoteFragment every time this screen resumes.
        if (!tradeSession.isLoggedIn()) {
            setContentFragment(QuoteFragment.class, QuoteFragment.class.getName(), null, 1);
        }
    }
}
