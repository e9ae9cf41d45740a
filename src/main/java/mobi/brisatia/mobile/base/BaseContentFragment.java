package mobi.brisatia.mobile.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.actionbar.view.ActionBarView;

/**
 * A screen of the app, shown in the host's fragment stack. Subclasses find their views, set them
 * up and load their data (findViews, initViews, initData) when their view is created, set the
 * title and the action bar's menu, start other screens (for a result too) and go back.
 */
public abstract class BaseContentFragment extends BaseFragment {
    private String title;
    private int resultCode = Activity.RESULT_CANCELED;
    private Bundle resultData;

    public abstract void findViews(View view);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initViews(Bundle savedInstanceState);

    /** True for the root screens of a module: showing one first clears the stack. */
    public boolean isCleanStack() {
        return false;
    }

    /** True for screens of which the stack holds one at most: a new one replaces it. */
    public boolean isSingleton() {
        return false;
    }

    /** The action menu is built before the screen's own onActivityCreated work (initViews looks its items up). */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseActionBarActivity activity = getActionBarActivity();
        if (activity != null && activity.getCustomFragmentManager() != null
                && activity.getCustomFragmentManager().peek() == this) {
            activity.invalidateActionMenu(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActionBarActivity activity = getActionBarActivity();
        if (activity != null && activity.getCustomFragmentManager() != null
                && activity.getCustomFragmentManager().peek() == this) {
            activity.invalidateActionMenu(this);
        }
    }

    public ActionBarView getCustomActionBar() {
        return getActionBarActivity().getCustomActionBar();
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setTitle(String title) {
        this.title = title;
        BaseActionBarActivity activity = getActionBarActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    public String getTitle() {
        return title;
    }

    /** The action bar's menu is being built for this screen; add items to it. */
    public boolean onMenuActionCreated(ActionMenu menu) {
        return false;
    }

    /** An item of this screen's action menu was clicked; true when handled. */
    public boolean onMenuActionSelected(ActionMenuItem item) {
        return false;
    }

    /** The back key; true when handled here, false to leave the screen. */
    public boolean onBackPressed() {
        return false;
    }

    /** The action bar's up arrow; true when handled here, false to leave the screen. */
    public boolean onSupportNavigateUp() {
        return false;
    }

    /** Starts a screen whose result comes back to onFragmentResult(requestCode, …). */
    public void replaceFragmentForResult(Class<? extends BaseFragment> cls, String tag, Bundle args, int requestCode) {
        getActionBarActivity().replaceFragmentForResult(this, cls, tag, args, requestCode);
    }

    /** A screen started with replaceFragmentForResult has left the stack with this result. */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** The result that the screen that started this one gets when this one leaves the stack. */
    public void setResult(int resultCode) {
        setResult(resultCode, null);
    }

    public void setResult(int resultCode, Bundle data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    int getResultCode() {
        return resultCode;
    }

    Bundle getResultData() {
        return resultData;
    }

    /** The content fragment this one is a page of, or null. */
    public BaseContentFragment getParentContentFragment() {
        Fragment parent = getParentFragment();
        return parent instanceof BaseContentFragment ? (BaseContentFragment) parent : null;
    }

    /** Shows or hides the host's navigation menu. */
    public void setMenuEnable(boolean enable) {
        if (getActivity() instanceof BaseNavigationFragmentActivity) {
            ((BaseNavigationFragmentActivity) getActivity()).setMenuVisible(enable);
        }
    }
}
