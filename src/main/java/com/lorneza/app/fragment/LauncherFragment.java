/*
 * Drives the app's launch screen as a step machine: each call to navigateNext re-reads session
 * keys and fragment fields, then takes one branch. The branches are the privacy dialog, the
 * phone-state permission request and the notification prompt, or else a one-time app init followed
 * by the guide pager, the start-picture ad, the login step or the quote screen. onResume calls
 * navigateNext, and every step's exit calls it again: dialog buttons, countdown end, skip, the
 * last guide page and a failed image load. Progress therefore lives in session keys and boolean
 * fields rather than being passed along. onCreate must run first because it builds the API
 * request, account config, cache task and ad info that navigateNext reads.
 */
package com.lorneza.app.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.viewpager.widget.ViewPager;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.image.ImageLoader;
import app.common.core.task.BackgroundTask;
import app.util.AdFrequencyManager;
import app.util.DateUtil;
import app.util.LoginActionManager;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.GuideAdapter;
import com.lorneza.app.fragment.quote.PrivacyDialogFragment;
import com.lorneza.app.model.user.StartPicInfo;
import com.lorneza.app.view.CirclePageIndicator;
import com.lorneza.app.view.CountDownTextView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mobi.brisatia.mobile.base.BaseActionBarActivity;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.push.PushProvider;
import mobi.brisatia.mobile.service.cache.CacheManager;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * Runs full screen without an action bar while its view lives. The fields below carry launch
 * progress between navigateNext calls, since each resume re-evaluates the chain from the top.
 */
@NBSInstrumented
public class LauncherFragment extends BaseContentFragment {
    /** Session key: true once a user has logged in on this install. */
    public static final String ACTIVATED = "activated";
    /**
     * Session key under which the privacy dialog answer is stored. containsKey on it tells
     * navigateNext whether the dialog was ever answered. Its boolean value decides whether steps 2
     * and 3 can run and what initAfterAgreement receives.
     */
    public static final String deviceModel = DeviceInfo.getDeviceModel();
    public BackgroundTask cacheCleaner;
    /**
     * Start-picture ad picked for the current account in onCreate. It is set to null once the ad
     * is skipped, times out, is clicked or fails to load, which makes showAd false on the next
     * navigateNext.
     */
    public StartPicInfo startPicInfo;
    public RxApiRequest apiRequest;
    public AccountManager config;
    /**
     * Guards step 4 so that initAfterAgreement and MainActivity.initData run once per fragment
     * instance, even though navigateNext runs on every resume.
     */
    public boolean appInitDone = false;
    /**
     * Set after the phone-state request is sent, so the permission branch is not re-entered when
     * onResume fires after the system dialog.
     */
    public boolean permissionRequested = false;
    public boolean permissionRejected = false;
    /**
     * Computed once in initData and never refreshed, so it stays true for this fragment even after
     * step 5 stores the version key.
     */
    public boolean firstLaunch = false;
    /**
     * Set when the login step runs, so a later navigateNext falls through to the quote screen
     * instead of repeating it.
     */
    public boolean yetToLogin = false;
    /**
     * Set when the privacy dialog is shown and never cleared, so resumes while the dialog is up do
     * not stack a second one.
     */
    public boolean agreementDialogShown = false;
    /**
     * Kept across calls so that repeated visits to step 3 reuse one dialog instance.
     */
    public AlertDialog notificationDialog;

    @Override
    public void initData(Bundle bundle) {
        // An absent or empty version key means the guide has not yet completed for any version.
        // After a fresh install it is null, so firstLaunch is true and both step 3 and the wake-up
        // dispatch are skipped for this launch.
        firstLaunch = TextUtils.isEmpty(getSession().getString("is_new_version", null));
    }

    @Override
    public void findViews(View view) {
    }

    @Override
    public void initViews(Bundle bundle) {
        // Hides the menu, the status area and the action bar for the launch screen; onDestroyView
        // restores full screen and the action bar.
        setMenuEnable(false);
        getActionBarActivity().setFullScreen(true);
        getActionBarActivity().setActionbarShow(false);
    }

