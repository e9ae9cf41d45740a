package mobi.brisatia.mobile.navigation;

import android.os.Bundle;
import android.os.SystemClock;

import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.base.BaseMenuFragment;
import mobi.brisatia.mobile.base.BaseNavigationFragmentActivity;

/**
 * The main navigation: a menu of modules (tabs) under a content frame (getContentFrameId) that
 * holds the fragment stack. A screen shown for a module (moduleId &gt; 0) makes that module current
 * and shows the menu; other screens hide it.
 */
public abstract class TabNavigationFragmentActivity extends BaseNavigationFragmentActivity {
    private static final String STATE_MODULE = "TabNavigationFragmentActivity.module";
    private int currentModuleId;
    private long createdAt;

    /** The id of the frame, in the content layout, that holds the screens. */
    public abstract int getContentFrameId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createdAt = SystemClock.elapsedRealtime();
        if (savedInstanceState != null) {
            currentModuleId = savedInstanceState.getInt(STATE_MODULE);
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            ensureStack(); // a recreated activity (theme switch) gets its saved screens back
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_MODULE, currentModuleId);
    }

    private void ensureStack() {
        if (getCustomFragmentManager() == null) {
            initFragmentStack(getContentFrameId());
        }
    }

    @Override
    public void replaceFragment(Class<? extends BaseFragment> cls, String tag, Bundle args) {
        ensureStack();
        super.replaceFragment(cls, tag, args);
    }

    @Override
    public void replaceFragment(Class<? extends BaseFragment> cls, String tag, Bundle args, int moduleId) {
        ensureStack();
        super.replaceFragment(cls, tag, args, moduleId);
    }

    @Override
    public void replaceFragmentForResult(BaseFragment target, Class<? extends BaseFragment> cls, String tag, Bundle args, int requestCode) {
        ensureStack();
        super.replaceFragmentForResult(target, cls, tag, args, requestCode);
    }

    @Override
    public void onTopChanged(BaseFragment top, int moduleId) {
        if (moduleId > 0) {
            setCurrentModuleId(moduleId);
        }
        setMenuVisible(moduleId > 0);
    }

    public int getCurrentModuleId() {
        return currentModuleId;
    }

    /** Makes the module current; the menu fragment hears onContentChange. */
    public void setCurrentModuleId(int moduleId) {
        currentModuleId = moduleId;
        BaseMenuFragment menu = getMenuFragment();
        if (menu != null) {
            menu.onContentChange(moduleId);
        }
    }

    /** Seconds since this activity was created. */
    public float getIdleTime() {
        return (SystemClock.elapsedRealtime() - createdAt) / 1000f;
    }
}
