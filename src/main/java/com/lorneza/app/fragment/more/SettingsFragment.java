/*
 * Builds the settings screen: it binds rows and switches from the inflated layout, shows or hides
 * them from account state read through AccountManager, routes row taps to other content fragments,
 * web pages or dialogs, and loads remote state (HSGT authorization status, push rule, cache size)
 * to fill labels. Lifecycle order drives everything: onCreate creates the request helper, cache
 * manager, account manager and background runner, then onActivityCreated runs findViews, initViews
 * and initData in that order. Switch listeners are attached in onResume only after the boxes are
 * set from stored state, and are detached in onPause. Turning fingerprint login on or off is a
 * chain: onCheckedChanged reverts the tap, verifyTradePassword asks for the trade password, then
 * showFingerprintAuth with enableFingerprint, or disableFingerprint, call the server and only then
 * flip the box. Pending requests and background tasks are dropped in onDestroyView, and most
 * callbacks check isEnable() before touching views.
 */
package com.lorneza.app.fragment.more;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.AccountManager;
import app.core.MessageCenter;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.image.ImageLoader;
import app.quote.http.QuoteHttp;
import app.common.core.cache.OptionalStockCache;
import app.common.core.task.BackgroundTask;
import app.util.ToastUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.ApiRetrofit;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.quote.ChartSettingFragment;
import com.lorneza.app.fragment.trade.HSAuthUpgradeFragment;
import com.lorneza.app.fragment.trade.TradeChangePasswordFragment;
import com.lorneza.app.fragment.trade.TradeResetPasswordFragment;
import com.lorneza.app.fragment.user.UserChangePwdFragment;
import com.lorneza.app.model.quote.AlarmRule;
import com.lorneza.app.model.trade.FingerAuthResult;
import com.lorneza.app.model.trade.HSGTAuthInfo;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.span.TextLinkSpan;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.chat.view.LinkMovementClickMethod;
import mobi.brisatia.mobile.sdk.push.PushProvider;
import mobi.brisatia.mobile.service.cache.CacheManager;
import mobi.brisatia.mobile.service.conf.ConfigService;
import mobi.brisatia.mobile.utils.FileUtils;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