    public final void showAgreementDialog() {
        if (!isEnable()) return;
        Log.d(TAG, "showAgreementWarningDialog");
        agreementDialogShown = true;
        PrivacyDialogFragment dialogFragment = PrivacyDialogFragment.newInstance();
        dialogFragment.setListener(new PrivacyDialogFragment.PrivacyListener() {
            @Override
            public void onAgree() {
                if (LauncherFragment.this.isEnable()) {
                    // Stores false: the key now exists, so step 1 is passed, but isAgreementUser
                    // stays false. That skips steps 2 and 3 and passes false to
                    // initAfterAgreement.
                    getSession().saveBoolean(deviceModel, false);
                    navigateNext();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.popupEventProperties("隐私政策弹窗", "再想想"));
                }
            }

            @Override
            public void onRefuse() {
                if (LauncherFragment.this.isEnable()) {
                    // Stores true, which enables steps 2 and 3 on later calls, and sends the
                    // agreement to the trade API with the current account token.
                    getSession().saveBoolean(deviceModel, true);
                    apiRequest.subscriber(
                            apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                                    .doAgreePrivacy(config.getToken()), null);
                    navigateNext();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.popupEventProperties("隐私政策弹窗", "同意"));
                }
            }
        });
        // Shown on the child fragment manager; nothing advances until one of the two callbacks
        // calls navigateNext.
        dialogFragment.show(getChildFragmentManager(), "PrivacyDialogFragment");
    }

    /**
     * Compares the stored version with the running app version. Null returns true with no cleanup.
     * A different value returns true and also resets the notification channel and clears caches.
     * An equal value returns false.
     */
    public final boolean shouldShowGuide() {
        String userVersion = getSession().getString("is_new_version", null);
        Log.d(TAG, "checkGuide userVersion=" + userVersion + ",AppVersion=" + DeviceInfo.getAppVersion(app));
        if (userVersion != null) {
            if (DeviceInfo.getAppVersion(app).equals(userVersion)) {
                return false;
            } else {
                resetNotificationChannel();
                //升级版本清除缓存
                clearCacheOnVersionChange();
                return true;
            }
        }
        return true;
    }

    /**
     * Prompts only while system notifications are off for the app, and then only when no
     * next-prompt day is stored or the stored string equals today's. The dialog stores
     * oneMonthLater when it closes, so after that the prompt waits for that matching day.
     */
    public final boolean shouldShowNotificationPrompt() {
        if (!PushProvider.checkNotificationEnabled(app)) {
            //开启通知栏提示
            String nextMonth = getSession().getString("Notification_self", "");
            Log.d(TAG, "nextMonth1:" + nextMonth + ", " + TimeUtils.getCurrentDay());
            if (TextUtils.isEmpty(nextMonth)) {
                return true;
            } else if (TextUtils.equals(nextMonth, TimeUtils.getCurrentDay())) {
                return true;
            }
        }
        return false;

    }

    /**
     * Returns whether the list has entries; with nothing added it returns false, so navigateNext
     * does not call requestPhonePermission.
     */
    public final boolean hasPendingPermissions() {
        //请求权限，当前列表为空
        List<String> permissions = new ArrayList<>();
        return !permissions.isEmpty();
    }

    /**
     * On API 26 and above, looks up the channel whose id is the R.string.aec string and passes it
     * back to createNotificationChannel, re-registering it. Older versions have no channels, so
     * every notification the app has posted is cancelled instead.
     */
    public final void resetNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(notificationManager.getNotificationChannel(getString(R.string.aec)));
        } else {
            notificationManager.cancelAll();
        }
    }

    /**
     * Runs CacheManager.clearCache inside the callback of the BackgroundTask made in onCreate, so
     * it must not be called before onCreate. A failure is only logged and does not stop the launch
     * flow.
     */
    public final void clearCacheOnVersionChange() {
        final CacheManager cacheManager = (CacheManager) getAppService("CacheManager");
        cacheCleaner.execute(new BackgroundTask.SimpleCallback() {
            @Override
            public void call(String result) {
                try {
                    cacheManager.clearCache();
                } catch (Exception e) {
                    Log.e(TAG, "clearCache " + e.getMessage());
                }
            }
        });
    }

    /**
     * Asks only for READ_PHONE_STATE, and only when it is not yet granted, under request code 201,
     * which onRequestPermissionsResult matches. If it is already granted, the flow moves straight
     * on. A detached fragment makes requireNonNull throw, which the catch logs.
     */
    public final void requestPhonePermission() {
        Log.d(TAG, "showRequestPermission");
        try {
            List<String> permissions = new ArrayList<>();
            if (PermissionChecker.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            Log.d(TAG, "request Permission " + permissions.toString());
            if (!permissions.isEmpty()) {
                String[] permissionStrs = new String[permissions.size()];
                permissions.toArray(permissionStrs);
                ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), permissionStrs, 201);
                // Set after the request, so the next resume skips step 2 whatever the user chose.
                permissionRequested = true;
            } else {
                navigateNext();
            }
        } catch (Exception e) {
            Log.e(TAG, "showRequestPermission", e);
        }
    }

    public final void showNotificationSettingDialog() {
        if (!isEnable()) return;
        Log.d(TAG, "showNotificationSettingDialog");
        if (notificationDialog == null) {
            notificationDialog = new AlertDialog.Builder(getContext(), R.style.gd).create();
        }
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown; setting the view afterwards keeps the custom layout. Back dismisses the
        // dialog, an outside touch does not.
        notificationDialog.show();
        notificationDialog.setCanceledOnTouchOutside(false);
        notificationDialog.setCancelable(true);
        notificationDialog.setContentView(R.layout.c5);
        // Close button: records the next prompt day while notifications are still off, or removes
        // the key once they are on, then dismisses and advances. The dismiss listener below
        // repeats the same write.
        notificationDialog.findViewById(R.id.uz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LauncherFragment.this.isEnable()) {
                    if (!PushProvider.checkNotificationEnabled(app)) {
                        String nextMonth = DateUtil.oneMonthLater();
                        getSession().saveString("Notification_self", nextMonth);
                    } else {
                        getSession().remove("Notification_self");
                    }
                    notificationDialog.dismiss();
                    navigateNext();
                }
                AnalyticsTracker.getInstance().track("FD_openPushAuthority_popUp", EventProperties.sceneClickProperties("行情首页运营弹窗", "关闭"));
            }
        });
        // Settings button opens the app's system details page without dismissing. On return,
        // onResume calls navigateNext, which re-checks notification state. It then either passes
        // step 3 or shows this dialog again.
        notificationDialog.findViewById(R.id.bys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LauncherFragment.this.isEnable()) {
                    Intent localIntent = new Intent();
                    localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    localIntent.setData(Uri.parse("package:" + app.getPackageName()));
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(localIntent);
                }
                AnalyticsTracker.getInstance().track("FD_openPushAuthority_popUp", EventProperties.sceneClickProperties("行情首页运营弹窗", "立即开启"));
            }
        });
        // Runs on every dismissal, back press included, so the next-prompt day is stored however
        // the dialog closes.
        notificationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (LauncherFragment.this.isEnable()) {
                    if (!PushProvider.checkNotificationEnabled(app)) {
                        // 当天弹框，后续每月弹一次
                        String nextMonth = DateUtil.oneMonthLater();
                        getSession().saveString("Notification_self", nextMonth);
                    } else {
                        getSession().remove("Notification_self");
                    }
                }
            }
        });
    }

    /**
     * Evaluates every condition up front, then takes exactly one branch. Example: a returning user
     * stored true, with notifications on, the same version and a loaded ad, passes steps 1 to 3
     * and runs init once. It then gets showGuide false and showAd true, so showAd runs. The ad's
     * end clears startPicInfo, and the next call reaches the quote screen.
     */
    public final void navigateNext() {
        // containsKey, not the stored value, decides step 1, so either answer ends it.
        boolean yetShowAgreement = getSession().containsKey(deviceModel);
        boolean isAgreementUser = getSession().getBoolean(deviceModel, false);
        boolean showAgreement = !isAgreementUser;
        boolean showRequestPermission = hasPendingPermissions();
        // Only users whose stored answer is true are checked for the notification prompt.
        boolean showNotificationInit = isAgreementUser && shouldShowNotificationPrompt();
        // Called on every pass, so its version-change cleanup runs here even when an earlier
        // branch is taken, until step 5 stores the version.
        boolean showGuide = shouldShowGuide();
        boolean showAd = startPicInfo != null && !TextUtils.isEmpty(startPicInfo.getImage());
        boolean showLogin = !config.isLoggedIn();
        Log.d(TAG, "yetShowAgreement=" + yetShowAgreement
                + "\nisAgreement=" + isAgreementUser
                + "\ncanAgreement=" + showAgreement
                + "\ncanPermission=" + showRequestPermission
                + "\ncanNotificationPermission=" + showNotificationInit
                + "\ncanGuide=" + showGuide
                + "\ncanAd=" + showAd
                + "\ncanLogin=" + showLogin);
        Log.d(TAG, "requestPermission=" + permissionRequested
                + " rejectPermission=" + permissionRejected + " yetToLogin=" + yetToLogin);
        // Branches 2 and 3 need the stored answer to be true; with false, both are skipped and
        // control reaches the final branch.
        if (!yetShowAgreement) {
            //1.弹用户协议
            if (!agreementDialogShown) {
                //阻塞启动页，不进入主页
                showAgreementDialog();
            }
        } else if (!showAgreement && (!permissionRequested && showRequestPermission)) {
            //2.请求权限
            requestPhonePermission();
        } else if (!showAgreement && (!firstLaunch && showNotificationInit)) {
            //3.开启通知栏提示
            showNotificationSettingDialog();
        } else {
            final BaseActionBarActivity activity = (BaseActionBarActivity) getActionBarActivity();
            // Runs once per fragment before any of steps 5 to 8: passes the agreement result to
            // the application and lets MainActivity load its data.
            if (!appInitDone) {
                //4.初始化应用
                ((ForthrightApplication) app).initAfterAgreement(isAgreementUser);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).initData(null);
                }
                appInitDone = true;
            }
            if (showGuide) {
                //5.显示新手指引
                showGuide();
                // Stored right after showGuide sets up the pager, so the guide's exits find
                // shouldShowGuide false and move on to the ad, login or quote step.
                getSession().saveString("is_new_version", DeviceInfo.getAppVersion(app));
            } else if (showAd) {
                //6. 广告页
                showAd(startPicInfo);
            } else if (firstLaunch && showLogin && !yetToLogin) {
                //7.登陆页
                activity.getCustomFragmentManager().popBackStack(true);
                LoginActionManager.getInstance().resetLogin();
                yetToLogin = true;
            } else {
                //8.行情首页
                Log.d(TAG, "toQuote " + hashCode());
                // Posted 100 ms later on the activity's UI handler. The fragment may be gone by
                // then, so isEnable is checked again before the content is replaced with
                // QuoteFragment.
                activity.getUiHandler().postDelayed(() -> {
                    if (!LauncherFragment.this.isEnable()) return;
                    setContentFragment(QuoteFragment.class, QuoteFragment.class.getName(), null, 1);
                    if (activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                        if (mainActivity.getMenuFragment() instanceof MenuFragment) {
                            ((MenuFragment) mainActivity.getMenuFragment()).showIpoGuide();
                        }
                        // Skipped on first launch, like the notification step.
                        if (!firstLaunch) {
                            mainActivity.dispatchWakeUpUOParam();
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    public boolean isCleanStack() {
        return true;
    }

    /**
     * The parameter shadows the field: callbacks null the field so navigateNext stops choosing the
     * ad, but read name, id and URL from the final parameter, which stays set. Makes view a_c
     * visible and hides a99, the reverse of showGuide.
     */
    public final void showAd(final StartPicInfo startPicInfo) {
        Log.d(TAG, "showAd  startPicInfo=" + startPicInfo);
        findViewById(R.id.a_c).setVisibility(View.VISIBLE);
        findViewById(R.id.a99).setVisibility(View.GONE);
        final View bg = findViewById(R.id.abc);
        if (bg != null) {
            bg.setBackgroundResource(R.mipmap.zs);
        }
        final ImageView adImage = (ImageView) findViewById(R.id.w6);
        final LinearLayout adSkip = (LinearLayout) findViewById(R.id.aco);
        final CountDownTextView countDownTextView = (CountDownTextView) findViewById(R.id.bbw);
        // Skip is usable before the image arrives; skip and countdown end both clear the ad and
        // advance.
        adSkip.setVisibility(View.VISIBLE);
        adSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LauncherFragment.this.isEnable()) {
                    if (LauncherFragment.this.startPicInfo != null) {
                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.eventPositionProperties("点击跳过", LauncherFragment.this.startPicInfo.getName(), LauncherFragment.this.startPicInfo.getId()));
                    }
                    LauncherFragment.this.startPicInfo = null;
                    navigateNext();
                }
            }
        });
        countDownTextView.setOnCountDownListener(new CountDownTextView.OnCountDownListener() {
            @Override
            public void onFinish() {
                if (LauncherFragment.this.isEnable()) {
                    adSkip.setVisibility(View.GONE);
                    LauncherFragment.this.startPicInfo = null;
                    navigateNext();
                }
            }
        });
        if (startPicInfo != null && !TextUtils.isEmpty(startPicInfo.getImage())) {
            ImageLoader.getInstance().loadWithCallback(startPicInfo.getImage(), adImage, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onStart() {
                    Log.d("showAd onStart " + System.currentTimeMillis());
                }

                @Override
                public void onComplete(Drawable drawable) {
                    Log.d("showAd onComplete " + System.currentTimeMillis());
                    if (LauncherFragment.this.isEnable()) {
                        // Recorded for this account only after the image has loaded, so a failed
                        // load is not marked as displayed.
                        AdFrequencyManager.getInstance(app).markStartPicDisplayed(config.getSuid(), startPicInfo);
                        adSkip.setVisibility(View.VISIBLE);
                        countDownTextView.setFormatSeconds(false);
                        // Counts down 3000 ms with seconds formatting off; the onFinish set above
                        // then advances.
                        countDownTextView.starTimeByMillisInFuture(3000);
                        AnalyticsTracker.getInstance()
                                .track("AutoAppClick", EventProperties.bannerClickProperties("广告显示在屏幕上", startPicInfo.getName(), startPicInfo.getId()));
                        // The image becomes clickable only for a logged-in account with a
                        // non-empty URL. The click stops the countdown, advances the flow, then
                        // opens the URL.
                        if (config.isLoggedIn()) {
                            if (startPicInfo.getUrl() != null && !TextUtils.isEmpty(startPicInfo.getUrl())) {
                                adImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (LauncherFragment.this.isEnable()) {
                                            countDownTextView.stopTime();
                                            LauncherFragment.this.startPicInfo = null;
                                            navigateNext();
                                            WebUtils.openWeb(LauncherFragment.this.getContext(), "", startPicInfo.getUrl(), false);
                                            AnalyticsTracker.getInstance().track("NativeAppClick",
                                                    EventProperties.eventPositionProperties("点击开机启动图", startPicInfo.getName(), startPicInfo.getId()));
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onFail() {
                    //启动页广告加载失败，跳过启动页
                    LauncherFragment.this.startPicInfo = null;
                    if (LauncherFragment.this.isEnable()) {
                        navigateNext();
                    }
                }
            });
        } else {
            navigateNext();
        }
    }

    /**
     * Three image pages; the check layout and a finishing tap listener exist only on the last
     * page. Example: with getCount() at 3, selecting index 2 installs the listener and shows
     * checkLayout, and moving back to 1 clears both. Skip advances from any page.
     */
    public final void showGuide() {
        Log.d(TAG, "showGuide");
        findViewById(R.id.a_c).setVisibility(View.GONE);
        findViewById(R.id.a99).setVisibility(View.VISIBLE);
        ViewPager viewPager = (ViewPager) findViewById(R.id.b4x);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.b4v);
        TextView guideSkip = (TextView) findViewById(R.id.baw);
        FrameLayout checkLayout = (FrameLayout) findViewById(R.id.py);
        GuideAdapter adapter = new GuideAdapter(getContext(), new int[]{R.mipmap.hu, R.mipmap.hv, R.mipmap.hw});
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == adapter.getCount() - 1) {
                    adapter.setListener(new GuideAdapter.OnGuideClickListener() {
                        @Override
                        public void onClick() {
                            navigateNext();
                        }
                    });
                    checkLayout.setVisibility(View.VISIBLE);
                } else {
                    adapter.clearListener();
                    checkLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        guideSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateNext();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view returned by the super call is dropped; this layout is the one the view lookups
        // in showAd and showGuide search.
        return inflater.inflate(R.layout.dx, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews and initData run here, before the first onResume calls navigateNext, so
        // firstLaunch is already set when the chain first runs.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything navigateNext and its steps read is built here; startPicInfo comes from
        // AdFrequencyManager for the current account id.
        cacheCleaner = new BackgroundTask();
        apiRequest = new RxApiRequest();
        config = AccountManager.get(getContext());
        startPicInfo = AdFrequencyManager.getInstance(getContext()).getStartPic(config.getSuid());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-enters the chain, which is how the flow continues after the permission
        // dialog or the settings screen.
        navigateNext();
    }

    @Override
    public void onDestroyView() {
        // Undoes the full-screen and action-bar changes from initViews before the view goes away.
        getActionBarActivity().setFullScreen(false);
        getActionBarActivity().setActionbarShow(true);
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult requestCode="
                + requestCode
                + ",permissions=" + permissions + ",grantResults=" + grantResults);
        // Stores each permission's grant result in the session under the permission name. It does
        // not advance the flow; the resume that follows the system dialog does.
        if (201 == requestCode) {
            boolean granted;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                granted = grantResult == PackageManager.PERMISSION_GRANTED;
                getSession().saveBoolean(permission, granted);
                Log.d(TAG, "requestPermissionsResult permissions=" + permissions + " grantResults=" + grantResults);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
