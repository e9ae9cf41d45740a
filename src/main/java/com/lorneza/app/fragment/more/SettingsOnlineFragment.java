/*
 * Lets the user pick how long a trade login lasts from four fixed choices: 30 minutes, 1, 6 or 12
 * hours. onCreate builds the request helper and the account manager, and onActivityCreated then
 * runs findViews, initViews and initData in that order, so the stored duration is read only after
 * both exist. findViews checks the radio button that matches the user's stored duration string
 * before attaching the listener. Each later change goes to saveTradeDuration, which posts the
 * value to the trade server and, on success, writes it back into the cached user. Page views,
 * clicks and back presses are reported to the analytics tracker.
 */
package com.lorneza.app.fragment.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 登录时长
 */
@NBSInstrumented
public class SettingsOnlineFragment extends BaseContentFragment {

    /**
     * Holds the four duration choices; it is set in findViews, and its checked button is the one
     * the listener reacts to.
     */
    public RadioGroup tradeDurationGroup;
    /**
     * Request helper created in onCreate and reused by saveTradeDuration for every save.
     */
    public RxApiRequest apiRequest;

    /**
     * Obtained in onCreate; it supplies the cached user whose duration is read and written, and
     * the token sent with each save.
     */
    public AccountManager accountManager;

    @Override
    public void findViews(View contentView) {
        tradeDurationGroup = (RadioGroup) contentView.findViewById(R.id.b00);

        // The duration is stored as a string of hours, so half an hour is "0.5". A null or any
        // other value, such as "2", matches no branch and leaves every button unchecked.
        String tradeDuration = accountManager.getUser().getTrade_duration();
        if (TextUtils.equals(tradeDuration, "0.5")) {
            tradeDurationGroup.check(R.id.azh);
        } else if (TextUtils.equals(tradeDuration, "1")) {
            tradeDurationGroup.check(R.id.azg);
        } else if (TextUtils.equals(tradeDuration, "6")) {
            tradeDurationGroup.check(R.id.azk);
        } else if (TextUtils.equals(tradeDuration, "12")) {
            tradeDurationGroup.check(R.id.aze);
        }

        // The listener is attached only after the initial check, so restoring the stored value
        // does not trigger a save or a click event.
        tradeDurationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.aze:
                        // String.valueOf gives the same strings the branches above compare
                        // against: 12 becomes "12" and 0.5 becomes "0.5". A saved value is
                        // therefore recognised the next time the screen opens.
                        saveTradeDuration(String.valueOf(12));
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofPageElement("设置交易登录时长", "12小时"));
                        break;
                    case R.id.azg:
                        saveTradeDuration(String.valueOf(1));
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofPageElement("设置交易登录时长", "1小时"));
                        break;
                    case R.id.azh:
                        saveTradeDuration(String.valueOf(0.5));
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofPageElement("设置交易登录时长", "30分钟"));
                        break;
                    case R.id.azk:
                        saveTradeDuration(String.valueOf(6));
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofPageElement("设置交易登录时长", "6小时"));
                        break;
                    // An unknown id saves nothing, but the generic radio group tracking below
                    // still runs.
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.ofPage("设置交易登录时长"));

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.amg);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view built in onCreateView, so the lookups in findViews find their
        // widgets here. findViews also needs accountManager, which onCreate has already set.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofPageElement("设置交易登录时长", "返回"));
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create hook closes after the fields are
        // set, so the measured span covers this fragment's own setup.
        NBSTraceEngine.startTracingInFragment(SettingsOnlineFragment.class.getName());
        super.onCreate(savedInstanceState);
        this.apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(SettingsOnlineFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SettingsOnlineFragment.class.getName(), "com.lorneza.app.fragment.more.SettingsOnlineFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fa, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(SettingsOnlineFragment.class.getName(), "com.lorneza.app.fragment.more.SettingsOnlineFragment");
        return contentView;
    }

    /**
     * Sends the chosen duration to the trade server for the current user token. The local user
     * copy is updated only in onSuccess, so after a failure, which is shown with its message, the
     * radio group shows a value the account does not hold until the screen is reopened.
     */
    public void saveTradeDuration(final String duration) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                        .setUserExpiredTime(accountManager.getUserToken(), duration),
                new OnDataLoader<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.d(TAG, "ExpiredTime: " + s);
                        accountManager.getUser().setTrade_duration(duration);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d(TAG, "ExpiredTime failed: " + message);
                        // The failure is always logged, but it is shown to the user only while
                        // isEnable() holds.
                        if (isEnable()) showToast(message);
                    }
                });
    }

    @Override public void onPause() {
        // Each lifecycle override wraps its super call with session hooks: begin before super and
        // end after it, while a pause is reported before super.onPause together with the current
        // visibility.
        NBSFragmentSession.getInstance().fragmentSessionPause(SettingsOnlineFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SettingsOnlineFragment.class.getName(), "com.lorneza.app.fragment.more.SettingsOnlineFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(SettingsOnlineFragment.class.getName(), "com.lorneza.app.fragment.more.SettingsOnlineFragment");
    }

    @Override public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SettingsOnlineFragment.class.getName(), "com.lorneza.app.fragment.more.SettingsOnlineFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(SettingsOnlineFragment.class.getName(), "com.lorneza.app.fragment.more.SettingsOnlineFragment");
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SettingsOnlineFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
