/*
 * Binds a TabLayout and a ViewPager to one list of tab descriptors, so each tab maps to a lazily
 * created fragment page at the same index. Tab taps flow through onTabSelected into
 * setCurrentItem, and page swipes flow through onPageSelected back into tab.select, where the
 * isSelected checks stop the two from looping. The mTabs list is shared state: getItem builds
 * fragments from it, instantiateItem records the live fragment back into it, and visibility hints
 * rely on that record. Call setUp or the three-argument constructor before addTab, since adding a
 * tab dereferences mTabLayout.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class TabLayoutPageManager extends FragmentStatePagerAdapter
        implements TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener {
    public static final String TAG = "TabLayoutPageManager";
    public Context mContext;
    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    public OnTabSelectedListener mOnTabSelectedListener;
    public List<TabInfo> mTabs = new ArrayList<>();
    /**
     * Set by replaceTabContent so getItemPosition reports POSITION_NONE and the pager rebuilds its
     * pages; cleared by the next page scroll or selection, and by clear and destroy.
     */
    public boolean mIsReplacing = false;
    /**
     * Leaves the views and context unset, so setUp must be called before any tab is added or
     * getItem runs.
     */
    public TabLayoutPageManager(FragmentManager fm) {
        super(fm);
    }

    public TabLayoutPageManager(FragmentManager fm, TabLayout tabLayout, ViewPager pager) {
        super(fm);
        mContext = tabLayout.getContext();
        mTabLayout = tabLayout;
        mViewPager = pager;
        mViewPager.setAdapter(this);
        mTabLayout.addOnTabSelectedListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    public void setUp(TabLayout tabLayout, ViewPager pager) {
        mContext = tabLayout.getContext();
        mTabLayout = tabLayout;
        mViewPager = pager;
        mViewPager.setAdapter(this);
        mTabLayout.addOnTabSelectedListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * The descriptor is appended to mTabs whatever position is, so position only sets the tag;
     * tags match list indexes only when tabs are added in order 0, 1, 2 and so on.
     */
    public void addTab(int position, TabLayout.Tab tab, Class<?> clss, Bundle args, boolean isSelect) {
        String tag = position+"";
        tab.setTag(tag);
        TabInfo info = new TabInfo(tag, clss, args);
        mTabs.add(info);
        // Selecting here fires onTabSelected, which moves the pager to this tab.
        mTabLayout.addTab(tab, isSelect);

        notifyDataSetChanged();
    }
    /**
     * Matches by class identity and replaces only the first tab whose class is oldClss; with no
     * match nothing changes. The new descriptor reuses the index as its tag and has no fragment
     * until instantiateItem runs again, and the TabLayout tab itself is left as is.
     */
    public void replaceTabContent(Class<?> oldClss, Class<?> newClss,Bundle args) {
        TabInfo oldInfo = null;
        for(TabInfo info:mTabs){
            if(oldClss == info.clss){
                oldInfo = info;
                break;
            }
        }
        if(oldInfo!=null){
            mIsReplacing = true;
            int position = mTabs.indexOf(oldInfo);
            TabInfo newTabInfo = new TabInfo(position+"", newClss,args);
            mTabs.remove(position);
            mTabs.add(position,newTabInfo);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mIsReplacing = false;
        mTabs.clear();
        mTabLayout.removeAllTabs();
        notifyDataSetChanged();
    }

    /**
     * Detaches both listeners and drops the tab data, but leaves this adapter set on the pager and
     * keeps the view references.
     */
    public void destroy() {
        mIsReplacing = false;
        mTabs.clear();
        mTabLayout.removeOnTabSelectedListener(this);
        mViewPager.removeOnPageChangeListener(this);
        mOnTabSelectedListener = null;
        mContext = null;
    }


    public void setOnTabSelectedListener(OnTabSelectedListener listener){
        mOnTabSelectedListener = listener;
    }

    /**
     * Returns the fragment last recorded by instantiateItem for the current page, or null when
     * there are no tabs, the index is out of range, or that page has not been instantiated yet.
     */
    public Fragment getCurrentTab() {
        if (mTabs.isEmpty() || mViewPager.getCurrentItem() < 0 || mViewPager.getCurrentItem() >= mTabs.size()) {
            return null;
        }
        return mTabs.get(mViewPager.getCurrentItem()).getFragment();
    }


    public void setCurrentTab(int currentTab) {

        int index = currentTab;
        // Out-of-range requests, negative ones included, fall back to the first tab; for example 5
        // with three tabs selects tab 0.
        if (currentTab < 0 || currentTab >= mTabLayout.getTabCount()) {
            index = 0;
        }

        TabLayout.Tab tab = mTabLayout.getTabAt(index);

        if (tab != null && !tab.isSelected()) {
            tab.select();
        }

        Log.d(TAG,"setCurrentTab--->>>"+currentTab + ", " + (tab != null ? tab.getText() : null));
    }

    /**
     * Selects the first tab whose text equals tabText, with TextUtils.equals treating two nulls as
     * equal; without a match nothing happens.
     */
    public void setTabSelectByTabText(String tabText){
        for(int index =0; index<mTabLayout.getTabCount();index++){
            TabLayout.Tab tab = mTabLayout.getTabAt(index);
            if(tab!=null){
                if(TextUtils.equals(tabText,tab.getText())){
                    tab.select();
                    return;
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        // Builds a fresh fragment by class name with the stored arguments; the state pager adapter
        // asks for this only when it has no fragment for the position.
        return Fragment.instantiate(mContext,info.clss.getName(),info.args);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // after a replace, force the pager to recreate its pages
        if (mIsReplacing) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    @NonNull
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Records the live fragment, including one restored from saved state, so getCurrentTab and
        // the scroll-state handler can reach it.
        mTabs.get(position).setFragment(fragment);
        return fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onTabSelected(TabLayout.Tab tab) {
        Log.d(TAG,"onTabSelected: "+tab.getPosition());
        // Keeps the pager in step with the tab; the resulting onPageSelected finds the tab already
        // selected and stops there.
        mViewPager.setCurrentItem(tab.getPosition());
        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onSelected(tab.getPosition());
            mOnTabSelectedListener.onTabSelectedText(tab.getText());
        }

        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Log.d(TAG,"onTabUnselected: "+tab.getPosition());

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Log.d(TAG,"onTabReselected: "+tab.getPosition());
        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabReselected(tab.getPosition());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Clearing the flag on any scroll or selection limits the forced page rebuild to the data
        // change that follows a replace.
        mIsReplacing = false;
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        mIsReplacing = false;
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if(tab!=null&&!tab.isSelected()){
            tab.select();
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Returns early when there are no tabs or the current page has no recorded fragment yet.
        if (mTabs.isEmpty() || mViewPager.getCurrentItem() > mTabs.size() || mTabs.get(mViewPager.getCurrentItem()).fragment == null) {
            return;
        }
        // The current page's fragment is marked not visible while the user drags and visible again
        // once the pager settles; the idle state leaves it unchanged.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                mTabs.get(mViewPager.getCurrentItem()).fragment.setUserVisibleHint(false);
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                mTabs.get(mViewPager.getCurrentItem()).fragment.setUserVisibleHint(true);
                break;
            default:
                break;
        }
    }


    public interface OnTabSelectedListener{
        public void onSelected(int position);
        /**
         * Default bodies let a listener implement only onSelected.
         */
        public default void onTabReselected(int position) {}
        public default void onTabSelectedText(CharSequence text) {}
    };

    /**
     * Describes one page: tag, fragment class and arguments are fixed, while fragment holds the
     * instance last attached by the pager and may be null.
     */
    public final static class TabInfo {
        public final String tag;
        public final Class<?> clss;
        public final Bundle args;
        public Fragment fragment;

        public TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            clss = _class;
            args = _args;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }
    }
}
