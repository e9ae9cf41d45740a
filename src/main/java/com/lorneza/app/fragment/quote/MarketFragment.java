/*
 * Builds a tabbed market screen: a TabLayout and ViewPager driven by a TabLayoutPageManager, with
 * one child page per market (HKEX, US, FU, CCS, optionally CN, then ETF and Lunzheng). The
 * selected tab is kept as a decimal string in curTab. It comes from arguments, onNewBundle, saved
 * instance state, or a session value written in onDestroyView, and onStart applies it to the page
 * manager. Tab selection, showing and resuming all pass curTab to trackTab, which shows or hides a
 * floating discus. onActivityCreated runs findViews, initViews (which builds the tabs) and then
 * initData, so pageManager exists before onStart dereferences it.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.AppAgent;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.FloatDiscusManager;

import com.dlb.app.R;
import com.lorneza.app.fragment.derivative.DerivativeFeatureFragment;
import com.lorneza.app.model.quote.Market;
import com.lorneza.app.view.TabLayoutPageManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class MarketFragment extends BaseContentFragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Tab position as a string such as "0" or "3". It may be null or empty until restored, and
     * onStart parses it with NumberFormatter.parseInt.
     */
    public String curTab;
    /**
     * A new instance is created by setupTabs on each initViews call and released in onDestroyView.
     */
    public TabLayoutPageManager pageManager;

    @Override
    public void findViews(View view) {
        // Called with getView() from onActivityCreated, so the layout inflated in onCreateView
        // must already exist.
        tabLayout = view.findViewById(R.id.b8j);
        viewPager = view.findViewById(R.id.c1a);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        setupTabs();
        // Without saved state, a tab given in the arguments wins, and the session value stored by
        // onDestroyView is used only when curTab is null or empty. With saved state, the "curTab"
        // entry replaces it only if the key is present.
        if(savedInstanceState == null && TextUtils.isEmpty(curTab)){
            curTab = getSession().getString(TAG+"_tab",curTab);
        }else if(savedInstanceState != null){
            if(savedInstanceState.containsKey("curTab")){
                curTab = savedInstanceState.getString("curTab");
            }
        }

        // The onSelected parameter is the new position and shadows the curTab field, hence the
        // MarketFragment.this qualifier below.
        pageManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {
            @Override public void onTabReselected(int position) { }
            @Override
            public void onSelected(int curTab) {
                Log.d(TAG, "onSelected CurTab=" + curTab);

                TabLayout.Tab tab = tabLayout.getTabAt(curTab);
                // Analytics events are sent only for tabs that have visible text; curTab is
                // updated and trackTab rerun regardless.
                if (tab != null && !TextUtils.isEmpty(tab.getText())) {
                    AnalyticsTracker.getInstance().track("AppPageView",
                            EventProperties.titleProperties("市场-"+ tab.getText().toString()));
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.eventNameTitleProperties("行情-市场", String.valueOf(tab.getText())));
                }

                // Stores the int position as a string, e.g. 2 becomes "2", matching the format
                // read by onStart and trackTab.
                MarketFragment.this.curTab = String.valueOf(curTab);
                trackTab(MarketFragment.this.curTab);
            }

            @Override
            public void onTabSelectedText(CharSequence title) {
                Log.d(TAG, "onSelected onTabSelectedText=" + title);
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(MarketFragment.class.getName());
        super.onCreate(savedInstanceState);
        // If the arguments lack a "curTab" key, getString returns null and clears any earlier
        // value.
        if (getArguments() != null) {
            curTab = getArguments().getString("curTab");
            Log.d(TAG, "curTab " + curTab);
        }
        NBSFragmentSession.fragmentOnCreateEnd(MarketFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MarketFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketFragment", container);
        // The super result is discarded. The layout is inflated with attachToRoot false, so the
        // container only supplies layout parameters.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.g8, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(MarketFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (tabLayout != null) {
            // Saves the position so a later instance with no arguments or saved state can restore
            // it in initViews. TabLayout reports -1 when nothing is selected, which would be
            // stored as "-1".
            getSession().put(TAG + "_tab", "" + tabLayout.getSelectedTabPosition());
        }
        // The manager is released before super tears the view down. The null check covers a view
        // destroyed before initViews ran.
        if (pageManager != null) pageManager.destroy();
        super.onDestroyView();
    }



    /**
     * 切換Tab時觸發
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged --> " + curTab + " ," + hidden);
        // Re-evaluates the discus only when becoming visible; hiding leaves its state to the child
        // pages and other screens.
        if (!hidden) {
            trackTab(curTab);
        }

        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            // 遍历存在的Fragment
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment f = fragmentList.get(i);
                // Forwards the hidden flag to every child fragment so the tab pages also learn of
                // the change.
                f.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        if (args != null) {
            // Updates the field only. The visible page changes the next time onStart applies
            // curTab.
            curTab = args.getString("curTab");
            Log.d(TAG, "curTab " + curTab);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MarketFragment.class.getName(), isVisible());
        super.onPause();
    }

    public void onRefresh() {
        // Dispatches on the concrete type of the current page because each page type exposes its
        // own refresh method. Types not listed are ignored, and pageManager must already have been
        // created by initViews.
        Fragment f = pageManager.getCurrentTab();
        if (f instanceof RecommendListFragment) {
            ((RecommendListFragment) f).refreshOnShow(true);
        } else if (f instanceof MarketListFragment) {
            ((MarketListFragment) f).refreshData(true);
        } else if (f instanceof ComexListFragment) {
            ((ComexListFragment) f).refreshIfVisible(true);
        } else if (f instanceof MarketCNListFragment) {
            ((MarketCNListFragment) f).refreshAll(true);
        } else if (f instanceof DerivativeFeatureFragment) {
            ((DerivativeFeatureFragment) f).refreshData(true);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MarketFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketFragment");
        super.onResume();
        // The check runs 200 ms later on the UI thread, so isHidden reflects the state at that
        // moment rather than at resume.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Market -> " + getUserVisibleHint() + " ,is hidden: " + isHidden());
                if (!isHidden()) {
                    trackTab(curTab);
                }
            }
        }, 200);
        NBSFragmentSession.fragmentSessionResumeEnd(MarketFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MarketFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "curTab" key that initViews reads back.
        if (tabLayout != null) outState.putString("curTab", curTab);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MarketFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketFragment");
        super.onStart();
        Log.d(TAG, "setCurrentTab " + curTab);
        // For example, "2" selects position 2, the FU tab built by setupTabs.
        pageManager.setCurrentTab(NumberFormatter.parseInt(curTab));
        NBSFragmentSession.fragmentStartEnd(MarketFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketFragment");
    }


    public void trackTab(String curTab) {
        // "0" and "1" are the HKEX and US positions in setupTabs. Any other value, including null,
        // hides the discus.
        if (TextUtils.equals(curTab, "0") ||
                TextUtils.equals(curTab, "1")) {
            // The session flag "FloatDiscus" defaults to true, so the discus shows unless it was
            // explicitly turned off.
            if (getSession().getBoolean("FloatDiscus", true)) {
                // The label uses the field this.curTab, not the parameter; every shown caller
                // passes the field.
                FloatDiscusManager.getInstance().displayDiscus("HKEX", "Market->" + this.curTab);
            }
        } else {
            FloatDiscusManager.getInstance().hideDiscus("Market->" + this.curTab);
        }
    }

    public String getCurTab() {
        return curTab;
    }

    public void switchTab(final int position) {

        Log.e(TAG,"switchTab -> "+position);
        int count = pageManager.getCount();
        // Out-of-range positions are ignored. For example, with the CN market disabled there are
        // six tabs, so position 6 does nothing. The change is posted to the tab layout so it runs
        // on the UI thread after pending work.
        if (position >= 0 && position < count && isEnable()) {
            tabLayout.post(() -> pageManager.setCurrentTab(position));
        }
    }

    public final void setupTabs() {
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        viewPager.setOffscreenPageLimit(3);
        pageManager = new TabLayoutPageManager(getChildFragmentManager(), tabLayout, viewPager);

        // index tracks each tab's position: HKEX 0, US 1, FU 2, CCS 3, then CN 4, ETF 5 and
        // Lunzheng 6 when CN is enabled, otherwise ETF 4 and Lunzheng 5.
        int index = 0;
        // 港股
        Bundle hkBundle = new Bundle();
        // Each page receives its Market and the same "fromWhere" string through its Bundle. The
        // tab text uses the same resource as the Market name.
        hkBundle.putParcelable("market", new Market("HKEX", getString(R.string.ahf)));
        hkBundle.putString("fromWhere", getString(R.string.b_p));
        pageManager.addTab(index, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.ahf),
                MarketListFragment.class, hkBundle, false);

        index++;

        // 美股
        Bundle usBundle = new Bundle();
        usBundle.putParcelable("market", new Market("US", getString(R.string.aht)));
        usBundle.putString("fromWhere", getString(R.string.b_p));
        pageManager.addTab(index, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.aht),
                MarketListFragment.class, usBundle, false);

        index++;

        // 期货
        Bundle otherBundle = new Bundle();
        otherBundle.putParcelable("market", new Market("FU", getString(R.string.ahe)));
        otherBundle.putString("fromWhere", getString(R.string.b_p));
        pageManager.addTab(index, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.ahe),
                ComexListFragment.class, otherBundle, false);
        index++;

        Bundle globalBundle = new Bundle();
        // CCS, ETF and Lunzheng use the three-argument Market constructor and share
        // RecommendListFragment for CCS and ETF.
        globalBundle.putParcelable("market", new Market("CCS", getString(R.string.ahc),"1"));
        globalBundle.putString("fromWhere", getString(R.string.b_p));
        pageManager.addTab(index, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.ahc),
                RecommendListFragment.class, globalBundle, false);

        // The branches differ only by the CN tab. Enabling it shifts ETF and Lunzheng up by one,
        // so a stored numeric position then points at a different page.
        if(AppAgent.isCnMarketEnabled(getContext())){

            index++;

            // A股
            Bundle cnBundle = new Bundle();
            cnBundle.putParcelable("market", new Market("CN", getString(R.string.ahb)));
            cnBundle.putString("fromWhere", getString(R.string.b_p));
            pageManager.addTab(index, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.ahb),
                    MarketCNListFragment.class, cnBundle, false);

            index++;

            Bundle etfBundle = new Bundle();
            etfBundle.putParcelable("market", new Market("ETF", getString(R.string.ahd),"4"));
            etfBundle.putString("fromWhere", getString(R.string.b_p));
            pageManager.addTab(index, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.ahd),
                    RecommendListFragment.class, etfBundle, false);

            index++;

            // 聯證
            Bundle lunzhengBundle = new Bundle();
            lunzhengBundle.putParcelable("market", new Market("Lunzheng", getString(R.string.ahg),"7"));
            lunzhengBundle.putString("fromWhere", getString(R.string.b_p));
            pageManager.addTab(index, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.ahg),
                    DerivativeFeatureFragment.class, lunzhengBundle, false);
        }else{

            index++;

            Bundle etfBundle = new Bundle();
            etfBundle.putParcelable("market", new Market("ETF", getString(R.string.ahd),"4"));
            etfBundle.putString("fromWhere", getString(R.string.b_p));
            pageManager.addTab(index, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.ahd),
                    RecommendListFragment.class, etfBundle, false);

            index++;

            // 聯證
            Bundle lunzhengBundle = new Bundle();
            lunzhengBundle.putParcelable("market", new Market("Lunzheng", getString(R.string.ahg),"7"));
            lunzhengBundle.putString("fromWhere", getString(R.string.b_p));
            pageManager.addTab(index, tabLayout.newTab().setCustomView(R.layout.au).setText(R.string.ahg),
                    DerivativeFeatureFragment.class, lunzhengBundle, false);
        }


    }

}
