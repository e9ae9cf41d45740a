/*
 * Hosts a stack of fragments whose first entry is named by the launching intent. onCreate picks a
 * theme and builds the action bar, initViews sets up the fragment container, and initData reads
 * the "class" and "args" extras and pushes that fragment. The activity finishes whenever the name
 * is missing, unknown or not accepted, and a later intent from onNewIntent goes down the same
 * path. It also follows the system night mode when the session flag asks for it, can hand
 * navigation back to a root MainActivity when a module id is given, and listens to account events
 * from initData until onDestroy.
 */
package com.lorneza.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.core.AccountManager;
import app.image.ImageLoader;
import app.base.core.lifecycle.helper.ActivityCleaner;
import app.base.core.lifecycle.helper.ApplicationWatcher;
import app.util.LoginActionManager;
import app.util.ShareUtils;

import com.dlb.app.R;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.fragment.trade.TradePositionShareFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.toast.UniversalToast;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.ref.SoftReference;
import java.util.List;

import mobi.brisatia.mobile.base.BaseActionBarActivity;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 动态栈式Activity管理
 */
@NBSInstrumented
public class DynamicActivity extends BaseActionBarActivity implements AccountManager.LoginListener {
    public NBSTraceUnit _nbs_trace;
    
    /**
     * Switches the app theme to match the system night flag, but only when the session flag
     * THEME_TYPE_FOLLOW_SYSTEM is true and the top fragment is not a TradePositionShareFragment.
     * Night on with theme type 1 switches to type 0, and night off with type 0 switches to type 1.
     * Any other combination, including an undefined night mode, leaves the theme unchanged.
     */
    private void switchUIModeWithSystem(Configuration newConfig) {
        if (getCustomFragmentManager().peek() instanceof TradePositionShareFragment) {
            return;
        }
        // Keeps only the night bits of uiMode, so other UI mode flags cannot affect the switch
        // below.
        int mode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean isFollowSystem = getSession().getBoolean("THEME_TYPE_FOLLOW_SYSTEM", false);
        if (!isFollowSystem) return;
        int currentThemeType = ThemeFactory.instance().getDefaultThemeType();
        switch (mode) {
            case Configuration.UI_MODE_NIGHT_YES:
                Log.d(TAG, "switchUIMode: UI_MODE_NIGHT_YES");
                if (currentThemeType == 1) {
                    ((ForthrightApplication) app).switchTheme(0);
                }
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                Log.d(TAG, "switchUIMode: UI_MODE_NIGHT_NO");
                if (currentThemeType == 0) {
                    ((ForthrightApplication) app).switchTheme(1);
                }
                break;
        }
    }
    
