package com.lorneza.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.core.MessageCenter;
import app.image.ImageLoader;
import app.util.ShareUtils;
import app.quote.bridge.QuoteBridge;
import app.util.ShareUtils;

import com.lorneza.app.core.api.rx.ApiRetrofit;
import com.lorneza.app.im.EaseImProvider;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.SmartRefreshFooter;
import com.lorneza.app.view.SmartRefreshHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.push.PushProvider;

/**
 * The application: app-wide state (session, account manager, open activities, theme) and the
 * start-up that MainActivity relies on. The SDKs that collect data (push, IM, analytics events) start only
 * after the privacy dialog is agreed (initAfterAgreement).
 *
 * Hosts: every server the app talks to is taken from one setting, the system property
 * "lorneza.host" (default 127.0.0.1), with the stand-in ports: API 18080, quote 9900, MQTT 1883
 * (IM: the Easemob client's own "hyphenate.im.host"/"hyphenate.im.port"). "lorneza.api.server",
 * "lorneza.quote.server" (host:port) and "lorneza.mqtt.server" (tcp://host:port) override one each.
 * The quote login is "lorneza.quote.org" / "lorneza.quote.token".
 */
public class ForthrightApplication extends CoreApplication {
    public static final String TAG = "ForthrightApplication";

    private final List<SoftReference<Activity>> activityManager = new ArrayList<>();
    private Object mainManager;
    private boolean loggedIn;
    private boolean sdkInitialized;

    public static String host() {
        return System.getProperty("lorneza.host", "127.0.0.1");
    }

    public static String apiServer() {
        return System.getProperty("lorneza.api.server", "http://" + host() + ":18080/");
    }

    public static String quoteServer() {
        return System.getProperty("lorneza.quote.server", host() + ":9900");
    }

    public static String mqttServer() {
        return System.getProperty("lorneza.mqtt.server", "tcp://" + host() + ":1883");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApiRetrofit.serverOverride = apiServer();
        if (System.getProperty("hyphenate.im.host") == null) {
            System.setProperty("hyphenate.im.host", host());
        }
        ApiRetrofit.createInstance(this, new File(getCacheDir(), "http"));
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // The platform is chosen here, so push receivers find a provider; it is started
        // (registration) only after the privacy agreement.
        PushProvider.initPlatform(this);
        PushProvider.getInstance().setPushMessageCallback(new MessageCenter.PushCallback());
        // The share helpers reach the WeChat SDK through the social provider made here.
        ShareUtils.init(this);
        // Analytics starts with collection off: requests carry its anonymous id from the start,
        // events are collected only after the agreement.
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions("").disableDataCollect());
        ThemeFactory.createInstance(this);
        switchThemeType(getSession().getInt("THEME_TYPE", ThemeFactory.TYPE_BLACK));
        ImageLoader.getInstance().initialize(this, new File(getCacheDir(), "images"), 20);
        initQuoteBridge();
        // Every pull-to-refresh layout gets the app's header (without one, finishRefresh leaves it refreshing),
        // above the content: the kernel draws a MatchLayout header over the whole layout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new SmartRefreshHeader(context) {
            @Override
            public SpinnerStyle getSpinnerStyle() {
                return SpinnerStyle.Translate;
            }
        });
        // and the app's load-more footer below the content (without one, finishLoadMore leaves it loading and
        // finishLoadMoreWithNoMoreData calls itself until the stack overflows).
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new SmartRefreshFooter(context));
        // A footer switches load-more on in every layout that never set it; it stays off unless a layout switches it
        // on itself, so lists that page through their own adapter get the drag up at their end.
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> layout.setEnableLoadMore(false));
    }

    /** Quote lines to the quote server; K-line history is fetched over HTTP from the same server. */
    private void initQuoteBridge() {
        String server = quoteServer();
        int colon = server.lastIndexOf(':');
        String quoteHost = server.substring(0, colon);
        QuoteBridge.ConnectOptions options = new QuoteBridge.ConnectOptions(this);
        options.setServer(quoteHost, Integer.parseInt(server.substring(colon + 1)));
        options.setToken("http://" + server + "/");
        options.setCredentials(System.getProperty("lorneza.quote.org", ""), getPackageName(),
                System.getProperty("lorneza.quote.token", ""));
        QuoteBridge.initialize(options);
        QuoteBridge.getInstance().setCheckNetwork(true);
    }

    /**
     * Called once per launch by LauncherFragment after the privacy step, with the stored answer.
     * Only an agreed answer starts the push and analytics SDKs.
     */
    public void initAfterAgreement(boolean agreed) {
        Log.d(TAG, "initAfterAgreement agreed=" + agreed);
        if (!agreed || sdkInitialized) {
            return;
        }
        sdkInitialized = true;
        PushProvider.getInstance().init(this);
        SensorsDataAPI.sharedInstance().enableDataCollect();
        EaseImProvider.createInstance(this, false);
        ShareUtils.init(this);
    }

    /** 0 dark, 1 light: saved, applied to the theme factory, and every open activity is rebuilt. */
    public void switchTheme(int type) {
        getSession().saveInt("THEME_TYPE", type);
        switchThemeType(type);
        for (SoftReference<Activity> ref : new ArrayList<>(activityManager)) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.recreate();
            }
        }
    }

    private void switchThemeType(int type) {
        ThemeFactory.instance().setDefaultTheme(this, type);
        ThemeFactory.instance().getDefaultTheme().setRedUpGreenDown(getSession().getBoolean("THEME_REDUPGREENDOWN", true));
    }

    /** The open activities, oldest (the root) first. */
    public List<SoftReference<Activity>> getActivityManager() {
        return activityManager;
    }

    public SoftReference<Activity> getTopActivity() {
        return activityManager.isEmpty() ? null : activityManager.get(activityManager.size() - 1);
    }

    /**
     * The app's one AccountManager (app.core.AccountManager.get creates it). Held untyped so that
     * the application class does not depend on the account code, which depends on the screens.
     */
    @SuppressWarnings("unchecked")
    public <T> T getMainManager() {
        return (T) mainManager;
    }

    public void setMainManager(Object mainManager) {
        this.mainManager = mainManager;
    }

    /** Set on the first login since this install was activated. */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityManager.add(new SoftReference<>(activity));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (int i = activityManager.size() - 1; i >= 0; i--) {
                Activity a = activityManager.get(i).get();
                if (a == null || a == activity) {
                    activityManager.remove(i);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