@NBSInstrumented
public class SettingsFragment extends BaseContentFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Starts visible only for broker type 1 and is hidden again for an account without a newly
     * opened account; tapping it opens the update-info web page.
     */
    public TextView updateView;
    public TextView upDownColorView;
    public TextView themeView;
    public TextView cacheSizeView;
    public TextView userIdView;
    public TextView hsgtAuthView;
    /**
     * Reflects the finance_release flag of the loaded alarm rule; a tap sends the box's new state
     * to the server through saveAlarmRule.
     */
    public CheckBox financeReleaseCheckBox;

    /**
     * Visible only when the device passes the checks in updateFingerprintVisibility; its checked
     * state is kept equal to fingerprintEnabled, and user taps go through onCheckedChanged instead
     * of toggling it directly.
     */
    public CheckBox fingerprintCheckBox;
    /**
     * Shown only when the user's is_show_im value is "1"; its state is stored in the session under
     * the key read in onResume and written in onCheckedChanged.
     */
    public CheckBox floatWindowCheckBox;
    public CheckBox floatDiscussCheckBox;
    /**
     * Hidden in initViews and shown by loadHsgtAuth only for statuses "1" and "2"; when enabled,
     * its tag holds the HSGTAuthInfo that the click handler reads.
     */
    public View hsgtAuthButton; // 港股通授权按钮
    public View tradePasswordRow; // 修改交易密码入口
    public View resetPasswordRow; // 重置交易密码入口
    public View tradeDeviceRow; // 交易设备入口
    /**
     * Holds the request subscriptions so onDestroyView can drop them all at once; every server
     * call in this class is made through it.
     */
    public RxApiRequest rxApiRequest;
    public AccountManager userManager;
    public OptionalStockCache optionalStockCache;
    /**
     * Set in onResume from whether a fingerprint token is stored, and changed afterwards only once
     * the server or the fingerprint prompt has answered; onCheckedChanged compares the box against
     * it to tell user taps from programmatic changes.
     */
    public boolean fingerprintEnabled; //指纹开关是否开启
    public TextView fingerprintTipView;

    /**
     * Runs cache sizing and clearing off the main thread; cancelled in onDestroyView.
     */
    public BackgroundTask taskRunner;
    public CacheManager cacheManager;
    /**
     * Last rule returned by loadAlarmRules; stays null until that request succeeds with a non-null
     * body.
     */
    public AlarmRule alarmRule;

    /**
     * Binds view fields only; nothing is shown or wired here, so it must run before initViews,
     * which dereferences every one of these fields.
     */
    @Override
    public void findViews(View v) {
        updateView = v.findViewById(R.id.ba0);
        upDownColorView = v.findViewById(R.id.bo2);
        themeView = v.findViewById(R.id.bo8);
        cacheSizeView = v.findViewById(R.id.bo1);
        userIdView = v.findViewById(R.id.bip);
        hsgtAuthView = v.findViewById(R.id.baf);

        hsgtAuthButton = v.findViewById(R.id.ari);
        tradePasswordRow = v.findViewById(R.id.bny);
        resetPasswordRow = v.findViewById(R.id.boa);
        tradeDeviceRow = v.findViewById(R.id.bo_);
        fingerprintCheckBox = v.findViewById(R.id.b8g);
        floatWindowCheckBox = v.findViewById(R.id.b8h);
        floatDiscussCheckBox = v.findViewById(R.id.bo0);
        fingerprintTipView = v.findViewById(R.id.bw1);
        financeReleaseCheckBox = v.findViewById(R.id.bo7);
    }


    /**
     * Starts three independent asynchronous loads whose callbacks fill the HSGT label, the cache
     * size label and the finance switch; none waits for another, so their results may arrive in
     * any order.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadHsgtAuth();
        loadCacheSize(); //加载缓存大小
        loadAlarmRules();
        // The page view is recorded each time onActivityCreated runs.
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("设置"));
    }

    /**
     * Applies visibility rules in sequence, so a later block overrides an earlier one for the same
     * view; it also wires each row's click handler and sets the color and theme labels from
     * session flags.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b_u);
        // Broker type 1 is the only type for which the update row starts visible.
        if (userManager.getBrokerType() == 1) {
            updateView.setVisibility(View.VISIBLE);
        } else {
            updateView.setVisibility(View.GONE);
        }
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("update-info/index.html"), false);
                // Each tracked click carries the page title and the tapped row's label string as
                // event properties.
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.titleEventSimpleProperties("设置",getString(R.string.bn1)));
            }
        });


        // For an account without a newly opened account these rows are hidden; userIdView,
        // tradePasswordRow and resetPasswordRow are decided again further down by the account
        // status check, while updateView and tradeDeviceRow stay hidden.
        if (!userManager.isNewAccountOpened()) {
            userIdView.setVisibility(View.GONE);
            updateView.setVisibility(View.GONE);
            tradePasswordRow.setVisibility(View.GONE);
            resetPasswordRow.setVisibility(View.GONE);
            tradeDeviceRow.setVisibility(View.GONE);
            hsgtAuthButton.setVisibility(View.GONE);
        }

        // 打开 market-access 页面
        findViewById(R.id.bo6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Most row handlers do nothing when isEnable() returns false.
                if (isEnable()) {
                    WebUtils.openWeb(getContext(), getString(R.string.ame), UrlBuilder.buildMobileUrl("app-h5-new/market-access.html"), false);
                }
            }
        });

        /** 【第三方账号绑定】  */
        findViewById(R.id.bo9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    setContentFragment(SettingsThirdAccountFragment.class, null);
                }
            }
        });

        //【看盘设置】
        findViewById(R.id.bnz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    setContentFragment(ChartSettingFragment.class, null);
                }
            }
        });

        findViewById(R.id.bo5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    setContentFragment(SettingsOnlineFragment.class, null);
                }
            }
        });

        //【修改登录密码】
        findViewById(R.id.bnx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    setContentFragment(UserChangePwdFragment.class, null);
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.titleEventSimpleProperties("设置",getString(R.string.amc)));
                }
            }
        });

        //【修改交易密码】
        findViewById(R.id.bny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    setContentFragment(TradeChangePasswordFragment.class, null);
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.titleEventSimpleProperties("设置",getString(R.string.am3)));
                }
            }
        });
        /**
         * 【重置交易密码】
         */
        findViewById(R.id.boa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentFragment(TradeResetPasswordFragment.class, null);
            }
        });

        // The click handler is attached under the same condition that loadHsgtAuth uses to request
        // the status, so the button only gets a listener when a status can arrive to set its tag.
        if (userManager.isLoggedIn() &&
                (userManager.getBrokerType() == 1 || userManager.getBrokerType() == 0)) {
            hsgtAuthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set only in the status "1" branch of loadHsgtAuth, which is also
                    // the only branch that enables the button.
                    HSGTAuthInfo hsgtAuthInfo = (HSGTAuthInfo) v.getTag();
                    HSAuthUpgradeFragment hsAuthUpgradeFragment = HSAuthUpgradeFragment.newInstance(hsgtAuthInfo.getIs_need_authorize(), hsgtAuthInfo.getMsg());
                    if (hsAuthUpgradeFragment.isStateSaved()) {
                        return;
                    }
                    // On successful authorization the label and button switch to the same state
                    // that loadHsgtAuth shows for status "2".
                    hsAuthUpgradeFragment.setListener(new HSAuthUpgradeFragment.AuthorizeCallback() {
                        @Override
                        public void onSuccess() {
                            hsgtAuthView.setText(R.string.ako);
                            hsgtAuthButton.setEnabled(false);
                        }
                    });
                    hsAuthUpgradeFragment.show(getChildFragmentManager(), "HSAuthUpgradeFragment");
                }
            });
        }
        // Hidden at first for every account; loadHsgtAuth makes it visible once the server reports
        // status "1" or "2".
        hsgtAuthButton.setVisibility(View.GONE);

        /** 【(开启/关闭)金融快讯推送】*/
        financeReleaseCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    saveAlarmRule(alarmRule);
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.titleEventSimpleProperties("设置",getString(R.string.ama)));
                }
            }
        });

        /** 【涨跌色】*/
        findViewById(R.id.aby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    setContentFragment(SettingsColorFragment.class, null);
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.titleEventSimpleProperties("设置",getString(R.string.akw)));
                }
            }
        });

        /** 【消息通知】*/
        findViewById(R.id.bo3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    setContentFragment(SettingMessageFragment.class, null);
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.titleEventSimpleProperties("设置",getString(R.string.al2)));
                }
            }
        });

        /** 【主题设置】*/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.ac1).setVisibility(View.GONE);
        }
        findViewById(R.id.ac1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    setContentFragment(SettingsThemeFragment.class, null);
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.titleEventSimpleProperties("设置",getString(R.string.am1)));
                }
            }
        });

        /** 【彻底清除缓存】 */
        findViewById(R.id.abx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    showClearCacheDialog();
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.titleEventSimpleProperties("设置",getString(R.string.akt)));
                }
            }
        });

        /** 【关于界面】 */
        findViewById(R.id.b_p).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    setContentFragment(AboutFragment.class, null);
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.titleEventSimpleProperties("设置",getString(R.string.ab5)));
                }
            }
        });
        /** 【退出登陆】 */
        findViewById(R.id.ac6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    showLogoutDialog();
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.titleEventSimpleProperties("设置",getString(R.string.bzk)));
                }
            }
        });

        //交易设备
        tradeDeviceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isEnable()){
                    setContentFragment(TradeDeviceFragment.class, null);
                }
            }
        });

        // Both a non-null user and is_show_im equal to "1" are needed; a missing user hides the
        // floating window switch.
        if (userManager.getUser() != null && TextUtils.equals(userManager.getUser().getIs_show_im(), "1")) {
            floatWindowCheckBox.setVisibility(View.VISIBLE);
        } else {
            floatWindowCheckBox.setVisibility(View.GONE);
        }

        // Defaults to checked when the session has no stored value; this runs before the listener
        // is attached in onResume, so it saves nothing.
        floatDiscussCheckBox.setChecked(getSession().getBoolean("FloatDiscus", true));

        userIdView.setText(userManager.getBrokerName());
        // 新账户状态为1000时才显示交易密码相关入口
        if (userManager.getUser()!=null && userManager.getUser().getNew_account_status() == 1000) {
            userIdView.setVisibility(View.VISIBLE);
            tradePasswordRow.setVisibility(View.VISIBLE);
            resetPasswordRow.setVisibility(View.VISIBLE);
            // Only this branch calls updateFingerprintVisibility, so for any other account status
            // the fingerprint switch keeps the visibility it has in the layout.
            updateFingerprintVisibility();
        } else {
            userIdView.setVisibility(View.GONE);
            tradePasswordRow.setVisibility(View.GONE);
            resetPasswordRow.setVisibility(View.GONE);
        }

        // Broker type 5 hides both trade password rows even when the status check above has just
        // shown them, so this check must stay after it.
        if (userManager.getBrokerType() == 5) {
            tradePasswordRow.setVisibility(View.GONE);
            resetPasswordRow.setVisibility(View.GONE);
        }

        // A missing key counts as true and selects the first label.
        if (getSession().getBoolean("THEME_REDUPGREENDOWN", true)) {
            upDownColorView.setText(getString(R.string.akx));
        } else {
            upDownColorView.setText(getString(R.string.aky));
        }
        boolean followSystem = getSession().getBoolean("THEME_TYPE_FOLLOW_SYSTEM", false);

        // The follow-system flag is honored only from Android Q; for example, followSystem true on
        // API 28 falls through to THEME_TYPE, where 0 picks one label and any other value picks
        // the other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && followSystem) {
            themeView.setText(getString(R.string.alz));
        } else if (getSession().getInt("THEME_TYPE", 0) == 0) {
            themeView.setText(getString(R.string.aly));
        } else {
            themeView.setText(getString(R.string.am0));
        }

        // A provisional figure from the object cache alone; loadCacheSize later replaces it with
        // the sum of all five caches.
        long cacheSize = 0;
        cacheSize = cacheManager.size();
        // Three bands: exactly 0 gets the empty label, 1 to 1,048,575 bytes gets a fixed
        // small-size label, and 1,048,576 or more is formatted by FileUtils.formatSize; for
        // example, 500000 falls in the second band.
        if (cacheSize == 0) {
            cacheSizeView.setText(R.string.aku);
        } else if (cacheSize > 0 && cacheSize < (float) (1024 * 1024)) {
            cacheSizeView.setText(getString(R.string.akr));
        } else {
            String cache = FileUtils.formatSize(cacheSize);
            cacheSizeView.setText(cache);
        }
    }

    /**
     * getView() is available here because onCreateView has already returned; the three calls must
     * keep this order, since initViews uses the bound fields and the callbacks started by initData
     * write into them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Dispatches by view id: the floating window and discuss switches save their state and return,
     * and any other source is handled as the fingerprint switch.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView.getId() == R.id.b8h){
            getSession().put("悬浮窗", isChecked);
            // getActivity() is cast to MainActivity, so this screen must be hosted by that
            // activity for the floating window switch to work.
            if (isChecked) {
                ((MainActivity) getActivity()).showFloatMessenger();
            } else {
                ((MainActivity) getActivity()).hideFloatMessenger();
            }
            getSession().saveBoolean("悬浮窗", isChecked);
            AnalyticsTracker.getInstance().track(
                    "NativeAppClick",
                    EventProperties.titleEventSimpleProperties("设置",getString(R.string.al1)));
            return;
        }
        if(buttonView.getId() == R.id.bo0){
            getSession().saveBoolean("FloatDiscus",isChecked);
            return;
        }
        Log.d("Switcher_onCheckedChanged", "mChecked: " + fingerprintEnabled + ", btnView == switcher: " + (buttonView == fingerprintCheckBox));
        // A user tap leaves the box differing from fingerprintEnabled, so the box is reverted;
        // that revert calls this listener again, and now the box equals the flag, so that call
        // returns here. Example: with the flag false the user checks the box, isChecked is true,
        // the box is set back to false, the nested call returns, and the flow below runs with
        // isChecked true. Every later programmatic setChecked sets the flag first for the same
        // reason.
        if (buttonView.isChecked() == fingerprintEnabled) {
            return;
        } else {
            buttonView.setChecked(!isChecked); //取消选中状态，等待授权成功后再切换选中状态
        }

        // Enabling first shows the agreement dialog and asks for the trade password only from its
        // confirm button; disabling goes straight to the password check.
        if (isChecked) {
            String tip = getString(R.string.akd);
            SpannableString spannableString = new SpannableString(tip);
            // The tip string must contain the opening mark before the closing one; if either is
            // missing, indexOf gives -1 and setSpan throws. The span includes the closing mark
            // itself, hence end + 1.
            int start = tip.indexOf('《');
            int end = tip.indexOf('》');
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3F76CB")), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextLinkSpan(UrlBuilder.buildMobileUrl("fdzq/Agreement/fingerprint.html"), 0), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity())
                    .setTitle(R.string.akb)
                    .setMessage(spannableString)
                    .setLeftButtonInfo(getString(R.string.sk), null)
                    .setRightButtonInfo(getString(R.string.qi), new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View view) {
                            // verifyTradePassword receives the requested state, while the box
                            // stays reverted until the server call succeeds.
                            verifyTradePassword(buttonView, isChecked);
                        }
                    });

            ((TextView) (dialog.findViewById(R.id.m2))).setMovementMethod(LinkMovementClickMethod.getInstance());
            // Outside taps cannot dismiss it, so the user must pick one of the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            verifyTradePassword(buttonView, isChecked);
        }
    }

    /**
     * Creates the helpers that every later method relies on; they exist before onActivityCreated
     * runs findViews, initViews and initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(SettingsFragment.class.getName());
        super.onCreate(savedInstanceState);
        rxApiRequest = new RxApiRequest();
        cacheManager = (CacheManager) getAppService("CacheManager");
        userManager = AccountManager.get(getContext());
        taskRunner = new BackgroundTask();
        optionalStockCache = new OptionalStockCache(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(SettingsFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SettingsFragment.class.getName(),"com.lorneza.app.fragment.more.SettingsFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        View result = inflater.inflate(R.layout.f8, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(SettingsFragment.class.getName(),"com.lorneza.app.fragment.more.SettingsFragment");
        return result;
    }

    /**
     * Unsubscribing and cancelling here means server responses and cache tasks started for this
     * view are not left running once it is gone.
     */
    @Override
    public void onDestroyView() {
        if (rxApiRequest != null) {
            rxApiRequest.unAllSubscription();
        }
        if (taskRunner != null) {
            taskRunner.cancel();
        }

        super.onDestroyView();
    }

    /**
     * Detaching listeners here pairs with onResume, which sets the boxes from stored state before
     * reattaching; without this, those setChecked calls would start the save or fingerprint flows.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(SettingsFragment.class.getName(), isVisible());
        super.onPause();
        if (fingerprintCheckBox != null) {
            fingerprintCheckBox.setOnCheckedChangeListener(null);
        }
        floatWindowCheckBox.setOnCheckedChangeListener(null);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SettingsFragment.class.getName(),"com.lorneza.app.fragment.more.SettingsFragment");
        super.onResume();
        if (fingerprintCheckBox != null) {
            // A non-empty stored token means fingerprint login is on; an empty or null token means
            // it is off.
            fingerprintEnabled = !TextUtils.isEmpty(userManager.getFingerprintToken());
            // Checked before the listener is attached, so restoring the state does not run
            // onCheckedChanged.
            fingerprintCheckBox.setChecked(fingerprintEnabled);
            fingerprintCheckBox.setOnCheckedChangeListener(this);
        }

        // Defaults to true when nothing has been stored.
        boolean floatWindowEnabled = getSession().getBoolean("悬浮窗", true);
        floatWindowCheckBox.setChecked(floatWindowEnabled);
        floatWindowCheckBox.setOnCheckedChangeListener(this);

        // The discuss switch's state was already restored in initViews, so only the listener is
        // attached here.
        floatDiscussCheckBox.setOnCheckedChangeListener(this);
        NBSFragmentSession.fragmentSessionResumeEnd(SettingsFragment.class.getName(),"com.lorneza.app.fragment.more.SettingsFragment");
    }

    /**
     * Clears each cache in turn on the background runner, then updates the label in the result
     * callback. All steps share one try block: if one throws, the steps after it do not run, the
     * message is logged, and result still runs.
     */
    public final void clearCache2() {
        // Looked up on the calling thread before the task starts; its cache directory gives the
        // webcache path used inside the task.
        final ConfigService configService = (ConfigService) getAppService("ConfigService");
        taskRunner.execute(new BackgroundTask.TaskCallback<Void>() {
            @Override
            public Void call(String cancellationSignal) {
                try {
                    //清理网络请求缓存
                    QuoteHttp.clearCache();
                    ApiRetrofit.getInstance().clearCache();
                    //清理缓存图片
                    ImageLoader.getInstance().clearCache(getContext());
                    // 清理对象缓存
                    cacheManager.clearCache();
                    // 清理webview缓存。
                    WebUtils.clearWebCache(getContext());
                    // Deletes the files under the webcache subfolder of the config service's cache
                    // directory.
                    FileUtils.delAllFile(new File(configService.getCacheDir(), "/webcache").getAbsolutePath());
                    WebViewCacheInterceptorInst.getInstance().clearCache();

                    optionalStockCache.clear();
                    MessageCenter.getInstance(getContext()).clear();
                } catch (Exception e) {
                    Log.e(TAG, "clearCache " + e.getMessage());
                }
                return null;
            }

            @Override
            public void result(Void result) {
                // The label is set straight to the zero-size text instead of measuring the caches
                // again.
                if (isEnable()) {
                    showToast(getString(R.string.akv));
                    cacheSizeView.setText(R.string.aku);
                }
            }
        });
    }

    /**
     * 指纹开启
     */
    public final void enableFingerprint() {
        // Asks the trade server, at the broker's trade base URL and with the login token, for a
        // fingerprint token; on failure it shows the server message and the box stays off, because
        // it was reverted before the dialog.
        rxApiRequest.subscriber(rxApiRequest.api(UrlBuilder.getTradeBaseUrl(userManager.getBrokerType()), ApiService.class).fingerprintAuth(userManager.getToken()), true,
                new OnDataLoader<FingerAuthResult>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(FingerAuthResult fingerAuthResult) {
                        Log.d("FingerAuth", "FingerAuth Success: " + fingerAuthResult);
                        if (isEnable()) {
                            // The flag is set before setChecked, so the resulting onCheckedChanged
                            // call sees a match and returns without starting another flow.
                            fingerprintEnabled = true;
                            fingerprintCheckBox.setChecked(true);
                            // This saved token is what onResume reads to restore the switch.
                            userManager.saveFingerprintToken(fingerAuthResult.getFinger_token());
                        }
                    }

                    @Override
                    public void onFailure(String type, String msg) {
                        Log.d("FingerAuth", "FingerAuth Error: " + msg);
                        if (isEnable()) showToast(msg);
                    }
                });
    }

    /**
     * 指纹关闭
     */
    public final void disableFingerprint() {
        // Mirror of enableFingerprint: after the server confirms, the flag is cleared before the
        // box is unchecked and the stored token is removed, so onResume will show the switch off.
        rxApiRequest.subscriber(rxApiRequest.api(UrlBuilder.getTradeBaseUrl(userManager.getBrokerType()), ApiService.class).fingerprintShutDown(userManager.getToken()), true, new OnDataLoader<Object>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object o) {
                if (isEnable()) {
                    fingerprintEnabled = false;
                    fingerprintCheckBox.setChecked(false);
                    userManager.clearFingerprintToken();
                }

            }

            @Override
            public void onFailure(String type, String msg) {
                // On failure the box keeps the checked state it was reverted to in
                // onCheckedChanged.
                if (isEnable()) showToast(msg);
            }
        });
    }

    public final void loadAlarmRules() {
        // Fetches the push rule; the finance switch is checked only when finance_release equals
        // "1", so any other value or a null field leaves it unchecked, and a null response changes
        // nothing.
        rxApiRequest.subscriber(rxApiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).alarmRuleList(userManager.getToken()), null, true, new OnDataLoader<AlarmRule>() {
            @Override
            public void onStart() {
                Log.d(" alarmRuleList onStart");
            }

            @Override
            public void onSuccess(AlarmRule alarmRule) {
                Log.d(" alarmRuleList onSuccess:" + alarmRule);
                if (isEnable() && alarmRule != null) {
                    // Stored for the later saveAlarmRule call from the finance switch handler.
                    SettingsFragment.this.alarmRule = alarmRule;
                    financeReleaseCheckBox.setChecked(TextUtils.equals(SettingsFragment.this.alarmRule.getFinance_release(), "1"));
                }
            }

            @Override
            public void onFailure(String type, String msg) {
                Log.d(TAG, " alarmRuleList onFailure code:" + type + "," + msg);
                if (isEnable()) showToast(msg);
            }
        });
    }

    public final void loadCacheSize() {
        // Sums five cache sizes on the background runner and applies the same three bands as
        // initViews; for example, 300000 + 400000 + 0 + 200000 + 100000 = 1,000,000 bytes is below
        // 1,048,576, so the small-size label is shown.
        taskRunner.execute(new BackgroundTask.TaskCallback<Long>() {
            @Override
            public Long call(String cancellationSignal) {
                long quoteSize = QuoteHttp.getCacheSize();
                long httpSize = ApiRetrofit.getInstance().getCacheSize();
                long objectSize = cacheManager.size();
                long imageSize = ImageLoader.getInstance().getCacheSize(getContext());
                long webCache = WebUtils.getCacheSize(getContext());
                Log.d(TAG, "quoteSize=" + quoteSize + ",httpSize=" + httpSize+ ",objectSize:" + objectSize+ ",imageSize=" + imageSize+ ",webCache=" + webCache);
                return quoteSize+httpSize+objectSize+imageSize+ webCache;
            }

            @Override
            public void result(Long size) {
                if (isEnable()) {
                    long cacheSize = size;
                    if (cacheSize == 0) {
                        cacheSizeView.setText(R.string.aku);
                    } else if (cacheSize > 0 && cacheSize < (float) (1024 * 1024)) {
                        cacheSizeView.setText(getString(R.string.akr));
                    } else {
                        String cache = FileUtils.formatSize(cacheSize);
                        cacheSizeView.setText(cache);
                    }
                }
            }

        });
    }

    /**
     * 获取港股通授权信息
     */
    public final void loadHsgtAuth() {
        // Requests the status only for a logged-in user with broker type 0 or 1, the same
        // condition initViews uses to attach the button listener; otherwise it only logs the
        // values that failed the check.
        if (userManager.isLoggedIn() &&
                (userManager.getBrokerType() == 1 || userManager.getBrokerType() == 0)) {
            ApiService service = rxApiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false);
            rxApiRequest.subscriber(service.queryHSGTAuth(userManager.getToken()), true, new OnDataLoader<HSGTAuthInfo>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(HSGTAuthInfo hsgtAuthInfo) {
                    Log.d(TAG, "Data: " + hsgtAuthInfo);

                    if (!isEnable()) {
                        return;
                    }

                    // Status "1" enables the button and stores the info in its tag for the click
                    // handler, and "2" shows the button disabled; "3" and any other value change
                    // only the label and leave the button hidden. A switch on a String needs
                    // getIs_need_authorize() to be non-null, or it throws.
                    switch (hsgtAuthInfo.getIs_need_authorize()) {
                        case "1":
                            hsgtAuthView.setText(R.string.akn);
                            hsgtAuthButton.setTag(hsgtAuthInfo);
                            hsgtAuthButton.setEnabled(true);
                            hsgtAuthButton.setVisibility(View.VISIBLE);
                            break;

                        case "2":
                            hsgtAuthView.setText(R.string.ako);
                            hsgtAuthButton.setEnabled(false);
                            hsgtAuthButton.setVisibility(View.VISIBLE);
                            break;

                        case "3":
                            hsgtAuthView.setText(R.string.akp);
                            break;

                        default:
                            hsgtAuthView.setText(R.string.akq);
                    }
                }

                @Override
                public void onFailure(String type, String msg) {
                    // Failures only log, so the label keeps its layout text and the button stays
                    // hidden.
                    Log.d(TAG, "Error: " + msg);
                }
            });
        } else {
            Log.d(TAG, "Condition error: " + userManager.isLoggedIn() + ", " + userManager.getBrokerType());
        }
    }

    public final void updateFingerprintVisibility() {
        // From Android M it shows the fingerprint switch and its tip only when fingerprint
        // hardware exists, at least one fingerprint is enrolled and the device has a secure lock;
        // any failed check hides both. Below M neither view's visibility is changed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = getActivity().getApplicationContext().getSystemService(FingerprintManager.class);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                KeyguardManager keyguardManager = (KeyguardManager) getActivity().getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager != null && keyguardManager.isDeviceSecure()) {
                    fingerprintCheckBox.setVisibility(View.VISIBLE);
                    fingerprintTipView.setVisibility(View.VISIBLE);
                    String tip = getString(R.string.am7);
                    SpannableString spannableString = new SpannableString(tip);
                    // The clickable part runs from the opening mark to the end of the string; a
                    // missing mark gives -1 and setSpan would throw.
                    int start = tip.indexOf('《');
                    int end = tip.length();
                    spannableString.setSpan(new ForegroundColorSpan(getThemeAttrColor(R.attr.mo)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (!isEnable()) {
                                return;
                            }
                            WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("fdzq/Agreement/fingerprint.html"), false);
                        }

                        // Overridden without calling super, so the link keeps the tip's drawn
                        // style instead of the default link color and underline.
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // 保持原有绘制样式，不加下划线
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fingerprintTipView.setText(spannableString);
                    fingerprintTipView.setMovementMethod(LinkMovementMethod.getInstance());
                    fingerprintTipView.setLongClickable(false);
                } else {
                    fingerprintCheckBox.setVisibility(View.GONE);
                    fingerprintTipView.setVisibility(View.GONE);
                }
            } else {
                fingerprintCheckBox.setVisibility(View.GONE);
                fingerprintTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 开启指纹界面
     */
    public final void showFingerprintAuth() {
        // Shows the fingerprint prompt; success dismisses it and calls enableFingerprint, cancel
        // forces the flag and then the box to off so the listener returns early, and confirm does
        // nothing.
        FingerprintAuthFragment fragment = FingerprintAuthFragment.newInstance(false);
        fragment.setCallback(new FingerprintAuthFragment.AuthCallback() {
            @Override
            public void onAuthSuccess() {
                fragment.dismiss();
                enableFingerprint();
            }

            @Override
            public void onAuthCancel() {
                fingerprintEnabled = false;
                fingerprintCheckBox.setChecked(false);
            }

            @Override
            public void onConfirm() {

            }
        });
        fragment.show(getChildFragmentManager(), "FingerprintAuthFragment");
    }

    /**
     * [清除缓存弹出提示]
     */
    public final void showClearCacheDialog() {
        // Only the right-hand button starts clearCache2; both buttons report to analytics which
        // one was tapped.
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext());
        dialog.setMessage(R.string.z0);
        dialog.setLeftButtonInfo(getString(R.string.vs), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.popupEventProperties("清除缓存弹窗",getString(R.string.vs)));
            }
        });

        dialog.setRightButtonInfo(getString(R.string.vu), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable())
                    clearCache2();
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.popupEventProperties("清除缓存弹窗",getString(R.string.vu)));
            }
        });

        dialog.show();

    }

    /**
     * [退出登录弹窗]
     */
    public final void showLogoutDialog() {
        // The left button only records the tap; the right one records it and, if the fragment is
        // still enabled, logs out.
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext());
        dialog.setMessage(R.string.zl);
        dialog.setLeftButtonInfo(getString(R.string.vs), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.popupEventProperties("退出登录弹窗",getString(R.string.vs)));
            }
        });
        dialog.setRightButtonInfo(getString(R.string.vu), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.popupEventProperties("退出登录弹窗",getString(R.string.vu)));
                if (isEnable()) {
                    // The push provider is initialized on demand so its push id and platform can
                    // be sent with the logout request.
                    if (PushProvider.getInstance() == null) {
                        PushProvider.initPlatform(app);
                    }
                    String pushId = PushProvider.getInstance().getPushId(getContext());
                    String pushChannel = PushProvider.getInstance().getPlatform().getValue();
                    // logOut reads the login token when it builds the request, so it must run
                    // before forceLogout; the screen is popped before the local logout.
                    logOut(pushId, pushChannel);
                    popBackStack();
                    userManager.forceLogout();
                }
            }
        });
        dialog.show();
    }

    /**
     * 退出登录请求
     */
    public final void logOut(String pushId, String pushChannel) {
        // Every callback only logs, so the local logout that follows the call proceeds whatever
        // the server answers.
        rxApiRequest.subscriber(rxApiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).
                loginOut(userManager.getToken(), pushId, pushChannel), null, true, new OnDataLoader<String>() {
            @Override
            public void onStart() {
                Log.d("loginOut onStart ");
            }

            @Override
            public void onSuccess(String s) {
                Log.d("login onSuccess " + s);
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "loginOut onFailure code:" + code + "," + msg);
            }
        });
    }

    /**
     * 验证交易密码
     */
    public final void verifyTradePassword(final CompoundButton button, final boolean checked) {
        // Asks for the trade password; on success the trade token is cleared and, depending on
        // checked, either the enable path (fingerprint prompt, then server call) or the disable
        // call runs. Cancel sets the box to the state it had before the tap, which
        // onCheckedChanged had already restored, so no flow starts.
        TradePasswordFragment fragment = TradePasswordFragment.newInstance();
        fragment.setAuthListener(new TradePasswordFragment.AuthListener() {
            @Override
            public void onTradeAuthenticated(String password) {
                userManager.clearTradeToken();
                if (checked)
                    showFingerprintAuth();
                else
                    disableFingerprint();
            }

            @Override
            public void onCancel() {
                button.setChecked(!checked); //取消选中状态
            }
        });
        fragment.show(getChildFragmentManager(), "TradePasswordFragment");
    }

    /**
     * set 金融快讯 推送设置
     */
    public final void saveAlarmRule(AlarmRule alarmRule) {
        // The finance flag comes from the box's current state: checked sends "1" and unchecked
        // sends "0"; the other three rule fields are always sent as "1".
        String finance_release = financeReleaseCheckBox.isChecked() ? "1" : "0";
        rxApiRequest.subscriber(rxApiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).editAlarmRuleList(userManager.getToken(),
                "1",
                "1",
                "1",
                finance_release
        ), null, true, new OnDataLoader<AlarmRule>() {
            @Override
            public void onStart() {
                Log.d(" editAlarmRuleList onStart");
            }

            @Override
            public void onSuccess(AlarmRule alarmRulec) {
                Log.d(" alarmRuleList onSuccess");
                // Success shows a warning-style toast with a fixed message; the checkbox is not
                // reloaded from the response.
                if (isEnable())
                    ToastUtils.showWarningToast(getContext(), getString(R.string.alj));
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, " alarmRuleList onFailure code:" + code + "," + msg);
                if (isEnable()) showToast(msg);
            }
        });
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SettingsFragment.class.getName(), "com.lorneza.app.fragment.more.SettingsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(SettingsFragment.class.getName(),"com.lorneza.app.fragment.more.SettingsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is reported to the tracing session before it is passed to the base
        // class.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,SettingsFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
