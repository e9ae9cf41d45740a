/*
 * Hosts the app's tab-navigation shell: it picks a theme before creation, installs the menu and
 * launcher fragments, and wires account, IM, quote, push and deep-link handling. A single
 * AccountManager.LoginListener fetches per-user data on login; on logout, kick or expiry it clears
 * caches, cookies and WeChat authorization and returns the content to the SMS login fragment.
 * Shortcuts, widget clicks, push payloads, URLs and XInstall wake-ups each become a type string
 * plus JSON data for handleRouteDelayed, which runs OpenRoute on the top fragment after a delay.
 * Requests share one RxApiRequest that onDestroy unsubscribes.
 */
package com.lorneza.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.core.AccountManager;
import app.core.AppSettings;
import app.core.ErrorReporter;
import app.core.MessageCenter;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.cache.OptionalStockCache;
import app.image.ImageLoader;
import app.mqtt.MQTTManager;
import app.quote.bridge.QuoteBridge;
import app.common.core.task.BackgroundTask;
import app.base.core.lifecycle.helper.ActivityCleaner;
import app.common.core.task.compat.CompatHelper;
import app.util.AdFrequencyManager;
import app.util.CustomerServiceHelper;
import app.util.FloatAudioManager;
import app.util.FloatBarrageManager;
import app.util.FloatMessengerManager;
import app.util.LoginActionManager;
import app.util.ShareUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.LauncherFragment;
import com.lorneza.app.fragment.MenuFragment;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.AppUpgradeTipsFragment;
import com.lorneza.app.fragment.more.TradePasswordFragment;
import com.lorneza.app.fragment.trade.TradeChangePasswordFragment;
import com.lorneza.app.fragment.user.FloatMaskFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;
import com.lorneza.app.im.EaseImProvider;
import com.lorneza.app.im.model.Counselor;
import com.lorneza.app.im.model.IMUser;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.IpInfo;
import com.lorneza.app.model.PushMessage;
import com.lorneza.app.model.TouristRight;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.model.Upgrade;
import com.lorneza.app.model.user.IMUserBean;
import com.lorneza.app.model.user.StartPicInfo;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonDialog;
import com.lorneza.app.view.FloatAudioView;
import com.lorneza.app.view.FloatMessengerView;
import com.lorneza.app.view.toast.UniversalToast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.xinstall.XInstall;
import com.xinstall.listener.XInstallAdapter;
import com.xinstall.listener.XWakeUpAdapter;
import com.xinstall.model.XAppData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.navigation.TabNavigationFragmentActivity;
import mobi.brisatia.mobile.parser.Converter;
import mobi.brisatia.mobile.sdk.push.PushProvider;
import mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA;
import mobi.brisatia.mobile.sdk.shared.SocialProvider;
import mobi.brisatia.mobile.sdk.shared.WechatProvider;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.StringUtils;

@NBSInstrumented
public class MainActivity extends TabNavigationFragmentActivity {
    /**
     * Cleared on a background task by the logout, kick and expire callbacks, so a later account
     * does not start with the previous user's cached list.
     */
    public OptionalStockCache optionalStockCache;
    /**
     * Created lazily and shared by showTradeAlert and showChangePasswordAlert, each of which
     * overwrites its message and button action; showKickDialog and resetContentToLogin dismiss it
     * if it is showing.
     */
    public CommonBigAlertDialog alertDialog;
    public AccountManager userManager;
    /**
     * Built and registered in initViews; the reference is kept so onDestroy can remove the same
     * instance from userManager.
     */
    public AccountManager.LoginListener accountListener;
    /**
     * Every fetch method subscribes through this object, and unAllSubscription in onDestroy
     * cancels whatever is still pending so no callback runs against a destroyed activity.
     */
    public RxApiRequest apiRequest;
    /**
     * Set to true when the trade password sheet opens, so repeated tradeExpire events do not stack
     * sheets; the sheet's authenticated and cancel callbacks set it back to false.
     */
    public boolean tradeExpired;//false:初始或已经修改过新密码 true:修改过期 或者显示了修改窗口
    public EaseImProvider.UnReadMessageListener unreadListener;
    /**
     * Runs the stock cache clears off the UI thread; cancelled in onDestroy.
     */
    public BackgroundTask eventDispatcher;
    /**
     * Holds the extra data from the latest wake-up; wakeUpListener replaces it and
     * dispatchWakeUpUOParam consumes and empties it.
     */
    public HashMap<String, String> wakeUpParams = new HashMap<>();

    /**
     * 短连动参数唤醒监听
     */
    public XWakeUpAdapter wakeUpListener = new XWakeUpAdapter() {
        @Override
        public void onWakeUp(XAppData appData) {
            // Called by XInstall with the data attached to a wake-up intent passed through
            // handleWakeUpIntent.
            Log.d(TAG, "\nXInstall#onWakeUp() : \n" + "XAppData ->" + appData.toJsonObject());
            // 获取渠道编号
            String channelCode = appData.getChannelCode();
            // The channel is stored only when non-empty, so a wake-up without a channel keeps the
            // channel_source already saved by fetchInstallParam or an earlier wake-up.
            if (!TextUtils.isEmpty(channelCode)) {
                getSession().saveString("channel_source", channelCode);
            }
            appData.getTimeSpan();
            // 获取自定义参数
            Map<String, String> paramsMap = appData.getExtraData();

            String uo = paramsMap.get("co");
            // Clearing before putAll replaces the parameters from an earlier wake-up instead of
            // merging them, so stale keys cannot be routed.
            wakeUpParams.clear();
            wakeUpParams.putAll(paramsMap);

            // While the launcher fragment is on top nothing is routed; the parameters stay in
            // wakeUpParams until dispatchWakeUpUOParam is called later.
            if (getCustomFragmentManager().peek() instanceof LauncherFragment) {
                return;
            }
            dispatchWakeUpUOParam();
        }
    };

