/*
 * Lets the user pick which of two colour schemes marks price rises and falls, stored as the
 * boolean session key "THEME_REDUPGREENDOWN" with true as the default. initViews selects the icon
 * matching the stored value. Tapping the other row updates the shared default theme, saves the
 * key, recreates the activity and swaps the selection. Analytics events record the page view, each
 * real switch and back presses.
 */
package com.lorneza.app.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;

import com.dlb.app.R;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 行情色彩界面
 */
@NBSInstrumented
public class SettingsColorFragment extends BaseContentFragment {

    /**
     * Exactly one icon is selected after initViews, so each click handler uses isSelected() as the
     * current choice.
     */
    public ImageView redUpIcon;
    public ImageView greenUpIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SettingsColorFragment.class.getName(),
                "com.lorneza.app.fragment.more.SettingsColorFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.f9, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(SettingsColorFragment.class.getName(),
                "com.lorneza.app.fragment.more.SettingsColorFragment");
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(SettingsColorFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(SettingsColorFragment.class.getName());
    }

    @Override
    public void findViews(View view) {
        // Looked up through the fragment's own findViewById rather than the view argument.
        redUpIcon = (ImageView) findViewById(R.id.xe);
        greenUpIcon = (ImageView) findViewById(R.id.xf);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs from onActivityCreated, so the page-view event fires again whenever that callback
        // runs, including after the recreate triggered by a colour switch.
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("涨跌色设置"));

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.akz);
        // A missing key reads as true, so with nothing saved the first option's icon is selected.
        if (getSession().getBoolean("THEME_REDUPGREENDOWN", true)) {
            redUpIcon.setSelected(true);
        } else {
            greenUpIcon.setSelected(true);
        }
        findViewById(R.id.abz).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the already selected row does nothing, with no save, recreate or event.
                // The theme object and session are updated before recreate, so the rebuilt screens
                // read the new value.
                if (!redUpIcon.isSelected()) {
                    ThemeFactory.instance().getDefaultTheme().setRedUpGreenDown(true);
                    getSession().saveBoolean("THEME_REDUPGREENDOWN", true);
                    getActionBarActivity().recreate();
                    greenUpIcon.setSelected(false);
                    redUpIcon.setSelected(true);
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleEventSimpleProperties(
                                    "涨跌色设置", "红涨绿跌"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.ac0).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Mirror of the other handler with false; the recorded label names the opposite
                // scheme.
                if (!greenUpIcon.isSelected()) {
                    ThemeFactory.instance().getDefaultTheme().setRedUpGreenDown(false);
                    getSession().saveBoolean("THEME_REDUPGREENDOWN", false);
                    getActionBarActivity().recreate();
                    greenUpIcon.setSelected(true);
                    redUpIcon.setSelected(false);
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleEventSimpleProperties(
                                    "涨跌色设置", "绿涨红跌"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before initViews reads the icons and sets listeners; the page-view
        // event goes out last.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        // The back event is recorded before the base class handles back, and its result is
        // returned unchanged.
        AnalyticsTracker.getInstance().track("NativeAppClick",
                EventProperties.titleEventSimpleProperties(
                        "涨跌色设置", "返回"));
        return super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SettingsColorFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SettingsColorFragment.class.getName(),
                "com.lorneza.app.fragment.more.SettingsColorFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(SettingsColorFragment.class.getName(),
                "com.lorneza.app.fragment.more.SettingsColorFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(SettingsColorFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SettingsColorFragment.class.getName(),
                "com.lorneza.app.fragment.more.SettingsColorFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(SettingsColorFragment.class.getName(),
                "com.lorneza.app.fragment.more.SettingsColorFragment");
    }
}
