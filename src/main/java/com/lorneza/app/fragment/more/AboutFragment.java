/*
 * Runs the About screen. It shows the app version with a Beta suffix and opens legal and
 * introduction pages in an in-app web view, plus one external link in the browser. On creation it
 * quietly asks the upgrade endpoint whether to show the upgrade entry, and tapping that entry
 * repeats the request with a loading dialog, then opens upgrade tips. Tapping the version text
 * builds a build-details report from manifest metadata, device data and this app's traffic
 * counters. onCreate must create apiRequest before onActivityCreated runs findViews, initViews and
 * initData in that order.
 */
package com.lorneza.app.fragment.more;

import android.annotation.SuppressLint;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.core.AccountManager;
import app.util.DensityUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.Upgrade;
import com.lorneza.app.view.ClickTextView;
import com.lorneza.app.view.CommonAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.TimeUtils;

@NBSInstrumented
public class AboutFragment extends BaseContentFragment {

    public ClickTextView versionText;
    /**
     * Starts in the layout's own visibility; loadUpgrade makes it visible on success and hides it
     * on failure.
     */
    public View upgradeEntry;
    /**
     * Shared by loadUpgrade and checkUpgrade; its subscriptions are cancelled in onDestroyView.
     */
    public RxApiRequest apiRequest;
    public TextView versionLabel;

