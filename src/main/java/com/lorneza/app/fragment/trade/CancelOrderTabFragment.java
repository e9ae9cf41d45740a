/*
 * Shows a two-tab screen where each tab hosts a CancelOrderListFragment, with the tabs told apart
 * only by the "status" argument ("2" or "3"). Above the tabs sits a notice text whose message
 * depends on the account's broker type. The selected tab index lives in curTab. It is saved to the
 * session store under TAG + "_tab" when the view is destroyed and to the instance state bundle
 * under "curTab". initViews reads it back from one of these. onActivityCreated runs findViews,
 * initViews and initData in that order, because initViews needs the tabLayout that findViews looks
 * up.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;

import com.dlb.app.R;
import com.lorneza.app.view.TabLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class CancelOrderTabFragment extends BaseContentFragment {
    /**
     * Created in initViews and destroyed in onDestroyView; the null check there covers a view torn
     * down before initViews ran.
     */
    public TabLayoutManager tabManager;
    public TabLayout tabLayout;
    /**
     * Index of the selected tab, 0 or 1, set by the tab listener and restored in initViews.
     */
    public int curTab;

    @Override
    public void findViews(View view) {
        tabLayout = view.findViewById(R.id.b8j);
        ViewStub stub = view.findViewById(R.id.c1c);
        stub.setLayoutResource(R.layout.m8);
        // inflate() returns the root of layout m8, so the cast throws ClassCastException unless
        // that root is a TextView.
        TextView textView = (TextView) stub.inflate();
        textView.setGravity(Gravity.BOTTOM);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(getThemeAttrColor(R.attr.mi));
        // These padding values are raw pixels, not dp, so the visual size changes with screen
        // density.
        textView.setPadding(20, 5, 20, 5);
        // Broker type 1 shows text bb4 and type 4 shows bb5; any other value hides the notice with
        // GONE, so it takes no layout space.
        int brokerType = AccountManager.get(getContext()).getBrokerType();
        if (brokerType == 1) {
            textView.setText(R.string.bb4);
        } else if (brokerType == 4) {
            textView.setText(R.string.bb5);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // Logs one page-view event per view creation, tagged with the page title string that the
        // tab-click events below also use.
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("\u64a4\u5355\u5217\u8868\u9875"));
    }

    @Override
    public void initViews(Bundle bundle) {
        setTitle(R.string.bol);
        // Child fragments for the tabs are placed in container qg and are owned by the child
        // fragment manager, so they live and die with this fragment.
        tabManager = new TabLayoutManager(getChildFragmentManager(), R.id.qg, tabLayout);
        Bundle argsAll = new Bundle();
        // The list fragment reads this "status" value to decide which orders the first tab shows;
        // the second tab gets "3".
        argsAll.putString("status", "2");
        tabManager.addTab(0, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.bg2), CancelOrderListFragment.class, argsAll, false);

        Bundle argsBuy = new Bundle();
        argsBuy.putString("status", "3");
        tabManager.addTab(1, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.bg3), CancelOrderListFragment.class, argsBuy, false);

        // Only positions 0 and 1 update curTab and send a click event; any other position is
        // ignored.
        tabManager.setOnTabSelectedListener(new TabLayoutManager.OnTabSelectedListener() {
            @Override
            public void onSelected(int position, CharSequence text) {
                switch (position) {
                    case 0:
                        curTab = 0;
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("\u64a4\u5355\u5217\u8868\u9875", getString(R.string.bg2)));
                        break;

                    case 1:
                        curTab = 1;
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("\u64a4\u5355\u5217\u8868\u9875", getString(R.string.bg3)));
                        break;
                }
            }
        });
        // With no saved state, the session value from the last onDestroyView is used, defaulting
        // to 0. Example: leave while on tab 1, return with a null bundle, and tab 1 is selected
        // again. A bundle without "curTab" leaves the field unchanged.
        if (bundle == null) {
            curTab = getSession().getInt(TAG + "_tab", 0);
        } else if (bundle != null && bundle.containsKey("curTab")) {
            curTab = bundle.getInt("curTab");
        }
        Log.d("mCurTab=" + curTab);
        tabManager.setCurrentTab(curTab);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(CancelOrderTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.CancelOrderTabFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.g6, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(CancelOrderTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.CancelOrderTabFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Must run before tabManager is destroyed so the next view creation can restore the same
        // tab.
        getSession().put(TAG + "_tab", curTab);
        if (tabManager != null) {
            tabManager.destroy();
        }
        getCustomActionBar().clearActionTabs();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initViews when the fragment is recreated with saved state.
        outState.putInt("curTab", curTab);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The NBS session and trace calls around each lifecycle super call only report timing;
        // they do not change the fragment's behaviour.
        NBSTraceEngine.startTracingInFragment(CancelOrderTabFragment.class.getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(CancelOrderTabFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(CancelOrderTabFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(CancelOrderTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.CancelOrderTabFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(CancelOrderTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.CancelOrderTabFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(CancelOrderTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.CancelOrderTabFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(CancelOrderTabFragment.class.getName(),
                "com.lorneza.app.fragment.trade.CancelOrderTabFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, CancelOrderTabFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
