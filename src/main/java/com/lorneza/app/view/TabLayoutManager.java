/*
 * Keeps a TabLayout in step with fragments shown in one container: each tab is registered under a
 * string tag made from a numeric id, mapped to a TabInfo holding the fragment class, arguments and
 * the fragment once created. When a tab is selected, the manager hides the previously shown
 * fragment and shows the new one, creating and adding it under the tag on first use, then reports
 * the id and title to an optional listener. addTab reuses a fragment already in the
 * FragmentManager under the same tag when its class matches. clear removes the fragments and tabs,
 * while destroy also unregisters from the TabLayout.
 */
package com.lorneza.app.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 *  自定义的 tablayout 管理
 *
 */
public class TabLayoutManager implements TabLayout.OnTabSelectedListener {
    public static final String TAG = "TabLayoutManager";

    public interface OnTabSelectedListener {
        void onSelected(int index, CharSequence tabTitle);
    }

    public FragmentManager mFragmentManager;
    public int mContainerId;
    public TabLayout mTabLayout;
    public final ArrayMap<String, TabInfo> mTabs = new ArrayMap<>();
    public OnTabSelectedListener mOnTabSelectedListener;
    public TabInfo mLastTab;

    public TabLayoutManager(FragmentManager fragmentManager, int containerId, TabLayout tabLayout) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        mTabLayout = tabLayout;
        // Removing before adding keeps this manager registered once even if the same TabLayout
        // already had it as a listener.
        mTabLayout.removeOnTabSelectedListener(this);
        mTabLayout.addOnTabSelectedListener(this);
    }


    private void removeAllFragment() {
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Iterates the tag map rather than the TabLayout, so only fragments this manager recorded
        // are removed; entries whose fragment was never created are skipped.
        for (int i = 0; i < mTabs.size(); i++) {
            TabInfo info = mTabs.valueAt(i);
            if (info == null) continue;
            if (info.fragment != null) {
                Fragment fragment = mFragmentManager.findFragmentByTag(info.tag);
                Log.d(TAG, "Remove all tabs: " + fragment + ", " + info.fragment);
                // Removes the instance the FragmentManager holds under the tag when it is the
                // recorded one, otherwise the recorded instance.
                if (fragment == info.fragment) {
                    ft.remove(fragment);
                } else {
                    ft.remove(info.fragment);
                }
            }
        }
        ft.commitAllowingStateLoss();
        // Executing immediately makes the removals finish before clear drops the TabInfo entries
        // that referenced the fragments.
        mFragmentManager.executePendingTransactions();
    }

    public void clear() {
        Log.d(TAG, "clear");
        removeAllFragment();
        mTabs.clear();
        mTabLayout.removeAllTabs();
        mLastTab = null;
    }

    /**
     * Unlike clear, this leaves fragments in the FragmentManager and stops listening to the
     * TabLayout, so the manager is not meant to be used afterwards.
     */
    public void destroy() {
        Log.d(TAG, "destroy");
        mTabs.clear();
        mTabLayout.removeAllTabs();
        mTabLayout.removeOnTabSelectedListener(this);
        mLastTab = null;
        mOnTabSelectedListener = null;
    }

    public void addTab(int id, TabLayout.Tab tab, Class<?> clss, Bundle args, boolean setCurrentTab) {
        // Tags are the decimal id, e.g. id 3 gives "3"; the same string tags the Tab, keys mTabs
        // and names the fragment in the FragmentManager.
        String tag = "" + id;
        tab.setTag(tag);
        TabInfo info = new TabInfo(tag, clss, args);
        info.fragment = mFragmentManager.findFragmentByTag(tag);
        // A fragment already under this tag, such as one restored by the FragmentManager, is
        // hidden and given the new args through onNewBundle if it has the expected class, and
        // removed otherwise so it is created again on selection.
        if (info.fragment != null && !info.fragment.isDetached()) {
            Class<?> newClss = info.fragment.getClass();
            if (newClss == info.clss) {
                final FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.hide(info.fragment);
                ft.commitAllowingStateLoss();
                if (info.fragment instanceof BaseFragment) {
                    BaseFragment fragment = (BaseFragment)info.fragment;
                    fragment.onNewBundle(args);
                }
            } else {
                final FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.remove(info.fragment);
                ft.commitAllowingStateLoss();
                info.fragment = null;
            }
        }
        if (mTabs.containsKey(tag)) {
            mTabs.remove(tag);
        }
        // The entry is stored before the tab is added, because adding with setCurrentTab true
        // selects it and onTabSelected looks the tag up in mTabs.
        mTabs.put(tag, info);
        mTabLayout.addTab(tab, setCurrentTab);
    }

    public void removeTab(int id, TabLayout.Tab tab) {
        String tag = "" + id;
        // Ids not registered through addTab are ignored, leaving the TabLayout unchanged.
        if (!mTabs.containsKey(tag)) {
            return;
        }
        mTabs.remove(tag);
        mTabLayout.removeTab(tab);
    }

    public int getTabCount() {
        return mTabLayout == null ? 0 : mTabLayout.getTabCount();
    }

    public void setCurrentTab(int index) {
        // Out-of-range indexes fall back to the first tab, e.g. index 5 with three tabs selects
        // index 0.
        if (index < 0 || index >= mTabLayout.getTabCount()) {
            index = 0;
        }
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    public TabLayout.Tab getTabAt(int index) {
        return mTabLayout.getTabAt(index);
    }

    public void updateTabTitle(String title, int idx) {
        if (idx < 0 || idx >= mTabLayout.getTabCount()) return;
        TabLayout.Tab tab = mTabLayout.getTabAt(idx);
        if (tab != null) {
            tab.setText(title);
        }
    }

    public Fragment findFragmentAt(int index) {
        int count = mTabLayout.getTabCount();
        if (index < 0 || index >= count) return null;
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        String tag = (String) tab.getTag();
        return mTabs.get(tag).fragment;
    }

    public int getCurrentTabId() {
        // Tags come from integer ids, but a negative id like -2 gives "-2", which fails the
        // digits-only check, so 0 is returned for it.
        if (mLastTab != null && TextUtils.isDigitsOnly(mLastTab.tag)) {
            return Integer.parseInt(mLastTab.tag);
        }
        return 0;
    }

    public Fragment getCurrentTab() {
        if (mLastTab != null) {
            return mLastTab.fragment;
        }
        return null;
    }

    public String getCurrentTabText() {
        if (mTabLayout.getSelectedTabPosition() >= 0) {
            TabLayout.Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
            if (tab != null && !TextUtils.isEmpty(tab.getText())) {
                return tab.getText().toString();
            }
        }
        return null;
    }

    public void setTabSelectByTabText(String tabText) {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null && TextUtils.equals(tabText, tab.getText())) {
                tab.select();
                break;
            }
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener l) {
        mOnTabSelectedListener = l;
    }


    @Override
    @SensorsDataInstrumented
    public void onTabSelected(TabLayout.Tab tab) {
        // When the FragmentManager is destroyed or has saved its state, no transaction is run,
        // mLastTab is not changed and the listener is not called; only the tracking call still
        // happens.
        if (mFragmentManager.isDestroyed() || mFragmentManager.isStateSaved()) {
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            return;
        }
        TabInfo newTab = mTabs.get(tab.getTag());
        // Selecting the tab whose TabInfo is already current skips the transaction, but the
        // listener below is still notified.
        if (mLastTab != newTab) {
            final FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mLastTab != null && mLastTab.fragment != null) {
                ft.hide(mLastTab.fragment);
            }
            if (newTab != null) {
                if (newTab.fragment == null) {
                    // Fragments are created lazily on first selection with the stored args and
                    // added under the tag, so addTab can find them by tag later.
                    newTab.fragment = Fragment.instantiate(mTabLayout.getContext(), newTab.clss.getName(), newTab.args);
                    ft.add(mContainerId, newTab.fragment, newTab.tag);
                }
                ft.show(newTab.fragment);
            }
            mLastTab = newTab;
            ft.commitAllowingStateLoss();
            // Runs the hide and show now, so getCurrentTab and the listener see the new fragment
            // already in place.
            mFragmentManager.executePendingTransactions();
        }

        if (mOnTabSelectedListener != null) {
            // The tag is parsed back into the id passed to addTab; this assumes every tab carries
            // a tag set by addTab.
            mOnTabSelectedListener.onSelected(Integer.parseInt((String)tab.getTag()), tab.getText());
        }
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Per-tab record keyed by tag; fragment stays null until the tab is first selected or a
     * matching fragment is found in addTab.
     */
    public static final class TabInfo {
        public final String tag;
        public final Class<?> clss;
        public Bundle args;
        public Fragment fragment;

        public TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

}
