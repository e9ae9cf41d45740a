/*
 * Shows one fragment named by the launching intent, with a fixed theme, a black navigation bar and
 * the action bar hidden. onCreate sets up the window, initViews creates the fragment container,
 * and initData reads the "class" and "args" extras and pushes that fragment. The activity finishes
 * when the name is missing, cannot be loaded or is not accepted. It listens to account events from
 * initData until onDestroy and wraps its lifecycle callbacks with tracing hooks; unlike
 * DynamicActivity, it has no night mode handling and exempts no class from the superclass check.
 */
package com.lorneza.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import app.core.AccountManager;
import app.image.ImageLoader;
import app.base.core.lifecycle.helper.ActivityCleaner;
import app.base.core.lifecycle.helper.ApplicationWatcher;
import app.util.ShareUtils;

import com.dlb.app.R;
import com.lorneza.app.view.toast.UniversalToast;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import mobi.brisatia.mobile.base.BaseActionBarActivity;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 动态栈式Activity管理
 */
@NBSInstrumented
public class PlayerActivity extends BaseActionBarActivity implements AccountManager.LoginListener {
    
    /**
     * Loads className by reflection and pushes it as the top fragment, tagged with its name. The
     * activity finishes on an empty name, on a class that cannot be loaded, or on a class whose
     * direct superclass is not BaseContentFragment, so a deeper subclass is rejected as well.
     * Being public and final, this method can be called by other code but not changed by
     * subclasses.
     */
    public final void handelClass(String className, Bundle args) {
        Log.d(TAG, "handelClass class: " + className + ",bundle=" + (args != null ? args.toString() : null));
        if (TextUtils.isEmpty(className)) {
            finish();
        } else {
            Class clazz = null;
            try {
                clazz = Class.forName(className);
                if (clazz.getSuperclass() != BaseContentFragment.class) {
                    Log.d(TAG, "className: " + clazz
                            + " is not subclass of BaseContentFragment");
                    finish();
                    return;
                }
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "handelClass", e);
                finish();
                return;
            }
            replaceFragment(clazz, className, args);
        }
    }
    
    /**
     * Reads the fragment class name from the "class" extra and its arguments from the "args"
     * bundle, which may be null; a null intent or an empty name finishes the activity.
     */
    public final void handelIntent(Intent intent) {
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
                Log.d(TAG, "hasn't class, finish ");
                finish();
            }
        }
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        // Only a fresh launch routes the intent, so a recreated instance skips it. The login
        // listener registered here is removed in onDestroy.
        if (savedInstanceState == null) {
            handelIntent(getIntent());
        }
        AccountManager.get(this).registerListener(this);
    }
    
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Creates the fragment stack on the container; initData, which runs after this, pushes the
        // first fragment into it.
        initFragmentStack(R.id.ql);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PlayerActivity.class.getName());
        // The theme and system bar flags are fixed and set before super.onCreate, so they apply
        // when the window is created.
        setTheme(R.style.z);
        setUseSystemBarTintLollipop(true);
        setStatusBarTextColor(false);
        super.onCreate(savedInstanceState);
        // Always black here, rather than taken from a theme attribute.
        setNavigationBarTintColor(Color.BLACK);
        setContentView(R.layout.af);
        setTitle("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ApplicationWatcher.watch(getApplication());
        }
        setActionbarShow(false);
        // Order matters: views, then the fragment container, then the intent's fragment.
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    
    
    /**
     * Image loading resumes in the foreground and pauses again in onPause.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PlayerActivity.class.getName());
        super.onResume();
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
        // Clears the activity's references and drops the login listener added in initData before
        // the base teardown.
        ActivityCleaner.clean(this);
        AccountManager.get(this).unregisterListener(this);
        super.onDestroy();
    }
    
    @Override
    public void update() {
    
    }
    
    @Override
    public void findViews() {
    
    }
    
    
    /**
     * All overloads end in showToast(String, int); failures such as a missing string resource are
     * logged as warnings, not thrown.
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
    
    @Override
    public void showToast(String text, int duration) {
        try {
            // Nothing is shown once the activity is finishing.
            if (!isFinishing()) {
                UniversalToast.showMessage(this, text);
            }
        } catch (Exception e) {
            Log.w(TAG, "showToast " + e.getMessage(), e);
        }
    }
    
    @Override
    public void login() {
    
    }
    
    /**
     * Of the account callbacks, only kick acts here: it closes this activity.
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
     * Besides the base handling, results are forwarded to ShareUtils for its authorisation flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtils.onAuthorizeResult(requestCode,resultCode,data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for the tracing agent before the base handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, PlayerActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PlayerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Tracing hooks bracket the base lifecycle calls here and in onRestart, and onStop reports
        // the stop first.
        NBSApplicationStateMonitor.getInstance().activityStarted(PlayerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PlayerActivity.class.getName());
        super.onStop();
    }
}
