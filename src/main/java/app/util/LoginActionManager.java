package app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.user.LoginAndRegisterBaseFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;
import com.lorneza.app.model.user.User;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observer;

import app.core.AccountManager;
import mobi.brisatia.mobile.base.BaseActionBarActivity;
import mobi.brisatia.mobile.base.BaseFragment;

/**
 * Starts the login page from any screen and finishes what was waiting on it. The page opens in a
 * {@link DynamicActivity} over the activity last registered with {@link #setActivity(Activity)} (or,
 * once that one has closed, the activity in front), so the user comes back to the same screen. A
 * login started by {@link #clickLogin(Observer)} tells its observer once the user is logged in
 * ({@code update(null, true)}).
 * The operator's one-tap login SDK is not part of this build: the app always shows its own page.
 */
public class LoginActionManager {

    private static final LoginActionManager INSTANCE = new LoginActionManager();

    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private Observer pendingObserver;
    private boolean homeAfterLogin;

    public static LoginActionManager getInstance() {
        return INSTANCE;
    }

    /** The activity that hosts the screens; login pages open over it. */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    private Activity activity() {
        Activity activity = activityRef.get();
        if (activity == null || !(activity.isFinishing() || activity.isDestroyed())) {
            return activity;
        }
        // The registered activity has closed (a region list over the login page): the one in front now.
        List<SoftReference<Activity>> activities = ((ForthrightApplication) activity.getApplication()).getActivityManager();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity front = activities.get(i).get();
            if (front != null && !front.isFinishing()) {
                return front;
            }
        }
        return null;
    }

    private void open(String fragmentClass, Bundle args) {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, DynamicActivity.class);
        intent.putExtra("class", fragmentClass);
        intent.putExtra("args", args == null ? new Bundle() : args);
        activity.startActivity(intent);
    }

    private void showLoginPage() {
        open(LoginBySMSQuickFragment.class.getName(), null);
    }

    /**
     * A fresh login: anything still waiting on an earlier login is dropped. When the main window has
     * no screen left (the launcher's login step empties it), the login ends on the quote tab.
     */
    public void resetLogin() {
        pendingObserver = null;
        homeAfterLogin = true;
        showLoginPage();
    }

    public void login() {
        showLoginPage();
    }

    public void gotoLogin() {
        showLoginPage();
    }

    /**
     * Login over the current screen. With noHome false the waiting observer is dropped as on
     * {@link #resetLogin()}.
     */
    public void loginWithNoHome(boolean noHome) {
        if (!noHome) {
            pendingObserver = null;
        }
        showLoginPage();
    }

    /** Login, then the observer continues what the tap asked for. */
    public void clickLogin(Observer observer) {
        pendingObserver = observer;
        showLoginPage();
    }

    /** Opens a screen of the app in its own activity. */
    public void openFragment(Bundle args, Class<?> fragmentClass) {
        open(fragmentClass.getName(), args);
    }

    /**
     * The login page's answer: the user is logged in, then whatever waited on the login runs. Login
     * pages in their own activity (a registration's too) close with it; a login page shown among the
     * app's screens (after a logout, kick or expiry) is closed, and its result (RESULT_OK) closes the
     * login pages below it in turn.
     */
    public void handleUserLogin(User user, String account) {
        Activity activity = activity();
        if (user != null && activity != null) {
            AccountManager.get(activity).login2(account, user);
        }
        if (activity instanceof BaseActionBarActivity) {
            BaseFragment top = ((BaseActionBarActivity) activity).getCustomFragmentManager().peek();
            if (top instanceof LoginAndRegisterBaseFragment) {
                if (activity instanceof DynamicActivity) {
                    activity.finish();
                } else {
                    top.popBackStack();
                }
            }
        }
        if (homeAfterLogin && activity instanceof DynamicActivity && mainWithoutScreen(activity)) {
            ((DynamicActivity) activity).replaceFragment(QuoteFragment.class, QuoteFragment.class.getName(), null, 1);
        }
        homeAfterLogin = false;
        Observer observer = pendingObserver;
        pendingObserver = null;
        if (observer != null) {
            observer.update(null, Boolean.TRUE);
        }
    }

    /** True when the app's first activity is the main window and nothing is left on its stack. */
    private static boolean mainWithoutScreen(Activity activity) {
        List<SoftReference<Activity>> activities = ((ForthrightApplication) activity.getApplication()).getActivityManager();
        Activity root = activities.isEmpty() ? null : activities.get(0).get();
        return root instanceof MainActivity && ((MainActivity) root).getCustomFragmentManager().peek() == null;
    }

    /**
     * As {@link #handleUserLogin(User, String)}, from a login page in its own activity (which
     * registered itself on start); that activity is closed, back to the screen that asked.
     */
    public void onAccountSelected(User user, String account) {
        Activity loginHost = activity();
        handleUserLogin(user, account);
        if (loginHost instanceof DynamicActivity) {
            loginHost.finish();
        }
    }

    /** The one-tap login SDK is not in this build, so there is nothing to prepare. */
    public void initAliIfSupported(Activity activity) {
        setActivity(activity);
    }

    /** No one-tap login page is ever open in this build. */
    public void quitAliLoginPage() {
    }
}