    /**
     * Resolves className by reflection and pushes it as the top fragment, tagged with its own
     * name. The activity finishes instead when the name is empty, when the class cannot be loaded,
     * or when its direct superclass is not BaseContentFragment, so a class two levels below
     * BaseContentFragment is rejected too. LoginBySMSQuickFragment is let through without the
     * superclass check.
     */
    private void handelClass(String className, Bundle args) {
        Log.d(TAG, "handelClass class: " + className + ",bundle=" + (args != null ? args.toString() : null));
        if (TextUtils.isEmpty(className)) {
            Log.d(TAG, "handelClass className is empty ->finish");
            finish();
        } else {
            Class clazz;
            try {
                clazz = Class.forName(className);
                if (!TextUtils.equals(className, LoginBySMSQuickFragment.class.getName()) && clazz.getSuperclass() != BaseContentFragment.class) {
                    Log.d(TAG, "className: " + clazz + " is not subclass of BaseContentFragment ->finish");
                    finish();
                    return;
                }
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "handelClass ClassNotFoundException ->finish", e);
                finish();
                return;
            }
            replaceFragment(clazz, className, args);
        }
    }
    
    /**
     * Entry point for both a fresh launch and onNewIntent. The fragment class name comes from the
     * "class" string extra and its arguments from the "args" bundle extra, which may be null. A
     * null intent or an empty class extra finishes the activity.
     */
    private void handelIntent(Intent intent) {
        if (intent == null) {
            Log.d(TAG, "intent=null, finish ");
            finish();
        } else {
            if (intent.getExtras() != null) {
                Log.d(TAG, "" + intent.getExtras().toString());
            }
            
            if (!TextUtils.isEmpty(intent.getStringExtra("class"))) {
                handelClass(intent.getStringExtra("class"), intent.getBundleExtra("args"));
            } else {
                Log.d(TAG, "hasn't class, ->finish");
                finish();
            }
        }
    }
    
    /**
     * Routes the intent only on a fresh launch, so an instance recreated with saved state does not
     * push the intent's fragment again. The login listener is registered either way and removed in
     * onDestroy.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            handelIntent(getIntent());
        }
        AccountManager.get(this).registerListener(this);
    }
    
    /**
     * Sets up the fragment stack on the container view; this must run before initData, because
     * handling the intent pushes a fragment into it.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        initFragmentStack(R.id.ql);
    }
    
    @Override
    public void replaceFragment(Class<? extends BaseFragment> cls, String tag, Bundle bundle) {
        super.replaceFragment(cls, tag, bundle);
        Log.d(TAG, "replaceFragment clazz=" + cls + ",tag=" + tag + ",bundle=" + bundle);
    }
    
    /**
     * Runs on a configuration change that does not recreate the activity, and passes the new
     * configuration on so the theme can follow the system night mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switchUIModeWithSystem(newConfig);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DynamicActivity.class.getName());
        // Theme and system bar flags are set before super.onCreate so they apply when the window
        // is created. Theme type 1 selects style a0, turns the Lollipop bar tint off and passes
        // true to setStatusBarTextColor; every other type selects style z with both flags
        // reversed.
        if (1 == ThemeFactory.instance().getDefaultThemeType()) {
            setTheme(R.style.a0);
            setUseSystemBarTintLollipop(false);
            setStatusBarTextColor(true);
        } else {
            setTheme(R.style.z);
            setUseSystemBarTintLollipop(true);
            setStatusBarTextColor(false);
        }
        super.onCreate(savedInstanceState);
        // The navigation bar colour is read from a theme attribute, so it follows the theme chosen
        // above.
        setNavigationBarTintColor(getThemeAttrColor(R.attr.at));
        setContentView(R.layout.af);
        setTitle("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ApplicationWatcher.watch(getApplication());
        }
        getCustomActionBar().setArrowDrawableThickness(5);
        getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.aj));
        getCustomActionBar().setTitleGravity(Gravity.CENTER);
        getCustomActionBar().setDisplayShowHomeEnabled(false);
        getCustomActionBar().displayUpIndicator();
        // Order matters: views first, then the fragment container, then the intent's fragment in
        // initData.
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
        // Hands this activity to LoginActionManager once the first fragment has been pushed.
        LoginActionManager.getInstance().setActivity(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    
    /**
     * With a positive moduleId, finishes every tracked activity above index 0 of the application's
     * list, newest first. If the activity at index 0 is a MainActivity, it is asked after 500 ms
     * to show the fragment for that module. With moduleId zero or below, the plain replacement
     * happens in this activity. Example: a list of [MainActivity, A, this] finishes this activity
     * and A and leaves MainActivity to show cls.
     */
    @Override
    public void replaceFragment(Class<? extends BaseFragment> cls, String tag, Bundle bundle, int moduleId) {
        Log.d(TAG, "replaceFragment clazz=" + cls + ",tag=" + tag + ",bundle=" + bundle + ",moduleId=" + moduleId);
        if (moduleId > 0) {
            List<SoftReference<Activity>> acList = ((ForthrightApplication) getApplicationContext()).getActivityManager();
            // The loop stops before index 0, so the bottom activity survives; the list must hold
            // at least one entry, because index 0 is read unconditionally below.
            for (int i = acList.size() - 1; i > 0; i--) {
                Activity activity = acList.get(i).get();
                // A soft reference that has already been cleared yields null and is skipped.
                if (activity != null) {
                    activity.finish();
                }
            }
            Activity activity = acList.get(0).get();
            if (activity instanceof MainActivity) {
                final MainActivity mainActivity = (MainActivity) activity;
                // Posted with a 500 ms delay on MainActivity's handler. When the bottom activity
                // is gone or of another type, nothing is posted, so cls is shown nowhere.
                mainActivity.getUiHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (moduleId > 0) {
                            mainActivity.setContentFragment(cls, tag, bundle, moduleId);
                        } else {
                            mainActivity.setContentFragment(cls, tag, bundle);
                        }
                    }
                }, 500);
            }
        } else {
            super.replaceFragment(cls, tag, bundle);
        }
    }
    
    /**
     * Image loading resumes while the activity is in the foreground and is paused again in
     * onPause.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DynamicActivity.class.getName());
        super.onResume();
        ImageLoader.getInstance().resume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        ImageLoader.getInstance().pause();
    }
    
    /**
     * Clears the activity's references and unregisters the login listener added in initData, both
     * before the base teardown.
     */
    @Override
    public void onDestroy() {
        ActivityCleaner.clean(this);
        AccountManager.get(this).unregisterListener(this);
        super.onDestroy();
    }
    
    /**
     * setIntent makes getIntent return the new intent, which is then routed like a launch intent.
     * A new class extra pushes another fragment onto this stack, and an empty one finishes the
     * activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handelIntent(getIntent());
    }
    
    @Override
    public void update() {
    
    }
    
    @Override
    public void findViews() {
    
    }
    
    /**
     * Every overload ends in showToast(String, int); any exception, such as a missing string
     * resource, is logged as a warning instead of thrown.
     */
    @Override
    public void showToast(int resId) {
        try {
            showToast(getString(resId), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            Log.w(TAG, "showToast " + e.getMessage(), e);
        }
    }
    
    @Override
    public void showToast(String text) {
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
    
    /**
     * Shows the message through UniversalToast only while the activity is not finishing.
     */
    @Override
    public void showToast(String text, int duration) {
        try {
            if (!isFinishing()) {
                UniversalToast.showMessage(this, text);
            }
        } catch (Exception e) {
            Log.w(TAG, "showToast " + e.getMessage(), e);
        }
    }
    
    /**
     * Only logs; of the other account callbacks, only kick acts.
     */
    @Override
    public void login() {
        Log.e(TAG, "onLoginActionSuccess1 !! ");
    }
    
    /**
     * Being kicked closes this activity.
     */
    @Override
    public void kick(String message) {
        finish();
    }
    
    @Override
    public void logout() {
        
    }
    
    @Override
    public void expire() {
    
    }
    
    @Override
    public void tradeExpire() {
    
    }
    
    @Override
    public void tradeReset(String message) {
    
    }
    
    @Override
    public void tradeKick(String message) {
    
    }

    /**
     * Passes the permission result to every non-null fragment the support fragment manager
     * returns, so the fragment that asked gets the answer; a null list ends the method early.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) return;
        for (Fragment f : fragments) {
            if (f != null) {
                f.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Besides the base handling, every activity result is forwarded to ShareUtils for its
     * authorisation flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtils.onAuthorizeResult(requestCode,resultCode,data);
    }

    /**
     * Records the key press for the tracing agent, then defers to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DynamicActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DynamicActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Tracing hooks bracket the base lifecycle calls here and in onRestart, and onStop reports the
     * stop before the base call.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DynamicActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DynamicActivity.class.getName());
        super.onStop();
    }
}