    @SuppressWarnings("NullableProblems")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MainActivity.class.getName());

        // The theme has to be set before super.onCreate so the window and inflated views use it;
        // theme type 1 and every other type set opposite values for system bar tint and status bar
        // text color.
        if (1 == ThemeFactory.instance().getDefaultThemeType()) {
            setTheme(R.style.a0);
            setUseSystemBarTintLollipop(false);
            setStatusBarTextColor(true);
        } else {
            setTheme(R.style.z);
            setUseSystemBarTintLollipop(true);
            setStatusBarTextColor(false);
        }
        Log.d(TAG, "DefaultThemeType=" + ThemeFactory.instance().getDefaultThemeType());
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and reads a theme attribute, so it picks up the style chosen
        // above.
        setNavigationBarTintColor(getThemeAttrColor(R.attr.at));

        Configuration configuration = getResources().getConfiguration();

        // Caps the user's font scale before the layout is inflated: a scale of 1.5 becomes 1.35,
        // while 1.3 is left unchanged.
        if (configuration.fontScale > 1.35f) {
            configuration.fontScale = 1.35f;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }

        setContentView(R.layout.af);
        setTitle("");
        // CompatHelper is initialized only on API 19 (KITKAT) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            CompatHelper.init(getApplication());
        }
        getCustomActionBar().setArrowDrawableThickness(5.0f);
        setActionbarShadow(false, 0.0f);
        setFloatActionBarEnabled(true);
        setFullScreen(false);
        getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.aj));
        // Runs on every creation, recreation included, so install parameters and the launch
        // intent's wake-up data are read each time.
        initXInstall();
        optionalStockCache = new OptionalStockCache(this);
        apiRequest = new RxApiRequest();
        eventDispatcher = new BackgroundTask();
        userManager = AccountManager.get(this);

        // Only on a fresh start: after recreation the framework restores the fragments and the
        // launch intent was already routed, so repeating these steps would add duplicate fragments
        // and routes.
        if (savedInstanceState == null) {
            setMenuFragment(MenuFragment.class, null);
            setContentFragment(LauncherFragment.class, null);

            if (getIntent() != null) {
                handleIntent(getIntent());
            }
        }
        findViews();
        // initViews registers accountListener before autoLogin below is called.
        initViews(savedInstanceState);

        AnalyticsTracker.getInstance().setChannel(EventProperties.channelProperties(this));

        // Auto-login is attempted only when DeviceInfo reports a network connection.
        if (DeviceInfo.isConnection(this)){
            userManager.autoLogin();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        // Any exception from parsing the new intent's extras is logged, so a malformed intent does
        // not crash the running activity; the wake-up handling below still runs.
        try {
            handleIntent(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        // 点击唤醒启动页面
        handleWakeUpIntent(intent);
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MainActivity.class.getName());
        super.onStart();
        // Connects with true only when at most one activity is tracked; onStop disconnects under
        // the same size condition, so the quote link follows whether this is the only activity
        // alive.
        QuoteBridge.getInstance().connect(((ForthrightApplication) app).getActivityManager().size() <= 1);
        // The error listener is replaced on every start; appending an empty string turns a null
        // message into the text "null" before it is reported.
        QuoteBridge.getInstance().setErrorListener(new QuoteBridge.ErrorListener() {
            @Override
            public void onError(Exception e) {
                Log.d(TAG, "onFail " + e.getMessage());
                ErrorReporter.get(MainActivity.this).report(e.getMessage() + "");
            }
        });
        // Re-attaches the floating messenger on each start, subject to showFloatMessenger's
        // checks; onStop detaches it again.
        showFloatMessenger();
        LoginActionManager.getInstance().setActivity(this);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MainActivity.class.getName());
        super.onStop();
        if (((ForthrightApplication) app).getActivityManager().size() <= 1) {
            QuoteBridge.getInstance().disconnect();
        }
        hideFloatMessenger();

        // Settings are saved on every stop, so changes persist even if the process is later killed
        // in the background.
        AppSettings.save(getApplicationContext());
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MainActivity.class.getName());
        super.onResume();
        // Image loading resumes here and is paused in onPause, so requests do not run while the
        // activity is not in the foreground.
        ImageLoader.getInstance().resume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        ImageLoader.getInstance().pause();
    }

    @Override
    public void onDestroy() {
        // Listeners are removed and pending requests and background tasks cancelled before
        // super.onDestroy, so no callback touches the menu or content fragments after destruction.
        FloatBarrageManager.getInstance().removeBarrage(this);
        userManager.removeListener(accountListener);
        apiRequest.unAllSubscription();
        eventDispatcher.cancel();
        EaseImProvider.getInstance().removeUnreadMessageListener();
        ActivityCleaner.clean(this);
        super.onDestroy();
        // A recreate (theme switch) is not the app's end: the process keeps IM, the quote line and the MQTT seat.
        if (!isChangingConfigurations()) {
            EaseImProvider.getInstance().disconnect();
            QuoteBridge.getInstance().destroy();
            MQTTManager.getInstance().release(this);
        }
        // The audio float is removed and wakeUpListener dropped on every destroy, including a
        // recreate.
        FloatAudioManager.getInstance().removeAudio();
        wakeUpListener = null;


    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to every fragment held directly by the support fragment manager;
        // child fragments nested inside them are not visited here.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        // 转发给所有子Fragment
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void findViews() {

    }

    @Override
    public void initViews(Bundle savedData) {
        // Receives account events from AccountManager. The kick, expire and trade callbacks post
        // their UI work with runOnUiThread and check isFinishing both before posting and inside
        // run, because the activity can start finishing between the two.
        accountListener = new AccountManager.LoginListener() {
            @Override
            public void login() {
                AdFrequencyManager.getInstance(getApplicationContext());
                ((MenuFragment) getMenuFragment()).updateAccountEntry();
                // Re-applies level "1" after login when the user accepted showChangeLevelDialog
                // earlier; fetchIpInfo removes the changeLevel1 flag when is_cn is "1".
                if (getSession().getBoolean("changeLevel1", false) && userManager.getUser() != null) {
                    userManager.getUser().setLevel("1");
                }
                showFloatMessenger();
                NBSAppAgent.setUserIdentifier(userManager.getUid());
                // Per-user data is fetched after each login; fetchImUserInfo with "HKEX" takes the
                // setImUser branch, because only "US" goes to onImUserChanged.
                fetchTradeSettings();
                fetchCounselorInfo();
                fetchImUserInfo("HKEX");
                // Quote auto-reconnect follows whether the user has the HKEX level-2 right;
                // update() re-evaluates the same rule.
                QuoteBridge.getInstance().setAutoReconnect(userManager.hasHkexLevel2());
                AnalyticsTracker.getInstance().setUserId(userManager.getUid());
                AnalyticsTracker.getInstance().setUserProperties(EventProperties.userProfileProperties(MainActivity.this, userManager.getUser()));
            }

            @Override
            public void logout() {
                hideFloatMessenger();

                ((MenuFragment) getMenuFragment()).updateAccountEntry();
                // After logout the content becomes the SMS login fragment, and the per-user
                // session entries and analytics identity are dropped.
                setContentFragment(LoginBySMSQuickFragment.class, createLoginBundle());
                getSession().remove("counselor");
                getSession().remove("tradeSettings");
                AnalyticsTracker.getInstance().clearUser();

                EaseImProvider.getInstance().logout();
                WebUtils.removeAllCookies(app);
                clearWechatOauth();
                // The cache clear runs on eventDispatcher rather than the calling thread.
                eventDispatcher.execute(new BackgroundTask.SimpleCallback() {
                    @Override
                    public void call(String s) {
                        optionalStockCache.clear();
                    }
                });
            }

            @Override
            public void kick(final String msg) {
                // Kick clears the cache in the background and then shows the server message
                // through showKickDialog; hideFloatMessenger posts itself to the UI thread, and
                // cookies are removed right away.
                eventDispatcher.execute(new BackgroundTask.SimpleCallback() {
                    @Override
                    public void call(String s) {
                        optionalStockCache.clear();
                    }
                });
                if (!MainActivity.this.isFinishing()) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!MainActivity.this.isFinishing()) {
                                clearWechatOauth();
                                showKickDialog(msg);
                                getSession().remove("counselor");
                                getSession().remove("tradeSettings");
                                AnalyticsTracker.getInstance().clearUser();
                            }
                        }
                    });
                }
                hideFloatMessenger();
                WebUtils.removeAllCookies(app);

            }

            @Override
            public void expire() {
                //userToken过期
                eventDispatcher.execute(new BackgroundTask.SimpleCallback() {
                    @Override
                    public void call(String s) {
                        optionalStockCache.clear();
                    }
                });
                WebUtils.removeAllCookies(app);
                if (!MainActivity.this.isFinishing()) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!MainActivity.this.isFinishing()) {
                                clearWechatOauth();
                                resetContentToLogin();
                                getSession().remove("counselor");
                                getSession().remove("tradeSettings");
                                AnalyticsTracker.getInstance().clearUser();
                            }
                        }
                    });
                }
                hideFloatMessenger();
            }

            @Override
            public void update() {
                // Only re-applies the auto-reconnect rule after the user's rights change.
                QuoteBridge.getInstance().setAutoReconnect(userManager.hasHkexLevel2());
            }

            @Override
            public void tradeExpire() {

                if (!MainActivity.this.isFinishing()) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first tradeExpire since the last sheet result opens a
                            // sheet; later ones are ignored while tradeExpired is true.
                            if (!MainActivity.this.isFinishing()) {
                                if (!tradeExpired) {//初始或者已经修改过新密码  弹交易密码输入框
                                    showTradePasswordFragment();
                                    tradeExpired = true;
                                }
                            }

                        }
                    });
                }
            }

            @Override
            public void tradeKick(final String msg) {
                if (!MainActivity.this.isFinishing()) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!MainActivity.this.isFinishing()) {
                                // The alert's only button opens the trade password sheet.
                                showTradeAlert(msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void tradeReset(final String msg) {
                if (!MainActivity.this.isFinishing()) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!MainActivity.this.isFinishing()) {
                                // The alert's only button opens TradeChangePasswordFragment.
                                showChangePasswordAlert(msg);
                            }

                        }
                    });
                }
            }
        };
        userManager.addListener(accountListener);

        // Counts may arrive on any thread, so they are posted to the UI thread and dropped once
        // the activity is finishing.
        unreadListener = new EaseImProvider.UnReadMessageListener() {
            @Override
            public void onNewMessageCount(final int count) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!MainActivity.this.isFinishing()) {
                            FloatMessengerManager.getInstance().setUnreadCount(count);
                            // A positive count updates the unread notification; zero or less
                            // clears it.
                            if (count > 0) {
                                MessageCenter.get(getApplicationContext()).showUnread(count);
                            } else {
                                MessageCenter.get(getApplicationContext()).clearUnread();//需要把状态栏通知栏清掉
                            }
                        }
                    }
                });
            }
        };
        // A recreated window takes over the unread count that configIMInfo gave the one before it.
        if (EaseImProvider.getInstance().getCounselor() != null) {
            EaseImProvider.getInstance().setUnreadMessageListener(unreadListener);
        }
    }

    public final void showTradeAlert(String msg) {
        // Reuses the shared dialog, so a pending change-password alert is replaced by this one.
        if (alertDialog == null) {
            alertDialog = CommonBigAlertDialog.creatDialog(this);
        }
        alertDialog.setMessage(msg).setRightButtonInfo(getString(R.string.vu), new CommonBigAlertDialog.OnButtonClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showTradePasswordFragment();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Back and outside touches cannot close the alert, so the right button, which opens the
        // trade password sheet, is the only way out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public final void showChangePasswordAlert(String msg) {
        // Uses the same shared dialog as showTradeAlert, replacing its message and button action.
        if (alertDialog == null) {
            alertDialog = CommonBigAlertDialog.creatDialog(this);
        }
        alertDialog.setMessage(msg).setRightButtonInfo(getString(R.string.vu), new CommonBigAlertDialog.OnButtonClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setContentFragment(TradeChangePasswordFragment.class, null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Not cancelable, so the user leaves only through the button that opens the
        // change-password screen.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public final Bundle createLoginBundle() {
        // Passed to LoginBySMSQuickFragment on logout, kick and expiry with this activity's TAG as
        // the login_to value.
        Bundle b = new Bundle();
        b.putString("login_to", TAG);
        return b;
    }

    @Override
    public int getContentFrameId() {
        return R.id.ql;
    }

    public final void fetchStartPic() {
        // Screen size is sent in pixels as strings, for example 1080 by 2340 gives "1080" and
        // "2340"; the returned list goes to AdFrequencyManager, and failures are only logged.
        DisplayMetrics dm = DeviceInfo.getDisplayMetrics(MainActivity.this);
        String width = String.valueOf(dm.widthPixels);
        String height = String.valueOf(dm.heightPixels);
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, true).startPic(width, height), true, new OnDataLoader<List<StartPicInfo>>() {
            @Override
            public void onSuccess(List<StartPicInfo> startPicInfos) {
                Log.d("startPic onSuccess");
                AdFrequencyManager.getInstance(getApplicationContext()).saveStartPics(startPicInfos);
            }

            @Override
            public void onFailure(String errorCode, String errorString) {
                Log.d(TAG, "startPic onFailure code:" + errorCode + "," + errorString);
            }

            @Override
            public void onStart() {
                Log.d("startPic onStart");
            }
        });
    }

    public void fetchCounselorInfo() {
        // No request without a logged-in user; a successful response goes to configIMInfo, which
        // ignores a null counselor.
        if (!userManager.isLoggedIn()) {
            return;
        }
        apiRequest.subscriber2(apiRequest.api(UrlBuilder.getCrmUrl(), ApiService.class, false).chatUserInfo(userManager.getToken(), "app"), true, new OnDataLoader<Counselor>() {
            @Override
            public void onSuccess(Counselor counselor) {
                Log.d(TAG, "chatUserInfo onSuccess " + counselor);
                configIMInfo(counselor);
            }

            @Override
            public void onFailure(String errorCode, String errorString) {
                Log.d(TAG, "chatUserInfo onFailure errorCode:" + errorCode + "," + errorString);

            }

            @Override
            public void onStart() {
                Log.d("chatUserInfo onStart");
            }
        });

    }

    public final void fetchUpgrade() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).upgrade(userManager.getToken()), true, new OnDataLoader<Upgrade>() {
            @Override
            public void onSuccess(Upgrade upgrade) {
                Log.d("upgrade onSuccess");
                // The upgrade tips dialog is shown only if the activity is not finishing, since
                // the response can arrive after the user has left.
                if (!isFinishing()) {
                    AppUpgradeTipsFragment appUpgradeTipsFragment = AppUpgradeTipsFragment.newInstance(upgrade);
                    appUpgradeTipsFragment.show(getSupportFragmentManager(), "AppUpgradeTipsFragment");
                }

            }

            @Override
            public void onFailure(String errorCode, String errorString) {
                Log.d(TAG, "upgrade onFailure code:" + errorCode + "," + errorString);
            }

            @Override
            public void onStart() {
                Log.d("upgrade onStart");
            }
        });
    }

    public void fetchTouristRight() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApi2Url(), ApiService.class, false).getTouristRight(), true, new OnDataLoader<TouristRight>() {
            @Override
            public void onSuccess(TouristRight touristRight) {
                Log.d("getTouristRight onSuccess " + touristRight);
                // Quote rights change only when the response carries quote_right2; a null value
                // leaves the current rights in place.
                if (userManager != null && touristRight.getQuote_right2() != null) {
                    userManager.setQuoteRights(touristRight.getQuote_right2());
                }

            }

            @Override
            public void onFailure(String errorCode, String errorString) {
                Log.d(TAG, "getTouristRight onFailure errorCode:" + errorCode + "," + errorString);
            }

            @Override
            public void onStart() {
                Log.d("getTouristRight onStart");
            }
        });
    }

    public void fetchTradeSettings() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).getTradeSetting(userManager.getToken()), true, new OnDataLoader<TradeSettings>() {
            @Override
            public void onSuccess(TradeSettings tradeSettings) {
                Log.d("getTradeSetting onSuccess " + tradeSettings);
                // Cached in the session under "tradeSettings", the same key the logout, kick and
                // expire callbacks remove.
                if (tradeSettings != null) {
                    getSession().put("tradeSettings", tradeSettings);
                }

            }

            @Override
            public void onFailure(String errorCode, String errorString) {
                Log.d(TAG, "getTradeSetting onFailure errorCode:" + errorCode + "," + errorString);
            }

            @Override
            public void onStart() {
                Log.d("getTradeSetting onStart");
            }
        });
    }

    public final void initXInstall() {
        // 获取安装参数
        fetchInstallParam();
        // 获取唤醒参数
        handleWakeUpIntent(getIntent());
    }

    /**
     * 获取安装参数
     */
    public final void fetchInstallParam() {
        // The install channel is written to the same channel_source key as wake-up channels, so a
        // later wake-up with a channel overwrites it; any exception in the callback is logged and
        // swallowed.
        XInstall.getInstallParam(new XInstallAdapter() {
            @Override
            public void onInstall(XAppData appData) {
                try {
                    Log.d(TAG, "\nXInstall#getInstallParam()#onInstall() : \n" +
                            "XAppData -> " + appData.toJsonObject());
                    // 获取渠道编号
                    String channelCode = appData.getChannelCode();
                    if (!TextUtils.isEmpty(channelCode)) {
                        getSession().saveString("channel_source", channelCode);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "XInstall#getInstallParam() : e ->\n " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to ShareUtils so third-party authorization flows started from
        // fragments can finish.
        ShareUtils.onAuthorizeResult(requestCode, resultCode, data);
    }

    public void restartActivity() {
        // recreate runs onDestroy with isChangingConfigurations true, so the IM, quote and MQTT
        // teardown there is skipped while the UI is rebuilt.
        recreate();
    }

    @Override
    public void showToast(String text) {
        // Each showToast overload ends in showToast(String, int) and catches its own exceptions,
        // so a failed toast is only logged.
        try {
            showToast(text, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            Log.w(TAG, "showToast " + e.getMessage(), e);
        }
    }

    @Override
    public void showToast(int resId, int duration) {
        try {
            showToast(getString(resId), duration);
        } catch (Exception e) {
            Log.w(TAG, "showToast " + e.getMessage(), e);
        }
    }

    @Override
    public void showToast(int resId) {
        try {
            showToast(getString(resId), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            Log.w(TAG, "showToast " + e.getMessage(), e);
        }
    }

    @Override
    public void showToast(String text, int duration) {
        try {
            // Messages are dropped once the activity is finishing; the text is shown through
            // UniversalToast.showMessage.
            if (!isFinishing()) {
                UniversalToast.showMessage(this, text);
            }

        } catch (Exception e) {
            Log.w(TAG, "showToast " + e.getMessage(), e);
        }
    }

    public void hideFloatMessenger() {
        // Posted to the UI thread so callers on any thread can use it; the messenger is not
        // detached when the activity is already finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    FloatMessengerManager.getInstance().detachMessenger(MainActivity.this);
                }
            }
        });
    }

    public void showFloatMessenger() {
        // The floating messenger appears only if the "悬浮窗" session flag is true (the default), the
        // launcher is not on top, and the user is either logged out or has is_show_im equal to
        // "1".
        if (!getSession().getBoolean("悬浮窗", true)) {
            return;
        }
        if (getCustomFragmentManager().peek() instanceof LauncherFragment) {
            return;
        }
        if (!userManager.isLoggedIn() || TextUtils.equals(userManager.getUser().getIs_show_im(), "1")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FloatMessengerManager.getInstance().attachMessenger(MainActivity.this);
                    FloatMessengerManager.getInstance().setActionListener(new FloatMessengerView.OnFloatMessengerActionListener() {
                        @Override
                        public void onCloseMessenger() {
                            // Closing writes false through both session setters, then detaches the
                            // view and pops the top fragment's back stack.
                            getSession().put("悬浮窗", false);
                            getSession().saveBoolean("悬浮窗", false);
                            FloatMessengerManager.getInstance().detachMessenger(MainActivity.this);
                            getCustomFragmentManager().peek().popBackStack();
                            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.elementClickProperties("IM浮窗", "关闭"));
                        }

                        @Override
                        public void onMaskOver() {
                            // Opens FloatMaskFragment as the content fragment.
                            setContentFragment(FloatMaskFragment.class, null);
                        }

                        @Override
                        public void onMessengerClicked() {
                            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.elementClickProperties("IM浮窗", "点击进入"));
                            // A logged-in tap opens the customer-service chat; a logged-out tap
                            // goes to login instead.
                            if (userManager.isLoggedIn()) {
                                CustomerServiceHelper.openChat(MainActivity.this, null);
                            } else {
                                LoginActionManager.getInstance().gotoLogin();
                            }
                        }
                    });
                }
            });
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switchUIModeWithSystem(newConfig);
    }

    public final void switchUIModeWithSystem(Configuration newConfig) {
        // 无论当前是哪个主题（亮或暗/日或夜），系统模式不变，则不变
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean followSystemTheme = getSession().getBoolean("THEME_TYPE_FOLLOW_SYSTEM", false);
        // Nothing changes unless the user chose to follow the system theme.
        if (!followSystemTheme) return;
        int currentThemeType = ThemeFactory.instance().getDefaultThemeType();
        // Theme type 0 switches to 1 under UI_MODE_NIGHT_NO, and type 1 switches to 0 under
        // UI_MODE_NIGHT_YES; a matching type or UI_MODE_NIGHT_UNDEFINED leaves the theme alone.
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // 是白天
                Log.d(TAG, "switchUIMode: UI_MODE_NIGHT_NO");
                if (currentThemeType == 0)
                    ((ForthrightApplication) app).switchTheme(1);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // 是夜晚
                Log.d(TAG, "switchUIMode: UI_MODE_NIGHT_YES");
                if (currentThemeType == 1)
                    ((ForthrightApplication) app).switchTheme(0);
                break;
        }
    }

    public final void showKickDialog(String msg) {
        // The shared dialog is dismissed first so a trade alert does not stay above the login
        // screen.
        if (alertDialog != null && alertDialog.isShow()) {
            alertDialog.dismiss();
        }
        showToast(msg);

        if (!isFinishing()) {
            setContentFragment(LoginBySMSQuickFragment.class, createLoginBundle());
            ((MenuFragment) getMenuFragment()).updateAccountEntry();

        }
    }

    public final void showChangeLevelDialog() {
        if (!isFinishing()) {
            // The message is formatted with the service phone; the dialog cannot be cancelled, so
            // its button is the only way out.
            final CommonDialog dialog = CommonDialog.createDialog(this,R.layout.br);
            ((TextView) dialog.findViewById(R.id.atc)).setText(getString(R.string.aoy, userManager.getServicePhone()));
            dialog.findViewById(R.id.m3).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Confirming sets level "1" on the current user, records changeLevel1 so login
                    // and fetchIpInfo know it was accepted, and recreates the activity.
                    dialog.dismiss();
                    if (userManager.getUser() != null) {
                        userManager.getUser().setLevel("1");
                    }
                    getSession().put("changeLevel1", true);
                    restartActivity();

                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            Log.e("MainActivity isFinishing");
        }
    }

    public final void resetContentToLogin() {
        // Same as showKickDialog, except the toast is a fixed string resource instead of a server
        // message.
        if (alertDialog != null && alertDialog.isShow()) {
            alertDialog.dismiss();
        }
        showToast(R.string.z9);
        if (!isFinishing()) {
            setContentFragment(LoginBySMSQuickFragment.class, createLoginBundle());
            ((MenuFragment) getMenuFragment()).updateAccountEntry();
        }
    }

    public final void showTradePasswordFragment() {
        TradePasswordFragment fragment = TradePasswordFragment.newInstance();

        // Unless the broker type is 5, a successful authentication opens TradeFragment tagged with
        // its class name; both outcomes clear tradeExpired so the next expiry prompts again.
        fragment.setAuthListener(new TradePasswordFragment.AuthListener() {
            @Override
            public void onTradeAuthenticated(String tradePassword) {
                if (userManager.getBrokerType() != 5) {
                    setContentFragment(TradeFragment.class, TradeFragment.class.getName(), null, 2);
                }
                tradeExpired = false;
            }

            @Override
            public void onCancel() {
                tradeExpired = false;
            }
        });
        fragment.show(getSupportFragmentManager(), "TradePasswordFragment");
    }

    public final void feedbackPush2(String msgId) {
        String registerId = PushProvider.getInstance().getPushId(this);
        String secret = "YOUR_PUSH_CALLBACK_SECRET";
        // The sign is the MD5 of "register_id=<id>&msg_id=<msgId>&secret=" followed by the secret;
        // for register id r1 and message m9 the prefix reads "register_id=r1&msg_id=m9". Only
        // msgId, registerId and the sign are sent.
        String beforeSign = String.format("register_id=%s&msg_id=%s&secret=%s",
                registerId, msgId, secret);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String sign = StringUtils.md5(beforeSign);
            Log.d("PushFeedback", "msgId: " + msgId + ", sign: " + sign);
            // No loader is passed, so the result of the feedback call is not observed.
            apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).feedbackPush(msgId, registerId, sign), null);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MainActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack() {
        // The base back handling runs only when getIdleTime exceeds 1800; otherwise the task moves
        // to the background and the activity stays alive.
        if (getIdleTime() > 1800.0F) {
            super.onBack();
        } else {
            moveTaskToBack(false);
        }
    }

    public final void fetchIpInfo() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).getIpInfo(userManager.getToken()), true, new OnDataLoader<IpInfo>() {
            @Override
            public void onSuccess(IpInfo ipInfo) {
                Log.d("getIpInfo onSuccess");

                // is_cn and tel are stored only when a body arrives.
                if (ipInfo != null) {
                    userManager.setPushId(ipInfo.getIs_cn());
                    userManager.setServicePhone(ipInfo.getTel());
                }

                // An is_cn of "1" removes the changeLevel1 flag; otherwise the change-level dialog
                // appears only for a user with the HKEX level-2 right who has not accepted it yet.
                if (ipInfo != null && "1".equals(ipInfo.getIs_cn())) {
                    //内地IP不进槛
                    getSession().remove("changeLevel1");

                } else if (!getSession().getBoolean("changeLevel1", false) && userManager.getUser() != null && userManager.hasHkexLevel2()) {

                    showChangeLevelDialog();

                }

            }

            @Override
            public void onFailure(String errorCode, String errorString) {
                Log.d(TAG, "getIpInfo onFailure code:" + errorCode + "," + errorString);
            }

            @Override
            public void onStart() {
                Log.d("getIpInfo onStart");
            }
        });
    }

    public void fetchImUserInfo(final String market) {
        // Without a token no request is made and only a log line is written.
        String token = userManager.getToken();
        if (TextUtils.isEmpty(token)) {
            Log.d(TAG, "getImUser userToken is empty!! ");
            return;
        }
        String sourceId = UrlBuilder.getChatSourceId(market);
        apiRequest.subscriber2(
                apiRequest.api(UrlBuilder.getLpfApiUrl(), ApiService.class).imUserInfo(token, sourceId), true, new OnDataLoader<IMUser>() {
                    @Override
                    public void onSuccess(IMUser imUser) {
                        Log.d(TAG, "IMUserInfo onSuccess ");

                        if (imUser != null) {
                            String sessionId = imUser.getSessionId();
                            int id = imUser.getUser().getId();
                            String roomId = imUser.getRoom().getIMRoomId();
                            int onlineCount = imUser.getOnlineCount();
                            IMUserBean bean = new IMUserBean(sessionId, roomId, id, onlineCount);
                            // The market picks the store: "US" goes to onImUserChanged, and any
                            // other market, such as "HKEX" from login, goes to setImUser.
                            if (TextUtils.equals(market, "US")) {
                                userManager.onImUserChanged(bean);
                            } else {
                                userManager.setImUser(bean);
                            }
                            Log.i("IMUserBean", "-->" + bean.toString());
                        }

                    }

                    @Override
                    public void onFailure(String errorCode, String errorString) {
                        Log.d(TAG, "IMUserInfo onFailure errorCode:" + errorCode + "," + errorString);
                    }

                    @Override
                    public void onStart() {
                        Log.d("IMUserInfo onStart");
                    }
                });
    }

    @Override
    public void initData(Bundle bundle) {
        // Runs the startup fetches; each one logs its failure and nothing else.
        Log.d(TAG, "initData ");
        LoginActionManager.getInstance().initAliIfSupported(this);
        fetchUpgrade();
        fetchIpInfo();
        fetchStartPic();
        fetchTouristRight();
        fetchCounselorInfo();
        // On a connected network the session is refreshed, which starts the quote seat's MQTT (released in onDestroy).
        MQTTManager.getInstance().initialize((ForthrightApplication) getApplication());

        // Trade settings need a logged-in user; the login callback fetches them for logins that
        // happen later.
        if (userManager.isLoggedIn()) {
            fetchTradeSettings();
        }

    }

    /**
     * 处理唤醒参数
     */
    public final void handleWakeUpIntent(Intent intent) {
        // XInstall reports any wake-up data in the intent to wakeUpListener.
        XInstall.getWakeUpParam(intent, wakeUpListener);
    }


    /**
     * 是否有拉起参数
     */
    public void dispatchWakeUpUOParam() {
        // Expects "uo" to hold JSON such as {"type":"news","data":{"id":"7"}}, which becomes
        // handleRouteDelayed("news", {"id":"7"}, 1500), a longer delay than handleRoute's 500.
        if (wakeUpParams != null && !TextUtils.isEmpty(wakeUpParams.get("uo"))) {
            String routeJson = wakeUpParams.get("uo");
            try {
                JsonParser parser = new JsonParser();
                JsonObject json = (JsonObject) parser.parse(routeJson);
                String type = json.get("type").getAsString();
                JsonObject data = json.get("data").getAsJsonObject();
                handleRouteDelayed(type, data, 1500);
            } catch (Exception e) {
                Log.e(TAG, "xInstallDispatchWakeUpUOParam:  e -> " + e);
            }
            // Cleared even when parsing failed, so the same payload is never routed or retried
            // twice.
            wakeUpParams.clear();
        } else {
            Log.d(TAG, "xInstallDispatchWakeUpUOParam: uo is empty ");
        }
    }

    /**
     * 清除微信授权
     */
    public void clearWechatOauth() {
        // This first lookup only probes for the provider; if it throws, SocialProvider is
        // initialized so the lookup below can succeed.
        try {
            SocialProvider.getInstance().getSnsProvider(SHARE_MEDIA.WEIXIN);
        } catch (Exception e) {
            SocialProvider.initInstance(getApplicationContext(), false);
        }

        WechatProvider provider = (WechatProvider) SocialProvider.getInstance().getSnsProvider(SHARE_MEDIA.WEIXIN);
        // Deletes the stored WeChat authorization with no listener, so the outcome is not
        // observed.
        provider.deleteOauth(this, null);
    }

    public final void handlePushMessage(PushMessage pushMessage) {
        Log.d(TAG, "handlePushMessage: " + pushMessage);
        JsonObject data = null;
        // Non-empty data is parsed as a JSON object; empty data routes with null.
        if (!TextUtils.isEmpty(pushMessage.getData())) {
            JsonParser parser = new JsonParser();
            data = (JsonObject) parser.parse(pushMessage.getData());
        }
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.pushClickProperties(pushMessage));
        handleRoute(pushMessage.getType(), data);
    }

    public final void handleRoute(String type, JsonObject data) {
        // Routes with a 500 ms delay.
        handleRouteDelayed(type, data, 500);
    }

    public final void handleRouteDelayed(final String type, final JsonObject data, int delayTime) {
        Log.d(TAG, "handleRoute: " + type + ",data=" + data);
        // isFinishing is checked only when posting; the fragment check inside run covers changes
        // to the stack during the delay.
        if (!isFinishing()) {
            getUiHandler().postDelayed(new Runnable() {
                @SuppressWarnings("rawtypes")
                @Override
                public void run() {
                    BaseFragment fragment = getCustomFragmentManager().peek();
                    Log.d(TAG, "handleRouteDelay fragment: " + fragment + ",fragment.isEnable()=" + (fragment == null ? false : fragment.isEnable()));
                    // 当前fragment存在且可用时才执行路由
                    if (null != fragment && fragment.isEnable()) {
                        // The top fragment is read again and cast to BaseContentFragment for
                        // OpenRoute.
                        new OpenRoute().execute((BaseContentFragment) getCustomFragmentManager().peek(), type, data);
                    }
                }
            }, delayTime);

        }

    }

    public final void handleIntent(Intent intent) {
        Log.d(TAG, "handleIntent " + intent);
        if (null == intent) {
            return;
        }

        // Intents are handled in this order: shortcut extra, widget action, pushMessage extra,
        // wxMessage extra, app-scheme URL, then any other data string; only the first match runs.
        String shortcut = intent.getStringExtra("shortcut");
        if (!TextUtils.isEmpty(shortcut)) {
            handleRoute(shortcut, null);

            //如果是widget跳转
        } else {
            Bundle bundle = intent.getExtras();
            if (TextUtils.equals(intent.getAction(), "com.lorneza.app.widget.ITEM_ACTION") ||
                    TextUtils.equals(intent.getAction(), "com.lorneza.app.widget.ITEM_ACTION")) {
                //拿出参数
                String internalType = bundle.getString("type");
                String data = bundle.getString("data");
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = (JsonObject) parser.parse(data);
                handleRoute(internalType, jsonObject);
                return;
            }
            if (bundle != null && bundle.containsKey("pushMessage")) {
                // Shown notifications are cancelled, the open is reported through feedbackPush2
                // and PushProvider, and then the message is routed.
                MessageCenter.get(this).cancelNotifications();
                PushMessage pushMessage = bundle.getParcelable("pushMessage");
                if (null != pushMessage) {
                    // 统计事件
                    feedbackPush2(pushMessage.getMessageId());
                    PushProvider.getInstance().reportNotificationOpened(this, pushMessage.getId());
                    handlePushMessage(pushMessage);
                }
            } else if (!TextUtils.isEmpty(intent.getStringExtra("wxMessage"))) {
                String wxMsg = intent.getStringExtra("wxMessage");
                Log.d("wxMessage=" + wxMsg);
                try {
                    // wxMessage holds a PushMessage as JSON whose data field is itself a JSON
                    // string; parse failures are logged.
                    PushMessage msg = Converter.parserJson(PushMessage.class, wxMsg, false);
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) parser.parse(msg.getData());
                    handleRoute(msg.getType(), jsonObject);

                } catch (Exception e) {
                    Log.w(TAG, "handleIntent wxMessage ", e);
                }
            } else if (!TextUtils.isEmpty(intent.getDataString()) && intent.getDataString().startsWith("demoapp://www.demoapp.example/")) {
                String dataUrl = intent.getDataString();
                // The top fragment is read only for the log line.
                BaseContentFragment fragment = (BaseContentFragment) getCustomFragmentManager().peek();
                Log.d("dataUrl=" + dataUrl + "," + fragment);
                // The route type comes from WebUtils.getFileName and the query parameters become a
                // flat JSON object of strings, for example {"code":"700"} if parseParams yields
                // code=700.
                String type = WebUtils.getFileName(dataUrl);
                Map<String, String> paramsMap = WebUtils.parseParams(dataUrl);
                Gson gson = new Gson();
                String data = NBSGsonInstrumentation.toJson(gson, paramsMap);
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = (JsonObject) parser.parse(data);
                handleRoute(type, jsonObject);

            } else if (!TextUtils.isEmpty(intent.getDataString())) {
                String dataString = intent.getDataString();
                Log.d("dataUrl=" + dataString);
                int start = dataString.indexOf('?') + 1;
                int end = dataString.lastIndexOf('}') + 1;
                dataString = end >= start ? dataString.substring(start, end) : "";
                Gson gson = new Gson();
                PushMessage msg = NBSGsonInstrumentation.fromJson(gson, dataString, PushMessage.class);
                if (null != msg) {
                    handlePushMessage(msg);
                }

            } else {
                Log.d("normal, do nothings");
            }
        }
    }

    public final void loginEaseIm(final String id, final String pass) {
        // Logs the result only; the overload below also reports it to a caller.
        EaseImProvider.getInstance().login(id, pass, true,
                new EaseImProvider.EaseLoginListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "Ease Login success");
                    }

                    @Override
                    public void onError(int code, String error) {
                        Log.d(TAG, "Ease Login fail: " + code + ", " + error);
                    }
                });
    }

    public void loginEaseIm(final String id, final String pass, final LoginCallback callback) {
        EaseImProvider.getInstance().login(id, pass, true,
                new EaseImProvider.EaseLoginListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "Ease Login success");
                        // The callback may be null; onError gets no code or message, only the log
                        // line has them.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        Log.d(TAG, "Ease Login fail: " + code + ", " + error);
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }

    public void configIMInfo(Counselor counselor) {
        // A null counselor changes nothing; otherwise the counselor and unread listener are set
        // before any IM login.
        if (null == counselor) {
            return;
        }
        EaseImProvider.getInstance().setCounselor(counselor);
        EaseImProvider.getInstance().setUnreadMessageListener(unreadListener);
        // IM login runs only when both the username and the password are non-empty.
        if (!TextUtils.isEmpty(counselor.getHx_username()) && !TextUtils.isEmpty(counselor.getHx_pass())) {
            loginEaseIm(counselor.getHx_username(), counselor.getHx_pass());
        }
        try {
            //推送注册
            EaseImProvider.getInstance().registerPush(PushProvider.getInstance().getPlatform().getValue(),
                    PushProvider.getInstance().getPlatformAppId(),
                    PushProvider.getInstance().getPushId(app));
        } catch (Exception e) {
            Log.d(TAG, "configIMInfo: " + e);
        }

    }

    public void showFloatAudio(String title, String url, long cur) {
        // Each call re-attaches the float and replaces its listener, then plays url starting from
        // cur.
        Log.e(TAG, "Audio float cur:" + cur);
        FloatAudioManager.getInstance().attachAudio(MainActivity.this);
        FloatAudioManager.getInstance().setActionListener(new FloatAudioView.OnFloatAudioActionListener() {
            @Override
            public void onAudioPlay() {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.optionalTitlePopupProperties(null, "开机弹窗", "音频播放"));
            }

            @Override
            public void onAudioPause() {
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.optionalTitlePopupProperties(null, "开机弹窗", "音频暂停"));
            }

            @Override
            public void onAudioError() {
                Log.e(TAG, "onAudioError !!");
            }

            @Override
            public void onCloseAudio() {
                FloatAudioManager.getInstance().dismissAudio(MainActivity.this);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.optionalTitlePopupProperties(null, "开机弹窗", "音频关闭"));
            }
        });
        FloatAudioManager.getInstance().setContentTitle2(title);
        FloatAudioManager.getInstance().playAudio(url, cur);
    }

    /**
     * Callback for the three-argument loginEaseIm; both methods run after the IM login finishes.
     */
    public interface LoginCallback {
        void onSuccess();

        void onError();
    }
}