    @SuppressLint("StringFormatMatches")
    @Override
    public void findViews(View view) {
        // Expects BUILD_INFO metadata holding at least two comma-separated parts, the second at
        // least 10 characters long; otherwise the split index or substring throws here, before any
        // view is found.
        String buildInfo =  DeviceInfo.getAppStringMetaData(getContext(), "BUILD_INFO");
        String vcs = buildInfo.split(",")[0];
        String datetime = buildInfo.split(",")[1];
        TimeUtils.convert8Bit(datetime.substring(0, 10));
        versionText = view.findViewById(R.id.b_w);
        versionLabel = view.findViewById(R.id.b_x);
        upgradeEntry = view.findViewById(R.id.c1m);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b_0);
        versionText.setClickTimes(2);
        // The version name is the format argument of a string resource, with "_Beta" appended
        // after formatting; versionLabel shows the bare name plus the suffix, e.g. "3.2.0_Beta".
        versionText.setText(String.format(getString(R.string.vr), DeviceInfo.getAppVersion(getActivity()))+"_Beta");
        versionLabel.setText(DeviceInfo.getAppVersion(getActivity())+"_Beta");
        // The rows below that open web pages all follow one pattern: a string resource as the page
        // title, a relative path expanded by UrlBuilder.buildMobileUrl, and a click event tagged
        // with the same title.
        findViewById(R.id.b_s).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebUtils.openWeb(getContext(), getString(R.string.fm), UrlBuilder.buildMobileUrl("fdzq/Account/introduction.html"), false);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("关于我们",getString(R.string.fm)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.ai4).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Unlike the silent check made when the page opens, this path shows a loading
                // dialog and then the upgrade tips.
                checkUpgrade();
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("关于我们",getString(R.string.fp)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.b_u).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebUtils.openWeb(getContext(), getString(R.string.fn), UrlBuilder.buildMobileUrl("fdzq/Account/disclaimer.html"), false);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("关于我们",getString(R.string.fn)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.b_v).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebUtils.openWeb(getContext(), getString(R.string.agk), UrlBuilder.buildMobileUrl("fdzq/Account/privacy.html?apptheme=1"), false);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("关于我们",getString(R.string.agk)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.b_q).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebUtils.openWeb(getContext(), getString(R.string.fq), UrlBuilder.buildMobileUrl("fdzq/Agreement/index.html"), false);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("关于我们",getString(R.string.fq)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.qc).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the text of a string resource in an external browser and, unlike the other
                // rows, records no analytics event.
                WebUtils.openInBrowser(getActivity(), getString(R.string.abe));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        versionText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Builds the build-details dialog described in showBuildInfo.
                showBuildInfo();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Same order as the other fragments: views, then listeners, then data. findViews also
        // parses BUILD_INFO, so malformed metadata fails at this point.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The background upgrade check runs on every activity creation and only changes
        // upgradeEntry's visibility.
        loadUpgrade();
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("关于我们"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(AboutFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        NBSFragmentSession.fragmentOnCreateEnd(AboutFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AboutFragment.class.getName(),
                "com.lorneza.app.fragment.more.AboutFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.cd, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(AboutFragment.class.getName(),
                "com.lorneza.app.fragment.more.AboutFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view torn down before onCreate could create the helper.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    /**
     * Sends the token to the upgrade endpoint; the true flag is passed through to subscriber
     * unchanged.
     */
    public final void loadUpgrade() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).upgrade(AccountManager.get(getContext()).getToken()),
                true,
                new OnDataLoader<Upgrade>() {
                    @Override
                    public void onSuccess(Upgrade upgrade) {
                        if (!isEnable()) return;
                        // An exception from the view update is logged instead of crashing the
                        // screen.
                        try {
                            upgradeEntry.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Log.d(TAG, "Exception", e);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        if (!isEnable()) return;
                        upgradeEntry.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * Traffic figures come from TrafficStats for this app's uid and are converted from bytes to
     * megabytes.
     */
    public final void showBuildInfo() {
        int uid = getContext().getApplicationInfo().uid;
        // Dividing by 1024*1024 gives MB: 5,242,880 bytes gives 5.0, shown below as "5.0MB"; total
        // is rx plus tx.
        float rx = (float) TrafficStats.getUidRxBytes(uid) * 1f / (1024 * 1024);
        float tx = (float) TrafficStats.getUidTxBytes(uid) * 1f / (1024 * 1024);
        String message;
        // Positional placeholders %1$s to %5$s are in the header and %6$s to %8$s in the footer.
        // The pieces joined between them are plain text, so the eight arguments map by position to
        // mode, version code, version name, db version, channel, rx, tx and total.
        String header = "[mode   ] : %1$s \n[version] : %2$s \n[build  ] : %3$s_Beta \n[db ver ] : %4$s \n[channel] : %5$s \n";
        String buildInfo =  DeviceInfo.getAppStringMetaData(getContext(), "BUILD_INFO");
        String vcs = buildInfo.split(",")[0];
        String datetime = buildInfo.split(",")[1];
        String vcsInfo = "[vcs r  ] : " + vcs + "\n";
        String dateInfo = "[time   ] : " + datetime + "\n";
        String footer = "[rx     ] : %6$s \n[tx     ] : %7$s \n[total  ] : %8$s \n";
        String abiInfo = "[abi  ] : " + DeviceInfo.getCPUABI() + "\n";
        String widthInfo = "[width     ] : " + DensityUtils.getScreenWidth(getContext()) + "\n";
        String densityInfo = "[density     ] : " + DensityUtils.getDensity(getContext()) + "\n";
        String buildModeInfo = "[quote  ] : release" + "\n";
        // Pieces are concatenated in a fixed order: header, vcs, time, footer, ABI, screen width,
        // density, quote mode. Each piece ends in a newline, giving one field per line.
        message = String.format(header + vcsInfo + dateInfo + footer + abiInfo + widthInfo + densityInfo + buildModeInfo,
                "release",
                DeviceInfo.getAppVersionCode(getContext()) + "",
                DeviceInfo.getAppVersion(getContext()),
                17,
                DeviceInfo.getAppMetaData(getContext(), "UMENG_CHANNEL"),
                String.format(Locale.CHINA, "%.1f", rx) + "MB",
                String.format(Locale.CHINA, "%.1f", tx) + "MB",
                String.format(Locale.CHINA, "%.1f", rx + tx) + "MB");
        // The dialog gets a title, the report and a right button that dismisses it; it is made
        // non-cancelable, so that button is its only way to close.
        final CommonAlertDialog alertDialog = CommonAlertDialog.creatDialog(getContext());
        alertDialog.setTitle(R.string.zv);
        alertDialog.setMessage(message);
        alertDialog.setRightButtonInfo(getString(R.string.vu), new CommonAlertDialog.OnButtonClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                alertDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }

    public void checkUpgrade() {
        // Same request as loadUpgrade, but it is user-driven and gives visible feedback.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).upgrade(AccountManager.get(getContext()).getToken()),
                true,
                new OnDataLoader<Upgrade>() {
                    // Each checkUpgrade call gets its own loader, so this dialog reference belongs
                    // to that one request; onStart sets it before either result callback can use
                    // it.
                    public CommonLoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(Upgrade upgrade) {
                        if (!isEnable())
                            return;
                        try {
                            // The loading dialog is dismissed before the tips fragment opens; any
                            // exception here is logged and the tips are not shown.
                            loadingDialog.dismiss();
                            Log.e("upgrade=" + upgrade);
                            AppUpgradeTipsFragment.newInstance(upgrade).show(getFragmentManager(), "AppUpgradeTipsFragment");
                        } catch (Exception e) {
                            Log.d(TAG, "Exception", e);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        // Failures are logged even when isEnable() is false, but the dialog and
                        // toast are only touched when it is true.
                        Log.d(TAG, "upgrade onFailure code:" + errorCode + "," + msg);
                        if (isEnable()) {
                            loadingDialog.dismiss();
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("upgrade onStart");
                        // Shows the loading dialog as the request begins; success or failure
                        // dismisses it.
                        loadingDialog = CommonLoadingDialog.show(getContext());
                    }
                });
    }

    @Override
    public void onPause()
    {
        NBSFragmentSession.getInstance().fragmentSessionPause(AboutFragment.class.getName(), isVisible());
        super.onPause();

    }

    @Override
    public void onResume()
    {
        NBSFragmentSession.fragmentSessionResumeBegin(AboutFragment.class.getName(),"com.lorneza.app.fragment.more.AboutFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(AboutFragment.class.getName(),"com.lorneza.app.fragment.more.AboutFragment");
    }

    @Override
    public void onStart()
    {
        NBSFragmentSession.getInstance().fragmentSessionStarted(AboutFragment.class.getName(), "com.lorneza.app.fragment.more.AboutFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AboutFragment.class.getName(), "com.lorneza.app.fragment.more.AboutFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,AboutFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
