package mobi.brisatia.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.actionbar.ActionBarActivity;
import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.service.session.SessionService;

/**
 * An action-bar activity whose screens are content fragments on a fragment stack
 * (initFragmentStack, replaceFragment). The back key and the up arrow go to the top screen first,
 * then pop it; with one screen left they call onBack(), which finishes the activity.
 */
public abstract class BaseActionBarActivity extends ActionBarActivity implements FragmentStack.Listener {
    public final String TAG = getClass().getSimpleName();
    /** The application context, from onCreate on. */
    public Context app;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private FragmentStack fragmentStack;
    private Bundle savedState;

    public abstract void findViews();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = getApplicationContext();
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        getCustomActionBar().getActionMenu().setOnMenuItemClickListener(new ActionMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(ActionMenuItem item) {
                BaseFragment top = fragmentStack == null ? null : fragmentStack.peek();
                return top instanceof BaseContentFragment && ((BaseContentFragment) top).onMenuActionSelected(item);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fragmentStack != null) {
            fragmentStack.save(outState);
        }
    }

    /** The screens of this activity go into the container with this id. */
    public void initFragmentStack(int containerId) {
        fragmentStack = new FragmentStack(getSupportFragmentManager(), containerId, this);
        fragmentStack.restore(savedState);
    }

    public FragmentStack getCustomFragmentManager() {
        return fragmentStack;
    }

    public SessionService getSession() {
        return ((CoreApplication) getApplicationContext()).getSession();
    }

    public Object getAppService(String name) {
        return ((CoreApplication) getApplicationContext()).getAppService(name);
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    /** Shows a new screen of this class on top of the stack. */
    public void replaceFragment(Class<? extends BaseFragment> cls, String tag, Bundle args) {
        fragmentStack.push(cls, tag, args, 0, null, -1);
    }

    /** Shows a new screen as the content of module moduleId. */
    public void replaceFragment(Class<? extends BaseFragment> cls, String tag, Bundle args, int moduleId) {
        fragmentStack.push(cls, tag, args, moduleId, null, -1);
    }

    /** Shows a new screen whose result goes to target.onFragmentResult(requestCode, …). */
    public void replaceFragmentForResult(BaseFragment target, Class<? extends BaseFragment> cls, String tag, Bundle args, int requestCode) {
        fragmentStack.push(cls, tag, args, 0, target, requestCode);
    }

    public void setContentFragment(Class<? extends BaseFragment> cls, Bundle args) {
        setContentFragment(cls, cls.getName(), args);
    }

    public void setContentFragment(Class<? extends BaseFragment> cls, String tag, Bundle args) {
        replaceFragment(cls, tag, args);
    }

    public void setContentFragment(Class<? extends BaseFragment> cls, String tag, Bundle args, int moduleId) {
        replaceFragment(cls, tag, args, moduleId);
    }

    @Override
    public void onTopChanged(BaseFragment top, int moduleId) {
    }

    /** Rebuilds the action bar's menu for the screen now on top. */
    void invalidateActionMenu(BaseContentFragment top) {
        ActionMenu menu = getCustomActionBar().getActionMenu();
        menu.clear();
        top.onMenuActionCreated(menu);
    }

    @Override
    public void onBackPressed() {
        BaseFragment top = fragmentStack == null ? null : fragmentStack.peek();
        if (top instanceof BaseContentFragment && ((BaseContentFragment) top).onBackPressed()) {
            return;
        }
        leaveTop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        BaseFragment top = fragmentStack == null ? null : fragmentStack.peek();
        if (!(top instanceof BaseContentFragment) || !((BaseContentFragment) top).onSupportNavigateUp()) {
            leaveTop();
        }
        return true;
    }

    private void leaveTop() {
        if (fragmentStack == null || !fragmentStack.popBackStack()) {
            onBack();
        }
    }

    /** Back with one screen left: finishes the activity. */
    public void onBack() {
        finish();
    }

    public void showToast(int resId) {
        showToast(getString(resId), Toast.LENGTH_SHORT);
    }

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToast(int resId, int duration) {
        showToast(getString(resId), duration);
    }

    public void showToast(String text, int duration) {
        if (!isFinishing()) {
            Toast.makeText(this, text, duration).show();
        }
    }
}
