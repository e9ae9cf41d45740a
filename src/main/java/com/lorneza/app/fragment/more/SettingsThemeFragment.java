/*
 * Shows the skin settings screen with dark and light themes and, from API 29 on, a follow-system
 * option. initViews reads the stored theme type and follow-system flag from the session to mark
 * the selected icon, then wires one click handler per row. Each handler only records the click
 * when its choice is already selected. Otherwise it stores the follow-system flag, asks the
 * application to switch theme and reports the choice to analytics. Throughout, theme type 0 is the
 * dark theme and 1 the light one.
 */
package com.lorneza.app.fragment.more;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;

import com.dlb.app.R;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class SettingsThemeFragment extends BaseContentFragment {

    /**
     * The three icons and the follow row are found in findViews and read by initViews and the
     * click handlers, so findViews must run first.
     */
    public ImageView lightThemeIcon;
    public ImageView darkThemeIcon;
    public ImageView followSystemIcon;
    public View followSystemRow;

    @Override
    public void findViews(View contentView) {
        darkThemeIcon = (ImageView) findViewById(R.id.xg);
        lightThemeIcon = (ImageView) findViewById(R.id.xi);
        followSystemIcon = (ImageView) findViewById(R.id.xh);
        followSystemRow = findViewById(R.id.ac3);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.ofPage("皮肤设置"));

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.am2);
        int themeType = getSession().getInt("THEME_TYPE", 0);
        // Only 0 counts as dark, so a missing value, which defaults to 0, shows dark, while 1 or
        // any other number shows light.
        boolean darkTheme = themeType == 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            followSystemRow.setVisibility(View.VISIBLE);
            // When following the system, only the follow icon is selected; the dark and light
            // icons are both cleared whatever the stored type is.
            boolean followSystem = getSession().getBoolean("THEME_TYPE_FOLLOW_SYSTEM", false);
            followSystemIcon.setSelected(followSystem);
            darkThemeIcon.setSelected(!followSystem && darkTheme);
            lightThemeIcon.setSelected(!followSystem && !darkTheme);
        } else {
            // Below API 29 the row is hidden and the follow flag is not read, so exactly one of
            // dark or light is selected.
            followSystemRow.setVisibility(View.GONE);
            darkThemeIcon.setSelected(darkTheme);
            lightThemeIcon.setSelected(!darkTheme);
        }
        findViewById(R.id.ac2).setOnClickListener(v -> {
            // Tapping the choice that is already selected records the click and returns without
            // touching the session or the theme.
            if (darkThemeIcon.isSelected()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                return;
            }
            // Picking a fixed theme clears the follow flag first, so the stored choice stops
            // tracking the system.
            getSession().saveBoolean("THEME_TYPE_FOLLOW_SYSTEM", false);
            ((ForthrightApplication) app).switchTheme(0);
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofPageElement("皮肤设置", "经典黑"));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.ac4).setOnClickListener(v -> {
            if (lightThemeIcon.isSelected()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                return;
            }
            getSession().saveBoolean("THEME_TYPE_FOLLOW_SYSTEM", false);
            ((ForthrightApplication) app).switchTheme(1);
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofPageElement("皮肤设置", "简洁白"));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // This listener is set on every API level, but below API 29 the row is GONE, so it cannot
        // be tapped.
        findViewById(R.id.ac3).setOnClickListener(v -> {
            if (followSystemIcon.isSelected()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                return;
            }
            // The flag is stored as true before the switch, and the current system mode is then
            // mapped to a concrete theme: dark gives 0, anything else gives 1.
            getSession().saveBoolean("THEME_TYPE_FOLLOW_SYSTEM", true);
            boolean systemDarkTheme = ThemeFactory.instance().isSystemDarkTheme(getContext());
            ((ForthrightApplication) app).switchTheme(systemDarkTheme ? 0 : 1);
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofPageElement("皮肤设置", "跟随系统"));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up before initViews selects icons and attaches listeners to them, and
        // the page view is tracked last.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        // The back press is tracked before the base class decides whether it consumes it.
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofPageElement("皮肤设置", "返回"));
        return super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SettingsThemeFragment.class.getName(), "com.lorneza.app.fragment.more.SettingsThemeFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fc, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(SettingsThemeFragment.class.getName(), "com.lorneza.app.fragment.more.SettingsThemeFragment");
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate, and the create hook closes after it.
        NBSTraceEngine.startTracingInFragment(SettingsThemeFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(SettingsThemeFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(SettingsThemeFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SettingsThemeFragment.class.getName(), "com.lorneza.app.fragment.more.SettingsThemeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(SettingsThemeFragment.class.getName(), "com.lorneza.app.fragment.more.SettingsThemeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SettingsThemeFragment.class.getName(), "com.lorneza.app.fragment.more.SettingsThemeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(SettingsThemeFragment.class.getName(), "com.lorneza.app.fragment.more.SettingsThemeFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SettingsThemeFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
