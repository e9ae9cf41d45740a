/*
 * Shows a market-breadth screen for one exchange: counts of rising, falling and unchanged stocks
 * with proportional bars, a chart of stocks per price-change band, and a tabbed pager of list
 * fragments below. onCreate reads the "exchange" argument and sets up the request helper, account
 * and theme. onActivityCreated then runs findViews, initViews and initData in that order, so views
 * are bound before tabs are built and before data arrives. initData calls loadUpDownInfo, whose
 * success callback passes the result to showSurvey, which sets counts and colours, sizes the bars
 * through setBarWidth and fills the chart through buildOptions.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.AccountManager;
import app.format.NumberFormatter;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.quote.MarketSurvey;
import com.lorneza.app.model.quote.Option;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.TabLayoutPageManager;
import com.lorneza.app.view.UpDownChart;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class MarketOverviewFragment extends BaseContentFragment {

    public TextView upCountView;
    public TextView downCountView;
    public UpDownChart upDownChart;
    public TextView updateTimeView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView upBar;
    public TextView downBar;
    public TextView balanceBar;
    public View cnOnlyView;
    /**
     * Supplies the token sent with the up/down request in loadUpDownInfo.
     */
    public AccountManager session;
    /**
     * Owns the request subscriptions; onDestroyView drops them all through unAllSubscription.
     */
    public RxApiRequest apiRequest;
    /**
     * Read in showSurvey to decide whether rising values use the red-up or the green-up colours
     * and drawables.
     */
    public BaseTheme theme;
    /**
     * Set in onCreate from the "exchange" argument, defaulting to "" when the key is absent. It is
     * compared with "HKEX", "US" and "CN"; any other value takes the default branch in initViews
     * and stops loadUpDownInfo before any request.
     */
    public String exchange;
    public TextView statsTitleView;
    public TextView timeView;
    public TabLayoutPageManager tabPageManager;
    /**
     * Starts at 0, follows tab selection through the listener set in initViews, and is reapplied
     * by setCurrentTab when initViews builds the tabs again.
     */
    public int currentTabIndex;

    @Override
    public void findViews(View view) {
        statsTitleView = (TextView) view.findViewById(R.id.ase);
        updateTimeView = (TextView) view.findViewById(R.id.c0s);
        upDownChart = (UpDownChart) view.findViewById(R.id.c0p);
        upCountView = (TextView) view.findViewById(R.id.c0q);
        downCountView = (TextView) view.findViewById(R.id.n0);
        upBar = (TextView) view.findViewById(R.id.c0r);
        downBar = (TextView) view.findViewById(R.id.n1);
        balanceBar = (TextView) view.findViewById(R.id.bal);
        cnOnlyView = view.findViewById(R.id.a7s);
        timeView = (TextView) view.findViewById(R.id.t7);
        tabLayout = (TabLayout) view.findViewById(R.id.b8t);
        viewPager = (ViewPager) view.findViewById(R.id.c1a);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadUpDownInfo();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // HKEX and US get their own title and stats heading and hide cnOnlyView; every other
        // exchange, CN included, gets the default texts and shows it.
        if (TextUtils.equals(exchange, "HKEX")) {
            setTitle(R.string.ayy);
            statsTitleView.setText(R.string.az7);
            cnOnlyView.setVisibility(View.GONE);
        } else if (TextUtils.equals(exchange, "US")) {
            setTitle(R.string.ayz);
            statsTitleView.setText(R.string.az8);
            cnOnlyView.setVisibility(View.GONE);
        } else {
            setTitle(R.string.ayx);
            statsTitleView.setText(R.string.az6);
            cnOnlyView.setVisibility(View.VISIBLE);
        }
        getCustomActionBar().enableRefresh(true);
        // The refresh button only reloads the selected tab through refreshCurrentTab, and only
        // while isEnable() is true; the up/down summary itself is requested once, from initData.
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    refreshCurrentTab();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tabPageManager = new TabLayoutPageManager(getChildFragmentManager(), tabLayout, viewPager);
        // Only onSelected does anything: it records the index so the selection can be restored
        // later.
        tabPageManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {
            @Override public void onTabReselected(int position) { }
            @Override public void onTabSelectedText(CharSequence text) { }
            @Override
            public void onSelected(int index) {
                currentTabIndex = index;
            }
        });
        // CN builds four tabs of MarketOverviewHSGFragment that differ only in their "type"
        // argument; other exchanges get two MarketOverview52wkFragment tabs told apart by the
        // "priceTag" JSON. A fresh Bundle is made for each tab so no two tabs share arguments.
        if (TextUtils.equals(exchange, "CN")) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "ntsh");
            tabPageManager.addTab(0, tabLayout.newTab().setCustomView(createTabView(getString(R.string.ayk))).setText(getString(R.string.ayk)),
                    MarketOverviewHSGFragment.class, bundle, false);

            bundle = new Bundle();
            bundle.putString("type", "ntsz");
            tabPageManager.addTab(1, tabLayout.newTab().setCustomView(createTabView(getString(R.string.ayv))).setText(getString(R.string.ayv)),
                    MarketOverviewHSGFragment.class, bundle, false);

            bundle = new Bundle();
            bundle.putString("type", "stsh");
            tabPageManager.addTab(2, tabLayout.newTab().setCustomView(createTabView(getString(R.string.ayf))).setText(getString(R.string.ayf)),
                    MarketOverviewHSGFragment.class, bundle, false);

            bundle = new Bundle();
            bundle.putString("type", "stsz");
            tabPageManager.addTab(3, tabLayout.newTab().setCustomView(createTabView(getString(R.string.ayg))).setText(getString(R.string.ayg)),
                    MarketOverviewHSGFragment.class, bundle, false);

            // A limit of 3 keeps up to three pages on each side of the current one, so all four CN
            // pages stay alive while the user switches tabs.
            viewPager.setOffscreenPageLimit(3);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("exchange", exchange);
            bundle.putString("priceTag", "{\"tab\":\"high52\"}");
            tabPageManager.addTab(0, tabLayout.newTab().setCustomView(createTabView(getString(R.string.aop))).setText(getString(R.string.aop)),
                    MarketOverview52wkFragment.class, bundle, false);
            bundle = new Bundle();
            bundle.putString("exchange", exchange);
            bundle.putString("priceTag", "{\"tab\":\"low52\"}");
            tabPageManager.addTab(1, tabLayout.newTab().setCustomView(createTabView(getString(R.string.aoq))).setText(getString(R.string.aoq)),
                    MarketOverview52wkFragment.class, bundle, false);
        }
        // Applies the stored index, which is 0 on first creation.
        tabPageManager.setCurrentTab(currentTabIndex);
    }

    /**
     * CN tabs use a different layout from the other exchanges; both put the label in a TextView
     * with the same id. Inflating with a null parent leaves sizing to the TabLayout that hosts the
     * view.
     */
    public final View createTabView(String text) {
        View tabView;
        if (TextUtils.equals(exchange, "CN")) {
            tabView = LayoutInflater.from(getActivity()).inflate(R.layout.nz, null);
            TextView tv = (TextView) tabView.findViewById(R.id.b8y);
            tv.setText(text);
        } else {
            tabView = LayoutInflater.from(getActivity()).inflate(R.layout.ny, null);
            TextView tv = (TextView) tabView.findViewById(R.id.b8y);
            tv.setText(text);
        }
        return tabView;
    }

    /**
     * 设置盘口时间
     *
     * @param time 显示的时间
     */
    public void setUpdateTime(String time) {
        // Puts the given time into the shared format string; nothing in this class calls it.
        timeView.setText(String.format(getString(R.string.tm), time));
    }

    /**
     * 请求刷新当前标签页
     */
    public final void refreshCurrentTab() {
        // Picks the refresh action by the runtime type of the current page: 52-week pages go back
        // to their first page, HSG pages refresh. A null page or any other type matches neither
        // instanceof test, so nothing happens.
        Fragment fragment = tabPageManager.getCurrentTab();
        if (fragment instanceof MarketOverview52wkFragment) {
            MarketOverview52wkFragment marketOverview52wkFragment = (MarketOverview52wkFragment) fragment;
            if (marketOverview52wkFragment.isEnable()) {
                marketOverview52wkFragment.resetToFirstPage();
            }
        } else if (fragment instanceof MarketOverviewHSGFragment) {
            MarketOverviewHSGFragment marketOverviewHSGFragment = (MarketOverviewHSGFragment) fragment;
            if (marketOverviewHSGFragment.isEnable()) {
                marketOverviewHSGFragment.refresh();
            }
        }
    }

    public final void loadUpDownInfo() {
        // Maps the exchange to the request type, for example "HKEX" to "hk"; an unknown exchange
        // returns before onStart, so the refresh indicator never turns on.
        String mType;
        if (TextUtils.equals(exchange, "HKEX")) {
            mType = "hk";
        } else if (TextUtils.equals(exchange, "US")) {
            mType = "us";
        } else if (TextUtils.equals(exchange, "CN")) {
            mType = "cn";
        } else {
            return;
        }
        // onStart turns the action-bar spinner on without any check, while onSuccess and onFailure
        // turn it off and update the screen only when isEnable() is true.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                        .getQuoteUpDownInfo(session.getToken(), mType),
                null, true, new OnDataLoader<MarketSurvey>() {

                    @Override
                    public void onFailure(String error_code, String error_message) {
                        Log.d(TAG, "getQuoteUpDownInfo onFailure " + error_message);
                        if (isEnable()) {
                            getCustomActionBar().refreshing(false);
                            showToast(error_message);
                        }
                    }

                    @Override
                    public void onSuccess(MarketSurvey survey) {
                        Log.d(TAG, "getQuoteUpDownInfo onSuccess : " + survey);
                        if (isEnable()) {
                            getCustomActionBar().refreshing(false);
                            showSurvey(survey);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d(TAG, "getQuoteUpDownInfo onStart");
                        getCustomActionBar().refreshing(true);
                    }
                }
        );
    }

    /**
     * Writes to another TextView inside the tab's custom view, with an id that depends on the CN
     * or non-CN tab layout, not the label set by createTabView. A missing tab or a tab with no
     * custom view is ignored.
     */
    public void setTabText(int child, String text) {
        if (child > tabLayout.getTabCount()) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(child);
        if (tab == null || tab.getCustomView() == null) {
            return;
        }
        View view = tab.getCustomView();
        if (TextUtils.equals(exchange, "CN")) {
            TextView tv = (TextView) view.findViewById(R.id.b90);
            tv.setText(text);
        } else {
            TextView tv = (TextView) view.findViewById(R.id.b8z);
            tv.setText(text);
        }
    }

    /**
     * A null result leaves the previous values on screen.
     */
    public final void showSurvey(MarketSurvey survey) {
        if (survey == null) {
            return;
        }
        // date_time is read as seconds, multiplied by 1000 into milliseconds and formatted in
        // GMT+8 before it is put into the time format string.
        updateTimeView.setText(String.format(getString(R.string.tm), DateUtil.formatMonthDayTimeGmt8(NumberFormatter.parseLong(survey.getDate_time()) * 1000)));
        upCountView.setText(getString(R.string.az9, survey.getUp_num()));
        downCountView.setText(getString(R.string.ayd, survey.getDown_num()));
        // The theme only swaps which colour attribute and bar drawable go with rising versus
        // falling, so the same counts can show red for up or green for up.
        if (theme.isRedUpGreenDown()) {
            upCountView.setTextColor(getThemeAttrColor(R.attr.j8));
            downCountView.setTextColor(getThemeAttrColor(R.attr.jk));
            upBar.setBackgroundResource(R.drawable.l2);
            downBar.setBackgroundResource(R.drawable.jo);
        } else {
            upCountView.setTextColor(getThemeAttrColor(R.attr.jk));
            downCountView.setTextColor(getThemeAttrColor(R.attr.j8));
            upBar.setBackgroundResource(R.drawable.jp);
            downBar.setBackgroundResource(R.drawable.l3);
        }
        // Each share is its count divided by the total of the three counts. Parsing the numerators
        // as double makes this floating-point division. Example: up 600, down 300, unchanged 100
        // give a sum of 1000 and shares of 0.6, 0.3 and 0.1.
        int sum = NumberFormatter.parseInt(survey.getUp_num()) + NumberFormatter.parseInt(survey.getDown_num()) + NumberFormatter.parseInt(survey.getBal_num());
        double up = NumberFormatter.parseDouble(survey.getUp_num()) / sum;
        double down = NumberFormatter.parseDouble(survey.getDown_num()) / sum;
        double bal = NumberFormatter.parseDouble(survey.getBal_num()) / sum;
        setBarWidth(upBar, up);
        setBarWidth(downBar, down);
        setBarWidth(balanceBar, bal);
        // The chart receives the eleven buckets in the order buildOptions adds them.
        List<com.lorneza.app.model.quote.Option> options = buildOptions(survey.getInfo());
        upDownChart.setData(options);
    }

    // 按比例分配可用宽度，最小 20dp
    public final void setBarWidth(View view, double r) {
        int width = (int) ((double) (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 130.0F)) * r);
        if (width < DensityUtils.dpToPx(getContext(), 20.0F)) {
            width = DensityUtils.dpToPx(getContext(), 20.0F);
        }

        // The cast requires each bar's parent to be a LinearLayout; the width is written back
        // through setLayoutParams so the change is laid out.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * Maps info fields A to K, in that fixed order, from the biggest rise to the biggest fall. CN
     * labels use bands of 2, 5 and 7 points, closed by limit-up and limit-down buckets. Other
     * exchanges use 5-point bands up to 20 in each direction.
     */
    public List<com.lorneza.app.model.quote.Option> buildOptions(MarketSurvey.InfoBean info) {
        List<com.lorneza.app.model.quote.Option> options = new ArrayList<>();
        if (TextUtils.equals(exchange, "CN")) {
            options.add(new com.lorneza.app.model.quote.Option("涨停", info.getA()));
            options.add(new com.lorneza.app.model.quote.Option(">7", info.getB()));
            options.add(new com.lorneza.app.model.quote.Option("7~5", info.getC()));
            options.add(new com.lorneza.app.model.quote.Option("5~2", info.getD()));
            options.add(new com.lorneza.app.model.quote.Option("2~0", info.getE()));
            options.add(new com.lorneza.app.model.quote.Option("0", info.getF()));
            options.add(new com.lorneza.app.model.quote.Option("0~-2", info.getG()));
            options.add(new com.lorneza.app.model.quote.Option("-2~-5", info.getH()));
            options.add(new com.lorneza.app.model.quote.Option("-5~-7", info.getI()));
            options.add(new com.lorneza.app.model.quote.Option("<-7", info.getJ()));
            options.add(new com.lorneza.app.model.quote.Option("跌停", info.getK()));
        } else {
            options.add(new com.lorneza.app.model.quote.Option(">20", info.getA()));
            options.add(new com.lorneza.app.model.quote.Option("15~20", info.getB()));
            options.add(new com.lorneza.app.model.quote.Option("10~15", info.getC()));
            options.add(new com.lorneza.app.model.quote.Option("5~10", info.getD()));
            options.add(new com.lorneza.app.model.quote.Option("0~5", info.getE()));
            options.add(new com.lorneza.app.model.quote.Option("0", info.getF()));
            options.add(new com.lorneza.app.model.quote.Option("0~-5", info.getG()));
            options.add(new com.lorneza.app.model.quote.Option("-5~-10", info.getH()));
            options.add(new com.lorneza.app.model.quote.Option("-10~-15", info.getI()));
            options.add(new com.lorneza.app.model.quote.Option("-15~-20", info.getJ()));
            options.add(new com.lorneza.app.model.quote.Option("<-20", info.getK()));
        }
        return options;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tracing calls wrap view creation; super.onCreateView runs but its result is discarded in
        // favour of this fragment's own layout, inflated without attaching it to the container.
        NBSFragmentSession.fragmentOnCreateViewBegin(MarketOverviewFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MarketOverviewFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ec, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(MarketOverviewFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MarketOverviewFragment");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the request helper, account, theme and exchange here, because initViews and
        // loadUpDownInfo read them once onActivityCreated runs.
        NBSTraceEngine.startTracingInFragment(MarketOverviewFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        session = AccountManager.get(getContext());
        theme = ThemeFactory.instance().getDefaultTheme();
        // Without arguments, exchange stays null; the TextUtils.equals checks then send it down
        // the default branch in initViews, and loadUpDownInfo returns early.
        if (getArguments() != null) {
            exchange = getArguments().getString("exchange", "");
            Log.e("devtag", "mExchange: " + exchange);
        }
        NBSFragmentSession.fragmentOnCreateEnd(MarketOverviewFragment.class.getName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: initViews uses the fields bound by findViews, and the data requested
        // by initData is shown on those views.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Drops pending request subscriptions before the views go away, then removes the custom
        // view from the action bar, all before the base class tears the view down.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        getCustomActionBar().removeCustomView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The tracing calls in this and the next lifecycle overrides only report the fragment's
        // state; the behaviour itself comes from the base class.
        NBSFragmentSession.getInstance().fragmentSessionPause(MarketOverviewFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MarketOverviewFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MarketOverviewFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MarketOverviewFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MarketOverviewFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(MarketOverviewFragment.class.getName(),
                        "com.lorneza.app.fragment.quote.MarketOverviewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MarketOverviewFragment.class.getName(),
                "com.lorneza.app.fragment.quote.MarketOverviewFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes the visibility hint to tracing first, then to the base class unchanged.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MarketOverviewFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
